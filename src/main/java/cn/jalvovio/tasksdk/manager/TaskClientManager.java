/*
 * Host-facing entry point of the SDK. The host calls initSDK first, which sets up the toast
 * helper, the cookies and the TaskManager context and starts X5 web core initialisation. It then
 * calls initViewSetting to bind a TaskView, its web view and a ClientInterface listener. Most
 * public methods delegate to TaskManager, which calls back into the protected goHostPage and
 * jumpMoudle to reach the host's listener. Both classes are lazily created singletons, and the
 * view, web view and listener held here persist across calls until onDestroy tears the web view
 * down.
 */
package cn.jalvovio.tasksdk.manager;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.jalvovio.tasksdk.custom_view.MiaoTaskWebview;
import cn.jalvovio.tasksdk.custom_view.TaskView;
import cn.jalvovio.tasksdk.interfaces.ClientInterface;
import cn.jalvovio.tasksdk.interfaces.ScheduleInterface;
import cn.jalvovio.tasksdk.session.CookieHelper;
import cn.jalvovio.tasksdk.session.ToastUtil2;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class TaskClientManager {
    private static TaskClientManager instance;

    private TaskClientManager() {
    }

    /**
     * Created on the first call; later calls return the same object, so the state set by initSDK
     * and initViewSetting is shared by every caller.
     */
    public static TaskClientManager getInstance() {
        if (instance == null) {
            instance = new TaskClientManager();
        }
        return instance;
    }

    /**
     * Set asynchronously by the X5 init callback: true when the X5 core loaded, otherwise false.
     * It stays false until the callback arrives.
     */
    public boolean exist;

    String TAG = getClass().getSimpleName();
    private TaskView taskView;

    private MiaoTaskWebview webView;

    private ClientInterface listener;


    /**
     * 获取日程数据
     * @param scheduleListener 接口
     */
    public void getCalendarData(int year,int month,ScheduleInterface scheduleListener){
        // The year and month become TaskManager.loadSchedule's first two arguments and are sent as
        // yearNum and monthNum. The listener receives the raw response text or error().
        TaskManager.getInstance().loadSchedule(year,month, scheduleListener);
    }

    /**
     * 获取任务列表数据
     */
    public void getListData() {
        TaskManager.getInstance().loadTaskList();
    }

    protected void goHostPage() {
        // Returns silently when initViewSetting has not supplied a listener.
        if (listener == null) {
            return;
        }
        listener.goHostPage();
    }


    /**
     * Should run before the other calls, because TaskManager methods read preferences, resources
     * and network state through the context set here.
     */
    public void initSDK(Context context,String machineID){
        // 吐丝sdk
        ToastUtil2.init(context);
        // 初始化cookie
        CookieHelper.getInstance().init(context, machineID);
        // 设置上下文对象
        TaskManager.getInstance().setContext(context);

        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败
                exist = b;
                Log.d("app"," onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }


    /**
     * webview设置
     * @param taskView  WEBVIEW父布局
     */
    public void initViewSetting(TaskView taskView,ClientInterface clientInterface) {
        // Passing null clients makes the four-argument overload install default WebChromeClient
        // and WebViewClient instances.
        initViewSetting(taskView, clientInterface, null, null);
    }

    /**
     * 初始化设置
     * @param taskView
     * @param listener
     */
    public void  initViewSetting(TaskView taskView,ClientInterface listener, WebChromeClient mWebChromeClient, WebViewClient mWebViewClient) {
        this.listener = listener;
        this.taskView = taskView;
        // taskView must be non-null, since its web view is read immediately.
        this.webView = taskView.getWebView();
        // 初始化TaskManager的数据
        TaskManager.getInstance().setTaskView(taskView);
        if (mWebChromeClient == null) {
            this.webView.setWebChromeClient(new WebChromeClient());
        } else {
            this.webView.setWebChromeClient(mWebChromeClient);
        }
        if (mWebViewClient == null) {
            this.webView.setWebViewClient(new WebViewClient());
        } else {
            this.webView.setWebViewClient(mWebViewClient);
        }

    }

    protected void jumpMoudle(JSONObject moduleData) {
       // isFinish false tells the host not to leave the completion page after the jump.
       // TaskManager uses this overload when a completion reply arrives for a task that was not
       // already completed.
       jumpMoudle(moduleData, false);
    }

    protected void jumpMoudle(JSONObject moduleData, boolean isFinish) {
        if (listener == null) {
            return;
        }
        listener.jumpMoudle(moduleData, isFinish);
    }

    public void onDestroy() {
        // Does nothing if no view was ever bound or the web view was already destroyed; clearing
        // webView below makes a second call a no-op.
        if (taskView == null) {
            return;
        }
        if (webView == null) {
            return;
        }
        // Loading is stopped and the web view is detached from its parent before destroy is
        // called.
        webView.stopLoading();
       ViewParent parent= webView.getParent();
       if (parent != null && parent instanceof ViewGroup){
           ((ViewGroup) parent).removeView(webView);
           webView.removeAllViews();
       }
        webView.destroy();
        webView = null;
    }

    /**
     * 调用SDK完成任务
     */
    public void taskFinish() {
        TaskManager.getInstance().finishTask(null);
    }

    /**
     *  传递必要信息，进行通信
     * @param theId
     * @param machineID
     */
    public void setProfileId(long theId, String machineID) {
        // The id is saved as cache_profile_id and the machine ID as cache_token. An empty machine
        // ID leaves any token saved earlier in place.
        TaskManager.getInstance().saveProfile(theId, machineID);
    }

    /**
     *  健康要素跳转到完成列表，非列表进入方式
     * @param missionId
     * @param healthFactor
     */
    public void toDetail(int missionId, String healthFactor, int isToday) {
        // Stores source 2 as mission_id_source, unlike the 1 used when the page's js4Info starts a
        // task.
        TaskManager.getInstance().startTask(missionId, healthFactor, 2, isToday);
    }

    /**
     * 从日历界面跳转到任务完成列表
     */
    public void toDetailFromCalendar(Context context,int missionId, String healthFactor, int isToday) {
        // Unlike toDetail, this stores the mission parameters in preferences and launches
        // TaskDetalActivity from the given context instead of using the bound TaskView.
        TaskManager.getInstance().openDetail(context,missionId, healthFactor, 2, isToday);
    }
}
