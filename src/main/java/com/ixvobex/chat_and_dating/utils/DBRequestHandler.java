/*
 * Wraps the DBAdapter singleton in static methods that turn SQLite cursors into app objects: chat
 * sessions, messages, shouts, users, friend profiles, gifts, points, push notifications, blocked
 * users and viewed profiles. Most readers follow one pattern. They ask DBAdapter for a cursor,
 * test it with cursorHasRows, read columns by name, and close it in a finally block through
 * closeIfNotNull. Writers pass fields straight to DBAdapter and turn its row id or affected-row
 * count into a boolean. Shared state lives outside the class, in DBAdapter.getInstance() and
 * LoggedInUser.getInstance(). Some reads also write. getShoutFrom may insert a friend profile, and
 * getNewChatSessionList deletes duplicate sessions, which the three-day cleanup relies on.
 */
package com.ixvobex.chat_and_dating.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.common.BuyPoint;
import com.ixvobex.chat_and_dating.common.GiftItem;
import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.common.Point;
import com.ixvobex.chat_and_dating.gift.item.GiftCategory;
import com.ixvobex.chat_and_dating.localdatabase.DBAdapter;
import com.ixvobex.chat_and_dating.profile.shout.Shout;
import com.ixvobex.chat_and_dating.visitedProfile.VisitedProfileItem;
import com.cylerex.json.GetFriendUserProfileResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DBRequestHandler
{

    /**
     * Log tag for most debug output in this class; a few methods log under their own literal tags
     * instead.
     */
    private static final String TAG = "DBRequestHandler";

    Context context;

    /**
     * Logs every stored message through displayValues. The do/while only runs after moveToFirst
     * succeeds, so an empty cursor logs nothing, and the finally block closes the cursor even if
     * logging throws.
     */
    public static void displayAllMessages(Context context){
        Cursor msgListCursor = DBAdapter.getInstance().getAllMessages();
        try {
            if (msgListCursor.moveToFirst()) {
                do {
                    displayValues(msgListCursor);
                } while (msgListCursor.moveToNext());
            }
        } finally {
            closeIfNotNull(msgListCursor);
        }
    }

    /**
     * Returns the adapter's cursor unchanged; the caller owns it and must close it.
     */
    public static Cursor getAllChatSession()
    {
        return DBAdapter.getInstance().getAllChatSessions();
    }

    /**
     * Raw cursor of the messages for one chat session id; the caller must close it, as
     * getMessageList does.
     */
    public static Cursor getMessages(int cs_id)
    {
        return DBAdapter.getInstance().getMessagesByCsId(cs_id);
    }
    /**
     * Raw cursor over every message; the caller must close it, as getAllMessageList and
     * displayAllMessages do.
     */
    public static Cursor getAllMessages()
    {
        return DBAdapter.getInstance().getAllMessages();
    }


    /**
     * Reads columns 0 to 6 by position from the row the cursor is on. The cursor must already sit
     * on a row and have at least seven columns, or getString throws.
     */
    public static void displayValues(Cursor c){
        String msg = c.getColumnName(0) + " :" + c.getString(0) + "\n" +
                c.getColumnName(1) + " :" + c.getString(1) + "\n" +
                c.getColumnName(2) + " :" + c.getString(2) + "\n" +
                c.getColumnName(3) + " :" + c.getString(3) + "\n" +
                c.getColumnName(4) + " :" + c.getString(4) + "\n" +
                c.getColumnName(5) + " :" + c.getString(5) + "\n" +
                c.getColumnName(6) + " :" + c.getString(6) ;
        Log.d(TAG,msg);
    }

    /**
     * The id is turned into a string for the adapter query, and any returned row means the session
     * exists. A null cursor makes getCount throw inside the try, so that case, like any other
     * exception, ends in false.
     */
    public static boolean isChatSessionExist(int chatSessionId){
        Cursor cursor = DBAdapter.getInstance().isChatSessionIdExist("" + chatSessionId);
        try {
            if (cursor.getCount() <= 0) {
                return false;
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIfNotNull(cursor);
        }
        return false;
    }

    /**
     * Needs both a row and enough detail: the first row is built into a ChatSession by
     * getChatSessionItem, which uses the Context for its relative time text, and
     * TaskUtils.chatSessionHasDetails decides. No row or any exception gives false.
     */
    public static boolean isChatSessionDetailExist(Context context, int chatSessionId){

        Cursor cursor = DBAdapter.getInstance().getChatSession(chatSessionId);

        try {
            if (cursor.getCount() <= 0) {
                return false;
            }
            cursor.moveToFirst();
            return TaskUtils.chatSessionHasDetails(getChatSessionItem(context, cursor));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIfNotNull(cursor);
        }
        return false;
    }


    /**
     * Errors count as empty: an exception, including one from a null cursor, falls through to the
     * final true.
     */
    public static boolean isEmptyChatSessionTable()
    {
        Cursor cursor = DBAdapter.getInstance().getAllChatSessions();

        try {
            if (cursor.getCount() <= 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIfNotNull(cursor);
        }
        return true;
    }

    /**
     * The log line reads getCount before the try, so DBAdapter must return a non-null cursor here;
     * only failures inside the try map to false.
     */
    public static boolean isUserExistInChatTable(String userId){
        Cursor cursor = DBAdapter.getInstance().isUserExistInChatTable("" + userId);
        Log.d(TAG, "DBCheck isUserExistInChatTable " + cursor.getCount());

        try {
            if (cursor.getCount() <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIfNotNull(cursor);
        }
        return false;
    }

    /**
     * Lets every finally block close a cursor without its own null test.
     */
    private static void closeIfNotNull(Cursor cursor) {
        if(cursor!=null) {
            cursor.close();
        }
    }

    /**
     * Success means the adapter returned a positive row id; zero or a negative value such as -1
     * gives false.
     */
    public static boolean insertChatSessionData(ChatSession userChat)
    {
        long value = DBAdapter.getInstance().insertChatSession(userChat.getId(), userChat.getLastMsgId(), userChat.getMemberId(),
                userChat.getName(),userChat.getCsToken(),userChat.getLastUnreadMsg(),userChat.getTime());
        Log.d("insertChatSessionData ", "lastReceivedMessageTime= " + userChat.getName() + ", " + userChat.getTime());
        return value > 0;
    }

    /**
     * True when the adapter reports at least one changed row for this session id; no matching row
     * gives false.
     */
    public static boolean updateChatSessionData(ChatSession userChat)
    {
        Log.d("updateChatSessionData ", "lastReceivedMessageTime= " + userChat.getName() + ", " + userChat.getTime());
        return DBAdapter.getInstance().updateChatSession(userChat.getId(),userChat.getLastMsgId(),userChat.getMemberId(),userChat.getName(),
                userChat.getCsToken(),userChat.getLastUnreadMsg(),userChat.getTime()) > 0;
    }

    /**
     * Runs two queries, an existence check and then the fetch, and returns null when either finds
     * nothing.
     */
    public static String getChatSessionToken(int cs_id){
        if(!isChatSessionExist(cs_id)){
            return null;
        }
        Cursor cursor = getChatSessionCursor(cs_id);

        try {
            if (cursorHasRows(cursor)) {
                // A fresh cursor sits before the first row, so moveToNext lands on row one; only
                // the first matching row is read.
                if (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex("chatSessionToken"));
                }
                return null;
            } else {
                return null;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Same two-step lookup as getChatSessionToken, but returns the stored name column, or null
     * when there is no such session.
     */
    public static String getChatSessionNN(int cs_id){
        if(!isChatSessionExist(cs_id)){
            return null;
        }
        Cursor c = getChatSessionCursor(cs_id);

        try {
            if (cursorHasRows(c)) {
                if (c.moveToNext()) {
                    return c.getString(c.getColumnIndex("name"));
                }
                return null;
            }
            return null;
        } finally {
            closeIfNotNull(c);
        }
    }

    /**
     * Private so that every session lookup by numeric id goes through the same adapter query;
     * callers close the cursor.
     */
    private static Cursor getChatSessionCursor(int cs_id)
    {
        return DBAdapter.getInstance().getChatSession(cs_id);
    }

    /**
     * Looks up by the membersId column instead of csId; the caller closes the cursor.
     */
    private static Cursor getChatSessionCursorBy(String membersId)
    {
        return DBAdapter.getInstance().getChatSessionBy(membersId);
    }


    /**
     * Builds a ChatSession from the first row that matches the members id. Id, token, last message
     * id, last unread text, members and name are filled, but time is not. The log line calls
     * getExtras before the try, so a null cursor throws here instead of returning null.
     */
    public static ChatSession getChatSessionBy(String id) {
        ChatSession chatSession = null;
        Cursor c = getChatSessionCursorBy(id);
        Log.d(TAG, "DBCheck cursor " + c.getExtras().toString());
        try {
            if (cursorHasRows(c)) {
                if (c.moveToNext()) {
                    chatSession = new ChatSession();
                    chatSession.setId(c.getInt(c.getColumnIndex("csId")));
                    chatSession.setCsToken(c.getString(c.getColumnIndex("chatSessionToken")));
                    chatSession.setLastMsgId(c.getLong(c.getColumnIndex("lastMsgId")));
                    chatSession.setLastUnreadMsg(c.getString(c.getColumnIndex("lastUnreadMessage")));
                    chatSession.setMemberId(c.getString(c.getColumnIndex("membersId")));
                    chatSession.setName(c.getString(c.getColumnIndex("name")));

                } else {
                    return null;
                }
            } else {
                return null;
            }
        } finally {
            closeIfNotNull(c);
        }
        return chatSession;
    }

    /**
     * Returns a thinner object than getChatSessionBy. Only id, token, lastMsgId and
     * lastUnreadMessage are set, so name and memberId stay at their defaults. Returns null when no
     * row exists.
     */
    public static ChatSession getChatSession(int cs_id)
    {
        ChatSession chatSession = null;
        Cursor c = getChatSessionCursor(cs_id);

        try {
            if (cursorHasRows(c)) {
                if (c.moveToNext()) {
                    chatSession = new ChatSession();
                    chatSession.setId(c.getInt(c.getColumnIndex("csId")));
                    chatSession.setCsToken(c.getString(c.getColumnIndex("chatSessionToken")));
                    chatSession.setLastMsgId(c.getLong(c.getColumnIndex("lastMsgId")));
                    chatSession.setLastUnreadMsg(c.getString(c.getColumnIndex("lastUnreadMessage")));
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } finally {
            closeIfNotNull(c);
        }


        return chatSession;
    }

    /**
     * Status and send status are stored as strings through concatenation. The content type is
     * stored as its enum ordinal, which the readers decode with MESSAGE_CONTENT_TYPE.values()[n],
     * so reordering the enum constants would remap rows already stored.
     */
    public static boolean insertMessage(Message message)
    {
        Log.d(TAG, "inserting a new message to local db "+message.getMsgId()+", "+message.getUid()+", "+
                message.getCsId()+", "+message.getMessage()+", "+message.getStatus()+", "+message.getTime()+
                ", "+message.getContentType());
        long rowId = DBAdapter.getInstance().insertMessage(message.getMsgId(), message.getUid(), message.getCsId(),
                message.getMessage(),""+message.getStatus(),""+message.getSendStatus(),message.getTime(),
                message.getContentType().ordinal(), message.getDrawKeyword(), message.getDrawLanguage(),
                message.getMessageData());
        return rowId > 0;
    }

    /**
     * Writes the one status string into both the status and send-status columns. Keyword and
     * language are pulled out of oneMsgJSON and become "" when the JSON cannot be parsed or lacks
     * the key.
     */
    public static boolean insertMessage(long msgId, String sender, int cs_id, String body, String status,
                                        long time, int contentType, String oneMsgJSON)
    {
        Log.d(TAG, "message data "+msgId+", "+sender+", "+cs_id+", "+body+", "+status+", fullJSON="+oneMsgJSON+", "+time);
        long rowId = DBAdapter.getInstance().insertMessage(msgId, sender, cs_id, body,status,status,time,
                contentType, getKeywordFromMessageJson(oneMsgJSON),getLanguageFromMessageJson(oneMsgJSON),oneMsgJSON);
        return rowId > 0;
    }


    /**
     * Positive row id means success; email is the identifier that getUserById later reads back
     * from the userId column.
     */
    public static boolean insertUser(String email, String nn, String image, String fullJSON)
    {
        Log.d(TAG, "user data "+email+", "+nn+", "+image+", "+fullJSON);
        long rowId = DBAdapter.getInstance().insertUser(email, nn, image, fullJSON);
        return rowId > 0;
    }

    /**
     * Stores the profile's photo token in the image slot, while the log line prints the image
     * path; both come from the same User object.
     */
    public static boolean insertUser(User userProfile)
    {
        Log.d(TAG, "user data userProfile "+userProfile.getEmail()+", "+userProfile.getNickName()+", "
        +userProfile.getImagePath()+", "+userProfile.getUserJson());
        long rowId = DBAdapter.getInstance().insertUser(userProfile.getEmail(), userProfile.getNickName(),
                userProfile.getPhotoToken(), userProfile.getUserJson());
        return rowId > 0;
    }

    /**
     * Maps columns back onto User: userId to email, name to nickname, token to photo token and
     * fullJSON to the user JSON. Returns null when no row is found.
     */
    public static User getUserById(String userId)
    {
        User user = null;
        Cursor cursor = DBAdapter.getInstance().getUserById(userId);

        try {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    user = new User();
                    user.setEmail(cursor.getString(cursor.getColumnIndex("userId")));
                    user.setNickName(cursor.getString(cursor.getColumnIndex("name")));
                    user.setPhotoToken(cursor.getString(cursor.getColumnIndex("token")));
                    user.setUserJson(cursor.getString(cursor.getColumnIndex("fullJSON")));

                    return user;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Existence only, so a row with a null or empty JSON still counts.
     */
    public static boolean isUserInDb(String userId){
        User user = getUserById(userId);
        return user != null;
    }

    /**
     * Stricter than isUserInDb: the row must exist and its stored user JSON must be non-empty
     * according to TaskUtils.isNotEmpty.
     */
    public static boolean isUserExistInDbWithFullInfo(String userId){
        User user = getUserById(userId);
        if(user != null){
            if(TaskUtils.isNotEmpty(user.getUserJson())) {
                Log.d(TAG, "isUserExistInDbWithFullInfo user.getUserJson()= " + user.getUserJson());
                return true;
            }
            else{
                return false;
            }
        }
        return false;
    }

    /**
     * For a known id, re-reads the stored row and merges before updating. Liked, hugged and
     * approval flags come from the stored row. Each count keeps the larger of the two values, so
     * stored likes 7 and incoming 5 saves 7, and a gender filter of 0 in the new shout is replaced
     * by the stored one. Any exception leaves inserted false. The update still runs if the detail
     * cursor is empty.
     */
    public static boolean insertOrUpdateShout(Shout newShout) {
        if (isShoutIdExistInDB(newShout.getId())) {
            boolean inserted = false;
            Cursor cursor = DBAdapter.getInstance().getShoutDetailBy(newShout.getId());
            try {
                if (cursorHasRows(cursor)) {
                    cursor.moveToFirst();
                    Shout oldShout = getShoutFrom(cursor); //to get the is_like_, is_hugged values
                    newShout.setIsLiked(oldShout.isLiked());
                    newShout.setIsHugged(oldShout.isHugged());
                    newShout.setApprovalStatus(oldShout.getApprovalStatus());
                    if(oldShout.getCommentCount() > newShout.getCommentCount()){
                        newShout.setCommentCount(oldShout.getCommentCount());
                    }
                    if(oldShout.getLikeCount() > newShout.getLikeCount()){
                        newShout.setLikeCount(oldShout.getLikeCount());
                    }
                    if(oldShout.getHugCount() > newShout.getHugCount()){
                        newShout.setHugCount(oldShout.getHugCount());
                    }
                    if(newShout.getGender_filter() == 0) {
                        newShout.setGender_filter(oldShout.getGender_filter());
                    }
                }
                inserted = DBAdapter.getInstance().updateShoutDetail(newShout);
            } catch (Exception e) {

            } finally {
                closeIfNotNull(cursor);
            }
            return inserted;
        } else {
            Log.d(TAG, " --shout adding " + newShout.getId());
            // Unknown id: the adapter inserts the full shout and its boolean is returned directly.
            return DBAdapter.getInstance().insertShoutDetail(newShout);
        }
    }

    public static boolean updateShoutCommentNo(long shoutId, int newCount)
    {
        return DBAdapter.getInstance().updateShoutCommentCount(shoutId, newCount);
    }

    /**
     * The return value tells whether the id was new. A new id is inserted with its session id,
     * user id and row-update flag. A known id gets a partial detail update and reports false even
     * though the row changed.
     */
    public static boolean insertShoutId(Shout shout, int cs_id)
    {
        if (isShoutIdNotExistInDB(shout.getId())) {
            DBAdapter.getInstance().insertShoutID(cs_id, shout.getId(), shout.getUserId(), shout.isRowUpdateNeeded(), shout);
            return true;
        } else {
            //shout already stored, update the existing row
            DBAdapter.getInstance().updatePartialShoutDetail(shout);
            return false;
        }
    }

    /**
     * Negation of isShoutIdExistInDB, so both read the same isShoutExist query.
     */
    private static boolean isShoutIdNotExistInDB(long id)
    {
        return !isShoutIdExistInDB(id);
    }

    public static boolean updateShout(Shout oldShout)
    {
        return DBAdapter.getInstance().updateShoutDetail(oldShout);
    }

    /**
     * Sets the flag that isShoutRowUpdateNeeded later reads back from the updateNeeded column.
     */
    public static boolean setRowUpdateNeeded(long shoutId, boolean value)
    {
        return DBAdapter.getInstance().setRowUpdateNeeded(shoutId, value);
    }

    /**
     * Loads regular and admin shouts from the same starting id, then places up to three admin
     * shouts into the regular list. Admin shouts after the third are dropped.
     */
    public static List<Shout> getShoutList(long lastShoutId)
    {
        List<Shout> shoutList = getShoutListFrom(DBAdapter.getInstance().getAllShout(lastShoutId));
        List<Shout> adminShoutList = getShoutListFrom(DBAdapter.getInstance().getAllAdminShout(lastShoutId));
        //insert at 1st, 5th, and 9th position
        int adminShoutPositions[] = {0,4,8};
        // Positions count in the list as it grows. With five shouts a to e and admins X, Y and Z:
        // X goes to index 0, giving [X,a,b,c,d,e]. Y goes to index 4, giving [X,a,b,c,Y,d,e].
        // Index 8 is past size 7, so Z is appended at the end.
        for(int i=0;i<3 && i<adminShoutList.size(); i++){
            if(adminShoutPositions[i]<shoutList.size()){
                shoutList.add(adminShoutPositions[i], adminShoutList.get(i));
            }
            else{
                shoutList.add(adminShoutList.get(i)); //add at last
            }
        }

        return shoutList;
    }
    /**
     * Pass-through to the adapter's paged query; userGender goes as an int here, while the
     * gender-preference variant below turns it into a string.
     */
    public static List<Shout> getShoutListExcludindFirst3AdminShoutByCount(long savedLastShoutId, int currentLoadedCount, int userGender, String sqlType)
    {
        return getShoutListFrom(DBAdapter.getInstance().getAllShoutExcludingFirst3AdminByCount(savedLastShoutId, currentLoadedCount, userGender, sqlType));
    }
    /**
     * Both gender values are passed on, the user's gender as a decimal string; the cursor is
     * turned into a list and closed by getShoutListFrom.
     */
    public static List<Shout> getShoutListExcludindFirst3AdminShoutByGenderPrefByCount(int genderPref, int currentLoadedCount, int userGender, String sqlType)
    {
        return getShoutListFrom(DBAdapter.getInstance().getAllShoutExcludingFirst3AdminByGenderPrefByCount(genderPref, currentLoadedCount, Integer.toString(userGender), sqlType));
    }
    /**
     * Admin-only counterpart to the paged queries above, taking the same last shout id that
     * getShoutList uses.
     */
    public static List<Shout> getFirst3AdminShoutList(long lastShoutId)
    {
        return getShoutListFrom(DBAdapter.getInstance().getFirst3AdminShoutByCount(lastShoutId));
    }
    /**
     * Gender preference is sent as a decimal string, matching getShoutListFromGenderPref.
     */
    public static List<Shout> getFirst3AdminShoutListByGenderPref(int genderPref)
    {
        return getShoutListFrom(DBAdapter.getInstance().getFirst3AdminShoutByGenderPref(Integer.toString(genderPref)));
    }

    /**
     * Same admin placement as getShoutList, at indices 0, 4 and 8 in the growing list, but both
     * queries are filtered by gender preference instead of a last shout id.
     */
    public static List<Shout> getShoutListFromGenderPref(int genderPref){
        List<Shout> shoutList = getShoutListFrom(DBAdapter.getInstance().getShoutByGenderPref(Integer.toString(genderPref)));
        List<Shout> adminShoutList = getShoutListFrom(DBAdapter.getInstance().getAdminShoutByGenderPref(Integer.toString(genderPref)));
        //insert at 1st, 5th, and 9th position
        int adminShoutPositions[] = {0,4,8};
        for(int i=0;i<3 && i<adminShoutList.size(); i++){
            if(adminShoutPositions[i]<shoutList.size()){
                shoutList.add(adminShoutPositions[i], adminShoutList.get(i));
            }
            else{
                shoutList.add(adminShoutList.get(i)); //add at last
            }
        }

        return shoutList;
    }

    /**
     * Admin shouts only, with no placement into a regular list.
     */
    public static List<Shout> getAdminShoutList(long lastAdminShoutId)
    {
        return getShoutListFrom(DBAdapter.getInstance().getAllAdminShout(lastAdminShoutId));
    }

    /**
     * Ids of zero or below are raised to 1 before querying.
     */
    public static List<Shout> getShoutListByRange(long last, int limit)
    {
        if(last<=0){
            last=1; //lowest valid shout id
        }
        Log.d(TAG, "get ShoutList ByRange lastShoutID "+last);
        Cursor c = DBAdapter.getInstance().getShoutByRange(last, limit);
        // dumpCursorToString puts the cursor back at its starting position after walking it, so
        // the moveToNext loop in getShoutListFrom still starts before the first row and sees every
        // row.
        Log.d(TAG, "get ShoutList ByRange cursor = "+DatabaseUtils.dumpCursorToString(c));
        return getShoutListFrom(c);
    }

    /**
     * All shouts the adapter finds for this email, converted through getShoutFrom; empty list when
     * none.
     */
    public static List<Shout> getShoutListByEmail(String email)
    {
        return getShoutListFrom(DBAdapter.getInstance().getShoutByEmail(email));
    }

    /**
     * Same as getShoutListByEmail with a starting counter passed to the adapter for paging.
     */
    public static List<Shout> getShoutListByEmailAndCounter(String email, int from){
        return getShoutListFrom(DBAdapter.getInstance().getShoutListByEmailAndCounter(email, from));
    }

    /**
     * Returns null when there is no row. Building the shout goes through getShoutFrom, which can
     * insert a friend profile as a side effect.
     */
    public static Shout getShoutDetailById(long shout_id)
    {
        Cursor c = DBAdapter.getInstance().getShoutDetailBy(shout_id);
        try {
            if (cursorHasRows(c)) {
                c.moveToFirst();
                return getShoutFrom(c);
            } else {
                return null;
            }
        } finally {
            closeIfNotNull(c);
        }


    }

    /**
     * A null context gives 0. Unless checkFirstShout is set, a stored preference of 0 is switched
     * to 1 and 0 is returned without touching the database, so only the first call after a reset
     * sends 0. Later calls, and every call with checkFirstShout, read the newest id from the
     * database.
     */
    public static long getLastShoutID(Context context, boolean checkFirstShout)
    {
        if(context == null)
        {
            return 0l;
        }

        if(!checkFirstShout)
        {
            if(UserPreferences.getLastShoutId(context)==0){ //0 will be sent as last shout id
                UserPreferences.setLastShoutId(context, 1);
                return 0l;
            }
            else
            {
                return getShoutIDFrom(DBAdapter.getInstance().getLastShoutID());
            }
        }
        else
        {
            return getShoutIDFrom(DBAdapter.getInstance().getLastShoutID());
        }
    }

    /**
     * Returns the smallest stored shout id as a decimal string; a null context or any exception
     * gives "0".
     */
    public static String getMinShoutID(Context context)
    {
        if(context != null)
        {
            try
            {
                return Long.toString(getShoutIDFrom(DBAdapter.getInstance().getMinShoutID()));
            }
            catch (Exception e)
            {
                return "0";
            }
        }

        return "0";
    }

    /**
     * Reads shout_id from the first row and closes the cursor it was given, so callers must not
     * reuse it. getColumnIndexOrThrow throws when the column is missing, and that exception, like
     * an empty cursor, yields 0.
     */
    private static long getShoutIDFrom(Cursor cursor)
    {
        long shoutId = 0;
        try {
            if (cursorHasRows(cursor)) {
                cursor.moveToFirst();

                int idIndex = cursor.getColumnIndexOrThrow("shout_id");
                if(TaskUtils.isNotEmpty(""+cursor.getLong(idIndex)))
                {
                    shoutId = cursor.getLong(idIndex);
                }
                else
                {
                    shoutId = 0;
                }
            } else {
                shoutId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            shoutId = 0;
        } finally {
            closeIfNotNull(cursor);
        }
        return shoutId;
    }

    /**
     * Returns the adapter's boolean for deleting one shout by id.
     */
    public static boolean deleteShoutBy(long shoutId)
    {
        return DBAdapter.getInstance().deleteShoutById(shoutId);
    }

    /**
     * The rule for which shouts count as old is inside DBAdapter.deleteOldShout; this method only
     * delegates.
     */
    public static void deleteOldShouts()
    {
        DBAdapter.getInstance().deleteOldShout();
    }

    /**
     * Drops every stored shout through the adapter.
     */
    public static void deleteAllShout()
    {
        DBAdapter.getInstance().deleteShoutTable();
    }

    /**
     * Consumes and closes the cursor. It iterates with moveToNext from the current position, so it
     * needs an unmoved cursor and keeps the query's row order. A null or empty cursor gives an
     * empty list.
     */
    private static List<Shout> getShoutListFrom(Cursor cursor)
    {
        List<Shout> list = new ArrayList<>();
        try {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    Shout shout = getShoutFrom(cursor);
                    list.add(shout);
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return list;
    }

    /**
     * Any row from the adapter's isShoutExist query counts as present; a null cursor counts as
     * absent.
     */
    public static boolean isShoutIdExistInDB(long id){
        Cursor cursor = DBAdapter.getInstance().isShoutExist(id);
        try {
            if(cursorHasRows(cursor)){
                return true;
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return false;
    }

    //check cursor has shout detail
    public static boolean isShoutDetailExistInDB(long shoutId){
        // Two conditions must hold: a row exists, and its date column is non-empty as judged by
        // cursorHasShoutDetail.
        Cursor cursorShoutDetail = DBAdapter.getInstance().getShoutDetailBy(shoutId);
        try {
            if (!cursorHasRows(cursorShoutDetail)) {
                return false;
            }
            if (!cursorHasShoutDetail(cursorShoutDetail)) {
                return false;
            }
        } finally {
            closeIfNotNull(cursorShoutDetail);
        }

            return true;

    }

    //is row update needed for shout
    public static boolean isShoutRowUpdateNeeded(long shoutId){
        // False when no row comes back; otherwise the answer comes from the updateNeeded column of
        // the first row.
        Cursor cursor = DBAdapter.getInstance().isShoutRowUpdateNeeded(shoutId);
        try {
            if (cursorHasRows(cursor)) {
                Log.d(TAG, "isShoutRowUpdateNeeded cursorHasRows");
                return cursorNeededShoutUpdate(cursor);
            } else {
                Log.d(TAG, "isShoutRowUpdateNeeded false");

                return false;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Moves to the first row and treats a non-empty date as proof that full detail was stored. The
     * userId log line runs before the try, so only a failure reading the date is caught and turned
     * into false.
     */
    private static boolean cursorHasShoutDetail(Cursor cursor)
    {
        cursor.moveToFirst();
        Log.d(TAG, "cursorHasShoutDetail cursor.getString usr id= " + cursor.getString(cursor.getColumnIndex("userId")));
        int i = cursor.getColumnIndex("date");
        try {
            if(TaskUtils.isNotEmpty(cursor.getString(i))){
                Log.d(TAG, "cursorHasShoutDetail cursor.getString(i)= " + cursor.getString(i));
                return true;

            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Only the integer 1 in updateNeeded means true; 0 or any other value means false. The column
     * is read before the try, so a read failure there is not caught.
     */
    private static boolean cursorNeededShoutUpdate(Cursor cursor)
    {
        cursor.moveToFirst();
        int shoutUpdateNeeded = cursor.getInt(cursor.getColumnIndex("updateNeeded"));
        try {
            if(shoutUpdateNeeded == 1){
                Log.d(TAG, "cursorNeededShoutUpdate shoutUpdateNeeded= " + shoutUpdateNeeded);
                return true;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps one row into a Shout and attaches a User built from it. The 0/1 integers for liked and
     * hugged become booleans. The cursor is not moved, so the caller positions it.
     */
    private static Shout getShoutFrom(Cursor c)
    {
        Shout shout = new Shout();
        long id = c.getLong(c.getColumnIndex("shout_id"));
        String shoutText = c.getString(c.getColumnIndex("text"));
        String image = c.getString(c.getColumnIndex("imageUrl"));
        String postTime = c.getString(c.getColumnIndex("date"));
        String userId = c.getString(c.getColumnIndex("userId"));
        int likeCount = c.getInt(c.getColumnIndex("likeCount"));
        int hugCount = c.getInt(c.getColumnIndex("hugCount"));
        int commentCount = c.getInt(c.getColumnIndex("commentCount"));
        int isLiked = c.getInt(c.getColumnIndex("isLiked"));
        int isHugged = c.getInt(c.getColumnIndex("isHugged"));
        String user_nn = c.getString(c.getColumnIndex("nn"));
        String user_pp_token = c.getString(c.getColumnIndex("userpptoken"));
        int approval_status = c.getInt(c.getColumnIndex("approvalStatus"));
        int gender_filter = c.getInt(c.getColumnIndex("shoutgenderfilter"));
        int shout_type = c.getInt(c.getColumnIndex("shoutType"));

        shout.setId(id);
        shout.setText(shoutText);
        shout.setImageURL(image);
        shout.setUserId(userId);
        shout.setPostTime(postTime);
        shout.setLikeCount(likeCount);
        shout.setHugCount(hugCount);
        shout.setCommentCount(commentCount);
        shout.setIsLiked(isLiked == 1);
        shout.setIsHugged(isHugged == 1);
        shout.setUser_nn(user_nn);
        shout.setUser_pp_token(user_pp_token);
        shout.setApprovalStatus(approval_status);
        shout.setGender_filter(gender_filter);
        shout.setShout_type(shout_type);


        User user1 = new User();
        user1.setNickName(shout.getUser_nn());
        user1.setEmail(shout.getUserId());


        try
        {
            // The logged-in user's own shouts reuse the cached profile picture link and skip the
            // friend-profile table.
            if (TaskUtils.isLoggedInUserEmail(user1.getEmail()))
            {
                user1.setProfilePictureLink(LoggedInUser.getInstance().getProfilePictureLink());
            }
            else
            {
                // When a friend profile exists, its stored nickname and photo token replace the
                // values from the shout row, so the friend table wins.
                if(isFriendProfileInserted(shout.getUserId()))
                {
                    shout.setUser_nn(DBRequestHandler.getFriendProfileNN(shout.getUserId()));
                    user1.setNickName(shout.getUser_nn());
                    shout.setUser_pp_token(DBRequestHandler.getFriendProfilePToken(shout.getUserId()));
                }
                else
                {
                    // Reading a shout by someone new writes a friend profile from the shout's
                    // nickname and token, with the literal string "null" as profile JSON and the
                    // current time.
                    DBRequestHandler.insertFriendProfile(shout.getUserId(), shout.getUser_nn(),
                            shout.getUser_pp_token(),"null",TaskUtils.getCurrentSystemTime());
                }
                user1.setPhotoToken(shout.getUser_pp_token());
                user1.setProfilePictureLink(ServerRequestHandler.getPictureLink(shout.getUser_pp_token()));
            }
        }
        catch (Exception e) {
        }

        // Any exception above is swallowed, so the shout still returns with whatever user fields
        // were set before the failure.
        shout.setUserProfile(user1);
        return shout;
    }

    /**
     * Null order means the adapter's default query with no date order.
     */
    public static List<Integer> getChatSessionIdList()
    {
        return getChatSessionIdList(null);
    }

    /**
     * Null orderByDate uses the no-argument query; TRUE or FALSE is passed on to the adapter. A
     * null cursor or an empty result gives an empty list, and an exception part-way keeps the ids
     * read so far.
     */
    public static List<Integer> getChatSessionIdList(@Nullable Boolean orderByDate)
    {
        List<Integer> chatSessionIdList = new ArrayList<>();
        Cursor cursor;

        if(orderByDate != null){
            cursor = DBAdapter.getInstance().getChatSessionsId(orderByDate);
        }else{
            cursor = DBAdapter.getInstance().getChatSessionsId();
        }

        if (cursor == null) {
            closeIfNotNull(cursor);
            return chatSessionIdList;
        }
        try {
            if (cursor.getCount() <= 0) {
                return chatSessionIdList;
            }
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("csId"));
                chatSessionIdList.add(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIfNotNull(cursor);
        }
        return chatSessionIdList;
    }

    /**
     * Ordered by time descending only when orderByDate is TRUE; null and FALSE both use the plain
     * query. Each session row then triggers four more queries: last message time, unread count,
     * last message id and that message's text. N sessions therefore cost up to 1 + 4N queries.
     */
    public static List<ChatSession> getChatSessionList(Context context, @Nullable Boolean orderByDate)
    {
        List<ChatSession> chatSessionList = new ArrayList<>();
        Cursor cursor;
        if(orderByDate != null && orderByDate){
            cursor = getAllChatSessionOrderByTimeDesc();
        }else{
            cursor = getAllChatSession();
        }

        try {
            if(cursorHasRows(cursor)) {
                if (cursor.getCount() <= 0) {
                    return chatSessionList;
                }
                while (cursor.moveToNext()) {
                    ChatSession chatSession = getChatSessionItem(context, cursor);

                    long lastMessageTime = getLastMessageTime(chatSession.getId());
                    Log.d(TAG, "last message time " + lastMessageTime);
                    // A last message time of -1 means no message, so the relative time built from
                    // the session row's own date is kept.
                    if (lastMessageTime > 0) {
                        chatSession.setTime(TaskUtils.getTimeDifferenceFromNow(context, lastMessageTime));
                    }
                    Log.d(TAG, orderByDate + ": getChatSessionList Name:" + chatSession.getName() + ", CSID:" + chatSession.getId() + ", LastMsgId:" + chatSession.getLastMsgId() + ", LastUnreadMsg:" + chatSession.getLastUnreadMsg() + ", Time:" + chatSession.getTime());
                    // Unread count comes from an adapter query scoped to the logged-in user's id,
                    // unlike getUnreadMessageCount in getNewChatSessionList.
                    chatSession.setUnreadMsgCount(getChatSessionUnreadMessageCount(chatSession.getId()));

                    //set last message of this chat
                    long msgId = getLastMessageId(chatSession.getId());
                    // Without a message id above 0 the session keeps the lastUnreadMessage text
                    // stored in its own row.
                    if (msgId > 0) {
                        //set last message text
                        chatSession.setLastUnreadMsg(getMessageTextForChatList(msgId, chatSession.getName()));
                    }
                    chatSessionList.add(chatSession);

                    Log.d(TAG, orderByDate + "check my app  after : getChatSessionList Name:" + chatSession.getName() + ", CSID:" + chatSession.getId() + ", LastMsgId:" + chatSession.getLastMsgId() + ", LastUnreadMsg:" + chatSession.getLastUnreadMsg() + ", Time:" + chatSession.getTime());

                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return chatSessionList;
    }

    /**
     * Loads each session's whole message list in one query and derives time, unread count and
     * preview text from it. Element 0 is taken as the latest message, so this depends on
     * getMessageListByCsId returning rows newest first.
     */
    public static List<ChatSession> getNewChatSessionList(Context context, @Nullable Boolean orderByDate)
    {
        List<ChatSession> chatSessionList = new ArrayList<>();
        Cursor cursor;
        if(orderByDate != null && orderByDate){
            cursor = getAllChatSessionOrderByTimeDesc();
        }else{
            cursor = getAllChatSession();
        }

        try {
            if (cursorHasRows(cursor)) {
                if (cursor.getCount() <= 0) {
                    return chatSessionList;
                }
                while (cursor.moveToNext()) {
                    ChatSession chatSession = getChatSessionItem(context, cursor);
                    List<Message> messageList = getMessageListByCsId(chatSession.getId());

                    long lastMessageTime = 0;
                    long msgId = 0;
                    int unreadMsgCount = 0;

                    if (messageList.size() > 0) {
                        lastMessageTime = messageList.get(0).getTime();
                        msgId = messageList.get(0).getMsgId();
                        // Counts every status-0 message in the session whoever sent it, unlike the
                        // scoped query used by getChatSessionList.
                        unreadMsgCount = getUnreadMessageCount(messageList);
                    }

                    if (lastMessageTime > 0) {
                        chatSession.setTime(TaskUtils.getTimeDifferenceFromNow(context, lastMessageTime));
                        // Also stores the raw time, which deleteMessageThatsOlderthenThreeDays
                        // compares against its cutoff; with no messages the value from the session
                        // row's date stays.
                        chatSession.setLastMessageTime(lastMessageTime);
                    }

                    chatSession.setUnreadMsgCount(unreadMsgCount);

                    if (msgId > 0) {
                        //set last message text
                        chatSession.setLastUnreadMsg(getMessageTextForChatList(messageList.get(0), chatSession.getName()));
                    }
                    // List.contains uses ChatSession.equals. A session equal to one already listed
                    // is left out, and its session row is deleted by id; its messages are not
                    // deleted here.
                    if (!chatSessionList.contains(chatSession)){
                        chatSessionList.add(chatSession);
                    }
                    else{
                        deleteChatListFromLocalDb(chatSession.getId());
                    }
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return chatSessionList;
    }


    /**
     * Status 0 counts as unread; statuses [0, 2, 0] give 2, and an empty list gives 0.
     */
    public static int getUnreadMessageCount(List<Message> messageList){
        int unreadMsgCount = 0;
        for (Message message : messageList){
            if(message.getStatus() == 0){
                unreadMsgCount++;
            }
        }
        return unreadMsgCount;
    }
    /**
     * Builds the chat-list preview. For gifts, images and drawings, the trimmed sender id is
     * compared with the logged-in user's QR code to choose "You sent..." or "... sent you". A
     * correct-guess message always reads in the second person, and other types show the raw text.
     * A null sender id makes trim throw.
     */
    public static String getMessageTextForChatList(Message message, String name) {

        switch (message.getContentType()){
            case GIFT:
                if(TaskUtils.isEqual(message.getUid().trim(), LoggedInUser.getInstance().getUserQRCode())){
                    //user sent gift
                    return "You sent " + name + " a gift.";
                }
                else{
                    //gift arrives
                    return name+" sent you a gift.";
                }
            case IMAGE:
                if(TaskUtils.isEqual(message.getUid().trim(), LoggedInUser.getInstance().getUserQRCode())){
                    //user sent photo
                    return "You sent " + name + " a photo.";
                }
                else{
                    //photo arrives
                    return name+" sent you a photo.";
                }

            case DRAWING:

                if(TaskUtils.isEqual(message.getUid().trim(), LoggedInUser.getInstance().getUserQRCode())){
                    //user sent game invitation
                    return "You have invited " + name + " play a game.";
                }
                else{
                    //game invitation arrives
                    return name+" invited you play a game.";
                }

            case DRAW_GAME_CORRECT_GUESS:
                return "You guessed "+name + "'s drawing.";
            default:
                return message.getMessage();
        }
    }

    /**
     * Paged form of getChatSessionList. Sessions are ordered by time descending and limited by
     * startId and count in the adapter, then enriched with the same four extra queries per row.
     */
    public static List<ChatSession> getChatSessionListByCount(Context context, int startId, int count)
    {
        List<ChatSession> chatSessionList = new ArrayList<>();
        Cursor cursor = getAllChatSessionOrderByTimeDescLimitElement(startId, count);

        try {
            if (cursorHasRows(cursor)) {
                if (cursor.getCount() <= 0) {
                    return chatSessionList;
                }
                while (cursor.moveToNext()) {
                    ChatSession chatSession = getChatSessionItem(context, cursor);

                    long lastMessageTime = getLastMessageTime(chatSession.getId());
                    if (lastMessageTime > 0) {
                        chatSession.setTime(TaskUtils.getTimeDifferenceFromNow(context, lastMessageTime));
                    }
                    chatSession.setUnreadMsgCount(getChatSessionUnreadMessageCount(chatSession.getId()));

                    //set last message of this chat
                    long msgId = getLastMessageId(chatSession.getId());
                    if (msgId > 0) {
                        //set last message text
                        chatSession.setLastUnreadMsg(getMessageTextForChatList(msgId, chatSession.getName()));
                    }
                    chatSessionList.add(chatSession);
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return chatSessionList;
    }
    /**
     * Returns the date column of the session's last message, or -1 when there is none. Callers
     * test for a value above 0.
     */
    public static long getLastMessageTime(int cs_id)
    {
        Cursor cursor = getLastMessage(cs_id);
        try {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    Log.d(TAG, "getLastMessageTime CSID=" + cs_id + ", Last Message Time= " + cursor.getLong(cursor.getColumnIndex("date")));
                    return cursor.getLong(cursor.getColumnIndex("date"));
                }
                return -1;
            } else {
                return -1;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Raw cursor; getLastMessageTime closes it, and other callers must close it too.
     */
    public static Cursor getLastMessage(int cs_id)
    {
        return DBAdapter.getInstance().getLastMessage(cs_id);
    }

    /**
     * Newest message across all sessions, built by getMessageFromCursor; null when the table is
     * empty.
     */
    public static Message getLastMessage()
    {
        Cursor cursor = DBAdapter.getInstance().getLastMessage();
        try {
            if(cursorHasRows(cursor)){
                cursor.moveToFirst();
                return getMessageFromCursor(cursor);
            }
            return null;
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * The adapter picks the row by uid. It is built like getLastMessage, and null is returned when
     * nothing matches.
     */
    public static Message getOtherUserLastMessage(String uid)
    {
        Cursor cursor = DBAdapter.getInstance().getOtherUserLastMessage(uid);
        try {
            if(cursorHasRows(cursor)){
                cursor.moveToFirst();
                return getMessageFromCursor(cursor);
            }
            return null;
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Builds light Message objects with id, time, status, content, content type and sender only,
     * leaving csId, JSON, keyword and language unset. A content-type number outside the enum range
     * throws ArrayIndexOutOfBoundsException, though the finally still closes the cursor.
     */
    public static List<Message> getMessageListByCsId(int cs_id)
    {
        Cursor cursor = DBAdapter.getInstance().getMessageListByCsId(cs_id);
        List<Message> messageList = new ArrayList<>();
        try {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    Message message = new Message();
                    message.setMsgId(cursor.getLong(cursor.getColumnIndex("messageId")));
                    message.setTime(cursor.getLong(cursor.getColumnIndex("date")));
                    message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    // A SQL NULL content becomes "" so preview code never sees null text for rows
                    // read here.
                    if(!cursor.isNull(cursor.getColumnIndex("messageContent"))) {
                        message.setMessage(cursor.getString(cursor.getColumnIndex("messageContent")));
                    }else{
                        message.setMessage("");
                    }
                    int contentTypeInt = cursor.getInt(cursor.getColumnIndex("contentType"));
                    message.setContentType(Message.MESSAGE_CONTENT_TYPE.values()[contentTypeInt]);
                    message.setUid(cursor.getString(cursor.getColumnIndex("senderId")));
                    messageList.add(message);
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return messageList;
    }

    /**
     * Reads lastMsgId from the first row the adapter returns; 0 when there is no row or the cursor
     * is null.
     */
    public static long getLastMessageIDFromChatSessions()
    {
        Cursor cursor = DBAdapter.getInstance().getLastMessageIDFromChatSessions();
        if(cursorHasRows(cursor)){
            cursor.moveToFirst();
            return getMessageIDFromCursor(cursor);
        }

        return 0;
    }

    /**
     * Reads from the row the cursor is already on; the caller positions it first.
     */
    private static long getMessageIDFromCursor(Cursor cursor)
    {
        return cursor.getLong(cursor.getColumnIndex("lastMsgId"));
    }

    private static Cursor getAllChatSessionOrderByTimeDesc()
    {
        return DBAdapter.getInstance().getChatSessionsOrderByTimeDesc();
    }

    /**
     * The adapter applies the time-descending order and the startId/count window.
     */
    private static Cursor getAllChatSessionOrderByTimeDescLimitElement(int startId, int count)
    {
        return DBAdapter.getInstance().getChatSessionsOrderByTimeDescLimitElements(startId, count);
    }

    /**
     * Content of one message by id; "" when no row exists, or null when the stored content is SQL
     * NULL.
     */
    private static String getMessageText(long msgId)
    {
        Cursor cursor = DBAdapter.getInstance().getMessage(msgId);
        try {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex("messageContent"));
                }
                return "";
            } else {
                return "";
            }
        } finally {
            closeIfNotNull(cursor);
        }

    }

    /**
     * Same mapping as the Message overload, read straight from the row. A new content type must be
     * added to both to keep the previews alike. The default branch returns messageContent as
     * stored, which is null for a SQL NULL.
     */
    private static String getMessageTextForChatList(long msgId, String name) {

        Cursor cursor = DBAdapter.getInstance().getMessage(msgId);
        try {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    int contentTypeInt = cursor.getInt(cursor.getColumnIndex("contentType"));
                    if(Message.MESSAGE_CONTENT_TYPE.values()[contentTypeInt] == Message.MESSAGE_CONTENT_TYPE.GIFT) {
                        if (TaskUtils.isEqual(cursor.getString(cursor.getColumnIndex("senderId")).trim(), LoggedInUser.getInstance().getUserQRCode())) {
                            //user sent gift
                            return "You sent " + name + " a gift.";
                        } else {
                            //gift arrives
                            return name + " sent you a gift.";
                        }
                    }
                    else if(Message.MESSAGE_CONTENT_TYPE.values()[contentTypeInt] == Message.MESSAGE_CONTENT_TYPE.IMAGE) {
                            if (TaskUtils.isEqual(cursor.getString(cursor.getColumnIndex("senderId")).trim(), LoggedInUser.getInstance().getUserQRCode())) {
                                //user sent photo
                                return "You sent " + name + " a photo.";
                            } else {
                                //photo arrives
                                return name + " sent you a photo.";
                            }
                    }
                    else if(Message.MESSAGE_CONTENT_TYPE.values()[contentTypeInt] == Message.MESSAGE_CONTENT_TYPE.DRAWING) {

                        if (TaskUtils.isEqual(cursor.getString(cursor.getColumnIndex("senderId")).trim(), LoggedInUser.getInstance().getUserQRCode())) {
                            //user sent game invitation
                            return "You have invited " + name + " play a game.";
                        } else {
                            //game invitation arrives
                            return name+" invited you play a game.";
                        }
                    }
                    else if(Message.MESSAGE_CONTENT_TYPE.values()[contentTypeInt] == Message.MESSAGE_CONTENT_TYPE.DRAW_GAME_CORRECT_GUESS){
                        return "You guessed "+name + "'s drawing.";
                    }

                    return cursor.getString(cursor.getColumnIndex("messageContent"));
                }
                return "";
            } else {
                return "";
            }
        } finally {
            closeIfNotNull(cursor);
        }


    }

    /**
     * Full Message objects come from addMessagesIntoList. A null cursor or no rows gives an empty
     * list, and an exception stops reading but keeps what was collected.
     */
    public static List<Message> getMessageList(int cs_id)
    {
        List<Message> messageList = new ArrayList<>();
        Cursor cursor = getMessages(cs_id);

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return messageList;
        }
        try {
            if (cursor.getCount() <= 0) {
                return messageList;
            }
            while (cursor.moveToNext()) {
                addMessagesIntoList(messageList, cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * Same as getMessageList but across every session.
     */
    public static List<Message> getAllMessageList()
    {
        List<Message> messageList = new ArrayList<>();
        Cursor cursor = getAllMessages();

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return messageList;
        }
        try {
            if (cursor.getCount() <= 0) {
                return messageList;
            }
            while (cursor.moveToNext()) {
                addMessagesIntoList(messageList, cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * Reads the current row without moving the cursor. The time text is made relative to now,
     * while setLastMessageTime keeps the raw date. A null name makes replace throw.
     */
    private static ChatSession getChatSessionItem(Context context, Cursor cursor)
    {
        String time = TaskUtils.getTimeDifferenceFromNow(context,cursor.getLong(cursor.getColumnIndex("date")));
        Log.d(TAG, cursor.getString(cursor.getColumnIndex("name")) + " ,lastReceivedMessageTime= " + time);

        ChatSession item = new ChatSession(cursor.getLong(cursor.getColumnIndex("lastMsgId")),
                cursor.getInt(cursor.getColumnIndex("csId")),
                cursor.getString(cursor.getColumnIndex("name")).replace(',', ' '), //commas in nicknames are replaced by spaces
                cursor.getString(cursor.getColumnIndex("lastUnreadMessage")),
                time,
                cursor.getString(cursor.getColumnIndex("membersId")),
                cursor.getString(cursor.getColumnIndex("chatSessionToken")));

        item.setLastMessageTime(cursor.getLong(cursor.getColumnIndex("date")));
        return item;
    }
    private static void addMessagesIntoList(List<Message> messageList, Cursor cursor)
    {
        Log.d(TAG, cursor.getInt(cursor.getColumnIndex("csId")) + " ,CDID= "
                + cursor.getInt(cursor.getColumnIndex("csId")) + " ,Sender= "
                + cursor.getString(cursor.getColumnIndex("senderId")) + " ,Message ID= "
                + cursor.getLong(cursor.getColumnIndex("messageId")) + " ,Message= "
                + cursor.getString(cursor.getColumnIndex("messageContent"))
                        + " ,Time= "
                        + cursor.getLong(cursor.getColumnIndex("date"))
        );

        String oneMessageJson = cursor.getString(cursor.getColumnIndex("fullJSON"));
        Log.d(TAG, "addMessagesIntoList oneMessageJson = "+oneMessageJson);
        String keyword;
        String language;
        // Keyword and language come from fullJSON whenever it is non-empty. If the JSON lacks
        // them, they become "" rather than falling back to the keyword and language columns.
        if(TaskUtils.isNotEmpty(oneMessageJson)){
            keyword = getKeywordFromMessageJson(oneMessageJson);
            language = getLanguageFromMessageJson(oneMessageJson);
        }
        else{
            keyword = cursor.getString(cursor.getColumnIndex("keyword"));
            language = cursor.getString(cursor.getColumnIndex("language"));
        }
        // Content type is decoded by ordinal, so the stored number must be a valid index into
        // MESSAGE_CONTENT_TYPE.values().
        messageList.add(new Message(cursor.getString(cursor.getColumnIndex("messageContent")),
                cursor.getLong(cursor.getColumnIndex("date")),
                cursor.getString(cursor.getColumnIndex("senderId")),
                cursor.getInt(cursor.getColumnIndex("csId")),
                cursor.getString(cursor.getColumnIndex("fullJSON")),
                cursor.getLong(cursor.getColumnIndex("messageId")),
                cursor.getInt(cursor.getColumnIndex("status")),
                cursor.getInt(cursor.getColumnIndex("sendStatus")),
                Message.MESSAGE_CONTENT_TYPE.values()[cursor.getInt(cursor.getColumnIndex("contentType"))],
                keyword, language
        ));
    }

    /**
     * getString throws JSONException when the key is missing or the text is not a JSON object, and
     * both cases give "". Non-string values are returned as their string form.
     */
    private static String getKeywordFromMessageJson(String fullJSON){

        try {
            JSONObject messageObj = new JSONObject(fullJSON);
            return messageObj.getString("keyword");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same rules as getKeywordFromMessageJson, for the language key.
     */
    private static String getLanguageFromMessageJson(String fullJSON){

        try {
            JSONObject messageObj = new JSONObject(fullJSON);
            return messageObj.getString("language");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the count from the first column of the first row. The logged-in user's QR code is
     * passed to the adapter under the local name email, and any failure gives 0.
     */
    private static int getChatSessionUnreadMessageCount(Integer id)
    {
        String email = LoggedInUser.getInstance().getUserQRCode();
        Log.d(TAG, "user email " + email + " id " + id);
        Cursor cursor = DBAdapter.getInstance().getChatSessionUnreadMessageCount(id,email);
        try {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
                return 0;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Same single-value pattern as the per-session count, with no user id passed; 0 on any
     * failure.
     */
    public static int getTotalUnreadMessageCount()
    {
        Cursor cursor = DBAdapter.getInstance().getTotalUnreadMessageCount();
        try {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
                return 0;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeIfNotNull(cursor);
        }
    }
    /**
     * Central row test for most readers. It does not move the cursor, so the moveToNext loops that
     * follow still start at the first row. A null cursor, or a getCount call that throws, gives
     * false.
     */
    private static boolean cursorHasRows(Cursor cursor) {
        if (cursor == null)
            return false;
        int count;
        try {
            count = cursor.getCount();
        } catch (Exception e) {
            return false;
        }
        return count > 0;
    }

    /**
     * Reads column 0 of the first row. 0 means none or error, and getChatSessionList only builds a
     * preview when the value is above 0.
     */
    public static long getLastMessageId(int chatSessionId)
    {
        Cursor cursor = DBAdapter.getInstance().getLastMessageId(chatSessionId);
        try {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    return cursor.getLong(0);
                }
                return 0;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIfNotNull(cursor);
        }
        return 0;
    }

    /**
     * Same pattern as getLastMessageId, but read as an int; 0 when nothing is found or a read
     * fails.
     */
    public static int getChatSessionLastUnreadMessageId(int chatSessionId)
    {
        Cursor cursor = DBAdapter.getInstance().getChatSessionLastUnreadMessageId(chatSessionId);
        try {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
                return 0;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIfNotNull(cursor);
        }
        return 0;
    }

    /**
     * Any row for the id counts as existing; a null cursor counts as absent.
     */
    public static boolean messageAlreadyExist(long id)
    {
        Cursor cursor = DBAdapter.getInstance().isMessageIdExist(id);
        try {
            if (cursorHasRows(cursor)) {
                return true;
            }
            return false;
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Passes both the expected current status and the new one; true only when the adapter reports
     * at least one updated row.
     */
    public static boolean updateMessageStatus(int messageId, int fromStatus, int toStatus)
    {
        long count = DBAdapter.getInstance().updateMessageStatus(messageId, fromStatus, toStatus);
        return count > 0;
    }

    /**
     * Marks one session's messages as seen for the given uid; true when any row changed.
     */
    public static boolean updateMessageStatusesToSeen(int cs_id, String uid)
    {
        int count = DBAdapter.getInstance().updateMessageStatusToSeen(cs_id,uid);
        return count > 0;
    }

    /**
     * Builds an SQL-style list text for the adapter. Ids 5, 9 and 12 become "(5,9,12)", and an
     * empty list becomes "()".
     */
    public static void updateMessageStatusesToSeen(List<Message> messageList){

        String ids = "";
        boolean first = true;
        for (Message message : messageList){
            ids += (first ? "" : ",") + message.getMsgId();
            first = false;
        }

        String list = "("+ids+")";

        DBAdapter.getInstance().updateMessageStatusToSeen(list);

    }

    public static void clearDatabase()
    {
        DBAdapter.getInstance().deleteAndCreateAllTable();
    }

    /**
     * Duplicate check keyed only on the content time, across all sessions.
     */
    public static boolean messageAlreadyExistCheckByTime(long contentTime)
    {
        Cursor cursor = DBAdapter.getInstance().messageAlreadyExistCheckByTime(contentTime);
        try {
            if (cursorHasRows(cursor)) {
                return true;
            }
            return false;
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Narrower duplicate check: the same content time within one session.
     */
    public static boolean messageAlreadyExistCheckByTime(int cs_id, long contentTime){
        Cursor cursor = DBAdapter.getInstance().messageAlreadyExistCheckByTime(cs_id, contentTime);
        try {
            if (cursorHasRows(cursor)) {
                return true;
            }
            return false;
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Returns a partial Message with only csId, msgId and time; other fields stay at their
     * defaults. Returns null when nothing matches.
     */
    public static Message getMessageByTime(int cs_id, long contentTime)
    {
        Message message = null;

        Cursor cursor = DBAdapter.getInstance().getMessageByTime(cs_id,contentTime);
        try {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    message = new Message();
                    message.setCsId(cursor.getInt(cursor.getColumnIndex("csId")));
                    message.setMsgId(cursor.getLong(cursor.getColumnIndex("messageId")));
                    message.setTime(cursor.getLong(cursor.getColumnIndex("date")));
                    return message;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Re-keys a stored message; true when the adapter changed at least one row.
     */
    public static boolean updateMessageId(long oldMessageId, long newMessageId)
    {
        long count = DBAdapter.getInstance().updateMessageId(oldMessageId, newMessageId);
        return count > 0;
    }


    /**
     * Changes id, status and time in one adapter call and reports whether any row was affected.
     */
    public static boolean updateMessageIdAndStatusAndTime(long oldMessageId, long newMessageId, int newStatus, long time){
        Log.i(TAG, "message updating: " + oldMessageId + ", " + newMessageId+", "+newStatus);

        long count = DBAdapter.getInstance().updateMessageIdAndStatusAndTime(oldMessageId, newMessageId, newStatus, time);
        return count > 0;
    }



    public static boolean updateMessageContent(long messageId, String content){
        Log.i(TAG, "message updateMessageContent: " + messageId + ", " + content);

        // True when the adapter reports at least one row whose content was replaced.
        long count = DBAdapter.getInstance().updateMessageContent(messageId, content);
        return count > 0;
    }

    /**
     * Each undelivered row goes through getMessageFromCursor, which copies messageId into both the
     * temp id and the message id.
     */
    public static List<Message> getPendingMessages()
    {
        List<Message> messageList = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().getUndeliveredMessages();

        try {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    Message message = getMessageFromCursor(cursor);
                    messageList.add(message);
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return messageList;
    }

    /**
     * Sets ids, session, JSON, keyword, language, content, content type and time. Status, send
     * status and sender id are left unset, so getMessageTextForChatList(Message, …) cannot be used
     * on these objects until a sender id is set.
     */
    private static Message getMessageFromCursor(Cursor cursor)
    {
        Message message = new Message();
        message.setTempMessageId(cursor.getLong(cursor.getColumnIndex("messageId")));
        message.setMsgId(cursor.getLong(cursor.getColumnIndex("messageId")));
        message.setCsId(cursor.getInt(cursor.getColumnIndex("csId")));
        message.setMessageData(cursor.getString(cursor.getColumnIndex("fullJSON")));
        message.setDrawKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
        message.setDrawLanguage(cursor.getString(cursor.getColumnIndex("language")));
        message.setMessage(cursor.getString(cursor.getColumnIndex("messageContent")));
        int contentTypeInt = cursor.getInt(cursor.getColumnIndex("contentType"));
        message.setContentType(Message.MESSAGE_CONTENT_TYPE.values()[contentTypeInt]);
        message.setTime(cursor.getLong(cursor.getColumnIndex("date")));
        return message;
    }

    /**
     * Like isEmptyChatSessionTable, but the null case goes through cursorHasRows, so a null cursor
     * also reports empty.
     */
    public static boolean chatSessionIsEmpty()
    {
        Cursor cursor = DBAdapter.getInstance().getAllChatSessions();
        try {
            if (cursorHasRows(cursor)) {
                return false;
            } else {
                return true;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    public static boolean deleteMessage(long msgId)
    {
        return DBAdapter.getInstance().deleteMessage(msgId);
    }


    /**
     * Stamps the notification with TaskUtils.getCurrentSystemTime() when it is stored.
     */
    public static boolean insertPushNotification(int messageId,String notificationText, String email)
    {
        return DBAdapter.getInstance().insertPush(messageId,notificationText,email,TaskUtils.getCurrentSystemTime());
    }

    /**
     * Any row for this email in the push table counts as already pushed.
     */
    private static boolean isAlreadyPushed(String email)
    {
        Cursor cursor = DBAdapter.getInstance().getUserFromPushTable(email);

        try
        {
            if(cursorHasRows(cursor))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        finally
        {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Reads a value from column 0 of the first row; 0 when there is no row.
     */
    public static int getNumberOfPushNotification()
    {
        Cursor cursor = DBAdapter.getInstance().getTotalNumberOfPushNotification();
        try {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
                return 0;
            } else {
                return 0;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Counts returned rows instead of reading a column value, unlike getNumberOfPushNotification.
     */
    public static int getNumberOfPushNotifier()
    {
        Cursor cursor = DBAdapter.getInstance().getTotalNumberOfPushNotifier();
        try {
            if (cursorHasRows(cursor)) {
                return cursor.getCount();
            } else {
                return 0;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    public static boolean removePushNotification(int id)
    {
        return DBAdapter.getInstance().deletePush(id);
    }

    public static boolean removeAllPushNotification()
    {
        return DBAdapter.getInstance().deleteAllPush();
    }

    /**
     * Three separate adapter calls in this order: messages, then chat sessions, then push rows. An
     * exception from a later call leaves the earlier tables already cleared.
     */
    public static void clearChatHistory()
    {
        DBAdapter.getInstance().deleteMessageTable();
        DBAdapter.getInstance().deleteChatSessionTable();
        DBAdapter.getInstance().deleteAllPush();
    }

    /**
     * Finds sessions whose last message is more than three calendar days old and deletes them with
     * their messages. Building the list through getNewChatSessionList may already have deleted
     * duplicate session rows.
     */
    public static void deleteMessageThatsOlderthenThreeDays(Context context)
    {
        List<ChatSession> chatSessions = getNewChatSessionList(context, false);


        List<Integer> unusedChatSessionIdList = new ArrayList<>();

        // get calender
        Calendar cal = Calendar.getInstance();
        // Calendar.add on DATE shifts by whole days from now; at 14:00 on the 10th the cutoff is
        // 14:00 on the 7th.
        cal.add(Calendar.DATE, -3);
        long thressDaysTimeStamp = cal.getTimeInMillis();
        for (ChatSession chatSession: chatSessions)
        {
            // A session without messages keeps the time from its own row's date, so it is judged
            // by that value.
            if(chatSession.getLastMessageTime() < thressDaysTimeStamp)
            {
                unusedChatSessionIdList.add(chatSession.getId());
            }
        }

        // Passes the adapter's id array on for deletion as a "(..)" list before the old
        // conversations are removed.
        deleteEmptyMessageChatList(DBAdapter.getInstance().getAllNonEmptyChatSessionList());
        deleteOldConversation(TaskUtils.convertListToIntegerArray(unusedChatSessionIdList));

    }
    /**
     * Joins the ids into "(a,b,c)"; an empty array becomes "()", which is passed on unchanged.
     */
    public static void deleteEmptyMessageChatList(int[] chatSessionIds)
    {
        String ids = "";
        boolean first = true;
        for (int chatSessionId : chatSessionIds){
            ids += (first ? "" : ",") + chatSessionId;
            first = false;
        }

        String list = "("+ids+")";

        DBAdapter.getInstance().deleteEmptychatSessionData(list);
    }
    public static void deleteOldConversation(int[] chatSessionIds)
    {
        // An empty array returns early, so no "()" list reaches the adapter from here.
        if (chatSessionIds.length == 0)
            return;

        deleteChatListFromLocalDb(chatSessionIds);

    }
    /**
     * Deletes only the session row for one id; its messages stay, unlike the array overload.
     */
    private static void deleteChatListFromLocalDb(int chatSessionId)
    {

        String list = "("+chatSessionId+")";

        DBAdapter.getInstance().deleteChatSessionList(list);

    }

    /**
     * Deletes each session's messages one adapter call at a time while building the list, then
     * removes all session rows in one call. For [3, 8]: messages of 3, messages of 8, then
     * sessions "(3,8)".
     */
    private static void deleteChatListFromLocalDb(int[] chatSessionIds)
    {
        String ids = "";
        boolean first = true;
        for (int chatSessionId : chatSessionIds){
            ids += (first ? "" : ",") + chatSessionId;
            DBAdapter.getInstance().deleteAllMessagesByCSid(chatSessionId);
            first = false;

        }

        String list = "("+ids+")";
        Log.d(TAG, "delete cslist "+ list);
        DBAdapter.getInstance().deleteChatSessionList(list);

    }

    /**
     * Counts the rows of the unread-sender query; getUnreadMessageChatSessions reads csId from the
     * same query.
     */
    public static int getNumberOfUnreadMessageSender()
    {
        Cursor cursor = DBAdapter.getInstance().getUnreadMessageSender();
        try {
            if (cursorHasRows(cursor)) {
                return cursor.getCount();
            } else {
                return 0;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * One csId per row of the same query used by getNumberOfUnreadMessageSender, in the adapter's
     * order.
     */
    public static List<Integer> getUnreadMessageChatSessions()
    {
        List<Integer> chatSessionsIdList = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().getUnreadMessageSender();
        try {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    chatSessionsIdList.add(cursor.getInt(cursor.getColumnIndex("csId")));
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return chatSessionsIdList;
    }

    /**
     * Returns the adapter's long result unchanged.
     */
    public static long insertGiftCategory(GiftCategory category)
    {
        Log.d("params", category.getCategoryId()
         + " getCategoryName=" + category.getCategoryName()+
         " getCategoryDesc=" + category.getCategoryDesc());

        return DBAdapter.getInstance().insertGiftCategory(category.getCategoryId(),category.getCategoryName(),category.getCategoryDesc());
    }

    /**
     * Returns the adapter's long result unchanged.
     */
    public static long insertGiftItem(GiftItem giftItem)
    {
        return DBAdapter.getInstance().insertGiftItems(giftItem.getGiftId(), giftItem.getCategoryId(), giftItem.getDescription(),
                giftItem.getPurchaseCount(), giftItem.getPointsToGet(), giftItem.getImageToken(), giftItem.getEntryDate());
    }

    /**
     * Each row becomes a GiftCategory through getGiftCategory; empty list when there are none.
     */
    public static List<GiftCategory> getAllGiftCategory()
    {
        List<GiftCategory> giftCategories = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().getAllGiftCategories();
        try {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    GiftCategory category = getGiftCategory(cursor);
                    giftCategories.add(category);
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return giftCategories;
    }

    /**
     * Same shape as isChatSessionExist: the id is sent as a string, and a null cursor or any
     * exception gives false.
     */
    public static boolean isGiftItemExist(int id){
        Cursor cursor = DBAdapter.getInstance().isGiftItemIdExist("" + id);
        try {
            if (cursor.getCount() <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIfNotNull(cursor);
        }
        return false;
    }

    /**
     * Same rules as isGiftItemExist, for category ids.
     */
    public static boolean isGiftCategoryExist(int id){
        Cursor cursor = DBAdapter.getInstance().isCategoryIdExist("" + id);
        try {
            if (cursor.getCount() <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIfNotNull(cursor);
        }
        return false;
    }

    /**
     * Reads the current row; the caller's loop moves the cursor.
     */
    private static GiftCategory getGiftCategory(Cursor cursor) {
        GiftCategory item = new GiftCategory();
        item.setCategoryId(cursor.getInt(cursor.getColumnIndex("categoryId")));
        item.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
        item.setCategoryDesc(cursor.getString(cursor.getColumnIndex("categoryDescription")));
        return item;
    }

    /**
     * Gift items for one category, built by getGiftItem.
     */
    public static List<GiftItem> getGiftItems(int categoryId)
    {
        List<GiftItem> giftItems = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().getGiftItems(categoryId);
        try {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    GiftItem item = getGiftItem(cursor);
                    giftItems.add(item);
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return giftItems;
    }

    /**
     * Returns an ArrayList rather than a List; isGiftLoaded also uses it as its data check.
     */
    public static ArrayList<GiftItem> getNewGiftItems()
    {
        ArrayList<GiftItem> newItems = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().getNewGiftItems();
        try {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    GiftItem item = getGiftItem(cursor);
                    newItems.add(item);
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return newItems;
    }

    /**
     * Same building as getGiftItems, with the adapter's popular-items query for the category.
     */
    public static List<GiftItem> getPopularGiftItems(int categoryId)
    {
        List<GiftItem> popularItems = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().getPopularGiftItems(categoryId);
        try {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    GiftItem item = getGiftItem(cursor);
                    popularItems.add(item);
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return popularItems;
    }

    /**
     * Maps pricePoint to the points needed, totalPurchaseCount to the purchase count and
     * photoSection to the image token. The entry date stays a string.
     */
    @NonNull
    private static GiftItem getGiftItem(Cursor cursor) {
        GiftItem item = new GiftItem();
        item.setId(cursor.getInt(cursor.getColumnIndex("giftId")));
        item.setCategoryId(cursor.getInt(cursor.getColumnIndex("giftCategoryId")));
        item.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
        item.setPointsToGet(cursor.getInt(cursor.getColumnIndex("pricePoint")));
        item.setPurchaseCount(cursor.getInt(cursor.getColumnIndex("totalPurchaseCount")));
        item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        item.setImageToken(cursor.getString(cursor.getColumnIndex("photoSection")));
        item.setEntryDate(cursor.getString(cursor.getColumnIndex("giftCreatedDate")));
        return item;
    }
    /**
     * Runs the full new-items query and builds every item just to test that at least one exists.
     */
    public static boolean isGiftLoaded()
    {
        return getNewGiftItems().size()>0?true:false;
    }

    /**
     * Builds one Point per history row, with id, earned amount and date.
     */
    public static List<Point> getPointsEarnHistory()
    {
        List<Point> pointList = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().getPointsHistory();
        try {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    Point point = new Point();
                    point.setHistoryId(cursor.getInt(cursor.getColumnIndex("pointsHistoryId")));
                    point.setEarnedAmount(cursor.getInt(cursor.getColumnIndex("pointsEarned")));
                    point.setEarnedDate(cursor.getString(cursor.getColumnIndex("earningDate")));
                    pointList.add(point);
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return pointList;
    }

    /**
     * Any row for the id counts as existing.
     */
    public static boolean isPointExist(int pointId)
    {
        Cursor cursor = DBAdapter.getInstance().getPoint(pointId);
        try {
            if (cursorHasRows(cursor)) {

                return true;
            } else {
                return false;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Returns the adapter's long result for the inserted point.
     */
    public static long insertPoint(Point point)
    {
        return DBAdapter.getInstance().insertPoint(point.getHistoryId(),point.getEarnedAmount(),point.getEarnedDate());
    }

    /**
     * True when the adapter reports a count above 0 for the delete.
     */
    public static boolean delelePointTable()
    {
        return DBAdapter.getInstance().deletePointTable() > 0;
    }
    /**
     * The photoSection value of the first row, or null when the id is unknown.
     */
    public static String getGiftImageToken(int id)
    {
        Cursor cursor = DBAdapter.getInstance().getGiftImageToken(id);
        try
        {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex("photoSection"));
                }
                return null;
            }
            else
            {
                return null;
            }
        }
        finally
        {
            closeIfNotNull(cursor);
        }
    }
    /**
     * Reverse lookup from a URL to a gift id; -1 means no match.
     */
    public static int getGiftImageId(String url)
    {
        Cursor cursor = DBAdapter.getInstance().getGiftId(url);

        try
        {
            if (cursorHasRows(cursor)) {
                if (cursor.moveToNext()) {
                    return cursor.getInt(cursor.getColumnIndex("giftId"));
                }
                return -1;
            }
            else
            {
                return -1;
            }
        } finally {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Stores product id, price, amount and description; the adapter's result is not returned.
     */
    public static void insertBuyPoint(BuyPoint point)
    {
        DBAdapter.getInstance().insertBuyPoint(point.getPointId(),point.getPointPrice(),point.getAmount(),point.getPointDescription());
    }
    /**
     * Price is read as a double, while the amount and product id come back as int and string.
     */
    public static List<BuyPoint> getBuyPoints()
    {
        List<BuyPoint> buyPointList = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().getBuyPoints();
        try {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    BuyPoint buyPoint = new BuyPoint();
                    buyPoint.setPointId(cursor.getString(cursor.getColumnIndex("productId")));
                    buyPoint.setAmount(cursor.getInt(cursor.getColumnIndex("amount")));
                    buyPoint.setPointPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                    buyPoint.setPointDescription(cursor.getString(cursor.getColumnIndex("description")));
                    buyPointList.add(buyPoint);
                }
            }
        } finally {
            closeIfNotNull(cursor);
        }
        return buyPointList;
    }
    public static void clearBuyPointTable()
    {
        DBAdapter.getInstance().deleteBuyPointTable();
    }

    /**
     * Returns the adapter's boolean for adding the uid to the block table.
     */
    public static boolean insertBlockUser(String uid)
    {
        return DBAdapter.getInstance().insertBlockUser(uid);
    }

    public static boolean deleteBlockUserByUid(String uid)
    {
        return DBAdapter.getInstance().deleteBlockUserByUid(uid);
    }

    /**
     * Any row for the uid means blocked.
     */
    public static boolean isUserBlocked(String uid)
    {
        Cursor cursor = DBAdapter.getInstance().getBlockUser(uid);
        try
        {
            if (cursorHasRows(cursor)) {
                return true;
            }
            else
            {
                return false;
            }
        }
        finally
        {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Returns the adapter's boolean result; getShoutFrom also calls this with "null" as the
     * profile JSON.
     */
    public static boolean insertFriendProfile(String uid, String nn, String ptoken, String profileJson, long updateTime)
    {
        return DBAdapter.getInstance().insertFriendProfile(uid, nn, ptoken, profileJson, updateTime);
    }

    /**
     * Always returns a non-null response. When several rows match, the last one's JSON wins, and
     * any Throwable is swallowed, leaving the response without JSON.
     */
    public static GetFriendUserProfileResponse getFriendProfile(String uid)
    {
        Cursor cursor = DBAdapter.getInstance().getFriendProfile(uid);
        GetFriendUserProfileResponse response = new GetFriendUserProfileResponse();

        try
        {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    response.setJSON(cursor.getString(cursor.getColumnIndex("friendProfileJson")));
                }
            }
        }
        catch (Throwable e) {
        }
        finally
        {
            closeIfNotNull(cursor);
        }
        return response;
    }

    /**
     * "" when there is no row; with several rows the last one's nickname is returned, and errors
     * are swallowed.
     */
    public static String getFriendProfileNN(String uid)
    {
        String name = "";
        Cursor cursor = DBAdapter.getInstance().getFriendProfile(uid);

        try
        {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    name = (cursor.getString(cursor.getColumnIndex("friendNn")));
                }
            }

        }
        catch (Throwable e) {
        }
        finally
        {
            closeIfNotNull(cursor);
        }
        return name;
    }

    /**
     * Same rules as getFriendProfileNN, for the friendPToken column.
     */
    public static String getFriendProfilePToken(String uid)
    {
        String pp_token = "";
        Cursor cursor = DBAdapter.getInstance().getFriendProfile(uid);

        try
        {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    pp_token = (cursor.getString(cursor.getColumnIndex("friendPToken")));
                }
            }
        }
        catch (Throwable e) {
        }
        finally
        {
            closeIfNotNull(cursor);
        }
        return pp_token;
    }

    /**
     * 0 when there is no row or a read fails; the last matching row's time wins.
     */
    public static long getFriendProfileUpdatedTime(String uid)
    {
        long updated_time = 0;
        Cursor cursor = DBAdapter.getInstance().getFriendProfile(uid);

        try
        {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    updated_time = (cursor.getLong(cursor.getColumnIndex("friendProfileUpdateTime")));
                }
            }
        }
        catch (Throwable e)
        {
        }
        finally
        {
            closeIfNotNull(cursor);
        }
        return updated_time;
    }
    /**
     * True as soon as any matching row has profile JSON that TaskUtils.isEmpty does not treat as
     * empty; a row alone is not enough.
     */
    public static boolean isFriendProfileLoaded(String uid)
    {
        Cursor cursor = DBAdapter.getInstance().getFriendProfile(uid);

        try
        {
            if(cursorHasRows(cursor))
            {
                while (cursor.moveToNext())
                {
                    String fr_profileJson = cursor.getString(cursor.getColumnIndex("friendProfileJson"));
                    if (!TaskUtils.isEmpty(fr_profileJson))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        finally
        {
            closeIfNotNull(cursor);
        }
    }
    /**
     * A row alone is enough here, even with placeholder JSON; getShoutFrom relies on this to avoid
     * inserting twice.
     */
    public static boolean isFriendProfileInserted(String uid)
    {
        Cursor cursor = DBAdapter.getInstance().getFriendProfile(uid);

        try
        {
            if(cursorHasRows(cursor))
            {
                return true;
            }
            return false;
        }
        finally
        {
            closeIfNotNull(cursor);
        }
    }


    /**
     * Full update, including the nickname.
     */
    public static boolean updateFriendProfile(String uid, String nn, String ptoken, String profileJson, long updateTime)
    {
        return DBAdapter.getInstance().updateFriendProfile(uid, nn, ptoken, profileJson, updateTime);
    }

    /**
     * Omits the nickname argument and passes only token, JSON and time.
     */
    public static boolean updateFriendProfile(String uid, String ptoken, String profileJson, long updateTime)
    {
        return DBAdapter.getInstance().updateFriendProfile(uid, ptoken, profileJson, updateTime);
    }
    /**
     * Returns the adapter's boolean for storing the uid with its search JSON.
     */
    public static boolean InsertNewRegUser(String uid, String searchJson)
    {
        return DBAdapter.getInstance().insertNewRegUser(uid, searchJson);
    }

    public static boolean UpdateNewRegUser(String uid, String searchJson)
    {
        return DBAdapter.getInstance().updateNewRegUser(uid, searchJson);
    }

    public static boolean DeleteNewRegUser(String uid)
    {
        return DBAdapter.getInstance().deleteNewRegUser(uid);
    }

    /**
     * Any row for the uid counts as existing.
     */
    public static boolean isNewRegUserExist(String uid)
    {
        Cursor cursor = DBAdapter.getInstance().getNewRegUser(uid);
        try
        {
            if (cursorHasRows(cursor))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        finally
        {
            closeIfNotNull(cursor);
        }
    }

    /**
     * Returns only the stored search JSON strings, without their uids.
     */
    public static List<String> GetAllNewRegUser()
    {
        List<String> newRegUserList = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().getAllNewRegUser();
        try
        {
            if (cursorHasRows(cursor)) {
                while (cursor.moveToNext()) {
                    String searchJson = (cursor.getString(cursor.getColumnIndex("NEW_REG_SEARCH_JSON")));
                    newRegUserList.add(searchJson);
                }
            }
        }
        finally
        {
            closeIfNotNull(cursor);
        }
        return newRegUserList;
    }

    /**
     * The time is stored as the string the caller passes.
     */
    public static boolean insertViewedUserProfile(String uid, String photo_token, String nn, String currentTime)
    {
        return DBAdapter.getInstance().insertViewedUserProfile(uid, photo_token, nn, currentTime);
    }

    /**
     * Builds one VisitedProfileItem per row with uid, photo token, nickname and time string.
     */
    public static List<VisitedProfileItem> getAllViewedUserProfile()
    {
        List<VisitedProfileItem> viewedUserProfileList = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().getAllViewedUserProfile();

        try
        {
            if (cursorHasRows(cursor))
            {
                { while (cursor.moveToNext())
                    {
                        VisitedProfileItem item = new VisitedProfileItem();
                        item.setUid(cursor.getString(cursor.getColumnIndex("VIEWED_USER_PROFILE_QRC")));
                        item.setProfileImageToken(cursor.getString(cursor.getColumnIndex("VIEWED_USER_PROFILE_PTOKEN")));
                        item.setNickName(cursor.getString(cursor.getColumnIndex("VIEWED_USER_PROFILE_NN")));
                        item.setTime(cursor.getString(cursor.getColumnIndex("VIEWED_USER_PROFILE_TIME")));
                        viewedUserProfileList.add(item);
                    }
                }
            }
        }
        finally
        {
            closeIfNotNull(cursor);
        }
        return viewedUserProfileList;
    }

    public static boolean updateViewedUserProfile(String uid, String photoToken, String nn, String time)
    {
        return DBAdapter.getInstance().updateViewedUserProfile(uid, photoToken, nn, time);
    }

    public static boolean deleteViewedUserProfile(String uid)
    {
        return DBAdapter.getInstance().deleteViewedUserProfile(uid);
    }

    /**
     * Passes the count through; which rows count as latest is decided inside DBAdapter.
     */
    public static void deleteViewedUserProfileExceptLatest(int newListSize)
    {
        DBAdapter.getInstance().deleteViewedUserProfileExceptLatest(newListSize);
    }
}
