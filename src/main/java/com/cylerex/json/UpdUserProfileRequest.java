/*
 * Maps a profile update to a JSON object. Six fields are always written and are required when
 * read, while birthdate and photoid are optional in both directions. userid, interestin and
 * interestList travel as "email", "pref" and "interestid", and photoid becomes a JSON array of
 * strings. getString summarises every field except photoid.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * interestid is a comma list of interestnameids. birthdate (epoch ms) and photoid are sent only
 * when set.
 */
public class UpdUserProfileRequest implements FcsCommand {
	private String userid;
	private String nickname;
	private String gender;
	private int interestin;
	private String aboutme;
	private String interestList;
	private long birthdate;
	private String[] photoid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getInterestin() {
		return interestin;
	}

	public void setInterestin(int interestin) {
		this.interestin = interestin;
	}

	public String getAboutme() {
		return aboutme;
	}

	public void setAboutme(String aboutme) {
		this.aboutme = aboutme;
	}

	public String getInterestList() {
		return interestList;
	}

	public void setInterestList(String interestList) {
		this.interestList = interestList;
	}

	public long getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(long birthdate) {
		this.birthdate = birthdate;
	}

	public String[] getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String[] photoid) {
		this.photoid = photoid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("email", getUserid());
		jo.put("nn", getNickname());
		jo.put("gender", getGender());
		jo.put("pref", getInterestin());
		jo.put("aboutme", getAboutme());
		jo.put("interestid", getInterestList());
		// Zero marks an unset birthdate: a value of 0 is left out, and optLong on the reading side
		// gives 0 back for the absent key.
		if (getBirthdate() != 0) {
			jo.put("birthdate", getBirthdate());
		}
		if (getPhotoid() != null) {
			// Each id becomes one element of a JSON array, for example {"7","9"} is sent as
			// ["7","9"].
			jo.put("photoid", new JSONArray(getPhotoid()));
		}
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setUserid(jo.getString("email"));
			setNickname(jo.getString("nn"));
			setGender(jo.getString("gender"));
			setInterestin(jo.getInt("pref"));
			setAboutme(jo.getString("aboutme"));
			setInterestList(jo.getString("interestid"));
			// optLong yields 0 when birthdate is absent, which overwrites any earlier value.
			setBirthdate(jo.optLong("birthdate"));
			JSONArray ja = jo.optJSONArray("photoid");
			// When photoid is absent, setPhotoid is not called, so a reused object keeps its
			// previous ids instead of becoming null.
			if (ja != null) {
				// The array is sized from the JSON length and filled index by index, so a
				// three-element array fills ids[0] to ids[2] in the same order.
				String[] ids = new String[ja.length()];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = ja.getString(i);
				}
				setPhotoid(ids);
			}
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:UpdUserProfileRequest"
				+ ",userid:" + getUserid()
				+ ",nickname:" + getNickname()
				+ ",gender:" + getGender()
				+ ",interestin:" + getInterestin()
				+ ",aboutme:" + getAboutme()
				+ ",interestList:" + getInterestList()
				+ ",birthdate:" + getBirthdate();
	}

	@Override
	public String getOptCode() {
		return UDT_PROFILE_OPT_CODE;
	}

}
