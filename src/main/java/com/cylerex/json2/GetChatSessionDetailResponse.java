/*
 * Reply describing one chat session, with a result code, csid, last message id and several text
 * fields, converted to and from a flat JSON object and printed as a log line. getJSON and setJSON
 * use the same eight keys, so text written by one parses back with the other as long as no string
 * field is null. Its op code matches GetChatSessionDetailRequest.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The key "lastunreadmesssage" (three s) is the one the chat-session list uses too.
 */
public class GetChatSessionDetailResponse implements FcsCommand {
    private int result;
    private int csid;
    private long lastmsgid;
    /**
     * String fields start as "" so getJSON writes every key before any setter runs.
     */
    private String lastunreadmessage = "";
    private String datecreated = "";
    private String name = "";
    private String friendid = "";
    private String chatsessiontoken = "";

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCsid() {
        return csid;
    }

    public void setCsid(int csid) {
        this.csid = csid;
    }

    public long getLastmsgid() {
        return lastmsgid;
    }

    public void setLastmsgid(long lastmsgid) {
        this.lastmsgid = lastmsgid;
    }

    public String getLastunreadmessage() {
        return lastunreadmessage;
    }

    /**
     * Passing null here, or to any other string setter, makes getJSON omit that key because put
     * removes a key given null; setJSON on that output then returns true.
     */
    public void setLastunreadmessage(String lastunreadmessage) {
        this.lastunreadmessage = lastunreadmessage;
    }

    public String getDatecreated() {
        return datecreated;
    }

    public void setDatecreated(String datecreated) {
        this.datecreated = datecreated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getChatsessiontoken() {
        return chatsessiontoken;
    }

    public void setChatsessiontoken(String chatsessiontoken) {
        this.chatsessiontoken = chatsessiontoken;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("result", getResult());
        jo.put("csid", getCsid());
        jo.put("lastmsgid", getLastmsgid());
        // Changing this key means changing the matching getString call in setJSON as well, or text
        // from getJSON no longer parses back.
        jo.put("lastunreadmesssage", getLastunreadmessage());
        jo.put("datecreated", getDatecreated());
        jo.put("name", getName());
        jo.put("friendid", getFriendid());
        jo.put("chatsessiontoken", getChatsessiontoken());
        return jo.toString();
    }

    /**
     * All eight keys are required and read in order, so if for example "name" is missing, result
     * through datecreated already hold the new values while name, friendid and chatsessiontoken
     * keep the old ones, and true is returned.
     */
    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setResult(jo.getInt("result"));
            setCsid(jo.getInt("csid"));
            setLastmsgid(jo.getLong("lastmsgid"));
            setLastunreadmessage(jo.getString("lastunreadmesssage"));
            setDatecreated(jo.getString("datecreated"));
            setName(jo.getString("name"));
            setFriendid(jo.getString("friendid"));
            setChatsessiontoken(jo.getString("chatsessiontoken"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:GetChatSessionDetailResponse," + "result:" + result + ","
                + "csid:" + csid + ","
                + "lastmsgid:" + lastmsgid + ","
                + "lastunreadmessage:" + lastunreadmessage + ","
                + "datecreated:" + datecreated + ","
                + "name:" + name + ","
                + "friendid:" + friendid + ","
                + "chatsessiontoken:" + chatsessiontoken;
    }

    @Override
    public String getOptCode() {
        return Get_Chatsession_Detail_OPT_CODE;
    }
}
