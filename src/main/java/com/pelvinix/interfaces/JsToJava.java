package com.pelvinix.interfaces;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.pelvinix.manager.MiaoTaskSDKManager;
import com.pelvinix.manager.TaskClientManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The bridge the standard task pages call as "JavaScriptInterface": each method hands the page's
 * request on to the SDK manager (page actions) or to the host's listeners (pushes).
 */
public class JsToJava {

    private final Activity activity;

    public JsToJava(Activity activity) {
        this.activity = activity;
    }

    private MiaoTaskSDKManager sdk() {
        return MiaoTaskSDKManager.getInstance();
    }

    @JavascriptInterface
    public void startAudio() {
        sdk().startAudio();
    }

    @JavascriptInterface
    public void startAudioRecord() {
        sdk().startAudioRecord();
    }

    @JavascriptInterface
    public void stopAudioRecord() {
        sdk().stopAudioRecord();
    }

    @JavascriptInterface
    public void loadAudioFile(String actionCode) {
        sdk().loadAudioFile(actionCode);
    }

    @JavascriptInterface
    public void sendAudio(String cacheKey) {
        sdk().sendAudio(cacheKey);
    }

    @JavascriptInterface
    public void initRecordDir() {
        sdk().initRecordDir();
    }

    @JavascriptInterface
    public String getRecordPath() {
        return sdk().getRecordPath();
    }

    @JavascriptInterface
    public void playMedia(String cacheKey) {
        sdk().playMedia(cacheKey);
    }

    @JavascriptInterface
    public void stopPlayback() {
        sdk().stopPlayback();
    }

    @JavascriptInterface
    public void takePhone(String cacheKey) {
        sdk().takePhone(cacheKey);
    }

    @JavascriptInterface
    public void uploadImage(String cacheKey) {
        sdk().uploadImage(cacheKey);
    }

    @JavascriptInterface
    public void loadImage(String cacheKey) {
        sdk().loadImage(cacheKey);
    }

    @JavascriptInterface
    public void uploadImageAddress(String imagePath, String address) {
        sdk().uploadImageAddress(imagePath, address);
    }

    @JavascriptInterface
    public void requestPermission(String permission) {
        sdk().requestPermission(permission);
    }

    @JavascriptInterface
    public void requestSteps() {
        sdk().requestSteps();
    }

    @JavascriptInterface
    public String getTodaySteps() {
        return "" + sdk().getTodaySteps();
    }

    @JavascriptInterface
    public String getDistance() {
        return sdk().getDistance();
    }

    @JavascriptInterface
    public String calculateCalorie() {
        return sdk().calculateCalorie();
    }

    @JavascriptInterface
    public void getCalendarPower() {
        sdk().getCalendarPower();
    }

    @JavascriptInterface
    public void addCalendarEvent(int startDay, int endDay, long alarmTime, String dailyRemind) {
        try {
            sdk().addCalendarEvent(startDay, endDay, alarmTime, new JSONArray(dailyRemind));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void deleteCalendarEvents() {
        sdk().deleteCalendarEvents(activity);
    }

    @JavascriptInterface
    public void deleteCalendarRetainToday() {
        sdk().deleteCalendarRetainToday();
    }

    @JavascriptInterface
    public void getCalendarInfo(String modelDate) {
        sdk().getCalendarInfo(activity, modelDate);
    }

    @JavascriptInterface
    public void showRobot() {
        sdk().showRobot();
    }

    @JavascriptInterface
    public void clearPageStack() {
        sdk().clearPageStack();
    }

    @JavascriptInterface
    public void setOpenSubmit(String isOpen) {
        sdk().setOpenSubmit(isOpen);
    }

    @JavascriptInterface
    public void jumpToModel(String code) {
        sdk().jumpToModel(code);
    }

    @JavascriptInterface
    public void handleActionJson(String json) {
        sdk().handleActionJson(json);
    }

    @JavascriptInterface
    public void loadFile(String url) {
        sdk().downloadVideo(url);
    }

    @JavascriptInterface
    public void finishDetail() {
        sdk().finishDetail();
    }

    @JavascriptInterface
    public void taskPush(int params) {
        TaskClientManager.getInstance().taskPush(params);
    }

    @JavascriptInterface
    public void motionInfoPush(String info) {
        TaskClientManager.getInstance().motionInfoPush(info);
    }

    @JavascriptInterface
    public void userInfoPush(String info) {
        TaskClientManager.getInstance().userInfoPush(info);
    }

    @JavascriptInterface
    public void jumpMoudle(String params) {
        TaskClientManager.getInstance().jumpMoudle(activity, params);
    }
}
