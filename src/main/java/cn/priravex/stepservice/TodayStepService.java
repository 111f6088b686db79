/*
 * A sticky service, started and bound, that keeps all its state in one preferences file keyed per
 * calendar day: base_ plus the day holds the sensor total that counts as zero, and steps_ plus the
 * day holds the day's count. Sensor events rewrite the count; the binder only reads it, so a
 * client sees the last value written, or 0 before the day's first event.
 */
package cn.priravex.stepservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import cn.priravex.step.IStepInterface;
import cn.priravex.step.OnStepCounterListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps with the platform step-counter sensor. The sensor reports steps since boot,
 * so the first value seen on a day is kept as that day's base; today's steps are the difference.
 */
public class TodayStepService extends Service implements SensorEventListener, OnStepCounterListener {

    private static final String PREFS = "today_step";
    private SharedPreferences prefs;
    private SensorManager sensorManager;

    private final IStepInterface.Stub binder = new IStepInterface.Stub() {
        @Override
        public int getTodayStep() {
            // Runs on a binder thread and reads the count under "steps_" plus the current day
            // formatted as yyyy-MM-dd.
            return prefs.getInt("steps_" + today(), 0);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Without a step-counter sensor nothing is registered, and getTodayStep only ever returns
        // stored values or 0.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor reports a float total since boot; the cast drops any fraction.
        int total = (int) event.values[0];
        String day = today();
        // A counter below the stored base means the device restarted: the count starts again.
        int base = prefs.getInt("base_" + day, -1);
        // A day's first event finds no base. The base is set so steps already stored for the day
        // are kept: with 1200 stored and a counter back at 30 after a restart, base becomes 30 -
        // 1200 = -1170 and today's steps 30 + 1170 = 1230.
        if (!prefs.contains("base_" + day) || total < base) {
            int before = prefs.getInt("steps_" + day, 0);
            base = total - before;
            prefs.edit().putInt("base_" + day, base).apply();
        }
        onChangeStepCounter(total - base);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onChangeStepCounter(int num) {
        // Overwrites the current day's count rather than adding to it.
        prefs.edit().putInt("steps_" + today(), num).apply();
    }

    @Override
    public void onSaveStepCounter(int num, long timeStamp) {
        // Stores under the day of the given millisecond timestamp, so a count can be recorded for
        // a day other than today.
        prefs.edit().putInt("steps_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeStamp)), num).apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            // Stops the sensor's deliveries once the service is gone.
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }
}
