/*
 * Carries a result code plus the category and gift arrays as raw JSONArray objects, without
 * turning entries into Java types. getJSON and setJSON use the keys categorylist and giftslist.
 * The getters return the held arrays themselves, so changes made through them show up in later
 * getJSON output.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gift catalogue, kept as sent.
 */
public class GetAllGiftDetailsResponse implements FcsCommand {
	private int result;
	private JSONArray categorylist;
	private JSONArray giftslist;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public JSONArray getCategorylist() {
		return categorylist;
	}

	public void setCategorylist(JSONArray categorylist) {
		this.categorylist = categorylist;
	}

	public JSONArray getGiftslist() {
		return giftslist;
	}

	public void setGiftslist(JSONArray giftslist) {
		this.giftslist = giftslist;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("categorylist", getCategorylist());
		jo.put("giftslist", getGiftslist());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setResult(jo.getInt("result"));
			// Both arrays must be present and must be arrays. A missing giftslist leaves result
			// and categorylist already replaced while setJSON returns true.
			setCategorylist(jo.getJSONArray("categorylist"));
			setGiftslist(jo.getJSONArray("giftslist"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetAllGiftDetailsResponse"
				+ ",result:" + getResult()
				+ ",categorylist:" + getCategorylist()
				+ ",giftslist:" + getGiftslist();
	}

	@Override
	public String getOptCode() {
		return Get_All_Gift_Details_OPT_CODE;
	}

}
