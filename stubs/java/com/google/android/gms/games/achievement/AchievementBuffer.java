// Plain stand-in for Google Play Games (not served as a jar): loaded achievements
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {
    private final List<Achievement> m_aAchievements;

    public AchievementBuffer(List<Achievement> aAchievements) {
        m_aAchievements = aAchievements;
    }

    public int getCount() {
        return m_aAchievements.size();
    }

    public Achievement get(int nIndex) {
        return m_aAchievements.get(nIndex);
    }

    public void release() {
    }
}
