/*
 * Drives the camera flash either steadily or as a strobe, through the legacy Camera API or a
 * camera2 capture session chosen by useCamera2. A caller gets the controller from getInstance,
 * supplies the camera2 builder and session through the setters, and can run it on a thread whose
 * loop alternates torch and off requests for onDuration and offDuration milliseconds. setFlash
 * sets stopped, which ends that loop at its next check, and applies the requested state directly;
 * the loop's tail then applies flashOn again. The volatile fields are shared between the caller's
 * thread and the loop thread, and failures go to errorMessage or the log rather than being thrown.
 */
package valrarix.com.flashlight;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FlashController implements Runnable {

    /**
     * Shared controller handed out by getInstance.
     */
    private static FlashController instance;

    /**
     * State applied once the strobe loop ends; written by setFlash.
     */
    public volatile boolean flashOn;
    /**
     * Checked before each on and off step of run; nothing here sets it back to false, so a later
     * run skips the loop and only applies flashOn.
     */
    public volatile boolean stopped = false;

    /**
     * Milliseconds each torch and off phase lasts; at 40 and 40 one cycle takes about 80 ms,
     * roughly 12 flashes per second.
     */
    public volatile long onDuration = 40;
    public volatile long offDuration = 40;

    /**
     * Stays empty until a failure is caught in setFlash or run, then holds a message for the user.
     */
    public volatile String errorMessage = "";

    /**
     * Parameter sets prepared in the constructor with flash mode torch and off, so each legacy
     * toggle is a single setParameters call; being static, they are shared by every instance.
     */
    public static Camera.Parameters torchParameters;
    public static Camera.Parameters offParameters;
    public Camera camera;

    /**
     * Selects the camera2 path through requestBuilder and captureSession instead of camera and the
     * prepared parameters.
     */
    public volatile boolean useCamera2;
    public volatile CaptureRequest.Builder requestBuilder;
    public volatile CameraCaptureSession captureSession;

    /**
     * In legacy mode cam must be non-null because its parameters are read here; in camera2 mode
     * nothing is read from cam.
     */
    public FlashController(Camera cam, boolean useCamera2) {
        camera = cam;
        this.useCamera2 = useCamera2;
        if (!useCamera2) {
            torchParameters = camera.getParameters();
            offParameters = camera.getParameters();
            torchParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            offParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    /**
     * With camera2 a new controller replaces the shared one on every call; in legacy mode the
     * first controller is kept and the camera argument of later calls is not used.
     */
    public static FlashController getInstance(Camera camera, boolean camera2) {
        if (camera2) {
            FlashController.instance = new FlashController(null, true);
        } else {
            if (FlashController.instance == null)
                FlashController.instance = new FlashController(camera, false);
        }
        return FlashController.instance;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setCaptureSession(CameraCaptureSession captureSession) {
        this.captureSession = captureSession;
    }

    public void setRequestBuilder(CaptureRequest.Builder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setFlash(boolean flashOn) {
        // Setting stopped first makes a running strobe loop exit at its next check; the loop's
        // tail then reapplies this flashOn, so both end in the same state.
        stopped = true;
        this.flashOn = flashOn;
        try {
            if (this.flashOn)
                if (useCamera2) {
                    // camera2 failures, including a builder or session not yet set, are caught and
                    // only logged here, so they never reach the outer catch or errorMessage.
                    try {
                        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                        captureSession.capture(requestBuilder.build(), null, null);
                    } catch (Exception e) {
                        Log.d(FlashController.class.getSimpleName(), "Error after while at Flash is ON");
                    }
                }
                else
                    camera.setParameters(torchParameters);
            else {
                if (useCamera2) {
                    try {
                        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                        captureSession.capture(requestBuilder.build(), null, null);
                    } catch (Exception e) {
                        Log.d(FlashController.class.getSimpleName(), "Error at while() turn OFF");
                    }
                }
                else
                    camera.setParameters(offParameters);
            }
        } catch (Exception e) {
            // Reached from the legacy path, for example when setParameters throws or camera is
            // null.
            errorMessage = "Error setting camera flash status. Your device may be unsupported.";
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void run() {
        // Each pass sends torch, sleeps onDuration, sends off, sleeps offDuration, rechecking
        // stopped before each half so a stop takes effect after at most one sleep.
        while (!stopped) {
            try {
                if (!stopped) {
                    if (useCamera2) {
                        try {
                            requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                            captureSession.capture(requestBuilder.build(), null, null);
                        } catch (Exception e) {
                            Log.d(FlashController.class.getSimpleName(), "Error at while() turn ON " + e);
                        }
                    }
                    else
                        camera.setParameters(torchParameters);
                    Thread.sleep(onDuration);
                }
                if (!stopped) {
                    if (useCamera2) {
                        try {
                            requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                            captureSession.capture(requestBuilder.build(), null, null);
                        } catch (Exception e) {
                            Log.d(FlashController.class.getSimpleName(), "Error at while() turn OFF " + e);
                        }
                    }
                    else
                        camera.setParameters(offParameters);
                    Thread.sleep(offDuration);
                }
            } catch (InterruptedException ignored) {
            } catch (RuntimeException e) {
                // A RuntimeException, such as a failed legacy setParameters or a negative duration
                // rejected by sleep, stops the loop; an interrupted sleep is ignored and the loop
                // goes on unless stopped is set.
                stopped = true;
                errorMessage = "Error setting camera flash status. Your device may be unsupported.";
            }
        }
        // After the loop ends, the last value of flashOn decides whether the flash stays lit or
        // goes dark, so stopping a strobe leaves the state chosen by setFlash.
        try {
            if (flashOn)
                if (useCamera2) {
                    try {
                        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                        captureSession.capture(requestBuilder.build(), null, null);
                    } catch (Exception e) {
                        Log.d(FlashController.class.getSimpleName(), "Error after while at Flash is ON");
                    }
                }
                else
                    camera.setParameters(torchParameters);
            else {
                if (useCamera2) {
                    try {
                        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                        captureSession.capture(requestBuilder.build(), null, null);
                    } catch (Exception e) {
                        Log.d(FlashController.class.getSimpleName(), "Error at while() turn OFF");
                    }
                }
                else
                    camera.setParameters(offParameters);
            }
        } catch (Exception e) {
            errorMessage = "Error setting camera flash status. Your device may be unsupported.";
        }
    }
}
