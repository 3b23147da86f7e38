/*
 * Holds a friend's profile as a response message and converts it to and from JSON with org.json.
 * getJSON chooses its output by result. An invalid or no-record result yields only the result key.
 * Otherwise every profile field is written, and interestid is added only when interestlist is
 * neither null nor a single space. setJSON reads the same keys back and returns true on failure
 * and false on success. getString gives a one-line text form, and test runs the round trip. The
 * fields are plain mutable state with no synchronisation.
 */
package com.cylerex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendUserProfileResponse implements FcsCommand {

    /**
     * A new instance reports result 132 until setResult or setJSON replaces it. getJSON compares
     * the value against the FcsCommand constants.
     */
    private int result = 132;
    private String nickname;
    private String aboutme;
    private int age;
    private String gender;
    private int interestin;
    /**
     * Starts as a single space, which getJSON treats like null, so interestid is left out of the
     * JSON until a different list is set.
     */
    private String interestlist = " ";
    private String country;
    private String qrcode;
    private String email;
    private String photosection;
    private String photosection1;
    private String msisdn;
    private int reportcount = 0;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReportCount() {
        return reportcount;
    }

    public void setReportCount(int reportcount) {
        this.reportcount = reportcount;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotosection1() {
        return photosection1;
    }

    public void setPhotosection1(String photosection1) {
        this.photosection1 = photosection1;
    }

    public String getPhotosection() {
        return photosection;
    }

    public void setPhotosection(String photosection) {
        this.photosection = photosection;
    }

    public String getAboutme() {
        return aboutme;
    }

    public void setAboutme(String aboutme) {
        this.aboutme = aboutme;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getInterestin() {
        return interestin;
    }

    public void setInterestin(int interestin) {
        this.interestin = interestin;
    }

    public String getInterestlist() {
        return interestlist;
    }

    public void setInterestlist(String interestlist) {
        this.interestlist = interestlist;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * This opt code constant, like msg_not_valid and msg_no_record_found used below, is inherited
     * from FcsCommand.
     */
    public String getOptCode() {
        return GET_FRIEND_USER_PROFILE_OPT_CODE;
    }

    public String printJSONArray() {
        String x = "";
        // There is no null check on getInterestlist() here, so after setInterestlist(null) this
        // line, and therefore getString, throws NullPointerException.
        int len = this.getInterestlist().length();
        for (int i = 0; i < len; i++) {
        }
        return x;
    }

    public String getJSON() {

        // This check comes before msg_no_record_found, and both paths emit only the result key.
        // The parsed text {result:N} relies on org.json accepting an unquoted key, and it gives
        // the same output as put.
        if (this.getResult() == msg_not_valid) {
            JSONObject jol = new JSONObject("{result:" + this.getResult() + "}");
            return jol.toString();
        }

        JSONObject jsonobj = new JSONObject();

        if (this.getResult() == msg_no_record_found) {

            jsonobj.put("result", this.getResult());
            return jsonobj.toString();
        }
        // equalsIgnoreCase(" ") matches only a single space. org.json's put removes a key whose
        // value is null, so null string fields such as nn or email disappear from the output in
        // either branch.
        if (this.interestlist == null || this.interestlist.equalsIgnoreCase(" ")) {

            // A message from this branch has no interestid key, and setJSON requires that key, so
            // it returns true on such input.
            jsonobj.put("result", this.getResult());
            jsonobj.put("nn", this.getNickname());
            jsonobj.put("gender", this.getGender());
            jsonobj.put("pref", this.getInterestin());
            jsonobj.put("age", this.getAge());
            jsonobj.put("aboutme", this.getAboutme());
            jsonobj.put("pToken", this.getPhotosection());
            jsonobj.put("bToken", this.getPhotosection1());
            jsonobj.put("email", this.getEmail());
            jsonobj.put("qrC", this.getQrcode());
            jsonobj.put("country", this.getCountry());
            jsonobj.put("msisdn", this.getMsisdn());
            jsonobj.put("reportcount", this.getReportCount());
            jsonobj.put("state", this.getState());

        } else {

            // These are the same keys as above plus interestid. JSONObject does not guarantee that
            // the output follows the order of these puts.
            jsonobj.put("result", this.getResult());
            jsonobj.put("nn", this.getNickname());
            jsonobj.put("gender", this.getGender());
            jsonobj.put("pref", this.getInterestin());
            jsonobj.put("age", this.getAge());
            jsonobj.put("aboutme", this.getAboutme());
            jsonobj.put("pToken", this.getPhotosection());
            jsonobj.put("bToken", this.getPhotosection1());
            jsonobj.put("email", this.getEmail());
            jsonobj.put("qrC", this.getQrcode());
            jsonobj.put("msisdn", this.getMsisdn());
            jsonobj.put("country", this.getCountry());
            jsonobj.put("reportcount", this.getReportCount());
            jsonobj.put("interestid", this.getInterestlist());
            jsonobj.put("state", this.getState());

        }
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
            // result is assigned directly rather than through setResult. Each get call throws
            // JSONException when its key is missing or cannot be converted, and fields read before
            // that point keep their new values even though true is returned.
            this.result = jsonobj.getInt("result");
            this.setNickname(jsonobj.getString("nn"));
            this.setGender(jsonobj.getString("gender"));
            this.setInterestin(jsonobj.getInt("pref"));
            this.setAge(jsonobj.getInt("age"));
            this.setAboutme(jsonobj.getString("aboutme"));
            this.setPhotosection(jsonobj.getString("pToken"));
            this.setPhotosection1(jsonobj.getString("bToken"));
            this.setEmail(jsonobj.getString("email"));
            this.setCountry(jsonobj.getString("country"));
            this.setQrcode(jsonobj.getString("qrC"));
            this.setReportCount(jsonobj.getInt("reportcount"));
            this.setMsisdn(jsonobj.getString("msisdn"));
            // interestid is required here, even though getJSON omits it for a null or single-space
            // list.
            this.setInterestlist(jsonobj.getString("interestid"));
            this.setState(jsonobj.getInt("state"));

            error = false;

        } catch (JSONException e) {

            error = true;
        }

        return error;
    }

    public String getString() {
        return "Cmd:UpdUserProfileResponse,"
                + "result:" + this.getResult() + ","
                + "nickname:" + this.getNickname() + ","
                + "gender:" + this.getGender() + ","
                + "interestin:" + this.getInterestin() + ","
                + "age:" + this.getAge() + ","
                + "aboutme:" + this.getAboutme() + ","
                + "photosection:" + this.getPhotosection() + ","
                + "reportcount:" + this.getReportCount() + ","
                + "state:" + this.getState() + ","
                + "interestlist:" + this.printJSONArray();
    }

    /**
     * The list "123124,21421421,..." is not a single space, so the first getJSON writes
     * interestid. Every string field is non-null, so setJSON on that text succeeds and req2 prints
     * the same keys and values.
     */
    public static void test() {

        GetFriendUserProfileResponse request = new GetFriendUserProfileResponse();

        request.setEmail("alex@test.example");
        request.setAge(12);
        request.setAboutme("walao");
        request.setGender("M");
        request.setInterestin(1);
        request.setNickname("alex");
        request.setResult(1);
        request.setInterestlist("123124,21421421,124124214,1241241");
        request.setQrcode("wefewf-wefwefewf-wefwfwe");
        request.setPhotosection1("123");
        request.setPhotosection("reerewrewr");
        request.setMsisdn("123123");
        request.setCountry("SG");
        request.setReportCount(0);
        request.setState(1);

        System.out.println("req->" + request.getJSON());

        String resjson = request.getJSON();
        GetFriendUserProfileResponse requestres = new GetFriendUserProfileResponse();
        requestres.setJSON(resjson);

        System.out.println("req2->" + requestres.getJSON());
    }

}
