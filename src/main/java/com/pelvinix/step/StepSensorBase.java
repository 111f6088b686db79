package com.pelvinix.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** A step source from the phone's sensors; registerStep says whether the sensor is there. */
public abstract class StepSensorBase implements SensorEventListener {

    public interface StepCallBack {
        void onStepChanged(int totalSteps);
    }

    protected final Context context;
    protected final StepCallBack stepCallBack;
    protected SensorManager sensorManager;
    protected int currentStep = 0;
    protected boolean registered = false;

    public StepSensorBase(Context context, StepCallBack stepCallBack) {
        this.context = context;
        this.stepCallBack = stepCallBack;
    }

    protected abstract void registerStepListener();

    public boolean registerStep() {
        if (registered) {
            return true;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return false;
        }
        registerStepListener();
        return registered;
    }

    public void unregisterStep() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        registered = false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
