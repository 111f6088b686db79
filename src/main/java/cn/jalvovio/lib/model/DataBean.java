package cn.jalvovio.lib.model;

import android.os.Parcelable;

/**
 * Common type of every reading and record the device SDK hands to the app.
 */
public interface DataBean extends Parcelable {
}
