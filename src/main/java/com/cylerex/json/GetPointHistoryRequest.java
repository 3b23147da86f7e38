/*
 * Parameterless request: getJSON always yields {}, setJSON ignores its input and returns false,
 * and getOptCode gives the point-history code.
 */
package com.cylerex.json;

public class GetPointHistoryRequest implements FcsCommand {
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
		return "Cmd:GetPointHistoryRequest";
	}

	@Override
	public String getOptCode() {
		return GET_POINT_HISTORY_OPT_CODE;
	}

}
