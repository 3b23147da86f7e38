/*
 * Carries one friend id as a one-key JSON object, built by getJSON and read back by setJSON, under
 * the operation code it shares with FriendDetailsResponse.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendDetailsRequest implements FcsCommand {
	private String friendid;

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("friendid", getFriendid());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setFriendid(jo.getString("friendid"));
			// Returns false on success. True means the text was not JSON or had no friendid, and
			// the field then keeps its old value.
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:FriendDetailsRequest,friendid:" + getFriendid();
	}

	@Override
	public String getOptCode() {
		return FREN_DETAIL_OPT_CODE;
	}

}
