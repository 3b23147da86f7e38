/*
 * Holds the string keys, numeric codes and small enums that other classes refer to by name instead
 * of repeating literals. It has no methods and no instance state: every field is static, and the
 * final String and int fields set from literals are compile-time constants that Java copies into
 * each class that uses them, so a changed value only reaches classes that are recompiled. Several
 * names share one string value, which makes them interchangeable as keys.
 */
package com.ixvobex.chat_and_dating.extras;

/**
 * Every field is static and there are no methods, so members are read as FcsKeys.NAME without
 * creating an instance.
 */
public class FcsKeys {

	public static final String MSISDN = "msisdn";

	public static final String USER_ID = "userid";
	public static final String USER_INFO = "userInfo";
	public static final String APP_VERSION = "appVersion";
	public static final String ATOKEN = "aToken";
	
	// login page
	public static final String USER_LOGGED_IN_FIRST = "logged_in";
	public static final String USER_PASSWORD = "password";
	/**
	 * Holds the same "nickname" text as NICK_NAME, so both names address one key; changing either
	 * value alone would make them address different keys.
	 */
	public static final String USER_NAME = "nickname";
	public static final String USER_EMAIL = "email";
	public static final String USER_PHOTO_BACKGROUND = "photobackground";
	/**
	 * Same "photosection" text as GIFT_ITEM_IMAGE_TOKEN, so the two names are interchangeable
	 * wherever a key is matched.
	 */
	public static final String USER_PHOTO = "photosection";
	public static final String LANGUAGE = "language";
	/**
	 * Five distinct three-letter codes; string comparison in Java is case-sensitive and by content
	 * through equals, so matching code must use these exact lowercase forms.
	 */
	public static final String MALAYSIA = "mal";
	public static final String ENGLISH = "eng";
    public static final String CHINESE_SIPML = "cns";
    public static final String CHINESE_TRAD = "cnt";
    public static final String INDONESIA = "ido";
	public static final String USER_PASSCODE = "passcode";
	public static final String APPS_NAME = "apps_name";
	public static final String APPS_SIZE = "apps_size";
	public static final String APPS_POINT = "apps_pont";
	public static final String APPS_ICON = "apps_icon";
	public static final String APPS_PRICE = "apps_price";

	//search results
	public static final String DATE_TIME = "datetime";
	public static final String DATE_CREATED = "datecreated";
	public static final String RESULT = "result";
	
	//chat related
	public static final String CHAT_SESSION_ID= "chat session id";
	public static final String CHAT_SESSION_7_DAY_MARKER = "CHAT_SESSION_7_DAY_MARKER";

	//chat page no handling key
	public static final String CHAT_SESSIONS_FOR_CONVERSATION_VIEWPAGER = "chat_sessions_for_conversation_view_pager";
	public static final String ITEM_NO_FOR_CONVERSATION_VIEWPAGER = "item_no_for_conversation_view_pager";
	public static final String CHAT_PAGE_MOVED = "chat_page_moved";
	
	//protocols
	public static final String CHAT_LIST = "chatslist";
    /**
     * CHAT_CSID and CHAT_MID carry the same "csid" and "mid" text as NOTIFICATION_CSID and
     * NOTIFICATION_MID, so either pair reads the same fields.
     */
    public static final String CHAT_CSID= "csid";
    public static final String CHAT_MID= "mid";
	public static final String CHAT_NAME = "name";
    /**
     * Same "content_type" text as MESSAGE_CONTENT_TYPE further down.
     */
    public static final String CHAT_CONTENT_TYPE = "content_type";
	/**
	 * The key text is "keyword", unrelated to the constant name, so anything matching this field
	 * must use that text.
	 */
	public static final String CHAT_MESSAGE_DATA = "keyword";
	public static final String CHAT_MESSAGE= "message";
	public static final String CHAT_STATUS_LIST = "statuslist";
	/**
	 * Same "status" text as MESSAGE_STATUS, so both names point at one field.
	 */
	public static final String CHAT_STATUS = "status";

	//Key words
	public static final String NICK_NAME = "nickname";
	public static final String USER_PROFILE_PICTURE_TOKEN = "profilePictureToken";
	public static final String USER_COVER_PICTURE_TOKEN = "coverPictureToken";
	public static final String INTEREST_KEY = "interest";

    //interest IDs
    public static final int ALL_INTEREST = 0;
    public static final int COMMON_INTEREST = 1;

    //chat page
	public static final String FIRST_TIME_LOAD = "firstTimeLoad";

