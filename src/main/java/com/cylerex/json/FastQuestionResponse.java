/*
 * Parses the question-of-the-day reply into a result code, an interest name, the question text,
 * the raw answer array and a URL, and writes the same five keys back out.
 * FcsApi.performFastQuestion returns this object after send, so if the call fails every field
 * keeps its default: 0 for result, and null for the strings and the array.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The question of the day. answerslist entries ({answer, filter}) are kept as sent.
 */
public class FastQuestionResponse implements FcsCommand {
	private int result;
	private String interestname;
	private String question;
	/**
	 * Held as the JSONArray itself, so callers read the parsed entries directly, and getString
	 * prints it through JSONArray's own text form.
	 */
	private JSONArray answerslist;
	private String fq_url;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getInterestname() {
		return interestname;
	}

	public void setInterestname(String interestname) {
		this.interestname = interestname;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public JSONArray getAnswerslist() {
		return answerslist;
	}

	public void setAnswerslist(JSONArray answerslist) {
		this.answerslist = answerslist;
	}

	public String getFQ_URL() {
		return fq_url;
	}

	public void setFQ_URL(String fq_url) {
		this.fq_url = fq_url;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("interestname", getInterestname());
		jo.put("question", getQuestion());
		jo.put("answerslist", getAnswerslist());
		jo.put("FQ_URL", getFQ_URL());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			setInterestname(jo.getString("interestname"));
			setQuestion(jo.getString("question"));
			setAnswerslist(jo.getJSONArray("answerslist"));
			// The URL key is the uppercase "FQ_URL" and is read last, so a reply that lacks it
			// still fills the other four fields before true is returned.
			setFQ_URL(jo.getString("FQ_URL"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:FastQuestionResponse"
				+ ",result:" + getResult()
				+ ",interestname:" + getInterestname()
				+ ",question:" + getQuestion()
				+ ",answerslist:" + getAnswerslist()
				+ ",fq_url:" + getFQ_URL();
	}

	@Override
	public String getOptCode() {
		return FAST_QUEST_OPT_CODE;
	}

}
