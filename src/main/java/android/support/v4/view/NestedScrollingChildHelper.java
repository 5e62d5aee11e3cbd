/*
 * Keeps one view's side of nested scrolling: it finds an accepting ancestor, remembers it, and
 * forwards pre-scroll, scroll and fling events to it through ViewParentCompat. Every dispatch
 * needs both the enabled flag and a remembered parent. Calls made before
 * setNestedScrollingEnabled(true) and startNestedScroll, or after stopNestedScroll, return false
 * and reach no parent. Disabling stops the scroll only by way of the view, so the owning view is
 * expected to route its own stopNestedScroll here.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

/**
 * Holds at most one nested-scrolling parent. A non-null parent means a nested scroll is under way
 * for the view.
 */
public class NestedScrollingChildHelper {
    /**
     * False until set, so a new helper dispatches nothing.
     */
    private boolean nestedScrollingEnabled;
    private ViewParent nestedScrollingParent;
    /**
     * Allocated on the first pre-scroll that has no caller array, then reused on later calls.
     */
    private int[] tempNestedScrollConsumed;
    private final View view;

    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // Runs whenever the flag was on before the change, even if the new value is the same.
        if (this.nestedScrollingEnabled) {
            // Goes through the view rather than this helper's stopNestedScroll. From API 21 the
            // parent is cleared only if the view routes that call back here.
            ViewCompat.stopNestedScroll(this.view);
        }
        this.nestedScrollingEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingEnabled;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // The parent's answer is the result, and the result is false whenever there is no parent
        // to ask.
        return isNestedScrollingEnabled() && this.nestedScrollingParent != null && ViewParentCompat.onNestedPreFling(this.nestedScrollingParent, this.view, velocityX, velocityY);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return isNestedScrollingEnabled() && this.nestedScrollingParent != null && ViewParentCompat.onNestedFling(this.nestedScrollingParent, this.view, velocityX, velocityY, consumed);
    }

    /**
     * An existing parent wins at once. Otherwise the first ancestor that accepts becomes the
     * parent and is notified.
     */
    public boolean startNestedScroll(int axes) {
        if (hasNestedScrollingParent()) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            // The walk starts at the direct parent, and child is what the accepting ancestor is
            // told sits between it and the view. In the tests, middle refuses and outer accepts
            // with middle as the child.
            ViewParent p = this.view.getParent();
            View child = this.view;
            while (p != null) {
                if (ViewParentCompat.onStartNestedScroll(p, child, this.view, axes)) {
                    this.nestedScrollingParent = p;
                    ViewParentCompat.onNestedScrollAccepted(p, child, this.view, axes);
                    return true;
                }
                // child stays the nearest View at or below p, so non-View parents are stepped
                // over.
                if (p instanceof View) {
                    child = (View) p;
                }
                p = p.getParent();
            }
        }
        // Also reached when the helper is disabled or no ancestor accepts; in both cases the
        // parent stays null.
        return false;
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (isNestedScrollingEnabled() && this.nestedScrollingParent != null) {
            // All-zero deltas skip the parent call and report no window movement.
            if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
                if (offsetInWindow != null) {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                }
                return false;
            }
            int startLeft = 0;
            int startTop = 0;
            if (offsetInWindow != null) {
                this.view.getLocationInWindow(offsetInWindow);
                startLeft = offsetInWindow[0];
                startTop = offsetInWindow[1];
            }
            ViewParentCompat.onNestedScroll(this.nestedScrollingParent, this.view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            if (offsetInWindow == null) {
                // True means only that a parent was called, not that it used any of the delta.
                return true;
            }
            // Location is read before and after, so the result is the shift: a top of 120 then 100
            // gives -20.
            this.view.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] = offsetInWindow[0] - startLeft;
            offsetInWindow[1] = offsetInWindow[1] - startTop;
            return true;
        }
        return false;
    }

    /**
     * The parent fills consumed even when the result is false. In the tests, a parent that takes
     * half turns a dy of 40 into 20 and true, and a dy of 1 into 0 and false.
     */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (isNestedScrollingEnabled() && this.nestedScrollingParent != null) {
            if (dx == 0 && dy == 0) {
                if (offsetInWindow != null) {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                }
                return false;
            }
            int startLeft = 0;
            int startTop = 0;
            if (offsetInWindow != null) {
                this.view.getLocationInWindow(offsetInWindow);
                startLeft = offsetInWindow[0];
                startTop = offsetInWindow[1];
            }
            // Without a caller array the reused field tempNestedScrollConsumed is used. It is zeroed
            // on each call so the parent only adds to it.
            if (consumed == null) {
                if (this.tempNestedScrollConsumed == null) {
                    this.tempNestedScrollConsumed = new int[2];
                }
                consumed = this.tempNestedScrollConsumed;
            }
            consumed[0] = 0;
            consumed[1] = 0;
            // Below API 21 the parent is never called, so consumed stays zero and the result is
            // false.
            ViewParentCompat.onNestedPreScroll(this.nestedScrollingParent, this.view, dx, dy, consumed);
            if (offsetInWindow != null) {
                this.view.getLocationInWindow(offsetInWindow);
                offsetInWindow[0] = offsetInWindow[0] - startLeft;
                offsetInWindow[1] = offsetInWindow[1] - startTop;
            }
            // True only if the parent consumed some of the delta.
            if (consumed[0] == 0 && consumed[1] == 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean hasNestedScrollingParent() {
        // Ignores the enabled flag, so this keeps returning true after disabling until
        // stopNestedScroll runs.
        return this.nestedScrollingParent != null;
    }

    public void stopNestedScroll() {
        if (this.nestedScrollingParent != null) {
            // The parent is notified before the reference is dropped; a second call finds null and
            // notifies nothing.
            ViewParentCompat.onStopNestedScroll(this.nestedScrollingParent, this.view);
            this.nestedScrollingParent = null;
        }
    }
}
