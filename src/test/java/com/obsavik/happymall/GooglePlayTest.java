/*
 * Checks Google Play Games sign-in: silent attempts, the sign-in screen and its result, and what a
 * signed-in player sends to achievements, leaderboards and the engine. Tests that sign in sign out
 * at the end, so the state does not reach later tests.
 */
package com.obsavik.happymall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.LeaderboardsClient;
import com.obsavik.util.GooglePlayManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import standin.EngineStandIn;

public class GooglePlayTest extends GameTest {
    /**
     * Moves the clock 16 seconds, past the throttle, then tries a silent sign-in and returns the
     * failure count.
     */
    private static int TrySilently() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(16));
        GooglePlayManager.signInSilently();
        return GooglePlayManager.GetSilentLoginFlag();
    }

    @Test
    public void silentSignInCountsFailuresIsThrottledAndStopsAfterTwo() {
        assertEquals(1, TrySilently());
        // Without moving the clock, the attempt is held back and the count stays at 1.
        GooglePlayManager.signInSilently();
        assertEquals(1, GooglePlayManager.GetSilentLoginFlag());
        assertEquals(2, TrySilently());
        // After two failures further attempts stop counting. ClearLoginFailCount resets the count,
        // so the next attempt makes it 1 again.
        assertEquals(2, TrySilently());
        GooglePlayManager.ClearLoginFailCount();
        assertEquals(1, TrySilently());
    }

    /**
     * Takes the next activity started for a result and checks its action and request code.
     */
    private void Screen(String szAction, int nRequest) {
        ShadowActivity.IntentForResult cStarted = shadowOf(m_cActivity).getNextStartedActivityForResult();
        assertEquals(szAction, cStarted.intent.getAction());
        assertEquals(nRequest, cStarted.requestCode);
    }

    private void SignIn(String szAccount) {
        GooglePlayManager.startSignInIntent();
        Screen("com.google.android.gms.auth.GOOGLE_SIGN_IN", 4115);
        m_cActivity.onActivityResult(4115, 0, new Intent().putExtra("googleSignInAccount", szAccount));
    }

    /**
     * Waits for the engine's achievement callback, whose first argument is a JSON array. It joins
     * each object's text with ';' so the whole list compares as one string.
     */
    private static String Achievements() throws Exception {
        String szJson = Await("onGetAchievementDataNative").get(0)[0].toString();
        JSONArray aAchievements = new JSONArray(szJson);
        StringBuilder cText = new StringBuilder();
        for (int i = 0; i < aAchievements.length(); i++) {
            cText.append(aAchievements.getJSONObject(i).toString()).append(';');
        }
        return cText.toString();
    }

    @Test
    public void signedInPlayerProgressReachesTheEngineAndTheScreens() throws Exception {
        // A sign-in result with no data fails: the player stays signed out, and it counts as one
        // failure.
        m_cActivity.onActivityResult(4115, 0, null);
        assertFalse(GooglePlayManager.isSignedIn());
        assertEquals(1, GooglePlayManager.GetSilentLoginFlag());

        SignIn("gp@example.com");
        assertTrue(GooglePlayManager.isSignedIn());
        // A successful sign-in resets the count to 0.
        assertEquals(0, GooglePlayManager.GetSilentLoginFlag());
        GooglePlayManager.UnlockAchievement("a");
        GooglePlayManager.incrementAchievement("b", 30);
        // Setting the steps to 20 after incrementing to 30 does not lower them: the JSON shows
        // steps_current 30 of 100 and state REVEALED.
        GooglePlayManager.setAchievementSteps("b", 20);
        GooglePlayManager.updateLeaderboardScore("lb", 500);
        GooglePlayManager.getAchievementData();
        assertEquals("{\"id\":\"a\",\"type\":\"STANDARD\",\"state\":\"UNLOCKED\"};"
                + "{\"id\":\"b\",\"type\":\"INCREMENTAL\",\"steps_current\":30,\"steps_total\":100,\"state\":\"REVEALED\"};", Achievements());
        assertEquals(500L, (long) LeaderboardsClient.s_mScores.get("gp@example.com/lb"));

        // Both game screens are started with request code 4096, and the sign-in screen with 4115.
        GooglePlayManager.DisplayGPGSUI(true);
        Screen("com.google.android.gms.games.VIEW_ACHIEVEMENTS", 4096);
        GooglePlayManager.ShowLeaderboards();
        Screen("com.google.android.gms.games.VIEW_LEADERBOARDS", 4096);

        GooglePlayManager.signOut();
        assertFalse(GooglePlayManager.isSignedIn());
        // An unlock while signed out is dropped, a second signOut is harmless, and asking for
        // achievements starts the sign-in screen instead.
        GooglePlayManager.UnlockAchievement("c");
        GooglePlayManager.signOut();
        GooglePlayManager.ShowAchievements();
        Screen("com.google.android.gms.auth.GOOGLE_SIGN_IN", 4115);

        EngineStandIn.s_aCalls.clear();
        SignIn("gp@example.com");
        // Signing in again confirms that "c" was never recorded.
        assertFalse(Achievements().contains("\"c\""));
        GooglePlayManager.signOut();
    }
}
