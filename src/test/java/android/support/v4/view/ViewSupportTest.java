/*
 * Exercises the support view classes under Robolectric on a three-level tree where outer holds
 * middle, middle holds child, and only outer accepts nested scrolls. Parent records each callback
 * in calls and moves its own scroll position by what it consumes, so the helper's window offsets
 * can be checked against known numbers. Child owns the NestedScrollingChildHelper under test, and
 * other tests cover WindowInsetsCompat wrapping and scroll indicators.
 */
package android.support.v4.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewSupportTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Only outer accepts, so startNestedScroll has to walk past middle.
     */
    private final Parent outer = new Parent(true);
    private final Parent middle = new Parent(false);
    private final Child child = new Child();

    public ViewSupportTest() {
        outer.addView(middle);
        middle.addView(child);
    }

    /** Records what reaches it, and scrolls itself by what it consumes. */
    class Parent extends FrameLayout {
        final boolean accepts;
        final List<String> calls = new ArrayList<>();

        Parent(boolean accepts) {
            super(context);
            this.accepts = accepts;
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            // Records whether child is middle and target is the scrolling view, which shows what
            // the helper passes at each level.
            calls.add("start " + (child == middle) + " " + (target == ViewSupportTest.this.child));
            return accepts;
        }

        @Override
        public void onNestedScrollAccepted(View child, View target, int axes) {
            calls.add("accepted " + axes);
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            // Takes half of dy, rounded toward zero by integer division: 40 gives 20 and 1 gives
            // 0.
            consumed[1] = dy / 2;
            // Scrolling the parent's content by the amount it took moves the child up in the
            // window, and that movement is the offset the helper reports.
            scrollBy(0, consumed[1]);
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            calls.add("scroll " + dyConsumed);
            // Scrolls by the leftover, so an unconsumed 30 moves the child by -30.
            scrollBy(0, dyUnconsumed);
        }

        @Override
        public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
            return velocityY > 0;
        }

        @Override
        public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
            return !consumed;
        }

        @Override
        public void onStopNestedScroll(View target) {
            calls.add("stop");
        }
    }

    /** Routes its stopNestedScroll to its helper, as a view that uses the helper does. */
    class Child extends View {
        final NestedScrollingChildHelper helper = new NestedScrollingChildHelper(this);

        Child() {
            super(context);
        }

        /**
         * Routing the call here is what lets setNestedScrollingEnabled reach the helper and clear
         * its parent.
         */
        @Override
        public void stopNestedScroll() {
            helper.stopNestedScroll();
        }
    }

    @Test
    public void nestedScrollReachesTheNearestAcceptingAncestor() {
        // Attaches the tree to an activity's window, which getLocationInWindow measures against.
        Robolectric.setupActivity(Activity.class).setContentView(outer);
        NestedScrollingChildHelper helper = child.helper;
        helper.setNestedScrollingEnabled(true);
        assertTrue(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertEquals(Arrays.asList("start false true"), middle.calls);
        // The 2 is SCROLL_AXIS_VERTICAL passed through unchanged, and "start true true" shows
        // outer was told middle is the child.
        assertEquals(Arrays.asList("start true true", "accepted 2"), outer.calls);

        int[] consumed = new int[2];
        int[] offset = new int[2];
        // The parent takes 20 of the 40 and scrolls by 20, so the child moves up 20 in the window.
        assertTrue(helper.dispatchNestedPreScroll(0, 40, consumed, offset));
        assertArrayEquals(new int[] {0, 20}, consumed);
        assertArrayEquals(new int[] {0, -20}, offset);
        // A dy of 1 halves to 0, so nothing is consumed and the result is false; the null consumed
        // makes the helper use its own array.
        assertFalse(helper.dispatchNestedPreScroll(0, 1, null, offset));
        // The dyConsumed of 5 is only recorded, while the unconsumed 30 scrolls outer and shifts
        // the child by -30.
        assertTrue(helper.dispatchNestedScroll(0, 5, 0, 30, offset));
        assertArrayEquals(new int[] {0, -30}, offset);
        // All-zero deltas never reach outer, so "scroll 5" is the only scroll it records.
        assertFalse(helper.dispatchNestedScroll(0, 0, 0, 0, offset));
        assertArrayEquals(new int[] {0, 0}, offset);
        assertTrue(helper.dispatchNestedPreFling(0f, 1f));
        assertFalse(helper.dispatchNestedPreFling(0f, -1f));
        assertFalse(helper.dispatchNestedFling(0f, 1f, true));
        assertTrue(helper.dispatchNestedFling(0f, 1f, false));

        helper.stopNestedScroll();
        assertFalse(helper.hasNestedScrollingParent());
        assertEquals(Arrays.asList("start true true", "accepted 2", "scroll 5", "stop"), outer.calls);
        // middle saw only its refused start, and nothing after the acceptance went to it.
        assertEquals(1, middle.calls.size());
    }

    @Test
    public void aDisabledHelperDispatchesNothingAndDisablingStopsTheScroll() {
        NestedScrollingChildHelper helper = child.helper;
        // A new helper starts disabled, so the ancestor search never runs and outer records
        // nothing.
        assertFalse(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertFalse(helper.dispatchNestedPreFling(0f, 1f));
        assertTrue(outer.calls.isEmpty());

        helper.setNestedScrollingEnabled(true);
        helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
        // The flag was on before this change, so outer receives stop and the helper's parent is
        // cleared.
        helper.setNestedScrollingEnabled(false);
        assertFalse(helper.hasNestedScrollingParent());
        assertEquals("stop", outer.calls.get(outer.calls.size() - 1));
        assertFalse(helper.dispatchNestedScroll(0, 0, 0, 30, null));
    }

    @Test
    public void windowInsetsWrapper() {
        // Insets.of takes left, top, right and bottom, so top is 2, bottom 4, right 3 and left 1,
        // matching the getter order asserted next.
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build();
        WindowInsetsCompat wrapped = WindowInsetsCompat.wrap(insets);
        assertArrayEquals(new int[] {2, 4, 3, 1}, new int[] {wrapped.getSystemWindowInsetTop(), wrapped.getSystemWindowInsetBottom(), wrapped.getSystemWindowInsetRight(), wrapped.getSystemWindowInsetLeft()});

        // 5, 6, 7 and 8, given as left, top, right and bottom, read back as 6, 8, 7 and 5 in the
        // top, bottom, right, left order below.
        WindowInsetsCompat replaced = wrapped.replaceSystemWindowInsets(5, 6, 7, 8);
        assertArrayEquals(new int[] {6, 8, 7, 5}, new int[] {replaced.getSystemWindowInsetTop(), replaced.getSystemWindowInsetBottom(), replaced.getSystemWindowInsetRight(), replaced.getSystemWindowInsetLeft()});
        assertEquals(2, wrapped.getSystemWindowInsetTop());

        // A new wrapper of the same object is equal and has the same hash, while the replaced
        // insets are not equal.
        assertEquals(wrapped, WindowInsetsCompat.wrap(insets));
        assertEquals(wrapped.hashCode(), WindowInsetsCompat.wrap(insets).hashCode());
        assertNotEquals(wrapped, replaced);
        assertNull(WindowInsetsCompat.wrap(null));
        assertNull(WindowInsetsCompat.unwrap(null));
        assertEquals(insets, WindowInsetsCompat.unwrap(wrapped));
    }

    @Test
    public void scrollIndicatorsAreSetOnTheView() {
        // Bottom is in the mask but not in the indicators, so only top ends up set.
        ViewCompatMarshmallow.setScrollIndicators(child, View.SCROLL_INDICATOR_TOP, View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
        assertEquals(View.SCROLL_INDICATOR_TOP, child.getScrollIndicators());
    }
}
