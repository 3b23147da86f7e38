package com.ixvobex.chat_and_dating.profile;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.profile.commons.Interests;
import com.ixvobex.chat_and_dating.profile.me.MeProfileEditFragment;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileEditTest {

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

    /** Ann signed up and signed in on the main page, her profile loaded; returns her token. */
    static String signedIn() throws Exception {
        User user = new User();
        user.setEmail("ann@example.com");
        user.setNickName("Ann");
        user.setGender("F");
        user.setIntestIn(1);
        user.setBirthDate("1995-05-06");
        user.setUserCountryCode("MY");
        String token = ServerRequestHandler.signUp(user, "secret", 0, "device-1").getString("token");
        Context app = RuntimeEnvironment.getApplication();
        UserPreferences.saveToken(app, token);
        return token;
    }

    @Test
    public void anEditOfAboutMeAndInterestsIsStored() throws Exception {
        String token = signedIn();
        MainPageActivity main = (MainPageActivity) Host.launch();
        Host.runServices();
        TestSupport.waitFor(() -> UserPreferences.LoggedInUserInfo.getUserProfile(main) != null);

        ViewUtils.launchFragmentKeepingInBackStack(main, new MeProfileEditFragment());
        ShadowLooper.idleMainLooper();
        ListView interests = main.findViewById(R.id.lvMeEditInterests);
        TestSupport.waitFor(() -> interests.getAdapter().getCount() > 0);
        ((EditText) main.findViewById(R.id.etMeEditAboutMe)).setText("likes hiking");
        int comedy = 0;
        while (!((Interests.InterestItem) interests.getAdapter().getItem(comedy)).getName().equals("Comedy"))
            comedy++;
        interests.performItemClick(interests.getAdapter().getView(comedy, null, interests), comedy, comedy);
        main.findViewById(R.id.btnMeEditSave).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.lvMeEditInterests) == null);

        assertEquals("likes hiking", ServerRequestHandler.getUserProfileResponse(token).getAboutme());
        assertEquals("2", ServerRequestHandler.getUserProfileResponse(token).getInterestlist());
    }
}
