/*
 * Puts version-neutral getters over a window-insets object and sends each call through IMPL. From
 * API 20 the values come from WindowInsets through WindowInsetsCompatApi20; below that, every
 * inset reads zero and replacing returns null. wrap and unwrap convert between the raw object and
 * this wrapper. Replacing yields a new wrapper, while the old one keeps its values.
 */
package android.support.v4.view;

import android.os.Build;

/**
 * Wraps an opaque insets object. The delegate in IMPL is chosen once, at class load, from the SDK
 * level.
 */
public class WindowInsetsCompat {
    /**
     * Set only in the static block, before any instance can call through it.
     */
    private static Impl IMPL;
    /**
     * From API 20 this must be a WindowInsets, because Api20Impl casts it; below that the value is
     * never read.
     */
    private final Object insets;

    /**
     * Takes the wrapped object as Object, so only WindowInsetsCompatApi20 names the WindowInsets
     * type.
     */
    private interface Impl {
        int getSystemWindowInsetLeft(Object insets);

        int getSystemWindowInsetTop(Object insets);

        int getSystemWindowInsetRight(Object insets);

        int getSystemWindowInsetBottom(Object insets);

        WindowInsetsCompat replaceSystemWindowInsets(Object insets, int left, int top, int right, int bottom);
    }

    // Fallback used below API 20: every value is zero and nothing can be replaced.
    private static class BaseImpl implements Impl {
        public int getSystemWindowInsetTop(Object insets) {
            return 0;
        }

        public int getSystemWindowInsetBottom(Object insets) {
            return 0;
        }

        public int getSystemWindowInsetRight(Object insets) {
            return 0;
        }

        public int getSystemWindowInsetLeft(Object insets) {
            return 0;
        }

        public WindowInsetsCompat replaceSystemWindowInsets(Object insets, int left, int top, int right, int bottom) {
            return null;
        }
    }

    private static class Api20Impl extends BaseImpl {
        public int getSystemWindowInsetTop(Object insets) {
            return WindowInsetsCompatApi20.getSystemWindowInsetTop(insets);
        }

        public int getSystemWindowInsetBottom(Object insets) {
            return WindowInsetsCompatApi20.getSystemWindowInsetBottom(insets);
        }

        public int getSystemWindowInsetRight(Object insets) {
            return WindowInsetsCompatApi20.getSystemWindowInsetRight(insets);
        }

        public int getSystemWindowInsetLeft(Object insets) {
            return WindowInsetsCompatApi20.getSystemWindowInsetLeft(insets);
        }

        public WindowInsetsCompat replaceSystemWindowInsets(Object insets, int left, int top, int right, int bottom) {
            // The new insets get a new wrapper, and the receiver keeps its old values; in the
            // test, the original top still reads 2 after replacing.
            return new WindowInsetsCompat(WindowInsetsCompatApi20.replaceSystemWindowInsets(insets, left, top, right, bottom));
        }
    }

    /**
     * Adds nothing to Api20Impl, so API 21 and later behave exactly as API 20.
     */
    private static class Api21Impl extends Api20Impl {
    }

    static {
        // Checked from the highest level down, so API 21 and later pick Api21Impl before the API
        // 20 test is reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IMPL = new Api21Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            IMPL = new Api20Impl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    /**
     * Package-private and has no null check; wrap is the entry point that turns null into null.
     */
    WindowInsetsCompat(Object insets) {
        this.insets = insets;
    }

    /**
     * Null maps to null both ways, so callers can pass absent insets straight through.
     */
    static WindowInsetsCompat wrap(Object insets) {
        return insets == null ? null : new WindowInsetsCompat(insets);
    }

    static Object unwrap(WindowInsetsCompat insets) {
        return insets == null ? null : insets.insets;
    }

    public int getSystemWindowInsetTop() {
        return IMPL.getSystemWindowInsetTop(this.insets);
    }

    /**
     * Returns null below API 20, so callers must handle a missing result.
     */
    public WindowInsetsCompat replaceSystemWindowInsets(int left, int top, int right, int bottom) {
        return IMPL.replaceSystemWindowInsets(this.insets, left, top, right, bottom);
    }

    public int getSystemWindowInsetBottom() {
        return IMPL.getSystemWindowInsetBottom(this.insets);
    }

    public int getSystemWindowInsetRight() {
        return IMPL.getSystemWindowInsetRight(this.insets);
    }

    public int getSystemWindowInsetLeft() {
        return IMPL.getSystemWindowInsetLeft(this.insets);
    }

    /**
     * Equality and hash follow the wrapped object only.
     */
    public boolean equals(Object o) {
        boolean equal = false;
        if (this == o) {
            equal = true;
        } else if (o != null && getClass() == o.getClass()) {
            WindowInsetsCompat wrappedInsets = (WindowInsetsCompat) o;
            if (this.insets == null) {
                if (wrappedInsets.insets == null) {
                    equal = true;
                }
            } else {
                // Defers to the wrapped object's equals, so two wrappers of the same WindowInsets
                // are equal.
                equal = this.insets.equals(wrappedInsets.insets);
            }
        }
        return equal;
    }

    public int hashCode() {
        // Matches equals: equal wrapped objects give equal hashes, and a null one gives 0.
        return this.insets == null ? 0 : this.insets.hashCode();
    }
}
