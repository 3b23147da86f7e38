package com.ixvobex.chat_and_dating;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.StandInServer;

/**
 * The start (README): the stand-in server, then the app under Robolectric as a phone starts it,
 * up to the first screen that waits for the user, which it prints.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

    @Test
    public void start() {
        StandInServer server = TestSupport.startServer();
        try {
            System.out.println("Stand-in server: " + System.getProperty("fcs.server"));
            Activity screen = Host.launch();
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : Host.visibleTexts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
