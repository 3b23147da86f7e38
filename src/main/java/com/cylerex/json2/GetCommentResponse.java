/*
 * Reply carrying a result code and the comments as a raw JSONArray, written under "result" and
 * "commentlists" and sharing GET_COMMENT_OPT_CODE with GetCommentRequest.
 */
package com.cylerex.json2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the "commentlists" entries as sent by the server. With no list only the result is written.
 */
public class GetCommentResponse implements FcsCommand {
    private int result;
    /**
     * Null until set, so getString shows "commentlists:null" before a list is stored.
     */
    private JSONArray commentlists = null;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Hands out the stored array, not a copy; edits by the caller show in later output.
     */
    public JSONArray getCommentlists() {
        return commentlists;
    }

    public void setCommentlists(JSONArray commentlists) {
        this.commentlists = commentlists;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("result", getResult());
        jo.put("commentlists", commentlists);
        return jo.toString();
    }

    /**
     * A missing or non-array "commentlists" returns true, yet result has already been replaced by
     * then.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setResult(jo.getInt("result"));
            setCommentlists(jo.getJSONArray("commentlists"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:GetCommentResponse,result:" + getResult() + ",commentlists:" + commentlists;
    }

    @Override
    public String getOptCode() {
        return GET_COMMENT_OPT_CODE;
    }
}
