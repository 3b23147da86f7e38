/*
 * Wraps an msisdn string as {msisdn} for GET_POINT_OPT_CODE, the code GetPointRedemptionResponse
 * also returns, and setJSON reads the same key back.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPointRedemptionRequest implements FcsCommand {
	private String msisdn;

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("msisdn", getMsisdn());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// Any JSONException, whether from bad syntax or a missing msisdn, becomes a true
			// return with the field unchanged.
			setMsisdn(jo.getString("msisdn"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetPointRedemptionRequest,msisdn:" + getMsisdn();
	}

	@Override
	public String getOptCode() {
		return GET_POINT_OPT_CODE;
	}

}
