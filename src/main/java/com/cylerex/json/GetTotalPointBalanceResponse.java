/*
 * A response holding a result code and a point total, converted to and from JSON with org.json.
 * getJSON leaves total_points out when the result equals the inherited msg_no_record_found
 * constant. setJSON tolerates that by reading the total with optInt.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTotalPointBalanceResponse implements FcsCommand {

    private int result;
    private int total_points;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getTotal_points() {
        return total_points;
    }

    public void setTotal_points(int total_points) {
        this.total_points = total_points;
    }

    public String getOptCode() {
        return Get_Total_Point_Balance_OPT_CODE;
    }

    public String getJSON() {

        JSONObject jobj = new JSONObject();
        // Example: result 1 with 250 points gives both result and total_points. A no-record result
        // gives only result, and a later setJSON on that text sets total_points to 0.
        if (this.getResult() != msg_no_record_found) {
            jobj.put("result", this.getResult());
            jobj.put("total_points", this.getTotal_points());
            return jobj.toString();
        } else {
            jobj.put("result", this.getResult());
            return jobj.toString();
        }
    }

    /**
     * Returns true on failure. total_points may be absent, as in a result-6 message; it is then 0.
     */
    @Override
    public boolean setJSON(String incarg) {

        boolean error = true;/*
         * init to true. if any exceptions are caught, send error
         */
        JSONObject jsonobj;
        try {
            jsonobj = new JSONObject(incarg);
            // result is mandatory. A message without it returns true and leaves both fields
            // unchanged, because getInt throws before either setter runs.
            this.setResult(jsonobj.getInt("result"));
            this.setTotal_points(jsonobj.optInt("total_points"));
            error = false;

        } catch (JSONException e) {

            error = true;
        }
        return error;
    }

    @Override
    public String getString() {
        return "Cmd:GetPointRedemptionResponse,"
                + "result:" + this.getResult() + ","
                + "total_points:" + this.getTotal_points();
    }

}
