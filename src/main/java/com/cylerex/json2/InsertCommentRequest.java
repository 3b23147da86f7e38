/*
 * Request to add a response to a shout, carrying the shout id, a response type, optional text and
 * an rid, written and read as a JSON object with keys "shoutid", "resp_type", "resp_text" and
 * "rid".
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * resp_type: 1 comment, 2/3 like/hug the shout, 4/5 like/hug the comment rid.
 */
public class InsertCommentRequest implements FcsCommand {
    private long shoutid;
    private int resp_type;
    private String resp_text;
    private long rid;

    public long getShoutid() {
        return shoutid;
    }

    public void setShoutid(long shoutid) {
        this.shoutid = shoutid;
    }

    public int getResp_type() {
        return resp_type;
    }

    public void setResp_type(int resp_type) {
        this.resp_type = resp_type;
    }

    public String getResp_text() {
        return resp_text;
    }

    public void setResp_text(String resp_text) {
        this.resp_text = resp_text;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("shoutid", getShoutid());
        jo.put("resp_type", getResp_type());
        // put drops a null resp_text, so the key is absent until text is set; setJSON then reads
        // it back as "".
        jo.put("resp_text", getResp_text());
        jo.put("rid", getRid());
        return jo.toString();
    }

    /**
     * shoutid, resp_type and rid are required and read in that order, while resp_text falls back
     * to "" when missing; if "rid" is absent, true is returned while the earlier fields already
     * hold new values.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setShoutid(jo.getLong("shoutid"));
            setResp_type(jo.getInt("resp_type"));
            setResp_text(jo.optString("resp_text"));
            setRid(jo.getLong("rid"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:InsertCommentRequest," + "shoutid:" + shoutid + ","
                + "resp_type:" + resp_type + ","
                + "resp_text:" + resp_text + ","
                + "rid:" + rid;
    }

    @Override
    public String getOptCode() {
        return INSERT_COMMENT_OPT_CODE;
    }
}
