/*
 * Turns accelerometer samples into step callbacks. Samples are throttled by time, and a step is a
 * large summed change on the three axes. Counted steps go to the listener inherited from
 * StepDetector once the accumulator reaches 500.
 */
package com.belrebex.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class AccelerometerStepDetector extends StepDetector {

    /**
     * Static, so every detector instance shares the pending step count and the accumulator.
     */
    public static long stepCount = 0;
    public static long stepAccumulator = 0;

    private float lastX;
    private float lastY;
    private float lastZ;

    private long lastStepTime = 0;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        Sensor sensor = sensorEvent.sensor;

        synchronized (this) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long currTime = System.currentTimeMillis();

                // Samples within 250 ms of lastStepTime are dropped, and the stored axis values
                // stay unchanged.
                if ((currTime - lastStepTime) > 250) {
                    lastStepTime = currTime;

                    float[] values = sensorEvent.values;
                    float currentX = values[0], currentY = values[1], currentZ = values[2];
                    double movementDiff = Math.abs(currentX - lastX) + Math.abs(currentY - lastY) + Math.abs(currentZ - this.lastZ);

                    if (movementDiff > 15) {
                        // Pushing lastStepTime 240 ms ahead means the next sample is examined only
                        // after more than 490 ms.
                        lastStepTime = currTime + 240;

                        stepAccumulator += 250;
                        // lastY is still 0 before any sample is kept, so a jump measured against
                        // the initial zeros adds to the accumulator but counts no step.
                        if (lastY != 0) {
                            stepCount++;
                        }

                        // Report the counted steps once enough movement has accumulated
                        if (stepAccumulator >= 500) {
                            // setStepListener must have been called by now, because stepListener
                            // is used without a null check.
                            for (int i = 0; i < stepCount; i++) {
                                stepListener.onStep(1);
                            }

                            // Once the accumulator reaches 500 it never falls back, so every later
                            // step reports at once: 250, 500 report, 750 report, 1000 report and
                            // back to 750.
                            stepAccumulator = stepAccumulator >= 1000 ? stepAccumulator - 250 : stepAccumulator;
                            stepCount = 0;
                        }
                    }

                    lastX = currentX;
                    lastY = currentY;
                    lastZ = currentZ;
                }
            }
        }
    }
}
