/*
 * Receives activity results and ignores every one of them.
 */
package com.obsavik.util;

import android.content.Intent;

public class PhotoManager
{
	public static void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	}
}
