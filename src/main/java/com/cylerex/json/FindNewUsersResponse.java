/*
 * Holds the reply to a search for new users. The result code and the JSONArray of users work as in
 * FindFriendsResponse, and each entry also carries a Create_Date string. getJSON copies nine named
 * keys from each entry into a new array, and setJSON reads that array back under "friendlist".
 * With no list set, only the result is written.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindNewUsersResponse implements FcsCommand {

	private int result;
	/**
	 * Null means no list; getJSON then writes only the result, and setJSON cannot read that output
	 * back.
	 */
	private JSONArray friendlist = null;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public JSONArray getFriendlist() {
		return friendlist;
	}

	public void setFriendlist(JSONArray friendlist) {
		this.friendlist = friendlist;
	}

	// returns the friend list as a string
	public String printJSONArray() {
		// Entries need the keys friendid, nickname, gender, Age, picture, distance_in_km, status
		// and Create_Date; the first one missing throws JSONException. Create_Date is written here
		// without quotes, unlike the other string values.
		String returnString = "";
		for (int i = 0; i < this.getFriendlist().length(); i++) {
			returnString = returnString + "{friendid:\""
					+ this.friendlist.getJSONObject(i).getString("friendid")
					+ "\",nickname:\""
					+ this.friendlist.getJSONObject(i).getString("nickname")
					+ "\",gender:\""
					+ this.friendlist.getJSONObject(i).getString("gender")
					+ "\",Age:\""
					+ this.friendlist.getJSONObject(i).getString("Age")
					+ "\",picture:\""
					+ this.friendlist.getJSONObject(i).getString("picture")
					+ "\", distance_in_km:\""
					+ this.friendlist.getJSONObject(i).getString(
							"distance_in_km") + "\",status:"
					+ this.friendlist.getJSONObject(i).getInt("status")
					+ ",Create_Date:"
					+ this.friendlist.getJSONObject(i).getString("Create_Date")
					+ "},";
		}

		return returnString;
	}

	@Override
	public String getJSON() {
		if (friendlist != null) {
			JSONArray myArray = new JSONArray();
			JSONObject friend;
			JSONObject jo = new JSONObject();
			// Each entry must hold all nine keys below; keys beyond these are not copied.
			for (int i = 0; i < this.getFriendlist().length(); i++) {
				friend = new JSONObject();
				friend.put("qrC", this.friendlist.getJSONObject(i).getString(
						"qrC"));
				friend.put("nn", this.friendlist.getJSONObject(i).getString(
						"nn"));
				friend.put("sex", this.friendlist.getJSONObject(i).getString(
						"sex"));
				friend.put("age", this.friendlist.getJSONObject(i).getString(
						"age"));
				friend.put("iToken", this.friendlist.getJSONObject(i)
						.getString("iToken"));
				friend.put("dist", this.friendlist.getJSONObject(i).getString(
						"dist"));
				friend.put("aboutme", this.friendlist.getJSONObject(i)
						.getString("aboutme"));
				// Create_Date is copied as a string unchanged, so its format is whatever the
				// source put there, as in the test's "2016-01-02 10:20:30.0".
				friend.put("Create_Date", this.friendlist.getJSONObject(i)
						.getString("Create_Date"));
				friend.put("report_count", this.friendlist.getJSONObject(i)
						.getInt("report_count"));

				myArray.put(friend);
			}
			jo.put("friendlist", myArray);
			jo.put("result", getResult());
			return jo.toString();
		} else {
			// org.json accepts the unquoted key: result 99 gives "{result:99}", which becomes
			// {"result":99}.
			JSONObject jo = new JSONObject("{" + "result:" + getResult() + "}");
			return jo.toString();
		}
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// If "friendlist" is missing on the next line, the result set here remains while
			// setJSON returns true.
			setResult(jo.getInt("result"));
			setFriendlist(jo.getJSONArray("friendlist"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		// The label says NewUsersResponse, not FindNewUsersResponse, and getJSON is embedded
		// whole, so the result appears twice.
		return "Cmd:NewUsersResponse," + "result:" + getResult() + ","
				+ "friendlist:" + getJSON();
	}

	@Override
	public String getOptCode() {
		return FIND_NEW_USERS_OPT_CODE;
	}

	/* TEST METHOD */
	public static void test() {
		// Builds one entry in the getJSON key format, writes it, reads it into a second instance,
		// and writes that out again, so both printed lines should match.
		FindNewUsersResponse cmd = new FindNewUsersResponse();
		cmd.setResult(1);
		JSONArray myArray = new JSONArray();
		JSONObject jo = new JSONObject();

		JSONObject jArray = new JSONObject();
		jArray.put("qrC", "123124241241");
		jArray.put("nn", "testuser");
		jArray.put("sex", "M");
		jArray.put("age", "12");
		jArray.put("iToken", "2313tg13g3g42353h");
		jArray.put("dist", "231415");
		jArray.put("aboutme", "whatsup");
		jArray.put("Create_Date", "2016-01-02 10:20:30.0");
		jArray.put("report_count", 0);
		myArray.put(jArray);

		jo.put("friendlist", myArray);
		jo.put("result", cmd.getResult());
		// Only the array is kept; the wrapper object jo is used just to hold it.
		cmd.setFriendlist(jo.getJSONArray("friendlist"));

		System.out.println("req->" + cmd.getJSON());
		String cmdJson = cmd.getJSON();
		FindNewUsersResponse scmd = new FindNewUsersResponse();
		scmd.setJSON(cmdJson);
		System.out.println("req2->" + scmd.getJSON());
	}

}
