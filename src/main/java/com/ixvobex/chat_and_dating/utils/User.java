/*
 * Holds one user's profile values as plain mutable fields, with several constructors that each
 * fill a different subset and leave the rest at null or 0. Nothing is validated or derived; for
 * example, age is stored apart from birthDate and never computed from it.
 * UserPreferences.LoggedInUserInfo.getUser builds an instance from a stored profile response,
 * using the no-argument constructor and then the setters. It writes the same photosection value
 * into both photoToken and mImagePath.
 */
package com.ixvobex.chat_and_dating.utils;

import org.json.JSONArray;

public class User {

    private String email;
    private String nickName;

    private String aboutMe;
    private String gender;
    private int intestIn;

    private String age;
    private String birthDate;
    /**
     * Kept as the JSONArray reference handed in, and getInterestList returns that same reference,
     * so changes made through the returned array show up in this object.
     */
    private JSONArray interestList;
    /**
     * Written through setmImagePath and read through getImagePath, whose names differ from the
     * field's. The three-argument constructor and the six-argument String overload also set it.
     */
    private String mImagePath;

    private String photoToken;
    private String userJson;
    private String profilePictureLink;
    private String userCountryCode;

    public User(String email, String nickName, String mImagePath) {
        this.email = email;
        this.nickName = nickName;
        this.mImagePath = mImagePath;
    }

    /**
     * Leaves every reference field null and intestIn at 0; getUser relies on this and fills the
     * fields one setter at a time.
     */
    public User() {


    }

    /**
     * This overload and the next differ only in the type of the sixth parameter, JSONArray here
     * and String there. A literal null in that position matches both, so the call is ambiguous and
     * will not compile without a cast.
     */
    public User(String nickName, String email, String gender,
                int intestIn, String aboutMe, JSONArray interestList) {
        this.nickName = nickName;
        this.email = email;
        this.gender = gender;
        this.intestIn = intestIn;
        this.aboutMe = aboutMe;
        this.interestList = interestList;
    }

    public User(String nickName, String email, String gender,
                int intestIn, String birthDate, String mImagePath) {
        this.nickName = nickName;
        this.email = email;
        this.gender = gender;
        this.intestIn = intestIn;
        this.birthDate = birthDate;
        this.mImagePath = mImagePath;
    }

    /**
     * Same assignments as the six-argument String overload except that mImagePath stays null.
     */
    public User(String nickName, String email, String gender,
                int intestIn, String birthDate) {
        this.nickName = nickName;
        this.email = email;
        this.gender = gender;
        this.intestIn = intestIn;
        this.birthDate = birthDate;

    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public JSONArray getInterestList() {
        return interestList;
    }

    public void setInterestList(JSONArray interestList) {
        this.interestList = interestList;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getIntestIn() {
        return intestIn;
    }

    public void setIntestIn(int intestIn) {
        this.intestIn = intestIn;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getProfilePictureLink() {
        return profilePictureLink;
    }

    public void setProfilePictureLink(String profilePictureLink) {
        this.profilePictureLink = profilePictureLink;
    }

    public String getPhotoToken() {
        return photoToken;
    }

    public void setPhotoToken(String photoToken) {
        this.photoToken = photoToken;
    }

    public String getUserJson() {
        return userJson;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }



}
