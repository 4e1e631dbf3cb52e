/*
 * Base sensor listener with empty callbacks. Subclasses override onSensorChanged and report steps
 * through the protected stepListener, which stays null until setStepListener runs.
 */
package com.belrebex.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class StepDetector implements SensorEventListener {

    protected StepListener stepListener;

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }

    public void setStepListener(StepListener listener) {
        stepListener = listener;
    }
}
