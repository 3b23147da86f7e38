/*
 * Request carrying one message id, lastmsgid, written and read as a JSON object with that single
 * key.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllUnreadMessagesRequest implements FcsCommand {
    /**
     * A long, so ids beyond the int range survive the round trip through getLong.
     */
    private long lastmsgid;

    public long getLastmsgid() {
        return lastmsgid;
    }

    public void setLastmsgid(long lastmsgid) {
        this.lastmsgid = lastmsgid;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("lastmsgid", getLastmsgid());
        return jo.toString();
    }

    /**
     * Returns true when the text is not a JSON object or lacks "lastmsgid"; the stored id then
     * keeps its previous value.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setLastmsgid(jo.getLong("lastmsgid"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:GetAllUnreadMessagesRequest," + "lastmsgid:" + lastmsgid;
    }

    @Override
    public String getOptCode() {
        return Get_All_Unread_Messages_Request_OPT_CODE;
    }
}
