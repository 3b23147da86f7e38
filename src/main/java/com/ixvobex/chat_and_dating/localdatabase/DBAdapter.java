/*
 * Keeps the app's local SQLite cache for chat sessions, messages, users, shouts, push
 * notifications, gifts, points, point packs, blocked users, friend profiles, newly registered
 * users and recently viewed profiles. Callers get the one shared instance from getInstance() and
 * must call init() with a Context once; init opens the writable database and keeps it in db, which
 * every other method uses. Reads return a Cursor that the caller must move through and close, and
 * writes return a row id, a row count or a boolean built from either. DatabaseHelper creates every
 * table on first open and rebuilds most of them when DATABASE_VERSION rises. Shouts come in two
 * kinds, shoutType 0 and 1, which most shout queries and the trimming in deleteOldShout treat
 * apart.
 */
package com.ixvobex.chat_and_dating.localdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixvobex.chat_and_dating.profile.shout.Shout;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Only getInstance can make an instance, through the private constructor. Until init runs,
 * databaseHelper and db stay null, so any query method called before init throws
 * NullPointerException.
 */
public class DBAdapter {

    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file. A higher
     * value makes it call onUpgrade on existing installs, and that wipes the cached rows of every
     * table onUpgrade drops.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Column names repeat across tables, for example csId in both the session and the message
     * tables and fullJSON in several. The join queries below therefore qualify their columns with
     * these table names.
     */
    public static final String TABLE_CHAT_SESSION = "table_chat_session",
            TABLE_MESSAGE = "table_messages", TABLE_USER = "table_user",
            TABLE_SHOUT = "table_shout", TABLE_PUSH_NOTIFICATION = "table_push_notification",
            TABLE_GIFT_CATEGORIES = "table_gift_categories",
            TABLE_GIFT_ITEMS = "table_gift_list",
            TABLE_POINTS = "table_points",
            TABLE_BUY_POINTS = "table_buy_points",
            TABLE_BLOCK = "table_block";
    /**
     * The friend profile table takes USER_ROW_ID from the user column set as the name of its
     * autoincrement primary key. Renaming that constant changes both tables for new databases.
     */
    public static final String TABLE_FRIEND_PROFILE = "table_friendProfile";
    /**
     * This table and the viewed-profile table use upper-case names for the table and its columns.
     * SQLite matches identifiers without regard to case, so the spelling only matters to callers
     * who read columns by name.
     */
    public static final String TABLE_NEW_REG_SEARCH = "TABLE_NEW_REG_SEARCH";
    public static final String TABLE_VIEWED_USER_PROFILE = "TABLE_VIEWED_USER_PROFILE";

    // Column name table_chat_session
    public static final String CHAT_SESSION_CSID = "csId", CHAT_SESSION_LAST_MSG_ID = "lastMsgId", CHAT_SESSION_MEMBER_ID = "membersId", CHAT_SESSION_NAME = "name",
            CHAT_SESSION_DATE = "date", CHAT_SESSION_TOKEN = "chatSessionToken", CHAT_SESSION_LAST_UNREAD_MSG = "lastUnreadMessage",
            CHAT_SESSION_UNREAD_MESSAGE_COUNT = "unreadMessageCount", CHAT_SESSION_FULL_JSON = "fullJSON";
    // Column name table_messages
    public static final String MESSAGE_ROW_NO = "messageRowNo", MESSAGE_MSG_ID = "messageId", MESSAGE_CSID = "csId",
            MESSAGE_SENDER_ID = "senderId", MESSAGE_CONTENT = "messageContent", MESSAGE_STATUS = "status", MESSAGE_SEND_STATUS = "sendStatus",
            MESSAGE_TIME = "date", MESSAGE_CONTENT_TYPE = "contentType", MESSAGE_KEYWORD = "keyword",
            MESSAGE_LANGUAGE = "language", MESSAGE_FULL_JSON = "fullJSON";
    // Column name table_user
    public static final String USER_ROW_ID = "user_table_row_id", USER_USER_ID = "userId", USER_NAME = "name",
            USER_IMAGE_TOKEN = "token", USER_FULL_JSON = "fullJSON";
    // Column name table_shout
    public static final String SHOUT_ROW_ID = "shout_row_id", SHOUT_ID = "shout_id", SHOUT_TEXT = "text", SHOUT_IMAGE_URL = "imageUrl", SHOUT_APPROVAL_STATUS = "approvalStatus",
            SHOUT_POST_TIME = "date", SHOUT_USER_ID = "userId", SHOUT_LIKE_COUNT = "likeCount", SHOUT_COMMENT_COUNT = "commentCount",
            SHOUT_HUG_COUNT = "hugCount", SHOUT_IS_LIKED = "isLiked", SHOUT_IS_HUGGED = "isHugged", SHOUT_ROW_UPDATE_NEEDED = "updateNeeded",
            SHOUT_USER_NN = "nn", SHOUT_USER_PPTOKEN = "userpptoken", SHOUT_FULL_JSON = "fullJSON",
            SHOUT_GENDER_FILTER = "shoutgenderfilter", SHOUT_TYPE = "shoutType";
    // Column name table_push_notification
    public static final String PUSH_ROW_ID = "id", PUSH_CS_ID = "csId", PUSH_USER_ID = "userId", PUSH_USER_NICK_NAME = "userNickName", PUSH_FULL_JSON = "fullJSON";
    /**
     * Unlike the other push columns this one is private. Within this class only insertPush writes
     * it, and no query here names it, although getUserFromPushTable returns it among all columns.
     */
    private static final String PUSH_TIME = "pushTime";
    // Column names for table_gift_categories
    public static final String GIFT_CATEGORY_ID = "categoryId", GIFT_CATEGORY_NAME = "categoryName", GIFT_CATEGORY_FULL_JSON = "fullJSON", GIFT_CATEGORY_DESC = "categoryDescription";
    // Column names for table_gift_list
    public static final String GIFT_ITEM_ID = "giftId", GIFT_ITEM_CATEGORY_ID = "giftCategoryId", GIFT_ITEM_REF_CODE = "refCode", GIFT_ITEM_DESC = "description",
            GIFT_ITEM_TOTAL_PURCHASE_COUNT = "totalPurchaseCount", GIFT_ITEM_PRICE_POINT = "pricePoint", GIFT_ITEM_IMAGE_TOKEN = "photoSection",
            GIFT_ITEM_ENTRY_DATE = "giftCreatedDate", GIFT_ITEM_FULL_JSON = "fullJSON";
    // Column names for table_points
    public static final String POINTS_HISTORY_ID = "pointsHistoryId", POINTS_EARNED = "pointsEarned", POINTS_TYPE = "pointType", POINTS_EARNING_DATE = "earningDate", POINTS_FULL_JSON = "fullJSON";
    // Column names for table_buy_points
    public static final String BUY_POINTS_ROW_NO = "rowNo", BUY_POINTS_PRODUCT_ID = "productId", BUY_POINTS_PRICE = "price", BUY_POINTS_AMOUNT = "amount", BUY_POINTS_DESCRIPTION = "description", BUY_POINTS_FULL_JSON = "fullJSON";
    // Column names for table_block
    public static final String BLOCK_TABLE_ID = "blockId", BLOCK_USER_UID = "blockUid";
    // Column names for table_friendProfile
    public static final String FRIEND_PROFILE_ID = "friendId", FRIEND_PROFILE_NN = "friendNn", FRIEND_PROFILE_PTOKEN = "friendPToken", FRIEND_PROFILE_JSON = "friendProfileJson", FRIEND_PROFILE_UPDATE_TIME = "friendProfileUpdateTime";
    // Column names for TABLE_VIEWED_USER_PROFILE
    public static final String VIEWED_USER_PROFILE_ID = "VIEWED_USER_PROFILE_ID", VIEWED_USER_PROFILE_QRC = "VIEWED_USER_PROFILE_QRC",
            VIEWED_USER_PROFILE_PTOKEN = "VIEWED_USER_PROFILE_PTOKEN", VIEWED_USER_PROFILE_TIME = "VIEWED_USER_PROFILE_TIME",
            VIEWED_USER_PROFILE_NN = "VIEWED_USER_PROFILE_NN";
    // Column names for TABLE_NEW_REG_SEARCH
    public static final String NEW_REG_SEARCH_ID = "NEW_REG_SEARCH_ID", NEW_REG_SEARCH_QRC = "NEW_REG_SEARCH_QRC",
            NEW_REG_SEARCH_CAN_SHOW = "NEW_REG_SEARCH_CAN_SHOW", NEW_REG_SEARCH_JSON = "NEW_REG_SEARCH_JSON";

    /**
     * Holds the single adapter that getInstance hands out. It is written once, inside the
     * synchronized block.
     */
    private static DBAdapter dbAdapter;
    /**
     * The lock object getInstance uses, so that only one thread at a time can create the adapter.
     */
    private static Object mutex = new Object();
    private static final String TAG = "DBAdapter";
    /**
     * Set by init. close() shuts it down, and that also closes the handle below.
     */
    private DatabaseHelper databaseHelper;
    /**
     * The writable handle opened by init and shared by every method that doesn't take its own
     * SQLiteDatabase argument.
     */
    private SQLiteDatabase db;
    /**
     * The file name the helper opens in the app's database directory. A different name would start
     * a fresh, empty database.
     */
    private static final String DATABASE_NAME = "DhakaChatNDateDB";
    /**
     * This session id is passed as a bound argument to the member lookups so that session 0 is
     * never reported as a chat with that member.
     */
    private static final String adminCsid = "0";

