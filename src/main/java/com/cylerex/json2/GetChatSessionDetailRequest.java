/*
 * Request for the details of one chat session, identified by csid and written and read as {"csid":
 * n}, sharing Get_Chatsession_Detail_OPT_CODE with its response.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChatSessionDetailRequest implements FcsCommand {
    private int csid;

    public int getCsid() {
        return csid;
    }

    public void setCsid(int csid) {
        this.csid = csid;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("csid", getCsid());
        return jo.toString();
    }

    /**
     * Returns true on text that is not a JSON object or lacks "csid", leaving csid as it was.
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
        return "Cmd:GetChatSessionDetailRequest," + "csid:" + csid;
    }

    @Override
    public String getOptCode() {
        return Get_Chatsession_Detail_OPT_CODE;
    }
}
