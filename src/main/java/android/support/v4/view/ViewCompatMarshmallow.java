/*
 * Sets a view's scroll indicators: each bit in mask takes its value from indicators, so passing
 * top with a mask of top and bottom sets top and clears bottom.
 */
package android.support.v4.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.M)
class ViewCompatMarshmallow {
    /**
     * setScrollIndicators exists only from API 23, so callers must check the SDK level first.
     */
    public static void setScrollIndicators(View view, int indicators, int mask) {
        view.setScrollIndicators(indicators, mask);
    }
}
