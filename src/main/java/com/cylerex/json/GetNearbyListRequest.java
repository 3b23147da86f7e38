/*
 * Sends a GPS position as the doubles lat and lon. The fields gpsLat and gpsLon map onto those
 * shorter keys in both directions, and the operation code is shared with GetNearbyListResponse.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNearbyListRequest implements FcsCommand {
	private double gpsLat;
	private double gpsLon;

	public double getGpsLat() {
		return gpsLat;
	}

	public void setGpsLat(double gpsLat) {
		this.gpsLat = gpsLat;
	}

	public double getGpsLon() {
		return gpsLon;
	}

	public void setGpsLon(double gpsLon) {
		this.gpsLon = gpsLon;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		// JSONObject.put rejects NaN and infinite doubles with a JSONException, which getJSON does
		// not catch.
		jo.put("lat", getGpsLat());
		jo.put("lon", getGpsLon());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setGpsLat(jo.getDouble("lat"));
			setGpsLon(jo.getDouble("lon"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:GetNearbyListRequest"
				+ ",gpsLat:" + getGpsLat()
				+ ",gpsLon:" + getGpsLon();
	}

	@Override
	public String getOptCode() {
		return GET_NEARBYLIST_OPT_CODE;
	}

}
