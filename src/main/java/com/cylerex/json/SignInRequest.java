/*
 * Holds sign-in credentials and device identifiers and converts them to and from a flat JSON
 * object with the keys email, pwd, apptype, deviceid and iaid. The email field is read and written
 * through getUserid and setUserid, and gcmid travels under the key deviceid. getJSON and setJSON
 * use the same key set, so JSON from one instance can be loaded into another, as test does.
 * date_time has a setter and a getter but appears in neither JSON method.
 */
package com.cylerex.json;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//{"email":<userid>,"pwd":<password>,"apptype":<apptype>,"deviceid":<gcmid>,"iaid":<instance id>}
public class SignInRequest implements FcsCommand {

    private String email;
    private String pwd;
    private  String gcmid;
    private  int apptype;
    private long date_time;
    private int iaid;

    public int getIaid() {
        return iaid;
    }

    public void setIaid(int iaid) {
        this.iaid = iaid;
    }

    public String getGcmid() {
        return gcmid;
    }

    public void setGcmid(String gcmid) {
        this.gcmid = gcmid;
    }

    public int getApptype() {
        return apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }

    public long getDate_time() {
        return date_time;
    }

    public void setDate_time(long date_time) {
        this.date_time = date_time;
    }

    public String getPwd() {
        return pwd;
    }

    @Override
    public String toString() {
        return "SignInRequest{" +
                "email=" + email + ", "+
                "pwd=" + pwd + ", "+
                "apptype=" + apptype +","+
                "iaid=" +iaid+ '}';
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUserid() {
        return email;
    }

    public void setUserid(String userid) {
        this.email = userid;
    }

    @Override
    public String getJSON() {
        JSONObject jsn = new JSONObject();
        jsn.put("email",getUserid());
        jsn.put("pwd",getPwd());
        jsn.put("apptype",getApptype());
        jsn.put("deviceid",getGcmid());
        jsn.put("iaid",getIaid());
        return jsn.toString();
    }

    /**
     * @return false when parsed, true on failure
     */
    @Override
    public boolean setJSON(String cmd) {
        // Starts as the failure value and flips to false only after every key was read. A missing
        // or mistyped key throws JSONException at that getter, so fields set before it keep their
        // new values and those after keep their old ones. For example, text lacking apptype
        // updates email and pwd, leaves apptype, gcmid and iaid as they were, and returns true.
        boolean sts = true;
        try {
            JSONObject jsn = new JSONObject(cmd);
            setUserid(jsn.getString("email"));
            setPwd(jsn.getString("pwd"));
            setApptype(jsn.getInt("apptype"));
            setGcmid(jsn.getString("deviceid"));
            setIaid(jsn.getInt("iaid"));
            sts = false;
        } catch (JSONException e) {

        }
        return sts;
     }

    @Override
    public String getString() {
        // The datetime part comes from the clock at the moment of the call, not from date_time, so
        // two calls give different strings.
        return "Cmd:SignInRequest" + "," + "email" + ":" +getUserid()+ "," +
                "pwd"  + ":" + getPwd() +","+
                "apptype" + getApptype() +","+
                "datetime" + new Date().getTime()+","+
                "iaid" +":"+ getIaid();
    }

    @Override
    public String getOptCode() {
        return SIGN_IN_OPT_CODE;
    }

    /**
     * Builds a request, prints its JSON, parses that JSON into a second instance and prints it
     * again. iaid is never set, so both outputs show 0, and the date_time set here is in neither
     * output.
     */
    public static void test() {
        SignInRequest req = new SignInRequest();
        req.setApptype(1);
        req.setDate_time(1234421412L);
        req.setGcmid("123213123123");
        req.setPwd("wassaas");
        req.setUserid("user@mail.example");
        System.out.println("req-> "+req.getJSON());
        String s = req.getJSON();
        SignInRequest req2 = new SignInRequest();
        req2.setJSON(s);
        System.out.println("req2->"+req2.getJSON());
    }
}
