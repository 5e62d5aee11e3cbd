/*
 * Application class that lazily builds one Google Analytics tracker per TrackerType and caches it,
 * so every caller asking for the same type gets the same Tracker.
 */
package valrarix.com.flashlight.analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import valrarix.com.flashlight.R;

public class Analytics extends Application {

    public static int launchCount = 0;

    public enum TrackerType { APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER }
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    /**
     * Synchronized so two threads asking for an uncached type do not both build and store a
     * tracker.
     */
    synchronized public Tracker getTracker(TrackerType trackerID) {
        if (!trackers.containsKey(trackerID)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker t;
            if (trackerID == TrackerType.APP_TRACKER) {
                t = analytics.newTracker("UA-00000000-0");
            } else if (trackerID == TrackerType.GLOBAL_TRACKER)
                t = analytics.newTracker(R.xml.global_tracker);
            else
                t = analytics.newTracker(R.xml.ecommerce_tracker);

            trackers.put(trackerID, t);
        }
        return trackers.get(trackerID);
    }
}
