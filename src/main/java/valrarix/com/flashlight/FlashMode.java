/*
 * Lists the two light modes, FLASHLIGHT and STROBE.
 */
package valrarix.com.flashlight;

public enum FlashMode {
    FLASHLIGHT,
    STROBE;
}
