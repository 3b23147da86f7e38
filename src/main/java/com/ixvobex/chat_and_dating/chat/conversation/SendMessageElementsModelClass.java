/*
 * Holds the pieces of one outgoing message so they can be kept until a chat session exists to send
 * it in. It is Serializable, so the whole set can be stored or passed as one value. It carries no
 * logic; which fields matter depends on the message being sent.
 */
package com.ixvobex.chat_and_dating.chat.conversation;

import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.extras.FcsKeys;

import java.io.Serializable;

/**
 * What to send once a new chat session exists. The content type stays null for text, love-guru and
 * gift messages.
 */
public class SendMessageElementsModelClass implements Serializable {

    private FcsKeys.MESSAGE_TYPE messageType;
    private String chatText;
    /**
     * Tells a male love-guru message from a female one, since the content type stays null for
     * these; it defaults to false.
     */
    private boolean fromMaleLoveGuru;
    private String drawKeyword;
    /**
     * Named drawnLanguage here, while Message calls the matching field drawLanguage.
     */
    private String drawnLanguage;
    /**
     * Message.MESSAGE_CONTENT_TYPE is an enum, so it serializes by constant name.
     */
    private Message.MESSAGE_CONTENT_TYPE contentType;
    private String giftImageToken;

    public FcsKeys.MESSAGE_TYPE getMessageType() {
        return messageType;
    }

    public void setMessageType(FcsKeys.MESSAGE_TYPE messageType) {
        this.messageType = messageType;
    }

    public String getChatText() {
        return chatText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public boolean isFromMaleLoveGuru() {
        return fromMaleLoveGuru;
    }

    public void setFromMaleLoveGuru(boolean fromMaleLoveGuru) {
        this.fromMaleLoveGuru = fromMaleLoveGuru;
    }

    public String getDrawKeyword() {
        return drawKeyword;
    }

    public void setDrawKeyword(String drawKeyword) {
        this.drawKeyword = drawKeyword;
    }

    public String getDrawnLanguage() {
        return drawnLanguage;
    }

    public void setDrawnLanguage(String drawnLanguage) {
        this.drawnLanguage = drawnLanguage;
    }

    public Message.MESSAGE_CONTENT_TYPE getContentType() {
        return contentType;
    }

    public void setContentType(Message.MESSAGE_CONTENT_TYPE contentType) {
        this.contentType = contentType;
    }

    public String getGiftImageToken() {
        return giftImageToken;
    }

    public void setGiftImageToken(String giftImageToken) {
        this.giftImageToken = giftImageToken;
    }
}
