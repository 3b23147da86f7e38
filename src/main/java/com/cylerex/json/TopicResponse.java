/*
 * Holds a numeric result and a topic string, written as {"result": n, "topic": text} and read back
 * in that order. A null topic is dropped by org.json's put, so getJSON omits it. setJSON treats a
 * missing topic as a failure and returns true, with result already set.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicResponse implements FcsCommand {
	private int result;
	private String topic;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("topic", getTopic());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			setTopic(jo.getString("topic"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:TopicResponse"
				+ ",result:" + getResult()
				+ ",topic:" + getTopic();
	}

	@Override
	public String getOptCode() {
		return LOVEGURU_TOPIC_OPT_CODE;
	}

}
