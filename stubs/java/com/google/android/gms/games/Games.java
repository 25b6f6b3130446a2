// Plain stand-in for Google Play Games (not served as a jar): the clients of a signed-in player
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static AchievementsClient getAchievementsClient(Activity cActivity, GoogleSignInAccount cAccount) {
        return new AchievementsClient(cAccount);
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity cActivity, GoogleSignInAccount cAccount) {
        return new LeaderboardsClient(cAccount);
    }
}
