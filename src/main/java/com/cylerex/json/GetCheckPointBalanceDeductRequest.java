/*
 * Serialises a gift id and a uid into {giftid, uid} and parses the same shape back, for the
 * operation code it shares with GetCheckPointBalanceDeductResponse.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * uid is the gift recipient's QR code.
 */
public class GetCheckPointBalanceDeductRequest implements FcsCommand {
	/**
	 * Stays 0 until set. getJSON always writes it, because an int is never dropped the way a null
	 * string is.
	 */
	private int giftid;
	private String uid;

	public int getGiftid() {
		return giftid;
	}

	public void setGiftid(int giftid) {
		this.giftid = giftid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("giftid", getGiftid());
		jo.put("uid", getUid());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// giftid is read first, so a missing uid still leaves the new giftid in place when
			// true is returned.
			setGiftid(jo.getInt("giftid"));
			setUid(jo.getString("uid"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetCheckPointBalanceDeductRequest"
				+ ",giftid:" + getGiftid()
				+ ",uid:" + getUid();
	}

	@Override
	public String getOptCode() {
		return Get_Check_Point_Balance_Deduct_OPT_CODE;
	}

}
