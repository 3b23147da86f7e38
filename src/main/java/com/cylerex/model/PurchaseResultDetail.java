/*
 * Sync detail of type "result" carrying the purchase outcome, package id, order id, token and
 * date, all strings set through setters and read only by toJSON.
 */
package com.cylerex.model;

import org.json.JSONObject;

public class PurchaseResultDetail extends SyncRequestDetail {

    private String result;
    private String packageId;
    private String gOrderId;
    private String googleToken;
    private String purchaseDate;

    public void setResult(String result) {
        this.result = result;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setgOrderId(String gOrderId) {
        this.gOrderId = gOrderId;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public JSONObject toJSON() {
        // The keys are the lower-case names SyncRequestDetail.fromJSON matches; a null field is
        // dropped by put and comes back as null through optString with a null default.
        JSONObject jo = new JSONObject();
        jo.put("type", "result");
        jo.put("result", result);
        jo.put("packageid", packageId);
        jo.put("gorderid", gOrderId);
        jo.put("googletoken", googleToken);
        jo.put("purchasedate", purchaseDate);
        return jo;
    }
}
