/*
 * A request message carrying one pid string, serialised as {"pid": ...} by getJSON and read back
 * by setJSON, which returns true on failure and false on success.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPaymentIdRequest implements FcsCommand {

    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOptCode() {
        return "getpaymentid";
    }

    public String getJSON() {

        JSONObject jsonobj = new JSONObject();
        // A null pid makes put drop the key, giving {}. setJSON then rejects that text because
        // getString("pid") throws.
        jsonobj.put("pid", this.getPid());

        return jsonobj.toString();

    }

    @Override
    public boolean setJSON(String incarg) {
        JSONObject jsonobj;
        boolean error = true;/*
         * init to true. if any exceptions are caught, send error
         */
        try {

            jsonobj = new JSONObject(incarg);
            this.setPid(jsonobj.getString("pid"));
            error = false;

        } catch (JSONException e) {

            error = true;
        }

        return error;
    }

    @Override
    public String getString() {
        return "Cmd:GetPaymentIdRequest,"
                + "pid:" + this.getPid();
    }

}
