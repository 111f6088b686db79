/*
 * Base activity that builds every screen inside one shared layout, inflating subclass-chosen
 * content, no-network, no-data and progress views into fixed slots before calling the subclass
 * hooks initView and initData. Requests to show or hide those views are posted as messages to a
 * handler, whose switch calls the matching mainThread method on the handler's looper thread. It
 * registers one broadcast receiver for a list of actions that starts with connectivity changes. It
 * can also watch the visible window height to report the soft keyboard. On finish and destroy it
 * unregisters its listeners, drops view references and removes itself from AppManager when it was
 * added there.
 */
package cn.priravex.baseactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.priravex.R;
import cn.priravex.baseactivity.core.UIUtils;
import cn.priravex.baseactivity.core.UiInterface;
import cn.priravex.baseactivity.core.ViewAnimation;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Activity基类
 * 1、显示加载页面、无数据、无网络空页面，
 * 2、实现UiInterface接口
 */
public abstract class IBaseActivity extends FragmentActivity implements UiInterface {

    /**
     * Set to this in onCreateAft and used as the Context for inflation, view lookup and system
     * services.
     */
    public Activity context;
    protected final String TAG = getClass().getName();
    /**
     * 通知回应控制
     */
    protected BroadcastReceiver broadcastReceiver;
    /**
     * Filled by settingBroadcastAction when registerReceiver runs; each entry becomes one action
     * in the IntentFilter.
     */
    protected ArrayList<String> broadcastReceiverAction = new ArrayList<String>();
    // /基类
    protected RelativeLayout rl_base_root_view;
    protected RelativeLayout rl_base_view;
    protected View headerView;
    protected View contentView;//主内容区View
    protected View noNetErrView;//无网络错误界面View
    protected View noDataErrView;//无数据错误界面View
    protected View progressbarView;
    /**
     * True between onResume and onStop.
     */
    protected boolean isScreen = false;// 是否在屏幕中
    protected int hideProssView = 0;
    protected boolean mIsSoftKeyboardShowing = false;//软件盘是否在显示的标记
    /**
     * Replaced by the real display height only when keyboard monitoring is enabled; otherwise it
     * keeps this default.
     */
    protected int screenHeight = 1920;//默认屏幕高度
    /**
     * Must already be true when onCreateAft runs, because the layout listener is installed only
     * there.
     */
    protected boolean needMonitorSoftkeyboardChange = false;//是否监听软键盘的改变，一般在使用Edittext的界面需要此功能
    /**
     * Overwritten in onCreate by the intent extra of the same name, which defaults to true. It
     * also decides whether finish and onDestroy remove the activity from AppManager.
     */
    protected boolean needAddActivityStack = true;//是否使用Activity栈管理

    /**
     * Applied to the status bar strip in onCreateAft. setBaseContentView, which runs right after,
     * sets that strip to GONE.
     */
    protected int statusBarColor = Color.WHITE;
    protected boolean statusBarIsColor = true;//是否给状态栏添加背景色

    private TextView tv_error_msg;//无数据错误界面文字错误信息
    private ImageView iv_error;//无数据错误界面背景图
    protected ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    /**
     * The message codes start at 100000. The handler routes any other what value to
     * handleMessages.
     */
    protected static final int MSG_WHAT_SHOWE_PROOGRESSBAR_VIEW = 100000;//显示加载界面View
    protected static final int MSG_WHAT_SHOWE_PROOGRESSBAR_DIALOG = 100001;//显示加载对话框
    protected static final int MSG_WHAT_HIDE_PROOGRESSBAR = 100002;//隐藏加载对话框
    protected static final int MSG_WHAT_SHOWE_NO_DATA_ERR_VIEW = 100003;//显示无数据错误界面
    protected static final int MSG_WHAT_HIDE_NO_DATA_ERR_VIEW = 100004;//隐藏无数据错误界面
    protected static final int MSG_WHAT_SHOWE_NO_NET_ERR_VIEW = 100005;//显示无网络错误界面
    protected static final int MSG_WHAT_HIDE_NO_NET_ERR_VIEW = 100006;//隐藏无网络错误界面

