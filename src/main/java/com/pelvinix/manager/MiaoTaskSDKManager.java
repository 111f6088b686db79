/*
 * Acts as a single shared entry point for a health SDK: it tracks steps, records and plays audio,
 * signs and sends HTTP requests, and forwards UI actions to a host-supplied SDKInterface.Task.
 * initialize must run first, because nearly every method reads cached values through CacheManager
 * with the stored context under the "STAND_SDK" store. login stores "login" in loginState and
 * passes this object as the HTTP callback, so the reply comes back through onSuccess into
 * handleResponse, which caches the profile id and the module URLs. The other requests read those
 * cached ids back through getAppId and getProfileId, and the step callback keeps today's baseline
 * in the same store that getTodaySteps, getDistance and calculateCalorie use.
 */
package com.pelvinix.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.pelvinix.Urls;
import com.pelvinix.audio.AudioManager;
import com.pelvinix.audio.AudioRecordManager;
import com.pelvinix.audio.MediaPlayerManager;
import com.pelvinix.interfaces.SDKInterface;
import com.pelvinix.interfaces.StandDataCallback;
import com.pelvinix.interfaces.StepDataCallback;
import com.pelvinix.interfaces.StepDataInterface;
import com.pelvinix.step.StepSensorAcceleration;
import com.pelvinix.step.StepSensorBase;
import com.pelvinix.step.StepSensorPedometer;
import com.pelvinix.urlhttp.CallBackUtil;
import com.pelvinix.urlhttp.UrlHttpUtil;
import com.pelvinix.utils.CacheManager;
import com.pelvinix.utils.MD5Utils;
import com.pelvinix.utils.TaskToast;
import com.pelvinix.utils.Util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends CallBackString so the instance itself can be handed to UrlHttpUtil as the login
 * callback, and implements AudioStateListener so initAudioManager can register it with
 * AudioManager.
 */
public class MiaoTaskSDKManager extends CallBackUtil.CallBackString implements AudioManager.AudioStateListener {
    String tag = MiaoTaskSDKManager.class.getSimpleName().toString();
    /**
     * Lazily created by getInstance; the private constructor means this is the only way to obtain
     * the manager.
     */
    private static MiaoTaskSDKManager instance;
    private Context context;

    private SDKInterface.Task taskInterface;
    private SDKInterface.Data dataInterface;

    private StepSensorBase stepSensor;
    private StepDataInterface stepDataInterface;
    /**
     * Latest cumulative total reported by the step sensor; stays 0 until the first onStepChanged
     * call in this process.
     */
    private int stepCount;
    /**
     * Set to "login" by login and not reset anywhere in this class, so after the first login every
     * response reaching handleResponse is parsed as a login reply.
     */
    private String loginState = "";
    private AudioManager audioManager;

    private MiaoTaskSDKManager() {

    }

    //初始化
    public void initialize(Context context) {
        // The context must be stored before the next three calls, since initAudioManager and the
        // step callback both read it.
        this.context = context;
        TaskToast.init(context);
        initAudioManager();
        initStepSensor(context);
    }

