/*
 * Sends an msisdn together with a verification_code as two string keys for
 * GET_VERIFIED_POINT_OPT_CODE, the code GetVerifiedPointRedemptionResponse also returns.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifiedPointRedemptionRequest implements FcsCommand {
	private String msisdn;
	private String verification_code;

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getVerification_code() {
		return verification_code;
	}

	public void setVerification_code(String verification_code) {
		this.verification_code = verification_code;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("msisdn", getMsisdn());
		// A null verification code is dropped by put, so the object then carries only msisdn.
		jo.put("verification_code", getVerification_code());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setMsisdn(jo.getString("msisdn"));
			// msisdn is set before verification_code is read, so a missing code leaves the new
			// msisdn in place while true is returned.
			setVerification_code(jo.getString("verification_code"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetVerifiedPointRedemptionRequest"
				+ ",msisdn:" + getMsisdn()
				+ ",verification_code:" + getVerification_code();
	}

	@Override
	public String getOptCode() {
		return GET_VERIFIED_POINT_OPT_CODE;
	}

}
