/*
 * Holds one chat message: its text, sender uid, session id, server and temporary ids, two status
 * values, content type and draw-game keyword and language. It is a plain bean with no logic of its
 * own. The one piece of shared state is the static commonMessage, a single value seen by every
 * caller.
 */
package com.ixvobex.chat_and_dating.chat.content;

public class Message {

    // the ordinal is the server's content_type and the db column, so NORMAL stays 0
    public enum MESSAGE_CONTENT_TYPE {
        /**
         * Add new constants only at the end: putting one before GIFT would move GIFT from 2 to 3
         * and change how every stored or received value maps back to a constant.
         */
        NORMAL, IMAGE, GIFT, DRAWING, DRAW_GAME_CORRECT_GUESS, MALE_LOVE_GURU, FEMALE_LOVE_GURU
    }

    /**
     * Static, so it holds one value for the whole process, not one per message; each set replaces
     * it for all readers.
     */
    private static String commonMessage;

    private String message;
    private long time;
    private String uid;
    private int csId;
    private String messageData;
    private long msgId;
    /**
     * Not taken by the full constructor, so it is 0 unless setTempMessageId is called.
     */
    private long tempMessageId;
    private int status;
    private int sendStatus;
    /**
     * Null when a message is built with the no-argument constructor and never given a type.
     */
    private MESSAGE_CONTENT_TYPE contentType;
    private String drawKeyword;
    private String drawLanguage;

    public Message() {
    }

    /**
     * Sets every field except tempMessageId.
     */
    public Message(String message, long time, String uid, int csId, String messageData, long msgId,
                   int status, int sendStatus, MESSAGE_CONTENT_TYPE contentType, String drawKeyword, String drawLanguage) {
        this.message = message;
        this.time = time;
        this.uid = uid;
        this.csId = csId;
        this.messageData = messageData;
        this.msgId = msgId;
        this.status = status;
        this.sendStatus = sendStatus;
        this.contentType = contentType;
        this.drawKeyword = drawKeyword;
        this.drawLanguage = drawLanguage;
    }

    public static String getCommonMessage() {
        return commonMessage;
    }

    /**
     * The parameter shadows the static field, so the class name is needed to assign it.
     */
    public static void setCommonMessage(String commonMessage) {
        Message.commonMessage = commonMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCsId() {
        return csId;
    }

    public void setCsId(int csId) {
        this.csId = csId;
    }

    public String getMessageData() {
        return messageData;
    }

    public void setMessageData(String messageData) {
        this.messageData = messageData;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getTempMessageId() {
        return tempMessageId;
    }

    public void setTempMessageId(long tempMessageId) {
        this.tempMessageId = tempMessageId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public MESSAGE_CONTENT_TYPE getContentType() {
        return contentType;
    }

    public void setContentType(MESSAGE_CONTENT_TYPE contentType) {
        this.contentType = contentType;
    }

    public String getDrawKeyword() {
        return drawKeyword;
    }

    public void setDrawKeyword(String drawKeyword) {
        this.drawKeyword = drawKeyword;
    }

    public String getDrawLanguage() {
        return drawLanguage;
    }

    public void setDrawLanguage(String drawLanguage) {
        this.drawLanguage = drawLanguage;
    }
}
