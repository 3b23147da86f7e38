/*
 * Holds a nearby post (text, a start and end time, latitude and longitude) and converts it to and
 * from a flat JSON object whose keys match the field names. FcsApi.performAddNearby sends getJSON
 * as the request body with ADD_NEARBY_OPT_CODE, the same code that AddNearbyResponse reports.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Times are epoch ms.
 */
public class AddNearbyRequest implements FcsCommand {
	private String content;
	private long start_time;
	private long end_time;
	private double lat;
	private double lon;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("content", getContent());
		jo.put("start_time", getStart_time());
		jo.put("end_time", getEnd_time());
		jo.put("lat", getLat());
		jo.put("lon", getLon());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setContent(jo.getString("content"));
			setStart_time(jo.getLong("start_time"));
			setEnd_time(jo.getLong("end_time"));
			setLat(jo.getDouble("lat"));
			setLon(jo.getDouble("lon"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:AddNearbyRequest"
				+ ",content:" + getContent()
				+ ",start_time:" + getStart_time()
				+ ",end_time:" + getEnd_time()
				+ ",lat:" + getLat()
				+ ",lon:" + getLon();
	}

	@Override
	public String getOptCode() {
		return ADD_NEARBY_OPT_CODE;
	}

}
