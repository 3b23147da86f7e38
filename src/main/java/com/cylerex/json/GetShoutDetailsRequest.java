/*
 * Sends one shout id. The field is named shoutoutid, but getJSON and setJSON both use the key
 * shoutid, while getString labels it shoutoutid. The operation code is shared with
 * GetShoutDetailsResponse.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShoutDetailsRequest implements FcsCommand {
	private String shoutoutid;

	public String getShoutoutid() {
		return shoutoutid;
	}

	public void setShoutoutid(String shoutoutid) {
		this.shoutoutid = shoutoutid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("shoutid", getShoutoutid());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// Must match the key getJSON writes. Reading shoutoutid here would fail on every round
			// trip.
			setShoutoutid(jo.getString("shoutid"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetShoutDetailsRequest,shoutoutid:" + getShoutoutid();
	}

	@Override
	public String getOptCode() {
		return GET_SHOUT_DETAIL_OPT_CODE;
	}

}
