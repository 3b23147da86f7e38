/*
 * Request to delete one chat session, serialized as {"csid": n}; csidlist is kept for callers and
 * is not read by getJSON, setJSON or getString.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only csid is sent; FcsChatApi sends one request per entry of csidlist.
 */
public class DeleteChatSessionRequest implements FcsCommand {
    private int csid;
    /**
     * Stored by reference through the setter, not copied, and null until set.
     */
    private int[] csidlist;

    public int getCsid() {
        return csid;
    }

    public void setCsid(int csid) {
        this.csid = csid;
    }

    public int[] getCsidlist() {
        return csidlist;
    }

    public void setCsidlist(int[] csidlist) {
        this.csidlist = csidlist;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("csid", getCsid());
        return jo.toString();
    }

    /**
     * Returns true on bad JSON or a missing csid, leaving csid unchanged in that case; csidlist is
     * untouched either way.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setCsid(jo.getInt("csid"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:DeleteChatSessionRequest," + "csid:" + csid;
    }

    @Override
    public String getOptCode() {
        return Delete_Chat_Session_OPT_CODE;
    }
}