    private void initStepSensor(Context context) {
        // Runs on every sensor update; it records the running total and, once per calendar day,
        // saves that total as the baseline that getTodaySteps subtracts.
        StepSensorBase.StepCallBack stepCallBack = new StepSensorBase.StepCallBack() {
            @Override
            public void onStepChanged(int totalSteps) {
                MiaoTaskSDKManager.this.stepCount = totalSteps;
                Log.d(tag, "sdk内部获取步数为==============" + totalSteps);
                //0点重置步数
                if (!Util.getTodayDate().equals(CacheManager.getInstance(MiaoTaskSDKManager.this.context, "STAND_SDK").read("currenttime", ""))) {
                    //进入app保存记不起总步数
                    Log.d(tag, "第一次进入保存记不起总步数" + stepCount);
                    // Reached only when the saved date differs from today, so the baseline is
                    // taken at the first sensor update of a new day rather than exactly at
                    // midnight. Example: if the first update today reports 12000, "step" becomes
                    // 12000 and later updates leave it alone.
                    CacheManager.getInstance(MiaoTaskSDKManager.this.context, "STAND_SDK").save("currenttime", Util.getTodayDate());
                    CacheManager.getInstance(MiaoTaskSDKManager.this.context, "STAND_SDK").save("step", stepCount);
                }
            }
        };
        // Tries the hardware pedometer first and falls back to the accelerometer-based counter
        // only if registration returns false; both share one callback, so the rest of the class
        // does not care which one is active.
        stepSensor = new StepSensorPedometer(context, stepCallBack);
        if (!stepSensor.registerStep()) {
            Log.d(tag, "计步传感器不可用");
            stepSensor = new StepSensorAcceleration(context, stepCallBack);
            boolean registered = stepSensor.registerStep();
            if (!registered) {
                Log.d(tag, "计步功能不可用");
            }
        }
    }

    /**
     * Creates the instance on first use without any locking.
     */
    public static MiaoTaskSDKManager getInstance() {
        if (instance == null) {
            instance = new MiaoTaskSDKManager();
        }
        return instance;
    }

    public void addCalendarEvent(int startDay, int endDay, long alarmTime, JSONArray jsonArray) {
        if (taskInterface != null) {
            taskInterface.addCalendarEvent(startDay, endDay, alarmTime, jsonArray);
        }
    }

    public void clearPageStack() {
        if (taskInterface != null) {
            taskInterface.clearPageStack();
        }
    }

    public void deleteCalendarEvents(Context context) {
        if (taskInterface != null) {
            taskInterface.deleteCalendarEventBatch();
        }
    }

    public void deleteCalendarRetainToday() {
        if (taskInterface != null) {
            taskInterface.deleteCalendarRetainToday();
        }
    }

    public void showRobot() {
        if (taskInterface != null) {
            taskInterface.showRobot();
        }
    }

    public void switchToBack() {
        if (taskInterface != null) {
            taskInterface.swithToBack();
        }
    }

    public void switchToShow() {
        if (taskInterface != null) {
            taskInterface.swithToShow();
        }
    }

    public void getCalendarInfo(Context context, String modelDate) {
        if (taskInterface != null) {
            taskInterface.getCalendaInfo(context, modelDate);
        }
    }

    @Override
    public void onPrepared() {
        Log.d(tag, "录音准备工作已完成");
    }

    //通过身份标识登录
    public void loginByType(String identity, String loginType) {
        login(identity, loginType);
    }

