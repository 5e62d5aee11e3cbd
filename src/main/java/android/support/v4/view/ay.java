package android.support.v4.view;

import android.annotation.TargetApi;
import android.view.WindowInsets;

/**
 * Reads and replaces the system window insets of a WindowInsets, which exists from API 20.
 */
@TargetApi(20)
class ay {
    public static int a(Object insets) {
        return ((WindowInsets) insets).getSystemWindowInsetLeft();
    }

    public static int b(Object insets) {
        return ((WindowInsets) insets).getSystemWindowInsetTop();
    }

    public static int c(Object insets) {
        return ((WindowInsets) insets).getSystemWindowInsetRight();
    }

    public static int d(Object insets) {
        return ((WindowInsets) insets).getSystemWindowInsetBottom();
    }

    public static Object a(Object insets, int left, int top, int right, int bottom) {
        return ((WindowInsets) insets).replaceSystemWindowInsets(left, top, right, bottom);
    }
}
