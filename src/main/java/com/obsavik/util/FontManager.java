/*
 * Keeps the activity passed to Initialize in a static field.
 */
package com.obsavik.util;

import android.app.Activity;

public class FontManager
{
	private static Activity s_cActivity = null;

	public static void Initialize(Activity cActivity)
	{
		s_cActivity = cActivity;
	}
}
