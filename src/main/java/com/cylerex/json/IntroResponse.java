/*
 * Holds a numeric result and a message and converts them to and from a JSON object with the keys
 * "result" and "message". setJSON fills the two fields in that order and signals failure by
 * returning true.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app replaces %1% in message with the user's nickname.
 */
public class IntroResponse implements FcsCommand {
	private int result;
	private String message;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("message", getMessage());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// getInt throws JSONException for a missing or non-numeric result, so message keeps
			// its old value and setJSON returns true.
			setResult(jo.getInt("result"));
			setMessage(jo.getString("message"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:IntroResponse"
				+ ",result:" + getResult()
				+ ",message:" + getMessage();
	}

	@Override
	public String getOptCode() {
		return LOVEGURU_INTRO_OPT_CODE;
	}

}
