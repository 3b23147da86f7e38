/*
 * Holds a result code and the nearbylist array exactly as parsed and re-serialises them under the
 * same keys, using the operation code that GetNearbyListRequest also uses.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * nearbylist entries are kept as sent; the caller reads nid, content, distance, start_time,
 * end_time, friendid, Nickname and photosection.
 */
public class GetNearbyListResponse implements FcsCommand {
	private int result;
	private JSONArray nearbylist;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public JSONArray getNearbylist() {
		return nearbylist;
	}

	public void setNearbylist(JSONArray nearbylist) {
		this.nearbylist = nearbylist;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("nearbylist", getNearbylist());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// A missing or non-array nearbylist makes this return true, with result already
			// overwritten and the old list kept.
			setNearbylist(jo.getJSONArray("nearbylist"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		// The list is printed as its full JSON text, so a long list makes a long string.
		return "Cmd:GetNearbyListResponse"
				+ ",result:" + getResult()
				+ ",nearbylist:" + getNearbylist();
	}

	@Override
	public String getOptCode() {
		return GET_NEARBYLIST_OPT_CODE;
	}

}
