package com.pelvinix.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Steps counted from the accelerometer: a step is a peak of the acceleration's magnitude above
 * the threshold, at least 250 ms after the last one.
 */
public class StepSensorAcceleration extends StepSensorBase {

    private static final float THRESHOLD = 11.5f;
    private static final long MIN_INTERVAL = 250;
    private boolean above = false;
    private long lastStepTime = 0;

    public StepSensorAcceleration(Context context, StepCallBack stepCallBack) {
        super(context, stepCallBack);
    }

    @Override
    protected void registerStepListener() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        registered = accelerometer != null
                && sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        if (magnitude > THRESHOLD) {
            if (!above) {
                above = true;
                long now = System.currentTimeMillis();
                if (now - lastStepTime >= MIN_INTERVAL) {
                    lastStepTime = now;
                    currentStep++;
                    stepCallBack.onStepChanged(currentStep);
                }
            }
        } else {
            above = false;
        }
    }
}
