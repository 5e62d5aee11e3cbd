/*
 * Checks that the application, cast to Analytics, caches one Tracker per TrackerType and builds
 * each one from its own config resource. The tracking id is read by reflection from the stub
 * Tracker's field, and the three distinct ids show that each type maps to a different config.
 */
package valrarix.com.flashlight.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import valrarix.com.flashlight.analytics.Analytics.TrackerType;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void oneSharedTrackerPerTypeBuiltFromItsConfig() {
        // The cast works only if the application Robolectric creates is an Analytics.
        Analytics analytics = (Analytics) RuntimeEnvironment.getApplication();
        Tracker app = analytics.getTracker(TrackerType.APP_TRACKER);
        assertSame(app, analytics.getTracker(TrackerType.APP_TRACKER));
        assertNotSame(app, analytics.getTracker(TrackerType.GLOBAL_TRACKER));
        assertEquals("UA-00000000-0", id(app));
        assertEquals("UA-00000000-1", id(analytics.getTracker(TrackerType.GLOBAL_TRACKER)));
        assertEquals("UA-00000000-2", id(analytics.getTracker(TrackerType.ECOMMERCE_TRACKER)));
    }

    private static String id(Tracker tracker) {
        return ReflectionHelpers.getField(tracker, "trackingId");
    }
}
