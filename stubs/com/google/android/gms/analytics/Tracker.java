// Stand-in for Google Analytics (not served here): records nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
