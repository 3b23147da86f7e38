package com.cylerex;

import static org.junit.Assert.assertEquals;

import com.cylerex.json.FindFriendsFilter;
import com.cylerex.json.FindFriendsRequest;
import com.cylerex.json.LastSyncUpdateRequest;
import com.cylerex.json.SignInRequest;
import com.cylerex.json2.MessageSubmitRequest;
import com.cylerex.model.Normal;

import org.json.JSONObject;
import org.junit.Test;

public class RequestJsonTest {

    @Test
    public void signInSendsCredentialsAndDevice() {
        SignInRequest req = new SignInRequest();
        req.setUserid("ann@example.com");
        req.setPwd("secret");
        req.setApptype(1);
        req.setGcmid("123");
        req.setIaid(7);
        JSONObject jo = new JSONObject(req.getJSON());
        assertEquals("ann@example.com", jo.getString("email"));
        assertEquals("secret", jo.getString("pwd"));
        assertEquals(1, jo.getInt("apptype"));
        assertEquals("123", jo.getString("deviceid"));
        assertEquals(7, jo.getInt("iaid"));
        assertEquals("signin", req.getOptCode());
    }

    @Test
    public void searchSendsPositionPageAndFilter() {
        FindFriendsRequest req = new FindFriendsRequest();
        req.setGpslat(3.5);
        req.setGpslog(101.25);
        req.setRecord_index(20);
        req.setFilter(new FindFriendsFilter("2", 18, 40, 7500));
        JSONObject jo = new JSONObject(req.getJSON());
        assertEquals(3.5, jo.getDouble("lat"), 0);
        assertEquals(101.25, jo.getDouble("lon"), 0);
        assertEquals(20, jo.getInt("index"));
        assertEquals("2,18,40,7500", jo.getString("filter"));
        assertEquals("Findfriends", req.getOptCode());
    }

    @Test
    public void lastSyncUpdateNestsItsDetail() {
        LastSyncUpdateRequest req = new LastSyncUpdateRequest();
        req.setNickname("Ann");
        req.setIaid(7);
        Normal detail = new Normal();
        detail.setTranType("open");
        req.setRequestDetail(detail);
        JSONObject jo = new JSONObject(req.getJSON());
        assertEquals("Ann", jo.getString("nn"));
        assertEquals("normal", jo.getJSONObject("detail").getString("type"));
        assertEquals("open", jo.getJSONObject("detail").getString("trantype"));
    }

    @Test
    public void chatSendCarriesTheMessageAndItsType() {
        MessageSubmitRequest req = new MessageSubmitRequest();
        req.setCsid(12);
        req.setMessage("hello");
        req.setContent_type(3);
        req.setKeyword("cat");
        req.setLanguage("eng");
        JSONObject jo = new JSONObject(req.getJSON());
        assertEquals(12, jo.getInt("csid"));
        assertEquals("hello", jo.getString("message"));
        assertEquals(3, jo.getInt("content_type"));
        assertEquals("cat", jo.getString("keyword"));
        assertEquals("eng", jo.getString("language"));
        assertEquals("chatsend", req.getOptCode());
    }
}
