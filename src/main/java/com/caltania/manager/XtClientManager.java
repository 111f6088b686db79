package com.caltania.manager;

import android.content.Context;

import com.pelvinix.manager.MiaoTaskSDKManager;
import com.pelvinix.manager.TaskClientManager;

/**
 * Entry of the Xt task SDK. Its classes stand in com.pelvinix (com.caltania held a diverged copy
 * of them), so each call hands on to the standard task SDK's client manager.
 */
public class XtClientManager {

    private static XtClientManager instance;

    private XtClientManager() {}

    public static synchronized XtClientManager getInstance() {
        if (instance == null) {
            instance = new XtClientManager();
        }
        return instance;
    }

    /** Test servers when true. */
    public void setDebug(boolean isDebug) {
        TaskClientManager.getInstance().setDebug(isDebug);
    }

    /** context must be the Application. */
    public void initSDK(Context context, String appId) {
        TaskClientManager.getInstance().initSDK(context, appId);
    }

    /** Signs the SDK in as the host's user. */
    public void setProfileId(String profileId) {
        // The same sign-in the app makes on the task SDK itself (FragmentInsurance): no login type.
        TaskClientManager.getInstance().setProfileId(profileId, "");
    }

    /** Opens the sport page of the course. */
    public void jumpToSport(Context context, String courseName) {
        TaskClientManager.getInstance().jumpToSportMotionDetail(context, courseName);
    }

    /** Opens the task page of the knowledge item, telling it whether the task is finished. */
    public void jumpToTaskDetail(Context context, String knowledgeId, boolean finished) {
        String taskUrl = MiaoTaskSDKManager.getInstance().getTaskUrl();
        TaskClientManager.getInstance().jumpToCustom(context, taskUrl
                + (taskUrl.contains("?") ? "&" : "?") + "knowledgeId=" + knowledgeId + "&finished=" + (finished ? 1 : 0));
    }
}
