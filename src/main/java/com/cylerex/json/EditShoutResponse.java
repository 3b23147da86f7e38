/*
 * Holds the integer result of an edit-shout call; FcsApi.performEditShout returns this object even
 * if the request fails.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * result is written as a JSON string: the caller reads it with getString.
 */
public class EditShoutResponse implements FcsCommand {
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		// Written as a JSON string, so result 0 serializes to {"result":"0"}.
		jo.put("result", String.valueOf(getResult()));
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// Reads "result" with getInt; returns false on success and true on a JSONException.
			setResult(jo.getInt("result"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:EditShoutResponse,result:" + getResult();
	}

	@Override
	public String getOptCode() {
		return EDIT_SHOUT_OPT_CODE;
	}

}