	//message types
	 public static final String MESSAGETYPE_CHAT = "1";
	 public static final String MESSAGETYPE_SHOUT_COMMENTED_COMMENT_IN_YOU = "6";
	 public static final String MESSAGETYPE_SHOUT_COMMENTED = "7";
	 public static final String MESSAGETYPE_SHOUT_LIKED_YOUR_COMMENT = "8";
	 public static final String MESSAGETYPE_SHOUT_HUGGED_YOUR_COMMENT = "9";
	 public static final String MESSAGETYPE_SHOUT_HUGGED = "5";
	 public static final String MESSAGETYPE_SHOUT_LIKE = "4";
     public static final String MESSAGETYPE_PICTURE_ACCEPT = "10";

     public static final String MESSAGETYPE_PICTURE_REJECT = "11";

     public static final String MESSAGETYPE_FREE_FORMAT = "12";

	//Popup message types
	public static final String MESSAGETYPE_VIEWED_PROFILE = "17";

	public static final String MESSAGE_STATUS = "status";
	public static final String MESSAGE_ID = "msgid";
	/**
	 * MESSAGE_SENT_TO_ME and MESSAGE_NOT_SEEN are both 0, so a stored 0 matches both names; the
	 * status codes run 0, 1, 2, 4, 5 with no constant for 3.
	 */
	public static final int MESSAGE_SENT_TO_ME=0;
	public static final int MESSAGE_NOT_SEEN=0;
	public static final int MESSAGE_RECEIVED=1;
	public static final int MESSAGE_SEEN=2;
	public static final int MESSAGE_DELIVERED=4;
    public static final int MESSAGE_NOT_DELIVERED=5;
	//indicators
	public static final String LAST_MSG_ID = "lastmsgid";
    /**
     * Declared long, unlike the int codes around it, so it can be compared with long values
     * without a widening step at the call.
     */
    public static final long DEFAULT_LAST_MESSAGE_ID = 0;
	public static final String LAST_MSG_ID_USER_PREF = "lastmsgiduserpref";
	/**
	 * The text is spelled "lastunreadmesssage" with three s, and NOTIFICATION_LAST_UNREAD_MSG
	 * holds the identical text, so both names reach one key.
	 */
	public static final String LAST_UNREAD_MESSAGE = "lastunreadmesssage";
	
	/**
	 * Two distinct keys: "lastshoutid" and "lastshoutidfromlist" do not overlap, so values stored
	 * under them are kept apart.
	 */
	public static final String LAST_SHOUT_ID = "lastshoutid";
	public static final String LAST_SHOUT_ID_FROM_LIST = "lastshoutidfromlist";
	//key used to store message id in the shared pref with list view

	public static final String FRIEND_ID_QRC ="qrC";//used to lsit the swipe list view of messages
	public static final String FREE_MESSAGE_NO = "FREE_MESSAGE_NO";//used to store the total free message sent
	public static final String FREE_SHOUT_NO = "FREE_SHOUT_NO";//used to store the total free shout sent
	public static final String FREE_SHOUT_COMMENT_NO = "FREE_SHOUT_COMMENT_NO";//used to store the total free shout comment send

	//notification id
	public static final int NOTIFICATION_ID = 120;
	public static final int NOTIFICATION_DELTE_REQUEST = 123;
	public static final int NOTIFICATION_CONTENT_REQUEST = 124;
    public static final int NOTIFICATION_ID_CHAT_MESSAGE = 130;
	public static final int NOTIFICATION_ID_DRAWGAME_INVITE =131;
	public static final int NOTIFICATION_ID_SHOUT_COMMENT= 132;
	public static final int NOTIFICATION_ID_LIKED = 133;
	public static final int NOTIFICATION_ID_HUGGED = 134;
    public static final int NOTIFICATION_ID_POINT_MESSAGE = 135;
    public static final int NOTIFICATION_ID_PIC_ACCEPTED = 136;
    public static final int NOTIFICATION_ID_PIC_REJECTED = 136;
    public static final int NOTIFICATION_FREE_FORMAT = 137;

	//notification date
	public static final String NOTIFICATION_DATE = "datetime";
	public static final String NOTIFICATION_CSID = "csid";
	public static final String NOTIFICATION_MID = "mid";
	public static final String NOTIFICATION_UIDS = "uids";
	public static final String NOTIFICATION_POINT = "pointRedemption";
	public static final String NOTIFICATION_LAST_UNREAD_MSG = "lastunreadmesssage";
	public static final String NOTIFICATION_COUNTER = "notificationcounter";//used to display the notification bubble counter
    /**
     * Mixed-case text, so any lookup must use "CurrentDateFromServer" exactly as written.
     */
    public static final String CURRENT_DATE_FROM_SERVER ="CurrentDateFromServer";

