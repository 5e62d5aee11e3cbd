package android.support.v4.view;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(21)
public class ViewCompat {
    /**
     * stopNestedScroll exists only from API 21, so below it nothing is stopped.
     */
    public static void stopNestedScroll(View view) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            view.stopNestedScroll();
        }
    }
}
