/*
 * These tests cover the profile editor. It is reached either from the options menu on the profile
 * page or through the edit pop-up and the about-me row. Saved edits are checked on the server, and
 * on screen where the test shows them. A blank name is refused with an error on the field. An
 * update sent without an interest list is still stored. The pop-up's exit animation calls its end
 * action once the clock has moved on. Each test signs the user in first, so the editor starts from
 * the stored profile.
 */
package com.ixvobex.chat_and_dating.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.profile.commons.Interests;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class ProfileEditTest extends ProfileTestBase {

    /** The main page with the profile editor opened from Me's menu. */
    private static MainPageActivity editorFromMe() {
        MainPageActivity main = mainPage();
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.ME.ordinal());
        ShadowLooper.idleMainLooper();
        // The editor is opened through the action_me_edit options menu item of the profile page.
        shadowOf(main).clickMenuItem(R.id.action_me_edit);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void anEditOfAboutMeAndInterestsIsStoredAndShown() throws Exception {
        String token = signedIn();
        MainPageActivity main = editorFromMe();
        ListView interests = main.findViewById(R.id.lvMeEditInterests);
        // The interest list loads from the server, so Comedy can only be searched for once it has
        // items.
        TestSupport.waitFor(() -> interests.getAdapter().getCount() > 0);
        ((EditText) main.findViewById(R.id.etMeEditAboutMe)).setText("likes hiking");
        // Finds Comedy's position by walking the adapter items.
        int comedy = 0;
        while (!((Interests.InterestItem) interests.getAdapter().getItem(comedy)).getName().equals("Comedy"))
            comedy++;
        // Clicking the row selects Comedy, which the server later stores as id "2".
        interests.performItemClick(interests.getAdapter().getView(comedy, null, interests), comedy, comedy);
        main.findViewById(R.id.btnMeEditSave).performClick();
        // Once the editor's list is gone, the save has finished and the editor has closed.
        TestSupport.waitFor(() -> main.findViewById(R.id.lvMeEditInterests) == null);
        // Runs the services the save started, which the profile page needs before it shows
        // "#Comedy".
        Host.runServices();
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("#Comedy"));

        assertTrue(Host.visibleTexts(main).contains("''likes hiking''"));
        assertEquals("likes hiking", ServerRequestHandler.getUserProfileResponse(token).getAboutme());
        // The stored interest list is a string of ids; here it is the single id 2.
        assertEquals("2", ServerRequestHandler.getUserProfileResponse(token).getInterestlist());
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        String token = signedIn();
        MainPageActivity main = editorFromMe();
        EditText name = main.findViewById(R.id.etMeEditName);
        // A single space counts as no name, as the error checked below shows.
        name.setText(" ");
        main.findViewById(R.id.btnMeEditSave).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Please enter your name.", String.valueOf(name.getError()));
        // The refused edit was never sent, so the server still has the name from sign-up.
        assertEquals("Ann", ServerRequestHandler.getUserProfileResponse(token).getNickname());
    }

    @Test
    public void aProfileUpdateWithoutAnInterestListIsStored() throws Exception {
        String token = signedIn();
        // This User constructor takes no interest list; the last argument is a birth date.
        ServerRequestHandler.updateUserProfile(new User("Annie", "ann@example.com", "F", 1, "1995-05-06"), token);

        assertEquals("Annie", ServerRequestHandler.getUserProfileResponse(token).getNickname());
    }

    @Test
    public void theEditorOpenedFromTheProfileTabKeepsTheStoredInterests() throws Exception {
        String token = signedIn();
        // Interest 2 is stored beforehand, so the test can check that an editor which never
        // touches interests leaves it in place.
        ServerRequestHandler.updateUserProfile(new User("Ann", "ann@example.com", "F", 1, "",
                new JSONArray().put(new JSONObject().put("interestnameid", 2))), token);
        MainPageActivity main = mainPage();
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.ME.ordinal());
        ShadowLooper.idleMainLooper();

        // The edit button opens the pop-up, and its about-me row then opens the editor.
        main.findViewById(R.id.edit_image_button).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.relativeLayoutAboutMe).performClick();
        ShadowLooper.idleMainLooper();
        ListView interests = main.findViewById(R.id.lvMeEditInterests);
        TestSupport.waitFor(() -> interests.getAdapter().getCount() > 0);
        ((EditText) main.findViewById(R.id.etMeEditAboutMe)).setText("likes hiking");
        main.findViewById(R.id.btnMeEditSave).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.lvMeEditInterests) == null);

        assertEquals("likes hiking", ServerRequestHandler.getUserProfileResponse(token).getAboutme());
        // The stored interest is still "2", even though the editor only changed the about text.
        assertEquals("2", ServerRequestHandler.getUserProfileResponse(token).getInterestlist());
    }

    @Test
    public void theEditPopUpsExitAnimationRunsItsEndAction() throws Exception {
        signedIn();
        MainPageActivity main = mainPage();
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.ME.ordinal());
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.edit_image_button).performClick();
        ShadowLooper.idleMainLooper();
        ProfileEditPopUpFragment popUp = (ProfileEditPopUpFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ProfileEditPopUpFragment.class.getName());
        // Kept in an array so the lambda can set it.
        boolean[] ended = {false};

        popUp.runExitAnimation(() -> ended[0] = true);
        // Advancing the clock by one second lets the exit animation finish and run its end action.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(ended[0]);
    }
}
