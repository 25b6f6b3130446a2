/*
 * Wraps Google Play Games sign-in, achievements and leaderboards behind static methods that the
 * rest of the app calls. init must run first to build the sign-in client. signInSilently, or the
 * interactive sign-in intent whose result arrives through onActivityResult, then leads to
 * onConnected, which creates the achievements and leaderboards clients and pushes achievement data
 * to native code. Failed attempts bump a count kept in the activity's private preferences, and
 * that count plus a 15-second timestamp gate further silent attempts. onDisconnected nulls both
 * clients, so the achievement and leaderboard calls check them along with isSignedIn.
 */
package com.obsavik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePlayManager
{
	/**
	 * Silent sign-in stays allowed while the stored fail count is at most this value, so two
	 * failures in a row stop it until the count is cleared.
	 */
	private static final int GP_LOGIN_MAX_COUNT	= 1;
	private static final String GP_LOGIN_FLAG	= "gp_silent_login";

	private static GoogleSignInClient mGoogleSignInClient = null;
	private static AchievementsClient mAchievementsClient = null;
	private static LeaderboardsClient mLeaderboardsClient = null;

	/**
	 * Wall-clock millis of the last silent or interactive sign-in start; zero after init, so the
	 * first silent attempt is never throttled.
	 */
	private static long lastSilentSignin = 0L;

	/**
	 * Builds the client for the default games scope. signInSilently, startSignInIntent and signOut
	 * dereference mGoogleSignInClient, so this must run before any of them.
	 */
	public static void init(Context context)
	{
		GoogleSignInOptions signInOptions =
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
						.build();
		mGoogleSignInClient = GoogleSignIn.getClient(context, signInOptions);
		lastSilentSignin = 0;
	}


	/**
	 * Asks the library for its cached last account for the main activity; it does not look at the
	 * client fields, which is why callers test those too.
	 */
	public static boolean isSignedIn()
	{
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(NativeMain.GetMainActivity());
		return (account != null);
	}

	public static void ClearLoginFailCount()
	{
		SetSilentLoginCount(0);
	}

	public static void IncrementLoginFailCount()
	{
		// Read-modify-write of the stored count: 0 becomes 1, and 1 becomes 2.
		SetSilentLoginCount(GetSilentLoginFlag() + 1);
	}

	/**
	 * Writes the count into the main activity's private preferences, and apply() saves
	 * asynchronously. With no activity, preferences or editor, the write is skipped without
	 * notice.
	 */
	public static void SetSilentLoginCount(int iCount)
	{
		Activity cActivity = NativeMain.GetMainActivity();
		if(cActivity == null)
			return;

		SharedPreferences pPreference =	cActivity.getPreferences(Context.MODE_PRIVATE);
		if(pPreference == null)
			return;

		SharedPreferences.Editor pEditor = pPreference.edit();
		if(pEditor == null)
			return;

		pEditor.putInt(GP_LOGIN_FLAG, iCount);
		pEditor.apply();
	}

	/**
	 * Returns the stored fail count, or 0 when there is no activity or nothing has been stored
	 * yet.
	 */
	public static int GetSilentLoginFlag()
	{
		Activity cActivity = NativeMain.GetMainActivity();
		if(cActivity == null)
			return 0;

		SharedPreferences pPreference =	cActivity.getPreferences(Context.MODE_PRIVATE);
		return pPreference.getInt(GP_LOGIN_FLAG, 0);
	}


	public static void signInSilently()
	{
		HLLog.d("signInSilently");

		int iCount = GetSilentLoginFlag();
		// Example: a count of 0 or 1 lets the attempt through. After a second failure the count is
		// 2, 1 < 2 holds, and silent sign-in returns here until something clears the count.
		if(GP_LOGIN_MAX_COUNT < iCount)
			return;

		// Throttle silent sign-in attempts to one per 15 seconds
		long currentSystemTime = System.currentTimeMillis();
		// Example: a last attempt at 100000 ms and a call at 110000 ms give 115000 > 110000, so
		// the call returns here; a call at 115000 ms or later proceeds.
		if(lastSilentSignin + 15000 > currentSystemTime)
			return;

		// Stamped before the task runs, so failed attempts also start a new 15-second window.
		lastSilentSignin = currentSystemTime;

		// The listener is tied to the main activity, so the library drops it if that activity
		// stops before the task completes.
		mGoogleSignInClient.silentSignIn().addOnCompleteListener(
				NativeMain.GetMainActivity(),
				new OnCompleteListener<GoogleSignInAccount>()
				{
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task)
					{
						if(task.isSuccessful())
						{
							onConnected(task.getResult());
						}
						else
						{
							HLLog.e("signInSilently: failure:"+task.getException());
							// A failure bumps the count and clears both clients before any
							// resolution is tried.
							IncrementLoginFailCount();
							onDisconnected();

							Exception exception = task.getException();
							if (exception instanceof ResolvableApiException)
							{
								ResolvableApiException resolvable = (ResolvableApiException) exception;
								try
								{
									if (resolvable.getResolution() != null)
									{
										// The resolution's result comes back under request code
										// 4096, which onActivityResult does not match, so it
										// returns false for it.
										resolvable.startResolutionForResult(NativeMain.GetMainActivity(), 4096);
									}
								}
								catch (Exception e)
								{
									HLLog.e("signInSilently: Unable to startResolution: " + e);
								}
							}
							else
							{
								HLLog.e("signInSilently exception: " + exception);
							}
						}
					}
				});
	}


	/**
	 * Launches the interactive sign-in screen under request code 4115, which onActivityResult
	 * handles. Clearing the count first reopens silent sign-in for later.
	 */
	public static void startSignInIntent()
	{
		ClearLoginFailCount();
		// Stamping the time here keeps signInSilently from firing for 15 seconds while the sign-in
		// screen is up.
		lastSilentSignin = System.currentTimeMillis();
		NativeMain.GetMainActivity().startActivityForResult(mGoogleSignInClient.getSignInIntent(), 4115);
	}

	/**
	 * Success path shared by silent and interactive sign-in. It resets the fail count and builds
	 * both clients from the account before loading achievements, which needs mAchievementsClient
	 * to be set.
	 */
	private static void onConnected(GoogleSignInAccount googleSignInAccount)
	{
		HLLog.d("onConnected(): connected to Google APIs");
		ClearLoginFailCount();

		mAchievementsClient = Games.getAchievementsClient(NativeMain.GetMainActivity(), googleSignInAccount);
		mLeaderboardsClient = Games.getLeaderboardsClient(NativeMain.GetMainActivity(), googleSignInAccount);

		getAchievementData();
	}

	private static void onDisconnected()
	{
		HLLog.d("onDisconnected(): ");
		mAchievementsClient = null;
		mLeaderboardsClient = null;
	}

	public static void signOut()
	{
		HLLog.d("signOut()");

		// When no account is cached, this returns with only a warning and no sign-out task is
		// started.
		if (!isSignedIn())
		{
			HLLog.w("signOut() called, but was not signed in!");
			return;
		}

		mGoogleSignInClient.signOut().addOnCompleteListener(NativeMain.GetMainActivity(), new OnCompleteListener<Void>()
		{
			@Override
			public void onComplete(@NonNull Task<Void> task)
			{
				boolean successful = task.isSuccessful();
				HLLog.d("signOut(): " + (successful ? "success" : "failed"));
				// Clients are dropped whether or not the sign-out task succeeded.
				onDisconnected();
			}
		});
	}

	/**
	 * Returns true only for request code 4115, the interactive sign-in, so the caller can tell
	 * that the result was consumed; every other code returns false untouched.
	 */
	public static boolean onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		switch (requestCode)
		{
			case 4115:
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
				try
				{
					// getResult throws the ApiException when sign-in failed or was cancelled,
					// sending control to the catch below.
					GoogleSignInAccount account = task.getResult(ApiException.class);
					onConnected(account);
				}
				catch (ApiException apiException)
				{
					String message = apiException.getMessage();
					// A null or empty message is replaced so the log line always carries text.
					if (message == null || message.isEmpty())
					{
						message = "other errors";
					}
					IncrementLoginFailCount();
					onDisconnected();

					HLLog.e("sign in failed: " + message);
				}

				return true;
			default:
				return false;
		}
	}

	/**
	 * Hands the string, possibly null, to the native callback from a Runnable given to
	 * NativeMain.runOnOpenglThread, instead of calling it from the task listener directly.
	 */
	public static void onGetAchievementData(final String strData)
	{
		NativeMain.runOnOpenglThread(new Runnable()
		{
			@Override
			public void run()
			{
				onGetAchievementDataNative(strData);
			}
		});
	}
	private static native void onGetAchievementDataNative(String data);


	/**
	 * Loads achievements without forcing a reload and turns them into a JSON array for native
	 * code. mAchievementsClient must be non-null, as it is right after onConnected. A failed task,
	 * or any exception while building the array, delivers null.
	 */
	public static void getAchievementData()
	{
		mAchievementsClient.load(false).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>()
		{
			@Override
			public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer>> task)
			{
				if (task.isSuccessful())
				{
					try
					{
						AnnotatedData<AchievementBuffer> annotate_data = task.getResult();
						AchievementBuffer achievements = annotate_data.get();
						JSONArray data = new JSONArray();
						// Each entry gets an id and a type, and incremental ones add steps_current
						// and steps_total. Example: an incremental achievement at 3 of 10 steps
						// gives type INCREMENTAL, steps_current 3, steps_total 10.
						for(int idx = 0; achievements.getCount() > idx; ++idx) {
							Achievement achievement = achievements.get(idx);

							JSONObject achievement_data = new JSONObject();

							achievement_data.put("id", achievement.getAchievementId());

							if(achievement.getType() == Achievement.TYPE_INCREMENTAL) {
								achievement_data.put("type", "INCREMENTAL");

								achievement_data.put("steps_current", achievement.getCurrentSteps());
								achievement_data.put("steps_total", achievement.getTotalSteps());
							}
							else {
								achievement_data.put("type", "STANDARD");
							}

							// A state outside these three leaves the entry without a state key.
							switch (achievement.getState()) {
								case Achievement.STATE_UNLOCKED:
									achievement_data.put("state", "UNLOCKED");
									break;
								case Achievement.STATE_REVEALED:
									achievement_data.put("state", "REVEALED");
									break;
								case Achievement.STATE_HIDDEN:
									achievement_data.put("state", "HIDDEN");
									break;
							}

							data.put(achievement_data);
						}
						// The buffer is released once every entry has been copied into JSON.
						achievements.release();
						// An empty list sends nothing at all, whereas a failure sends null;
						// toString(2) pretty-prints with a two-space indent.
						if(data.length() > 0)
							onGetAchievementData(data.toString(2));
					}
					catch (Exception e)
					{
						HLLog.e(e.toString());
						onGetAchievementData(null);
					}
				}
				else
				{
					onGetAchievementData(null);
				}
			}
		});
	}

	/**
	 * True shows achievements; false shows all leaderboards.
	 */
	public static void DisplayGPGSUI(boolean bAchievements)
	{
		if (bAchievements) ShowAchievements();
		else ShowLeaderboards();
	}

	public static void ShowAchievements()
	{
		// Clearing the fail count here reopens silent sign-in after the player asks for the UI.
		// When no account is cached or the client is missing, the interactive sign-in starts
		// instead of the UI.
		ClearLoginFailCount();
		if (isSignedIn() && mAchievementsClient != null)
		{
			mAchievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>()
			{
				@Override
				public void onSuccess(Intent intent)
				{
					if (NativeMain.GetMainActivity() != null)
					{
						NativeMain.GetMainActivity().startActivityForResult(intent, 4096);
					}
				}
			})
					.addOnFailureListener(new OnFailureListener()
					{
						@Override
						public void onFailure(@NonNull Exception e)
						{
						}
					});
		}
		else
		{
			startSignInIntent();
		}
	}

	/**
	 * Same flow as ShowAchievements, but through the leaderboards client and its all-leaderboards
	 * screen.
	 */
	public static void ShowLeaderboards()
	{
		ClearLoginFailCount();

		if (isSignedIn() && mLeaderboardsClient != null)
		{
			mLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>()
			{
				@Override
				public void onSuccess(Intent intent)
				{
					if (NativeMain.GetMainActivity() != null)
					{
						NativeMain.GetMainActivity().startActivityForResult(intent, 4096);
					}
				}
			})
					.addOnFailureListener(new OnFailureListener()
					{
						@Override
						public void onFailure(@NonNull Exception e)
						{
						}
					});
		}
		else
		{
			startSignInIntent();
		}
	}

	/**
	 * This method and the three below submit progress only while an account is cached and the
	 * matching client exists; otherwise the update is dropped with no callback or retry.
	 */
	public static void incrementAchievement(String strAchievement, int incrementSteps)
	{
		if (isSignedIn() && mAchievementsClient != null)
		{
			mAchievementsClient.increment(strAchievement, incrementSteps);
		}
	}

	/**
	 * setSteps sets an absolute step count, whereas increment adds to the current one.
	 */
	public static void setAchievementSteps(String strAchievement, int steps)
	{
		if (isSignedIn() && mAchievementsClient != null)
		{
			mAchievementsClient.setSteps(strAchievement, steps);
		}
	}

	public static void updateLeaderboardScore(String strLeaderboard, int newScore)
	{
		if (isSignedIn() && mLeaderboardsClient != null)
		{
			mLeaderboardsClient.submitScore(strLeaderboard, newScore);
		}
	}

	public static void UnlockAchievement(String strAchievement)
	{
		if (isSignedIn() && mAchievementsClient != null)
		{
			mAchievementsClient.unlock(strAchievement);
		}
	}
}
