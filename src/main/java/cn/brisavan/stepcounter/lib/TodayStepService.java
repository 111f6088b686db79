/*
 * When a step-counter sensor exists, onCreate builds a TodayStepCounter with this service as its
 * listener. Each count it reports overwrites the record keyed by today's "yyyy-MM-dd" text. Bound
 * clients read all records as JSON through the binder and remove one by passing the start of its
 * day, which is formatted back to the same key. START_STICKY asks the system to recreate the
 * service after it is killed.
 */
package cn.brisavan.stepcounter.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Counts steps with the step-counter sensor and keeps one record per day (steps and distance,
 * 0.6 m a step) until the app has uploaded it and calls deleteCacheData.
 */
public class TodayStepService extends Service implements OnStepCounterListener {

    private static final String PREFS = "today_step_records";
    private static final double STEP_LENGTH = 0.6;

    private TodayStepCounter stepCounter;
    private SharedPreferences records;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public String getTodaySportStepArray() {
            return getStepArray();
        }

        @Override
        public void deleteCacheData(long sportDate) {
            // The millis go back through DateUtils.dateFormat, so any time within the day removes
            // that day's key; a day with no record is left as it is.
            records.edit().remove(DateUtils.dateFormat(sportDate)).apply();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        records = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            // boot is false, so the stored offset is not reset and a service restart on the same
            // day continues from the saved count. Without the sensor no counter exists, and
            // records then only change through deleteCacheData.
            stepCounter = new TodayStepCounter(this, this, true, false);
            sensorManager.registerListener(stepCounter, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onChangeStepCounter(int step) {
        records.edit().putInt(DateUtils.getTodayDate(), step).apply();
    }

    String getStepArray() {
        JSONArray array = new JSONArray();
        try {
            // Every key of this file is a date string written by onChangeStepCounter, so parsing
            // it gives sportDate; 1000 steps become the distance "600.0".
            for (String date : records.getAll().keySet()) {
                int steps = records.getInt(date, 0);
                JSONObject object = new JSONObject();
                object.put("sportDate", DateUtils.parse(date));
                object.put("date_str", date);
                object.put("stepNum", steps);
                object.put("distance", String.valueOf(steps * STEP_LENGTH));
                array.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    @Override
    public void onDestroy() {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // stepCounter is null when no sensor was found, and there is then nothing to unregister.
        if (sensorManager != null && stepCounter != null) {
            sensorManager.unregisterListener(stepCounter);
        }
        super.onDestroy();
    }
}
