/*
 * Holds a result code and the interestlist array, converted to and from JSON under the same key
 * names they have as fields. setJSON replaces both fields and returns false on success, and
 * getJSON re-serialises whatever array is currently held.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * interestlist entries ({interestid, interest, interestnameid, interestname}) are kept as sent.
 */
public class GetAllInterestDetailResponse implements FcsCommand {
	private int result;
	private JSONArray interestlist;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public JSONArray getInterestlist() {
		return interestlist;
	}

	public void setInterestlist(JSONArray interestlist) {
		this.interestlist = interestlist;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("interestlist", getInterestlist());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// If interestlist is missing or not an array, result has already been overwritten and
			// the method returns true.
			setInterestlist(jo.getJSONArray("interestlist"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetAllInterestDetailResponse"
				+ ",result:" + getResult()
				+ ",interestlist:" + getInterestlist();
	}

	@Override
	public String getOptCode() {
		return GET_ALL_INTEREST_DETAIL_OPT_CODE;
	}

}
