/*
 * Holds a sign-in outcome (numeric result, token, QR code and user status) and maps it to and from
 * a JSON object with the keys "result", "token", "qrC" and "userstatus". Its fields and JSON
 * format match RegUserResponse; only the getString label and the operation code differ.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInResponse implements FcsCommand {
	private int result;
	private String token;
	private String qrC;
	private int userstatus;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getQrC() {
		return qrC;
	}

	public void setQrC(String qrC) {
		this.qrC = qrC;
	}

	public int getUserstatus() {
		return userstatus;
	}

	public void setUserstatus(int userstatus) {
		this.userstatus = userstatus;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("token", getToken());
		jo.put("qrC", getQrC());
		jo.put("userstatus", getUserstatus());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// Parsing runs in order. If token is missing, result is already set, qrC and
			// userstatus keep their old values, and setJSON returns true.
			setToken(jo.getString("token"));
			setQrC(jo.getString("qrC"));
			setUserstatus(jo.getInt("userstatus"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:SignInResponse"
				+ ",result:" + getResult()
				+ ",token:" + getToken()
				+ ",qrC:" + getQrC()
				+ ",userstatus:" + getUserstatus();
	}

	@Override
	public String getOptCode() {
		return SIGN_IN_OPT_CODE;
	}

}
