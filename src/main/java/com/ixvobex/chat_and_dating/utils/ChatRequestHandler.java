/*
 * Thin wrappers over the chat server API. Each method fills a request object, sends it through a
 * fresh FcsChatApi that carries the chat server URL and the given token, and returns either the
 * typed response or its JSON text parsed by toJSON. No state is kept between calls. JSON results
 * are null when the reply text cannot be parsed, except getChatSessionList, which falls back to an
 * empty object.
 */
package com.ixvobex.chat_and_dating.utils;

import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.environment.FcsEnvironment;
import com.cylerex.json2.CreateChatSessionRequest;
import com.cylerex.json2.CreateChatSessionResponse;
import com.cylerex.json2.DeleteChatSessionRequest;
import com.cylerex.json2.FcsChatApi;
import com.cylerex.json2.FcsCommand;
import com.cylerex.json2.GetChatSessionDetailRequest;
import com.cylerex.json2.GetChatSessionDetailResponse;
import com.cylerex.json2.GetChatSessionListRequest;
import com.cylerex.json2.GetCommentRequest;
import com.cylerex.json2.GetCommentResponse;
import com.cylerex.json2.GetMessageRequest;
import com.cylerex.json2.GetUnreadMessageRequest;
import com.cylerex.json2.GetUnreadMessageResponse;
import com.cylerex.json2.InsertCommentRequest;
import com.cylerex.json2.LikeOrHugRequest;
import com.cylerex.json2.UnlikeOrUnhugRequest;
import com.cylerex.json2.MessageSubmitRequest;
import com.cylerex.json2.SelectKeywordRequest;
import com.cylerex.json2.SelectKeywordResponse;
import com.cylerex.json2.UpdateLastMessageStatusRequest;
import com.cylerex.json2.UpdateLastMessageStatusResponse;
import com.cylerex.json2.UploadMediaRequest;
import com.cylerex.json2.UploadMediaResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRequestHandler {

    /**
     * uids is passed through as a single string, and chatSessionType goes into the request's type
     * field.
     */
    public static CreateChatSessionResponse createChatSession(String aToken, String subject, String uids, int chatSessionType) {
        CreateChatSessionRequest req = new CreateChatSessionRequest();
        req.setSubject(subject);
        req.setUids(uids);
        req.setType(chatSessionType);
        return getFcsChatApi(aToken).performCreateChatSession(req);
    }

    /**
     * Never null: callers use the result without checking.
     */
    public static JSONObject getChatSessionList(String aToken) {
        JSONObject ret = toJSON(getFcsChatApi(aToken).performGetChatSessionList(new GetChatSessionListRequest()));
        // The empty-object fallback makes opt lookups return their defaults instead of failing.
        return ret == null ? new JSONObject() : ret;
    }

    /**
     * fromMid goes into the request's mid field; the parsed result is null on an unreadable reply.
     */
    public static JSONObject getMessage(String aToken, int csid, long fromMid) {
        GetMessageRequest req = new GetMessageRequest();
        req.setCsid(csid);
        req.setMid(fromMid);
        return toJSON(getFcsChatApi(aToken).performGetMessage(req));
    }

    /**
     * Returns the typed response, not JSON, so callers read its getters.
     */
    public static GetUnreadMessageResponse getUnreadMessage(String aToken, long lastMsgId) {
        GetUnreadMessageRequest req = new GetUnreadMessageRequest();
        req.setLastmsgid(lastMsgId);
        return getFcsChatApi(aToken).performGetUnreadMessage(req);
    }

    public static GetChatSessionDetailResponse getChatSessionDetail(String aToken, int csid) {
        GetChatSessionDetailRequest req = new GetChatSessionDetailRequest();
        req.setCsid(csid);
        return getFcsChatApi(aToken).performGetChatSessionDetail(req);
    }

    /**
     * Returns {result, msgid, datetime}, result as a string; null only if the reply can't be read.
     */
    public static JSONObject submitMessage(String aToken, Message message) {
        MessageSubmitRequest req = new MessageSubmitRequest();
        req.setCsid(message.getCsId());
        req.setMessage(message.getMessage());
        // The content type is sent as the enum's ordinal, so reordering Message's content-type
        // constants changes the numbers the server receives.
        req.setContent_type(message.getContentType().ordinal());
        // The draw keyword and language are set on every message, whatever they hold.
        req.setKeyword(message.getDrawKeyword());
        req.setLanguage(message.getDrawLanguage());
        return toJSON(getFcsChatApi(aToken).performMessageSubmit(req));
    }

    /**
     * A gift is a chat message of content type GIFT whose text is the gift image token.
     */
    public static JSONObject sendGift(String aToken, Message message) {
        // Delegating keeps gift replies in the same shape as message replies.
        return submitMessage(aToken, message);
    }

    public static UploadMediaResponse uploadMedia(String aToken, int csid, long mid, String[] filePaths) {
        UploadMediaRequest req = new UploadMediaRequest();
        req.setCsid(csid);
        req.setMid(mid);
        // The file paths are sent as the mediaid array.
        req.setMediaid(filePaths);
        return getFcsChatApi(aToken).performUploadMediaRequest(req);
    }

    public static GetCommentResponse getComment(String aToken, long shoutId, int rId) {
        GetCommentRequest req = new GetCommentRequest();
        req.setShoutid(shoutId);
        req.setRid(rId);
        return getFcsChatApi(aToken).performGetComment(req);
    }

    public static JSONObject insertComment(String aToken, long shoutId, int respType, String text) {
        InsertCommentRequest req = new InsertCommentRequest();
        req.setShoutid(shoutId);
        req.setResp_type(respType);
        req.setResp_text(text);
        // Null when the reply cannot be parsed.
        return toJSON(getFcsChatApi(aToken).performInsertComment(req));
    }

    /**
     * type FcsKeys.LIKE or HUG, of the shout (rid 0) or of its comment rid; on sends likeorhug,
     * off unlikeorunhug.
     */
    public static JSONObject likeOrHug(String aToken, long shoutId, long rid, int type, boolean on) {
        // Both branches send the same three fields; only the request type, and so the server
        // operation, differs.
        if (on) {
            LikeOrHugRequest req = new LikeOrHugRequest();
            req.setShoutid(shoutId);
            req.setRid(rid);
            req.setType(type);
            return toJSON(getFcsChatApi(aToken).performLikeOrHug(req));
        }
        UnlikeOrUnhugRequest req = new UnlikeOrUnhugRequest();
        req.setShoutid(shoutId);
        req.setRid(rid);
        req.setType(type);
        return toJSON(getFcsChatApi(aToken).performUnlikeOrUnhug(req));
    }

    public static JSONObject deleteMultipleChatSession(String aToken, int[] csids) {
        DeleteChatSessionRequest req = new DeleteChatSessionRequest();
        // All ids go in one request, so one reply covers the whole list.
        req.setCsidlist(csids);
        return toJSON(getFcsChatApi(aToken).performMultipleDeleteChatSession(req));
    }

    public static UpdateLastMessageStatusResponse updateMessageStatus(String aToken, long msgId, int csId, int status) {
        UpdateLastMessageStatusRequest req = new UpdateLastMessageStatusRequest();
        req.setMid(msgId);
        req.setCsid(csId);
        req.setStatus(status);
        // msgId, csId and status go into mid, csid and status; the typed response is returned.
        return getFcsChatApi(aToken).performUpdateLastMessageStatus(req);
    }

    public static SelectKeywordResponse getGameKeyword(String aToken, String language) {
        SelectKeywordRequest req = new SelectKeywordRequest();
        req.setLanguage(language);
        return getFcsChatApi(aToken).performSelectKeyword(req);
    }

    /**
     * Built fresh per call, so the URL is reread from FcsEnvironment each time and no token is
     * shared between calls.
     */
    private static FcsChatApi getFcsChatApi(String aToken) {
        FcsChatApi api = new FcsChatApi();
        api.setUrl(FcsEnvironment.getAppEnvironment().getChatServerUrl());
        api.setaToken(aToken);
        return api;
    }

    private static JSONObject toJSON(FcsCommand rsp) {
        try {
            // Parses the response's JSON text; a JSONException is printed and turned into null.
            return new JSONObject(rsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
