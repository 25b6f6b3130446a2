/*
 * Schedules and shows local notifications for the app. Initialise stores the activity and
 * registers the notification channel. SetNotification either shows a notification at once or arms
 * an RTC_WAKEUP alarm whose broadcast comes back to onReceive of this same class, which reads
 * title, message and sound flag from the extras and displays it. Alarms and shown notifications
 * share the static m_nRunningID counter, which cycles through 80000 to 80009; ClearAllNotification
 * cancels exactly that range. The public static calls other than Initialise do nothing, or return
 * false, while no activity is stored.
 */
package com.obsavik.happymall;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.obsavik.util.HLLog;

public class HLNotificationsManager extends BroadcastReceiver{
	
	/**
	 * Set by Initialise; the static entry points bail out while it is null.
	 */
	private static MainActivity	s_cActivity;
	
	/**
	 * Codes run from START_ID inclusive to END_ID exclusive, so 80000 to 80009, and
	 * ClearAllNotification walks the same range.
	 */
	private final static int 	START_ID 				= 80000;
	private final static int 	END_ID 					= 80010;
	/**
	 * Each scheduled alarm and each posted notification advances it, and it wraps from 80009 back
	 * to 80000.
	 */
	private static int			m_nRunningID 			= START_ID;
	/**
	 * Used both to create the channel and to tag every notification, so on API 26+ posts always
	 * land in a channel that was created.
	 */
	private static final String CHANNEL_ID 				= "com.happylab.happymall.channel.general";
	
