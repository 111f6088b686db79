/*
 * A private copy of the track is walked on whatever thread calls run, sleeping between points,
 * while every report is posted to a Handler on the main looper so listeners may touch views. Two
 * exits exist: the stop flag and a thread interrupt. Either one also suppresses the finish report.
 */
package cn.priravex.sport.utils;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Replays a track point by point, one every interval ms (run it on a worker thread); each point
 * and the end are reported on the main thread. stopTrace ends the replay at the next point.
 */
public class TraceRePlay implements Runnable {

    public interface TraceRePlayListener {
        void onTraceUpdating(LatLng location);

        void onTraceUpdateFinish();
    }

    private final List<LatLng> mTraceList;
    private final int mIntervalMillisecond;
    private final TraceRePlayListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a stopTrace call from the main thread is seen by the worker's loop.
     */
    private volatile boolean mStop;

    public TraceRePlay(List<LatLng> list, int intervalMillisecond, TraceRePlayListener listener) {
        // The copy keeps later changes to the caller's list out of a running replay; a null list
        // replays nothing and goes straight to the finish report.
        mTraceList = list == null ? new ArrayList<LatLng>() : new ArrayList<>(list);
        mIntervalMillisecond = intervalMillisecond;
        mListener = listener;
    }

    public void stopTrace() {
        mStop = true;
    }

    @Override
    public void run() {
        for (final LatLng latLng : mTraceList) {
            // Checked only between points, so a stop lands at most one interval late; points
            // already posted are still delivered.
            if (mStop) {
                return;
            }
            if (mListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onTraceUpdating(latLng);
                    }
                });
            }
            try {
                // The sleep also follows the last point, so 3 points at 500 ms post the finish
                // about 1500 ms after the start.
                Thread.sleep(mIntervalMillisecond);
            } catch (InterruptedException e) {
                return;
            }
        }
        // A stop during the last sleep also drops the finish report.
        if (mListener != null && !mStop) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onTraceUpdateFinish();
                }
            });
        }
    }
}
