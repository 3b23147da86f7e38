package com.ixvobex.chat_and_dating.profile;

import static org.junit.Assert.assertTrue;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class ProfileViewedTest extends ProfileTestBase {

    @Test
    public void theDrawerRowListsTheStoredProfileViewers() throws Exception {
        signedIn();
        MainPageActivity main = (MainPageActivity) Host.launch();
        DBRequestHandler.insertViewedUserProfile("qr-bob", "", "Bob", "10:15");

        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.PROFILE_VIEWED.ordinal());
        ShadowLooper.idleMainLooper();

        assertTrue(Host.visibleTexts(main).contains("Bob"));
        assertTrue(Host.visibleTexts(main).contains("10:15"));
    }
}
