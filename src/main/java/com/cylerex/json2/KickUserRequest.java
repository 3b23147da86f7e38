/*
 * Request naming a chat session by an int csid and one user by a uid string, written and read as a
 * JSON object with those two keys.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class KickUserRequest implements FcsCommand {
    private int csid;
    private String uid;

    public int getCsid() {
        return csid;
    }

    public void setCsid(int csid) {
        this.csid = csid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("csid", getCsid());
        // A null uid is dropped by put, leaving only csid in the output.
        jo.put("uid", getUid());
        return jo.toString();
    }

    /**
     * Returns true on bad JSON or a missing key; csid keeps its new value if only "uid" fails.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setCsid(jo.getInt("csid"));
            setUid(jo.getString("uid"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:KickUserRequest," + "csid:" + csid + ","
                + "uid:" + uid;
    }

    @Override
    public String getOptCode() {
        return Kick_User_Request_OPT_CODE;
    }
}
