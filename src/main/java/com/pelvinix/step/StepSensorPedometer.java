package com.pelvinix.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/** Steps from the step counter sensor (total since boot). */
public class StepSensorPedometer extends StepSensorBase {

    public StepSensorPedometer(Context context, StepCallBack stepCallBack) {
        super(context, stepCallBack);
    }

    @Override
    protected void registerStepListener() {
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        registered = counter != null
                && sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            currentStep = (int) event.values[0];
            stepCallBack.onStepChanged(currentStep);
        }
    }
}
