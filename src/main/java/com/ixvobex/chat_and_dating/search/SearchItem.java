package com.ixvobex.chat_and_dating.search;

/**
 * One user row in the search results, built from a server JSON object.
 */
public class SearchItem {


    private String userAge;
    private String userAbout;
    private String userName;
    private String imageSrc;
    private String gender;
    private String userInfoJson;




    /**
     * The full JSON object for this user, as received. It is also the identity used by equals.
     */
    public String getUserInfoJson() {
        return userInfoJson;
    }

    public void setUserInfoJson(String userInfoJson) {
        this.userInfoJson = userInfoJson;
    }

    private Boolean isOnline;




    public SearchItem() {
    }

    public SearchItem(String imageSrc, Boolean isOnline, String gender) {
        this.imageSrc = imageSrc;
        this.isOnline = isOnline;
        this.gender= gender;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserAbout() {
        return userAbout;
    }

    public void setUserAbout(String userAbout) {
        this.userAbout = userAbout;
    }


    /**
     * Two items are equal only when their userInfoJson strings match exactly, so userInfoJson must
     * be set before comparing. A non-SearchItem falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof SearchItem){
            return userInfoJson.equals(((SearchItem)obj).userInfoJson);
        }
        return super.equals(obj);
    }
}
