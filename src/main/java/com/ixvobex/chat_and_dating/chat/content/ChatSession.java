/*
 * Holds one chat session and carries it between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order and the private Parcel constructor reads them back in that
 * same order. CREATOR is the entry point through which the framework calls that constructor.
 * equals and hashCode both look only at memberId, so they always agree with each other.
 */
package com.ixvobex.chat_and_dating.chat.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat session row. Two sessions are equal when they have the same member id, so the chat
 * list keeps one session per chat partner.
 */
public class ChatSession implements Parcelable {

    /**
     * Session id, which ConversationViewPagerFragment passes to each page as its "csid" argument.
     */
    private int id;
    /**
     * Passed to the conversation page as a string, so a value of 42 arrives there as "42".
     */
    private long lastMsgId;
    private String name;
    private String lastUnreadMsg;
    private String time;
    private String memberId;
    private String csToken;
    private String imageUrl;
    /**
     * Not set by the seven-argument constructor, so it stays 0 until setLastMessageTime is called;
     * imageUrl, unreadMsgCount and isSelected likewise keep their defaults.
     */
    private long lastMessageTime;
    private int unreadMsgCount;
    /**
     * A Parcel has no boolean writer here, so this field travels as the int 1 or 0.
     */
    private boolean isSelected;

    public ChatSession() {
    }

    /**
     * The parameter order differs from the field order, with lastMsgId before id, so callers must
     * not swap the first two arguments.
     */
    public ChatSession(long lastMsgId, int id, String name, String lastUnreadMsg, String time,
                       String memberId, String csToken) {
        this.lastMsgId = lastMsgId;
        this.id = id;
        this.name = name;
        this.lastUnreadMsg = lastUnreadMsg;
        this.time = time;
        this.memberId = memberId;
        this.csToken = csToken;
    }

    /**
     * Reads must follow writeToParcel field for field; swapping two reads, such as memberId and
     * csToken, would silently give each field the other's value.
     */
    private ChatSession(Parcel in) {
        id = in.readInt();
        lastMsgId = in.readLong();
        name = in.readString();
        lastUnreadMsg = in.readString();
        time = in.readString();
        memberId = in.readString();
        csToken = in.readString();
        imageUrl = in.readString();
        lastMessageTime = in.readLong();
        unreadMsgCount = in.readInt();
        // Any value but 1 reads as false, and writeToParcel only ever writes 1 or 0.
        isSelected = in.readInt() == 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastUnreadMsg() {
        return lastUnreadMsg;
    }

    public void setLastUnreadMsg(String lastUnreadMsg) {
        this.lastUnreadMsg = lastUnreadMsg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCsToken() {
        return csToken;
    }

    public void setCsToken(String csToken) {
        this.csToken = csToken;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false instead of throwing.
        if (!(o instanceof ChatSession)) {
            return false;
        }
        String other = ((ChatSession) o).memberId;
        // All other fields are ignored, so a session with id 5 and one with id 9 both holding
        // memberId "abc" are equal; two sessions with null memberId are also equal.
        return memberId == null ? other == null : memberId.equals(other);
    }

    @Override
    public int hashCode() {
        // A null memberId hashes to 0, matching the null case in equals.
        return memberId == null ? 0 : memberId.hashCode();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay in step with the Parcel constructor.
        dest.writeInt(id);
        dest.writeLong(lastMsgId);
        dest.writeString(name);
        dest.writeString(lastUnreadMsg);
        dest.writeString(time);
        dest.writeString(memberId);
        dest.writeString(csToken);
        dest.writeString(imageUrl);
        dest.writeLong(lastMessageTime);
        dest.writeInt(unreadMsgCount);
        dest.writeInt(isSelected ? 1 : 0);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild sessions and arrays of
     * sessions from a Parcel.
     */
    public static final Parcelable.Creator<ChatSession> CREATOR = new Parcelable.Creator<ChatSession>() {
        public ChatSession createFromParcel(Parcel in) {
            return new ChatSession(in);
        }

        public ChatSession[] newArray(int size) {
            return new ChatSession[size];
        }
    };
}
