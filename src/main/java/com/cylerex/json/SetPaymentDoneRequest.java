/*
 * Reports a finished payment: an integer paymentid plus an order id and a status code string, sent
 * under keys equal to the field names. setJSON reads paymentid first, so a failure there leaves
 * all three fields unchanged. A failure on a later key leaves the earlier fields updated.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPaymentDoneRequest implements FcsCommand {
	private int paymentid;
	private String order_id;
	private String google_status_code;

	public int getPaymentid() {
		return paymentid;
	}

	public void setPaymentid(int paymentid) {
		this.paymentid = paymentid;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getGoogle_status_code() {
		return google_status_code;
	}

	public void setGoogle_status_code(String google_status_code) {
		this.google_status_code = google_status_code;
	}

	@Override
	public String getJSON() {
		JSONObject jo = new JSONObject();
		jo.put("paymentid", getPaymentid());
		jo.put("order_id", getOrder_id());
		// A null order_id or google_status_code drops its key, because org.json removes keys put
		// with null. setJSON would then return true for that output.
		jo.put("google_status_code", getGoogle_status_code());
		return jo.toString();
	}

	@Override
	public boolean setJSON(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			setPaymentid(jo.getInt("paymentid"));
			setOrder_id(jo.getString("order_id"));
			setGoogle_status_code(jo.getString("google_status_code"));
			return false;
		} catch (JSONException e) {
			return true;
		}
	}

	@Override
	public String getString() {
		return "Cmd:SetPaymentDoneRequest"
				+ ",paymentid:" + getPaymentid()
				+ ",order_id:" + getOrder_id()
				+ ",google_status_code:" + getGoogle_status_code();
	}

	@Override
	public String getOptCode() {
		return Set_Payment_done_OPT_CODE;
	}

}
