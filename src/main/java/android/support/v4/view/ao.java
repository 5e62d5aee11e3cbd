package android.support.v4.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

/**
 * ViewParent has the nested-scroll calls only from API 21. Below that they do nothing and return
 * false.
 */
@TargetApi(21)
public class ao {
    private static final boolean e = Build.VERSION.SDK_INT >= 21;

    public static boolean a(ViewParent parent, View child, View target, int axes) {
        return e && parent.onStartNestedScroll(child, target, axes);
    }

    public static void b(ViewParent parent, View child, View target, int axes) {
        if (e) {
            parent.onNestedScrollAccepted(child, target, axes);
        }
    }

    public static void a(ViewParent parent, View target) {
        if (e) {
            parent.onStopNestedScroll(target);
        }
    }

    public static void a(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (e) {
            parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    public static void a(ViewParent parent, View target, int dx, int dy, int[] consumed) {
        if (e) {
            parent.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    public static boolean a(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
        return e && parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    public static boolean a(ViewParent parent, View target, float velocityX, float velocityY) {
        return e && parent.onNestedPreFling(target, velocityX, velocityY);
    }
}
