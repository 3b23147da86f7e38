/*
 * Holds a friend search request: a position as latitude and longitude, a record index, and a
 * filter. The filter travels as its query string under the key "filter", so setJSON rebuilds it as
 * a FindFriendsFilter from that string.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFriendsRequest implements FcsCommand {
	private double gpslat;
	private double gpslog;
	private int record_index;
	private FcsFilter filter;

	public int getRecord_index() {
		return record_index;
	}

	public void setRecord_index(int record_index) {
		this.record_index = record_index;
	}

	public FcsFilter getFilter() {
		return filter;
	}

	public void setFilter(FcsFilter filter) {
		this.filter = filter;
	}

	public double getGpslat() {
		return gpslat;
	}

	public void setGpslat(double gpslat) {
		this.gpslat = gpslat;
	}

	public double getGpslog() {
		return gpslog;
	}

	public void setGpslog(double gpslog) {
		this.gpslog = gpslog;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("lat", getGpslat());
		jo.put("lon", getGpslog());
		jo.put("index", getRecord_index());
		// The filter must be set before this call; with a null filter this line throws
		// NullPointerException.
		jo.put("filter", getFilter().getQueryString());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setGpslat(jo.getDouble("lat"));
			setGpslog(jo.getDouble("lon"));
			setRecord_index(jo.getInt("index"));
			String questr = jo.getString("filter");
			// An empty query string leaves the current filter as it was instead of replacing it.
			if (questr != null && !questr.isEmpty()) {
				filter = new FindFriendsFilter();
				filter.setQueryString(questr);
			}
			// False signals success (see FcsCommand.setJSON).
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:FindFriendsRequest," + "gpslat:" + getGpslat() + ","
				+ "gpslog:" + getGpslog() + "," + "filter:" + getFilter();
	}

	@Override
	public String getOptCode() {
		return FIND_FRIENDS_OPT_CODE;
	}

	/* TEST METHOD */
	public static void test() {
		// Round trip check: the values are written to JSON, read into a second instance, and
		// written out again, so the two printed lines should match.
		FindFriendsRequest cmd = new FindFriendsRequest();
		cmd.setGpslat(3.716423);
		cmd.setGpslog(2.13241);
		cmd.setRecord_index(1231231);
		cmd.setFilter(new FindFriendsFilter("F", 12, 40,
				124214L));
		System.out.println("req->" + cmd.getJSON());
		String cmdJson = cmd.getJSON();
		FindFriendsRequest scmd = new FindFriendsRequest();
		scmd.setJSON(cmdJson);
		System.out.println("req2->" + scmd.getJSON());
	}

}
