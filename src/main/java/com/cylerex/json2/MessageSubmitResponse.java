/*
 * Reply to a message submit, holding a result code, the message id msgid and a datetime value.
 * getJSON and setJSON convert it to and from JSON, and getOptCode returns the same constant as
 * MessageSubmitRequest.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSubmitResponse implements FcsCommand {
    private int result;
    private long msgid;
    private long datetime;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        // a JSON string: callers read it back with getString("result")
        jo.put("result", String.valueOf(getResult()));
        jo.put("msgid", getMsgid());
        jo.put("datetime", getDatetime());
        return jo.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            // org.json's getInt also parses a numeric string, so the quoted "result" that getJSON
            // writes, such as "0", is read back here as the int 0.
            setResult(jo.getInt("result"));
            // Parsing stops at the first missing or non-numeric key, leaving earlier fields
            // updated and returning true.
            setMsgid(jo.getLong("msgid"));
            setDatetime(jo.getLong("datetime"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:MessageSubmitResponse," + "result:" + result + ","
                + "msgid:" + msgid + ","
                + "datetime:" + datetime;
    }

    @Override
    public String getOptCode() {
        return Message_Submit_Request_OPT_CODE;
    }
}
