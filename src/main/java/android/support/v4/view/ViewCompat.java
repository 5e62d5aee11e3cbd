/*
 * Calls View.stopNestedScroll only where the platform has it; NestedScrollingChildHelper calls
 * this when its enabled flag changes.
 */
package android.support.v4.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ViewCompat {
    /**
     * stopNestedScroll exists only from API 21, so below it nothing is stopped.
     */
    public static void stopNestedScroll(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.stopNestedScroll();
        }
    }
}
