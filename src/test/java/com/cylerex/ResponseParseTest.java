package com.cylerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylerex.json.FindFriendsResponse;
import com.cylerex.json.GetTotalPointBalanceResponse;
import com.cylerex.json.SignInResponse;
import com.cylerex.json2.GetUnreadMessageResponse;
import com.cylerex.json2.MessageSubmitResponse;

import org.json.JSONObject;
import org.junit.Test;

public class ResponseParseTest {

    @Test
    public void signInReadsTokenAndQrCode() {
        SignInResponse rsp = new SignInResponse();
        assertFalse(rsp.setJSON("{\"result\":1,\"token\":\"t-1\",\"qrC\":\"q-1\",\"userstatus\":1}"));
        assertEquals(1, rsp.getResult());
        assertEquals("t-1", rsp.getToken());
        assertEquals("q-1", rsp.getQrC());
    }

    @Test
    public void aRefusalFailsTheParseButKeepsItsResult() {
        SignInResponse rsp = new SignInResponse();
        assertTrue(rsp.setJSON("{\"result\":4}"));
        assertEquals(4, rsp.getResult());

        GetTotalPointBalanceResponse balance = new GetTotalPointBalanceResponse();
        assertTrue(balance.setJSON("{\"result\":6}"));
        assertEquals(6, balance.getResult());
    }

    @Test
    public void aBodyThatIsNoJsonFails() {
        assertTrue(new SignInResponse().setJSON("<html>502</html>"));
        assertTrue(new GetUnreadMessageResponse().setJSON(""));
    }

    @Test
    public void listsAreKeptAsSent() {
        FindFriendsResponse friends = new FindFriendsResponse();
        assertFalse(friends.setJSON("{\"result\":1,\"friendlist\":[{\"qrC\":\"q-2\",\"nn\":\"Bo\",\"age\":30}]}"));
        assertEquals("Bo", friends.getFriendlist().getJSONObject(0).getString("nn"));
        assertEquals(30, friends.getFriendlist().getJSONObject(0).getInt("age"));

        GetUnreadMessageResponse unread = new GetUnreadMessageResponse();
        assertFalse(unread.setJSON("{\"result\":1,\"chatslist\":[{\"csid\":4,\"mid\":9,\"message\":\"hi\"}]}"));
        assertEquals(9, unread.getChatslist().getJSONObject(0).getLong("mid"));
    }

    @Test
    public void chatSendResultReadsBackAsText() {
        MessageSubmitResponse rsp = new MessageSubmitResponse();
        assertFalse(rsp.setJSON("{\"result\":1,\"msgid\":41,\"datetime\":1700000000000}"));
        JSONObject jo = new JSONObject(rsp.getJSON());
        assertEquals("1", jo.getString("result"));
        assertEquals(41, jo.getLong("msgid"));
        assertEquals(1700000000000L, jo.getLong("datetime"));
    }
}
