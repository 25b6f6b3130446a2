/*
 * Release only logs, and activity results are ignored.
 */
package com.obsavik.util;

import android.content.Intent;

public class IAPManager
{
	public static void Release()
	{
		HLLog.Log("IAPManager::Release");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	}
}
