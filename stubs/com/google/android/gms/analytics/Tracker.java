// Stand-in for Google Analytics' Tracker: it only holds the tracking id that it was made with.
package com.google.android.gms.analytics;

public class Tracker {
    final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
