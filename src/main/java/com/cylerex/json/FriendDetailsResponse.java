/*
 * Holds a friend's profile (result code, nickname, picture, email, age, gender) and converts it to
 * and from a flat JSON object. getJSON writes nickname under the key nn and picture under iToken,
 * and setJSON reads those same keys, so both methods must change together. Both share
 * FREN_DETAIL_OPT_CODE with FriendDetailsRequest.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getJSON is stored locally and read back with setJSON.
 */
public class FriendDetailsResponse implements FcsCommand {
	private int result;
	private String nickname;
	private String picture;
	private String email;
	private int age;
	private String gender;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("result", getResult());
		jo.put("nn", getNickname());
		// JSONObject.put drops a key whose value is null, so a missing nickname, picture, email or
		// gender leaves its key out, and setJSON then fails on that text.
		jo.put("iToken", getPicture());
		jo.put("email", getEmail());
		jo.put("age", getAge());
		jo.put("gender", getGender());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// Fields are assigned one at a time, so if a later key is missing, the earlier setters
			// have already overwritten this object's values before true is returned.
			setResult(jo.getInt("result"));
			setNickname(jo.getString("nn"));
			setPicture(jo.getString("iToken"));
			setEmail(jo.getString("email"));
			setAge(jo.getInt("age"));
			setGender(jo.getString("gender"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:FriendDetailsResponse"
				+ ",result:" + getResult()
				+ ",nickname:" + getNickname()
				+ ",picture:" + getPicture()
				+ ",email:" + getEmail()
				+ ",age:" + getAge()
				+ ",gender:" + getGender();
	}

	@Override
	public String getOptCode() {
		return FREN_DETAIL_OPT_CODE;
	}

}
