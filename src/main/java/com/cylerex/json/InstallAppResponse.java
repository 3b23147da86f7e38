/*
 * Carries a result code and an integer iaid for the INSTALL_APP operation code, converting both to
 * and from JSON under keys that match the field names.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallAppResponse implements FcsCommand {
	private int result;
	private int iaid;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getIaid() {
		return iaid;
	}

	public void setIaid(int iaid) {
		this.iaid = iaid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("iaid", getIaid());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// iaid is required too. When it is absent, result has already been replaced and true
			// is returned.
			setIaid(jo.getInt("iaid"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:InstallAppResponse"
				+ ",result:" + getResult()
				+ ",iaid:" + getIaid();
	}

	@Override
	public String getOptCode() {
		return INSTALL_APP;
	}

}
