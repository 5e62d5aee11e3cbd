/*
 * Forwards each nested-scroll callback from NestedScrollingChildHelper to a ViewParent. The
 * boolean calls pass on the parent's own answer, and the void calls simply forward.
 */
package android.support.v4.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

/**
 * ViewParent has the nested-scroll calls only from API 21. Below that they do nothing and return
 * false.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ViewParentCompat {
    /**
     * Read once when the class loads, so every later call takes the same branch.
     */
    private static final boolean NESTED_SCROLL_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static boolean onStartNestedScroll(ViewParent parent, View child, View target, int axes) {
        // Below API 21 this is always false, so the helper never adopts a parent and all of its
        // dispatches do nothing.
        return NESTED_SCROLL_SUPPORTED && parent.onStartNestedScroll(child, target, axes);
    }

    public static void onNestedScrollAccepted(ViewParent parent, View child, View target, int axes) {
        if (NESTED_SCROLL_SUPPORTED) {
            parent.onNestedScrollAccepted(child, target, axes);
        }
    }

    public static void onStopNestedScroll(ViewParent parent, View target) {
        if (NESTED_SCROLL_SUPPORTED) {
            parent.onStopNestedScroll(target);
        }
    }

    public static void onNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (NESTED_SCROLL_SUPPORTED) {
            parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    public static void onNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed) {
        if (NESTED_SCROLL_SUPPORTED) {
            // The parent writes what it used into consumed; if the call is skipped, the helper's
            // zeroed array stays zero.
            parent.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    public static boolean onNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
        // The && keeps the parent from being called when nested scrolling is unsupported.
        return NESTED_SCROLL_SUPPORTED && parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    public static boolean onNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
        return NESTED_SCROLL_SUPPORTED && parent.onNestedPreFling(target, velocityX, velocityY);
    }
}
