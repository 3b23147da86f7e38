/*
 * Request with no parameters: getJSON always returns an empty object, and setJSON ignores its
 * input and reports success by returning false.
 */
package com.cylerex.json;

public class GetAllGiftDetailsRequest implements FcsCommand {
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
		return "Cmd:GetAllGiftDetailsRequest";
	}

	@Override
	public String getOptCode() {
		return Get_All_Gift_Details_OPT_CODE;
	}

}
