/*
 * Holds a result code and a raw blocklist JSONArray, written and read under the keys result and
 * blocklist, for the operation code it shares with GetBlockUserListRequest.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBlockUserListResponse implements FcsCommand {
	private int result;
	private JSONArray blocklist;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public JSONArray getBlocklist() {
		return blocklist;
	}

	public void setBlocklist(JSONArray blocklist) {
		this.blocklist = blocklist;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("blocklist", getBlocklist());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// getJSONArray throws when blocklist is absent or not an array. The catch then returns
			// true, though result has already been updated.
			setBlocklist(jo.getJSONArray("blocklist"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		// Concatenating the JSONArray embeds its JSON text, and a null list prints as null.
		return "Cmd:GetBlockUserListResponse"
				+ ",result:" + getResult()
				+ ",blocklist:" + getBlocklist();
	}

	@Override
	public String getOptCode() {
		return BLOCK_USER_LIST_OPT_CODE;
	}

}
