package com.veltevio.xchangemall.xchangemall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Shared by the tests: the stub backend, waiting for network callbacks, following started screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub backend once per test run (it stays up until the JVM ends, across Robolectric's sandboxes). */
    public static void startServer() {
        if (System.getProperty("stub.server.up") != null) {
            return;
        }
        try {
            StubServer.start();
            System.setProperty("stub.server.up", "true");
        } catch (Exception e) {
            throw new AssertionError("stub server", e);
        }
    }

    /** Runs the main looper until done holds: Retrofit and loopj answer on it from their own threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the next screen that from started. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }

    /** Creates, starts and resumes the screen that from started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = nextStarted(from);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
