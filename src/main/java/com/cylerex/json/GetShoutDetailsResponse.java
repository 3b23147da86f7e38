/*
 * Holds a result code and a single shout as a raw JSONObject under the key shout, for the
 * operation code it shares with GetShoutDetailsRequest.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shout is kept as sent, with the same keys as a GetShoutListResponse entry.
 */
public class GetShoutDetailsResponse implements FcsCommand {
	private int result;
	private JSONObject shout;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public JSONObject getShout() {
		return shout;
	}

	public void setShout(JSONObject shout) {
		this.shout = shout;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		// A null shout is dropped, so the output then holds only result.
		jo.put("shout", getShout());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// getJSONObject requires shout to be a nested object. A missing or differently typed
			// value returns true after result has already been set.
			setShout(jo.getJSONObject("shout"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetShoutDetailsResponse"
				+ ",result:" + getResult()
				+ ",shout:" + getShout();
	}

	@Override
	public String getOptCode() {
		return GET_SHOUT_DETAIL_OPT_CODE;
	}

}
