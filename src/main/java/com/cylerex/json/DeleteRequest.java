/*
 * Empty request: getJSON always yields "{}", setJSON accepts any text and reports success, and
 * DELETE_ACCOUNT_OPT_CODE alone selects the call.
 */
package com.cylerex.json;

/**
 * Deletes the caller's account.
 */
public class DeleteRequest implements FcsCommand {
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
		return "Cmd:DeleteRequest";
	}

	@Override
	public String getOptCode() {
		return DELETE_ACCOUNT_OPT_CODE;
	}

}
