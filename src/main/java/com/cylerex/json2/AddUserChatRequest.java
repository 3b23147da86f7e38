/*
 * Request naming a chat session by csid and the users to add as one uids string, written and read
 * as a JSON object with those two keys; its op code is shared with AddUserChatResponse.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserChatRequest implements FcsCommand {
    private int csid;
    private String uids;

    public int getCsid() {
        return csid;
    }

    public void setCsid(int csid) {
        this.csid = csid;
    }

    public String getUids() {
        return uids;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("csid", getCsid());
        jo.put("uids", getUids());
        return jo.toString();
    }

    /**
     * Returns true on bad JSON or a missing csid or uids; csid is stored before uids is read, so a
     * failure on uids leaves csid already changed.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setCsid(jo.getInt("csid"));
            setUids(jo.getString("uids"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:AddUserChatRequest," + "csid:" + csid + ","
                + "uids:" + uids;
    }

    @Override
    public String getOptCode() {
        return Add_User_Chat_Request_OPT_CODE;
    }
}
