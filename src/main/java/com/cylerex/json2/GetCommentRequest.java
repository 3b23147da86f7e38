/*
 * Request for comments on a shout, identified by a long shoutid plus an int rid, written and read
 * as a JSON object with those two keys.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * rid 0 asks for all comments of the shout.
 */
public class GetCommentRequest implements FcsCommand {
    private long shoutid;
    private int rid;

    public long getShoutid() {
        return shoutid;
    }

    public void setShoutid(long shoutid) {
        this.shoutid = shoutid;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("shoutid", getShoutid());
        jo.put("rid", getRid());
        return jo.toString();
    }

    /**
     * Both keys are required; if "rid" is missing, true is returned while shoutid already holds
     * the new value.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setShoutid(jo.getLong("shoutid"));
            setRid(jo.getInt("rid"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    /**
     * Log form, e.g. shoutid 42 and rid 0 give "Cmd:GetCommentRequest,shoutid:42,rid:0".
     */
    @Override
    public String getString() {
        return "Cmd:GetCommentRequest," + "shoutid:" + shoutid + ","
                + "rid:" + rid;
    }

    @Override
    public String getOptCode() {
        return GET_COMMENT_OPT_CODE;
    }
}
