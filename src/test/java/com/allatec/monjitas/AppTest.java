package com.allatec.monjitas;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Backend;

/**
 * Runs the app under Robolectric against the backend stand-in: the one named by -Dmonjitas.url, or
 * else one started here on a free port before the Application (and BuildConfig) is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (System.getProperty("monjitas.url") == null) {
            backend = new Backend(0);
            System.setProperty("monjitas.url", backend.url);
        }
    }

    /** A test that takes the backend offline ends with it back on line, even when it fails. */
    @After
    public void backOnLine() {
        if (backend != null)
            backend.offline = false;
    }

    /** Lets the main looper run, as Volley answers there, until the condition holds. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