    // table_chat_session create
    private static final String CREATE_TABLE_CHAT_SESSION =
            "CREATE TABLE IF NOT EXISTS " + TABLE_CHAT_SESSION + " (" + CHAT_SESSION_CSID + " INTEGER PRIMARY KEY, "
                    + CHAT_SESSION_LAST_MSG_ID + " INTEGER, "
                    + CHAT_SESSION_MEMBER_ID + " TEXT, "
                    + CHAT_SESSION_NAME + " TEXT, "
                    + CHAT_SESSION_TOKEN + " TEXT, "
                    + CHAT_SESSION_LAST_UNREAD_MSG + " TEXT, "
                    + CHAT_SESSION_DATE + " INTEGER, "
                    + CHAT_SESSION_UNREAD_MESSAGE_COUNT + " INTEGER, "
                    + CHAT_SESSION_FULL_JSON + " TEXT )";
    // table_messages create
    private static final String CREATE_TABLE_MESSAGE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE + " ( "
                    + MESSAGE_ROW_NO + " INTEGER PRIMARY KEY autoincrement, "
                    + MESSAGE_MSG_ID + " INTEGER, " + MESSAGE_SENDER_ID + " TEXT, "
                    + MESSAGE_CSID + " INTEGER, " + MESSAGE_CONTENT + " TEXT, "
                    + MESSAGE_STATUS + " INTEGER, " + MESSAGE_SEND_STATUS + " INTEGER DEFAULT 4, "
                    + MESSAGE_TIME + " INTEGER, " + MESSAGE_CONTENT_TYPE +
                    " INTEGER, " + MESSAGE_KEYWORD + " TEXT, " + MESSAGE_LANGUAGE +
                    " TEXT, " + MESSAGE_FULL_JSON + " TEXT )";
    // table_user create
    private static final String CREATE_TABLE_USER =
            "CREATE TABLE IF NOT EXISTS " + TABLE_USER + " ( "
                    + USER_ROW_ID + " INTEGER PRIMARY KEY autoincrement, " + USER_USER_ID + " TEXT NOT NULL, "
                    + USER_NAME + " TEXT NOT NULL, " + USER_IMAGE_TOKEN + " TEXT NOT NULL, "
                    + USER_FULL_JSON + " TEXT NOT NULL )";
    // table_shout create
    private static final String CREATE_TABLE_SHOUT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_SHOUT + " ( "
                    + SHOUT_ROW_ID + " INTEGER, " + SHOUT_ID + " NUMERIC PRIMARY KEY, "
                    + SHOUT_TEXT + " TEXT, " + SHOUT_IMAGE_URL + " TEXT, "
                    + SHOUT_APPROVAL_STATUS + " INTEGER, " + SHOUT_POST_TIME + " TEXT, "
                    + SHOUT_USER_ID + " TEXT, " + SHOUT_LIKE_COUNT + " INTEGER, "
                    + SHOUT_HUG_COUNT + " INTEGER, " + SHOUT_COMMENT_COUNT + " INTEGER, "
                    + SHOUT_IS_LIKED + " INTEGER, " + SHOUT_IS_HUGGED + " INTEGER, "
                    + SHOUT_ROW_UPDATE_NEEDED + " INTEGER, "
                    + SHOUT_GENDER_FILTER + " INTEGER, "
                    + SHOUT_TYPE + " INTEGER, "
                    + SHOUT_USER_NN + " TEXT, "
                    + SHOUT_USER_PPTOKEN + " TEXT, "
                    + SHOUT_FULL_JSON + " TEXT )";
    // table_push_notification create
    private static final String CREATE_TABLE_PUSH_NOTIFICATION =
            "CREATE TABLE IF NOT EXISTS " + TABLE_PUSH_NOTIFICATION + "("
                    + PUSH_ROW_ID + " INTEGER PRIMARY KEY autoincrement, "
                    + PUSH_CS_ID + " INTEGER, "
                    + PUSH_USER_ID + " TEXT NOT NULL, "
                    + PUSH_USER_NICK_NAME + " TEXT, "
                    + PUSH_TIME + " INTEGER, "
                    + PUSH_FULL_JSON + " TEXT )";
    // table_gift_categories create
    private static final String CREATE_TABLE_GIFT_CATEGORY =
            "CREATE TABLE IF NOT EXISTS " + TABLE_GIFT_CATEGORIES
                    + " ( " + GIFT_CATEGORY_ID + " INTEGER PRIMARY KEY, "
                    + GIFT_CATEGORY_NAME + " TEXT, "
                    + GIFT_CATEGORY_DESC + " TEXT, "
                    + GIFT_CATEGORY_FULL_JSON + " TEXT )";
    // table_gift_list create
    private static final String CREATE_TABLE_GIFT_ITEMS =
            "CREATE TABLE IF NOT EXISTS " + TABLE_GIFT_ITEMS
                    + " ( " + GIFT_ITEM_ID + " INTEGER PRIMARY KEY, "
                    + GIFT_ITEM_CATEGORY_ID + " INTEGER, "
                    + GIFT_ITEM_REF_CODE + " TEXT, "
                    + GIFT_ITEM_DESC + " TEXT, "
                    + GIFT_ITEM_PRICE_POINT + " DOUBLE, "
                    + GIFT_ITEM_TOTAL_PURCHASE_COUNT + " INTEGER, "
                    + GIFT_ITEM_IMAGE_TOKEN + " TEXT, "
                    + GIFT_ITEM_ENTRY_DATE + " TEXT, "
                    + GIFT_ITEM_FULL_JSON + " TEXT )";
    // table_points create
    private static final String CREATE_TABLE_POINTS =
            "CREATE TABLE IF NOT EXISTS " + TABLE_POINTS
                    + " ( " + POINTS_HISTORY_ID + " INTEGER PRIMARY KEY, "
                    + POINTS_EARNED + " INTEGER, "
                    + POINTS_TYPE + " TEXT, "
                    + POINTS_EARNING_DATE + " TEXT, "
                    + POINTS_FULL_JSON + " TEXT )";
    // table_buy_points create
    private static final String CREATE_TABLE_BUY_POINT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_BUY_POINTS
                    + " ( " + BUY_POINTS_ROW_NO + " INTEGER PRIMARY KEY autoincrement, "
                    + BUY_POINTS_PRODUCT_ID + " TEXT, "
                    + BUY_POINTS_PRICE + " REAL, "
                    + BUY_POINTS_AMOUNT + " INTEGER, "
                    + BUY_POINTS_DESCRIPTION + " TEXT, "
                    + BUY_POINTS_FULL_JSON + " TEXT )";
    // table_block create
    private static final String CREATE_TABLE_BLOCK_USER =
            "CREATE TABLE IF NOT EXISTS " + TABLE_BLOCK + " ("
                    + BLOCK_TABLE_ID + " INTEGER PRIMARY KEY autoincrement, "
                    + BLOCK_USER_UID + " TEXT )";
    // table_friendProfile create
    private static final String CREATE_TABLE_FRIEND_PROFILE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_FRIEND_PROFILE
                    + " ( " + USER_ROW_ID + " INTEGER PRIMARY KEY autoincrement, "
                    + FRIEND_PROFILE_ID + " TEXT, "
                    + FRIEND_PROFILE_NN + " TEXT, "
                    + FRIEND_PROFILE_PTOKEN + " TEXT, "
                    + FRIEND_PROFILE_JSON + " TEXT, "
                    + FRIEND_PROFILE_UPDATE_TIME + " NUMERIC )";
    // TABLE_NEW_REG_SEARCH create
    private static final String CREATE_TABLE_NEW_REG_SEARCH =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NEW_REG_SEARCH
                    + " (" + NEW_REG_SEARCH_ID + " INTEGER PRIMARY KEY autoincrement, "
                    + NEW_REG_SEARCH_QRC + " TEXT, "
                    + NEW_REG_SEARCH_CAN_SHOW + " INTEGER DEFAULT 1, "
                    + NEW_REG_SEARCH_JSON + " TEXT )";
    // TABLE_VIEWED_USER_PROFILE create
    private static final String CREATE_TABLE_VIEWED_USER_PROFILE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_VIEWED_USER_PROFILE
                    + " (" + VIEWED_USER_PROFILE_ID + " INTEGER PRIMARY KEY autoincrement, "
                    + VIEWED_USER_PROFILE_QRC + " TEXT, "
                    + VIEWED_USER_PROFILE_PTOKEN + " TEXT, "
                    + VIEWED_USER_PROFILE_TIME + " TEXT, "
                    + VIEWED_USER_PROFILE_NN + " TEXT )";

