/*
 * Hands each GLSurfaceView renderer callback straight to the engine's native code, so the engine
 * works on the GL thread. Surface creation, each size change and every frame make one native call
 * each, and the GL arguments are dropped.
 */
package com.obsavik.happymall;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Drives the engine (libhappymall.so, loaded by NativeMain) on the GL thread
public class OpenGLRenderer implements GLSurfaceView.Renderer {

	/**
	 * Static and separate from the renderer: it reads MainActivity's static activity, so that
	 * activity must already be set, and passes the absolute path of its private files folder.
	 */
	public static void SetNativePath() {
		nativeSetPath(MainActivity.GetStaticActivity().getFilesDir().getAbsolutePath());
	}

	public void setRedirectParam(String szHost, String szAction, String szQuery) {
		nativeSetRedirectParam(szHost, szAction, szQuery);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		nativeInit();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int nWidth, int nHeight) {
		nativeResize(nWidth, nHeight);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeRender();
	}

	private static native void nativeSetPath(String szPath);
	private static native void nativeSetRedirectParam(String szHost, String szAction, String szQuery);
	private static native void nativeInit();
	private static native void nativeResize(int nWidth, int nHeight);
	private static native void nativeRender();
}
