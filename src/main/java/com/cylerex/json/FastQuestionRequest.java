/*
 * Empty request for the question of the day: the body is "{}", and FAST_QUEST_OPT_CODE in the
 * header selects the call.
 */
package com.cylerex.json;

public class FastQuestionRequest implements FcsCommand {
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
		return "Cmd:FastQuestionRequest";
	}

	@Override
	public String getOptCode() {
		return FAST_QUEST_OPT_CODE;
	}

}
