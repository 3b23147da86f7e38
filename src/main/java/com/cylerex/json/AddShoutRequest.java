/*
 * Builds the JSON part of a new shout: only the text and the reference id go into the body, under
 * the keys "shouttext" and "refid". FcsApi.performAddShout passes photoid separately as the list
 * of files that follow the JSON.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The photo (a local file path) is sent as a file after the JSON, not in it.
 */
public class AddShoutRequest implements FcsCommand {
	private String shouttext;
	private String refId;
	/**
	 * Local file paths; each must end in png, jpg or mp4, or FcsApi's send fails before any
	 * request is made.
	 */
	private String[] photoid;

	public String getShouttext() {
		return shouttext;
	}

	public void setShouttext(String shouttext) {
		this.shouttext = shouttext;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String[] getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String[] photoid) {
		this.photoid = photoid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("shouttext", getShouttext());
		jo.put("refid", getRefId());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setShouttext(jo.getString("shouttext"));
			setRefId(jo.getString("refid"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:AddShoutRequest"
				+ ",shouttext:" + getShouttext()
				+ ",refId:" + getRefId();
	}

	@Override
	public String getOptCode() {
		return ADD_SHOUT_OPT_CODE;
	}

}
