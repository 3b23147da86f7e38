/*
 * Reply to an insert-comment request with a result code and a long rid, written and read under
 * "result" and "rid" and sharing INSERT_COMMENT_OPT_CODE with the request.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertCommentResponse implements FcsCommand {
    private int result;
    private long rid;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("result", getResult());
        jo.put("rid", getRid());
        return jo.toString();
    }

    /**
     * Both keys are required; a missing "rid" returns true after result has already been set.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setResult(jo.getInt("result"));
            setRid(jo.getLong("rid"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    /**
     * Log form, e.g. result 0 and rid 7 give "Cmd:InsertCommentResponse,result:0,rid:7".
     */
    @Override
    public String getString() {
        return "Cmd:InsertCommentResponse," + "result:" + result + ","
                + "rid:" + rid;
    }

    @Override
    public String getOptCode() {
        return INSERT_COMMENT_OPT_CODE;
    }
}
