// Replacement for support-compat's NotificationManagerCompat (not served as a jar): asks the real NotificationManager
package android.support.v4.app;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {
    private final Context m_cContext;

    private NotificationManagerCompat(Context cContext) {
        m_cContext = cContext;
    }

    public static NotificationManagerCompat from(Context cContext) {
        return new NotificationManagerCompat(cContext);
    }

    public boolean areNotificationsEnabled() {
        return m_cContext.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
