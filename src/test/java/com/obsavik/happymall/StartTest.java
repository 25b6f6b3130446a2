package com.obsavik.happymall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.EngineStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIntentStartsTheGameAndHandsTheRedirectToTheEngine() {
        Intent cLaunch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.obsavik.happymall")
                .putExtra("redirect_host", "shop").putExtra("redirect_action", "open").putExtra("redirect_query", "id=7");
        MainActivity cActivity = Robolectric.buildActivity(MainActivity.class, cLaunch).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        ViewGroup cContent = cActivity.findViewById(android.R.id.content);
        assertSame(MainActivity.s_cView, cContent.getChildAt(0));
        assertTrue(cContent.getChildAt(0) instanceof GLSurfaceView);
        assertNotNull(MainActivity.GetRenderer());
        assertArrayEquals(new Object[] {cActivity.getFilesDir().getAbsolutePath()}, EngineStandIn.Calls("SetPath").get(0));
        assertArrayEquals(new Object[] {"shop", "open", "id=7"}, EngineStandIn.Calls("SetRedirectParam").get(0));
        assertNotNull(cActivity.getSystemService(NotificationManager.class).getNotificationChannel("com.happylab.happymall.channel.general"));
    }
}
