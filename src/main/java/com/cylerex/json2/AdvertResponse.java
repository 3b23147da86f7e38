/*
 * Reply to an advert request holding a result code and the advert list as a raw JSONArray, written
 * under "result" and "adslist" and sharing GET_ADVERTS with AdvertRequest.
 */
package com.cylerex.json2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the "adslist" entries as sent by the server. With no list only the result is written.
 */
public class AdvertResponse implements FcsCommand {
    private int result;
    private JSONArray adslist = null;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in later getJSON
     * output.
     */
    public JSONArray getAdslist() {
        return adslist;
    }

    public void setAdslist(JSONArray adslist) {
        this.adslist = adslist;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("result", getResult());
        jo.put("adslist", adslist);
        return jo.toString();
    }

    /**
     * Both keys are required: a missing or non-array "adslist" returns true after result has
     * already been replaced.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setResult(jo.getInt("result"));
            setAdslist(jo.getJSONArray("adslist"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:AdvertResponse,result:" + getResult() + ",adslist:" + adslist;
    }

    @Override
    public String getOptCode() {
        return GET_ADVERTS;
    }
}
