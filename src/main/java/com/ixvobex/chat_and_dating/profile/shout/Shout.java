/*
 * Plain mutable holder for one shout row. Each field has one getter and one setter that read or
 * assign it directly, with no validation and no derived values. Callers fill it field by field and
 * read it back. Any field never set reads as Java's default: 0, false or null.
 */
package com.ixvobex.chat_and_dating.profile.shout;

import com.ixvobex.chat_and_dating.utils.User;

/**
 * One shout (public post) as stored in the local shout table, with the poster's profile attached.
 */
public class Shout {

    /**
     * Local row id. CommentRecyclerAdapter turns it into text with "" + getId() when it sends a
     * like or hug on one of this shout's comments.
     */
    private long id;
    private String text;
    private String imageURL;
    private int approvalStatus;
    /**
     * Kept as text. Nothing here parses or checks its format.
     */
    private String postTime;
    private String userId;
    /**
     * The three counts take any int, negative included. Nothing here keeps likeCount and hugCount
     * in step with isLiked and isHugged.
     */
    private int likeCount;
    private int hugCount;
    private int commentCount;
    private boolean isLiked;
    private boolean isHugged;
    /**
     * Held as an int rather than a boolean. Its getter, isRowUpdateNeeded(), returns the number as
     * is, so callers compare the value themselves.
     */
    private int isRowUpdateNeeded;
    private String user_nn;
    private String user_pp_token;
    private int gender_filter;
    private int shout_type;
    /**
     * The setter stores the reference it is given. Later changes to that User object therefore
     * show through this shout.
     */
    private User userProfile;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getHugCount() {
        return hugCount;
    }

    public void setHugCount(int hugCount) {
        this.hugCount = hugCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * The setter names (setIsLiked, setIsHugged) differ from the getter names (isLiked, isHugged).
     * Keep this in mind before renaming either side.
     */
    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean isHugged() {
        return isHugged;
    }

    public void setIsHugged(boolean isHugged) {
        this.isHugged = isHugged;
    }

    public int isRowUpdateNeeded() {
        return isRowUpdateNeeded;
    }

    public void setIsRowUpdateNeeded(int isRowUpdateNeeded) {
        this.isRowUpdateNeeded = isRowUpdateNeeded;
    }

    public String getUser_nn() {
        return user_nn;
    }

    public void setUser_nn(String user_nn) {
        this.user_nn = user_nn;
    }

    public String getUser_pp_token() {
        return user_pp_token;
    }

    public void setUser_pp_token(String user_pp_token) {
        this.user_pp_token = user_pp_token;
    }

    public int getGender_filter() {
        return gender_filter;
    }

    public void setGender_filter(int gender_filter) {
        this.gender_filter = gender_filter;
    }

    public int getShout_type() {
        return shout_type;
    }

    public void setShout_type(int shout_type) {
        this.shout_type = shout_type;
    }

    public User getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(User userProfile) {
        this.userProfile = userProfile;
    }
}
