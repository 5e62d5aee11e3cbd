/*
 * Casts the opaque object handed over by WindowInsetsCompat to WindowInsets and calls the matching
 * platform method. An argument that is not a WindowInsets throws ClassCastException.
 */
package android.support.v4.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Reads and replaces the system window insets of a WindowInsets, which exists from API 20.
 */
@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
class WindowInsetsCompatApi20 {
    public static int getSystemWindowInsetLeft(Object insets) {
        return ((WindowInsets) insets).getSystemWindowInsetLeft();
    }

    public static int getSystemWindowInsetTop(Object insets) {
        return ((WindowInsets) insets).getSystemWindowInsetTop();
    }

    public static int getSystemWindowInsetRight(Object insets) {
        return ((WindowInsets) insets).getSystemWindowInsetRight();
    }

    public static int getSystemWindowInsetBottom(Object insets) {
        return ((WindowInsets) insets).getSystemWindowInsetBottom();
    }

    public static Object replaceSystemWindowInsets(Object insets, int left, int top, int right, int bottom) {
        // Returns a new WindowInsets; the one passed in keeps its values.
        return ((WindowInsets) insets).replaceSystemWindowInsets(left, top, right, bottom);
    }
}
