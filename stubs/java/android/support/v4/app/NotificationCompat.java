// Replacement for support-compat's NotificationCompat (not served as a jar): builds a real android.app.Notification on the channel
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder m_cBuilder;

        public Builder(Context cContext, String szChannelId) {
            // Unlike support-compat, which also builds on systems before Android 8.0, this uses
            // the channel constructor of Notification.Builder, which needs API 26.
            m_cBuilder = new Notification.Builder(cContext, szChannelId);
        }

        public Builder setSmallIcon(int nIcon) {
            m_cBuilder.setSmallIcon(nIcon);
            return this;
        }

        public Builder setContentTitle(CharSequence szTitle) {
            m_cBuilder.setContentTitle(szTitle);
            return this;
        }

        public Builder setContentText(CharSequence szText) {
            m_cBuilder.setContentText(szText);
            return this;
        }

        public Builder setAutoCancel(boolean bAutoCancel) {
            m_cBuilder.setAutoCancel(bAutoCancel);
            return this;
        }

        public Builder setContentIntent(PendingIntent cIntent) {
            m_cBuilder.setContentIntent(cIntent);
            return this;
        }

        public Builder setStyle(Style cStyle) {
            // A null style throws here, whereas support-compat's setStyle accepts null.
            m_cBuilder.setStyle(cStyle.m_cStyle);
            return this;
        }

        public Builder setSound(Uri cSound) {
            m_cBuilder.setSound(cSound);
            return this;
        }

        public Notification build() {
            return m_cBuilder.build();
        }
    }

    public abstract static class Style {
        final Notification.Style m_cStyle;

        Style(Notification.Style cStyle) {
            m_cStyle = cStyle;
        }
    }

    public static class BigTextStyle extends Style {
        public BigTextStyle() {
            super(new Notification.BigTextStyle());
        }

        public BigTextStyle bigText(CharSequence szText) {
            ((Notification.BigTextStyle) m_cStyle).bigText(szText);
            return this;
        }
    }
}
