/*
 * Holds the chat and app server URL pairs for each deployment as mutable public static strings.
 * pointed() lets the system property "fcs.server" replace the scheme, host and port of a URL while
 * keeping its path. Live passes its URLs through pointed(), and Staging returns its constants as
 * they are.
 */
package com.ixvobex.chat_and_dating.environment;

class Connection {

    public static String chatUrlStaging_12 = "http://staging.chatapp.example:8080/AppSocialChatApi_Staging/appsocialchatapi";
    public static String serverUrlStaging_12 = "http://staging.chatapp.example:8080/AppSosialServerApi_Staging/appsosialapi";

    public static String chatUrlStaging10007 = "http://staging.chatapp.example:8080/AppSocialChatApi010007/appsocialchatapi";
    public static String serverUrlStaging10007 = "http://staging.chatapp.example:8080/AppSosialServerApi010007/appsosialapi";

    public static String chatUrlLive10010 = "https://dhaka.chatapp.example:8080/AppChatDhaka_1.1.0/appsocialchatapi";
    public static String serverUrlLive10010 = "https://dhaka.chatapp.example:8080/AppServerDhaka_1.1.0/appsosialapi";

    public static String chatUrlStaging_ = "http://dhakastaging.chatapp.example:8080/AppChatDhaka_1.1.0/appsocialchatapi";
    public static String serverUrlStaging_ = "http://dhakastaging.chatapp.example:8080/AppServerDhaka_1.1.0/appsosialapi";

    public static String chatUrlMigrated = "http://social.chatapp.example:8080/AppSocialChatApi_Migrated/appsocialchatapi";
    public static String serverUrlMigrated = "http://social.chatapp.example:8080/AppSosialServerApi/appsosialapi";


    public static String chatUrlStaging = "http://social.chatapp.example:8080/AppSocialChatApi_Staging/appsocialchatapi";
    public static String serverUrlStaging = "http://social.chatapp.example:8080/AppSosialServerApi_Staging/appsosialapi";

    public static String chatUrlLive = "http://social.chatapp.example:8080/AppSocialChatApi/appsocialchatapi";
    public static String serverUrlLive = "http://social.chatapp.example:8080/AppSosialServerApi/appsosialapi";

    /** The system property "fcs.server" (scheme://host:port) points every server URL elsewhere. */
    static String pointed(String url) {
        String server = System.getProperty("fcs.server");
        return server == null ? url : url.replaceFirst("^\\s*\\w+://[^/]+", server);
    }

    public static String chatUrlStagingTestEnv = " http://203.0.113.10:8080/AppSocialChatApi_Staging/appsocialchatapi";
    public static String serverUrlStagingTestEnv = "http://203.0.113.10:8080/AppSosialServerApi_Staging/appsosialapi";

}
