package cn.garrotro.brisavan.sport.service.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.garrotro.brisavan.sport.service.MLocationManager;

/**
 * Runs the flavour's location tracking for one sport session: started with "needGps" when a
 * session starts (true records the track), stopped when the session screen ends.
 */
public class LocationService extends Service {
    private MLocationManager manager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (manager == null) {
            boolean needGps = intent != null && intent.getBooleanExtra("needGps", false);
            manager = new MLocationManager(this, needGps);
            manager.onCreate();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            manager.onDestroy();
            manager = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
