/*
 * Sync detail of type "normal" carrying tranType; toJSON builds a fresh object on each call, which
 * SyncRequestDetail.fromJSON turns back into a Normal.
 */
package com.cylerex.model;

import org.json.JSONObject;

public class Normal extends SyncRequestDetail {

    private String tranType;

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        jo.put("type", "normal");
        jo.put("trantype", tranType);
        return jo;
    }
}
