/*
 * Abstract sensor listener that adds a permission-granted hook and a static counter shared by
 * subclasses.
 */
package cn.jalvovio.tasksdk.c;

import android.hardware.SensorEventListener;

/**
 * 传感器监听基类
 */
public abstract class BaseSensorListener implements SensorEventListener {
    protected static int listenerCount = 0;
    public abstract void onPermissionGranted();
}
