/*
 * Loads AdMob native ads in app-install and content formats and stores them in a static map under
 * increasing integer IDs. LoadAds builds an AdLoader whose callbacks render each ad's icon or logo
 * into a 128x128 pixel array and pass it, with the ad's new ID, to NativeMain.OnReceiveNativeAd.
 * Native code then calls DisplayAd with that ID and screen ratios. DisplayAd inflates a layout for
 * the ad's format and puts it in a shared full-screen RelativeLayout, replacing the previous ad.
 * CloseAd and OnDestroy remove the view that is shown.
 */
package com.obsavik.util.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obsavik.happymall.MainActivity;
import com.obsavik.happymall.R;
import com.obsavik.util.HLLog;
import com.obsavik.util.NativeMain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdsMgr {
    /**
     * Each instance holds one of the two formats: the factory methods set one field and leave the
     * other null. DisplayAd picks the view builder by checking which field is non-null.
     */
    static class NativeAdData {
        private NativeAppInstallAd m_cAppInstallAd;
        private NativeContentAd m_cContentAd;

        static NativeAdData nativeAdDataWithAppInstallAd(NativeAppInstallAd cAd) {
            NativeAdData cAdData = new NativeAdData();
            cAdData.m_cAppInstallAd = cAd;
            cAdData.m_cContentAd = null;
            return cAdData;
        }

        static NativeAdData nativeAdDataWithContentAd(NativeContentAd cAd) {
            NativeAdData cAdData = new NativeAdData();
            cAdData.m_cAppInstallAd = null;
            cAdData.m_cContentAd = cAd;
            return cAdData;
        }
    }

    private static AdLoader s_cAdLoader;
    /**
     * Maps the IDs given to native code to the loaded ads. Every LoadAds call recreates it empty,
     * so IDs from an earlier batch no longer resolve and DisplayAd ignores them.
     */
    private static Map<Integer, NativeAdData> s_cAds;
    /**
     * Counts the ads received since the last LoadAds. It is incremented before use, so the first
     * ad gets ID 1 and the second ID 2, whatever their format.
     */
    private static int s_nAdLoadedNum;
    /**
     * A full-screen container added to the activity by the first DisplayAd and reused after that.
     * OnDestroy clears it, so the next DisplayAd creates a new one.
     */
    private static RelativeLayout s_cAdLayout;
    /**
     * The ad view now attached to s_cAdLayout. CloseAd and OnDestroy set it to null after removing
     * it.
     */
    private static View s_cCurrentAd;

    /**
     * Detaches the shown ad and drops the container reference. This runs on the calling thread,
     * whereas CloseAd posts its work to the UI thread.
     */
    static public void OnDestroy() {
        if (s_cCurrentAd != null && s_cCurrentAd.getParent() != null) {
            s_cAdLayout.removeView(s_cCurrentAd);
            s_cCurrentAd = null;
        }
        s_cAdLayout = null;
    }

    static public void LoadAds(final String szAdID) {
        final MainActivity cMain = MainActivity.GetStaticActivity();
        if (cMain == null) {
            return;
        }

        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starting a new load discards every stored ad and restarts the numbering at 1.
                s_cAds = new HashMap<Integer, NativeAdData>();
                s_nAdLoadedNum = 0;

                AdLoader.Builder cBuilder = new AdLoader.Builder(cMain, szAdID);

                cBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // The icon is drawn into a fixed 128x128 square. When the ad has no icon,
                        // pixels stays null and width and height stay 0; that is what native code
                        // receives in this case.
                        int nImgSize = 128, nWidth = 0, nHeight = 0;
                        int pixels[] = null;

                        // An exception anywhere in this block is caught and ignored. If it happens
                        // before the increment, the ad is neither stored nor reported, and its ID
                        // is not used.
                        try {
                            NativeAd.Image cLogo = ad.getIcon();

                            if (cLogo != null) {
                                Drawable cDraw = cLogo.getDrawable();
                                Bitmap cImage = Bitmap.createBitmap(nImgSize, nImgSize, Bitmap.Config.ARGB_8888);
                                Canvas cCanvas = new Canvas(cImage);
                                // The bounds scale the drawable to fill the whole 128x128 bitmap.
                                cDraw.setBounds(0, 0, nImgSize, nImgSize);
                                cDraw.draw(cCanvas);

                                int nPixels = nImgSize * nImgSize;
                                pixels = new int[nPixels];
                                // Copies the bitmap row by row, with a stride of 128, into 16384
                                // ints (128*128). Each int is a packed ARGB_8888 color.
                                cImage.getPixels(pixels, 0, nImgSize, 0, 0, nImgSize, nImgSize);
                                nWidth = nImgSize;
                                nHeight = nImgSize;
                            }

                            // The same incremented value is used as the map key and as the ID
                            // reported to native code, so the two match.
                            ++s_nAdLoadedNum;
                            s_cAds.put(s_nAdLoadedNum, NativeAdData.nativeAdDataWithAppInstallAd(ad));
                            NativeMain.OnReceiveNativeAd(s_nAdLoadedNum, pixels, nWidth, nHeight);
                        } catch (Exception e) {
                        }
                    }
                });

                cBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        int nImgSize = 128, nWidth = 0, nHeight = 0;
                        int pixels[] = null;

                        try {
                            // Content ads go through the same steps, but the image drawn is the
                            // advertiser logo instead of an app icon.
                            NativeAd.Image cLogo = ad.getLogo();

                            if (cLogo != null) {
                                Drawable cDraw = cLogo.getDrawable();
                                Bitmap cImage = Bitmap.createBitmap(nImgSize, nImgSize, Bitmap.Config.ARGB_8888);
                                Canvas cCanvas = new Canvas(cImage);
                                cDraw.setBounds(0, 0, nImgSize, nImgSize);
                                cDraw.draw(cCanvas);

                                int nPixels = nImgSize * nImgSize;
                                pixels = new int[nPixels];
                                cImage.getPixels(pixels, 0, nImgSize, 0, 0, nImgSize, nImgSize);
                                nWidth = nImgSize;
                                nHeight = nImgSize;
                            }

                            ++s_nAdLoadedNum;
                            s_cAds.put(s_nAdLoadedNum, NativeAdData.nativeAdDataWithContentAd(ad));
                            NativeMain.OnReceiveNativeAd(s_nAdLoadedNum, pixels, nWidth, nHeight);

                        } catch (Exception e) {
                        }
                    }
                });

                // A failed load is only logged, and nothing is reported to native code.
                cBuilder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        HLLog.Error("onAdFailedToLoad. Errorcode:" + errorCode);
                    }
                });
                cBuilder.withNativeAdOptions(new NativeAdOptions.Builder()
                        .setImageOrientation(2)
                        .build());

                s_cAdLoader = cBuilder.build();

                s_cAdLoader.loadAd(new AdRequest.Builder()
                                   .addTestDevice("E8DF75610BDBF709E04072D9553EA6BF")
                                   .build());
            }


        });
    }

    /**
     * The ratios are fractions of the screen size in pixels. For example, on a 1080x1920 screen,
     * fXRatio 0.1, fYRatio 0.5, fWidthRatio 0.8 and fHeightRatio 0.25 place an 864x480 view with
     * its top-left corner at (108, 960).
     */
    static public void DisplayAd(final int nAdId, final float fXRatio, final float fYRatio, final float fWidthRatio, final float fHeightRatio) {
        final MainActivity cMain = MainActivity.GetStaticActivity();
        if (cMain == null) {
            return;
        }

        // The lookup runs on the calling thread, before anything is posted. An ID that is not in
        // the map returns without touching the screen.
        final NativeAdData adData = s_cAds.get(nAdId);
        if (adData == null) {
            return;
        }

        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeAdView cAdView = null;
                // A new view is built on every call, so the same ID can be shown again after
                // CloseAd.
                if (adData.m_cAppInstallAd != null) {
                    cAdView = PrepareAppInstallAd(adData.m_cAppInstallAd, cMain);
                } else if (adData.m_cContentAd != null) {
                    cAdView = PrepareContentAd(adData.m_cContentAd, cMain);
                }
                if (cAdView == null)
                    return;

                // The container fills its parent and is added over the current content with
                // addContentView. This happens once, until OnDestroy clears the reference.
                if (s_cAdLayout == null) {
                    s_cAdLayout = new RelativeLayout(cMain);
                    cMain.addContentView(s_cAdLayout, new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }

                //Get display
                WindowManager wm = cMain.getWindowManager();
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                // The default display's size in pixels is the base for all four ratios below.
                display.getSize(size);
                int nScreenWidth = size.x;
                int nScreenHeight = size.y;

                //Calculate parameters
                int nXPos = (int)(nScreenWidth * fXRatio);
                int nYPos = (int)(nScreenHeight * fYRatio);
                int nAdWidth = (int)(nScreenWidth * fWidthRatio);
                int nAdHeight = (int)(nScreenHeight * fHeightRatio);

                // The position comes from the left and top margins, measured from the
                // RelativeLayout's top-left corner.
                RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(nAdWidth, nAdHeight);
                cParams.leftMargin = nXPos;
                cParams.topMargin = nYPos;

                // The previous ad is removed before the new one is added, so the container holds
                // at most one ad view from this code.
                if (s_cCurrentAd != null && s_cCurrentAd.getParent() != null) {
                    s_cAdLayout.removeView(s_cCurrentAd);
                }
                s_cAdLayout.addView(cAdView, cParams);
                s_cCurrentAd = cAdView;
            }
        });
    }

    /**
     * Inflates the app-install layout, registers each child view with the NativeAdView, fills in
     * the ad's assets, and binds the ad last. Returns null if either argument is null.
     */
    private static NativeAppInstallAdView PrepareAppInstallAd(NativeAppInstallAd ad, MainActivity cMain) {
        if (cMain == null)
            return null;
        if (ad == null)
            return null;

        NativeAppInstallAdView adView = (NativeAppInstallAdView) cMain.getLayoutInflater()
                .inflate(R.layout.ad_app_install, null);

        VideoController vc = ad.getVideoController();


        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Registration has to come first, because the getters used below return these same
        // registered views to be cast and filled.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        adView.setMediaView(adView.findViewById(R.id.appinstall_media));


        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView)adView.getBodyView()).setText(ad.getBody());
        ((Button)adView.getCallToActionView()).setText(ad.getCallToAction());
        // The icon is set only when the ad has one. The price, store and rating views are made
        // INVISIBLE when their asset is missing, which keeps their space in the layout.
        if (ad.getIcon() != null) {
            ((ImageView)adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Binds the ad to the view only after every asset view has been registered and filled.
        adView.setNativeAd(ad);
        return adView;
    }

    /**
     * Uses the same pattern for the content layout. Headline, body, call to action and advertiser
     * are always set, only the first image is used, and the logo view is hidden when there is no
     * logo.
     */
    private static NativeContentAdView PrepareContentAd(NativeContentAd ad, MainActivity cMain) {
        if (cMain == null)
            return null;
        if (ad == null)
            return null;

        NativeContentAdView adView = (NativeContentAdView) cMain.getLayoutInflater()
                .inflate(R.layout.ad_content, null);

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));


        ((TextView)adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView)adView.getBodyView()).setText(ad.getBody());
        ((TextView)adView.getCallToActionView()).setText(ad.getCallToAction());
        ((TextView)adView.getAdvertiserView()).setText(ad.getAdvertiser());

        List<NativeAd.Image> images = ad.getImages();
        // With an empty list, the image view keeps whatever the layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image cLogoImg = ad.getLogo();
        if (cLogoImg == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        }
        else {
            ((ImageView)adView.getLogoView()).setImageDrawable(cLogoImg.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
        return adView;
    }

    /**
     * Removes the shown ad on the UI thread but keeps s_cAdLayout and the stored ads. That way
     * DisplayAd can show any stored ID again without reloading.
     */
    static public void CloseAd() {
        final MainActivity cMain = MainActivity.GetStaticActivity();
        if (cMain == null)
            return;

        cMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (s_cCurrentAd != null && s_cCurrentAd.getParent() != null) {
                    s_cAdLayout.removeView(s_cCurrentAd);
                    s_cCurrentAd = null;
                }
            }
        });
    }
}
