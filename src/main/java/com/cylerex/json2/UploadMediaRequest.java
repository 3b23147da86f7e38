/*
 * Names the session csid and the message mid that uploaded media belong to. Only these two go into
 * the JSON and the log string, while mediaid is kept beside them without being serialized.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mediaid holds local file paths; FcsChatApi sends the files after the JSON, not in it.
 */
public class UploadMediaRequest implements FcsCommand {
    private int csid;
    private long mid;
    /**
     * setJSON never sets this array, so a request rebuilt from JSON keeps whatever mediaid was set
     * before, which is null on a new object.
     */
    private String[] mediaid;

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

    public String[] getMediaid() {
        return mediaid;
    }

    public void setMediaid(String[] mediaid) {
        this.mediaid = mediaid;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("csid", getCsid());
        jo.put("mid", getMid());
        return jo.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            // A failure on csid leaves mid untouched; a failure on mid keeps the new csid.
            setCsid(jo.getInt("csid"));
            setMid(jo.getLong("mid"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:UploadMediaRequest," + "csid:" + csid + ","
                + "mid:" + mid;
    }

    @Override
    public String getOptCode() {
        return Upload_Media_Request_OPT_CODE;
    }
}
