/*
 * Holds the registration form (account, device, profile and locale fields) and maps it to one flat
 * JSON object with fifteen keys. Two fields go out under other names: userid as "email" and
 * interestin as "pref". setJSON reads every key as required, so the incoming object must contain
 * all fifteen. getString, and toString through it, give a one-line summary of the fields.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * birthdate is epoch ms.
 */
public class RegUserRequest implements FcsCommand {
	private String userid;
	private String pwd;
	private String devicetype;
	private int apptype;
	private String deviceid;
	private String phonetype;
	private String osver;
	private String gcmid;
	private String lang;
	private int iaid;
	private String nn;
	private String gender;
	private int interestin;
	/**
	 * Because birthdate is a long, getJSON writes it as a JSON number and setJSON reads it back
	 * with getLong.
	 */
	private long birthdate;
	private String country;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public int getApptype() {
		return apptype;
	}

	public void setApptype(int apptype) {
		this.apptype = apptype;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	public String getOsver() {
		return osver;
	}

	public void setOsver(String osver) {
		this.osver = osver;
	}

	public String getGcmid() {
		return gcmid;
	}

	public void setGcmid(String gcmid) {
		this.gcmid = gcmid;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public int getIaid() {
		return iaid;
	}

	public void setIaid(int iaid) {
		this.iaid = iaid;
	}

	public String getNn() {
		return nn;
	}

	public void setNn(String nn) {
		this.nn = nn;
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

	public long getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(long birthdate) {
		this.birthdate = birthdate;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		// org.json's put drops any String field that is null, so the output lacks that key, and
		// setJSON on that output would return true.
		jo.put("email", getUserid());
		jo.put("pwd", getPwd());
		jo.put("devicetype", getDevicetype());
		jo.put("apptype", getApptype());
		jo.put("deviceid", getDeviceid());
		jo.put("phonetype", getPhonetype());
		jo.put("osver", getOsver());
		jo.put("gcmid", getGcmid());
		jo.put("lang", getLang());
		jo.put("iaid", getIaid());
		jo.put("nn", getNn());
		jo.put("gender", getGender());
		jo.put("pref", getInterestin());
		jo.put("birthdate", getBirthdate());
		jo.put("country", getCountry());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// The setters run in key order. If a later getString or getInt throws, the fields
			// before it already hold the new values, the rest keep their old ones, and setJSON
			// returns true.
			setUserid(jo.getString("email"));
			setPwd(jo.getString("pwd"));
			setDevicetype(jo.getString("devicetype"));
			setApptype(jo.getInt("apptype"));
			setDeviceid(jo.getString("deviceid"));
			setPhonetype(jo.getString("phonetype"));
			setOsver(jo.getString("osver"));
			setGcmid(jo.getString("gcmid"));
			setLang(jo.getString("lang"));
			setIaid(jo.getInt("iaid"));
			setNn(jo.getString("nn"));
			setGender(jo.getString("gender"));
			// The "pref" value goes into interestin. A missing or non-numeric value throws and
			// ends parsing at this step.
			setInterestin(jo.getInt("pref"));
			setBirthdate(jo.getLong("birthdate"));
			setCountry(jo.getString("country"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		// pwd is the only field left out of this summary. The other fourteen appear under their
		// Java names, so interestin is labelled interestin, not pref.
		return "Cmd:RegUserRequest"
				+ ",userid:" + getUserid()
				+ ",devicetype:" + getDevicetype()
				+ ",apptype:" + getApptype()
				+ ",deviceid:" + getDeviceid()
				+ ",phonetype:" + getPhonetype()
				+ ",osver:" + getOsver()
				+ ",gcmid:" + getGcmid()
				+ ",lang:" + getLang()
				+ ",iaid:" + getIaid()
				+ ",nn:" + getNn()
				+ ",gender:" + getGender()
				+ ",interestin:" + getInterestin()
				+ ",birthdate:" + getBirthdate()
				+ ",country:" + getCountry();
	}

	@Override
	public String toString() {
		return getString();
	}

	@Override
	public String getOptCode() {
		return REG_USER_OPT_CODE;
	}

}
