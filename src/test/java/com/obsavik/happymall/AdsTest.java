/*
 * Drives the interstitial, native and rewarded ad managers, and checks both what the engine hears
 * and what is laid over the game view. Heard() drains the main looper, returns the names of the
 * recorded engine calls in order, and then clears them, so each use starts a fresh window. Calls()
 * reads arguments without clearing anything.
 */
package com.obsavik.happymall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obsavik.util.ads.InterstitialManager;
import com.obsavik.util.ads.NativeAdsMgr;
import com.obsavik.util.ads.RewardedAdsManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.EngineStandIn;

public class AdsTest extends GameTest {
    private static List<Object> Heard() {
        shadowOf(getMainLooper()).idle();
        List<Object> aNames = new ArrayList<>();
        for (Object[] aCall : EngineStandIn.s_aCalls) {
            aNames.add(aCall[0]);
        }
        EngineStandIn.s_aCalls.clear();
        return aNames;
    }

    @Test
    public void interstitialLoadsAndShows() {
        // Drops the calls made during launch so that only the replies below count.
        Heard();
        // An empty unit id is refused and the engine hears false.
        InterstitialManager.CacheInterstitial("");
        assertArrayEquals(new Object[] {false}, Calls("OnInterstitialLoadReply").get(0));
        // Clearing first makes get(0) below the reply to "unit" rather than the earlier false.
        Heard();
        InterstitialManager.CacheInterstitial("unit");
        assertArrayEquals(new Object[] {true}, Calls("OnInterstitialLoadReply").get(0));
        Heard();
        InterstitialManager.ShowInterstitial();
        // Showing an interstitial reports through the reward open and close callbacks, in that
        // order.
        assertEquals(Arrays.asList("OnRewardOpen", "OnRewardClose"), Heard());
    }

    /**
     * NativeAdsMgr's layout is the last child added to the content view, so it sits above the
     * game.
     */
    private ViewGroup AdLayout() {
        return (ViewGroup) Content().getChildAt(Content().getChildCount() - 1);
    }

    @Test
    public void nativeAdsReachTheEngineAndAreLaidOverTheGame() throws Exception {
        NativeAdsMgr.LoadAds("unit");
        shadowOf(getMainLooper()).idle();
        // Ad 1 is an app-install ad whose 128 by 128 icon arrives as 16384 pixels. Ad 2 arrives
        // with null pixels and a size of 0 by 0.
        Object[] aInstall = Calls("OnReceiveNativeAd").get(0);
        assertEquals(1, aInstall[0]);
        assertEquals(128 * 128, ((int[]) aInstall[1]).length);
        assertEquals(128, aInstall[2]);
        assertArrayEquals(new Object[] {2, null, 0, 0}, Calls("OnReceiveNativeAd").get(1));

        // Position and size are fractions of the screen, each truncated to int. On a 1000 by 2000
        // screen, x 0.1 and y 0.2 give margins of 100 and 400, and height 0.3 gives 600. The width
        // fraction is not checked.
        NativeAdsMgr.DisplayAd(1, 0.1f, 0.2f, 0.5f, 0.3f);
        shadowOf(getMainLooper()).idle();
        NativeAppInstallAdView cInstall = (NativeAppInstallAdView) AdLayout().getChildAt(0);
        Point cScreen = new Point();
        m_cActivity.getWindowManager().getDefaultDisplay().getSize(cScreen);
        RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) cInstall.getLayoutParams();
        assertEquals((int) (cScreen.x * 0.1f), cParams.leftMargin);
        assertEquals((int) (cScreen.y * 0.2f), cParams.topMargin);
        assertEquals((int) (cScreen.y * 0.3f), cParams.height);
        assertNotNull(((ImageView) cInstall.getIconView()).getDrawable());
        // The price, store and rating fields are hidden, not removed.
        assertEquals(View.INVISIBLE, cInstall.getPriceView().getVisibility());
        assertEquals(View.INVISIBLE, cInstall.getStoreView().getVisibility());
        assertEquals(View.INVISIBLE, cInstall.getStarRatingView().getVisibility());

        NativeAdsMgr.DisplayAd(2, 0.1f, 0.2f, 0.5f, 0.3f);
        shadowOf(getMainLooper()).idle();
        // Showing ad 2 replaces ad 1, leaving a single view in the layout.
        assertEquals(1, AdLayout().getChildCount());
        NativeContentAdView cContent = (NativeContentAdView) AdLayout().getChildAt(0);
        assertNotNull(((ImageView) cContent.getImageView()).getDrawable());
        assertEquals(View.INVISIBLE, cContent.getLogoView().getVisibility());

        // an app-install ad may come without an icon
        Object cData = ((Map<?, ?>) Static(NativeAdsMgr.class, "s_cAds")).get(1);
        // Swaps ad 1's app-install object, by reflection, for one whose icon is null; displaying
        // it must then leave the icon view empty rather than fail.
        Field cAd = cData.getClass().getDeclaredField("m_cAppInstallAd");
        cAd.setAccessible(true);
        cAd.set(cData, new NativeAppInstallAd() {
            @Override
            public Image getIcon() {
                return null;
            }
        });
        NativeAdsMgr.DisplayAd(1, 0.1f, 0.2f, 0.5f, 0.3f);
        shadowOf(getMainLooper()).idle();
        assertNull(((ImageView) ((NativeAppInstallAdView) AdLayout().getChildAt(0)).getIconView()).getDrawable());

        // Closing empties the layout but keeps it in place; OnDestroy then releases the manager.
        NativeAdsMgr.CloseAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, AdLayout().getChildCount());
        NativeAdsMgr.OnDestroy();
    }

    @Test
    public void rewardedAdIsWatchedRewardedAndReplaced() {
        // A rewarded ad is ready when the test starts. Showing it marks none available until the
        // open, finished and close callbacks have run, and by then a replacement is ready.
        assertTrue(RewardedAdsManager.IsAdAvailable());
        Heard();
        RewardedAdsManager.DisplayAd();
        assertFalse(RewardedAdsManager.IsAdAvailable());
        assertEquals(Arrays.asList("OnRewardOpen", "OnWatchFinishedRewardedAds", "OnRewardClose"), Heard());
        assertTrue(RewardedAdsManager.IsAdAvailable());

        // After Release, DisplayAd does nothing and the engine hears no call.
        RewardedAdsManager.Release();
        RewardedAdsManager.DisplayAd();
        assertEquals(Arrays.asList(), Heard());
    }

    @Test
    public void rewardedAdIsRequestedAgainWhenItExpiresOrIsNotFilled() throws Exception {
        ((Set<?>) Static(AdColony.class, "s_aZones")).clear();
        // With AdColony's zone set emptied and two hours of looper time passed, showing the ad
        // ends with no ad available.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(2));
        RewardedAdsManager.DisplayAd();
        shadowOf(getMainLooper()).idle();
        assertFalse(RewardedAdsManager.IsAdAvailable());

        // Once the zone is configured again, the manager's next request within a minute of looper
        // time fills, and an ad is available.
        AdColony.configure(m_cActivity, "", "YOUR_ADCOLONY_ZONE_ID");
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(RewardedAdsManager.IsAdAvailable());
    }
}
