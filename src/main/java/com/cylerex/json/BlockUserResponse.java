/*
 * Holds the integer result of a block-user call; FcsApi fills it through setJSON and leaves it at
 * 0 if the request throws.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockUserResponse implements FcsCommand {
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		return jo.toString();
	}

	/**
	 * Returns true, not false, when parsing fails, as the other commands here do.
	 */
	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:BlockUserResponse,result:" + getResult();
	}

	@Override
	public String getOptCode() {
		return BLOCK_USER_OPT_CODE;
	}

}
