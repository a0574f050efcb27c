package com.project.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Waiting helpers for tests whose work runs on real background threads (sockets, Rx io, HTTP)
 * while broadcasts and AsyncTask results arrive on the paused Robolectric main looper.
 */
public final class Await {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private Await() {
    }

    /**
     * Scales every wait: a loaded or small machine (CI may have 2 cores) runs the background calls slower than
     * the times the tests give. A condition that holds ends the wait at once, so only failures take longer.
     */
    private static final long SCALE = Long.getLong("test.waitScale", 4);

    /** Runs the main looper and polls until the condition holds or the (scaled) time is up. */
    public static boolean until(long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis * SCALE;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Runs work off the main thread (Room refuses the main thread) and returns its result. */
    public static <T> T onBackground(Callable<T> work) throws Exception {
        return BACKGROUND.submit(work).get(10 * SCALE, TimeUnit.SECONDS);
    }
}
