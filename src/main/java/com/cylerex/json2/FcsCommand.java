/*
 * Contract for the requests and responses the chat client exchanges: each command serializes
 * itself with getJSON, loads a reply with setJSON, describes itself with getString and names its
 * server operation with getOptCode. The string constants are operation names for the optcode
 * header, and the int constants are numeric status codes. FcsChatApi calls only getJSON, setJSON
 * and getOptCode, and never reads the boolean that setJSON returns.
 */
package com.cylerex.json2;

public interface FcsCommand {
    String Add_User_Chat_Request_OPT_CODE                   = "invitechatsession";
    String Create_Chat_Session_OPT_CODE                     = "createchatsession";
    String Delete_Chat_Session_OPT_CODE                     = "deletechatsession";
    String Leave_Chat_Session_OPT_CODE                      = "leavechatsession";
    String Message_Submit_Request_OPT_CODE                  = "chatsend";
    /**
     * These values look alike but differ: getunreadmessage here, getallunreadmessage and
     * getallunreadmessages below. The header carries the exact string, so swapping constants asks
     * for a different operation.
     */
    String Get_Message_Request_OPT_CODE                     = "getunreadmessage";
    String Update_Message_Status_Request_OPT_CODE           = "updatemessagestatus";
    String Update_Last_Message_Status_Request_Request_OPT_CODE = "updlastmessagestatus";
    String Update_User_Status_Request_OPT_CODE              = "updatechatsessionstatus";
    String Upload_Media_Request_OPT_CODE                   = "uploadmedia";
    String Kick_User_Request_OPT_CODE                       = "kickuser";
    String Get_Chat_Session_List_OPT_CODE                   = "getchatsessionlist";
    String Get_Chatsession_Detail_OPT_CODE               = "getchatsessiondetail";
    String Get_All_Unread_Messages_Request_OPT_CODE         = "getallunreadmessages";
    String GET_Unread_Message_OPT_CODE                       = "getallunreadmessage";
    String Select_Unread_Message_Count_OPT_CODE             = "selectunreadcount";
    String SELECT_KEYWORD_OPT_CODE                          = "selectkeyword";
    String INSERT_COMMENT_OPT_CODE                          = "insertcomment";
    String GET_COMMENT_OPT_CODE                             = "getcomment";
    String Like_OR_Hug_OPT_CODE                             = "likeorhug";
    String Unlike_OR_UnHug_OPT_Code                         = "unlikeorunhug";
    String GET_User_Album_List_OPT_CODE			            = "useralbumlist";
    String GET_ADVERTS                        		        = "advert";




    /**
     * Outgoing Return Status
     */


    int msg_ok                  = 1;
    int msg_not_valid           = 2;
    int msg_auth_fail           = 3;
    int msg_invalid_user_email  = 4;
    int msg_dup_user_email      = 5;
    int  msg_no_record_found     =  6;
    int msg_internal_error      = 99;





    public String getJSON();
    /**
     * FcsChatApi passes it the whole reply body. What the returned boolean means is left to each
     * implementation.
     */
    public boolean setJSON(String cmd);
    public String getString();
    public String getOptCode();

}
