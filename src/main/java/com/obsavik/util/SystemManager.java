/*
 * Gathers device and app details for callers and opens outside pages, all through the static
 * MainActivity instance. OnCreate starts a background thread that reads the advertising ID into a
 * static field. GetAdvertisingID returns that field, which stays null until the thread succeeds.
 * The link helpers build ACTION_VIEW intents, and the exit and clipboard helpers post their work
 * to the UI thread. Most failures are logged through HLLog or turned into an empty result rather
 * than thrown.
 */
package com.obsavik.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obsavik.happymall.MainActivity;

import java.util.Locale;

public class SystemManager {

	private static String m_szAdvertisingID = null;

	public static void OnCreate(){

		// Once an ID has been read, later calls do nothing.
		if(m_szAdvertisingID != null){
			return;
		}

		try{
			// The advertising ID lookup blocks, so it runs off the calling thread. A failure is
			// only logged and leaves the ID null.
			Thread thread = new Thread(new Runnable(){
			    @Override
			    public void run() {
			        try {
			        	m_szAdvertisingID = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.GetStaticActivity()).getId();
			        	HLLog.Log("AdvertisingID:"+m_szAdvertisingID);

			        } catch (Exception e) {
			        	HLLog.Log("Error:"+e.getLocalizedMessage());
			        }
			    }
			});

			thread.start();

		}catch(Exception e){
			HLLog.Log("Error:"+e.getLocalizedMessage());
		}


	}

    public static void GotoURL(String szUrl) {

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(szUrl));

            // Without a live activity the intent is dropped without any message.
            MainActivity mainActivity = MainActivity.GetStaticActivity();
            if (mainActivity != null) {
                mainActivity.startActivity(intent);
            }

        } catch (Exception e) {
            HLLog.Error("Error:" + e);
        }
    }

    public static void GotoStore(){
        GotoURL( "market://details?id=com.obsavik.happymall" );
    }

	public static void GotoFBPage(){

		final long FB_PAGE_ID = 123456789012345L;

		MainActivity cMainActivity = MainActivity.GetStaticActivity();

		if(cMainActivity == null){
			return ;
		}

		// open the page in the Facebook app if it is installed, otherwise in the browser
		try {
			// getPackageInfo throws when the app package is not installed, which sends control to
			// the web fallback. A failure to start the deep link takes the same path.
			cMainActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			cMainActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("fb://profile/" + FB_PAGE_ID)));

		} catch (Exception e) {
			SystemManager.GotoURL( "http://m.facebook.com/" + FB_PAGE_ID );
		}

	}

	public static String GetAdvertisingID(){
		return m_szAdvertisingID;
	}

	public static String GetOSVersion(){
		return  android.os.Build.VERSION.RELEASE;
	}

	public static String GetDeviceModel(){
		return  android.os.Build.MODEL;
	}

	public static String GetAppVersionCode(){

		try{
			Activity act     = MainActivity.GetStaticActivity();
			PackageManager packageManager  = act.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(act.getPackageName(),0);

		 	String strVersion = "";

		 	// getLongVersionCode exists from API 28; below that the int versionCode field is used.
		 	// Either way the result reads like "Ver 1.2.0 (15)".
		 	if( Build.VERSION_CODES.P <= Build.VERSION.SDK_INT ){

		 		strVersion = "Ver " + packageInfo.versionName + " (" + packageInfo.getLongVersionCode() + ")";

		 	}else{
		 		strVersion = "Ver " + packageInfo.versionName + " (" + packageInfo.versionCode + ")";

		 	}

			return strVersion;

		}catch(Exception e){
            HLLog.Error( "[GetAppVersionCode] exception:"+e );
		}

		// Any exception ends here with an empty string, including one thrown when no activity is
		// set.
		return "";
	}

    public static String GetLocale(){

		final Locale locale = Locale.getDefault();
		final String lang = locale.getLanguage();

		// getLanguage returns a lowercase code such as "de" or "pt". Any language not matched
		// below maps to "en".
		if (lang.startsWith("de")) {

		    return "de";

		} else if (lang.startsWith("ko")) {
			return "ko";

		} else if (lang.startsWith("ru")) {
			return "ru";

		} else if (lang.startsWith("es")) {
			return "es";
		} else if (lang.startsWith("pt")){
			return "pt";
		} else if (lang.startsWith("ja")) {
			return "ja";

		} else if (lang.startsWith("zh")) {

			final String country = locale.getCountry();

			// The script is checked before the country. So zh with script Hant gives zh-Hant,
			// zh-TW and zh-HK also give zh-Hant, and zh-CN gives zh-Hans.
			if (locale.getScript().equals("Hant")) {
				return "zh-Hant";
			}

			if (country.equals("HK")) {
				return "zh-Hant";
			}

			if (country.equals("TW")) {
				return "zh-Hant";
			}

			return "zh-Hans";

		} else {

			return "en";
		}
    }

    public static String GetUserAgentString(){

		MainActivity cMainActivity = MainActivity.GetStaticActivity();

		if(cMainActivity == null){
			return "";
		}

		try{

			try{
				// A throwaway WebView is built only to read its default user agent. The outer
				// catch takes Throwable, so errors raised while creating it also fall through to
				// the empty result.
				WebSettings webSettings = new WebView(cMainActivity).getSettings();
				return webSettings.getUserAgentString();
			}catch(Exception e){
				HLLog.Log("GetUserAgentString => Error:"+e.getMessage());
			}

		}catch(Throwable e){

		}

		return "";
	}


	public static void ExitApplication() {

		MainActivity cMainActivity = MainActivity.GetStaticActivity();

		if(cMainActivity == null){
			return ;
		}

		// The shutdown flag is set at once on the caller's thread, while finish runs later on the
		// UI thread.
		MainActivity.SetShutdown();

		cMainActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {

				// Read again because the static activity can change before the posted task runs.
				MainActivity cMainActivity = MainActivity.GetStaticActivity();
				if(cMainActivity == null){
					return ;
				}

				cMainActivity.finish();
			}
		});
	}


	public static void SendToClipBoard( final String jszFinalContent ){

	    MainActivity cMainActivity = MainActivity.GetStaticActivity();

	    // Clipboard access is posted to the UI thread. The text is stored as plain text under a
	    // fixed label.
	    cMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) MainActivity.GetStaticActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clip = ClipData.newPlainText("Happy Mall ID", jszFinalContent);
                clipboard.setPrimaryClip(clip);
            }
        });

    }



}
