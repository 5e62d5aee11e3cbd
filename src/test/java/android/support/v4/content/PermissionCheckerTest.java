/*
 * Checks each result PermissionChecker can give under Robolectric: denied, granted, refused by the
 * app op, and denied when no package name is given and the uid has no package.
 */
package android.support.v4.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String camera = Manifest.permission.CAMERA;

    @Test
    public void grantedDeniedAndRefusedByTheAppOp() {
        // Nothing has been granted yet, so the runtime stage fails first and gives -1.
        assertEquals(-1, PermissionChecker.checkSelfPermission(app, camera));
        shadowOf(app).grantPermissions(camera);
        assertEquals(0, PermissionChecker.checkSelfPermission(app, camera));
        // The permission is now granted, but setting the camera op to MODE_IGNORED for this uid
        // and package makes the op stage return -2.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_CAMERA, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, PermissionChecker.checkSelfPermission(app, camera));
    }

    @Test
    public void noPackageNameAndNoPackageForTheUidIsDenied() {
        // Granting for pid 1 and uid 12345 lets the runtime stage pass. The null package then
        // falls back to the uid's packages, and there are none, so the result is -1.
        shadowOf(app).grantPermissions(1, 12345, camera);
        assertEquals(-1, PermissionChecker.checkPermission(app, camera, 1, 12345, null));
    }
}
