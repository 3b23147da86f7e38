/*
 * A response pairing a result code with an integer payment id, sharing the opt code "getpaymentid"
 * with GetPaymentIdRequest. getJSON writes paymentid only when it is non-zero. setJSON reads both
 * keys back and returns true on failure and false on success.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPaymentIdResponse implements FcsCommand {

    private int result;
    private int paymentid;

    public int getPaymentid() {
        return paymentid;
    }

    public void setPaymentid(int paymentid) {
        this.paymentid = paymentid;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getOptCode() {
        return "getpaymentid";
    }

    public String getJSON() {

        // Zero is treated as no payment id. For example, result 1 with paymentid 0 gives
        // {"result":1}.
        if (this.getPaymentid() != 0) {
            JSONObject jsonobj = new JSONObject();

            jsonobj.put("result", this.getResult());
            jsonobj.put("paymentid", this.getPaymentid());

            return jsonobj.toString();
        } else {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("result", this.getResult());

            return jsonobj.toString();
        }
    }

    @Override
    public boolean setJSON(String incarg) {
        boolean error = true;/*
         * init to true. if any exceptions are caught, send error
         */

        JSONObject jsonobj;
        try {
            jsonobj = new JSONObject(incarg);

            this.setResult(jsonobj.getInt("result"));
            // paymentid is required here, so parsing a message written with paymentid 0 returns
            // true, although the line above has already set result.
            this.setPaymentid(jsonobj.getInt("paymentid"));
            error = false;

        } catch (JSONException e) {

            error = true;
        }
        return error;
    }

    @Override
    public String getString() {
        return "Cmd:GetPaymentIdResponse,"
                + "result:" + this.getResult() + ","
                + "paymentid:" + this.getPaymentid();
    }

}
