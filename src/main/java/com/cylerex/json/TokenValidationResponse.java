/*
 * Holds a token check's message and numeric validation_result, serialized to JSON under those two
 * keys and parsed back by setJSON, which returns false on success and true on failure. Until they
 * are set or parsed, validation_result is 1 and message is the empty string. getOptCode gives
 * tokenvalidation, the same value the request class returns.
 */
package com.cylerex.json;

import org.json.JSONObject;

//(Message, Validation_Result)
public class TokenValidationResponse implements FcsCommand {
    private String message = "";
    private int validation_result = 1;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getValidation_result() {
        return validation_result;
    }

    public void setValidation_result(int validation_result) {
        this.validation_result = validation_result;
    }

    @Override
    public String getJSON() {
        JSONObject jsn = new JSONObject();
        jsn.put("message",getMessage());
        jsn.put("validation_result",getValidation_result());
        return jsn.toString();
    }

    @Override
    public boolean setJSON(String cmd) {
        // Malformed text or a missing key is caught and returns true, leaving the later field
        // unchanged.
        JSONObject jsn;
        boolean sts = true;
        try {
            jsn = new JSONObject(cmd);
            setMessage(jsn.getString("message"));
            setValidation_result(jsn.getInt("validation_result"));
            sts = false;
        } catch (Exception e) {

        }
        return sts;
    }
    @Override
    public String getString() {
        return  "Cmd:"+"Validation Result" + "=" + getValidation_result() +"," + "Message"+ " =" + getMessage();
    }

    @Override
    public String getOptCode() {
        return "tokenvalidation";
    }
}
