package com.belrebex.qoffice.biz.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview of the photo screen. The camera opens as soon as the surface exists and
 * closes with it.
 */
public class MaskSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public MaskSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * The watermark mode previews across the whole screen, so the screen stays on while it does.
     */
    public void initSurface() {
        setKeepScreenOn(true);
    }

    /**
     * Switches between the back and the front camera.
     */
    public void toggleScan() {
        CameraManager.getInstance().switchCamera(getContext(), getHolder());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraManager.getInstance().openCamera(getContext(), holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraManager.getInstance().closeCamera();
    }
}
