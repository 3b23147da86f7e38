/*
 * Sync detail of type "attempt" with a package id and a purchase date as strings; toJSON writes
 * them under "packageid" and "purchasedate", the keys SyncRequestDetail.fromJSON reads back.
 */
package com.cylerex.model;

import org.json.JSONObject;

public class PurchaseAttemptDetail extends SyncRequestDetail {

    private String packageId;
    private String purchaseDate;

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        jo.put("type", "attempt");
        jo.put("packageid", packageId);
        jo.put("purchasedate", purchaseDate);
        return jo;
    }
}
