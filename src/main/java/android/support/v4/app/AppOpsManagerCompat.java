/*
 * Maps a permission to its app op, or to null below API 23, and notes an op for a package through
 * AppOpsManager; these are the two steps PermissionChecker needs.
 */
package android.support.v4.app;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
public final class AppOpsManagerCompat {
    /**
     * The app op that guards a permission, or null below API 23, where there are no such ops.
     */
    public static String permissionToOp(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppOpsManager.permissionToOp(permission) : null;
    }

    /**
     * Notes the op for packageName and returns its mode: 0 means allowed.
     */
    public static int noteProxyOp(Context context, String op, String packageName) {
        // PermissionChecker calls this only after permissionToOp has given an op, so it is only
        // reached from API 23.
        return context.getSystemService(AppOpsManager.class).noteProxyOp(op, packageName);
    }
}
