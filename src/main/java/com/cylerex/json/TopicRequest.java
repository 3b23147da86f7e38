/*
 * Carries one QR code under the JSON key "qrC" to ask for a topic. It uses the same format as
 * IntroRequest but its own operation code, and setJSON returns true when qrC is missing.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicRequest implements FcsCommand {
	private String qrC;

	public String getQrC() {
		return qrC;
	}

	public void setQrC(String qrC) {
		this.qrC = qrC;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("qrC", getQrC());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setQrC(jo.getString("qrC"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:TopicRequest,qrC:" + getQrC();
	}

	@Override
	public String getOptCode() {
		return LOVEGURU_TOPIC_OPT_CODE;
	}

}
