package android.support.v4.view;

import android.os.Build;

/**
 * Wraps an opaque insets object. The delegate in a is chosen once, at class load, from the SDK
 * level.
 */
public class ax {
    private static d a;
    private final Object b;

    private interface d {
        int a(Object insets);

        int b(Object insets);

        int c(Object insets);

        int d(Object insets);

        ax a(Object insets, int left, int top, int right, int bottom);
    }

    // Fallback used below API 20: every value is zero and nothing can be replaced.
    private static class c implements d {
        c() {
        }

        public int b(Object insets) {
            return 0;
        }

        public int d(Object insets) {
            return 0;
        }

        public int c(Object insets) {
            return 0;
        }

        public int a(Object insets) {
            return 0;
        }

        public ax a(Object insets, int left, int top, int right, int bottom) {
            return null;
        }
    }

    private static class a extends c {
        a() {
        }

        public int b(Object insets) {
            return ay.b(insets);
        }

        public int d(Object insets) {
            return ay.d(insets);
        }

        public int c(Object insets) {
            return ay.c(insets);
        }

        public int a(Object insets) {
            return ay.a(insets);
        }

        public ax a(Object insets, int left, int top, int right, int bottom) {
            return new ax(ay.a(insets, left, top, right, bottom));
        }
    }

    /**
     * Adds nothing to a, so API 21 and later behave exactly as API 20.
     */
    private static class b extends a {
        b() {
        }
    }

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            a = new b();
        } else if (Build.VERSION.SDK_INT >= 20) {
            a = new a();
        } else {
            a = new c();
        }
    }

    ax(Object insets) {
        this.b = insets;
    }

    /**
     * Null maps to null both ways, so callers can pass absent insets straight through.
     */
    static ax a(Object insets) {
        return insets == null ? null : new ax(insets);
    }

    static Object a(ax insets) {
        return insets == null ? null : insets.b;
    }

    /**
     * Getter names do not match delegate names: a() reads d.b, b() reads d.d, c() reads d.c and
     * d() reads d.a.
     */
    public int a() {
        return a.b(this.b);
    }

    /**
     * Returns null below API 20, so callers must handle a missing result.
     */
    public ax a(int left, int top, int right, int bottom) {
        return a.a(this.b, left, top, right, bottom);
    }

    public int b() {
        return a.d(this.b);
    }

    public int c() {
        return a.c(this.b);
    }

    public int d() {
        return a.a(this.b);
    }

    /**
     * Equality and hash follow the wrapped object only.
     */
    public boolean equals(Object o) {
        boolean z = false;
        if (this == o) {
            z = true;
        } else if (o != null && getClass() == o.getClass()) {
            ax wrappedInsets = (ax) o;
            if (this.b == null) {
                if (wrappedInsets.b == null) {
                    z = true;
                }
            } else {
                z = this.b.equals(wrappedInsets.b);
            }
        }
        return z;
    }

    public int hashCode() {
        return this.b == null ? 0 : this.b.hashCode();
    }
}
