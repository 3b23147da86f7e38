/*
 * Callback an activity implements to be told a task has finished.
 */
package com.ixvobex.chat_and_dating.interfaces;

public interface ActivityCallback {
    public void onTaskDone();
}
