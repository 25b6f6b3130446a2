// Stand-in for support multidex's MultiDexApplication (not served as a jar): one dex needs no installing, so it is a plain Application
package android.support.multidex;

import android.app.Application;

/**
 * empty here; the library's class installs the app's secondary dex files when its context is
 * attached
 */
public class MultiDexApplication extends Application {
}
