// Plain stand-in for Google Play Games (not served as a jar): each player's best score a leaderboard lives in
// memory, in s_mScores under "player e-mail/leaderboard id"
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final Map<String, Long> s_mScores = new HashMap<>();
    private final GoogleSignInAccount m_cAccount;

    LeaderboardsClient(GoogleSignInAccount cAccount) {
        m_cAccount = cAccount;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"), null);
    }

    public void submitScore(String szLeaderboardId, long nScore) {
        String szKey = m_cAccount.getEmail() + "/" + szLeaderboardId;
        Long nBest = s_mScores.get(szKey);
        // Always keeps the higher score; a real leaderboard may rank lower scores first.
        if (nBest == null || nBest < nScore) {
            s_mScores.put(szKey, nScore);
        }
    }
}
