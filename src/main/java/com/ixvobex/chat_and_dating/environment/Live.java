/*
 * Live deployment: both URLs come from the Live10010 pair in Connection and are redirected by the
 * fcs.server property when it is set. Its type is LIVE and its name is "LIVE".
 */
package com.ixvobex.chat_and_dating.environment;

public class Live implements AppEnvironment {

    @Override
    public String getChatServerUrl() {
        return Connection.pointed(Connection.chatUrlLive10010);
    }

    @Override
    public String getAppServerUrl() {
        return Connection.pointed(Connection.serverUrlLive10010);

    }

    @Override
    public int getType() {
        return AppEnvironment.LIVE;
    }

    @Override
    public String getName() {
        return "LIVE";
    }
}
