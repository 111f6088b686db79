/*
 * Central controller of the SDK. It receives actions from the page bridge and the host, and sends
 * form posts through RequestSender with itself as the response callback. Each reply is routed by
 * the requestType string set before the request. Task details come from a JSON object cached in
 * shared preferences under cache_detaldata. Results return to the host through TaskCallback,
 * TaskClientManager and the bound TaskView. pendingJump and moduleData, set by jumpModule, change
 * how the next taskFinish reply is handled. setContext and setTaskView must run before requests
 * are made, and several reply paths call the TaskCallback without checking it.
 */
package cn.jalvovio.tasksdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.tasksdk.ApiUrls;
import cn.jalvovio.tasksdk.DelayDayConfig;
import cn.jalvovio.tasksdk.TaskDetalActivity;
import cn.jalvovio.tasksdk.audio.AudioRecorder;
import cn.jalvovio.tasksdk.c.BaseSensorListener;
import cn.jalvovio.tasksdk.custom_view.TaskView;
import cn.jalvovio.tasksdk.interfaces.ScheduleInterface;
import cn.jalvovio.tasksdk.interfaces.TaskCallback;
import cn.jalvovio.tasksdk.net.RequestSender;
import cn.jalvovio.tasksdk.net.ResponseCallback;
import cn.jalvovio.tasksdk.session.AppUtil;
import cn.jalvovio.tasksdk.session.CookieHelper;
import cn.jalvovio.tasksdk.session.SharedPrefStore;
import cn.jalvovio.tasksdk.session.ToastUtil2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the text response callback so that one instance handles the replies to every request it
 * posts; the recorder listener hook only logs.
 */
public class TaskManager extends ResponseCallback.TextCallback implements AudioRecorder.RecordListener{
    private static TaskManager instance;

    private TaskManager(){}

    public static TaskManager getInstance(){
        if (instance == null){
            instance = new TaskManager();
        }
        return instance;
    }

    String logTag = getClass().getSimpleName().toString();
    /**
     * When set, release() calls its onPermissionGranted and then clears it.
     */
    BaseSensorListener mediaHolder;
    private AudioRecorder recorder;

    private Context context;

    private TaskCallback callback;

    /**
     * 首页h5页面保存在本地的地址
     */
    private String htmlPath;

    private TaskView taskView;

    // 记录请求的类型
    private String requestType = "";

    /**
     * Taken by jumpModule from finish_action.module_data and handed to the host when a pending
     * completion reply arrives.
     */
    private JSONObject moduleData;

    /**
     * 当前请求是否需要跳转到  module
     */
    private boolean pendingJump;

    /**
     * 把完成任务保存在本地的数据取出来
     * @return
     */
    private JSONObject getCacheDetail(){
        // Returns null when nothing is cached, in which case finishTask, postponeTask, changeTask
        // and jumpModule return without sending a request.
        JSONObject cacheJson = SharedPrefStore.getInstance(context.getApplicationContext(),"TASK_SDK").getJson("cache_detaldata");
        return cacheJson;
    }

    /**
     * 通知任务加载中
     */
    private void notifyLoadingStarted(){
        if (callback == null){
            return;
        }
        callback.onLoadingStarted();
    }

    /**
     * 加载网络失败，使用缓存数据
     */
    private void loadListCache() {
        // 把首页保存在本地的数据取出来
        JSONObject obj = SharedPrefStore.getInstance(context,"TASK_SDK").getJson("cache_listdata");

        // With no cached list the page is left as it is. Otherwise the cached h5_code and m_value
        // reload the local page; these are the same fields a successful listData reply saves.
        if (obj != null) {
            int theProgress = obj.optInt("m_value");
            // h5_code
            String theH5Code = obj.optString("h5_code");
            // 网络不佳，先加载缓存数据
            loadLocalPage(theH5Code, theProgress);
        }

    }

    @Override
    public void onRecordStarted() {
        Log.d(logTag,"录音准备工作已完成");
    }


    private ScheduleInterface scheduleListener;


    /**
     * Posts the first two arguments as yearNum and monthNum together with the stored profile id.
     * The reply reaches the listener through onResponse, and a failure through onFailure.
     */
    public void loadSchedule(int scheduleId, int page, ScheduleInterface listener){
        scheduleListener = listener;
        requestType = "user_schedule";
        HashMap<String ,String > params = new HashMap<>();
        // getProfileId yields 0 until saveProfile has stored an id.
        params.put("userId", "" + getProfileId());
        params.put("yearNum", "" + scheduleId);
        params.put("monthNum", "" + page);

        RequestSender.post(ApiUrls.scheduleDetailUrl, params, TaskManager.this);

    }


