/*
 * Builds the shout-list query from a friend id, a last seen shout id, a fetch type and a gender
 * preference. The field names differ from the wire keys: lastshoutoutid is sent as lastshoutid,
 * fetchType as fetchtype and genderPref as genderpref. getJSON and setJSON must keep the same
 * mapping. The operation code is shared with GetShoutListResponse.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An empty friendid asks for the feed. fetchtype 2 asks for shouts newer than lastshoutid, 1 for
 * older ones. genderpref 0 means any, 1 male and 2 female posters.
 */
public class GetShoutListRequest implements FcsCommand {
	private String friendid;
	private String lastshoutoutid;
	/**
	 * Both ints start at 0 until set, so an unset genderPref asks for any poster and an unset
	 * fetchType is sent as 0.
	 */
	private int fetchType;
	private int genderPref;

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public String getLastshoutoutid() {
		return lastshoutoutid;
	}

	public void setLastshoutoutid(String lastshoutoutid) {
		this.lastshoutoutid = lastshoutoutid;
	}

	public int getFetchType() {
		return fetchType;
	}

	public void setFetchType(int fetchType) {
		this.fetchType = fetchType;
	}

	public int getGenderPref() {
		return genderPref;
	}

	public void setGenderPref(int genderPref) {
		this.genderPref = genderPref;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("friendid", getFriendid());
		jo.put("lastshoutid", getLastshoutoutid());
		jo.put("fetchtype", getFetchType());
		jo.put("genderpref", getGenderPref());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// Both string keys are required here. Because put drops nulls, an object built with a
			// null friendid or lastshoutoutid cannot be parsed back, while an empty string
			// survives the round trip.
			setFriendid(jo.getString("friendid"));
			setLastshoutoutid(jo.getString("lastshoutid"));
			setFetchType(jo.getInt("fetchtype"));
			setGenderPref(jo.getInt("genderpref"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetShoutListRequest"
				+ ",friendid:" + getFriendid()
				+ ",lastshoutoutid:" + getLastshoutoutid()
				+ ",fetchType:" + getFetchType()
				+ ",genderPref:" + getGenderPref();
	}

	@Override
	public String getOptCode() {
		return GET_SHOUT_LIST_OPT_CODE;
	}

}
