/*
 * Holds a result code and a total_points count as two integers under keys that match the field
 * names, serialising and parsing them for the operation code it shares with
 * GetCheckPointBalanceDeductRequest.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckPointBalanceDeductResponse implements FcsCommand {
	private int result;
	/**
	 * Stays 0 until a response has been parsed or the setter is called.
	 */
	private int total_points;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getTotal_points() {
		return total_points;
	}

	public void setTotal_points(int total_points) {
		this.total_points = total_points;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("total_points", getTotal_points());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// Both keys are required. A missing total_points returns true after result has already
			// been replaced.
			setTotal_points(jo.getInt("total_points"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetCheckPointBalanceDeductResponse"
				+ ",result:" + getResult()
				+ ",total_points:" + getTotal_points();
	}

	@Override
	public String getOptCode() {
		return Get_Check_Point_Balance_Deduct_OPT_CODE;
	}

}
