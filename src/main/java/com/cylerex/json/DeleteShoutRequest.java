/*
 * Names one shout to delete; the id is kept as a string and sent under the key "shoutid", whereas
 * EditShoutRequest holds its id as a long.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteShoutRequest implements FcsCommand {
	private String shoutedid;

	public String getShoutedid() {
		return shoutedid;
	}

	public void setShoutedid(String shoutedid) {
		this.shoutedid = shoutedid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("shoutid", getShoutedid());
		return jo.toString();
	}

	/**
	 * Returns false when "shoutid" is read and true on a JSONException, which keeps the previous
	 * id.
	 */
	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setShoutedid(jo.getString("shoutid"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:DeleteShoutRequest,shoutedid:" + getShoutedid();
	}

	@Override
	public String getOptCode() {
		return DELETE_SHOUT_OPT_CODE;
	}

}
