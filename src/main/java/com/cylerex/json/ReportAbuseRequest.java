/*
 * Carries an abuse report as one JSON object whose keys match the field names: reporter and
 * accused QR codes, an integer csid, the complaint text and the creation time. The accessors use
 * each field name verbatim after get or set. setJSON requires all five keys and returns true at
 * the first one that is missing, or when csid is not numeric.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * datecreated is epoch ms as text.
 */
public class ReportAbuseRequest implements FcsCommand {
	private String reporter_qrc;
	private String accused_qrc;
	private int csid;
	private String complaint;
	/**
	 * The creation time is held as text, not a number, so getJSON writes it as a JSON string.
	 */
	private String datecreated;

	public String getreporter_qrc() {
		return reporter_qrc;
	}

	public void setreporter_qrc(String reporter_qrc) {
		this.reporter_qrc = reporter_qrc;
	}

	public String getaccused_qrc() {
		return accused_qrc;
	}

	public void setaccused_qrc(String accused_qrc) {
		this.accused_qrc = accused_qrc;
	}

	public int getcsid() {
		return csid;
	}

	public void setcsid(int csid) {
		this.csid = csid;
	}

	public String getcomplaint() {
		return complaint;
	}

	public void setcomplaint(String complaint) {
		this.complaint = complaint;
	}

	public String getdatecreated() {
		return datecreated;
	}

	public void setdatecreated(String datecreated) {
		this.datecreated = datecreated;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("reporter_qrc", getreporter_qrc());
		jo.put("accused_qrc", getaccused_qrc());
		jo.put("csid", getcsid());
		jo.put("complaint", getcomplaint());
		jo.put("datecreated", getdatecreated());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setreporter_qrc(jo.getString("reporter_qrc"));
			setaccused_qrc(jo.getString("accused_qrc"));
			// csid is the only numeric key. getInt throws when it is absent or not a number, after
			// both QR codes have already been set.
			setcsid(jo.getInt("csid"));
			setcomplaint(jo.getString("complaint"));
			setdatecreated(jo.getString("datecreated"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:ReportAbuseRequest"
				+ ",reporter_qrc:" + getreporter_qrc()
				+ ",accused_qrc:" + getaccused_qrc()
				+ ",csid:" + getcsid()
				+ ",complaint:" + getcomplaint()
				+ ",datecreated:" + getdatecreated();
	}

	@Override
	public String getOptCode() {
		return REPORT_ABUSE_OPT_CODE;
	}

}
