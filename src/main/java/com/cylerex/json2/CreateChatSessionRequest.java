/*
 * Request to open a chat session with a subject, the invited users and a type, turned into a JSON
 * object with keys "subject", "uids" and "type" and parsed back from one.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * uids holds the friend's qrC, or a comma list of them.
 */
public class CreateChatSessionRequest implements FcsCommand {
    private String subject;
    private String uids;
    private int type;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUids() {
        return uids;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        // A null subject or uids is left out of the object by put, so the text carries only the
        // keys that are set.
        jo.put("subject", getSubject());
        jo.put("uids", getUids());
        jo.put("type", getType());
        return jo.toString();
    }

    /**
     * subject is optional and becomes "" when absent; uids and type are required, and a failure on
     * either returns true after the earlier fields are already set.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setSubject(jo.optString("subject"));
            setUids(jo.getString("uids"));
            setType(jo.getInt("type"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:CreateChatSessionRequest," + "subject:" + subject + ","
                + "uids:" + uids + ","
                + "type:" + type;
    }

    @Override
    public String getOptCode() {
        return Create_Chat_Session_OPT_CODE;
    }
}
