/*
 * init keeps the application for getApplication and starts TodayStepService; a null app is
 * ignored, leaving any earlier one in place and starting nothing.
 */
package cn.brisavan.stepcounter.lib;

import android.app.Application;
import android.content.Intent;

/**
 * Starts the step service of the application.
 */
public class TodayStepManager {

    private static Application application;

    public static void init(Application app) {
        if (app == null) {
            return;
        }
        application = app;
        app.startService(new Intent(app, TodayStepService.class));
    }

    public static Application getApplication() {
        return application;
    }
}
