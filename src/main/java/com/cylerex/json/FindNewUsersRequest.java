/*
 * Asks the server for users added since a cutoff: the single long lastrequest goes out under the
 * key of the same name, and FIND_NEW_USERS_OPT_CODE selects the call.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for users created after lastrequest (epoch ms).
 */
public class FindNewUsersRequest implements FcsCommand {
	private long lastrequest;

	public long getLastrequest() {
		return lastrequest;
	}

	/**
	 * Defaults to 0, so a request that was never set sends {"lastrequest":0}.
	 */
	public void setLastrequest(long lastrequest) {
		this.lastrequest = lastrequest;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("lastrequest", getLastrequest());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		// Returns false when "lastrequest" reads as a long and true on a JSONException.
		try {
			JSONObject jo = new JSONObject(json);
			setLastrequest(jo.getLong("lastrequest"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:FindNewUsersRequest,lastrequest:" + getLastrequest();
	}

	@Override
	public String getOptCode() {
		return FIND_NEW_USERS_OPT_CODE;
	}

}
