/*
 * Holds a result code and a raw buypointlist JSONArray, moved between JSON text and fields under
 * matching keys, for the operation code it shares with GetBuyPointsListRequest.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyPointsListResponse implements FcsCommand {
	private int result;
	private JSONArray buypointlist;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public JSONArray getBuypointlist() {
		return buypointlist;
	}

	public void setBuypointlist(JSONArray buypointlist) {
		this.buypointlist = buypointlist;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		// A null buypointlist is removed by put, so the output then holds only result.
		jo.put("buypointlist", getBuypointlist());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// A missing or non-array buypointlist makes this return true after result has already
			// been replaced.
			setBuypointlist(jo.getJSONArray("buypointlist"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetBuyPointsListResponse"
				+ ",result:" + getResult()
				+ ",buypointlist:" + getBuypointlist();
	}

	@Override
	public String getOptCode() {
		return Get_Buy_Points_List_OPT_CODE;
	}

}
