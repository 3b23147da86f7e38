/*
 * Asks for keywords in one language: getJSON writes {"language":...}, and setJSON requires a
 * "language" entry, returning false on success and true otherwise. A null language is dropped by
 * put, so setJSON returns true for that output.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectKeywordRequest implements FcsCommand {
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("language", getLanguage());
        return jo.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setLanguage(jo.getString("language"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:SelectKeywordRequest," + "language:" + language;
    }

    @Override
    public String getOptCode() {
        return SELECT_KEYWORD_OPT_CODE;
    }
}
