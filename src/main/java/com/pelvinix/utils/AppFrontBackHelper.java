/*
 * Detects the app moving to the foreground or background by counting started activities through
 * the application's lifecycle callbacks. register stores the listener and hooks the callbacks.
 * Each start raises the count and each stop lowers it. The listener hears onFront when the count
 * leaves 0 and onBack when it returns to 0.
 */
package com.pelvinix.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tells when the app comes to the front (first started activity) or goes to the back (none left). */
public class AppFrontBackHelper {

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    private OnAppStatusListener listener;
    /**
     * Activities started and not yet stopped; only starts seen after register are counted.
     */
    private int started = 0;

    public void register(Application application, OnAppStatusListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment tests the old value: the first start (0 to 1) fires onFront, while a
            // second activity starting during a visible one (1 to 2) does not.
            if (started++ == 0 && listener != null) {
                listener.onFront();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement tests the new value: with A and B visible, stopping A (2 to 1) is
            // silent and stopping B (1 to 0) fires onBack. Moving between activities stays above 0
            // because the next one starts before the previous one stops.
            if (--started == 0 && listener != null) {
                listener.onBack();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