    /**
     *  回调中的错误加载方法
     * @param code
     * @param errorMessage
     */
    @Override
    public void onFailure(int code, String errorMessage) {
        Log.d("huang","code====="+code+"errorMessage===="+errorMessage);


        // Failures are routed by the last requestType: the list falls back to the cache, a
        // schedule request reports error(), and any other request closes the loading dialog and
        // shows a toast.
        if (requestType.equals("listData")){
            loadListCache();
        } else if (requestType.equals("user_schedule")){
            scheduleListener.error();
        } else {
            hideLoading();
            ToastUtil2.showToast("网络异常，请稍后再试");
        }



    }



    /**
     * 通过要素、健康要素id，开启任务
     *
     * @param theTaskId        任务id
     * @param theHealthFactor 健康要素
     */
    public void startTask(int theTaskId, String theHealthFactor, int source,int isToday) {
        // 保存点击的是什么地方就完成后给什么弹窗
        SharedPrefStore.getInstance(context,"TASK_SDK").putInt("mission_id_source",source);
        // Requires a view bound through setTaskView; the source is written to preferences before
        // the detail opens.
        taskView.openTaskDetail(theTaskId, theHealthFactor,isToday);
    }

    /**
     *  保存跟账号相关的信息
     * @param theId
     * @param theToken
     */
    public void saveProfile(long theId, String theToken) {
        SharedPrefStore.getInstance(context,"TASK_SDK").putLong("cache_profile_id",theId);

        // token 不能为空
        if (!TextUtils.isEmpty(theToken)) {
            // An empty token keeps the previously stored value, so getToken goes on returning it,
            // or its default if none was ever saved.
            SharedPrefStore.getInstance(context,"TASK_SDK").putString("cache_token",theToken);
        }
    }



    public void setContext(Context context) {
        this.context = context;
    }

    public void onActivityResult(Context activity, int requestCode, Intent intent) {
        switch (requestCode) {
            // Only this request code is handled; other codes do nothing. A null intent does
            // nothing either. Otherwise the pathSavePhoto extra goes to onPhotoPath when a
            // callback is set.
            case (0x01000000):
                if (intent == null) {
                    return;
                }
                String fileName = intent.getStringExtra("pathSavePhoto");

                Log.d(logTag, "获取到的本地路径为 =============== " + fileName);
                if (callback == null) {
                    return;
                }
                callback.onPhotoPath(fileName);
                break;
        }

    }

    /**
     *   从日历界面打开到任务完成列表界面
     * @param context 上下文对象
     * @param theMissionId 任务id
     * @param theHealthFactor 健康要素
     * @param source 来自哪个平台
     */
    public void openDetail(Context context, int theMissionId, String theHealthFactor, int source,int isToday) {

        // Preferences are written through the context from setContext, while the activity is
        // started from the argument context. The store then holds mission_id, health_factor,
        // is_today and mission_id_source for the detail screen.
        SharedPrefStore.getInstance(this.context,"TASK_SDK").putInt("mission_id_source",source);
        SharedPrefStore.getInstance(this.context,"TASK_SDK").putInt("mission_id",theMissionId);
        SharedPrefStore.getInstance(this.context,"TASK_SDK").putString("health_factor",theHealthFactor);
        SharedPrefStore.getInstance(this.context,"TASK_SDK").putInt("is_today",isToday);
        context.startActivity(new Intent(context, TaskDetalActivity.class));
    }

    public void setTaskView(TaskView taskView) {
        this.taskView = taskView;
    }

    /**
     *  设置回调
     * @param callback
     */
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * 正常的回调转发
     * @param result
     */
    @Override
    public void onSuccess(String result) {
        // Replies are handled as text.
        onResponse(result);
    }

    /**
     * 完成任务请求
     * @param data 接口参数
     */
    public void finishTask(String data) {

        // 判断有无网
        if (!AppUtil.isNetworkAvailable(context)) {
            // Offline completion clears pendingJump so that a later reply does not trigger a
            // module jump; no request or message follows.
            pendingJump = false;
            return;
        }
        requestType = "taskFinish";
        Log.d(logTag,"任务完成请求");
        // 把完成任务保存在本地的数据取出来
        JSONObject obj = getCacheDetail();
        if (obj == null) {
            pendingJump = false;
            return;
        }
        int taskId = obj.optInt("mission_id");
        String healthFactor = obj.optString("health_factor");
        // 完成任务跳转
        JSONObject  moduleData = obj.optJSONObject("finish_action");
        // A missing finish_action sends an empty action_code.
        String actionCode = moduleData != null ? moduleData.optString("action_code") : "";

        // For example, mission 12 on a device with a 63 px status bar posts mission_id=12,
        // status_bar_height=53 and plat=1, plus the cached health_factor and action_code.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mission_id", taskId + "");
        params.put("health_factor", healthFactor);
        params.put("action_code", actionCode);
        // 系统状体栏的高度需要传给服务端
        params.put("status_bar_height", getStatusBarHeight() + "");
        // 客户端类型
        params.put("plat", "1");

        // 有额外的数据,如一些选择框结果数据
        if (!TextUtils.isEmpty(data)) {
            // Only non-empty data adds data and model_name, so finishTask(null) from the bridge or
            // from jumpModule sends neither.
            params.put("data",data);
            // 添加需要跳转到模块的名字
            params.put("model_name", getInstance().getModelName());
        }
        // 请求网络
        RequestSender.post(ApiUrls.completeUrl, params, this);
    }


