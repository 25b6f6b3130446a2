/*
 * Hosts the game in a single activity that owns a GLSurfaceView driven by OpenGLRenderer and
 * forwards lifecycle, back-key and touch input to NativeMain. onCreate initialises the helper
 * managers, builds the view and renderer, then feeds any launch intent to onNewIntent. onDestroy
 * releases some managers and nulls the static references. Activity, view and renderer sit in
 * static fields so static helpers such as runOnOpenglThread, DisplayDialog and the GetS methods
 * can reach them without an instance; those helpers check for null first. A battery receiver keeps
 * a low-battery flag that changes what the back key does.
 */
package com.obsavik.happymall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsavik.util.FacebookManager;
import com.obsavik.util.FontManager;
import com.obsavik.util.GooglePlayManager;
import com.obsavik.util.HLLog;
import com.obsavik.util.HttpManager;
import com.obsavik.util.IAPManager;
import com.obsavik.util.NativeMain;
import com.obsavik.util.PhotoManager;
import com.obsavik.util.SoundManager;
import com.obsavik.util.SystemManager;
import com.obsavik.util.ads.RewardedAdsManager;
import com.obsavik.util.aws.AmazonManager;

import java.security.MessageDigest;
import java.util.zip.ZipFile;

public class MainActivity extends Activity {
	static OpenGLRenderer	s_cRenderer;
	static MainActivity		s_cActivity;
	/**
	 * Starts true and is cleared only in onResume, so it reads paused until the first resume.
	 */
	private static boolean	s_bIsPaused 	= true; 
	static GLSurfaceView 	s_cView;
	/**
	 * Once set by SetShutdown it blocks runOnOpenglThread until the next onCreate clears it.
	 */
	private static boolean	s_bShutdown 	= false;
    /**
     * Rewritten by m_BatInfoReceiver on every battery broadcast.
     */
    private static boolean  s_bIsLowBattery = false;
	
