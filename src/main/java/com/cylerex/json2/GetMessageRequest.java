/*
 * Request for messages of one chat session, with csid as an int and mid as a long, written and
 * read as a JSON object with those keys.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages of csid from mid on, mid included.
 */
public class GetMessageRequest implements FcsCommand {
    private int csid;
    private long mid;

    public int getCsid() {
        return csid;
    }

    public void setCsid(int csid) {
        this.csid = csid;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("csid", getCsid());
        jo.put("mid", getMid());
        return jo.toString();
    }

    /**
     * Requires both keys; csid is set before mid is read, so a missing "mid" returns true with
     * csid already changed.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setCsid(jo.getInt("csid"));
            setMid(jo.getLong("mid"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    /**
     * Log form, e.g. csid 3 and mid 100 give "Cmd:GetMessageRequest,csid:3,mid:100".
     */
    @Override
    public String getString() {
        return "Cmd:GetMessageRequest," + "csid:" + csid + ","
                + "mid:" + mid;
    }

    @Override
    public String getOptCode() {
        return Get_Message_Request_OPT_CODE;
    }
}