    /**
     * A non-static inner class, so each helper keeps a reference to its DBAdapter. Its constructor
     * is private, but init can still call it because init belongs to the enclosing class.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * The null factory makes SQLite use its default cursor. The helper does not open the file
         * here; that waits until the first getWritableDatabase call.
         */
        private DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs once, when the database file has no schema yet. Each statement uses IF NOT EXISTS
         * and no table refers to another, so the order of the statements has no effect.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_CHAT_SESSION);
            db.execSQL(CREATE_TABLE_MESSAGE);
            db.execSQL(CREATE_TABLE_USER);
            db.execSQL(CREATE_TABLE_SHOUT);
            db.execSQL(CREATE_TABLE_PUSH_NOTIFICATION);
            db.execSQL(CREATE_TABLE_GIFT_CATEGORY);
            db.execSQL(CREATE_TABLE_GIFT_ITEMS);
            db.execSQL(CREATE_TABLE_POINTS);
            db.execSQL(CREATE_TABLE_BUY_POINT);
            db.execSQL(CREATE_TABLE_BLOCK_USER);
            db.execSQL(CREATE_TABLE_FRIEND_PROFILE);
            db.execSQL(CREATE_TABLE_NEW_REG_SEARCH);
            db.execSQL(CREATE_TABLE_VIEWED_USER_PROFILE);
        }

        /**
         * Runs when the stored version is lower than DATABASE_VERSION. The old and new version
         * numbers only go into the log message.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

            // Drops ten tables. The chat session, message and block tables are not among them.
            // When onCreate runs next, IF NOT EXISTS leaves those three untouched with their
            // existing rows and columns, and only the dropped tables are rebuilt from the current
            // definitions.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOUT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUSH_NOTIFICATION);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GIFT_CATEGORIES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GIFT_ITEMS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_POINTS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUY_POINTS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIEND_PROFILE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEW_REG_SEARCH);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIEWED_USER_PROFILE);
            // Recreates the tables just dropped, so the app resumes with empty caches for them.
            onCreate(db);
        }
    }

    /**
     * Private, so getInstance is the only way to get an adapter.
     */
    private DBAdapter() {
    }

    /**
     * Uses double-checked locking. The fast path reads the field once into a local and returns
     * without locking when the adapter already exists.
     */
    public static DBAdapter getInstance() {
        DBAdapter dbAdapter = DBAdapter.dbAdapter;
        if (dbAdapter == null) {
            synchronized (mutex) {
                // Reads the field again under the lock, because another thread may have created
                // the adapter between the first null check and taking mutex. Without this second
                // read, two adapters could be created.
                dbAdapter = DBAdapter.dbAdapter;
                if (dbAdapter == null)
                    DBAdapter.dbAdapter = dbAdapter = new DBAdapter();
            }
        }
        return dbAdapter;
    }

    /**
     * Must run before any other method except the two that take a SQLiteDatabase argument. Calling
     * it again builds a new helper and a new handle and replaces the ones stored before.
     */
    public void init(Context context) {
        databaseHelper = new DatabaseHelper(context);
        // The first call on a helper opens the file and triggers onCreate or onUpgrade as needed.
        // It throws SQLiteException if the database cannot be opened for writing.
        db = databaseHelper.getWritableDatabase();
    }

    /**
     * Returns the whole gift row, giftId being the primary key, so there are zero or one rows. The
     * caller reads the photoSection column for the token. The int becomes text for the bound
     * argument, and SQLite converts it back because the column is INTEGER.
     */
    public Cursor getGiftImageToken(int giftId) {
        return db.query(TABLE_GIFT_ITEMS, null, GIFT_ITEM_ID + " =? ",
                new String[]{giftId + ""}, null, null, null);
    }

    /**
     * The reverse lookup, from image token to gift row. The token column has no unique constraint,
     * so more than one row can come back.
     */
    public Cursor getGiftId(String giftImageToken) {
        return db.query(TABLE_GIFT_ITEMS, null, GIFT_ITEM_IMAGE_TOKEN + " =? ",
                new String[]{giftImageToken}, null, null, null);
    }

    /**
     * Only csId is selected. csId is the primary key, so the cursor has a count of 0 or 1, and
     * callers test that count to decide whether to insert or update.
     */
    public Cursor isChatSessionIdExist(String csId) {
        return db.query(TABLE_CHAT_SESSION, new String[]{CHAT_SESSION_CSID}, CHAT_SESSION_CSID + " =? ",
                new String[]{csId}, null, null, null);
    }

    /**
     * Overwrites the listed fields of an existing session and leaves the unread count as it is.
     * Returns the number of rows changed, which is 0 when csId is absent, so a caller can fall
     * back to insertChatSession. The date string goes into an INTEGER column, and SQLite stores it
     * as a number when it looks numeric.
     */
    public int updateChatSession(int csId, long lastMsgId, String membersId, String name,
                                 String token, String lastUnreadMessage, String date) {
        ContentValues values = new ContentValues();
        values.put(CHAT_SESSION_LAST_MSG_ID, lastMsgId);
        values.put(CHAT_SESSION_MEMBER_ID, membersId);
        values.put(CHAT_SESSION_NAME, name);
        values.put(CHAT_SESSION_TOKEN, token);
        values.put(CHAT_SESSION_LAST_UNREAD_MSG, lastUnreadMessage);
        values.put(CHAT_SESSION_DATE, date);
        // Every update sets the cached fullJSON to NULL, so readers of that column never see JSON
        // that belongs to the old field values.
        values.putNull(CHAT_SESSION_FULL_JSON);
        return db.update(TABLE_CHAT_SESSION, values, CHAT_SESSION_CSID + " =? ", new String[]{csId + ""});
    }

    /**
     * Finds rows by messageId, not by the autoincrement row number, so every row holding that id
     * is rewritten. The same status value goes into both the status and the sendStatus columns.
     * Keyword and language keep their stored values.
     */
    public int updateMessage(long msgId, String senderId, int csId, String message, int status,
                             long time, int contentType, String fullJSON) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_MSG_ID, msgId);
        values.put(MESSAGE_SENDER_ID, senderId);
        values.put(MESSAGE_CSID, csId);
        values.put(MESSAGE_CONTENT, message);
        values.put(MESSAGE_STATUS, status);
        values.put(MESSAGE_SEND_STATUS, status);
        values.put(MESSAGE_TIME, time);
        values.put(MESSAGE_CONTENT_TYPE, contentType);
        values.put(MESSAGE_FULL_JSON, fullJSON);
        return db.update(TABLE_MESSAGE, values, MESSAGE_MSG_ID + " =? ", new String[]{msgId + ""});
    }

    /**
     * Writes the token to the session row and to the user row as two separate updates, without a
     * transaction. The second update runs even if the first matches nothing, and both row counts
     * are ignored.
     */
    public void updateItokenFromCsidNUid(int csId, String userId, String iToken) {
        ContentValues values = new ContentValues();
        values.put(CHAT_SESSION_TOKEN, iToken);
        db.update(TABLE_CHAT_SESSION, values, CHAT_SESSION_CSID + " =? ", new String[]{"" + Integer.toString(csId)});
        ContentValues values1 = new ContentValues();
        values1.put(USER_IMAGE_TOKEN, iToken);
        db.update(TABLE_USER, values1, USER_USER_ID + " =? ", new String[]{userId + ""});
    }

    /**
     * Returns the session ids in whatever order SQLite reads them.
     */
    public Cursor getChatSessionsId() {
        return db.query(TABLE_CHAT_SESSION, new String[]{CHAT_SESSION_CSID}, null, null, null, null, null);
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException. true sorts by
     * datetime() of the stored date, newest first. false uses the overload above.
     */
    public Cursor getChatSessionsId(final Boolean sort) {
        if (sort) {
            return db.query(TABLE_CHAT_SESSION, new String[]{CHAT_SESSION_CSID}, null, null, null, null, "datetime(" + CHAT_SESSION_DATE + ") DESC");
        } else {
            return getChatSessionsId();
        }
    }

    /**
     * Selects only the id of the session whose members column equals memberId exactly, and skips
     * the reserved session 0.
     */
    public Cursor isUserExistInChatTable(String memberId) {
        return db.query(TABLE_CHAT_SESSION, new String[]{CHAT_SESSION_CSID}, CHAT_SESSION_MEMBER_ID + " =? AND "
                + CHAT_SESSION_CSID + " != ?", new String[]{memberId, adminCsid}, null, null, null);
    }

    /**
     * Does the same match as isUserExistInChatTable but returns full rows. In SQLite, <> and !=
     * mean the same thing.
     */
    public Cursor getChatSessionBy(String memberId) {
        return db.query(TABLE_CHAT_SESSION, null, CHAT_SESSION_MEMBER_ID + " =? AND "
                        + CHAT_SESSION_CSID + " <> ?",
                new String[]{memberId, adminCsid}, null, null, null);
    }

    /**
     * Counts rows with status 0 in every session and from every sender.
     * getChatSessionUnreadMessageCount, by contrast, leaves out one sender. The count is in column
     * 0 of the single row.
     */
    public Cursor getTotalUnreadMessageCount() {
        return db.rawQuery("select COUNT(*) FROM " + TABLE_MESSAGE + " WHERE " + MESSAGE_STATUS
                + " = 0", null);
    }

    /**
     * The aggregate always yields exactly one row. When the session has no messages, its value is
     * NULL, which Cursor.getLong reads as 0. csId is an int, so splicing it into the SQL needs no
     * quoting.
     */
    public Cursor getLastMessageId(int csId) {
        return db.rawQuery("SELECT MAX(" + MESSAGE_MSG_ID + ") FROM " + TABLE_MESSAGE
                + " WHERE " + MESSAGE_CSID + " = " + csId, null);
    }

    /**
     * Reads the lastMsgId column stored on the session row; it does not look at the message table.
     */
    public Cursor getChatSessionLastUnreadMessageId(int csId) {
        return db.query(TABLE_CHAT_SESSION, new String[]{CHAT_SESSION_LAST_MSG_ID}, CHAT_SESSION_CSID + " =? ",
                new String[]{csId + ""}, null, null, null);
    }

    /**
     * Callers test the cursor's count. The messageId column is not unique, so the count can be
     * more than 1.
     */
    public Cursor isMessageIdExist(long msgId) {
        return db.query(TABLE_MESSAGE, new String[]{MESSAGE_MSG_ID}, MESSAGE_MSG_ID + " =? ",
                new String[]{msgId + ""}, null, null, null);
    }

    /**
     * For example, csId 12 and senderId "u1" count the messages in session 12 that have status 0
     * and were sent by anyone but u1. The text "0" is compared as a number because the column has
     * INTEGER affinity. A null csId becomes the text "null" and matches nothing.
     */
    public Cursor getChatSessionUnreadMessageCount(Integer csId, String senderId) {
        return db.rawQuery("select COUNT(*) FROM " + TABLE_MESSAGE + " WHERE " + MESSAGE_STATUS
                + " =? " + " AND " + MESSAGE_CSID + " =? "
                + " AND " + MESSAGE_SENDER_ID + " !=? ", new String[]{"0", csId + "", senderId});
    }

    /**
     * Sets status to 2 on every message of the session, whoever sent it. Returns how many rows
     * changed.
     */
    public int updateMessageStatusToSeen(int csId, String sId) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_STATUS, 2);
        return db.update(TABLE_MESSAGE, values, MESSAGE_CSID + " =? ", new String[]{csId + ""});
    }

    /**
     * msgIds is placed straight after IN without binding, so it must be a parenthesised,
     * comma-separated list such as "(5,7,9)".
     */
    public int updateMessageStatusToSeen(String msgIds) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_STATUS, 2);
        return db.update(TABLE_MESSAGE, values, MESSAGE_MSG_ID + " IN " + msgIds, null);
    }

    /**
     * Matches on both message id and session, so a message id repeated in another session is left
     * alone.
     */
    public int updateMessageStatus(int msgId, int csId, int status) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_STATUS, status);
        return db.update(TABLE_MESSAGE, values, MESSAGE_MSG_ID + " =? AND " + MESSAGE_CSID + " =? ", new String[]{msgId + "", csId + ""});
    }

    /**
     * Only removes rows; the tables and their schema stay. The gift, points, buy-points, block and
     * friend-profile tables keep their contents.
     */
    public void deleteAndCreateAllTable() {
        db.delete(TABLE_CHAT_SESSION, null, null);
        db.delete(TABLE_MESSAGE, null, null);
        db.delete(TABLE_USER, null, null);
        db.delete(TABLE_SHOUT, null, null);
        db.delete(TABLE_PUSH_NOTIFICATION, null, null);
        db.delete(TABLE_NEW_REG_SEARCH, null, null);
        db.delete(TABLE_VIEWED_USER_PROFILE, null, null);
    }

    public void deleteMessageTable() {
        db.delete(TABLE_MESSAGE, null, null);
    }

    public void deleteChatSessionTable() {
        db.delete(TABLE_CHAT_SESSION, null, null);
    }

    /**
     * Every user column is NOT NULL. An empty or null token or JSON becomes "" before the insert.
     * A null id or name makes the constraint fail, and then insert logs the error and returns -1
     * instead of a row id. userId is not unique, so repeated calls add more rows.
     */
    public long insertUser(String userId, String userName, String iToken, String fullJSON) {
        ContentValues values = new ContentValues();
        values.put(USER_USER_ID, userId);
        values.put(USER_NAME, userName);
        iToken = TaskUtils.isNotEmpty(iToken) ? iToken : "";
        values.put(USER_IMAGE_TOKEN, iToken);
        fullJSON = TaskUtils.isNotEmpty(fullJSON) ? fullJSON : "";
        values.put(USER_FULL_JSON, fullJSON);
        return db.insert(TABLE_USER, null, values);
    }

    /**
     * Concatenating "" turns a null uid into the text "null" rather than passing a null argument.
     */
    public Cursor getUserById(String uid) {
        return db.query(TABLE_USER, null, USER_USER_ID + " =? ", new String[]{uid + ""}, null, null, null);
    }

    public void deleteUserTable() {
        db.delete(TABLE_USER, null, null);
    }

    /**
     * Matches on the millisecond time alone, in every session, so two messages with the same
     * timestamp in different sessions both match.
     */
    public Cursor messageAlreadyExistCheckByTime(long messageTime) {
        return db.query(TABLE_MESSAGE, new String[]{MESSAGE_MSG_ID}, MESSAGE_TIME + " =? ", new String[]{messageTime + ""}, null, null, null);
    }

    /**
     * Does the same time match but only inside one session, which is how callers check whether a
     * message is already stored.
     */
    public Cursor messageAlreadyExistCheckByTime(int csId, long messageTime) {
        return db.query(TABLE_MESSAGE, new String[]{MESSAGE_MSG_ID}, MESSAGE_CSID + " =? AND "
                + MESSAGE_TIME + " =? ", new String[]{csId + "", messageTime + ""}, null, null, null);
    }

    /**
     * Same filter as the check above, but returns every column.
     */
    public Cursor getMessageByTime(int csId, long messageTime) {
        return db.query(TABLE_MESSAGE, null, MESSAGE_CSID + " =? AND "
                + MESSAGE_TIME + " =? ", new String[]{csId + "", messageTime + ""}, null, null, null);
    }

    public Cursor getMessage(long messageID) {
        return db.query(TABLE_MESSAGE, null, MESSAGE_MSG_ID + " =? ", new String[]{messageID + ""}, null, null, null);
    }

    /**
     * Replaces a message id with another one, for example a temporary local id with the server id.
     * Every row holding the old id is changed, and the count is returned.
     */
    public int updateMessageId(long oldMessageId, long newMessageId) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_MSG_ID, newMessageId);
        return db.update(TABLE_MESSAGE, values, MESSAGE_MSG_ID + " =? ", new String[]{oldMessageId + ""});
    }

    /**
     * Selects only the content column, found by message id.
     */
    public Cursor getMessageText(int messageID) {
        return db.query(TABLE_MESSAGE, new String[]{MESSAGE_CONTENT},
                MESSAGE_MSG_ID + " =? ", new String[]{messageID + ""}, null, null, null);
    }

    /**
     * Each session is LEFT JOINed with the message whose id is the highest in that session. The
     * subquery collects the top id per session, and the csId test ties the message to its session.
     * Sessions without messages get a NULL time. SQLite sorts NULL lowest, so those come last,
     * ordered by their own date. Example: A's last message time 500, B's 900, C has none, giving
     * B, A, C.
     */
    public Cursor getChatSessionsOrderByTimeDesc() {
        return db.rawQuery("SELECT " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_CSID
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_NAME
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_DATE
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_LAST_MSG_ID
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_LAST_UNREAD_MSG
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_MEMBER_ID
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_TOKEN
                + " FROM "
                + TABLE_CHAT_SESSION + " LEFT JOIN  "
                + TABLE_MESSAGE + " ON "
                + TABLE_CHAT_SESSION + "." + CHAT_SESSION_CSID + "=" + TABLE_MESSAGE + "." + MESSAGE_CSID + " AND "
                + TABLE_MESSAGE + "." + MESSAGE_MSG_ID + " in (SELECT MAX(" + TABLE_MESSAGE + "." + MESSAGE_MSG_ID + ") FROM "
                + TABLE_MESSAGE + " GROUP BY " + TABLE_MESSAGE + "." + MESSAGE_CSID + ")" + " ORDER BY " + TABLE_MESSAGE + "." + MESSAGE_TIME + " DESC " + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_DATE + " DESC ", null);
    }

    /**
     * SQLite reads LIMIT a, b as offset a and row count b. For example from = 20 and count = 10
     * returns the 21st to 30th sessions.
     */
    public Cursor getChatSessionsOrderByTimeDescLimitElements(int from, int count) {
        // Builds the same query as getChatSessionsOrderByTimeDesc with paging added. Both ints are
        // spliced into the SQL. In SQLite a negative count means no limit.
        return db.rawQuery("SELECT " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_CSID
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_NAME
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_DATE
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_LAST_MSG_ID
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_LAST_UNREAD_MSG
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_MEMBER_ID
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_TOKEN
                + " FROM "
                + TABLE_CHAT_SESSION + " LEFT JOIN  "
                + TABLE_MESSAGE + " ON "
                + TABLE_CHAT_SESSION + "." + CHAT_SESSION_CSID + "=" + TABLE_MESSAGE + "." + MESSAGE_CSID + " AND "
                + TABLE_MESSAGE + "." + MESSAGE_MSG_ID + " in (SELECT MAX(" + TABLE_MESSAGE + "." + MESSAGE_MSG_ID + ") FROM "
                + TABLE_MESSAGE + " GROUP BY " + TABLE_MESSAGE + "." + MESSAGE_CSID + ")"
                + " ORDER BY " + TABLE_MESSAGE + "." + MESSAGE_TIME + " DESC "
                + " , " + TABLE_CHAT_SESSION + "." + CHAT_SESSION_DATE + " DESC "
                + "LIMIT " + from + ", " + count, null);
    }

    /**
     * Returns messages whose sendStatus is 5. Because the query groups by time, rows that share a
     * timestamp come back as a single row.
     */
    public Cursor getUndeliveredMessages() {
        return db.query(TABLE_MESSAGE, null, MESSAGE_SEND_STATUS + " =? ", new String[]{"5"},
                MESSAGE_TIME, null, null);
    }

    /**
     * Finds the row by its old id, then sets the new id, time, status and sendStatus in one
     * update. Status is written to both columns.
     */
    public int updateMessageIdAndStatusAndTime(long oldMsgId, long msgId, int status, long time) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_MSG_ID, msgId);
        values.put(MESSAGE_STATUS, status);
        values.put(MESSAGE_SEND_STATUS, status);
        values.put(MESSAGE_TIME, time);
        return db.update(TABLE_MESSAGE, values, MESSAGE_MSG_ID + " =? ", new String[]{oldMsgId + ""});
    }

    /**
     * Changes only the text; the other columns keep their values.
     */
    public int updateMessageContent(long msgId, String messageContent) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_CONTENT, messageContent);
        return db.update(TABLE_MESSAGE, values, MESSAGE_MSG_ID + " =? ", new String[]{msgId + ""});
    }

    /**
     * Returns true when at least one row with that id was removed.
     */
    public boolean deleteMessage(long msgId) {
        return db.delete(TABLE_MESSAGE, MESSAGE_MSG_ID + " =? ", new String[]{msgId + ""}) > 0;
    }

    /**
     * "Last" here means the highest message id, not the newest time. csId is spliced in as an int.
     */
    public Cursor getLastMessage(int csId) {
        return db.rawQuery("SELECT * FROM " + TABLE_MESSAGE + " WHERE " + MESSAGE_CSID
                + " = " + csId + " ORDER BY " + MESSAGE_MSG_ID + " DESC LIMIT 1", null);
    }

    /**
     * Returns the whole session, highest message id first. getMessagesByCsId returns the same rows
     * in ascending time order.
     */
    public Cursor getMessageListByCsId(int csId) {
        return db.rawQuery("SELECT * FROM " + TABLE_MESSAGE + " WHERE " + MESSAGE_CSID + " = " + csId + " ORDER BY " + MESSAGE_MSG_ID + " DESC", null);
    }

    /**
     * The alias lets a caller read the result with getColumnIndex(CHAT_SESSION_LAST_MSG_ID). The
     * maximum is taken over every session, and it is NULL when the table is empty.
     */
    public Cursor getLastMessageIDFromChatSessions() {
        return db.rawQuery("SELECT MAX(" + CHAT_SESSION_LAST_MSG_ID + ") AS " + CHAT_SESSION_LAST_MSG_ID + " FROM " + TABLE_CHAT_SESSION, null);
    }

    /**
     * Returns the row with the highest message id in the whole table, or no row when the table is
     * empty.
     */
    public Cursor getLastMessage() {
        return db.rawQuery("SELECT * FROM " + TABLE_MESSAGE + " ORDER BY " + MESSAGE_MSG_ID + " DESC LIMIT 1", null);
    }

    /**
     * Returns the message with the highest id whose sender is not senderId, which is bound rather
     * than spliced.
     */
    public Cursor getOtherUserLastMessage(String senderId) {
        return db.rawQuery("SELECT * "
                + " FROM " + TABLE_MESSAGE + " WHERE " + " " + MESSAGE_SENDER_ID + " != ? "
                + " ORDER BY " + MESSAGE_MSG_ID + " DESC LIMIT 1", new String[]{senderId});
    }

    /**
     * Each insertPush adds a row, so one user can have several rows here.
     */
    public Cursor getUserFromPushTable(String userId) {
        return db.query(TABLE_PUSH_NOTIFICATION, null, PUSH_USER_ID + " =? ",
                new String[]{userId + ""}, null, null, null);
    }

    /**
     * PUSH_FULL_JSON is left NULL. insert returns -1 on failure and row ids start at 1, so the > 0
     * test turns failure into false.
     */
    public boolean insertPush(int csId, String userId, String userNickName, long pushTime) {
        ContentValues values = new ContentValues();
        values.put(PUSH_CS_ID, csId);
        values.put(PUSH_USER_ID, userId);
        values.put(PUSH_USER_NICK_NAME, userNickName);
        values.put(PUSH_TIME, pushTime);
        return db.insert(TABLE_PUSH_NOTIFICATION, null, values) > 0;
    }

    /**
     * The count is in column 0 of the single row.
     */
    public Cursor getTotalNumberOfPushNotification() {
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_PUSH_NOTIFICATION, null);
    }

    /**
     * Grouping by user id gives one row per distinct user, so the cursor's count is the number of
     * users who sent pushes.
     */
    public Cursor getTotalNumberOfPushNotifier() {
        return db.rawQuery("SELECT " + PUSH_USER_ID + " FROM " + TABLE_PUSH_NOTIFICATION + " GROUP BY " + PUSH_USER_ID, null);
    }

    /**
     * Deletes every push of that session. Returns true if at least one row went.
     */
    public boolean deletePush(int csId) {
        return db.delete(TABLE_PUSH_NOTIFICATION, PUSH_CS_ID + " =? ", new String[]{csId + ""}) > 0;
    }

    /**
     * Returns false when the table was already empty.
     */
    public boolean deleteAllPush() {
        return db.delete(TABLE_PUSH_NOTIFICATION, null, null) > 0;
    }

    /**
     * One row per sender among messages with status 0. SQLite fills the columns that are not
     * grouped from some row in each group, so which message a row shows is not defined.
     */
    public Cursor getUnreadMessageSender() {
        return db.rawQuery("SELECT * FROM " + TABLE_MESSAGE + " WHERE " + MESSAGE_STATUS
                + " = 0 GROUP BY " + MESSAGE_SENDER_ID, null);
    }

    /**
     * csId is the primary key, so zero or one rows come back.
     */
    public Cursor getChatSession(int csId) {
        return db.query(TABLE_CHAT_SESSION, null, CHAT_SESSION_CSID + " =? ", new String[]{csId + ""}, null, null, null);
    }

    /**
     * Closes the helper and with it the stored handle. Until init runs again, methods that use db
     * hit a closed database and throw IllegalStateException.
     */
    public void close() {
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    /**
     * qrc has no unique constraint, so inserting the same qrc twice stores two rows. The
     * visibility flag starts at 1.
     */
    public boolean insertNewRegUser(String qrc, String jsonString) {
        ContentValues values = new ContentValues();
        values.put(NEW_REG_SEARCH_QRC, qrc);
        values.put(NEW_REG_SEARCH_JSON, jsonString);
        values.put(NEW_REG_SEARCH_CAN_SHOW, 1);
        return db.insert(TABLE_NEW_REG_SEARCH, null, values) > 0;
    }

    /**
     * Leaves the visibility flag as it is, so a hidden row stays hidden after its JSON is
     * refreshed.
     */
    public boolean updateNewRegUser(String qrc, String jsonString) {
        ContentValues values = new ContentValues();
        values.put(NEW_REG_SEARCH_QRC, qrc);
        values.put(NEW_REG_SEARCH_JSON, jsonString);
        return db.update(TABLE_NEW_REG_SEARCH, values, NEW_REG_SEARCH_QRC + " =? ", new String[]{qrc + ""}) > 0;
    }

    /**
     * Hides the row by setting the flag to 0 instead of deleting it. getAllNewRegUser then skips
     * the row, but getNewRegUser still finds it.
     */
    public boolean deleteNewRegUser(String qrc) {
        ContentValues values = new ContentValues();
        values.put(NEW_REG_SEARCH_QRC, qrc);
        values.put(NEW_REG_SEARCH_CAN_SHOW, 0);
        return db.update(TABLE_NEW_REG_SEARCH, values, NEW_REG_SEARCH_QRC + " =? ", new String[]{qrc + ""}) > 0;
    }

    /**
     * Returns only rows with the flag at 1, newest insert first, since the ids autoincrement.
     */
    public Cursor getAllNewRegUser() {
        return db.query(TABLE_NEW_REG_SEARCH, null, NEW_REG_SEARCH_CAN_SHOW + " =? ", new String[]{"1"},
                null, null, NEW_REG_SEARCH_ID + " DESC");
    }

    /**
     * Ignores the visibility flag, so hidden entries are returned too.
     */
    public Cursor getNewRegUser(String qrc) {
        return db.query(TABLE_NEW_REG_SEARCH, null, NEW_REG_SEARCH_QRC + " =? ", new String[]{qrc + ""},
                null, null, NEW_REG_SEARCH_ID + " DESC");
    }

    /**
     * shout_id is the primary key, so inserting an id that is already stored fails and returns
     * false. ContentValues stores the boolean fields as 1 or 0. The row id and fullJSON columns
     * are left NULL.
     */
    public boolean insertShoutDetail(Shout shout) {
        ContentValues values = new ContentValues();
        values.put(SHOUT_ID, shout.getId());
        values.put(SHOUT_TEXT, shout.getText());
        values.put(SHOUT_IMAGE_URL, shout.getImageURL());
        values.put(SHOUT_APPROVAL_STATUS, shout.getApprovalStatus());
        values.put(SHOUT_POST_TIME, shout.getPostTime());
        values.put(SHOUT_USER_ID, shout.getUserId());
        values.put(SHOUT_LIKE_COUNT, shout.getLikeCount());
        values.put(SHOUT_HUG_COUNT, shout.getHugCount());
        values.put(SHOUT_COMMENT_COUNT, shout.getCommentCount());
        values.put(SHOUT_IS_LIKED, shout.isLiked());
        values.put(SHOUT_IS_HUGGED, shout.isHugged());
        values.put(SHOUT_ROW_UPDATE_NEEDED, shout.isRowUpdateNeeded());
        values.put(SHOUT_USER_NN, shout.getUser_nn());
        values.put(SHOUT_USER_PPTOKEN, shout.getUser_pp_token());
        values.put(SHOUT_GENDER_FILTER, shout.getGender_filter());
        values.put(SHOUT_TYPE, shout.getShout_type());
        return db.insert(TABLE_SHOUT, null, values) > 0;
    }

    /**
     * Rewrites every shout field of the row with this id, including the id itself with the same
     * value. Returns false when no row has that id.
     */
    public boolean updateShoutDetail(Shout shout) {
        ContentValues values = new ContentValues();
        values.put(SHOUT_ID, shout.getId());
        values.put(SHOUT_TEXT, shout.getText());
        values.put(SHOUT_IMAGE_URL, shout.getImageURL());
        values.put(SHOUT_APPROVAL_STATUS, shout.getApprovalStatus());
        values.put(SHOUT_POST_TIME, shout.getPostTime());
        values.put(SHOUT_USER_ID, shout.getUserId());
        values.put(SHOUT_LIKE_COUNT, shout.getLikeCount());
        values.put(SHOUT_HUG_COUNT, shout.getHugCount());
        values.put(SHOUT_COMMENT_COUNT, shout.getCommentCount());
        values.put(SHOUT_IS_LIKED, shout.isLiked());
        values.put(SHOUT_IS_HUGGED, shout.isHugged());
        values.put(SHOUT_ROW_UPDATE_NEEDED, shout.isRowUpdateNeeded());
        values.put(SHOUT_USER_NN, shout.getUser_nn());
        values.put(SHOUT_USER_PPTOKEN, shout.getUser_pp_token());
        values.put(SHOUT_GENDER_FILTER, shout.getGender_filter());
        values.put(SHOUT_TYPE, shout.getShout_type());
        return db.update(TABLE_SHOUT, values, SHOUT_ID + " =? ", new String[]{shout.getId() + ""}) > 0;
    }

    /**
     * Refreshes only the counters and the poster's name and picture token. Text, flags, type and
     * gender filter keep their stored values.
     */
    public boolean updatePartialShoutDetail(Shout shout) {
        ContentValues values = new ContentValues();
        values.put(SHOUT_ID, shout.getId());
        values.put(SHOUT_USER_ID, shout.getUserId());
        values.put(SHOUT_LIKE_COUNT, shout.getLikeCount());
        values.put(SHOUT_HUG_COUNT, shout.getHugCount());
        values.put(SHOUT_COMMENT_COUNT, shout.getCommentCount());
        values.put(SHOUT_USER_NN, shout.getUser_nn());
        values.put(SHOUT_USER_PPTOKEN, shout.getUser_pp_token());
        return db.update(TABLE_SHOUT, values, SHOUT_ID + " =? ", new String[]{shout.getId() + ""}) > 0;
    }

    /**
     * Stores the flag as 1 or 0 so it compares like the value insertShoutDetail stores.
     */
    public boolean setRowUpdateNeeded(long shoutId, boolean updateNeeded) {
        ContentValues values = new ContentValues();
        values.put(SHOUT_ID, shoutId);
        values.put(SHOUT_ROW_UPDATE_NEEDED, updateNeeded ? 1 : 0);
        return db.update(TABLE_SHOUT, values, SHOUT_ID + " =? ", new String[]{shoutId + ""}) > 0;
    }

    /**
     * Changes only the comment count of that shout.
     */
    public boolean updateShoutCommentCount(long shoutId, int cCount) {
        ContentValues values = new ContentValues();
        values.put(SHOUT_ID, shoutId);
        values.put(SHOUT_COMMENT_COUNT, cCount);
        return db.update(TABLE_SHOUT, values, SHOUT_ID + " =? ", new String[]{shoutId + ""}) > 0;
    }

    /**
     * Adds a partial row with an id, counters and user fields only. Its shoutType and gender
     * filter stay NULL, so the queries that test for type 0 or 1 or for a gender skip it until
     * updateShoutDetail fills those columns.
     */
    public boolean insertShoutID(int rowId, long id, String userId, int updateNeeded, Shout shout) {
        ContentValues values = new ContentValues();
        values.put(SHOUT_ROW_ID, rowId);
        values.put(SHOUT_ID, id);
        values.put(SHOUT_USER_ID, userId);
        values.put(SHOUT_ROW_UPDATE_NEEDED, updateNeeded);
        values.put(SHOUT_LIKE_COUNT, shout.getLikeCount());
        values.put(SHOUT_HUG_COUNT, shout.getHugCount());
        values.put(SHOUT_COMMENT_COUNT, shout.getCommentCount());
        values.put(SHOUT_USER_NN, shout.getUser_nn());
        values.put(SHOUT_USER_PPTOKEN, shout.getUser_pp_token());
        return db.insert(TABLE_SHOUT, null, values) > 0;
    }

    /**
     * genderFilter is pasted straight after the id test as raw SQL, so it must be empty or a whole
     * clause starting with AND. from = 30 and rowCount = 10 return the 31st to 40th highest ids.
     */
    public Cursor getAllShoutExcludingFirst3AdminByCount(long minimumShoutId, int from, int rowCount, String genderFilter) {
        // The id must be strictly greater than minimumShoutId. The base clause has no type test,
        // so shouts of both types come back unless genderFilter adds one.
        return db.rawQuery("SELECT * "
                + " FROM " + TABLE_SHOUT + " WHERE " + " " + SHOUT_ID + " > " + minimumShoutId + "" + genderFilter
                + " ORDER BY " + SHOUT_ID + " DESC LIMIT " + rowCount + " OFFSET " + from, null);
    }

    /**
     * Returns up to three type-1 shouts with id above the minimum, highest id first. Both values
     * are bound.
     */
    public Cursor getFirst3AdminShoutByCount(long minimumShoutId) {
        return db.rawQuery("SELECT * "
                + " FROM " + TABLE_SHOUT + " WHERE " + " " + SHOUT_ID + " > " + " ? "
                + " AND " + SHOUT_TYPE + " = "
                + " ? " + " ORDER BY " + SHOUT_ID + " DESC LIMIT 3 OFFSET 0", new String[]{minimumShoutId + "", 1 + ""});
    }

    /**
     * Returns up to three type-1 shouts whose gender filter equals genderPref, highest id first.
     */
    public Cursor getFirst3AdminShoutByGenderPref(String genderPref) {
        return db.rawQuery("SELECT * "
                + " FROM " + TABLE_SHOUT + " WHERE " + " " + SHOUT_GENDER_FILTER + " = "
                + " ? " + " AND " + SHOUT_TYPE + " = "
                + " ? " + " ORDER BY " + SHOUT_ID + " DESC LIMIT 3 OFFSET 0", new String[]{genderPref, 1 + ""});
    }

    /**
     * lastShoutId is pasted after the gender test as raw SQL, so it must be empty or a whole
     * clause starting with AND.
     */
    public Cursor getAllShoutExcludingFirst3AdminByGenderPrefByCount(int from, int rowCount, String genderFilter, String lastShoutId) {
        // genderFilter is bound, but lastShoutId and the paging ints are spliced in. For example,
        // from 0 and rowCount 20 return the 20 highest-id matches, and from 20 returns the next
        // 20.
        return db.rawQuery("SELECT * "
                + " FROM " + TABLE_SHOUT + " WHERE " + " " + SHOUT_GENDER_FILTER + " = "
                + " ? " + lastShoutId
                + " ORDER BY " + SHOUT_ID + " DESC LIMIT " + rowCount + " OFFSET " + from, new String[]{genderFilter});
    }

    /**
     * Returns regular (type 0) shouts with id above the minimum, highest first. A minimum of 0
     * returns every one with a positive id.
     */
    public Cursor getAllShout(long minimumShoutId) {
        return db.query(TABLE_SHOUT, null, SHOUT_ID + " >? AND " + SHOUT_TYPE + " =?"
                , new String[]{minimumShoutId + "", 0 + ""}, null, null, SHOUT_ID + " DESC");
    }

    /**
     * Returns the type-1 shouts with id above the minimum, highest first.
     */
    public Cursor getAllAdminShout(long minimumShoutId) {
        return db.query(TABLE_SHOUT, null, SHOUT_ID + " >? AND " + SHOUT_TYPE + " =?"
                , new String[]{minimumShoutId + "", 1 + ""}, null, null, SHOUT_ID + " DESC");
    }

    /**
     * Filters type-0 shouts by the stored gender filter value.
     */
    public Cursor getShoutByGenderPref(String genderPref) {
        return db.query(TABLE_SHOUT, null, SHOUT_GENDER_FILTER + " =? AND " + SHOUT_TYPE + " =?",
                new String[]{genderPref, 0 + ""}, null, null, SHOUT_ID + " DESC");
    }

    /**
     * Filters type-1 shouts by the stored gender filter value.
     */
    public Cursor getAdminShoutByGenderPref(String genderPref) {
        return db.query(TABLE_SHOUT, null, SHOUT_GENDER_FILTER + " =? AND " + SHOUT_TYPE + " =?",
                new String[]{genderPref, 1 + ""}, null, null, SHOUT_ID + " DESC");
    }

    /**
     * Pages backwards. For example, minId 500 and lastLimit 10 return the ten highest ids below
     * 500, of either type.
     */
    public Cursor getShoutByRange(long minId, int lastLimit) {
        return db.rawQuery("Select * from " + TABLE_SHOUT + " where " + SHOUT_ID + " < "
                + minId + " order by " + SHOUT_ID + " desc limit " + lastLimit + " ", null);
    }

    /**
     * Matches the userId column against the given text, newest id first.
     */
    public Cursor getShoutByEmail(String email) {
        return db.query(TABLE_SHOUT, null, SHOUT_USER_ID + " =?", new String[]{email}, null, null, SHOUT_ID + " DESC");
    }

    /**
     * Builds the same query as getShoutByEmail and returns every shout of that user, newest first.
     */
    public Cursor getShoutListByEmailAndCounter(String email, int limit) {
        return db.query(TABLE_SHOUT, null, SHOUT_USER_ID + " =?", new String[]{email}, null, null, SHOUT_ID + " DESC");
    }

    /**
     * The alias lets callers read the value by column name. It is NULL when there are no shouts.
     */
    public Cursor getLastShoutID() {
        return db.rawQuery("SELECT MAX(" + SHOUT_ID + ") AS " + SHOUT_ID + " FROM " + TABLE_SHOUT, null);
    }

    /**
     * Returns the lowest stored id, which is useful as the starting point for getShoutByRange.
     */
    public Cursor getMinShoutID() {
        return db.rawQuery("SELECT MIN(" + SHOUT_ID + ") AS " + SHOUT_ID + " FROM " + TABLE_SHOUT, null);
    }

    public boolean deleteShoutById(long shoutID) {
        return db.delete(TABLE_SHOUT, SHOUT_ID + " =? ", new String[]{shoutID + ""}) > 0;
    }

    /**
     * The first delete keeps only the three highest type-1 ids. The second removes type-0 rows
     * whose id is not among the 50 highest ids of the whole table, of either type. Example: type-1
     * ids 100 to 102 and type-0 ids 1 to 60 leave type-0 ids 14 to 60, so 13 are deleted. Rows
     * with a NULL type match neither delete. The count returned covers only the second delete.
     */
    public int deleteOldShout() {
        db.delete(TABLE_SHOUT, SHOUT_TYPE + "=1 AND " + SHOUT_ID + " NOT IN (SELECT " + SHOUT_ID + " FROM " + TABLE_SHOUT + " WHERE "
                + SHOUT_TYPE + "=" + "1" + " " + " ORDER BY " + SHOUT_ID + " DESC LIMIT " + 3 + ")", null);
        return db.delete(TABLE_SHOUT, SHOUT_TYPE + "=0 AND " + SHOUT_ID + " NOT IN (SELECT " + SHOUT_ID + " FROM "
                + TABLE_SHOUT + " ORDER BY " + SHOUT_ID + " DESC LIMIT " + 50 + ")", null);
    }

    /**
     * Empties the table. Returns false when it held no rows.
     */
    public boolean deleteShoutTable() {
        Log.d(TAG, "deleteShoutTable");
        return db.delete(TABLE_SHOUT, null, null) > 0;
    }

    /**
     * Returns the full row for one id, zero or one rows since the id is the primary key.
     */
    public Cursor getShoutDetailBy(long shoutId) {
        return db.query(TABLE_SHOUT, null, SHOUT_ID + " =? ", new String[]{shoutId + ""}, null, null, null);
    }

    /**
     * Selects only the id column, for a count-based existence test.
     */
    public Cursor isShoutExist(long shoutId) {
        return db.query(TABLE_SHOUT, new String[]{SHOUT_ID}, SHOUT_ID + " =? ", new String[]{shoutId + ""}, null, null, null);
    }

    /**
     * Takes an int id, but otherwise builds the same full-row query as getShoutDetailBy.
     */
    public Cursor isShoutDetailExist(int shoutId) {
        return db.query(TABLE_SHOUT, null, SHOUT_ID + " =? ", new String[]{shoutId + ""}, null, null, null);
    }

    /**
     * Returns the full row; the caller reads the updateNeeded column from it.
     */
    public Cursor isShoutRowUpdateNeeded(long shoutId) {
        return db.query(TABLE_SHOUT, null, SHOUT_ID + " =? ", new String[]{shoutId + ""}, null, null, null);
    }

    /**
     * csId is the primary key, so a second insert with the same id returns -1. The unread count
     * and fullJSON start as NULL.
     */
    public long insertChatSession(int csId, long lastMsgId, String membersId, String name,
                                  String token, String unreadMsg, String date) {
        ContentValues values = new ContentValues();
        values.put(CHAT_SESSION_CSID, csId);
        values.put(CHAT_SESSION_LAST_MSG_ID, lastMsgId);
        values.put(CHAT_SESSION_MEMBER_ID, membersId);
        values.put(CHAT_SESSION_NAME, name);
        values.put(CHAT_SESSION_TOKEN, token);
        values.put(CHAT_SESSION_LAST_UNREAD_MSG, unreadMsg);
        values.put(CHAT_SESSION_DATE, date);
        return db.insert(TABLE_CHAT_SESSION, null, values);
    }

    /**
     * Status and seenStatus arrive as text. seenStatus goes into sendStatus, and a null there
     * stores NULL, which replaces the column's default of 4. messageRowNo is generated.
     */
    public long insertMessage(long msgId, String senderId, int csId, String message, String status,
                              String seenStatus, long time, int contentType, String keyword, String language, String fullJSON) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_MSG_ID, msgId);
        values.put(MESSAGE_SENDER_ID, senderId);
        values.put(MESSAGE_CSID, csId);
        values.put(MESSAGE_CONTENT, message);
        values.put(MESSAGE_STATUS, status);
        values.put(MESSAGE_SEND_STATUS, seenStatus);
        values.put(MESSAGE_TIME, time);
        values.put(MESSAGE_CONTENT_TYPE, contentType);
        values.put(MESSAGE_KEYWORD, keyword);
        values.put(MESSAGE_LANGUAGE, language);
        values.put(MESSAGE_FULL_JSON, fullJSON);
        return db.insert(TABLE_MESSAGE, null, values);
    }

    /**
     * csId is already a String, so String.valueOf returns it unchanged. The int row count is
     * widened to long.
     */
    public long updateUnreadMsgCount(String csId, String unreadMsgCount) {
        ContentValues values = new ContentValues();
        values.put(CHAT_SESSION_UNREAD_MESSAGE_COUNT, unreadMsgCount);
        return db.update(TABLE_CHAT_SESSION, values, CHAT_SESSION_CSID + " = ?", new String[] {String.valueOf(csId)});
    }

    /**
     * deleteCSIdList is spliced after IN and must be a parenthesised list such as "(3,8)".
     */
    public boolean deleteChatSessionList(String deleteCSIdList) {
        return db.delete(TABLE_CHAT_SESSION, CHAT_SESSION_CSID + " IN "
                + deleteCSIdList, null) > 0;
    }

    /**
     * Deletes every session not listed. For example, "(4,9)" keeps only sessions 4 and 9. The
     * string can be built from getAllNonEmptyChatSessionList.
     */
    public boolean deleteEmptychatSessionData(String csIdListString) {
        return db.delete(TABLE_CHAT_SESSION, CHAT_SESSION_CSID + " NOT IN "
                + csIdListString, null) > 0;
    }

    /**
     * Returns how many messages of that session were removed.
     */
    public int deleteAllMessagesByCSid(int cSid) {
        return db.delete(TABLE_MESSAGE, MESSAGE_CSID + " =? ", new String[]{cSid + ""});
    }

    /**
     * Returns full session rows ordered by datetime() of the stored date, descending.
     */
    public Cursor getAllChatSessions() {
        return db.query(TABLE_CHAT_SESSION, null, null, null, null, null, "datetime(" + CHAT_SESSION_DATE + ") DESC");
    }

    public Cursor getAllMessages() {
        return db.query(TABLE_MESSAGE, null, null, null, null, null, null);
    }

    /**
     * Returns a session's messages oldest first. The trailing null means no row limit.
     */
    public Cursor getMessagesByCsId(int csId) {
        return db.query(TABLE_MESSAGE, null, MESSAGE_CSID + " =? ", new String[]{csId + ""},
                null, null, MESSAGE_TIME + " ASC ", null);
    }

    /**
     * categoryId is the primary key, so a repeated id makes insert return -1.
     */
    public long insertGiftCategory(int categoryID, String categoryName, String categoryDesc) {
        ContentValues values = new ContentValues();
        values.put(GIFT_CATEGORY_ID, categoryID);
        values.put(GIFT_CATEGORY_NAME, categoryName);
        values.put(GIFT_CATEGORY_DESC, categoryDesc);
        return db.insert(TABLE_GIFT_CATEGORIES, null, values);
    }

    public Cursor getAllGiftCategories() {
        return db.query(TABLE_GIFT_CATEGORIES, null, null, null, null, null, null);
    }

    public Cursor getCategory(int categoryID) {
        return db.query(TABLE_GIFT_CATEGORIES, null, GIFT_CATEGORY_ID + " =? ", new String[]{categoryID + ""}, null, null, null);
    }

    /**
     * Takes the id as text, bound as the argument, and returns only the id column.
     */
    public Cursor isGiftItemIdExist(String giftItemId) {
        return db.query(TABLE_GIFT_ITEMS, new String[]{GIFT_ITEM_ID}, GIFT_ITEM_ID + " =? ",
                new String[]{giftItemId}, null, null, null);
    }

    public Cursor isCategoryIdExist(String categoryId) {
        return db.query(TABLE_GIFT_CATEGORIES, new String[]{GIFT_CATEGORY_ID}, GIFT_CATEGORY_ID + " =? ",
                new String[]{categoryId}, null, null, null);
    }

    /**
     * refCode and fullJSON are left NULL. giftId is the primary key, so duplicates return -1.
     */
    public long insertGiftItems(int giftItemID, int categoryID, String desc, int totalPurchaseCount, double pricePoint, String giftImageToken, String entryDate) {
        ContentValues values = new ContentValues();
        values.put(GIFT_ITEM_ID, giftItemID);
        values.put(GIFT_ITEM_CATEGORY_ID, categoryID);
        values.put(GIFT_ITEM_DESC, desc);
        values.put(GIFT_ITEM_TOTAL_PURCHASE_COUNT, totalPurchaseCount);
        values.put(GIFT_ITEM_PRICE_POINT, pricePoint);
        values.put(GIFT_ITEM_IMAGE_TOKEN, giftImageToken);
        values.put(GIFT_ITEM_ENTRY_DATE, entryDate);
        return db.insert(TABLE_GIFT_ITEMS, null, values);
    }

    public Cursor getAllGiftItems() {
        return db.query(TABLE_GIFT_ITEMS, null, null, null, null, null, null);
    }

    /**
     * A limit above 0 becomes the LIMIT. Zero or a negative value passes null, which means no
     * limit. Sorting uses datetime() of the text entry date, and values it cannot parse give NULL
     * and sort last in descending order.
     */
    public Cursor getNewGiftItem(int limit) {
        final String selectOrderBySelector = GIFT_ITEM_ENTRY_DATE;
        final String orderByType = "DESC";
        final String limitSelector = limit > 0 ? limit + "" : null;
        return db.query(TABLE_GIFT_ITEMS, null, null, null, null, null, "datetime(" + selectOrderBySelector + ") " + orderByType + " ", limitSelector);
    }

    /**
     * Passing 0 returns every gift, newest first.
     */
    public Cursor getAllNewGiftItems() {
        return getNewGiftItem(0);
    }

    /**
     * Orders by purchase count, most bought first, using the same limit rule as getNewGiftItem.
     */
    public Cursor getPopularGiftItem(int limit) {
        final String selectOrderBySelector = GIFT_ITEM_TOTAL_PURCHASE_COUNT;
        final String orderByType = "DESC";
        final String limitSelector = limit > 0 ? limit + "" : null;
        return db.query(TABLE_GIFT_ITEMS, null, null, null, null, null, selectOrderBySelector + " " + orderByType + " ", limitSelector);
    }

    /**
     * Returns all gifts by popularity, without a limit.
     */
    public Cursor getAllPopularGiftItems() {
        return getPopularGiftItem(0);
    }

    public Cursor getGiftItem(int giftID) {
        return db.query(TABLE_GIFT_ITEMS, null, GIFT_ITEM_ID + " =? ", new String[]{giftID + ""}, null, null, null);
    }

    /**
     * The comma join is an inner join, so gifts whose category id has no category row are left
     * out. SELECT * returns the columns of both tables, including two named fullJSON. Results are
     * sorted cheapest first.
     */
    public Cursor getGiftItems(int categoryID) {
        final String sql = "SELECT * FROM " + TABLE_GIFT_CATEGORIES + ", " + TABLE_GIFT_ITEMS + " WHERE "
                + TABLE_GIFT_ITEMS + "." + GIFT_ITEM_CATEGORY_ID + " = " + TABLE_GIFT_CATEGORIES + "." + GIFT_CATEGORY_ID
                + " AND " + TABLE_GIFT_ITEMS + "." + GIFT_ITEM_CATEGORY_ID + " = " + categoryID
                + " ORDER BY " + GIFT_ITEM_PRICE_POINT;
        return db.rawQuery(sql, null);
    }

    /**
     * Joins every gift with its category across all categories, cheapest first.
     */
    public Cursor getNewGiftItems() {
        final String sql = "SELECT * FROM " + TABLE_GIFT_CATEGORIES + ", " + TABLE_GIFT_ITEMS + " WHERE "
                + TABLE_GIFT_ITEMS + "." + GIFT_ITEM_CATEGORY_ID + " = " + TABLE_GIFT_CATEGORIES + "." + GIFT_CATEGORY_ID
                + " ORDER BY " + TABLE_GIFT_ITEMS + "." + GIFT_ITEM_PRICE_POINT + " ASC";
        return db.rawQuery(sql, null);
    }

    /**
     * Returns the gifts of one category, most purchased first.
     */
    public Cursor getPopularGiftItems(int categoryID) {
        final String sql = "SELECT * FROM " + TABLE_GIFT_CATEGORIES + ", " + TABLE_GIFT_ITEMS + " WHERE "
                + TABLE_GIFT_ITEMS + "." + GIFT_ITEM_CATEGORY_ID + " = " + TABLE_GIFT_CATEGORIES + "." + GIFT_CATEGORY_ID
                + " AND " + TABLE_GIFT_ITEMS + "." + GIFT_ITEM_CATEGORY_ID + " = " + categoryID
                + " ORDER BY " + TABLE_GIFT_ITEMS + "." + GIFT_ITEM_TOTAL_PURCHASE_COUNT + " DESC";
        return db.rawQuery(sql, null);
    }

    public int deleteGiftCategoryTable() {
        return db.delete(TABLE_GIFT_CATEGORIES, null, null);
    }

    public int deleteGiftItemTable() {
        return db.delete(TABLE_GIFT_ITEMS, null, null);
    }

    public int deleteBlockTable() {
        return db.delete(TABLE_BLOCK, null, null);
    }

    public int deleteFriendProfileTable() {
        return db.delete(TABLE_FRIEND_PROFILE, null, null);
    }

    /**
     * The earning date is text, so rows are ordered by the text, descending.
     */
    public Cursor getPointsHistory() {
        return db.query(TABLE_POINTS, null, null, null, null, null, POINTS_EARNING_DATE + " DESC");
    }

    /**
     * SUM gives NULL on an empty table, and Cursor.getInt reads that as 0.
     */
    public Cursor getTotalPoints() {
        return db.rawQuery("SELECT SUM (" + POINTS_EARNED + ") FROM " + TABLE_POINTS, null);
    }

    /**
     * The point type and fullJSON are left NULL. A repeated history id fails and returns -1.
     */
    public long insertPoint(int historyId, int pointsEarned, String earningDate) {
        ContentValues values = new ContentValues();
        values.put(POINTS_HISTORY_ID, historyId);
        values.put(POINTS_EARNED, pointsEarned);
        values.put(POINTS_EARNING_DATE, earningDate);
        return db.insert(TABLE_POINTS, null, values);
    }

    public Cursor getPoint(int historyId) {
        return db.query(TABLE_POINTS, null, POINTS_HISTORY_ID + " =? ", new String[]{historyId + ""}, null, null, null);
    }

    public int deletePointTable() {
        return db.delete(TABLE_POINTS, null, null);
    }

    /**
     * rowNo is generated, so repeated products add more rows.
     */
    public long insertBuyPoint(String productId, double price, int amount, String description) {
        ContentValues values = new ContentValues();
        values.put(BUY_POINTS_PRODUCT_ID, productId);
        values.put(BUY_POINTS_PRICE, price);
        values.put(BUY_POINTS_AMOUNT, amount);
        values.put(BUY_POINTS_DESCRIPTION, description);
        return db.insert(TABLE_BUY_POINTS, null, values);
    }

    public Cursor getBuyPoints() {
        return db.query(TABLE_BUY_POINTS, null, null, null, null, null, null);
    }

    public int deleteBuyPointTable() {
        return db.delete(TABLE_BUY_POINTS, null, null);
    }

    /**
     * There is no unique constraint on the uid, so blocking the same user twice stores two rows.
     */
    public boolean insertBlockUser(String blockId) {
        ContentValues values = new ContentValues();
        values.put(BLOCK_USER_UID, blockId);
        return db.insert(TABLE_BLOCK, null, values) > 0;
    }

    /**
     * Removes every row for that uid, so duplicates are cleared together.
     */
    public boolean deleteBlockUserByUid(String uid) {
        return db.delete(TABLE_BLOCK, BLOCK_USER_UID + " =? ", new String[]{uid}) > 0;
    }

    /**
     * Callers test the cursor's count to see whether the user is blocked.
     */
    public Cursor getBlockUser(String uid) {
        return db.query(TABLE_BLOCK, null, BLOCK_USER_UID + " =? ", new String[]{uid}, null, null, null);
    }

    /**
     * The friend id is not unique. Callers check getFriendProfile first to avoid a second row.
     */
    public boolean insertFriendProfile(String id, String nn, String pToken, String json, long time) {
        ContentValues values = new ContentValues();
        values.put(FRIEND_PROFILE_ID, id);
        values.put(FRIEND_PROFILE_NN, nn);
        values.put(FRIEND_PROFILE_PTOKEN, pToken);
        values.put(FRIEND_PROFILE_JSON, json);
        values.put(FRIEND_PROFILE_UPDATE_TIME, time);
        return db.insert(TABLE_FRIEND_PROFILE, null, values) > 0;
    }

    public Cursor getFriendProfile(String id) {
        return db.query(TABLE_FRIEND_PROFILE, null, FRIEND_PROFILE_ID + " =? ", new String[]{id}, null, null, null);
    }

    /**
     * Rewrites every field of the rows with this friend id.
     */
    public boolean updateFriendProfile(String id, String nn, String pToken, String json, long time) {
        ContentValues values = new ContentValues();
        values.put(FRIEND_PROFILE_ID, id);
        values.put(FRIEND_PROFILE_NN, nn);
        values.put(FRIEND_PROFILE_PTOKEN, pToken);
        values.put(FRIEND_PROFILE_JSON, json);
        values.put(FRIEND_PROFILE_UPDATE_TIME, time);
        return db.update(TABLE_FRIEND_PROFILE, values, FRIEND_PROFILE_ID + " =? ", new String[]{id}) > 0;
    }

    /**
     * Leaves the stored profile JSON unchanged and refreshes only the name, token and time.
     */
    public boolean updateFriendProfile(String id, String nn, String pToken, long time) {
        ContentValues values = new ContentValues();
        values.put(FRIEND_PROFILE_ID, id);
        values.put(FRIEND_PROFILE_NN, nn);
        values.put(FRIEND_PROFILE_PTOKEN, pToken);
        values.put(FRIEND_PROFILE_UPDATE_TIME, time);
        return db.update(TABLE_FRIEND_PROFILE, values, FRIEND_PROFILE_ID + " =? ", new String[]{id}) > 0;
    }

    /**
     * Moves the current time back three calendar days and uses that as an epoch-millisecond
     * cutoff; Calendar takes care of month and year boundaries. The query returns the csId of each
     * message whose time is before the cutoff, one row per message, so ids repeat.
     */
    public Cursor getAllInsertedCsIdWithinThreeDays() {
        Calendar calendatTime = Calendar.getInstance();
        calendatTime.add(Calendar.DATE, -3);
        long dateBeforeThreeDays = calendatTime.getTimeInMillis();
        // Stays null if the query throws, so callers must check for null before using the cursor.
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT " + MESSAGE_CSID + " FROM " + TABLE_MESSAGE + " WHERE " + MESSAGE_TIME + " < " + String.valueOf(dateBeforeThreeDays), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    // Collects the distinct csIds that have at least one stored message.
    public int[] getAllNonEmptyChatSessionList() {
        // The select reads the message table's csId column, whose name CHAT_SESSION_CSID shares.
        // List.contains removes duplicates and keeps the order in which each id first appears.
        List<Integer> listOfAllNonEmptyChatSession = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT " + CHAT_SESSION_CSID + " FROM " + TABLE_MESSAGE + " ", null);
        while (cursor.moveToNext()) {
            int cursorLoopCsid = cursor.getInt(cursor.getColumnIndex(CHAT_SESSION_CSID));
            if (!listOfAllNonEmptyChatSession.contains(cursor.getInt(cursor.getColumnIndex(CHAT_SESSION_CSID))))
                listOfAllNonEmptyChatSession.add(cursorLoopCsid);
        }
        return TaskUtils.convertListToIntegerArray(listOfAllNonEmptyChatSession);
    }

    /**
     * Works on the handle the caller passes rather than the stored one, so it can run before init
     * or on another open handle.
     */
    public Cursor getAllMessagesSpecial(SQLiteDatabase db) {
        return db.query(TABLE_MESSAGE, null, null, null, null, null, null);
    }

    /**
     * Writes the same columns as insertMessage, but into the handle the caller passes.
     */
    public long insertMessageSpecial(SQLiteDatabase db, long msgId, String senderId, int csId, String message, String status,
                                     String seenStatus, long time, int contentType, String keyword, String language, String fullJSON) {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_MSG_ID, msgId);
        values.put(MESSAGE_SENDER_ID, senderId);
        values.put(MESSAGE_CSID, csId);
        values.put(MESSAGE_CONTENT, message);
        values.put(MESSAGE_STATUS, status);
        values.put(MESSAGE_SEND_STATUS, seenStatus);
        values.put(MESSAGE_TIME, time);
        values.put(MESSAGE_CONTENT_TYPE, contentType);
        values.put(MESSAGE_KEYWORD, keyword);
        values.put(MESSAGE_LANGUAGE, language);
        values.put(MESSAGE_FULL_JSON, fullJSON);
        return db.insert(TABLE_MESSAGE, null, values);
    }

    /**
     * The qrc is not unique. Callers use updateViewedUserProfile when the profile is already
     * stored.
     */
    public boolean insertViewedUserProfile(String qrc, String pToken, String nn, String time) {
        ContentValues values = new ContentValues();
        values.put(VIEWED_USER_PROFILE_QRC, qrc);
        values.put(VIEWED_USER_PROFILE_PTOKEN, pToken);
        values.put(VIEWED_USER_PROFILE_NN, nn);
        values.put(VIEWED_USER_PROFILE_TIME, time);
        return db.insert(TABLE_VIEWED_USER_PROFILE, null, values) > 0;
    }

    /**
     * Returns the most recently inserted profiles first, ordered by the autoincrement id.
     */
    public Cursor getAllViewedUserProfile() {
        return db.query(TABLE_VIEWED_USER_PROFILE, null, null, null,
                null, null, VIEWED_USER_PROFILE_ID + " DESC");
    }

    /**
     * The time is stored as the text passed in, and the row keeps its id, so its place in
     * getAllViewedUserProfile stays the same.
     */
    public boolean updateViewedUserProfile(String qrc, String pToken, String nn, String time) {
        ContentValues values = new ContentValues();
        values.put(VIEWED_USER_PROFILE_QRC, qrc);
        values.put(VIEWED_USER_PROFILE_PTOKEN, pToken);
        values.put(VIEWED_USER_PROFILE_NN, nn);
        values.put(VIEWED_USER_PROFILE_TIME, time);
        return db.update(TABLE_VIEWED_USER_PROFILE, values, VIEWED_USER_PROFILE_QRC + " =? ", new String[]{qrc + ""}) > 0;
    }

    /**
     * Removes every row with this qrc. Returns true if any were removed.
     */
    public boolean deleteViewedUserProfile(String qrc) {
        return db.delete(TABLE_VIEWED_USER_PROFILE, VIEWED_USER_PROFILE_QRC + " =? ", new String[]{qrc + ""}) > 0;
    }

    /**
     * Keeps the offset highest ids and deletes the rest. For example, offset 20 with 25 rows
     * removes the 5 oldest. An offset of 0 empties the table, and a negative one deletes nothing,
     * since SQLite treats a negative LIMIT as none.
     */
    public void deleteViewedUserProfileExceptLatest(int offset) {
        db.delete(TABLE_VIEWED_USER_PROFILE, VIEWED_USER_PROFILE_ID + " NOT IN ( "
                + "SELECT " + VIEWED_USER_PROFILE_ID + " FROM " + TABLE_VIEWED_USER_PROFILE + " ORDER BY " + VIEWED_USER_PROFILE_ID
                + " DESC LIMIT " + String.valueOf(offset) + " ) ", null);
    }
}
