package com.ixvobex.chat_and_dating.profile;

import android.content.Context;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.LocalDate;

import standin.StandInServer;

/** A fresh stand-in server per test; users signed up on it and the app's main page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class ProfileTestBase {

    protected StandInServer server;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
        Host.application();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A user signed up on the server; returns the token. */
    static String signedUp(String email, String nickName, String gender) throws Exception {
        User user = new User();
        user.setEmail(email);
        user.setNickName(nickName);
        user.setGender(gender);
        user.setIntestIn(1);
        user.setBirthDate(LocalDate.now().minusYears(31).minusMonths(1).toString());
        user.setUserCountryCode("MY");
        return ServerRequestHandler.signUp(user, "secret", 0, "device-" + email).getString("token");
    }

    /** Ann signed up, and signed in on this phone; returns her token. */
    static String signedIn() throws Exception {
        String token = signedUp("ann@example.com", "Ann", "F");
        Context app = RuntimeEnvironment.getApplication();
        UserPreferences.saveToken(app, token);
        return token;
    }

    /** The main page with the signed-in user's profile loaded. */
    static MainPageActivity mainPage() {
        MainPageActivity main = (MainPageActivity) Host.launch();
        Host.runServices();
        TestSupport.waitFor(() -> UserPreferences.LoggedInUserInfo.getUserProfile(main) != null);
        return main;
    }
}
