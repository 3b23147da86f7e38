package com.ixvobex.chat_and_dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cylerex.json.FcsCommand;
import com.cylerex.json.FindFriendsResponse;
import com.cylerex.json.GetUserProfileResponse;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The account, profile and search calls of ServerRequestHandler against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestHandlerTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String signUp(String email, String nickName, String gender, String birthDate) throws Exception {
        User user = new User();
        user.setEmail(email);
        user.setNickName(nickName);
        user.setGender(gender);
        user.setIntestIn(1);
        user.setBirthDate(birthDate);
        user.setUserCountryCode("MY");
        JSONObject answer = ServerRequestHandler.signUp(user, "secret", 0, "device-" + email);
        assertEquals(FcsCommand.msg_ok, answer.getInt("result"));
        return answer.getString("token");
    }

    @Test
    public void signInChecksThePassword() throws Exception {
        signUp("ann@example.com", "Ann", "F", "1995-05-06");

        assertFalse(ServerRequestHandler.signIn("ann@example.com", "secret", 0).getToken().isEmpty());
        assertEquals(FcsCommand.msg_auth_fail, ServerRequestHandler.signIn("ann@example.com", "wrong", 0).getResult());
    }

    @Test
    public void anUnknownTokenIsRefused() {
        assertEquals(FcsCommand.msg_auth_fail, ServerRequestHandler.getUserProfileResponse("no-such-token").getResult());
    }

    @Test
    public void aProfileUpdateIsReadBack() throws Exception {
        String token = signUp("ann@example.com", "Ann", "F", "1995-05-06");
        User user = new User();
        user.setEmail("ann@example.com");
        user.setNickName("Annie");
        user.setGender("F");
        user.setIntestIn(1);
        user.setBirthDate("1995-05-06");
        user.setAboutMe("likes hiking");
        user.setInterestList(new JSONArray());

        assertEquals(FcsCommand.msg_ok, ServerRequestHandler.updateUserProfile(user, token).getInt("result"));
        GetUserProfileResponse profile = ServerRequestHandler.getUserProfileResponse(token);
        assertEquals("Annie", profile.getNickname());
        assertEquals("likes hiking", profile.getAboutme());
    }

    @Test
    public void aSearchReturnsOnlyTheUsersThatMatchTheFilter() throws Exception {
        String token = signUp("ann@example.com", "Ann", "F", "1995-05-06");
        signUp("bob@example.com", "Bob", "M", "1996-01-01");
        signUp("carl@example.com", "Carl", "M", "1950-01-01");
        signUp("dora@example.com", "Dora", "F", "1996-01-01");

        FindFriendsResponse found = ServerRequestHandler.findAllFrenRequest(token, 0, 0, 0, "M,18,40,0", "");
        assertEquals(1, found.getFriendlist().length());
        assertEquals("Bob", found.getFriendlist().getJSONObject(0).getString("nn"));
    }
}
