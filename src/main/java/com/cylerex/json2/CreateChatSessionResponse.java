/*
 * Reply to a create-session request giving a result code and the new session's csid, written under
 * "result" and "csid" and sharing Create_Chat_Session_OPT_CODE with the request.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateChatSessionResponse implements FcsCommand {
    private int result;
    private int csid;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCsid() {
        return csid;
    }

    public void setCsid(int csid) {
        this.csid = csid;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("result", getResult());
        jo.put("csid", getCsid());
        return jo.toString();
    }

    /**
     * Both keys must be present; if "csid" is missing, true is returned but result already holds
     * the parsed value.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setResult(jo.getInt("result"));
            setCsid(jo.getInt("csid"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    /**
     * Log form, e.g. result 0 and csid 12 give "Cmd:CreateChatSessionResponse,result:0,csid:12".
     */
    @Override
    public String getString() {
        return "Cmd:CreateChatSessionResponse," + "result:" + result + ","
                + "csid:" + csid;
    }

    @Override
    public String getOptCode() {
        return Create_Chat_Session_OPT_CODE;
    }
}