    //New reg exrtra
    public static final String NEW_REG_LAST_QUERY_TIME = "NEW_REG_LAST_QUERY_TIME";
	
	//Search parameters
	public static final String SEARCH_AGE_MIN = "SEARCH_AGE_MIN";
	/**
	 * The text ends in "Max" in mixed case while its neighbours are upper case; keys match
	 * case-sensitively, so only this exact text finds the value.
	 */
	public static final String SEARCH_AGE_MAX = "SEARCH_AGE_Max";
	public static final String SEARCH_GENDER = "SEARCH_GENDER";
	public static final String SEARCH_DISTANCE = "SEARCH_DISTANCE";
	public static final String SEARCH_PAGE_FIRST_TIME = "searchpagefirsttime";

	//shout first load
	public static final String SearchResults = "SearchResults";

	//user details from my page
	public static final String USER_QR_CODE = "userQrCode";
	public static final String GENDER = "gender";
	public static final String INTEREST_IN = "interestIn";
	public static final String USER_COUNTRY_CODE = "countrycode";
	public static final String DATE_OF_BIRTH = "dateOfBirth";
	public static final String USER_STATUS = "userStatus";

	//registration
	public static final String GCM_REGISTERED = "gcmRegistered";
	public static final String GCM_REG_ID = "gcmRegistrationId";
	public static final String GCM_REGISTRATION_DONE = "gcmRegistrationDone";
	/**
	 * The text contains spaces, which is legal in a Java string; callers must reproduce it
	 * exactly, spaces included.
	 */
	public static final String GCM_REGISTRATION_FLOW = "GCM registration flow";
	public static final String PUSH_NOTIFICATION_ENABLED = "PUSH_NOTIFICATION_ENABLED";
    public static final String AD_REVEAL_TIME = "adrevealtime";
    public static final  String AD_PURCHASE_ORDER = "adpurchaseorder";
    public static final String AD_RELATED_INFO = "adrelatedinfo";


	//Purchase /shop
	public static final String IN_APP_BILLING = "in app billing";
    public static final String MULTIPLE_USERS = "multipleUsers";


	//keys used for the broadcast intent
	public static final String DATA_CHANGED = "data changed";
    public static final String MESSAGE_RETRIEVED = "message retrieved";
	public static final String SHOW_CHAT_ICON = "showChatIcon";
    public static final String CHAT_LIST_MESSAGE_RETRIEVE = "chatListMessageRetrieve";
	/**
	 * The text reads "udpated", so a receiver that typed "updated" by hand would never match it.
	 */
	public static final String CHAT_SESSION_MESSAGE_UPDATED = "chat session message udpated";
	public static final String BILLING_ERROR = "billing error";
    public static final String CHAT_SESSION_UPDATED = "chat session updated";
    public static final String GIFT_ITEMS_LOADED = "giftItemsLoaded";
	public static final String PROFILE_COMPLETED = "profileCompleted";
	public static final String PROFILE_LOADED = "profileLoaded";
	public static final String START_MESSAGE_SENDER_TASK = "START_MESSAGE_SENDER_TASK";

	public static final String CAPTURED_IMAGE_PATH = "capturedImagePath";

	//Drawn image details
	public static final String DRAWN_IMAGE_PATH = "DRAWN_IMAGE_PATH";
	public static final String DRAWN_IMAGE_KEYWORD = "DRAWN_IMAGE_KEYWORD";
	public static final String DRAWN_IMAGE_FRIENDUID = "DRAWN_IMAGE_FRIENDUID";
	public static final String DRAWN_LANGUAGE = "DRAWN_LANGUAGE";
	public static final String LOVEGURU_ENABLED = "LOVEGURU_ENABLED";
	public static final String OPEN_GAME_PAGE = "OPEN_GAME_PAGE";
	public static final String IAID = "iaid";//stores the last game id, to calculate the new games for getting the notifications.
	public static final String GOOGLE_PLAY_RATE_PREF = "google_play_rate";

