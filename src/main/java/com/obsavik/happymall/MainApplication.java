/*
 * Application subclass; the MultiDexApplication parent enables multidex, and onCreate adds
 * nothing.
 */
package com.obsavik.happymall;

import android.support.multidex.MultiDexApplication;

public class MainApplication extends MultiDexApplication {

    @Override
    public void onCreate() {

        super.onCreate();
    }
}
