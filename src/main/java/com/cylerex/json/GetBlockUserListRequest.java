/*
 * Parameterless request: getJSON always yields {}, setJSON ignores its input and returns false,
 * and getOptCode gives the block-list operation code.
 */
package com.cylerex.json;

public class GetBlockUserListRequest implements FcsCommand {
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
		return "Cmd:GetBlockUserListRequest";
	}

	@Override
	public String getOptCode() {
		return BLOCK_USER_LIST_OPT_CODE;
	}

}
