/*
 * Carries a result code and the interests string for the operation code it shares with
 * GetFriendInterestRequest. This class passes interests through as one string and never splits it.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * interests is a comma list of interestnameids.
 */
public class GetFriendInterestResponse implements FcsCommand {
	private int result;
	private String interests;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("interests", getInterests());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// A response without interests returns true after result has already been replaced. A
			// null interests is dropped by getJSON, so such output cannot be parsed back.
			setInterests(jo.getString("interests"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetFriendInterestResponse"
				+ ",result:" + getResult()
				+ ",interests:" + getInterests();
	}

	@Override
	public String getOptCode() {
		return GET_FRIEND_INTEREST_OPT_CODE;
	}

}
