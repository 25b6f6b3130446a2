/*
 * Thin wrapper over android.util.Log that prefixes each message with the calling thread's id and
 * writes nothing unless debug logging is on. The one-argument forms use the default tag, and Log
 * and Error forward to d and e.
 */
package com.obsavik.util;

import android.util.Log;

public class HLLog
{
	private	static final String		TAG = "HLabs";
	/**
	 * Read once when the class loads, so a later change to the debug setting has no effect on
	 * logging.
	 */
	public	static final boolean	isDebug = NativeMain.IsDebug();

	public static String gettid()
	{
		return Integer.toString(android.os.Process.myTid()) + ": ";
	}

	public static void Log(String text)
	{
		HLLog.d(text);
	}
	public static void Error(String text)
	{
		HLLog.e(text);
	}

	public static void e(String str)
	{
		e(TAG, str);
	}
	public static void e(String TAG, String str)
	{
		if (isDebug)
		{
			Log.e(TAG, gettid() + str);
		}
	}

	public static void d(String str)
	{
		d(TAG, str);
	}
	public static void d(String TAG, String str)
	{
		if (isDebug)
		{
			Log.d(TAG, gettid() + str);
		}
	}

	public static void v(String str)
	{
		v(TAG, str);
	}
	public static void v(String TAG, String str)
	{
		if (isDebug)
		{
			Log.v(TAG, gettid() + str);
		}
	}
	public static void w(String str)
	{
		w(TAG, str);
	}
	public static void w(String TAG, String str)
	{
		if (isDebug)
		{
			Log.w(TAG, gettid() + str);
		}
	}
}
