/*
 * Callback contract for background task results tagged with a caller code, plus string lists of
 * shouts to delete or retype.
 */
package com.ixvobex.chat_and_dating.common;

import java.util.List;

public interface AsyncTaskResultHandler {

    void processResult(Object result, int caller);
    void processResult(List<?> result, String message, boolean success, int caller);

    void deletedShouts(List<String> list);
    void updateShoutType(List<String> list);
}
