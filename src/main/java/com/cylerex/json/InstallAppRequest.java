/*
 * A request carrying a device id, serialised as {"deviceid": ...} by getJSON and read back by
 * setJSON, which returns true on failure and false on success.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallAppRequest implements FcsCommand {

    /**
     * Starts as an empty string, so a fresh instance still emits the deviceid key. After
     * setDeviceId(null), put drops the key and setJSON on that output returns true.
     */
    private String deviceid = "";

    public String getDeviceId() {
        return deviceid;
    }

    public void setDeviceId(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getOptCode() {
        return INSTALL_APP;
    }

    public String getJSON() {

        JSONObject jsonobj = new JSONObject();

        jsonobj.put("deviceid", this.getDeviceId());

        return jsonobj.toString();
    }

    @Override
    public boolean setJSON(String incarg) {
        boolean error = true;/*
         * init to true. if any exceptions are caught, send error
         */
        JSONObject jsonobj;
        try {
            jsonobj = new JSONObject(incarg);
            this.setDeviceId(jsonobj.getString("deviceid"));
            error = false;

        } catch (JSONException e) {

            error = true;
        }

        return error;
    }

    public String getString() {
        return "Cmd:InstallApp, deviceid:" + this.getDeviceId();
    }
}
