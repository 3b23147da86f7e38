/*
 * Carries a result code and a historylist JSONArray between JSON text and Java fields, for the
 * point-history operation code it shares with GetPointHistoryRequest. Entries are never inspected
 * here.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * historylist entries ({phid, point, datecreated}) are kept as sent.
 */
public class GetPointHistoryResponse implements FcsCommand {
	private int result;
	private JSONArray historylist;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public JSONArray getHistorylist() {
		return historylist;
	}

	public void setHistorylist(JSONArray historylist) {
		this.historylist = historylist;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		// put drops a null historylist, so an object whose list was never filled serialises to
		// just the result.
		jo.put("historylist", getHistorylist());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// historylist must exist as an array; otherwise true is returned after result has
			// already changed.
			setHistorylist(jo.getJSONArray("historylist"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetPointHistoryResponse"
				+ ",result:" + getResult()
				+ ",historylist:" + getHistorylist();
	}

	@Override
	public String getOptCode() {
		return GET_POINT_HISTORY_OPT_CODE;
	}

}
