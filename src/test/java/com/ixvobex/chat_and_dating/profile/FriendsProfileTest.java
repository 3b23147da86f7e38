/*
 * Opens another user's profile page by their QR code and checks the name and age shown. The user
 * is then renamed on the server and the page is reopened. Several rounds of main-looper work and
 * sleeps pass, and the old name still shows, so the second view came from a cache, not from a new
 * fetch.
 */
package com.ixvobex.chat_and_dating.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class FriendsProfileTest extends ProfileTestBase {

    @Test
    public void aFriendsProfileShowsTheirDataAndWithinFiveMinutesComesFromTheCache() throws Exception {
        String bob = signedUp("bob@example.com", "Bob", "M");
        String bobQr = ServerRequestHandler.getUserProfileResponse(bob).getQrcode();
        signedIn();
        MainPageActivity main = mainPage();

        ViewUtils.openFriendProfilePage(bobQr, main, true);
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("Bob,"));
        // The age is 31 because the base class sets birth dates 31 years and a month back.
        assertTrue(Host.visibleTexts(main).contains("31"));

        // The rename is made on the server directly, with the same email and gender.
        ServerRequestHandler.updateUserProfile(new User("Robert", "bob@example.com", "M", 2, "", new JSONArray()), bob);
        // Popping the page off the back stack means the second openFriendProfilePage call builds a
        // fresh page.
        main.getSupportFragmentManager().popBackStack();
        ShadowLooper.idleMainLooper();
        ViewUtils.openFriendProfilePage(bobQr, main, true);
        // Time enough for a fetch from the server (answered within milliseconds) to show.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertTrue(Host.visibleTexts(main).contains("Bob,"));
        // If "Robert," were shown, the page would have fetched again instead of using its cached
        // data.
        assertFalse(Host.visibleTexts(main).contains("Robert,"));
    }
}
