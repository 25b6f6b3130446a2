// Plain stand-in for Google Play Games (not served as a jar): one achievement of a player
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;

    private final String m_szId;
    private final int m_nType;
    private final int m_nTotalSteps;
    /**
     * Every achievement starts revealed here; real ones start hidden or revealed as the game
     * defines them.
     */
    public int m_nState = STATE_REVEALED;
    public int m_nCurrentSteps;

    public Achievement(String szId, int nType, int nTotalSteps) {
        m_szId = szId;
        m_nType = nType;
        m_nTotalSteps = nTotalSteps;
    }

    public String getAchievementId() {
        return m_szId;
    }

    public int getType() {
        return m_nType;
    }

    public int getState() {
        return m_nState;
    }

    public int getCurrentSteps() {
        return m_nCurrentSteps;
    }

    public int getTotalSteps() {
        return m_nTotalSteps;
    }
}
