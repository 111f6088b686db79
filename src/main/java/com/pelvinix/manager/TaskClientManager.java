/*
 * Acts as the public entry point for host apps, forwarding data requests, login, user info and
 * settings to MiaoTaskSDKManager and opening StandTaskShowActivity pages. initSDK must be called
 * first. It initializes that manager, gives StandCookieManager its context and appId, and switches
 * the manager between show and back as the app moves to the foreground or background. The SDK side
 * calls the push methods, which hand results to host listeners registered through the setters.
 */
package com.pelvinix.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvinix.StandTaskShowActivity;
import com.pelvinix.interfaces.FinishPushInterface;
import com.pelvinix.interfaces.MotionPushClientInterface;
import com.pelvinix.interfaces.StandDataCallback;
import com.pelvinix.interfaces.StepDataInterface;
import com.pelvinix.interfaces.TaskPushClientInterface;
import com.pelvinix.interfaces.UserInfoPushClientInterface;
import com.pelvinix.utils.AppFrontBackHelper;
import com.pelvinix.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskClientManager {

    /**
     * One listener slot per push kind; each setter replaces the previous listener, and a push with
     * no listener set is dropped.
     */
    private TaskPushClientInterface taskPushListener;
    private MotionPushClientInterface motionPushListener;
    private UserInfoPushClientInterface userPushListener;
    private FinishPushInterface finishListener;

    String TAG = TaskClientManager.class.getSimpleName();
    private static TaskClientManager instance;
    public boolean exist;

    private TaskClientManager() {}

    public static TaskClientManager getInstance() {
        if (null == instance) {
            instance = new TaskClientManager();
        }
        return instance;
    }


    /**
     * Notifies the host through the finish listener when one is registered, otherwise does
     * nothing.
     */
    public void finishPush() {
        if (finishListener != null) {
            finishListener.finishPushCallback();
        }
    }


    /**
     * Forwards to fetchPagedData; the result comes back only through the given callback.
     */
    public void getCorrectionData(StandDataCallback stepDataInterface) {
        MiaoTaskSDKManager.getInstance().fetchPagedData(stepDataInterface);
    }

    /**
     * 设置体重，获取课程数据
     */
    public void getCourseData(float weight, StandDataCallback stepDataInterface) {
        MiaoTaskSDKManager.getInstance().submitWeight(weight, stepDataInterface);
    }

    /**
     * 获取订单信息
     */
    public void getOrderInfo(StandDataCallback stepDataInterface) {
        MiaoTaskSDKManager.getInstance().fetchModuleData(stepDataInterface);

    }

    /**
     * 获取任务信息
     */
    public void getTaskInfo(StandDataCallback stepDataInterface) {
        MiaoTaskSDKManager.getInstance().fetchProfile(stepDataInterface);
    }

    /**
     * SDK初始化
     *
     * @param context
     * @param appId
     */
    public void initSDK(Context context, String appId) {
        // The manager is initialized before the cookie manager gets its context, and only then is
        // the front/back listener registered.
        MiaoTaskSDKManager.getInstance().initialize(context);
        StandCookieManager.getInstance().init(context, appId);
        // The cast means callers must pass the Application object; an Activity context throws
        // ClassCastException.
        new AppFrontBackHelper().register(((Application) context), new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                MiaoTaskSDKManager.getInstance().switchToShow();
            }

            @Override
            public void onBack() {
                MiaoTaskSDKManager.getInstance().switchToBack();
            }
        });
    }


    /**
     * 按 actionCode 跳转
     *
     * @param params JSON：pageName、module_child、actionCode
     */
    public void jumpMoudle(Activity activity, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                if (object.has("pageName")) {
                    String pageName = object.optString("pageName");
                } else if (object.has("module_child")) {
                    String module_child = object.optString("module_child");
                }
                // Only actionCode leads to a call; without it the JSON is read and nothing opens.
                if (object.has("actionCode")) {
                    String actionCode = object.optString("actionCode");
                    MiaoTaskSDKManager.getInstance().jumpToModel(actionCode);

                }
            } catch (JSONException e) {
                // Malformed JSON is printed and ignored, so no page opens.
                e.printStackTrace();
            }
        }
    }


    /**
     * Passes h5name straight through as the "url" extra, without the showProgress flag the other
     * openers set.
     */
    public void jumpToCustom(Context context, String h5name) {
        Intent intent = new Intent(context, StandTaskShowActivity.class);
        intent.putExtra("url", h5name);
        context.startActivity(intent);
    }

    /**
     * The "url" extra here is the page name "nutritionIndex", not a full address.
     */
    public void jumpToNutrition(Context context) {
        Intent intent = new Intent(context, StandTaskShowActivity.class);
        intent.putExtra("showProgress", true);
        intent.putExtra("url", "nutritionIndex");
        context.startActivity(intent);
    }

    public void jumpToSport(Context context) {
        Intent intent = new Intent(context, StandTaskShowActivity.class);
        intent.putExtra("showProgress", true);
        intent.putExtra("url", "sportIndex");
        context.startActivity(intent);
    }

    /**
     * 方案详情
     *
     * @param context
     * @param id
     */
    public void jumpToSportCourseDetail(Context context, String id) {
        // id holds a JSON object, not a plain id, and nothing opens when it can't be parsed.
        // Missing ints become 0 and missing strings "". For example,
        // {"current":2,"cycle":4,"type":"a","date":"d"} adds
        // "&current=2&type=a&name=&schemeType=&scheduleDate=d&cycle=4&form=schemeDetail". Note
        // that the JSON key "date" is sent as scheduleDate.
        JSONObject numberObj = Util.getJsonObject(id);
        if (numberObj != null) {
            int current = numberObj.optInt("current");
            int cycle = numberObj.optInt("cycle");
            String avgWeightLossDay = numberObj.optString("type");
            String avgWeightLoss = numberObj.optString("name");
            String planningTime = numberObj.optString("schemeType");
            String scheduleDate = numberObj.optString("date");

            Intent intent = new Intent(context, StandTaskShowActivity.class);
            intent.putExtra("showProgress", true);
            intent.putExtra("url", MiaoTaskSDKManager.getInstance().getMotionUrl()
                    + "&current=" + current + "&type=" + avgWeightLossDay + "&name=" + avgWeightLoss
                    + "&schemeType=" + planningTime
                    + "&scheduleDate=" + scheduleDate
                    + "&cycle=" + cycle + "&form=schemeDetail");
            context.startActivity(intent);
        }
    }

    /**
     * 运动详情
     *
     * @param context
     * @param trainingType
     */
    public void jumpToSportMotionDetail(Context context, String trainingType) {
        Intent intent = new Intent(context, StandTaskShowActivity.class);
        intent.putExtra("showProgress", true);
        // Appends with '&', so the motion URL is expected to already carry a query part, e.g.
        // "...?x=1&sportName=run".
        intent.putExtra("url", MiaoTaskSDKManager.getInstance().getMotionUrl()
                + "&sportName=" + trainingType);
        context.startActivity(intent);
    }


    public void jumpToSportRecovery(Context context) {
        Intent intent = new Intent(context, StandTaskShowActivity.class);
        intent.putExtra("showProgress", true);
        intent.putExtra("url", "cache_sportRecoveryUrl");
        context.startActivity(intent);
    }

    /**
     * Sets no "url" extra, only showProgress.
     */
    public void jumpToTask(Context context) {
        Intent intent = new Intent(context, StandTaskShowActivity.class);
        intent.putExtra("showProgress", true);
        context.startActivity(intent);
    }


    public void loadFile(String url) {
        MiaoTaskSDKManager.getInstance().downloadVideo(url);
    }

    /**
     * Motion info goes to the listener only when one is set; otherwise it is lost.
     */
    public void motionInfoPush(String info) {
        if (motionPushListener != null)
            motionPushListener.motionPushCallback(info);
    }

    public void setDebug(boolean isDebug) {
        MiaoTaskSDKManager.getInstance().setTestMode(isDebug);
    }


    public void setFinishListener(FinishPushInterface finishListener) {
        this.finishListener = finishListener;
    }

    public void setMotionPushListener(MotionPushClientInterface pushListener) {
        this.motionPushListener = pushListener;
    }


    /**
     * Forwards the profile id and its source to loginByType; the cookie's profileid is read from
     * the cache, not from here.
     */
    public void setProfileId(String profileId, String source) {

        MiaoTaskSDKManager.getInstance().loginByType(profileId, source);

    }

    /**
     * 统计实时步数
     */
    public void setStepDataListener(StepDataInterface stepDataInterface) {
        MiaoTaskSDKManager.getInstance().setStepDataInterface(stepDataInterface);
    }

    public void setTaskPushListener(TaskPushClientInterface pushListener) {
        this.taskPushListener = pushListener;
    }

    /**
     * 提交用户基本信息
     */
    public void setUserInfo(Integer gender, Float weight, Integer height, String nickName) {
        // The manager takes its arguments in the order height, weight, gender, nickname, unlike
        // this method's gender-first order.
        MiaoTaskSDKManager.getInstance().submitUserProfile(height, weight, gender, nickName);
    }

    public void setUserInfoPushListener(UserInfoPushClientInterface pushListener) {
        this.userPushListener = pushListener;
    }

    /**
     * The task value goes to the listener only when one is set.
     */
    public void taskPush(Integer params) {
        if (taskPushListener != null)
            taskPushListener.taskPushCallback(params);
    }

    /**
     * User info goes to the listener only when one is set.
     */
    public void userInfoPush(String info) {
        if (userPushListener != null)
            userPushListener.userPushCallback(info);
    }


}
