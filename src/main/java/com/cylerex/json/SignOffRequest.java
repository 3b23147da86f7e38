/*
 * Sign-off carries no data: it always serializes to "{}", and setJSON ignores its input and
 * reports success.
 */
package com.cylerex.json;

public class SignOffRequest implements FcsCommand {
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
		return "Cmd:SignOffRequest";
	}

	@Override
	public String getOptCode() {
		return SIGN_OFF_OPT_CODE;
	}

}
