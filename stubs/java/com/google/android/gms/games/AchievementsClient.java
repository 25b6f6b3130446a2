// Plain stand-in for Google Play Games (not served as a jar): each player's achievements live in memory;
// an achievement exists once it is revealed, unlocked or stepped, and an incremental one has TOTAL_STEPS steps
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient {
    public static final int TOTAL_STEPS = 100;
    /**
     * Progress lives only in this process's memory, not on a server.
     */
    private static final Map<String, Map<String, Achievement>> s_mPlayers = new HashMap<>();
    private final GoogleSignInAccount m_cAccount;
    private final Map<String, Achievement> m_mAchievements;

    AchievementsClient(GoogleSignInAccount cAccount) {
        m_cAccount = cAccount;
        if (!s_mPlayers.containsKey(cAccount.getEmail())) {
            s_mPlayers.put(cAccount.getEmail(), new LinkedHashMap<String, Achievement>());
        }
        m_mAchievements = s_mPlayers.get(cAccount.getEmail());
    }

    /**
     * Lists only the achievements touched here, in first-touch order; the real client lists every
     * achievement defined for the game.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean bForceReload) {
        if (GoogleSignIn.getLastSignedInAccount(null) != m_cAccount) {
            return new Task<>(null, new ApiException("4: sign-in required"));
        }
        return new Task<>(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(m_mAchievements.values()))), null);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"), null);
    }

    public void reveal(String szId) {
        Get(szId, Achievement.TYPE_STANDARD);
    }

    public void unlock(String szId) {
        Get(szId, Achievement.TYPE_STANDARD).m_nState = Achievement.STATE_UNLOCKED;
    }

    public void increment(String szId, int nSteps) {
        Achievement cAchievement = Get(szId, Achievement.TYPE_INCREMENTAL);
        SetSteps(cAchievement, cAchievement.getCurrentSteps() + nSteps);
    }

    public void setSteps(String szId, int nSteps) {
        Achievement cAchievement = Get(szId, Achievement.TYPE_INCREMENTAL);
        SetSteps(cAchievement, Math.max(cAchievement.getCurrentSteps(), nSteps));
    }

    private static void SetSteps(Achievement cAchievement, int nSteps) {
        cAchievement.m_nCurrentSteps = Math.min(nSteps, TOTAL_STEPS);
        if (cAchievement.m_nCurrentSteps == TOTAL_STEPS) {
            cAchievement.m_nState = Achievement.STATE_UNLOCKED;
        }
    }

    private Achievement Get(String szId, int nType) {
        if (!m_mAchievements.containsKey(szId)) {
            m_mAchievements.put(szId, new Achievement(szId, nType, TOTAL_STEPS));
        }
        return m_mAchievements.get(szId);
    }
}
