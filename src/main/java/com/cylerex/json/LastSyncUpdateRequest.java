/*
 * Serializes the two version strings, iaid, syncflag, the nickname and an optional
 * SyncRequestDetail into one JSON object, and parses them back. apkver, osver, iaid and syncflag
 * are required when parsing. nn and detail are read with opt calls, so when they are absent the
 * fields become null. The nested detail is converted by SyncRequestDetail's toJSON and fromJSON.
 */
package com.cylerex.json;

import com.cylerex.model.SyncRequestDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sent before login too, so nn and detail may be missing.
 */
public class LastSyncUpdateRequest implements FcsCommand {
	private String apkVer;
	private String osVer;
	private String nickname;
	private int iaid;
	private int syncflag;
	private SyncRequestDetail requestDetail;

	public String getApkVer() {
		return apkVer;
	}

	public void setApkVer(String apkVer) {
		this.apkVer = apkVer;
	}

	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getIaid() {
		return iaid;
	}

	public void setIaid(int iaid) {
		this.iaid = iaid;
	}

	public int getSyncflag() {
		return syncflag;
	}

	public void setSyncflag(int syncflag) {
		this.syncflag = syncflag;
	}

	public SyncRequestDetail getRequestDetail() {
		return requestDetail;
	}

	public void setRequestDetail(SyncRequestDetail requestDetail) {
		this.requestDetail = requestDetail;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("apkver", getApkVer());
		jo.put("osver", getOsVer());
		jo.put("iaid", getIaid());
		jo.put("syncflag", getSyncflag());
		// org.json drops a key put with null, so a null nickname leaves nn out of the output
		// instead of writing a JSON null.
		jo.put("nn", getNickname());
		if (getRequestDetail() != null) {
			jo.put("detail", getRequestDetail().toJSON());
		}
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setApkVer(jo.getString("apkver"));
			setOsVer(jo.getString("osver"));
			setIaid(jo.getInt("iaid"));
			setSyncflag(jo.getInt("syncflag"));
			// optString with a null default turns an absent nn into null, which matches what
			// getJSON writes for a null nickname.
			setNickname(jo.optString("nn", null));
			// optJSONObject yields null when detail is absent or not an object. requestDetail is
			// then reset to null instead of keeping an earlier value.
			JSONObject detail = jo.optJSONObject("detail");
			setRequestDetail(detail == null ? null : SyncRequestDetail.fromJSON(detail));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:LastSyncUpdateRequest"
				+ ",apkver:" + getApkVer()
				+ ",osver:" + getOsVer()
				+ ",iaid:" + getIaid()
				+ ",syncflag:" + getSyncflag()
				+ ",nn:" + getNickname()
				+ ",detail:" + (getRequestDetail() == null ? null : getRequestDetail().toJSON());
	}

	@Override
	public String getOptCode() {
		return LAST_SYNC_UPDATE_OPT_CODE;
	}

}