	/**
	 * Declaration order fixes ordinal() and the order returned by values(), so inserting or moving
	 * a constant shifts the ordinal of every constant after it; the empty parentheses only call
	 * the implicit no-argument constructor.
	 */
	public static enum DRAWER_ITEMS {
		MY_PROFILE(),
		NEW_REGISTER_SEARCH(),
		SEARCH(),
		CHAT(),
		SHOUT(),
		ME(),
		PROFILE_VIEWED(),
		CHAT_TIPS(),
		MORE(),
		SUGGESTION_FEEDBACK()
		}

	/**
	 * Four constants with ordinals 0 to 3 in the order written, SUBSCRIPTION first and LOGOUT
	 * last.
	 */
	public static enum DRAWER_MORE_ITEMS {
		SUBSCRIPTION(),SHARE(),SETTING(),LOGOUT()
	}

	//lists mode keey
	public static final String LIST_NORMAL_MODE = "LIST_NORMAL_MODE";
	public static final String LIST_DELETE_MODE = "LIST_DELETE_MODE";
	public static final String LIST_SELECT_MODE = "LIST_SELECT_MODE";
	public static final String SIMPE_ALERT = "SIMPE_ALERT";
	public static final String QUESTION_ALERT = "QUESTION_ALERT";
	public static final String LIST_ALERT = "LIST_ALERT";
	/**
	 * Slot numbers 4, 5 and 6 are consecutive and distinct, so each view kind maps to its own
	 * slot.
	 */
	public static final int FRIENDS_PROFILE_VIEW_SLOT_NO =4;
	public static final int PERSONAL_ALBUM_IMAGE_VIEW_SLOT_NO =5;
	public static final int PUBLIC_ALBUM_IMAGE_VIEW_SLOT_NO =6;

	//Friends list keys
	public static final String FRIEND_ID_KEY = "friendid";
	/**
	 * Short or unrelated key texts ("nn", "sex", "iToken") that do not follow the constant names,
	 * so parsing must use these values.
	 */
	public static final String FRIEND_NAME_KEY = "nn";
	public static final String FRIEND_AGE_KEY= "age";
	public static final String FRIEND_GENDER_KEY= "sex";
	public static final String FRIEND_PICTURE_KEY= "iToken";
    public static final String FRINDLIST_KEY= "friendlist";
    public static final String FRIEND_INTEREST_KEY = "interests";
	public static final String CHAT_SESSION_TOKEN = "chatsessiontoken";
	public static final String MESSAGE_CONTENT_TYPE = "content_type";
	/**
	 * Four distinct content type texts; with MESSAGE_CONTENT_TYPE as the key they give the
	 * possible values of that one field.
	 */
	public static final String MESSAGE_CONTENT_TYPE_NORMAL = "normal";//used with save chat session api calls
	public static final String MESSAGE_CONTENT_TYPE_IMAGE= "image";
	public static final String MESSAGE_CONTENT_TYPE_GAME= "draw";
    public static final String MESSAGE_CONTENT_TYPE_GIFT= "gift";

    public static final String GIFT_ITEM = "Gift_item";
    public static final String GIFT_ITEM_LIST= "giftslist";
    public static final String GIFT_CATEGORY_LIST= "categorylist";
    public static final String GIFT_CATEGORY_ID= "cid";
    public static final String GIFT_CATEGORY_NAME= "cat_name";
    public static final String GIFT_CATEGORY_DESC= "cat_desc";

    public static final String GIFT_ITEM_ID = "gid";
    public static final String GIFT_ITEM_REF_CODE = "ref_code";
    /**
     * Same "photosection" text as USER_PHOTO.
     */
    public static final String GIFT_ITEM_IMAGE_TOKEN = "photosection";
    public static final String GIFT_ITEM_DESC = "desc";
    public static final String GIFT_ITEM_PRICE_POINT = "price_point";

    //points keywords
    public static final String POINT = "point";
    public static final String POINT_TOTAL = "points_total";
    public static final String POINT_VALUE = "point_value";
    public static final String POINT_DOLLAR = "point_dollar";
    public static final String POINT_ID = "point_id";
    public static final String POINT_HISTORY_ID = "phid";
    public static final String POINT_MESSAGE = "points_message";
    public static final String POINT_TITLE = "point_title";
    public static final String POINT_ICON = "point_icon";
    public static final String SEND_GIFT = "send_gift";

    //buy points keywors
    public static final String BUY_POINT_PRICE= "pointprice";
    public static final String BUY_POINT_AMOUNT = "pointvalue";
    public static final String BUY_POINT_DESCRIPTION = "pointdescription";
    public static final String BUY_POINT_ID = "pointid";


