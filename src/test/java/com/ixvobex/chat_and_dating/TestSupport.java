package com.ixvobex.chat_and_dating;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

public class TestSupport {

    /** Starts a fresh stand-in server on a free port and points the app's server URLs at it. */
    public static StandInServer startServer() {
        StandInServer server = StandInServer.start(0);
        System.setProperty("fcs.server", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** Idles the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("condition not met within 20 s");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
