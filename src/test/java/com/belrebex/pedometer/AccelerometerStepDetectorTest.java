package com.belrebex.pedometer;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccelerometerStepDetectorTest {

    @Test
    public void movementsFarEnoughApartCountAsSteps() throws Exception {
        AccelerometerStepDetector.stepCount = 0;
        AccelerometerStepDetector.stepAccumulator = 0;
        AccelerometerStepDetector detector = new AccelerometerStepDetector();
        final int[] steps = {0};
        detector.setStepListener(n -> steps[0] += n);
        Sensor sensor = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        float[][] samples = {{0, 0, 0}, {0, 20, 0}, {0, 0, 0}, {0, 20, 0}};
        for (float[] s : samples) {
            SensorEvent e = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(s).build();
            detector.onSensorChanged(e);
            Thread.sleep(520);
        }
        // the first movement (from a rest with y at 0) only fills the accumulator; the second
        // is counted and reported; the third again starts from y at 0 and is not counted
        assertEquals(1, steps[0]);
    }
}
