/*
 * Command naming a shout, an rid and a type. getJSON writes the three values under "shoutid",
 * "rid" and "type", and setJSON reads the same keys back, so feeding getJSON output to setJSON
 * restores all three.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * type 1 like, 2 hug.
 */
public class LikeOrHugRequest implements FcsCommand {
    private long shoutid;
    private long rid;
    private int type;

    public long getShoutid() {
        return shoutid;
    }

    public void setShoutid(long shoutid) {
        this.shoutid = shoutid;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("shoutid", getShoutid());
        jo.put("rid", getRid());
        jo.put("type", getType());
        return jo.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        try {
            // Keys are read in order, so if "rid" or "type" is missing or not a number, the fields
            // set before it keep their new values while the call still returns true.
            JSONObject jo = new JSONObject(cmd);
            setShoutid(jo.getLong("shoutid"));
            setRid(jo.getLong("rid"));
            setType(jo.getInt("type"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:LikeOrHugRequest," + "shoutid:" + shoutid + ","
                + "rid:" + rid + ","
                + "type:" + type;
    }

    @Override
    public String getOptCode() {
        return Like_OR_Hug_OPT_CODE;
    }
}
