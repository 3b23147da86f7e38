/*
 * Empty request: the body is always "{}", and only the Ads_Switch_OPT_CODE header tells the server
 * what is asked.
 */
package com.cylerex.json;

public class AdsSwitchingRequest implements FcsCommand {
	@Override
	public String getJSON() {
		return "{}";
	}

	@Override
	public boolean setJSON(String json) {
		return false;
	}

	@Override
	public String getString() {
		return "Cmd:AdsSwitchingRequest";
	}

	@Override
	public String getOptCode() {
		return Ads_Switch_OPT_CODE;
	}

}