    /**
     * 子类创建ui调用方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onCreateAft, so the extra rather than the field default decides stack
        // registration.
        needAddActivityStack = getIntent().getBooleanExtra("needAddActivityStack", true);
        onCreateAft();
    }

    @Override
    public void onCreateAft() {
        context = this;
        // Window features have to be requested before setContentView, so this call comes first.
        requestWindowFeature();//设置窗口属性
        if (needAddActivityStack) {
            AppManager.getAppManager().addActivity(this);
        }
        // The shared layout supplies the root, the status bar strip and the four slots that
        // setBaseContentView fills.
        setContentView(R.layout.lib_base_view);
        rl_base_root_view =  findViewById(R.id.rl_base_root_view);
        rl_base_view =  findViewById(R.id.rl_base_view);
        lib_base_ll_status_bar =  findViewById(R.id.lib_base_ll_status_bar);
        lib_base_ll_status_bar.setBackgroundColor(statusBarColor);
        // Slots are filled before initView so that subclass lookups find the inflated content.
        setBaseContentView();
        initView();
        initData();
        // The filter is built from broadcastReceiverAction at this point, so actions added later
        // are not registered.
        registerReceiver();
        monitorSoftkeyboardChange();
    }

    //监听软件盘的改变
    private void monitorSoftkeyboardChange() {
        if (needMonitorSoftkeyboardChange) {
            //设置软键盘默认不显示
            mIsSoftKeyboardShowing = false;
            //获取屏幕高度
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // The full display height is the baseline that the visible frame is compared against.
            screenHeight = wm.getDefaultDisplay().getHeight();
            //此类请勿修改
            mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    //获取当前界面可视部分
                    IBaseActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    boolean visible = heightDifference > screenHeight / 3;//我们这里取的是屏幕高度的1/3，来判定软键盘是否显示，默认可以为1/3
                    // onSoftkeyboardChange is called only when the state flips, so repeated layout
                    // passes with the same result are ignored.
                    if ((mIsSoftKeyboardShowing && !visible) || (!mIsSoftKeyboardShowing && visible)) {
                        mIsSoftKeyboardShowing = visible;
                        Log.e(TAG, "mIsSoftKeyboardShowing " + mIsSoftKeyboardShowing);
                        onSoftkeyboardChange(mIsSoftKeyboardShowing);
                    }
                }
            };
            /*软键盘监听模式*/
            IBaseActivity.this.getWindow().getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(mLayoutChangeListener);
        }
    }

    /**
     * 软键盘在弹起和隐藏的时候分别调用此方法
     *
     * @param popUp true:程序的屏幕上方弹出软键盘 false:程序的屏幕隐藏了软键盘
     */
    protected void onSoftkeyboardChange(final boolean popUp) {
    }

    @Override
    public <T extends View> T getViewById(int id) {
        // Unchecked cast: the caller's declared type decides T, and a mismatch only fails with
        // ClassCastException at the assignment.
        return (T) UIUtils.getViewById(context, id);
    }

    /**
     * 设置窗口属性
     */
    public void requestWindowFeature() {
        // Overridable; the default removes the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 基类：封装我们常用的 主内容，无数据错误/提示界面，加载ProgressBar界面，
     */
    @Override
    public void setBaseContentView() {
        LinearLayout ll_content = (LinearLayout) getViewById(R.id.ll_base_content);
        RelativeLayout rl_no_net_err = getViewById(R.id.rl_base_no_net_err);
        RelativeLayout rl_progressbar = getViewById(R.id.rl_base_progressbar);
        RelativeLayout rl_no_data_err = getViewById(R.id.rl_base_no_data_err);
        // Clears the content slot so the content layout goes into an empty container.
        ll_content.removeAllViews();
        //界面的添加和设置
        noNetErrView = UIUtils.inflate(context, getNoNetErrViewName(),rl_no_net_err);
        // Error views that inflate send clicks to onClick, which debounces them before
        // onNoDoubleClick routes them.
        if (noNetErrView != null)
            noNetErrView.setOnClickListener(this);
        progressbarView = UIUtils.inflate(context, getProgressBarViewName(), rl_progressbar);
        noDataErrView = UIUtils.inflate(context, getNoDataErrViewName(), rl_no_data_err);
        if (noDataErrView != null)
            noDataErrView.setOnClickListener(this);
        //获取控件
        if (noDataErrView != null) {
            // The text and image are looked up only when a no-data view exists. Otherwise
            // setErrorViewText and setErrorImg do nothing.
            tv_error_msg=(TextView)noDataErrView.findViewById(R.id.tv_error_msg);
            iv_error=(ImageView)noDataErrView.findViewById(R.id.iv_error);
        }
        contentView = UIUtils.inflate(context, getContentViewName(), ll_content);
        LinearLayout lib_base_ll_status_bar = (LinearLayout) getViewById(R.id.lib_base_ll_status_bar);
        // This local shadows the field of the same name and hides the strip whose color
        // onCreateAft set.
        lib_base_ll_status_bar.setVisibility(View.GONE);
    }

    /**
     * 设置无数据文字信息
     *
     * @param msg
     */
    protected void setErrorViewText(String msg){
        // Null until setBaseContentView finds the view, so calls made before that, or without a
        // no-data layout, are dropped.
        if (tv_error_msg != null) {
            tv_error_msg.setText(msg);
        }
    }

    /**
     * 设置无数据文字信息
     *
     * @param msg
     */
    protected void setErrorViewText(int msg){
        if (tv_error_msg != null) {
            tv_error_msg.setText(msg);
        }
    }

    /**
     * 设置无数据错误图图背景
     *
     * @param msg
     */
    protected void setErrorImg(int msg){
        if(iv_error!=null){
            // Forces the image visible before setting its resource.
            iv_error.setVisibility(View.VISIBLE);
            iv_error.setImageResource(msg);
        }
    }

    @Override
    public int getHeaderViewName() {
        // Each layout hook returns 0 by default; subclasses override them to supply a layout
        // resource for the matching slot.
        return 0;
    }
    @Override
    public int getNoNetErrViewName() {
        return 0;
    }
    @Override
    public int getProgressBarViewName() {
        return 0;
    }
    @Override
    public int getNoDataErrViewName() {
        return 0;
    }

    /**
     * 显示无数据错误界面
     */
    protected void showNoDataErrView(){
        // Posts a message instead of touching views directly; the handler then runs
        // mainThreadShowNoDataErrView.
        sendHandlerMessage(MSG_WHAT_SHOWE_NO_DATA_ERR_VIEW,0,0,null);
    }

    /**
     * 显示无网络错误界面
     */
    protected void showNoNetErrView(){
        sendHandlerMessage(MSG_WHAT_SHOWE_NO_NET_ERR_VIEW,0,0,null);
    }

    /**
     * 主线程中显示无数据错误界面
     */
    protected void mainThreadShowNoDataErrView(){
        if(noDataErrView!=null){
            // Starts the fade-in and then sets VISIBLE; the hide methods fade out and then set
            // GONE.
            ViewAnimation.viewAlphAnimationShow(noDataErrView);
            noDataErrView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 主线程中显示无网络错误界面
     */
    protected void mainThreadShowNoNetErrView(){
        if(noNetErrView!=null){
            ViewAnimation.viewAlphAnimationShow(noNetErrView);
            noNetErrView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏无数据错误界面
     */
    protected void hideNoDataErrView(){
        sendHandlerMessage(MSG_WHAT_HIDE_NO_DATA_ERR_VIEW,0,0,null);
    }
    /**
     * 隐藏无网络错误界面
     */
    protected void hideNoNetErrView(){
        sendHandlerMessage(MSG_WHAT_HIDE_NO_NET_ERR_VIEW,0,0,null);
    }

    /**
     * 主线程中隐藏无数据错误界面
     */
    protected void mainThreadHideNoDataErrView(){
        if(noDataErrView!=null){
            ViewAnimation.viewAlphAnimationHide(noDataErrView);
            noDataErrView.setVisibility(View.GONE);
        }
    }
    /**
     * 主线程中隐藏无网络错误界面
     */
    protected void mainThreadHideNoNetErrView(){
        if(noNetErrView!=null){
            ViewAnimation.viewAlphAnimationHide(noNetErrView);
            noNetErrView.setVisibility(View.GONE);
        }
    }
    /**
     * 显示加载界面View
     */
    public void showProgressBarView(){
        sendHandlerMessage(MSG_WHAT_SHOWE_PROOGRESSBAR_VIEW,0,0,null);
    }
    /**
     * 主线程中显示加载界面View
     */
    protected void mainThreadShowProgressBarView(){
        if(progressbarView!=null){
            // Closes any dialog before showing the in-layout progress view, so both are not shown
            // together.
            hideProgressBarDialog();
            ViewAnimation.viewAlphAnimationShow(progressbarView);
            progressbarView.setVisibility(View.VISIBLE);
        }else{
            // Without a progress view the dialog hook is used instead, and it does nothing unless
            // overridden.
            mainThreadShowProgressBarDialog();
        }
    }

    /**
     * 隐藏加载界面View
     */
    protected void hideProgressBarView(){
        if(progressbarView!=null){
            ViewAnimation.viewAlphAnimationHide(progressbarView);
            progressbarView.setVisibility(View.GONE);
        }
    }

    protected void showProgressBarDialog(){
        hideProssView = 1;
        sendHandlerMessage(MSG_WHAT_SHOWE_PROOGRESSBAR_DIALOG,0,0,null);
    }

    /**
     * Empty hooks: a subclass that wants a progress dialog overrides both the show and the hide
     * method.
     */
    protected void mainThreadShowProgressBarDialog() {
    }

    protected void hideProgressBarDialog(){
    }
    /**
     * 隐藏加载界面，加载对话框
     */
    public void hideProgressBar(){
        // Only posts the request; the hiding itself happens in mainThreadHideProgressBar on the
        // handler's thread.
        hideProssView = 3;
        sendHandlerMessage(MSG_WHAT_HIDE_PROOGRESSBAR,0,0,null);
    }

    /**
     * 主线程隐藏加载界面，加载对话框
     */
    protected void mainThreadHideProgressBar() {
        hideProssView = 5;
        // Hides both the view and the dialog, since either one may have been shown.
        hideProgressBarView();
        hideProgressBarDialog();
    }

    /**
     * handler 事件处理
     */
    @Override
    public void handleMessages(Message msg) {
        // By default any message outside the known codes ends the progress display; subclasses
        // override this to handle their own codes.
        hideProgressBar();
    }

    protected void noDataErrViewOnClick(){

    }
    /**
     * 异步加载任务、或显示对话框等
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that constructs the
            // activity, so every case runs on that thread.
            switch (msg.what) {
                case MSG_WHAT_SHOWE_PROOGRESSBAR_VIEW:
                    mainThreadShowProgressBarView();
                    break;
                case MSG_WHAT_SHOWE_PROOGRESSBAR_DIALOG:
                    mainThreadShowProgressBarDialog();
                    break;
                case MSG_WHAT_HIDE_PROOGRESSBAR:
                    mainThreadHideProgressBar();
                    break;
                case MSG_WHAT_SHOWE_NO_DATA_ERR_VIEW:
                    mainThreadShowNoDataErrView();
                    break;
                case MSG_WHAT_HIDE_NO_DATA_ERR_VIEW:
                    mainThreadHideNoDataErrView();
                    break;
                case MSG_WHAT_SHOWE_NO_NET_ERR_VIEW:
                    mainThreadShowNoNetErrView();
                    break;
                case MSG_WHAT_HIDE_NO_NET_ERR_VIEW:
                    mainThreadHideNoNetErrView();
                    break;
                default:
                    handleMessages(msg);
                    break;
            }
        }
    };

    /**
     * 发送消息任务
     *
     * @param msg
     */
    protected void sendHandlerMessage(Message msg) {
        // After finish sets handler to null, every send returns without doing anything.
        if (handler == null)
            return;
        // A null obj is replaced with an empty string before sending, as in the other overloads.
        if (msg.obj == null)
            msg.obj = "";
        handler.sendMessage(msg);
    }
    /**
     * 发送消息任务
     *
     * @param what
     * @param arg1
     * @param arg2
     * @param obj
     */
    protected void sendHandlerMessage(int what, int arg1, int arg2, Object obj) {
        if (handler == null)
            return;
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = (obj == null) ? "" : obj;
        handler.sendMessage(message);
    }
    /**
     * 发送消息任务
     *
     * @param msg
     * @param delayMillis
     */
    protected void sendHandlerMessage(Message msg, long delayMillis) {
        if (handler == null)
            return;
        if (msg.obj == null)
            msg.obj = "";

        // The delay is in milliseconds from now, as Handler.sendMessageDelayed takes it.
        handler.sendMessageDelayed(msg, delayMillis);
    }
    /**
     * 发送消息任务
     *
     * @param what
     * @param arg1
     * @param arg2
     * @param obj
     * @param delayMillis
     */
    protected void sendHandlerMessage(int what, int arg1, int arg2, Object obj, long delayMillis) {
        if (handler == null)
            return;
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = (obj == null) ? "" : obj;
        handler.sendMessageDelayed(message, delayMillis);
    }
    // 广播接收器

    @Override
    public void registerReceiver() {
        // Actions are collected first, so subclass overrides of settingBroadcastAction decide what
        // the filter contains.
        settingBroadcastAction();
        IntentFilter intentFilter = new IntentFilter();
        for (String broadcastActionItem : broadcastReceiverAction) {
            intentFilter.addAction(broadcastActionItem);
        }
        // 创建一个广播接收器，用接收器接收消息
        if (this.broadcastReceiver == null) {
            this.broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Forwards every received intent to respondBroadcast, which subclasses can
                    // override.
                    respondBroadcast(context, intent);
                }
            };
        }
        // 注册广播
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 设置广播事件
     */
    @Override
    public void settingBroadcastAction() {
        // Overrides that still want connectivity events must call super or add this action
        // themselves.
        addBroadcastAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态改变
    }

    protected void addBroadcastAction(String action) {
        broadcastReceiverAction.add(action);
    }

    /**
     * 广播接收事件
     */
    @Override
    public void respondBroadcast(Context context, Intent intent) {
        // Connectivity broadcasts become onNetChanged(true) when an active, connected network
        // exists and onNetChanged(false) otherwise. Other actions are ignored here.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 如果网络被改变了，调用重新获取网络数据
            if (!BaseUtils.chackNetStatus(context)) {
                onNetChanged(false);
            } else {
                onNetChanged(true);
            }
        }

    }

    /**
     * 网络状态改变
     */
    protected void onNetChanged(final boolean change) {

    }

    @Override
    public void onClick(View v) {
        // Clicks on the same view id within 500 ms of the stored click are dropped.
        if (BaseUtils.isDoubleClick(v.getId()))
            return;
        onNoDoubleClick(v);
    }

    public void onNoDoubleClick(View v) {
        int id = v.getId();
        // The no-network slot's id and the no-data view are routed here. Other views do nothing
        // unless a subclass overrides this method.
        if (id == R.id.rl_base_no_net_err) {
            noNetErrViewOnClick();
        } else if (v == noDataErrView) {
            noDataErrViewOnClick();
        }
    }
    /**
     * 无网络错误界面点击事件
     */
    protected void noNetErrViewOnClick(){

    }
    protected LinearLayout lib_base_ll_status_bar;

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here and set again in onResume, so isScreen is false while the activity is
        // stopped.
        isScreen = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isScreen = true;
    }

    @Override
    public void finish() {
        // Cleanup runs right after super.finish, so messages and the receiver are released before
        // onDestroy.
        super.finish();
        if (this.handler != null) {
            // Pending messages are removed and the handler is nulled, which turns later
            // sendHandlerMessage calls into no-ops.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        // 取消广播接收器
        try {
            // Nulling the field stops onDestroy from unregistering the same receiver again; any
            // exception from unregistering is caught and printed.
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //移除监听软键盘添加的监听者
        if (needMonitorSoftkeyboardChange && mLayoutChangeListener != null) {
            // removeOnGlobalLayoutListener exists from API 16, and older versions use the earlier
            // method name.
            if (Build.VERSION.SDK_INT >= 16) {
                getWindow().getDecorView().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(mLayoutChangeListener);
            } else {
                getWindow().getDecorView().getViewTreeObserver()
                        .removeGlobalOnLayoutListener(mLayoutChangeListener);
            }
            mLayoutChangeListener = null;
        }
        // Paired with the addActivity call in onCreateAft under the same flag.
        if (needAddActivityStack) {
            AppManager.getAppManager().finishActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // 清除手势感应器对当前Activity的引用
        try {
            // Reflection on a class that may not exist on the device. Any failure, including a
            // missing class or field, is swallowed.
            Class<?> gestureBoostManager = Class
                    .forName("android.gestureboost.GestureBoostManager");
            Field field = gestureBoostManager.getField("sGestureBoostManager");
            field.setAccessible(true);
            Object object = field.get(gestureBoostManager);

            field = gestureBoostManager.getField("mContext");
            field.setAccessible(true);
            // Clears the static instance's context only when it points at this activity, leaving
            // another activity's reference alone.
            if (field.get(object) == this) {
                field.set(object, null);
            }

        } catch (Throwable e) {
        }
        // 注消广播接收器
        try {
            // Usually already null after finish; this covers destruction that happens without
            // finish being called.
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (rl_base_root_view != null) {
            // Drops all child views and the held view references so they can be collected after
            // destruction.
            rl_base_root_view.removeAllViews();
            rl_base_root_view = null;
        }

        headerView = null;
        contentView = null;

        progressbarView = null;
        noDataErrView = null;
        noNetErrView = null;

        super.onDestroy();
        // Runs after super.onDestroy under the same flag that finish checks.
        if (needAddActivityStack) {
            AppManager.getAppManager().finishActivity(this);
        }
    }
}
