/*
 * Base for the app tests: each test gets a freshly launched MainActivity and empty EngineStandIn
 * and SoundDeviceStandIn records. Calls reads the record at once, while Await and Until keep
 * turning the main looper for work that answers later.
 */
package com.obsavik.happymall;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.EngineStandIn;
import standin.SoundDeviceStandIn;

// Starts the game as Android does, from the launcher intent, with the engine stand-in listening
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<MainActivity> m_cController;
    protected MainActivity m_cActivity;

    protected Intent LaunchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.obsavik.happymall");
    }

    @Before
    public void Launch() {
        // Cleared before the launch, so the calls made by create, start and resume stay visible to
        // the test.
        EngineStandIn.s_aCalls.clear();
        SoundDeviceStandIn.s_aPlayed.clear();
        // setup() runs create, start, postCreate, resume and visible in order, as a launch from
        // the intent would.
        m_cController = Robolectric.buildActivity(MainActivity.class, LaunchIntent()).setup();
        m_cActivity = m_cController.get();
    }

    protected ViewGroup Content() {
        return m_cActivity.findViewById(android.R.id.content);
    }

    /**
     * Reads a private static field by reflection, for state the tests cannot reach otherwise.
     */
    protected static Object Static(Class<?> cClass, String szField) throws Exception {
        Field cField = cClass.getDeclaredField(szField);
        cField.setAccessible(true);
        return cField.get(null);
    }

    protected static List<Object[]> Calls(String szName) {
        return EngineStandIn.Calls(szName);
    }

    // Volley, AsyncTask, transfers and the GL thread answer later: turn the main looper until the engine hears
    protected static List<Object[]> Await(String szName) throws InterruptedException {
        Until(() -> !Calls(szName).isEmpty());
        return Calls(szName);
    }

    /**
     * Gives up silently after 500 turns of about 10 ms each, roughly five seconds plus looper
     * work. A condition that is still false then shows up as the caller's assertion failing, or in
     * Await as get(0) throwing on an empty list.
     */
    protected static void Until(BooleanSupplier cDone) throws InterruptedException {
        for (int nTurn = 0; nTurn < 500 && !cDone.getAsBoolean(); nTurn++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
