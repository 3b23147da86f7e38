/*
 * Carries the account id for a password reset. It is sent under the JSON key "email" while the
 * field is named userid, and getString labels it userid. setJSON returns true when the "email" key
 * is missing.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetUserPasswordRequest implements FcsCommand {
	private String userid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("email", getUserid());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setUserid(jo.getString("email"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:ResetUserPasswordRequest,userid:" + getUserid();
	}

	@Override
	public String getOptCode() {
		return RESETUSERPASS_OPT_CODE;
	}

}
