/*
 * Packs a friend id and an integer named common into JSON and reads the same two keys back, for
 * the operation code it shares with GetFriendInterestResponse.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendInterestRequest implements FcsCommand {
	private String friendid;
	/**
	 * Sent as given; an unset value goes out as 0 because getJSON always writes it.
	 */
	private int common;

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public int getCommon() {
		return common;
	}

	public void setCommon(int common) {
		this.common = common;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("friendid", getFriendid());
		jo.put("common", getCommon());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// friendid is required as well as common. Without friendid the method returns true,
			// and common keeps its old value.
			setFriendid(jo.getString("friendid"));
			setCommon(jo.getInt("common"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetFriendInterestRequest"
				+ ",friendid:" + getFriendid()
				+ ",common:" + getCommon();
	}

	@Override
	public String getOptCode() {
		return GET_FRIEND_INTEREST_OPT_CODE;
	}

}
