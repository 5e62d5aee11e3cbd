/*
 * Robolectric tests drive MainActivity through clicks on its buttons and check the flash mode that
 * its controller sets, on camera2 and, through a shadowed legacy Camera, at SDK 19. Before each
 * test, addCamera gives the shadowed CameraManager one camera, and start then opens the activity
 * with or without the camera permission granted. The tests read the controller's fields
 * (requestBuilder, camera, errorMessage) directly, so they depend on those fields keeping their
 * names and staying visible to this package. Strobe checks poll against five-second wall-clock
 * limits and never idle the main looper, so the changes they wait for must happen off the main
 * looper.
 */
package valrarix.com.flashlight;

import static android.hardware.camera2.CaptureRequest.FLASH_MODE_OFF;
import static android.hardware.camera2.CaptureRequest.FLASH_MODE_TORCH;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Looper;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String camera = Manifest.permission.CAMERA;

    /** A device's Camera hands out a fresh copy of its parameters, and may fail to set them. */
    @Implements(Camera.class)
    public static class CopyingCamera extends ShadowCamera {
        /**
         * When set, every setParameters call throws, which lets the SDK 19 test force the
         * controller into its error path.
         */
        boolean fail;

        @Implementation
        protected Camera.Parameters getParameters() {
            // The copied map means edits to the returned object reach the stored parameters only
            // through setParameters, so the test sees a flash mode only if the code writes the
            // parameters back.
            Camera.Parameters copy = Shadow.newInstanceOf(Camera.Parameters.class);
            Map<?, ?> map = ReflectionHelpers.getField(super.getParameters(), "mMap");
            ReflectionHelpers.setField(copy, "mMap", new LinkedHashMap<>(map));
            return copy;
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            if (fail) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }
    }

    @Before
    public void addCamera() {
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" with default characteristics, so the controller finds exactly one camera to
        // open.
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    private MainActivity start(boolean allowed) {
        if (allowed) {
            shadowOf(app).grantPermissions(camera);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the tasks that were posted to the main looper during setup, so they are done before
        // the first click.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * A mode that was never set comes back null, and the (int) casts at the call sites would then
     * fail with a NullPointerException instead of an assertion failure.
     */
    private static Integer flash(MainActivity activity) {
        return activity.controller.requestBuilder.get(CaptureRequest.FLASH_MODE);
    }

    @Test
    public void powerTurnsTheTorchOnAndOff() {
        MainActivity activity = start(true);
        click(activity, R.id.power);
        assertEquals(FLASH_MODE_TORCH, (int) flash(activity));
        click(activity, R.id.power);
        assertEquals(FLASH_MODE_OFF, (int) flash(activity));
    }

    @Test
    public void strobeAlternatesUntilPowerOff() throws Exception {
        MainActivity activity = start(true);
        click(activity, R.id.strobe);
        click(activity, R.id.power);
        Set<Integer> both = Set.of(FLASH_MODE_TORCH, FLASH_MODE_OFF);
        Set<Integer> seen = new HashSet<>();
        // Samples until both modes have been seen or five seconds pass, so a strobe that sticks on
        // one mode fails at the assert below instead of hanging.
        for (long end = System.currentTimeMillis() + 5000; !seen.containsAll(both) && System.currentTimeMillis() < end; ) {
            seen.add(flash(activity));
        }
        assertTrue(seen.containsAll(both));
        click(activity, R.id.power);
        // The 300 ms pause assumes the strobe stops within that time after power-off, before the
        // final mode is read.
        Thread.sleep(300);
        assertEquals(FLASH_MODE_OFF, (int) flash(activity));
    }

    @Test
    public void theChosenModeIsStillChosenInANewActivity() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Flashlight is the mode chosen when nothing has been saved yet.
        assertTrue(((Checkable) first.get().findViewById(R.id.flashlight)).isChecked());
        click(first.get(), R.id.strobe);
        first.pause().stop().destroy();
        // The first activity is fully destroyed, so the choice of strobe has to outlive the
        // activity instance.
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        assertTrue(((Checkable) second.findViewById(R.id.strobe)).isChecked());
    }

    @Test
    public void withoutTheCameraPermissionItAsksAndPowerDoesNothing() {
        MainActivity activity = start(false);
        // With no permission granted, startup must ask for CAMERA alone.
        assertArrayEquals(new String[] {camera}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        click(activity, R.id.power);
        assertNull(activity.controller);
        assertFalse(((Checkable) activity.findViewById(R.id.power)).isChecked());

        // Granting in the shadow before the callback runs means any permission check made inside
        // it also passes.
        shadowOf(app).grantPermissions(camera);
        activity.onRequestPermissionsResult(1, new String[] {camera}, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.power);
        assertEquals(FLASH_MODE_TORCH, (int) flash(activity));
    }

    @Test
    @Config(shadows = CopyingCamera.class)
    public void belowLollipopTheCameraParametersCarryTheFlash() throws Exception {
        // Forces code that branches on SDK_INT onto the pre-Lollipop android.hardware.Camera path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        // Clears the static instance so a controller built in another test is not reused and a new
        // one is made at SDK 19.
        ReflectionHelpers.setStaticField(FlashController.class, "instance", null);
        MainActivity activity = start(true);
        CopyingCamera device = Shadow.extract(activity.controller.camera);
        click(activity, R.id.power);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, device.getParameters().getFlashMode());
        click(activity, R.id.power);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, device.getParameters().getFlashMode());

        // The first failing click stores an error, and the second click must show that same text
        // as a toast.
        device.fail = true;
        click(activity, R.id.power);
        assertFalse(activity.controller.errorMessage.isEmpty());
        click(activity, R.id.power);
        assertEquals(activity.controller.errorMessage, ShadowToast.getTextOfLatestToast());

        // The message is cleared so that the strobe run has to set it again; the loop below waits
        // up to five seconds in 10 ms steps for that.
        activity.controller.errorMessage = "";
        click(activity, R.id.strobe);
        click(activity, R.id.power);
        for (long end = System.currentTimeMillis() + 5000; activity.controller.errorMessage.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertFalse(activity.controller.errorMessage.isEmpty());
    }
}
