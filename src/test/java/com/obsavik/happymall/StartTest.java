/*
 * Launches the game with redirect extras. It checks that start-up puts the GLSurfaceView first in
 * the content, hands the files directory and the redirect host, action and query to the renderer's
 * native setters, and creates the general notification channel. A later intent is expected to pass
 * its extras the same way, with absent extras as null.
 */
package com.obsavik.happymall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameTest {
    @Override
    protected Intent LaunchIntent() {
        // These three extras are expected back, in this order, as the first SetRedirectParam call.
        return super.LaunchIntent().putExtra("redirect_host", "shop").putExtra("redirect_action", "open").putExtra("redirect_query", "id=7");
    }

    @Test
    public void launcherIntentStartsTheGameAndHandsTheRedirectToTheEngine() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(MainActivity.s_cView, Content().getChildAt(0));
        assertTrue(Content().getChildAt(0) instanceof GLSurfaceView);
        assertNotNull(MainActivity.GetRenderer());
        assertArrayEquals(new Object[] {m_cActivity.getFilesDir().getAbsolutePath()}, Calls("SetPath").get(0));
        assertArrayEquals(new Object[] {"shop", "open", "id=7"}, Calls("SetRedirectParam").get(0));
        assertNotNull(m_cActivity.getSystemService(NotificationManager.class).getNotificationChannel("com.happylab.happymall.channel.general"));

        // Only the query is set here, so host and action must arrive as null in the second call.
        m_cActivity.onNewIntent(new Intent().putExtra("redirect_query", "id=8"));
        assertArrayEquals(new Object[] {null, null, "id=8"}, Calls("SetRedirectParam").get(1));
    }
}
