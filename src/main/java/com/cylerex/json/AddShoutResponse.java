/*
 * Parses the add-shout reply: an integer result and the new shout's id, which travels under the
 * key "shoutid" even though the field is named shoutedid.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShoutResponse implements FcsCommand {
	private int result;
	private long shoutedid;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public long getShoutedid() {
		return shoutedid;
	}

	public void setShoutedid(long shoutedid) {
		this.shoutedid = shoutedid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("shoutid", getShoutedid());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		// Returns false once both keys parse and true on a JSONException; a reply that has
		// "result" but no "shoutid" still updates result before failing.
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			setShoutedid(jo.getLong("shoutid"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:AddShoutResponse"
				+ ",result:" + getResult()
				+ ",shoutedid:" + getShoutedid();
	}

	@Override
	public String getOptCode() {
		return ADD_SHOUT_OPT_CODE;
	}

}
