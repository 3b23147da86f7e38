/*
 * Chat message command for session csid. getJSON writes csid, message, content_type, keyword and
 * language; setJSON requires the first three and falls back for the last two; getString lists all
 * five for logs.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * content_type is the ordinal of the message content type; keyword and language may be left unset.
 */
public class MessageSubmitRequest implements FcsCommand {
    private int csid;
    private String message;
    private int content_type;
    private String keyword;
    private String language;

    public int getCsid() {
        return csid;
    }

    public void setCsid(int csid) {
        this.csid = csid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("csid", getCsid());
        jo.put("message", getMessage());
        jo.put("content_type", getContent_type());
        // JSONObject.put with a null value removes the key, so an unset keyword or language is
        // left out of the JSON.
        jo.put("keyword", getKeyword());
        jo.put("language", getLanguage());
        return jo.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setCsid(jo.getInt("csid"));
            // csid, message and content_type are required: a missing one throws, the method
            // returns true, and any of the three set before it stay changed.
            setMessage(jo.getString("message"));
            setContent_type(jo.getInt("content_type"));
            // optString gives "" for an absent key, so a keyword left null, written by getJSON and
            // read here, ends as "" rather than null; the same holds for language.
            setKeyword(jo.optString("keyword"));
            setLanguage(jo.optString("language"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:MessageSubmitRequest," + "csid:" + csid + ","
                + "message:" + message + ","
                + "content_type:" + content_type + ","
                + "keyword:" + keyword + ","
                + "language:" + language;
    }

    @Override
    public String getOptCode() {
        return Message_Submit_Request_OPT_CODE;
    }
}
