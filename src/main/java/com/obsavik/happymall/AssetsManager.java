package com.obsavik.happymall;

import android.app.Activity;

import com.obsavik.util.HLLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helper for reading files from the app's assets. InitAssets must run first; until then
 * every load logs and returns null.
 */
public class AssetsManager {

	private static Activity						g_cMainActivity			= null;

	public static void InitAssets(Activity cActivity) {
		g_cMainActivity = cActivity;
	}

	/**
	 * Returns the whole asset as a byte array. Returns null when the asset is empty, cannot be
	 * opened, or fails to close.
	 */
	public static byte[] LoadFile(String szPathToLoad) {
		byte[] pData = null;

		if (g_cMainActivity == null) {
			HLLog.Log("main activity is not initialised");
			return pData;
		}
		
		InputStream inputStream = null;
		try {
			inputStream = g_cMainActivity.getAssets().open(szPathToLoad);

			int size = inputStream.available();
			if (size > 0) {
				pData = new byte[size];
				inputStream.read(pData);
				inputStream.close();
			} else {
				inputStream.close();
			}
		}
		catch (IOException e) {
			HLLog.Log("IOException:" + e.getMessage());
		}
		finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			}
			catch (IOException e1) {
				HLLog.Log("IOException2:" + e1.getMessage());
				// A failure to close discards data that was already read, so the caller sees null.
				pData = null;
			}
		}

		return pData;
	}
	
	/**
	 * Loads a segment of an asset to memory and return the buffer.
	 * 
	 * szAssetsPath: Path to the asset from the root assets folder.
	 * offset: The offset to read data at.
	 * length: The length of data to read.
	 * Return: The byte[] that was read. Returns null when end of file reached or errors occurred.
	 */
	public static byte[] LoadFileSegment(String szPathToLoad, int offset, int length) {
		byte[] pData = null;

		if (g_cMainActivity == null) {
			HLLog.Log("main activity is not initialised");
			return pData;
		}
		
		InputStream inputStream = null;
		try {
			inputStream = g_cMainActivity.getAssets().open(szPathToLoad);

			int sizeToLoad = inputStream.available();
			// Example: a 100-byte asset with offset 90 and length 20 needs 110 bytes, so this
			// returns null instead of a short buffer.
			if (sizeToLoad < offset + length) {
				// Don't bother any more if the window to read the data goes beyond the end of file.
				HLLog.Log("buffer overrun: " + sizeToLoad + ", " + offset + " + " + length + " = " + (offset + length));
				inputStream.close();
				return pData;
			} else {
				inputStream.skip(offset);
				pData = new byte[length];
				inputStream.read(pData);
				inputStream.close();
			}
		}
		catch (IOException e) {
			HLLog.Log("IOException:" + e);
		}
		finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			}
			catch (IOException e1) {
				HLLog.Log("IOException2:" + e1);
				pData = null;
			}
		}

		return pData;
	}
}
