/*
 * Initialise only logs, and every activity result is ignored.
 */
package com.obsavik.util;

import android.content.Intent;

public class FacebookManager
{
	public static void Initialise()
	{
		HLLog.Log("FacebookManager::Initialise");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	}
}