    /**
     * Expects a JSON object whose "actionCode" field is forwarded to the host; a missing field
     * sends an empty string, and text that is not valid JSON is only logged.
     */
    public void handleActionJson(String json) {
        if (taskInterface != null) {
            try {
                JSONObject object = new JSONObject(json);
                String code = object.optString("actionCode");
                taskInterface.modelJumpRefresh(code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestStepData(StepDataCallback callback) {
        if (stepDataInterface != null) {
            stepDataInterface.getStepData(callback);
        }
    }

    //体重提交
    public void submitWeight(float weight, StandDataCallback callback) {
        // When the network check fails, the method returns without calling the callback.
        if (Util.chackNetStatus(context)) {
            HashMap<String, String> mHeaders = new HashMap<>();
            // One timestamp feeds both authTime and the signed string, so the header and the
            // signature always carry the same millisecond value.
            long currentTimeMillis = System.currentTimeMillis();
            mHeaders.put("authAppid", getAppId());
            mHeaders.put("authProfileId", getProfileId());
            mHeaders.put("authTime", "" + currentTimeMillis);
            // The signature is the MD5 of appId, "#miao#", profileId, "#health#", the timestamp
            // and a constant suffix; all the signed requests below build these four headers in the
            // same way.
            mHeaders.put("authSign", MD5Utils.parseStrToMd5U32(getAppId() + "#miao#" + getProfileId() + "#health#" + currentTimeMillis + "SIGN_SALT_PLACEHOLDER"));
            JSONObject object = new JSONObject();
            try {
                object.put("appId", getAppId());
                object.put("profileId", getProfileId());
                object.put("weight", weight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UrlHttpUtil.postJson(Urls.getSubmitWeightUrl(), object.toString(), mHeaders, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    callback.onFailure(code, errorMessage);
                }

                @Override
                public void onSuccess(String response) {
                    Log.d("debug1111111", response);
                    // Only a reply with code 200 and a non-empty data.schemeRecordId is followed
                    // up; every other reply, including unparsable text, goes to the caller
                    // unchanged.
                    JSONObject object = Util.getJsonObject(response);
                    if (object != null) {
                        int code = object.optInt("code");
                        if (200 == code) {
                            JSONObject dataJson = object.optJSONObject("data");
                            if (dataJson != null) {
                                String schemeRecordId = dataJson.optString("schemeRecordId");
                                if (!TextUtils.isEmpty(schemeRecordId)) {
                                    // Chains a second request, so in this case the caller's
                                    // onSuccess receives the scheme record response instead of the
                                    // weight response; the return keeps the callback from firing
                                    // twice.
                                    fetchSchemeRecord(schemeRecordId, callback);
                                    return;
                                }
                            }
                        }
                    }
                    callback.onSuccess(response);
                }
            });
        }
    }

    //获取方案记录
    private void fetchSchemeRecord(String schemeRecordId, StandDataCallback callback) {
        // A failed network check here also leaves the callback from submitWeight uncalled.
        if (Util.chackNetStatus(context)) {
            HashMap<String, String> mHeaders = new HashMap<>();
            long currentTimeMillis = System.currentTimeMillis();
            mHeaders.put("authAppid", getAppId());
            mHeaders.put("authProfileId", getProfileId());
            mHeaders.put("authTime", "" + currentTimeMillis);
            mHeaders.put("authSign", MD5Utils.parseStrToMd5U32(getAppId() + "#miao#" + getProfileId() + "#health#" + currentTimeMillis + "SIGN_SALT_PLACEHOLDER"));
            HashMap<String, String> params = new HashMap<>();
            // The query string is built into the URL by hand, so the params map is passed empty.
            UrlHttpUtil.get(Urls.getSchemeRecordUrl() + "?appId=" + getAppId() + "&schemeRecordId=" + schemeRecordId, params, mHeaders, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    callback.onFailure(code, errorMessage);
                }

                @Override
                public void onSuccess(String response) {
                    Log.d("debug2222222", response);
                    callback.onSuccess(response);
                }
            });
        }
    }

    //分页查询
    public void fetchPagedData(StandDataCallback callback) {
        // Always asks for a single page starting at 0 with a size of 100, so at most 100 records
        // come back from one call.
        if (Util.chackNetStatus(context)) {
            HashMap<String, String> mHeaders = new HashMap<>();
            long currentTimeMillis = System.currentTimeMillis();
            mHeaders.put("authAppid", getAppId());
            mHeaders.put("authProfileId", getProfileId());
            mHeaders.put("authTime", "" + currentTimeMillis);
            mHeaders.put("authSign", MD5Utils.parseStrToMd5U32(getAppId() + "#miao#" + getProfileId() + "#health#" + currentTimeMillis + "SIGN_SALT_PLACEHOLDER"));
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", getAppId());
            params.put("pageBegin", "" + 0);
            params.put("pageSize", "" + 100);
            UrlHttpUtil.get(Urls.getPagedDataUrl(), params, mHeaders, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    callback.onFailure(code, errorMessage);
                }

                @Override
                public void onSuccess(String response) {
                    callback.onSuccess(response);
                }
            });
        }
    }

