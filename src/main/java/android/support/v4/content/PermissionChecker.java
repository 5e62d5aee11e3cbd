/*
 * Decides whether a pid, uid and package hold a permission in two stages. The first is the
 * ordinary runtime check through Context. The second runs when the permission has an app op and
 * notes that op through AppOpsManagerCompat. Either stage can refuse, and the op stage runs only
 * after the first has passed.
 */
package android.support.v4.content;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app.AppOpsManagerCompat;

public final class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        // Checks the calling process itself, so the op is noted against this app's own package
        // name.
        return checkPermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }

    /**
     * 0 means granted, -1 means denied or no package for the uid, and -2 means the app op check
     * refused it.
     */
    public static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {
        // The runtime check comes first, so a denied permission gives -1 without touching app ops.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        // When there is no op, as for every permission below API 23, the runtime check is the
        // whole answer.
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // A null packageName falls back to the first package listed for the uid.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packagesForUid[0];
        }
        // Any mode other than allowed gives -2; the tests set MODE_IGNORED for the camera op and
        // get -2.
        if (AppOpsManagerCompat.noteProxyOp(context, op, packageName) != AppOpsManager.MODE_ALLOWED) {
            return -2;
        }
        return PackageManager.PERMISSION_GRANTED;
    }
}
