package com.vallenix.sansraigarh;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' one helper: it starts the stand-in school server in-process on 127.0.0.1 on a free
 * port and points the app's school.server setting at it (before WebUtil is loaded), and idles the
 * main looper until Volley's answers have arrived.
 */
public class StandIn {
    public static final SchoolServer server = start();

    private static SchoolServer start() {
        try {
            SchoolServer server = new SchoolServer("127.0.0.1", 0);
            server.start();
            System.setProperty("school.server", server.url());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed data again, for a test that starts afresh. */
    public static void reset() throws Exception {
        server.reset();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
