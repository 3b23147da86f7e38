package com.ixvobex.chat_and_dating;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;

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

    /** A user registered on the server with the given nickname; returns the token. */
    public static String signedUp(String email, String nickName) throws Exception {
        User user = new User();
        user.setEmail(email);
        user.setNickName(nickName);
        user.setGender("M");
        user.setIntestIn(2);
        user.setBirthDate("1990-01-02");
        user.setUserCountryCode("MY");
        return ServerRequestHandler.signUp(user, "secret", 0, "device-" + email).getString("token");
    }

    /** Picks an item of the main page's options menu in its toolbar, as the user does. */
    public static void pickMenuItem(Activity main, int itemId) {
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = main.findViewById(R.id.appBar);
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds; fails after 60 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("condition not met within 60 s");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
