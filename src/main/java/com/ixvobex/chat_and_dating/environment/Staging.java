/*
 * Staging deployment: returns the chatUrlStaging_ and serverUrlStaging_ constants directly, so
 * fcs.server has no effect here. Its type is STAGING and its name is "STAGING".
 */
package com.ixvobex.chat_and_dating.environment;

public class Staging implements AppEnvironment{

    @Override
    public String getChatServerUrl() {
        return Connection.chatUrlStaging_;
    }

    @Override
    public String getAppServerUrl() {
        return Connection.serverUrlStaging_;
    }

    @Override
    public int getType() {
        return AppEnvironment.STAGING;
    }

    @Override
    public String getName() {
        return "STAGING";
    }
}
