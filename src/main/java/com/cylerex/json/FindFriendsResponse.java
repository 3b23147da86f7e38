/*
 * Holds the reply to a friend search: a result code and a JSONArray of found users. getJSON copies
 * eight named keys from each entry into a new array, and setJSON reads the array back under
 * "friendlist". When no list is set, only the result is written, so a list of zero entries and no
 * list give different JSON.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFriendsResponse implements FcsCommand {
	private int result;
	/**
	 * Null until a list is set; getJSON uses null to choose the output that carries only the
	 * result.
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
		// This reads a different set of keys from getJSON's (friendid, nickname, gender and so
		// on), so an entry must carry all of them or getString throws JSONException. A null list
		// throws NullPointerException.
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
					+ this.friendlist.getJSONObject(i).getInt("status") + "},";
		}

		return returnString;
	}

	@Override
	public String getJSON() {
		if (friendlist != null) {
			JSONArray myArray = new JSONArray();
			JSONObject friend;
			JSONObject jo = new JSONObject();
			// Any key in an entry other than these eight is dropped, and a missing one throws
			// JSONException out of getJSON.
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
				friend.put("report_count", this.friendlist.getJSONObject(i)
						.getInt("report_count"));
				myArray.put(friend);
			}
			jo.put("friendlist", myArray);
			jo.put("result", getResult());
			return jo.toString();
		} else {
			// The literal is not strict JSON, since the key has no quotes, but org.json accepts
			// it: with result 6 the text "{result:6}" becomes {"result":6}.
			JSONObject jo = new JSONObject("{" + "result:" + getResult() + "}");
			return jo.toString();
		}
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// The result is stored before the list is read, so a reply without "friendlist" keeps
			// its result while setJSON still reports failure.
			setResult(jo.getInt("result"));
			// JSON from the null-list branch of getJSON has no "friendlist" key, so reading it
			// back makes this throw and setJSON return true.
			setFriendlist(jo.getJSONArray("friendlist"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		// The whole getJSON output is embedded here, so the result value appears twice in the
		// text.
		return "Cmd:FindFriendsResponse," + "result:" + getResult() + ","
				+ "friendlist:" + getJSON();
	}

	@Override
	public String getOptCode() {
		return FIND_FRIENDS_OPT_CODE;
	}

	/* TEST METHOD */
	public static void test() {
		// The test entry uses the getJSON keys (qrC, nn and so on), so printJSONArray would throw
		// on this list.
		FindFriendsResponse cmd = new FindFriendsResponse();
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
		jArray.put("report_count", 0);
		myArray.put(jArray);

		jo.put("friendlist", myArray);
		jo.put("result", cmd.getResult());
		// The list is taken back out of the wrapper object; the wrapper itself is not used after
		// this.
		cmd.setFriendlist(jo.getJSONArray("friendlist"));

		System.out.println("req->" + cmd.getJSON());
		String cmdJson = cmd.getJSON();
		FindFriendsResponse scmd = new FindFriendsResponse();
		scmd.setJSON(cmdJson);
		System.out.println("req2->" + scmd.getJSON());
	}

}
