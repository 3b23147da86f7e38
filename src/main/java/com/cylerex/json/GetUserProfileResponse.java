/*
 * Holds the user's own profile as a response message, including a JSONArray of received gifts, and
 * converts it to and from JSON with org.json. getJSON first short-circuits invalid and no-record
 * results to a result-only object. It then writes the profile, sending interestid as an empty
 * string when interestlist is null and adding giftreceivedlist when that list is set. setJSON
 * reads the keys back and requires all of them except giftreceivedlist. getString adds a text form
 * of the gift list built by printJSONArray1, and test feeds getJSON output back through setJSON.
 */
package com.cylerex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserProfileResponse implements FcsCommand {

    private int result;
    private String nickname;
    private String aboutme;
    private int age;
    private String gender;
    private int interestin;
    /**
     * null selects the first getJSON layout, which writes interestid as "". After a round trip
     * through setJSON, the field holds that empty string rather than null.
     */
    private String interestlist = null;
    private int userstatus;
    /**
     * printJSONArray1 reads each element as an object with gid, gift_image_token and gift_counter.
     * The setter stores the array reference as given.
     */
    private JSONArray giftreceivedlist = null;
    private String photosection;
    private String photosection1;
    private String qrcode;
    private String email;
    private String msisdn;
    private String cc;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public int getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(int userstatus) {
        this.userstatus = userstatus;
    }

    public JSONArray getGiftreceivedlist() {
        return giftreceivedlist;
    }

    public void setGiftreceivedlist(JSONArray giftreceivedlist) {
        this.giftreceivedlist = giftreceivedlist;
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

    public String getOptCode() {
        return GET_USER_PROFILE_OPT_CODE;
    }

    public String printJSONArray() {
        String x = "";
        // The null guard lets getString run when interestlist is unset.
        int len = this.getInterestlist() == null ? 0 : this.getInterestlist().length();
        for (int i = 0; i < len; i++) {
        }
        return x;
    }

    public String printJSONArray1() {
        String x = "";
        // A null list gives len 0 and an empty string.
        int len = this.getGiftreceivedlist() == null ? 0 : this.getGiftreceivedlist().length();
        for (int i = 0; i < len; i++) {
            // Each gift becomes a brace-delimited entry followed by a comma, so the result keeps a
            // trailing comma. For example, gid 5, token ab and counter 2 give {gid:
            // 5,gift_image_token:"ab",gift_counter:2},. An element that is not an object, or a
            // missing key, throws JSONException.
            x += "{gid: " + this.getGiftreceivedlist().getJSONObject(i).getInt("gid") + ",gift_image_token:\"" + this.getGiftreceivedlist().getJSONObject(i).getString("gift_image_token") + "\",gift_counter:" + this.getGiftreceivedlist().getJSONObject(i).getInt("gift_counter") + "},";
        }
        return x;
    }

    public String getJSON() {

        // Invalid results return before any profile field is read, and no-record results are
        // handled just below. Both are compared with constants inherited from FcsCommand.
        if (this.getResult() == msg_not_valid) {
            JSONObject jol = new JSONObject("{result:" + this.getResult() + "}");
            return jol.toString();
        }

        JSONObject jsonobj = new JSONObject();

        if (this.getResult() == msg_no_record_found) {

            jsonobj.put("result", this.getResult());
            return jsonobj.toString();
        }
        // There are three layouts: null interestlist without gifts, null interestlist with gifts,
        // and a set interestlist. The last always puts giftreceivedlist, but org.json's put drops
        // that key when the list is null.
        if (this.interestlist == null) {

            if (this.getGiftreceivedlist() == null) {

                jsonobj.put("result", this.getResult());
                jsonobj.put("userstatus", this.getUserstatus());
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
                jsonobj.put("state", this.getState());
                // interestid is always present as a key, so setJSON, which requires it, can read
                // it back.
                jsonobj.put("interestid", "");
                // A null cc, like any null string field, is dropped by put, and setJSON then fails
                // on the missing key.
                jsonobj.put("cc", this.getCc());

            } else {

                // With gifts present, interestid is written as an empty string too.
                jsonobj.put("result", this.getResult());
                jsonobj.put("userstatus", this.getUserstatus());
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
                jsonobj.put("state", this.getState());
                jsonobj.put("interestid", "");
                jsonobj.put("giftreceivedlist", this.getGiftreceivedlist());
                jsonobj.put("cc", this.getCc());

            }
        } else {

            jsonobj.put("result", this.getResult());
            jsonobj.put("userstatus", this.getUserstatus());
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
            jsonobj.put("state", this.getState());
            jsonobj.put("interestid", this.getInterestlist());
            jsonobj.put("giftreceivedlist", this.getGiftreceivedlist());
            jsonobj.put("cc", this.getCc());

        }
        return jsonobj.toString();

    }

    /**
     * Returns true on failure and false on success. giftreceivedlist may be absent, as getJSON
     * leaves it out when there are no gifts; it is then null.
     */
    @Override
    public boolean setJSON(String incarg) {
        boolean error = true;/*
         * init to true. if any exceptions are caught, send error
         */

        JSONObject jsonobj;
        try {

            jsonobj = new JSONObject(incarg);
            // result is assigned directly. A missing required key throws JSONException, leaving
            // earlier fields updated and returning true.
            this.result = jsonobj.getInt("result");
            this.setNickname(jsonobj.getString("nn"));
            this.setGender(jsonobj.getString("gender"));
            this.setInterestin(jsonobj.getInt("pref"));
            this.setAge(jsonobj.getInt("age"));
            this.setAboutme(jsonobj.getString("aboutme"));
            this.setPhotosection(jsonobj.getString("pToken"));
            this.setPhotosection1(jsonobj.getString("bToken"));
            this.setEmail(jsonobj.getString("email"));
            this.setQrcode(jsonobj.getString("qrC"));
            this.setMsisdn(jsonobj.getString("msisdn"));
            this.setUserstatus(jsonobj.getInt("userstatus"));
            // This reads "" when getJSON wrote the null-interestlist form, so re-serialising the
            // object takes the final getJSON branch.
            this.setInterestlist(jsonobj.getString("interestid"));
            this.setCc(jsonobj.getString("cc"));

            this.setState(jsonobj.getInt("state"));

            // optJSONArray also yields null when the value is present but is not an array.
            this.setGiftreceivedlist(jsonobj.optJSONArray("giftreceivedlist"));
            error = false;

        } catch (JSONException e) {

            error = true;
        }

        return error;
    }

    /**
     * Calls both print helpers; a null interestlist or giftreceivedlist prints as empty.
     */
    public String getString() {
        return "Cmd:UpdUserProfileResponse,"
                + "result:" + this.getResult() + ","
                + "nickname:" + this.getNickname() + ","
                + "gender:" + this.getGender() + ","
                + "interestin:" + this.getInterestin() + ","
                + "age:" + this.getAge() + ","
                + "aboutme:" + this.getAboutme() + ","
                + "photosection:" + this.getPhotosection() + ","
                + "userstatus:" + this.getUserstatus() + ","
                + "state:" + this.getState() + ","
                + "interestlist:" + this.printJSONArray() + ","
                + "giftreceivedlist:" + this.printJSONArray1();
    }

    /**
     * interestlist and giftreceivedlist are null, so the first getJSON writes interestid "" and no
     * giftreceivedlist. The empty aboutme, msisdn and photosection are kept because they are ""
     * rather than null. setJSON stores interestid as "", so requestres takes the final branch,
     * where the null gift list is dropped again, and req2 shows the same keys.
     */
    public static void test() {

        GetUserProfileResponse request = new GetUserProfileResponse();

        request.setAboutme("");
        request.setAge(20);
        request.setCc("MY");
        request.setEmail("bb@b.example");
        request.setGender("M");
        request.setGiftreceivedlist(null);
        request.setInterestlist(null);
        request.setMsisdn("");
        request.setNickname("b");
        request.setPhotosection("");
        request.setPhotosection1("MjADQWEQAAASDFSEDSTUwMzEwMTk");
        request.setQrcode("fe6b76b2-77ee-44f6-b155-8395d50aeb10");
        request.setResult(1);
        request.setUserstatus(1);
        request.setInterestin(2);
        request.setState(1);

        System.out.println("req->" + request.getJSON());

        String resjson = request.getJSON();
        GetUserProfileResponse requestres = new GetUserProfileResponse();
        requestres.setJSON(resjson);

        System.out.println("req2->" + requestres.getJSON());
    }

}
