/*
 * Wraps a language id under languageid for the user-profile operation code, and the same key is
 * both serialised and parsed.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserProfileRequest implements FcsCommand {
	private String languageid;

	public String getLanguageid() {
		return languageid;
	}

	public void setLanguageid(String languageid) {
		this.languageid = languageid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("languageid", getLanguageid());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// Returns false once languageid is read. A JSONException from bad text or a missing
			// key gives true and keeps the old value.
			setLanguageid(jo.getString("languageid"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetUserProfileRequest,languageid:" + getLanguageid();
	}

	@Override
	public String getOptCode() {
		return GET_USER_PROFILE_OPT_CODE;
	}

}
