/*
 * Runs the flashlight screen: it restores the saved FlashMode into a radio group, opens the camera
 * once the camera permission is held, and turns each press of the power toggle into a
 * FlashController call. Below API 21 the controller is built directly from
 * android.hardware.Camera. From API 21 it comes from a camera2 capture session that is ready only
 * in a later main-looper callback. Until the controller exists, presses are undone, and onDestroy
 * turns the flash off before freeing whichever camera was opened.
 */
package valrarix.com.flashlight;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.Surface;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Collections;

import valrarix.com.flashlight.analytics.Analytics;

/**
 * The launcher: a power button and a choice of FlashMode, driving the flash through FlashController.
 */
public class MainActivity extends Activity {

    /**
     * The file name and key under which PreferenceStore keeps the mode's ordinal.
     */
    static final String PREFS = "flashlight";
    static final String MODE_KEY = "mode";

    /**
     * Set by either camera path and read on the main thread by power() and onDestroy.
     */
    FlashController controller;
    private FlashMode mode;
    private ToggleButton power;
    private Camera camera;
    private CameraDevice cameraDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.launchCount++;
        ((Analytics) getApplication()).getTracker(Analytics.TrackerType.APP_TRACKER);
        setContentView(R.layout.activity_main);

        // The stored number indexes FlashMode.values(), so it must be a valid ordinal, and
        // reordering the enum changes which mode a saved number selects.
        mode = FlashMode.values()[PreferenceStore.getInt(this, PREFS, MODE_KEY, FlashMode.FLASHLIGHT.ordinal())];
        RadioGroup modes = findViewById(R.id.mode);
        modes.check(mode == FlashMode.STROBE ? R.id.strobe : R.id.flashlight);
        // Saves on every change, so the next launch restores the last chosen mode.
        modes.setOnCheckedChangeListener((group, checkedId) -> {
            mode = checkedId == R.id.strobe ? FlashMode.STROBE : FlashMode.FLASHLIGHT;
            PreferenceStore.putInt(this, PREFS, MODE_KEY, mode.ordinal());
        });
        power = findViewById(R.id.power);
        power.setOnClickListener(v -> power(power.isChecked()));

        // From API 23 a missing grant sends a request with code 1, which is answered in
        // onRequestPermissionsResult. Below API 23 a denial leaves the camera closed and
        // controller null.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked and only the first result counts; since only the camera
        // is requested, that result is the camera's.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    private void power(boolean on) {
        // Without an open camera a press does nothing.
        if (controller == null) {
            power.setChecked(false);
            return;
        }
        // The message is shown, but the press still goes ahead.
        if (!controller.errorMessage.isEmpty()) {
            Toast.makeText(this, controller.errorMessage, Toast.LENGTH_LONG).show();
        }
        if (!on) {
            controller.setFlash(false);
        } else if (mode == FlashMode.FLASHLIGHT) {
            controller.setFlash(true);
        } else {
            // run() never resets stopped, so it is cleared before each strobe.
            controller.stopped = false;
            // Each strobe press starts a new thread that runs the controller.
            new Thread(controller).start();
        }
    }

    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            openCamera2();
        } else {
            // Opens the camera synchronously, so controller is ready as soon as this returns.
            camera = Camera.open();
            controller = FlashController.getInstance(camera, false);
            controller.setCamera(camera);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openCamera2() {
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        Handler handler = new Handler(getMainLooper());
        try {
            // Only the first camera id is used. An empty list throws here and lands in the catch
            // below, so no controller is created.
            manager.openCamera(manager.getCameraIdList()[0], new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    cameraDevice = device;
                    Surface surface = new Surface(new SurfaceTexture(0));
                    try {
                        CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.addTarget(surface);
                        device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                            @Override
                            public void onConfigured(CameraCaptureSession session) {
                                // controller is assigned only here, after the session is
                                // configured, so power() undoes any press made before this point.
                                controller = FlashController.getInstance(null, true);
                                controller.setCaptureSession(session);
                                controller.setRequestBuilder(builder);
                            }

                            @Override
                            public void onConfigureFailed(CameraCaptureSession session) {
                                Log.d(MainActivity.class.getSimpleName(), "Capture session failed");
                            }
                        }, handler);
                    } catch (Exception e) {
                        Log.d(MainActivity.class.getSimpleName(), "Error opening camera " + e);
                    }
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    device.close();
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    device.close();
                }
            }, handler);
        } catch (Exception e) {
            Log.d(MainActivity.class.getSimpleName(), "Error opening camera " + e);
        }
    }

    @Override
    protected void onDestroy() {
        // The flash is turned off before the camera objects it uses are closed or released.
        if (controller != null) {
            controller.setFlash(false);
        }
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        if (camera != null) {
            camera.release();
        }
        super.onDestroy();
    }
}