    public static final String GIFT_ITEM_TOKEN_ON_PROFILE = "gift_image_token";
    public static final String GIFT_ITEM_COUNTER_ON_PROFILE = "gift_counter";

    public static final String GIFT_ITEM_TOTAL_PURCHASE_COUNT = "total_purchase";
    public static final String GIFT_ITEM_ENTRY_DATE = "giftCreatedDate";

    /**
     * Unlike the fields around them these are not final, so they are not compile-time constants
     * and are read from this class at run time.
     */
    public static String LATITIUD_KEY = "latitude";
    public static String LONGITUDE_KEY = "longitude";
	public static String INTENT_KEY_SEARCH_FILTER = "filter";

	//generic shared pref
	public static final String PAGE_FROM = "from_page";
	public static final String PAGE_NAME = "pagename";

	//generic user details
	public static final String FRIENDS_INFO_JSON = "FRIENDS_INFO_JSON";
	public static final String USER_INFO_JSON = "USER_INFO_JSON";
	public static final String INTENT_SELECTED_FREN = "SELECTED_FREN";
	/**
	 * A separate enum from the MESSAGETYPE_ string codes; its SEND_GIFT is
	 * FcsKeys.MESSAGE_TYPE.SEND_GIFT, while FcsKeys.SEND_GIFT is the "send_gift" string, and the
	 * two never clash because they live in different scopes.
	 */
	public static enum MESSAGE_TYPE {
		NORMAL_MESSAGE,LOVE_GURU,MEDIA_MESSAGE,SEND_GIFT
	}

	/**
	 * These ints equal the ordinals of LIKE (1) and HUG (2) in SHOUT_NOTIFICATION_CONTENT_TYPE,
	 * since COMMENT comes first at 0; nothing in the code ties them together, so reordering that
	 * enum would end the match.
	 */
	public static final int HUG = 2;
	public static final int LIKE = 1;


	//Nearby message new
	public static final String NEARBY_MESSAGE_TIME = "NEARBY_MESSAGE_TIME";
	/**
	 * The constant is NEARBY_MESSAGE but its text is "NEARBY_MESSAGE_POST", so lookups depend on
	 * the value rather than the name.
	 */
	public static final String NEARBY_MESSAGE = "NEARBY_MESSAGE_POST";
	public static final String NEARBY_POST_TIME_FROM= "NEARBY_POST_TIME_FROM";
	public static final String NEARBY_POST_TIME_TO= "NEARBY_POST_TIME_TO";

	//Shout messages
	public static final String SHOUT_MESSAGE= "shouts_message";
	//Filter
	public static String FILTER_FAST_QUESTION_KEY = "FQ";

	public static String JSON_FAST_QUESTION_KEY = "question";
	public static String JSON_FAST_QUESTION_PICTURE_URL_KEY= "FQ_URL";
	public static String JSON_FAST_QUESTION_INTEREST_NAME = "interestname";
	public static String JSON_FAST_QUESTION_ANSWER_LIST_KEY = "answerslist";
	/**
	 * Named in mixed case, unlike the other JSON_ keys, but its text is the lowercase
	 * "chatsessionlist".
	 */
	public static String JSON_Chat_Session_List = "chatsessionlist";
    public static final String QUESTION_SHOWED_DATE="questionShowedDate";
	public static final String ACTIVE_CHAT_SESSION = "activeChatSession";
	public static String FILTER_SEARCH_CRITERIA_KEY = "FF";
    //Used to store comment ID in Nearby Shout
    public static final String COMMENT_ID = "commentId";
    /**
     * CamelCase name whose text is also "ShoutId", distinct from the lowercase "lastshoutid" key.
     */
    public static final String ShoutId = "ShoutId";

    //auto us boot
    public static final String AUTOBOOT = "autoboot";
    /**
     * "autoboot" and "auto_boot" differ only by the underscore, so the two constants address
     * different keys.
     */
    public static final String AUTOBOOT_PREF = "auto_boot";
    public static final String NOTIFICATION_EXTRA = "NOTIFICATION_EXTRA";

	/**
	 * Five constants with ordinals 0 to 4: COMMENT 0, LIKE 1, HUG 2, LIKE_COMMENT 3, HUG_COMMENT
	 * 4.
	 */
	public enum SHOUT_NOTIFICATION_CONTENT_TYPE{
		COMMENT,LIKE,HUG,LIKE_COMMENT,HUG_COMMENT
	}
}
