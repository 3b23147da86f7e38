/*
 * Holds a result code and the shoutlist JSONArray, moving them between JSON text and fields under
 * keys named like the fields, for the operation code it shares with GetShoutListRequest.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * shoutlist entries are kept as sent.
 */
public class GetShoutListResponse implements FcsCommand {
	private int result;
	/**
	 * Null until setJSON or setShoutlist supplies an array.
	 */
	private JSONArray shoutlist;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public JSONArray getShoutlist() {
		return shoutlist;
	}

	public void setShoutlist(JSONArray shoutlist) {
		this.shoutlist = shoutlist;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("shoutlist", getShoutlist());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// A missing or non-array shoutlist returns true, but by then result has already been
			// replaced.
			setShoutlist(jo.getJSONArray("shoutlist"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetShoutListResponse"
				+ ",result:" + getResult()
				+ ",shoutlist:" + getShoutlist();
	}

	@Override
	public String getOptCode() {
		return GET_SHOUT_LIST_OPT_CODE;
	}

}
