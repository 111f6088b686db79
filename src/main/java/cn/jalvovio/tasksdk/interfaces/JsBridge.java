/*
 * Exposes the methods that the page in the web view calls through @JavascriptInterface, and
 * forwards each page action to the TaskManager singleton, which owns the network requests, the
 * recorder and the host callbacks. Methods that take a string expect a JSON object, which
 * parseJson converts. Most of them return without acting when the string is empty or cannot be
 * parsed. js4tape treats that case as time -1, and js4choice passes the raw string on. delayDayNum
 * is the only method that returns a value: the delay day count that TaskManager stored in shared
 * preferences after a server reply.
 */
package cn.jalvovio.tasksdk.interfaces;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.jalvovio.tasksdk.DelayDayConfig;
import cn.jalvovio.tasksdk.manager.TaskManager;
import cn.jalvovio.tasksdk.session.SharedPrefStore;
import cn.jalvovio.tasksdk.session.ToastUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android 通过该对象调用Js方法
 *
 * 必须使用@JavascriptInterface对暴露给js使用的方法进行注解
 *
 */

public class JsBridge {
    private final String logTag = getClass().getSimpleName();
    /**
     * Used only by delayDayNum, to reach shared preferences through the application context.
     */
    private Context context ;

    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * 返回按钮
     */
    @JavascriptInterface
    public void js4getBack(){
        Log.d("huang","返回按钮==================");
        TaskManager.getInstance().goBack();
    }

    /**
     * 订阅，默认点击即完成
     */
    @JavascriptInterface
    public void js4default(){
        Log.d("js4default","点击即完成");
        // Passing null sends the completion request with no extra data, so neither a data nor a
        // model_name parameter is added.
        TaskManager.getInstance().finishTask(null);
    }

    /**
     * 模块跳转
     */
    @JavascriptInterface
    public void js4module(){
        Log.d("huang","模块跳转==================");
        TaskManager.getInstance().jumpModule();
    }

    /**
     * 页面url跳转
     */
    @JavascriptInterface
    public void js4url(){
        Log.d("huang","页面url跳转==================");
        // Forwards to the same TaskManager.jumpModule as js4module.
        TaskManager.getInstance().jumpModule();
    }

    /**
     *      * 友体场馆界面任务，无延期，有延期, 仅做跳转
     * @param data
     *                    如  {“delaytime”:”09:00”}
     */
    @JavascriptInterface
    public void js4venueTask(String data){
        Log.d("huang","场馆任务延期==================");
        // An empty string, or one that is not a JSON object, ends the call without any request.
        if(TextUtils.isEmpty(data)){ return; }
        JSONObject obj=parseJson(data);
        if(obj==null){ return; }

        // 取得延期时间
        String value=obj.optString("delaytime");
        // optString yields an empty string when delaytime is absent, so a missing key completes
        // the task instead of postponing it. For example, {"delaytime":"09:00"} posts a delay with
        // 09:00.
        if(TextUtils.isEmpty(value)){
            // 无延期，直接完成任务
            TaskManager.getInstance().finishTask(null);
        } else {
            // 有延期，提交延期请求
            TaskManager.getInstance().postponeTask(value);
        }
    }

    /**
     * 场馆任务完成
     */
    @JavascriptInterface
    public void js4courseTask(){
        Log.d("huang","场馆任务完成=================");
        TaskManager.getInstance().finishTask(null);
    }

    /**
     * 选择单选框或者多选框，完成任务
     * @param data  如 {“data”:”2,3”} 或者{“data”:”3”}
     * 不能为空，选择了才能进行完成按钮
     */
    @JavascriptInterface
    public void js4choice(String data){
        Log.d("huang","选择题，包括单选和多选"+data);
        if(TextUtils.isEmpty(data)){ return; }
        // The raw string, e.g. {"data":"2,3"}, is passed unparsed and becomes the data parameter
        // of the completion request, which then also carries model_name.
        TaskManager.getInstance().finishTaskWithData(data);
    }

    /**
     * 录音
     */
    @JavascriptInterface
    public void js4tape(String data){
        JSONObject json = parseJson(data);
        // A missing key, an empty string or invalid JSON all give -1, which falls into the cancel
        // branch.
        int time = json == null ? -1 : json.optInt("time", -1);
        Log.d("js4tape","录音================time=="+time);

        // Dispatch on time: 0 calls pauseRecording, which starts the recorder. 3 or more finishes
        // the recording and reports the file path. Anything else, such as 1, 2 or a negative
        // value, deletes the recording, so {"time":2} cancels.
        if (time == 0){
            ToastUtil2.showToast("开始录音");
            TaskManager.getInstance().pauseRecording();
        } else if (time >=3){
            Log.d("js4tape","hahahah================time=="+time);
            TaskManager.getInstance().finishRecording();
        } else {
            TaskManager.getInstance().cancelRecording();
        }
    }

    /**
     * 用相机拍照，不能为空
     */
    @JavascriptInterface
    public void js4photo(){
        Log.d("huang","拍照==================");
        TaskManager.getInstance().openCamera();
    }

    /**
     * 换一换
     */
    @JavascriptInterface
    public void js4changeTask(String data){
        Log.d("huang","换一换"+data);
        // The data argument is only logged; changeTask reads the mission id and health factor from
        // the cached detail.
        TaskManager.getInstance().changeTask();
    }

    /**
     * 首页加载好了，详情从此页进
     * @param data 任务信息
     */
    @JavascriptInterface
    public void js4Info(String data){
        JSONObject obj=parseJson(data);
        if(obj!=null){
            // 任务ID
            int taskId=obj.optInt("taskId");
            // 健康要素
            String healthFactor=obj.optString("healthFactor");
            Log.d("huang","js4Info"+healthFactor);

            // Stores source 1 as mission_id_source and fixes isToday to 1, whereas
            // TaskClientManager.toDetail passes source 2.
            TaskManager.getInstance().startTask(taskId,healthFactor,1,1);
        }
    }

    /**
     * 首页给出了延期天数
     * @return
     */
    @JavascriptInterface
    public int delayDayNum(){
        String key = DelayDayConfig.cacheDelayDayNumKey;
        // Reads the count that TaskManager.onResponse writes under the same key, or 0 if nothing
        // has been stored yet.
        int value = SharedPrefStore.getInstance(context.getApplicationContext(),"TASK_SDK").getInt2(key, 0);
        Log.d("delayDayNum","delayDayNum=================="+value);
        return value;
    }

    /**
     * 把string转成json对象，方便取值
     * @param data
     * @return
     */
    private JSONObject parseJson(String data){
        if (TextUtils.isEmpty(data)){
            return null;
        }
        JSONObject json = null;
        try {
            // A malformed string is logged and leaves json null, so callers see the same null as
            // for empty input.
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;

    }
}
