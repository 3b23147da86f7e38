/*
 * Holds a request that sends a device's push registration id together with an int type. The field
 * named gmcid travels under the JSON key "gcmid", and setJSON reads both keys back.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMUpdateRequest implements FcsCommand {
	private int type;
	private String gmcid;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGmcid() {
		return gmcid;
	}

	public void setGmcid(String gmcid) {
		this.gmcid = gmcid;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("type", getType());
		// org.json drops a key put with a null value, so an unset id leaves "gcmid" out, and
		// reading that JSON back fails.
		jo.put("gcmid", getGmcid());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// The id is read first, so a missing "gcmid" returns true before the type is touched.
			setGmcid(jo.getString("gcmid"));
			setType(jo.getInt("type"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GCMUpdateRequest," + "type:" + getType() + ","
				+ "gcmid:" + getGmcid();
	}

	@Override
	public String getOptCode() {
		return GCM_Update_OPT_CODE;
	}

	/* TEST METHOD */
	public static void test() {
		// The type is never set, so it goes out as 0 in both printed lines.
		GCMUpdateRequest cmd = new GCMUpdateRequest();
		cmd.setGmcid("abchdw-efegejmc-wqwfwf");
		System.out.println("req->" + cmd.getJSON());
		String cmdJson = cmd.getJSON();
		GCMUpdateRequest scmd = new GCMUpdateRequest();
		scmd.setJSON(cmdJson);
		System.out.println("req2->" + scmd.getJSON());
	}

}