    /**
     * Sends only appId as a form post; the response string is handed to the callback without being
     * parsed.
     */
    public void fetchModuleData(StandDataCallback callback) {
        if (Util.chackNetStatus(context)) {
            HashMap<String, String> mHeaders = new HashMap<>();
            long currentTimeMillis = System.currentTimeMillis();
            mHeaders.put("authAppid", getAppId());
            mHeaders.put("authProfileId", getProfileId());
            mHeaders.put("authTime", "" + currentTimeMillis);
            mHeaders.put("authSign", MD5Utils.parseStrToMd5U32(getAppId() + "#miao#" + getProfileId() + "#health#" + currentTimeMillis + "SIGN_SALT_PLACEHOLDER"));
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", getAppId());
            UrlHttpUtil.post(Urls.getModuleDataUrl(), params, mHeaders, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    callback.onFailure(code, errorMessage);
                }

                @Override
                public void onSuccess(String response) {
                    callback.onSuccess(response);
                }
            });
        }
    }

    //获取用户信息
    public void fetchProfile(StandDataCallback callback) {
        // Sends appId and profileId as form fields; the response string is passed on without being
        // parsed.
        if (Util.chackNetStatus(context)) {
            HashMap<String, String> mHeaders = new HashMap<>();
            long currentTimeMillis = System.currentTimeMillis();
            mHeaders.put("authAppid", getAppId());
            mHeaders.put("authProfileId", getProfileId());
            mHeaders.put("authTime", "" + currentTimeMillis);
            mHeaders.put("authSign", MD5Utils.parseStrToMd5U32(getAppId() + "#miao#" + getProfileId() + "#health#" + currentTimeMillis + "SIGN_SALT_PLACEHOLDER"));
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", getAppId());
            params.put("profileId", getProfileId());
            UrlHttpUtil.post(Urls.getProfileUrl(), params, mHeaders, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    callback.onFailure(code, errorMessage);
                }

                @Override
                public void onSuccess(String response) {
                    callback.onSuccess(response);
                }
            });
        }
    }

    //完善/修改个人信息
    public void submitUserProfile(Integer height, Float weight, Integer gender, String birthday) {
        // The boxed parameters allow missing values, and org.json's put drops a key whose value is
        // null, so a null height, weight, gender or birthday is left out of the body.
        if (Util.chackNetStatus(context)) {
            HashMap<String, String> mHeaders = new HashMap<>();
            long currentTimeMillis = System.currentTimeMillis();
            mHeaders.put("authAppid", getAppId());
            mHeaders.put("authProfileId", getProfileId());
            mHeaders.put("authTime", "" + currentTimeMillis);
            mHeaders.put("authSign", MD5Utils.parseStrToMd5U32(getAppId() + "#miao#" + getProfileId() + "#health#" + currentTimeMillis + "SIGN_SALT_PLACEHOLDER"));
            JSONObject object = new JSONObject();
            try {
                object.put("gender", gender);
                object.put("weight", weight);
                object.put("profileId", getProfileId());
                object.put("height", height);
                object.put("birthDay", birthday);
                object.put("appId", getAppId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(tag, object.toString());
            // The outcome is only logged; the caller has no callback to learn whether the update
            // succeeded.
            UrlHttpUtil.postJson(Urls.getSubmitProfileUrl(), object.toString(), mHeaders, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    Log.d(tag, errorMessage);
                }

                @Override
                public void onSuccess(String response) {
                    Log.d(tag, response);
                }
            });
        }
    }

    public void stopAudioRecord() {
        audioManager.stopRecording();
    }

    //停止播放
    public void stopPlayback() {
        MediaPlayerManager.getInstance().stop();
    }

    public void jumpToModel(String code) {
        taskInterface.modelJumpRefresh(code);
    }

    public void sendAudio(String audio) {
        taskInterface.transmitAudio(audio);
    }

    /**
     * Stops the AudioManager recording before reading its file path, then passes the path and
     * actionCode to the host; without a host interface the recording is still stopped.
     */
    public void loadAudioFile(final String actionCode) {
        if (audioManager == null) {
            return;
        }
        audioManager.stopRecording();
        Log.d(tag, "录音路径为222222222======================" + audioManager.getFilePath());
        if (taskInterface != null) {
            Log.d(tag, "录音路径为======================" + audioManager.getFilePath());
            taskInterface.loadAudio(audioManager.getFilePath(), actionCode);
        }
    }

    /**
     * Estimates today's calories from the step delta and the cached weight, which defaults to 50
     * when none has been saved.
     */
    public String calculateCalorie() {
        //体重
        int weight = CacheManager.getInstance(context, "STAND_SDK").read("cache_weight", 50);
        float step = getTodaySteps();
        // Evaluated left to right in float. Example: 10000 steps at weight 50 gives 0.0006*10000 =
        // 6, /4 = 1.5, *60 = 90, *14 = 1260, *50 = 63000, /200 = 315.
        float formula = 0.0006f * step / (4f) * (60f) * (14f) * weight / (200f);
        // The cast truncates toward zero, so 315.9 becomes 315.
        int calorie = (int) formula;
        Log.d(tag, "calorie=========" + calorie);
        return "" + calorie;
    }

    public String getTaskUrl() {
        return CacheManager.getInstance(context, "STAND_SDK").read("cache_taskUrl", "");
    }

    public void playMedia(String path) {
        // The argument is a cache key, not a file path; the file path is whatever was saved under
        // that key, and an empty string if nothing was.
        String mediaPath = CacheManager.getInstance(context, "STAND_SDK").read(path, "");
        MediaPlayerManager.getInstance().setDataSource(mediaPath);
        MediaPlayerManager.getInstance().setCompletionTask(taskInterface);
        MediaPlayerManager.getInstance().play();
    }

    public String getSportRecoveryUrl() {
        return CacheManager.getInstance(context, "STAND_SDK").read("cache_sportRecoveryUrl", "");
    }

    public String getDietUrl() {
        return CacheManager.getInstance(context, "STAND_SDK").read("cache_dieturl", "");
    }

    public String getSportUrl() {
        return CacheManager.getInstance(context, "STAND_SDK").read("cache_sportUrl", "");
    }

    public String getMotionUrl() {
        return CacheManager.getInstance(context, "STAND_SDK").read("cache_motionUrl", "");
    }

    //是否打开提交
    public void setOpenSubmit(String isOpen) {
        // Null or empty input is stored as "0".
        isOpen = TextUtils.isEmpty(isOpen) ? "0" : isOpen;
        CacheManager.getInstance(context, "STAND_SDK").save("cache_openSubmit", isOpen);
    }

    public void startAudio() {
        if (taskInterface != null) {
            taskInterface.audioStart();
        }
    }

    public void uploadImage(String path) {
        if (taskInterface != null) {
            taskInterface.uploadImage(path);
        }
    }

    public void loadImage(String path) {
        if (taskInterface != null) {
            taskInterface.loadImage(path);
        }
    }

    public void finishDetail() {
        if (taskInterface != null) {
            taskInterface.finishDetail();
        }
    }

    /**
     * Converts today's steps to kilometres at 0.0006 km per step, formatted with two decimals.
     */
    public String getDistance() {
        //step 0.0006 千米
        float distance = 0.0006f * getTodaySteps();
        // Example: 2500 steps gives 1.5, which formats as "1.50".
        String mDistance = new DecimalFormat("0.00").format(distance);
        // A result that rounds to zero, such as 8 steps giving 0.0048, is reported as "0.01"
        // instead.
        if (mDistance.equals("0.00")) {
            return "0.01";
        }
        Log.d(tag, "distance=========" + mDistance);

        return mDistance;
    }

    public void setTestMode(boolean testMode) {
        Urls.setTestMode(testMode);
    }

    /**
     * Signs with the passed profileId rather than the cached one, because the cached id is only
     * written once this login succeeds.
     */
    public void login(String profileId, String loginType) {
        if (Util.chackNetStatus(context)) {
            // Must be set before the request goes out so that handleResponse treats the reply as a
            // login result.
            loginState = "login";
            HashMap<String, String> mHeaders = new HashMap<>();
            long currentTimeMillis = System.currentTimeMillis();
            mHeaders.put("authAppid", getAppId());
            mHeaders.put("authProfileId", profileId);
            mHeaders.put("authTime", "" + currentTimeMillis);
            mHeaders.put("authSign", MD5Utils.parseStrToMd5U32(getAppId() + "#miao#" + profileId + "#health#" + currentTimeMillis + "SIGN_SALT_PLACEHOLDER"));
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", getAppId());
            params.put("identity", profileId);
            params.put("loginType", loginType);
            // Passing this routes the reply to this class's own onSuccess and onFailure.
            UrlHttpUtil.post(Urls.getLoginUrl(), params, mHeaders, this);
        }
    }

    public void notifyConnectChange(String connectChange) {
        if (taskInterface != null) {
            taskInterface.connectChange(connectChange);
        }
    }

    /**
     * Receives the login reply, because login is the only shown request that passes this object as
     * its callback.
     */
    @Override
    public void onSuccess(String obj) {
        handleResponse(obj);
    }

    /**
     * The progress indicator is cancelled and the toast shown only when a data interface has been
     * set.
     */
    @Override
    public void onFailure(int errorCode, String errorMsg) {
        //取消进度条显示
        if (dataInterface != null) {
            dataInterface.cancleProgress();
            TaskToast.showToast("网络异常，请稍后再试");
        }
    }

    public void uploadImageAddress(String imageToken, String imageAddress) {
        if (taskInterface != null) {
            taskInterface.uploadAImageAddress(imageToken, imageAddress);
        }
    }

    /**
     * Cancels the host's progress indicator first, then parses the reply; text that is not JSON
     * only produces a toast.
     */
    public void handleResponse(final String response) {
        Log.d(tag, "获取到的请求数据为=====" + response);
        //取消进度条显示
        if (dataInterface != null) {
            dataInterface.cancleProgress();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            TaskToast.showToast("数据格式异常");
        } else {
            // Replies without a "data" object are ignored, so a failed login leaves the cached
            // profile and URLs as they were.
            if (loginState.equals("login")) {
                JSONObject data_json = jsonObject.optJSONObject("data");
                if (data_json == null) {
                    return;
                }
                JSONObject moduleUrl = data_json.optJSONObject("moduleUrl");
                if (moduleUrl == null) {
                    // A missing moduleUrl becomes an empty object, so optString yields "" and
                    // every module URL is cached as empty, not kept from the previous login.
                    moduleUrl = new JSONObject();
                }
                String dietUrl = moduleUrl.optString("dietUrl");
                String sportUrl = moduleUrl.optString("sportUrl");
                String sportRecoveryUrl = moduleUrl.optString("sportRecoveryUrl");
                String taskUrl = moduleUrl.optString("taskUrl");
                String motionUrl = moduleUrl.optString("sportActionListUrl");

                String profileId = data_json.optString("profileId");
                int loginType = data_json.optInt("loginType");
                // These keys are the ones read back by getProfileId, getDietUrl, getSportUrl,
                // getSportRecoveryUrl, getTaskUrl and getMotionUrl.
                CacheManager.getInstance(context, "STAND_SDK").save("cache_profile_id", profileId);
                CacheManager.getInstance(context, "STAND_SDK").save("cache_loginType", loginType);
                CacheManager.getInstance(context, "STAND_SDK").save("cache_dieturl", dietUrl);
                CacheManager.getInstance(context, "STAND_SDK").save("cache_sportUrl", sportUrl);
                CacheManager.getInstance(context, "STAND_SDK").save("cache_sportRecoveryUrl", sportRecoveryUrl);
                CacheManager.getInstance(context, "STAND_SDK").save("cache_taskUrl", taskUrl);
                CacheManager.getInstance(context, "STAND_SDK").save("cache_motionUrl", motionUrl);
            }
        }
    }

    /**
     * Starts recording through AudioRecordManager, which is separate from the AudioManager used by
     * startAudioRecord; getRecordPath is the matching stop call.
     */
    public void initRecordDir() {
        String filePath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/mjk_recorder_audios";
        AudioRecordManager.getInstance().startRecording(filePath);
    }

    public void takePhone(String schemaData) {
        if (taskInterface != null) {
            taskInterface.toTakePhone(schemaData);
        }
    }

    /**
     * Stops the AudioRecordManager recording before returning its file path.
     */
    public String getRecordPath() {
        AudioRecordManager.getInstance().stopRecording();
        return AudioRecordManager.getInstance().getFilePath();
    }

    /**
     * Reads the app id from the cache, returning "" if it was never stored; every signed request
     * and body uses it.
     */
    public String getAppId() {
        return CacheManager.getInstance(context, "STAND_SDK").read("cache_appid", "");
    }

    /**
     * Trimmed so stray whitespace in the cached id does not end up in the headers or the
     * signature.
     */
    public String getProfileId() {
        return CacheManager.getInstance(context, "STAND_SDK").read("cache_profile_id", "").trim();
    }

    public void setTaskInterface(SDKInterface.Task taskInterface) {
        this.taskInterface = taskInterface;
    }

    public void requestPermission(String permission) {
        if (taskInterface != null) {
            taskInterface.getPermission(permission);
        }
    }

    public void requestSteps() {
        if (taskInterface != null) {
            taskInterface.getStep();
        }
    }

    public void getCalendarPower() {
        if (taskInterface != null) {
            taskInterface.getCalendarPower();
        }
    }

    //今天的步数为当前总步数减去当天首次保存的总步数
    public int getTodaySteps() {
        // The baseline saved by the step callback at the first update of the day; 0 if it has
        // never been saved.
        int step = CacheManager.getInstance(context, "STAND_SDK").read("step", 0);
        Log.d(tag, "第一次保存步数========================" + step);
        Log.d(tag, "今天步数为========================" + (stepCount - step));
        // Example: a current total of 15000 with a baseline of 12000 gives 3000 steps today.
        return stepCount - step;
    }

    public void setStepDataInterface(StepDataInterface stepDataInterface) {
        this.stepDataInterface = stepDataInterface;
    }

    public void downloadVideo(String url) {
        String tempFilePath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/miaosdk";
        String fileName = "haha.mp4";
        // Each download targets the same folder and file name; the result is only logged.
        UrlHttpUtil.downloadFile(url, new CallBackUtil.CallBackFile(tempFilePath, fileName) {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(tag, "下载失败=====" + errorCode + "errorMessage============" + errorMsg);
            }

            @Override
            public void onSuccess(File file) {
                Log.d(tag, "下载成功=====" + file.getAbsolutePath());
            }
        });
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }


    /**
     * Has an empty body, so calling it releases nothing.
     */
    public void release() {

    }

    /**
     * Does nothing until initAudioManager has created the AudioManager.
     */
    public void startAudioRecord() {
        if (audioManager == null) {
            return;
        }
        audioManager.startRecording();
    }

    /**
     * Uses the same recordings folder as initRecordDir, so both recorders write under one
     * directory.
     */
    public void initAudioManager() {
        String filePath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/mjk_recorder_audios";
        // Registering this object makes onPrepared fire once recording setup has finished.
        audioManager = AudioManager.getInstance(filePath);
        audioManager.setStateListener(this);
    }


}
