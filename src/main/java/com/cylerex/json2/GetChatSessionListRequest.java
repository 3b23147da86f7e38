/*
 * Field-less request for the chat session list, whose JSON is always the literal "{}".
 */
package com.cylerex.json2;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChatSessionListRequest implements FcsCommand {

    @Override
    public String getJSON() {
        return "{}";
    }

    /**
     * Accepts any JSON object and ignores its keys; returns true only when the text does not parse
     * as an object.
     */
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
        return "Cmd:GetChatSessionListRequest";
    }

    @Override
    public String getOptCode() {
        return Get_Chat_Session_List_OPT_CODE;
    }
}
