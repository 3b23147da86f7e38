/*
 * Carries one free-text feedback message under the key "feedback"; FcsApi.performFeedback posts it
 * with FEEDBACK_OPT_CODE and returns a FeedbackResponse.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest implements FcsCommand {
	private String feedback;

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("feedback", getFeedback());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setFeedback(jo.getString("feedback"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		// Puts the whole message into the log line, e.g. "Cmd:FeedbackRequest,feedback:ok", so a
		// long text gives an equally long line.
		return "Cmd:FeedbackRequest,feedback:" + getFeedback();
	}

	@Override
	public String getOptCode() {
		return FEEDBACK_OPT_CODE;
	}

}
