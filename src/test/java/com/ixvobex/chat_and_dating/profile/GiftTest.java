package com.ixvobex.chat_and_dating.profile;

import static org.junit.Assert.assertTrue;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.gift.GiftFragment;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import org.junit.Test;

public class GiftTest extends ProfileTestBase {

    /** Nothing in the app opens the gift shop (the chat's gift icon is hidden): the test opens it. */
    @Test
    public void theShopShowsTheServersGiftsWithTheirPrices() throws Exception {
        signedIn();
        MainPageActivity main = (MainPageActivity) Host.launch();

        ViewUtils.launchFragmentKeepingInBackStack(main, new GiftFragment());
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("50p"));

        assertTrue(Host.visibleTexts(main).contains("10p"));
        assertTrue(Host.visibleTexts(main).contains("20p"));
    }
}
