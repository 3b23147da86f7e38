package com.cylerex.model;

import org.json.JSONObject;

/**
 * Detail of a lastsyncupdate event, sent as the nested object "detail" with a "type" key.
 */
public abstract class SyncRequestDetail {

    public abstract JSONObject toJSON();

    /**
     * Rebuilds the detail written by toJSON, or returns null for an unknown type.
     */
    public static SyncRequestDetail fromJSON(JSONObject jo) {
        String type = jo.optString("type");
        if ("normal".equals(type)) {
            Normal d = new Normal();
            d.setTranType(jo.optString("trantype", null));
            return d;
        }
        if ("attempt".equals(type)) {
            PurchaseAttemptDetail d = new PurchaseAttemptDetail();
            d.setPackageId(jo.optString("packageid", null));
            d.setPurchaseDate(jo.optString("purchasedate", null));
            return d;
        }
        if ("result".equals(type)) {
            PurchaseResultDetail d = new PurchaseResultDetail();
            d.setResult(jo.optString("result", null));
            d.setPackageId(jo.optString("packageid", null));
            d.setgOrderId(jo.optString("gorderid", null));
            d.setGoogleToken(jo.optString("googletoken", null));
            d.setPurchaseDate(jo.optString("purchasedate", null));
            return d;
        }
        return null;
    }
}
