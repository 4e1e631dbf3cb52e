package com.belrebex.qoffice.biz.camera;

/**
 * Told when a picture has been taken and saved. fileName is the saved JPEG; rotation is how far
 * it still has to be turned to show upright (0 once the picture was turned before saving) and
 * cameraFacing the facing of the camera that took it (0 back, 1 front).
 */
public interface CaptureCallback {
    void onCapture(boolean isSuccess, String fileName, int rotation, int cameraFacing);
}
