/*
 * Describes an edit to an existing shout: its numeric id and new text go into the JSON body, and
 * FcsApi.performEditShout hands photoid to send as files that follow that JSON.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new photo (a local file path) is sent as a file after the JSON, not in it.
 */
public class EditShoutRequest implements FcsCommand {
	private long shoutid;
	private String shoutText;
	/**
	 * When this is null, send takes its plain JSON path; when it is set, each path must end in
	 * png, jpg or mp4.
	 */
	private String[] photoid;

	public long getShoutid() {
		return shoutid;
	}

	public void setShoutid(long shoutid) {
		this.shoutid = shoutid;
	}

	public String getShoutText() {
		return shoutText;
	}

	public void setShoutText(String shoutText) {
		this.shoutText = shoutText;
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
		jo.put("shoutid", getShoutid());
		jo.put("shouttext", getShoutText());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// Reads "shoutid" first, so input with a bad "shouttext" still changes the id before
			// true is returned.
			setShoutid(jo.getLong("shoutid"));
			setShoutText(jo.getString("shouttext"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:EditShoutRequest"
				+ ",shoutid:" + getShoutid()
				+ ",shoutText:" + getShoutText();
	}

	@Override
	public String getOptCode() {
		return EDIT_SHOUT_OPT_CODE;
	}

}
