package com.ixvobex.chat_and_dating.profile;

import static org.junit.Assert.assertTrue;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileViewedTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
        Host.application();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theDrawerRowListsTheStoredProfileViewers() throws Exception {
        ProfileEditTest.signedIn();
        MainPageActivity main = (MainPageActivity) Host.launch();
        DBRequestHandler.insertViewedUserProfile("qr-bob", "", "Bob", "10:15");

        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.PROFILE_VIEWED.ordinal());
        ShadowLooper.idleMainLooper();

        assertTrue(Host.visibleTexts(main).contains("Bob"));
        assertTrue(Host.visibleTexts(main).contains("10:15"));
    }
}
