/*
 * Checks HLNotificationsManager: notifications shown at once, ones scheduled with the alarm
 * manager and shown later by a receiver, the enabled flag, and the settings page. Shown() reads
 * what was posted through the shadowed notification manager.
 */
package com.obsavik.happymall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

import java.lang.reflect.Field;
import java.time.Duration;

public class NotificationTest extends GameTest {
    private ShadowNotificationManager Shown() {
        return shadowOf(m_cActivity.getSystemService(NotificationManager.class));
    }

    @Test
    public void showsNowOnTheChannelWithBigTextForManyLinesAndTheSoundFlag() {
        // The arguments are text, title, delay in seconds and the sound flag; a delay of 0 shows
        // the notification at once.
        HLNotificationsManager.SetNotification("one\ntwo", "Sale", 0, true);
        HLNotificationsManager.SetNotification("single", "Sale", 0, false);

        // The first notification gets id 80000 and the next 80001.
        Notification cMulti = Shown().getNotification(80000);
        assertEquals("com.happylab.happymall.channel.general", cMulti.getChannelId());
        assertEquals("Sale", cMulti.extras.getCharSequence(Notification.EXTRA_TITLE));
        // Text with a line break is shown as big text, while single-line text stays plain.
        assertEquals("one\ntwo", cMulti.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        assertEquals(R.mipmap.ic_notification, cMulti.getSmallIcon().getResId());
        // Tapping it dismisses it and opens MainActivity.
        assertTrue((cMulti.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The default notification sound is set only when the flag is true.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), cMulti.sound);
        Intent cOpen = shadowOf(cMulti.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), cOpen.getComponent().getClassName());

        Notification cSingle = Shown().getNotification(80001);
        assertEquals("single", cSingle.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertNull(cSingle.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        assertNull(cSingle.sound);
    }

    @Test
    public void idsWrapBeforeTheTenth() {
        // Eleven notifications are posted: ids run from 80000 to 80009, and the eleventh takes
        // 80000 again and replaces n0, so ten are shown.
        for (int i = 0; i <= 10; i++) {
            HLNotificationsManager.SetNotification("n" + i, "Sale", 0, false);
        }
        assertEquals(10, Shown().size());
        assertEquals("n10", Shown().getNotification(80000).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void scheduledNotificationIsShownByTheReceiverWhenTheAlarmFires() throws Exception {
        // Makes scheduled alarms fire as the looper's clock passes their time.
        ShadowAlarmManager.setAutoSchedule(true);
        HLNotificationsManager.SetNotification("later", "Sale", 60, true);
        ShadowAlarmManager cAlarms = shadowOf(m_cActivity.getSystemService(AlarmManager.class));
        // A delay of 60 seconds becomes a trigger time 60000 ms after now.
        assertEquals(ShadowSystem.currentTimeMillis() + 60000, cAlarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(0, Shown().size());
        // the process is killed before the alarm: its receiver starts with no activity
        Field cActivity = HLNotificationsManager.class.getDeclaredField("s_cActivity");
        cActivity.setAccessible(true);
        cActivity.set(null, null);

        // Idling 61 seconds passes the trigger time, so the alarm fires and the receiver posts the
        // title, text and sound it was given.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        Notification cShown = Shown().getAllNotifications().get(0);
        assertEquals("Sale", cShown.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("later", cShown.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), cShown.sound);
    }

    @Test
    public void enabledFollowsTheSystemAndPermissionPageOpensTheAppDetails() {
        // The flag follows whether the system allows this app's notifications.
        assertTrue(HLNotificationsManager.IsNotificationEnabled());
        Shown().setNotificationsEnabled(false);
        assertFalse(HLNotificationsManager.IsNotificationEnabled());

        // The settings page is the app details screen, addressed by a package URI.
        HLNotificationsManager.OpenAppPermissionPage();
        Intent cPage = shadowOf(m_cActivity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, cPage.getAction());
        assertEquals("package:com.obsavik.happymall", cPage.getDataString());
    }
}
