/*
 * Empty-bodied command: getJSON always returns "{}", and setJSON reads nothing, returning false
 * for text that parses as a JSON object and true otherwise.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAlbumListRequest implements FcsCommand {

    @Override
    public String getJSON() {
        return "{}";
    }

    @Override
    public boolean setJSON(String cmd) {
        try {
            new JSONObject(cmd);
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public String getString() {
        return "Cmd:UserAlbumListRequest";
    }

    @Override
    public String getOptCode() {
        return GET_User_Album_List_OPT_CODE;
    }
}
