/*
 * Plain holder that is filled through setters from the viewed-profile table and read by the list
 * rows. uid has a setter but no getter. time stays as stored text and is shown without parsing.
 */
package com.ixvobex.chat_and_dating.visitedProfile;

/**
 * One user who viewed the signed-in user's profile, as stored in the viewed-profile table.
 */
public class VisitedProfileItem {

    private String uid;
    private String profileImageToken;
    private String nickName;
    private String time;

    public String getProfileImageToken() {
        return profileImageToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTime() {
        return time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setProfileImageToken(String profileImageToken) {
        this.profileImageToken = profileImageToken;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
