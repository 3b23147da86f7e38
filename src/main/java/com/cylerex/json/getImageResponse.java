/*
 * Holds a reply's result code and image token and converts them to and from a JSON object with
 * keys "result" and "iToken", plus a one-line log string.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class getImageResponse implements FcsCommand {
	private int result;
	private String iToken;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getiToken() {
		return iToken;
	}

	public void setiToken(String iToken) {
		this.iToken = iToken;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		// put removes a key given null, so an unset token leaves only "result" in the output.
		jo.put("iToken", getiToken());
		return jo.toString();
	}

	/**
	 * False means parsed and true means bad JSON or a missing key; result is stored before iToken
	 * is read, so a failure on iToken keeps the new result.
	 */
	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			setiToken(jo.getString("iToken"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:getImageResponse"
				+ ",result:" + getResult()
				+ ",iToken:" + getiToken();
	}

	@Override
	public String getOptCode() {
		return IMAGETOKEN_OPT_CODE;
	}

}
