package cn.brisavan.stepcounter.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Today's steps from the step-counter sensor. The sensor counts from boot; the count at the first
 * event of a day (or after a reboot, when the sensor value falls below it) is kept as that day's
 * offset, so today's steps are the sensor value less the offset.
 */
public class TodayStepCounter implements SensorEventListener {

    private static final String PREFS = "today_step_counter";
    private static final String KEY_DATE = "date";
    private static final String KEY_OFFSET = "offset";
    private static final String KEY_STEPS = "steps";
    /** No offset yet (after a reboot an offset may be negative: steps counted before it). */
    private static final int NO_OFFSET = Integer.MIN_VALUE;

    private final SharedPreferences preferences;
    private final OnStepCounterListener listener;
    private final boolean separate;
    private final boolean boot;
    private int currentStep;

    /**
     * @param separate kept as given (the day's count always starts over at the first event of a
     *                 new day, and reads as 0 on a new day before that event)
     * @param boot     true when the phone was just started (the sensor count restarted at 0)
     */
    public TodayStepCounter(Context context, OnStepCounterListener listener, boolean separate, boolean boot) {
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.listener = listener;
        this.separate = separate;
        this.boot = boot;
        if (DateUtils.getTodayDate().equals(preferences.getString(KEY_DATE, ""))) {
            currentStep = preferences.getInt(KEY_STEPS, 0);
        }
        if (boot) {
            preferences.edit().putInt(KEY_OFFSET, NO_OFFSET).apply();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        onCounterValue((int) event.values[0]);
    }

    /**
     * Takes a new sensor value (steps since boot).
     */
    public synchronized void onCounterValue(int counter) {
        String today = DateUtils.getTodayDate();
        String savedDate = preferences.getString(KEY_DATE, "");
        int offset = preferences.getInt(KEY_OFFSET, NO_OFFSET);
        if (!today.equals(savedDate)) {
            // a new day: today's count starts at the current sensor value
            offset = counter;
            currentStep = 0;
        } else if (offset == NO_OFFSET || counter < offset) {
            // after a reboot the sensor starts again from 0: keep the steps counted so far
            offset = counter - currentStep;
        }
        currentStep = Math.max(0, counter - offset);
        preferences.edit().putString(KEY_DATE, today).putInt(KEY_OFFSET, offset).putInt(KEY_STEPS, currentStep).apply();
        if (listener != null) {
            listener.onChangeStepCounter(currentStep);
        }
    }

    public synchronized int getCurrentStep() {
        if (!DateUtils.getTodayDate().equals(preferences.getString(KEY_DATE, ""))) {
            return 0;
        }
        return currentStep;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
