/*
 * Parameterless request: getJSON always yields {}, setJSON ignores its input and returns false,
 * and getOptCode gives the buy-points-list code.
 */
package com.cylerex.json;

public class GetBuyPointsListRequest implements FcsCommand {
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
		return "Cmd:GetBuyPointsListRequest";
	}

	@Override
	public String getOptCode() {
		return Get_Buy_Points_List_OPT_CODE;
	}

}
