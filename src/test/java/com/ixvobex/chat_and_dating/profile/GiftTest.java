package com.ixvobex.chat_and_dating.profile;

import static org.junit.Assert.assertTrue;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.gift.GiftFragment;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GiftTest {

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

    /** Nothing in the app opens the gift shop (the chat's gift icon is hidden): the test opens it. */
    @Test
    public void theShopShowsTheServersGiftsWithTheirPrices() throws Exception {
        ProfileEditTest.signedIn();
        MainPageActivity main = (MainPageActivity) Host.launch();

        ViewUtils.launchFragmentKeepingInBackStack(main, new GiftFragment());
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("50p"));

        assertTrue(Host.visibleTexts(main).contains("10p"));
        assertTrue(Host.visibleTexts(main).contains("20p"));
    }
}
