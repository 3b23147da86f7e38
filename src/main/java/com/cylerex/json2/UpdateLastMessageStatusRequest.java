/*
 * Command with a message id mid (long), a session csid and an integer status. getJSON writes the
 * three keys, setJSON reads them under the same names, and getOptCode returns the constant its
 * response also returns.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLastMessageStatusRequest implements FcsCommand {
    private long mid;
    private int csid;
    private int status;

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public int getCsid() {
        return csid;
    }

    public void setCsid(int csid) {
        this.csid = csid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("mid", getMid());
        jo.put("csid", getCsid());
        jo.put("status", getStatus());
        return jo.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            // Read in the order mid, csid, status; a missing or non-numeric key ends parsing with
            // true and leaves the earlier fields already changed.
            setMid(jo.getLong("mid"));
            setCsid(jo.getInt("csid"));
            setStatus(jo.getInt("status"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:UpdateLastMessageStatusRequest," + "mid:" + mid + ","
                + "csid:" + csid + ","
                + "status:" + status;
    }

    @Override
    public String getOptCode() {
        return Update_Last_Message_Status_Request_Request_OPT_CODE;
    }
}
