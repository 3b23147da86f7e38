/*
 * Server endpoints, a type code (LIVE 0 or STAGING 1) and a display name for one deployment.
 */
package com.ixvobex.chat_and_dating.environment;

public interface AppEnvironment {

   String getChatServerUrl();
   String getAppServerUrl();
    int getType();
    int LIVE  = 0;
    int STAGING  = 1;
    String getName();
}
