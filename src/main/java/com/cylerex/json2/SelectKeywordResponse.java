/*
 * Reply holding a result code and the keyword array as an org.json JSONArray. getJSON writes both,
 * setJSON reads both, and getString and printJSONArray render the array as text.
 */
package com.cylerex.json2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the "keywordlist" entries as sent by the server. With no list only the result is written.
 */
public class SelectKeywordResponse implements FcsCommand {
    private int result;
    /**
     * Held by reference as given, so later changes to the caller's JSONArray show up here.
     */
    private JSONArray keywordlist = null;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public JSONArray getKeywordlist() {
        return keywordlist;
    }

    public void setKeywordlist(JSONArray keywordlist) {
        this.keywordlist = keywordlist;
    }

    // the keyword list as a string
    public String printJSONArray() {
        // String.valueOf turns an unset list into the text "null".
        return String.valueOf(keywordlist);
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("result", getResult());
        jo.put("keywordlist", keywordlist);
        return jo.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setResult(jo.getInt("result"));
            // "keywordlist" is required here: a reply carrying only a result, as getJSON writes
            // when the list is null, sets result and then returns true.
            setKeywordlist(jo.getJSONArray("keywordlist"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:SelectKeywordResponse,result:" + getResult() + ",keywordlist:" + keywordlist;
    }

    @Override
    public String getOptCode() {
        return SELECT_KEYWORD_OPT_CODE;
    }
}
