/*
 * Sends a QR code string under the short key qrC, written by getJSON and read by setJSON, for
 * GET_USER_PROFILE_BY_QR_CODE_OPT_CODE.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserProfileByQRCodeRequest implements FcsCommand {
	private String qrcode;

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("qrC", getQrcode());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// The key is qrC with a capital C. JSON keys are case-sensitive, so qrc would not
			// match.
			setQrcode(jo.getString("qrC"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetUserProfileByQRCodeRequest,qrcode:" + getQrcode();
	}

	@Override
	public String getOptCode() {
		return GET_USER_PROFILE_BY_QR_CODE_OPT_CODE;
	}

}
