/*
 * Reply with a result code and the session list as a raw JSONArray, written under "result" and
 * "chatsessionlist" and sharing its op code with GetChatSessionListRequest.
 */
package com.cylerex.json2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the "chatsessionlist" entries as sent by the server. With no list only the result is written.
 */
public class GetChatSessionListResponse implements FcsCommand {
    private int result;
    /**
     * Null until set, unlike the unread-message replies whose lists start as an empty array.
     */
    private JSONArray chatsessionlist = null;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns the stored array itself, so the caller's edits change what getJSON writes later.
     */
    public JSONArray getChatsessionlist() {
        return chatsessionlist;
    }

    public void setChatsessionlist(JSONArray chatsessionlist) {
        this.chatsessionlist = chatsessionlist;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("result", getResult());
        jo.put("chatsessionlist", chatsessionlist);
        return jo.toString();
    }

    /**
     * Returns true when the list key is missing or not an array, but result is replaced first.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setResult(jo.getInt("result"));
            setChatsessionlist(jo.getJSONArray("chatsessionlist"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:GetChatSessionListResponse,result:" + getResult() + ",chatsessionlist:" + chatsessionlist;
    }

    @Override
    public String getOptCode() {
        return Get_Chat_Session_List_OPT_CODE;
    }
}
