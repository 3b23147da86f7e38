/*
 * Reply to a media upload, holding an integer result and the media string. getJSON writes both,
 * setJSON needs both, and getOptCode shares the constant of UploadMediaRequest.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * media is the token of the stored file.
 */
public class UploadMediaResponse implements FcsCommand {
    private int result;
    private String media;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    @Override
    public String getJSON() {
        JSONObject jo = new JSONObject();
        jo.put("result", getResult());
        // A null media is dropped from the JSON by put, so setJSON on that output sets result,
        // then fails on the missing "media" and returns true.
        jo.put("media", getMedia());
        return jo.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        try {
            JSONObject jo = new JSONObject(cmd);
            setResult(jo.getInt("result"));
            setMedia(jo.getString("media"));
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:UploadMediaResponse," + "result:" + result + ","
                + "media:" + media;
    }

    @Override
    public String getOptCode() {
        return Upload_Media_Request_OPT_CODE;
    }
}
