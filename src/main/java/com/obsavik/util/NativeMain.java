/*
 * Gives the engine's native code a way back into the app, through the main activity and a hop onto
 * the OpenGL thread. It also declares the entry points Java calls to pass lifecycle, touch, HTTP,
 * ad, file and Lambda results into the engine.
 */
package com.obsavik.util;

import android.app.Activity;

import com.obsavik.happymall.MainActivity;

// The Java side of the engine's JNI bridge: the native methods are the engine's entry points in libhappymall.so
public class NativeMain
{
	/**
	 * Runs once when the class is first used, so the library is loaded before any native method
	 * below can be called.
	 */
	static
	{
		System.loadLibrary("happymall");
	}

	public static Activity GetMainActivity()
	{
		return MainActivity.GetStaticActivity();
	}

	public static void runOnOpenglThread(Runnable cRun)
	{
		MainActivity.runOnOpenglThread(cRun);
	}

	public static native boolean IsDebug();

	public static native int GetNumSE();
	public static native String GetSEPath(int nIndex);

	public static native void OnResume();
	public static native void OnPause();
	public static native void OnBackPressed();
	public static native void SendTouchEvents(int nAction, int nPointerIndex, float fX, float fY);

	/**
	 * The node id is a long so the engine's identifier survives the round trip; HttpTest sends the
	 * int 42 and gets 42L back.
	 */
	public static native void SimpleHttpPostCallback(boolean bSuccess, String szResponse, long ulNodeID);
	public static native void OnTextChangeCallback();

	public static native void OnInterstitialLoadReply(boolean bLoaded);
	public static native void OnRewardOpen();
	public static native void OnRewardClose();
	public static native void OnReceiveNativeAd(int nAdId, int[] pPixels, int nWidth, int nHeight);
	public static native void OnWatchFinishedRewardedAds();

	public static native void OnUploadFileReply(boolean bSuccess);
	public static native void OnDownloadFileReply(boolean bSuccess);
	public static native void OnLambdaCallback(int nFuncIndex, int nResult, String szResult);
}