	private FirebaseAnalytics	mFirebaseAnalytics	= null;
	
	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level at
	 * once.
	 */
	private BroadcastReceiver 	m_BatInfoReceiver	= new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Threshold 10: a level of 9 or less counts as low, and a missing extra reads as 0,
			// which also counts as low.
			int nCharge = 10;
			int nLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			s_bIsLowBattery = nCharge > nLevel;
		}		
	};
	
	/**
	 * Sticky immersive flags hide status and navigation bars again on their own after the user
	 * swipes them in. A call before s_cView exists throws and is caught and logged.
	 */
	public static void SetImmersiveMode() {
		try {
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				int nFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
							 View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
							 View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
							 View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
							 View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
				s_cView.setSystemUiVisibility(nFlags);
			}
		} catch (Exception e) {
			HLLog.Log("error setting immersive mode:"+e.getMessage());
		}
	}
	
	static public MainActivity GetStaticActivity() {
		return s_cActivity;
	}
	
	public static OpenGLRenderer GetRenderer() {
		return s_cRenderer;
	}
	
	public static boolean IsAppPaused() {
		return s_bIsPaused;
	}
	
	public static boolean IsLowBattery() {
		return s_bIsLowBattery;
	}
	
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)    
    @Override protected void onCreate(Bundle icicle) {
	    HLLog.Log("MainActivity.onCreate");
		super.onCreate(icicle);
		// Set before the managers below are initialised, so anything reaching it through
		// GetStaticActivity during their setup sees this instance.
		s_cActivity = this;
		// The static flag outlives an earlier instance that called SetShutdown, so each creation
		// clears it.
		s_bShutdown = false;
		
		OpenGLRenderer.SetNativePath();
				
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			//Don't apply this to api level >= 18, let the single activity declare which orientation to support
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
 		// The field is only null after onDestroy, so a fresh instance always registers here.
 		if (m_BatInfoReceiver != null) {
 			registerReceiver(m_BatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED ));
 		}
		
 		MobileAds.initialize(this);
 		
		// Manager class initialse first
	    SystemManager.OnCreate();
		HttpManager.OnCreate(this);
		GooglePlayManager.init(this);
		RewardedAdsManager.Initialize(this);
		AmazonManager.Initialize(this);
        // AssetsManager loads return null until this has run.
        AssetsManager.InitAssets(this);
		FontManager.Initialize(this);
		SoundManager.Initialize(this);
        HLNotificationsManager.Initialise(this);
		       
		Context cContext = this.getApplicationContext();
        s_cView = new GLSurfaceView(cContext);
        
        // Must follow the creation of s_cView, since SetImmersiveMode works on that view.
        SetImmersiveMode();
        
        s_cRenderer = new OpenGLRenderer();

        // setRenderer starts the GL thread on which runnables from runOnOpenglThread are run.
        s_cView.setRenderer(s_cRenderer);
        setContentView(s_cView);

        FacebookManager.Initialise();

        // On API 28+ lets content extend into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams cLayoutParam = getWindow().getAttributes();
            cLayoutParam.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(cLayoutParam);
        }

		// Must come after s_cRenderer is created, because onNewIntent ignores intents while the
		// renderer is null.
		Intent cIntent = getIntent();
		if (cIntent != null) {
			onNewIntent(cIntent);
		}
		
		// A failure here is ignored and leaves mFirebaseAnalytics null.
		try {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {
		}
    }
    
    @Override
    public void onNewIntent (Intent cIntent) {
    	if (cIntent != null && s_cRenderer != null) {
    		String szHost = cIntent.getStringExtra("redirect_host");
    		String szAction = cIntent.getStringExtra("redirect_action");
    		String szQuery = cIntent.getStringExtra("redirect_query");
    		
    		// Only passed on when at least one redirect extra is present, so an ordinary launch
    		// leaves earlier redirect params untouched.
    		if (szHost != null || szAction != null || szQuery != null) {
        		s_cRenderer.setRedirectParam(szHost, szAction, szQuery);
    		}
    	}
    }

    @Override protected void onStart() {
    	HLLog.Log("MainActivity.onStart");
    	super.onStart();
    }
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override protected void onResume() {
    	HLLog.Log("MainActivity.onResume");
    	super.onResume();
    	
        //We are already in, so don't call it when starting the application
        HLNotificationsManager.ClearAllNotification();
        // Order here: notifications cleared, native side resumed, flag cleared, GL view resumed,
        // then a silent Play Games sign-in.
        NativeMain.OnResume();
		s_bIsPaused = false;
		
		if (s_cView != null) {
			s_cView.onResume();
		}

		GooglePlayManager.signInSilently();
    }
    
    @Override protected void onPause() {
    	HLLog.Log("MainActivity.onPause");
    	super.onPause();
    	
    	// Only sound and the GL view pause here; NativeMain.OnPause waits until onStop.
    	SoundManager.OnPauseApp();
    	s_bIsPaused = true;
		
		if (s_cView != null) {
			s_cView.onPause();
		}
    }
    
    @Override protected void onStop(){
    	HLLog.Log("MainActivity.onStop");
    	super.onStop();
    	
        NativeMain.OnPause();
    	s_bIsPaused = true;
    }
    
	@Override protected void onDestroy(){
		HLLog.Log("MainActivity.OnDestroying..");
		// Nulling the field after unregistering means a second pass skips unregisterReceiver.
		if (m_BatInfoReceiver != null) {
			unregisterReceiver(m_BatInfoReceiver);
			m_BatInfoReceiver = null;
		}
		
		AmazonManager.Release();
		SoundManager.Release();

        IAPManager.Release();

   		// Once these are null, runOnOpenglThread drops events, DisplayDialog does nothing and the
   		// GetS methods return null or 0.
   		s_cActivity = null;
   		s_cRenderer = null;
   		s_cView     = null;
		HLLog.Log("MainActivity.Destroyed");
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: on low battery the activity closes, otherwise the
		// native side decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (IsLowBattery()) {
                finish();
            }
            else {
                NativeMain.OnBackPressed();
            }
            return true;
		}
	
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getActionMasked strips the pointer index bits so POINTER_DOWN and POINTER_UP match the
		// cases below; getActionIndex says which pointer changed.
		int 	nAction = event.getActionMasked();
		int 	nPointerIndex = event.getActionIndex();
		float 	fX = event.getX(nPointerIndex);
		float 	fY = event.getY(nPointerIndex);
		
		switch (nAction){
			case MotionEvent.ACTION_MOVE:
				// MOVE carries every active pointer, so each is sent with its own index; two
				// fingers give two calls, with indexes 0 and 1.
				int nCount = event.getPointerCount();
				for (int i = 0; i < nCount; i++){
					fX = event.getX(i);
					fY = event.getY(i);
					NativeMain.SendTouchEvents(nAction, i, fX, fY);
				}
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				// Other actions send only the pointer at the action index, with the coordinates
				// read above.
				NativeMain.SendTouchEvents(nAction, nPointerIndex, fX, fY);
				break;
			default:
				HLLog.Log("unknown!");
				break;
				
		}
		// Returns true for every event, unknown ones too, so none reach the default handling.
		return true;
	}
	
	static void DisplayDialog(final String szHeader, final String szMsg) {
		if (s_cActivity == null) {
			return;
		}
		// Header and message are joined with one space and shown as a long Toast on the UI thread,
		// so callers on other threads can use it.
		final String 		szMsgF = szHeader + " " + szMsg;
		Runnable 			cRun = new Runnable(){
			public void run(){
				// Checked again because the activity may be destroyed before the UI thread runs
				// this.
				if (s_cActivity == null) {
					return;
				}
				Context cContext = s_cActivity.getApplicationContext();
				Toast 	cToastMessage = Toast.makeText(cContext, szMsgF, Toast.LENGTH_LONG);
				cToastMessage.show();
			}
		};
		s_cActivity.runOnUiThread(cRun);
	}

	public static void SetShutdown() {
		s_bShutdown = true;
    }

	public static void runOnOpenglThread(Runnable cRun) {
		// Events are dropped, not deferred, after SetShutdown or when no view exists.
		if (s_bShutdown) {
			HLLog.Log("shutdown already, skipping native event");
			return;
		}
		if (s_cView != null) {
			// This sends an event to the OpenGL thread, which will then run the Runnable in that thread.
			s_cView.queueEvent(cRun);
		}
	}
	
	@Override public void onWindowFocusChanged(boolean bHasFocus){
		super.onWindowFocusChanged(bHasFocus);
		if (s_cView != null && bHasFocus){
			// Need to reset immersive mode for the soft nav bars when the app is resumed.
			SetImmersiveMode();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {		
			// GooglePlayManager gets the first chance; when it returns true the result is consumed
			// and the other handlers never see it. An exception is logged and skips the handlers
			// after the one that threw.
			if (GooglePlayManager.onActivityResult(requestCode, resultCode, intent)) {
				return;
			}	
			PhotoManager.onActivityResult(requestCode, resultCode, intent);	
			IAPManager.onActivityResult(requestCode, resultCode, intent);	
			GooglePlayManager.onActivityResult(requestCode, resultCode, intent);	
			FacebookManager.onActivityResult(requestCode, resultCode, intent);
		}
		catch (Exception e) {
			HLLog.Error(e.getLocalizedMessage());
		}
	}
	
	public static String GetS1() {
		if (s_cActivity == null) {
			return null;
		}
		
		// Null before onCreate or after onDestroy.
		return s_cActivity.getApplicationInfo().packageName;
	}
	
	public static String GetS2() {
		String s2 = null;
		
		if (s_cActivity == null) {
			return null;
		}
				
        try {
			PackageInfo galaxyInfo;
			String packageName = s_cActivity.getApplicationInfo().packageName;
			
            // Only the first signing certificate is hashed; "SHA" selects SHA-1, whose 20 bytes
            // Base64.DEFAULT encodes as 28 characters plus a trailing newline. Any failure returns
            // null.
            galaxyInfo = s_cActivity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] cert = galaxyInfo.signatures;
            if (0 < cert.length) {
                Signature sig = cert [0];
                MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(sig.toByteArray());
				s2 = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (Exception e) {
        }
        
        return s2;
	}
	
	public static long GetS3() {
		if (s_cActivity == null) {
			return 0;
		}
				
		long crc = 0;
		ZipFile zf = null;
		
		try {
            zf = new ZipFile(s_cActivity.getPackageCodePath());
            // Reads the stored CRC-32 of the classes.dex entry from the zip directory without
            // extracting it; a missing entry makes getCrc throw on null, so 0 is returned.
            crc = zf.getEntry("classes.dex").getCrc();
            zf.close();
        }
		catch (Exception e) {
			return 0;
		}
		return crc;
	}

	public static long GetS4() {
		if (s_cActivity == null) {
			return 0;
		}
				
		long crc = 0;
		ZipFile zf = null;
		
		try {
				zf = new ZipFile(s_cActivity.getPackageCodePath());
				// Same lookup for lib/armeabi/libhappymall.so; a package without that entry yields
				// 0.
				crc = zf.getEntry("lib/armeabi/libhappymall.so").getCrc();
				zf.close();
		}
		catch (Exception e) {
			return 0;
		}
		return crc;
	}
}
