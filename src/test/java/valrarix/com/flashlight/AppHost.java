/*
 * Starts MainActivity under Robolectric with one registered camera and grants the camera
 * permission if the activity asked for it. It then lets main-looper callbacks run and prints the
 * view tree and the checked mode.
 */
package valrarix.com.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowView;

/**
 * Not a test: starts the app under Robolectric, its host here (mvn -q test -Dtest=AppHost), on a
 * device with one camera where the user allows the camera when asked, and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Registers camera "0" so that the activity's getCameraIdList()[0] finds an id.
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A request is recorded only when the activity's first permission check failed on API 23
        // or later.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            // Delivers the grant by hand, which makes the activity open the camera.
            activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
                    new int[] {PackageManager.PERMISSION_GRANTED});
        }
        // The camera2 callbacks are posted to a main-looper handler, so they run only when the
        // looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowView.dump(activity.findViewById(android.R.id.content));
        RadioGroup modes = (RadioGroup) activity.findViewById(R.id.mode);
        System.out.println("checked: " + ((RadioButton) activity.findViewById(modes.getCheckedRadioButtonId())).getText());
    }
}
