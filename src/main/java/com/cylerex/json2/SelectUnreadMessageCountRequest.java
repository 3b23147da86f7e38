/*
 * Empty-bodied command: getJSON always returns "{}", and setJSON ignores every key, returning
 * false for any text that parses as a JSON object and true otherwise.
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectUnreadMessageCountRequest implements FcsCommand {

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
        return "Cmd:SelectUnreadMessageCountRequest";
    }

    @Override
    public String getOptCode() {
        return Select_Unread_Message_Count_OPT_CODE;
    }
}
