/*
 * Carries an instance id string and a numeric user id for a token check, written to and read from
 * JSON under the keys iaid and uid. getOptCode names the operation tokenvalidation.
 */
package com.cylerex.json;

import org.json.JSONObject;

//{“iaid” :instanceid,”uid” : userid}
public class TokenValidationRequest implements FcsCommand {
    private String iaid = "";
    private int uid = 0;


    public String getIaid() {
        return iaid;
    }

    public void setIaid(String iaid) {
        this.iaid=iaid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid=uid;
    }

    @Override
    public String getJSON() {
        JSONObject jsn = new JSONObject();
        jsn.put("iaid",getIaid());
        jsn.put("uid",getUid());
        return jsn.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        // The JSONObject is built before the try, so malformed text throws out of setJSON. Only a
        // missing or mistyped key is caught, returning true, and in that case iaid may already
        // have been replaced.
        JSONObject jsn = new JSONObject(cmd);
        boolean sts = true;
        try {
            setIaid(jsn.getString("iaid"));
            setUid(jsn.getInt("uid"));
            sts = false;
        } catch (Exception e) {

        }
        return sts;
    }
    @Override
    public String getString() {
        return  "Cmd:"+"Uid" + "=" + getUid() + "," + "Iaid"+ " =" + getIaid();
    }

    @Override
    public String getOptCode() {
        return "tokenvalidation";
    }
}