    /**
     * 加载缓存本地html文件
     * @param htmlName
     * @param mProgress  进度
     */
    public void loadLocalPage(final String htmlName,int mProgress){
        // Needs a bound TaskView and a non-empty h5 code; if either is missing, the page is left
        // untouched.
        if (taskView == null){
            return;
        }
        if (TextUtils.isEmpty(htmlName)){
            return;
        }
        taskView.setMProgress(mProgress);
        // Writing the HTML file and syncing cookies run on a background thread. loadUrl is posted
        // back through the web view, because web views are driven from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 保存网页到本地
                htmlPath = AppUtil.saveHtmlFile(context, htmlName,"index");
                // webview访问到本地文件之前需要同步下
                CookieHelper.getInstance().syncCookies();
                // Stops if the view no longer has a web view by the time the file has been
                // written.
                if (taskView.getWebView() == null){
                    return;
                }
                taskView.getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        taskView.getWebView().loadUrl("file://" + htmlPath);
                    }
                });
            }
        }).start();

    }

    /**
     * 带附加数据完成任务
     * @param data 附加数据
     */
    public void finishTaskWithData(String data) {
        // Empty input never reaches finishTask, so an empty selection does not complete the task
        // at all.
        if (TextUtils.isEmpty(data)){
            return;
        }
        finishTask(data);
    }

    /**
     * 返回按钮
     */
    public void goBack(){
        if (callback == null){
            return;
        }
        callback.onCloseRequested();
    }

    /**
     * 场馆任务延期
     * @param theDelayTime 延期时间
     */
    public void postponeTask(String theDelayTime) {
        // 判断有无网
        if (!AppUtil.isNetworkAvailable(context)) {
            // Unlike finishTask, an offline postpone leaves pendingJump as it is and gives no
            // feedback.
            return;
        }
        // 把完成任务保存在本地的数据取出来
        JSONObject obj = getCacheDetail();
        if (obj == null) {
            return;
        }
        int taskId = obj.optInt("mission_id");
        // requestType changes only after both the network check and the cache check pass.
        requestType = "postpone";
        Log.d(logTag,"场馆任务延期");
        HashMap<String, String> params = new HashMap<String, String>();
        // delay_date carries the page's string as given, e.g. 09:00.
        params.put("delay_date", theDelayTime);
        params.put("mission_id", taskId + "");

        // 请求网络
        RequestSender.post(ApiUrls.delayUrl, params, TaskManager.this);
    }

    public void pauseRecording() {
        if (recorder == null){
            return;
        }
        recorder.start();
    }

    public void onResponse(String response) {
        // An empty body, or one that is not JSON, is treated as a network problem. It falls back
        // to the cached list whichever request was pending.
        if (TextUtils.isEmpty(response)) {
            // 网络异常,读取本地数据
            loadListCache();
            return;
        }

        JSONObject obj = null;
        // 需要解析判断
        try {
            obj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (obj == null) {
            // 网络异常,读取本地数据
            loadListCache();
            return;
        }

        // Routing uses the requestType of the most recent request, so each reply is interpreted by
        // whichever request was sent last.
        if (requestType.equals("taskFinish")) {
            JSONObject dataObj = obj.optJSONObject("data");
            // A reply without data clears pendingJump and closes the loading dialog without
            // showing anything.
            if (dataObj == null) {
                pendingJump = false;
                hideLoading();
                return;
            }
            String h5Code = dataObj.optString("h5_code");
            // 保存完成任务后的数据
            SharedPrefStore.getInstance(context,"TASK_SDK").saveJson("cache_complete_task",dataObj);

            hideLoading();

            // has_completed counts as false when it is absent.
            boolean hasCompleted = dataObj.optBoolean("has_completed");
            // When jumpModule set pendingJump, the reply jumps the host to moduleData unless the
            // server says the task was already completed, and no completion screen appears.
            // Otherwise the completion screen is shown, and a non-empty h5_code is passed to
            // onTaskCompleted.
            if (pendingJump){
                pendingJump = false;
                if (!hasCompleted) {
                    // 没有完成就跳转到modul
                    TaskClientManager.getInstance().jumpMoudle(moduleData);
                }
            } else {
                // 完成任务之后就去写在本地的完成H5页面
                taskView.showCompleteScreen();
                if (!TextUtils.isEmpty(h5Code)) {
                    callback.onTaskCompleted(h5Code);
                }
            }
        } else if (requestType.equals("changetask")) {
            // 换一换
            hideLoading();
            // data may be null here and is passed to onTaskChanged as it is.
            JSONObject dataObj = obj.optJSONObject("data");
            callback.onTaskChanged(dataObj);
        } else if (requestType.equals(DelayDayConfig.delayDayNumKey)) {
            // 返回延期天数
            int data = obj.optInt("data");
            // Stores the server's delay day count under the key that JsBridge.delayDayNum reads
            // back for the page.
            SharedPrefStore.getInstance(context.getApplicationContext(),"TASK_SDK").putInt(DelayDayConfig.cacheDelayDayNumKey,data);
        } else if (requestType.equals("postpone")) {
            boolean data=obj.optBoolean("data");
            // When data is true, the page's isDlg function runs and the host is asked to close.
            // When it is false or missing, the server's msg is shown as a toast.
            if(data){
                // 成功后，调用H5返回铵钮
                taskView.getWebView().loadUrl("javascript:isDlg()");
                // 回调宿主,操作完成之后退出当前页面
                goBack();
            }else{
                String msg=obj.optString("msg");
                ToastUtil2.showToast(msg);
            }
        } else if (requestType.equals("user_schedule")){
                // The schedule listener receives the whole response text, not only its data field.
                scheduleListener.success(response);
        } else if (requestType.equals("listData")) {
            // The saved data feeds loadListCache after later failures, and the page reloads from
            // the returned h5_code and m_value.
            JSONObject dataObj = obj.optJSONObject("data");
            String h5Code = dataObj.optString("h5_code");
            int mProgress = dataObj.optInt("m_value");
            // 保存首页请求到的网络数据
            SharedPrefStore.getInstance(context,"TASK_SDK").saveJson("cache_listdata", dataObj);
            // 加载本地网页
            Log.d("huang","列表页面网咯请求=="+response);
            loadLocalPage(h5Code,mProgress);
        }
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        if (recorder == null){
            return;
        }
        recorder.startRecording();
    }

    /**
     * 录制音频结束
     */
    public void finishRecording(){
        if (recorder == null){
            return;
        }
        // The output path is reported only after the recorder has been released.
        recorder.releaseRecorder();

        Log.d(logTag,"录音路径为222222222======================" + recorder.getOutputPath());

        if (callback != null){
            Log.d(logTag,"录音路径为======================" + recorder.getOutputPath());
            callback.onRecordFile(recorder.getOutputPath());
        }
    }

    /**
     * 取消录音
     */
    public void cancelRecording(){
        if (recorder == null){
            return;
        }
        recorder.deleteRecording();
    }

    /**
     * 初始化录音器
     */
    public void initRecorder() {
        // Audio is saved in a mjk_recorder_audios folder under the app's external music directory;
        // this needs the context from setContext.
        recorder = AudioRecorder.getInstance(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/mjk_recorder_audios");
        recorder.setListener(this);
    }

    public void release() {
        // Clears mediaHolder after its callback, and deletes and drops the recorder. After that,
        // the recording methods do nothing until initRecorder runs again.
        if (mediaHolder != null) {
            mediaHolder.onPermissionGranted();
            mediaHolder = null;
        }
        // 停止录音
        if (recorder != null){
            recorder.deleteRecording();
            recorder = null;
        }
    }

    /**
     * 是从js调用了模块跳转
     */
    public void jumpModule() {
        // 完成页取出对应的模块,然后根据模块进行跳转工作
        JSONObject cacheObj = getCacheDetail();
        if (cacheObj == null) {
            return;
        }
        JSONObject finishObj = cacheObj.optJSONObject("finish_action");
        if (finishObj == null) {
            return;
        }
        moduleData = finishObj.optJSONObject("module_data");
        String actionCode = finishObj.optString("action_code");
        if (moduleData == null){
            return;
        }
        // An action code matched by one of these suffixes goes straight to the host with isFinish
        // true and no server request, so a code ending in breathing jumps at once. Any other code
        // sets pendingJump and sends a completion request, and the reply decides whether the jump
        // happens.
        if (actionCode.endsWith("duration-setting")
                || actionCode.endsWith("sport-item")
                || actionCode.endsWith("click-jump")
                || actionCode.endsWith("duration-setting")
                || actionCode.endsWith("choose-one-way")
                || actionCode.endsWith("music-spring-water")
                || actionCode.endsWith("breathing")
                || actionCode.endsWith("nature-sounds-five-mins")
                || actionCode.endsWith("alert-setting")
                || actionCode.endsWith("complete-info")){
            // 直接让宿主跳转到模块
            TaskClientManager.getInstance().jumpMoudle(moduleData, true);

        } else {
            // 从完成页面进行跳转指定module
            pendingJump = true;
            // 发送任务完成请求
            TaskManager.getInstance().finishTask(null);
        }
    }

    /**
     * 把系统的状态栏高度传地服务端
     * @return
     */
    public int getStatusBarHeight() {
        // 获得状态栏高度
        int result = 50;
        // Falls back to 50 px when the platform dimen is not found or the API level is below
        // KitKat, then subtracts 10. A 63 px status bar is therefore sent as 53, and the fallback
        // as 40.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        result = result - 10;
        return result;
    }

    /**
     * 关闭loading提示对
     */
    public void hideLoading(){
        // Requires a callback set through setCallback.
        callback.onLoadingHidden();
    }

    /**
     * 请求导航数据前需要传递模块名字，获取model_name
     */
    public String getModelName(){
        // 完成页取出对应的任务，然后根据模块进行跳转工作
        JSONObject cacheObj = getCacheDetail();
        // Returns an empty string when there is no cached detail or no finish_action, so
        // model_name is then sent empty.
        if (cacheObj == null) {
            return "";
        }
        JSONObject finishObj = cacheObj.optJSONObject("finish_action");
        if (finishObj == null) {
            return "";
        }

        // 模块名字
       String model_name = finishObj.optString("model_name");
        return model_name;
    }

    /**
     * 获取任务id
     * @return
     */
    public long getMissionId(){
        // 完成页取出对应的任务
        JSONObject cacheObj = getCacheDetail();
        if (cacheObj == null) {
            return 0;
        }
        // Returns 0 when mission_id is missing; the int is widened to long on return.
        int missionId = cacheObj.optInt("mission_id");
        return missionId;

    }

    /**
     * 打开照相机
     */
    public void openCamera() {
        callback.onCameraRequested();

    }
    public long getProfileId(){
        // Defaults to 0 when no profile id was saved.
        long id = SharedPrefStore.getInstance(context,"TASK_SDK").getInt2("cache_profile_id",0);
        return id;
    }
    public String getToken(){
        // Returns the given default string when no token was saved.
        String token = SharedPrefStore.getInstance(context,"TASK_SDK").getString2("cache_token","100001");
        return token;
    }

    /**
     * 获取列表,无网络时加载本地缓存
     */
    public void loadTaskList() {
        // When online, the web view first reloads the last saved local page from htmlPath, then
        // fresh list data is requested; the reply saves that data and loads the new page. When
        // offline, the cached list is shown.
        if (AppUtil.isNetworkAvailable(context)){
            taskView.getWebView().loadUrl("file://" + htmlPath);
            requestType = "listData";
            RequestSender.post("https://api.taskhub.example/recommend/cwi/v1/plan/scheduling", null, TaskManager.this);
        } else {
            // 加载缓存
            loadListCache();
        }
    }
    /**
     * 换一换
     */
    public void changeTask() {
        // 判断有无网
        if (!AppUtil.isNetworkAvailable(context)) {
            return;
        }
        requestType = "changetask";
        JSONObject obj = getCacheDetail();
        if (obj == null){
            return;
        }
        int missionId = obj.optInt("mission_id");
        String healthFactor = obj.optString("health_factor");
        Log.d(logTag,"换一换请求");
        // 加载dialog
        notifyLoadingStarted();
        HashMap<String, String> params = new HashMap();
        params.put("mission_id", missionId + "");
        params.put("health_factor", healthFactor);

        // 系统状体栏的高度需要传给服务端
        params.put("status_bar_height", getStatusBarHeight() + "");
        // 客户端类型
        params.put("plat", "1");

        RequestSender.post(ApiUrls.refreshUrl, params, TaskManager.this);

    }

    /**
     *  关闭完成页面之后返回宿主APP
     */
    public void returnToHost() {
        // Goes through TaskClientManager, which does nothing when no ClientInterface listener is
        // bound.
        TaskClientManager.getInstance().goHostPage();
    }
}
