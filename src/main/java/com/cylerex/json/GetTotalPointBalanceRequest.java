/*
 * A request with no payload: getJSON yields an empty string, setJSON reports success (false)
 * without parsing, and getString throws UnsupportedOperationException.
 */
package com.cylerex.json;

public class GetTotalPointBalanceRequest implements FcsCommand {

    @Override
    public boolean setJSON(String str) {
        return false;
    }

    @Override
    public String getString() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getOptCode() {
        return Get_Total_Point_Balance_OPT_CODE;
    }

    public String getJSON() {
        return "";
    }

}
