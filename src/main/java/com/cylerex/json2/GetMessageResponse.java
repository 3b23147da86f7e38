/*
 * Reply with a result code and a raw JSONArray of messages, written under "result" and "chatslist"
 * and sharing Get_Message_Request_OPT_CODE with GetMessageRequest.
 */
package com.cylerex.json2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the "chatslist" entries as sent by the server. With no list only the result is written.
 */
public class GetMessageResponse implements FcsCommand {
    private int result;
    /**
     * Null until set, so getString prints "chatslist:null" before a list is stored.
     */
    private JSONArray chatslist = null;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns the stored array itself; edits by the caller change later getJSON output.
     */
    public JSONArray getChatslist() {
        return chatslist;
    }

    public void setChatslist(JSONArray chatslist) {
        this.chatslist = chatslist;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("result", getResult());
        jo.put("chatslist", chatslist);
        return jo.toString();
    }

    /**
     * Returns true when "chatslist" is missing or not an array, after result has already been
     * overwritten.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setResult(jo.getInt("result"));
            setChatslist(jo.getJSONArray("chatslist"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:GetMessageResponse,result:" + getResult() + ",chatslist:" + chatslist;
    }

    @Override
    public String getOptCode() {
        return Get_Message_Request_OPT_CODE;
    }
}
