/*
 * Reply to an unlike or unhug, holding one integer result. getJSON writes it as {"result":n}, and
 * setJSON returns false once an integer "result" is read and true on a JSONException; getOptCode
 * matches UnlikeOrUnhugRequest.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class UnlikeOrUnhugResponse implements FcsCommand {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("result", getResult());
        return jo.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setResult(jo.getInt("result"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:UnlikeOrUnhugResponse,result:" + getResult();
    }

    @Override
    public String getOptCode() {
        return Unlike_OR_UnHug_OPT_Code;
    }
}
