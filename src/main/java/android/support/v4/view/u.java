package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

/**
 * Holds at most one nested-scrolling parent in b. A non-null b means a nested scroll is under way
 * for view a.
 */
public class u {
    private boolean c;
    private ViewParent b;
    private int[] d;
    private final View a;

    public u(View view) {
        this.a = view;
    }

    public void a(boolean enabled) {
        // Runs whenever the flag was on before the change, even if the new value is the same.
        if (this.c) {
            ac.w(this.a);
        }
        this.c = enabled;
    }

    public boolean a() {
        return this.c;
    }

    public boolean a(float velocityX, float velocityY) {
        return a() && this.b != null && ao.a(this.b, this.a, velocityX, velocityY);
    }

    public boolean a(float velocityX, float velocityY, boolean consumed) {
        return a() && this.b != null && ao.a(this.b, this.a, velocityX, velocityY, consumed);
    }

    /**
     * An existing parent wins at once. Otherwise the first ancestor that accepts becomes the
     * parent and is notified.
     */
    public boolean a(int axes) {
        if (b()) {
            return true;
        }
        if (a()) {
            ViewParent p = this.a.getParent();
            View child = this.a;
            while (p != null) {
                if (ao.a(p, child, this.a, axes)) {
                    this.b = p;
                    ao.b(p, child, this.a, axes);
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
        return false;
    }

    public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (a() && this.b != null) {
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
                this.a.getLocationInWindow(offsetInWindow);
                startLeft = offsetInWindow[0];
                startTop = offsetInWindow[1];
            }
            ao.a(this.b, this.a, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            if (offsetInWindow == null) {
                return true;
            }
            // Location is read before and after, so the result is the shift: a top of 120 then 100
            // gives -20.
            this.a.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] = offsetInWindow[0] - startLeft;
            offsetInWindow[1] = offsetInWindow[1] - startTop;
            return true;
        }
        return false;
    }

    public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (a() && this.b != null) {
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
                this.a.getLocationInWindow(offsetInWindow);
                startLeft = offsetInWindow[0];
                startTop = offsetInWindow[1];
            }
            // Without a caller array the reused field d is used. It is zeroed on each call so the
            // parent only adds to it.
            if (consumed == null) {
                if (this.d == null) {
                    this.d = new int[2];
                }
                consumed = this.d;
            }
            consumed[0] = 0;
            consumed[1] = 0;
            ao.a(this.b, this.a, dx, dy, consumed);
            if (offsetInWindow != null) {
                this.a.getLocationInWindow(offsetInWindow);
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

    public boolean b() {
        return this.b != null;
    }

    public void c() {
        if (this.b != null) {
            ao.a(this.b, this.a);
            this.b = null;
        }
    }
}
