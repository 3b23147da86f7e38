/*
 * Reads the ads-switch reply, an integer result plus the adsswitch flag, and writes both back out
 * as plain JSON numbers.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * adsswitch 1 means ads on.
 */
public class AdsSwitchingResponse implements FcsCommand {
	private int result;
	/**
	 * Stays 0 when FcsApi's call fails or the reply lacks either key, so a failed fetch does not
	 * read as ads on.
	 */
	private int adsswitch;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getAdsswitch() {
		return adsswitch;
	}

	public void setAdsswitch(int adsswitch) {
		this.adsswitch = adsswitch;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("adsswitch", getAdsswitch());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			setAdsswitch(jo.getInt("adsswitch"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:AdsSwitchingResponse"
				+ ",result:" + getResult()
				+ ",adsswitch:" + getAdsswitch();
	}

	@Override
	public String getOptCode() {
		return Ads_Switch_OPT_CODE;
	}

}
