/*
 * A font icon button that flips its own camera type between 0 and 1 on each tap and reports the
 * new value to one listener, so the first tap reports 1.
 */
package com.belrebex.qoffice.biz.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * Switches between the back camera (type 0) and the front one (type 1).
 */
public class CameraSwitchView extends FontIcon implements View.OnClickListener {

    public interface CameraSwitchListener {
        void onCameraTypeChanged(int cameraType);
    }

    private CameraSwitchListener listener;
    private int cameraType = 0;

    public CameraSwitchView(Context context) {
        this(context, null);
    }

    public CameraSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setText(R.string.change);
    }

    public void setCameraSwitchListener(CameraSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The type flips even when no listener is set, so a listener set later receives values
        // that continue from the current type.
        cameraType = cameraType == 0 ? 1 : 0;
        if (listener != null) {
            listener.onCameraTypeChanged(cameraType);
        }
    }
}
