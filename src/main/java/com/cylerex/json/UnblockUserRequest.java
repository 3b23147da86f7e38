/*
 * Carries one friend id under the JSON key "friendid" for an unblock request. friendidlist is held
 * only in memory: getJSON, setJSON and getString never touch it, so a parsed object keeps whatever
 * list was set before.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * friendidlist is not sent: FcsApi.performMultipleUnblockUser sends one request per id.
 */
public class UnblockUserRequest implements FcsCommand {
	private String friendid;
	private String[] friendidlist;

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public String[] getFriendidlist() {
		return friendidlist;
	}

	public void setFriendidlist(String[] friendidlist) {
		this.friendidlist = friendidlist;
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
			// A missing friendid throws JSONException, so setJSON returns true and the old
			// friendid stays.
			setFriendid(jo.getString("friendid"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:UnblockUserRequest,friendid:" + getFriendid();
	}

	@Override
	public String getOptCode() {
		return UNBLOCK_USER_OPT_CODE;
	}

}