	/**
	 * Must run before the other static calls; the channel is created here so it exists before the
	 * first notification.
	 */
	public static void Initialise(MainActivity cMainActivity) {
		s_cActivity = cMainActivity;
		createNotificationChannel();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing extras bundle throws here and is caught below, so nothing is shown.
			String szHeader = intent.getExtras().getString("title");
			String szMsg = intent.getExtras().getString("msg");
			boolean bPlaySE = intent.getExtras().getBoolean("se");
			
			DisplayNotification(context, szMsg, szHeader, bPlaySE);
		}
		catch (Exception e){
			HLLog.e(e.toString());
		}
	}
	
	/**
	 * Logging happens before the null check, so a call made before Initialise still leaves a log
	 * line.
	 */
	public static void SetNotification(String szMsg, String szHeader, int nDelayInSeconds, boolean bPlaySE) {
		HLLog.d("Set Notif:"+szMsg+ " time:"+nDelayInSeconds+" id:"+m_nRunningID);
		
		if (s_cActivity == null) {
			return;
		}
		
		if (nDelayInSeconds <= 0) {
			DisplayNotification(szMsg, szHeader, bPlaySE);
			return;
		}
			
		// Explicit intent to this receiver; the extras carry everything onReceive needs, since
		// nothing else is handed over when the alarm fires.
		Intent cIntent = new Intent(s_cActivity, HLNotificationsManager.class);
		cIntent.putExtra("title", szHeader);
		cIntent.putExtra("msg", szMsg);
		cIntent.putExtra("se", bPlaySE);
		
		// FLAG_UPDATE_CURRENT means that reusing a code after wrap-around replaces the extras of a
		// pending alarm still holding that code.
		PendingIntent cPendingIntent = PendingIntent.getBroadcast(s_cActivity, m_nRunningID, cIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		m_nRunningID++;
		// After code 80009 is used the counter becomes 80010, which reaches END_ID and resets to
		// 80000.
		if (END_ID <= m_nRunningID) {
			m_nRunningID = START_ID;
		}
		
		AlarmManager cAlarmMgr = (AlarmManager) s_cActivity.getSystemService(Context.ALARM_SERVICE);
		try {		
			// The delay must stay below 2147484 seconds, since the multiplication by 1000 is done
			// in int before being added to the long time.
			long nTrigTime = System.currentTimeMillis() + (nDelayInSeconds*1000);
			cAlarmMgr.set(AlarmManager.RTC_WAKEUP, nTrigTime, cPendingIntent);
		} catch (Exception e) {
			HLLog.e("Error scheduling notification: " + e.toString());
		}		
	}
	
	/**
	 * Uses the stored activity as context, so before Initialise the private overload sees null and
	 * returns.
	 */
	public static void DisplayNotification(String szMsg, String szHeader, boolean bPlaySE) {
		DisplayNotification(s_cActivity, szMsg, szHeader, bPlaySE);
	}

	// the alarm's receiver may run in a new process, with no activity: it shows the notification with its own context
	private static void DisplayNotification(Context cContext, String szMsg, String szHeader, boolean bPlaySE) {
		HLLog.d("Notification:"+szMsg);
        if (cContext == null) {
			return;
		}
		
		// Tapping opens MainActivity; CLEAR_TOP removes any activities stacked above an existing
		// instance.
		Intent 				cIntent = new Intent(cContext, MainActivity.class);
		cIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		// Reads the counter without advancing it; the same value becomes the notification id
		// below.
		PendingIntent cPendingIntent = PendingIntent.getActivity(cContext, m_nRunningID, cIntent, PendingIntent.FLAG_UPDATE_CURRENT);		
		
		String[] splitMsg = null;
		try {
			// Only used to count lines; a null message makes split throw, which is logged and
			// leaves splitMsg null.
			splitMsg = szMsg.split("\n");
		}
		catch (Exception e) {
			HLLog.e("split has error: " + e.toString());
		}
		
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder cBuilder = new NotificationCompat.Builder(cContext, CHANNEL_ID)
				.setSmallIcon(R.mipmap.ic_notification)
				.setContentTitle(szHeader)
				.setContentText(szMsg)
				.setAutoCancel(true)
				.setContentIntent(cPendingIntent);
        // A message such as "Sale\nToday" splits into 2 parts and gets BigTextStyle so all lines
        // show when expanded.
        if (splitMsg != null && 1 < splitMsg.length) {
        	cBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(szMsg));
        }
        // On API 26+ the channel decides the sound; this setting matters below that level.
        if (bPlaySE) {
            cBuilder.setSound(soundUri);
        }
		 
		NotificationManager cNotificationManager = (NotificationManager) cContext.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// Repeated because onReceive can get here without Initialise having created the
			// channel; re-creating an existing channel id keeps the user's settings.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String 				szChannelName = cContext.getResources().getString(R.string.CHANNEL_NAME);
				NotificationChannel cChannel = new NotificationChannel(CHANNEL_ID, szChannelName, NotificationManager.IMPORTANCE_DEFAULT);
				cNotificationManager.createNotificationChannel(cChannel);
			}
			// Posting with an id that is still on screen replaces that notification.
			cNotificationManager.notify(m_nRunningID, cBuilder.build());
			m_nRunningID++;
			if (END_ID <= m_nRunningID) {
				m_nRunningID = START_ID;
			}
		}
		catch (Exception e) {
			HLLog.e(e.toString());
		}
	}
	
	/**
	 * Called from MainActivity.onResume.
	 */
	public static void ClearAllNotification() {
		HLLog.d("Clear notif");

        if (s_cActivity == null) {
			return;
		}
		
		// AlarmManager.cancel matches by intent filter, not extras, so this bare intent finds the
		// alarms SetNotification set for each code.
		Intent cIntent = new Intent(s_cActivity, HLNotificationsManager.class);
		AlarmManager cAlarmMgr = (AlarmManager) s_cActivity.getSystemService(Context.ALARM_SERVICE);
		for (int nID = START_ID; nID < END_ID; nID++){
			PendingIntent cPendingIntent = PendingIntent.getBroadcast(s_cActivity, nID, cIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				cAlarmMgr.cancel(cPendingIntent);
			} catch (Exception e) {
				HLLog.e("Error when cancelling notifications (id:" + m_nRunningID + "): " + e.toString());
			}
		}
		// Every code in the range has just been cancelled, so numbering restarts at 80000.
		m_nRunningID = START_ID;
		//Also clear all notifications
		try {
            NotificationManager cNotificationManager = (NotificationManager) s_cActivity.getSystemService(Context.NOTIFICATION_SERVICE);
			cNotificationManager.cancelAll();
		} catch (Exception e) {
			HLLog.e("Error when cancelAll notifications: " + e.toString());
		}
	}
	
	public static boolean IsNotificationEnabled() {
		if (s_cActivity == null) {
			return false;
		}

		NotificationManagerCompat cNMCompat = NotificationManagerCompat.from(s_cActivity);
		return cNMCompat.areNotificationsEnabled();
	}
	
	public static void OpenAppPermissionPage() {
		if (s_cActivity == null) {
			return;
		}

        // Opens this app's details page in system settings; NEW_TASK starts it as its own task.
        Intent cIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + s_cActivity.getPackageName()));
        cIntent.addCategory(Intent.CATEGORY_DEFAULT);
        cIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        s_cActivity.startActivity(cIntent);
	}
	
	/**
	 * Only called from Initialise, after s_cActivity is set; below API 26 it does nothing.
	 */
	private static void createNotificationChannel() {
	    // Create the NotificationChannel, but only on API 26+ because
	    // the NotificationChannel class is new and not in the support library
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        String 				szChannelName = s_cActivity.getResources().getString(R.string.CHANNEL_NAME);
	        int 				importance = NotificationManager.IMPORTANCE_DEFAULT;
	        NotificationChannel cChannel = new NotificationChannel(CHANNEL_ID, szChannelName, importance);
	        // Register the channel with the system; you can't change the importance
	        // or other notification behaviors after this
            NotificationManager cManager = s_cActivity.getSystemService(NotificationManager.class);
	        // getSystemService can return null, so the exception is logged instead of stopping
	        // Initialise.
	        try {
                cManager.createNotificationChannel(cChannel);
            }
            catch (NullPointerException e) {
	            HLLog.e(e.toString());
            }
	    }
	}
}
