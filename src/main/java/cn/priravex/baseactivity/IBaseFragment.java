/*
 * Builds a fragment screen from a shared base layout with four slots (content, no-network,
 * progress and no-data), filling each from a layout id a subclass returns. Show and hide requests
 * post message codes to a main-looper Handler, whose handleMessage calls the matching mainThread*
 * method, so view changes run on the main thread whichever thread asked. onCreateView runs
 * setBaseContentView, initView, initData and registerReceiver in that order. The receiver
 * registered there on the activity is unregistered in onDestroyView. Clicks on the error views
 * reach overridable hooks through onClick.
 */
package cn.priravex.baseactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.priravex.R;
import cn.priravex.baseactivity.core.UIUtils;
import cn.priravex.baseactivity.core.UiInterface;
import cn.priravex.baseactivity.core.ViewAnimation;

import java.util.ArrayList;

public abstract class IBaseFragment extends Fragment implements UiInterface {

    /**
     * Set from getActivity() in onCreate; used for inflating the slots and for registering and
     * unregistering the receiver, so it must be set before onCreateView runs.
     */
    public Activity context;
    /**
     * Codes 100000 to 100006 are handled inside the base handler; any other what value, SHOW_TOAST
     * included, falls through to handleMessages.
     */
    protected static final int MSG_WHAT_SHOWE_PROOGRESSBAR_VIEW = 100000;
    protected static final int MSG_WHAT_SHOWE_PROOGRESSBAR_DIALOG = 100001;
    protected static final int MSG_WHAT_HIDE_PROOGRESSBAR = 100002;
    protected static final int MSG_WHAT_SHOWE_NO_DATA_ERR_VIEW = 100003;
    protected static final int MSG_WHAT_HIDE_NO_DATA_ERR_VIEW = 100004;
    protected static final int MSG_WHAT_SHOWE_NO_NET_ERR_VIEW = 100005;
    protected static final int MSG_WHAT_HIDE_NO_NET_ERR_VIEW = 100006;

    public static final int SHOW_TOAST = 0x22B8;
    /**
     * Filled by settingBroadcastAction just before registerReceiver builds its IntentFilter from
     * it, so actions added later are not registered.
     */
    protected ArrayList<String> broadcastReceiverAction = new ArrayList<>();
    /**
     * Bound to the main looper so messages sent from worker threads still touch views on the UI
     * thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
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
                // Subclass message codes land here, in handleMessages, which by default hides the
                // progress bar.
                default:
                    handleMessages(msg);
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreateView and onDestroyView read this field rather than calling
        // getActivity() again.
        this.context = getActivity();
        //取出保存的值
        getArguments();

    }

    @Override
    public void onCreateAft() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        baseView = inflater.inflate(R.layout.lib_base_view, container, false);
        // Must run before initView, since subclasses look up their own views inside the content
        // inflated here.
        setBaseContentView();
        initView();
        initData();
        // Registered last, once per view creation; onDestroyView undoes it.
        registerReceiver();
        return baseView;
    }

    /**
     * 根据View的Id取出View
     */
    @Override
    public <T extends View> T getViewById(int id) {
        // Lookups search only under baseView, so they work only after onCreateView has inflated
        // it.
        return UIUtils.getViewById(baseView, id);
    }

    protected View baseView;
    protected View contentView;
    protected View noNetErrView;
    protected View progressbarView;
    protected View noDataErrView;
    protected View headerView;
    /**
     * Taken from the no-data view when it exists; the setters below check them for null, so a
     * custom no-data layout may omit them.
     */
    private TextView tv_error_msg;
    private ImageView iv_error;

    @Override
    public void setBaseContentView() {
        LinearLayout ll_content = getViewById(R.id.ll_base_content);
        RelativeLayout rl_no_net_err = getViewById(R.id.rl_base_no_net_err);
        RelativeLayout rl_progressbar = getViewById(R.id.rl_base_progressbar);
        RelativeLayout rl_no_data_err = getViewById(R.id.rl_base_no_data_err);


        // Clearing first keeps a repeated call from stacking a second copy of the content layout.
        ll_content.removeAllViews();

        //显示没有网络View
        noNetErrView = UIUtils.inflate(context, getNoNetErrViewName(), rl_no_net_err);
        // The fragment is the listener because UiInterface extends View.OnClickListener; onClick
        // then routes the event.
        if (noNetErrView != null)
            noNetErrView.setOnClickListener(this);
        //显示Progress View
        progressbarView = UIUtils.inflate(context, getProgressBarViewName(), rl_progressbar);
        //显示没有数据View
        noDataErrView = UIUtils.inflate(context, getNoDataErrViewName(), rl_no_data_err);
        if (noDataErrView != null) {
            noDataErrView.setOnClickListener(this);
            tv_error_msg = (TextView) noDataErrView.findViewById(R.id.tv_error_msg);
            iv_error = (ImageView) noDataErrView.findViewById(R.id.iv_error);
        }

        //显示正常数据内容View
        contentView = UIUtils.inflate(context, getContentViewName(), ll_content);


    }

    protected void setErrorViewText(String text) {
        if (tv_error_msg != null) {
            tv_error_msg.setText(text);
        }
    }

    /**
     * Passes a string resource id, which TextView resolves itself.
     */
    protected void setErrorViewText(int text) {
        if (tv_error_msg != null) {
            tv_error_msg.setText(text);
        }
    }

    protected void hiddenErrorViewImage() {
        if (iv_error != null) {
            iv_error.setVisibility(View.GONE);
        }
    }

    /**
     * Each *ViewName default returns 0; subclasses override them with layout ids that
     * setBaseContentView passes to UIUtils.inflate.
     */
    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public int getContentViewName() {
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
     * Posts a message instead of changing the view directly, so it may be called from any thread.
     */
    protected void showNoDataErrView() {
        sendHandlerMessage(MSG_WHAT_SHOWE_NO_DATA_ERR_VIEW, 0, 0, null);
    }

    protected void showNoNetErrView() {
        sendHandlerMessage(MSG_WHAT_SHOWE_NO_NET_ERR_VIEW, 0, 0, null);
    }

    protected void mainThreadShowNoNetErrView() {
        if (noNetErrView != null) {
            // The fade is attached before the visibility change, so it plays as the view appears.
            ViewAnimation.viewAlphAnimationShow(noNetErrView);
            noNetErrView.setVisibility(View.VISIBLE);
        }
    }

    protected void mainThreadShowNoDataErrView() {

        if (noDataErrView != null) {
            ViewAnimation.viewAlphAnimationShow(noDataErrView);
            noDataErrView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNoNetErrView() {
        sendHandlerMessage(MSG_WHAT_HIDE_NO_NET_ERR_VIEW, 0, 0, null);
    }

    protected void mainThreadHideNoNetErrView() {
        if (noNetErrView != null) {
            ViewAnimation.viewAlphAnimationHide(noNetErrView);
            noNetErrView.setVisibility(View.GONE);
        }
    }

    protected void hideNoDataErrView() {
        sendHandlerMessage(MSG_WHAT_HIDE_NO_DATA_ERR_VIEW, 0, 0, null);
    }

    protected void mainThreadHideNoDataErrView() {
        if (noDataErrView != null) {
            ViewAnimation.viewAlphAnimationHide(noDataErrView);
            noDataErrView.setVisibility(View.GONE);
        }
    }

    protected void showProgressBarView() {
        sendHandlerMessage(MSG_WHAT_SHOWE_PROOGRESSBAR_VIEW, 0, 0, null);
    }

    /**
     * Falls back to the dialog when no progress view was inflated, and hides any dialog first so
     * the two never show together.
     */
    protected void mainThreadShowProgressBarView() {
        if (progressbarView != null) {
            hideProgressBarDialog();
            ViewAnimation.viewAlphAnimationShow(progressbarView);
            progressbarView.setVisibility(View.VISIBLE);
        } else {
            mainThreadShowProgressBarDialog();
        }
    }

    protected void hideProgressBarView() {
        if (progressbarView != null) {
            ViewAnimation.viewAlphAnimationHide(progressbarView);
            progressbarView.setVisibility(View.GONE);
        }
    }

    /**
     * Sent as its own code so the dialog can be chosen even when a progress view exists.
     */
    protected void showProgressBarDialog() {
        sendHandlerMessage(MSG_WHAT_SHOWE_PROOGRESSBAR_DIALOG, 0, 0, null);
    }

    /**
     * Empty hook; a subclass supplies the dialog, and hideProgressBarDialog should close it.
     */
    protected void mainThreadShowProgressBarDialog() {
    }

    protected void hideProgressBarDialog() {
    }

    protected void hideProgressBar() {
        sendHandlerMessage(MSG_WHAT_HIDE_PROOGRESSBAR, 0, 0, null);
    }

    /**
     * Hides both kinds, so callers need not track which one is showing.
     */
    protected void mainThreadHideProgressBar() {
        hideProgressBarView();
        hideProgressBarDialog();
    }

    /**
     * Default for unknown codes: sending SHOW_TOAST, for example, posts
     * MSG_WHAT_HIDE_PROOGRESSBAR, which then runs mainThreadHideProgressBar, so any custom message
     * ends loading unless this is overridden.
     */
    @Override
    public void handleMessages(Message msg) {
        hideProgressBar();
    }


    /**
     * Called from onClick on the main thread, so it calls the mainThread* method directly instead
     * of posting.
     */
    protected void noDataErrViewOnClick() {
        mainThreadShowProgressBarView();
    }


    protected void sendHandlerMessage(Message msg) {
        handler.sendMessage(msg);
    }

    protected void sendHandlerMessage(int what, int arg1, int arg2, Object obj) {
        // Fills all four fields and sends at once; the handler reads what to choose a branch.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * A null obj is replaced with "" before the delayed send, so handlers receiving messages sent
     * this way see a non-null obj.
     */
    protected void sendHandlerMessage(Message msg, long delayMillis) {
        if (msg.obj == null) {
            msg.obj = "";
        }
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Same as the overload above: obj becomes "" when null, and delivery waits delayMillis.
     */
    protected void sendHandlerMessage(int what, int arg1, int arg2, Object obj, long delayMillis) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (obj == null)
            obj = "";
        msg.obj = obj;
        handler.sendMessageDelayed(msg, delayMillis);
    }


    @Override
    public void registerReceiver() {
        /**动态广播注册**/
        settingBroadcastAction();
        // With the default settingBroadcastAction the filter holds a single action,
        // CONNECTIVITY_CHANGE.
        IntentFilter filter = new IntentFilter();
        for (String action : broadcastReceiverAction) {
            filter.addAction(action);
        }
        // Registered on the activity, not the fragment, so it must be unregistered on that same
        // context.
        context.registerReceiver(broadcastReceiver, filter);

    }

    @Override
    public void settingBroadcastAction() {
        // A subclass that overrides this without calling super drops the connectivity action.
        addBroadcastAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    protected void addBroadcastAction(String action) {
        broadcastReceiverAction.add(action);
    }

    /**
     * 广播接收器
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards every matching broadcast to respondBroadcast, which is empty by default.
            respondBroadcast(context, intent);
        }
    };

    @Override
    public void respondBroadcast(Context context, Intent intent) {

    }


    @Override
    public void onClick(View v) {
        // The no-network slot's id and the no-data view are dispatched; other clicks are ignored here.
        if (v.getId() == R.id.rl_base_no_net_err) {
            noNetErrViewOnClick();
        } else if (v == noDataErrView) {
            noDataErrViewOnClick();
        }
    }

    /**
     * Empty hook; override it to retry after a no-network click.
     */
    protected void noNetErrViewOnClick() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcastReceiver != null) {
            // Pairs with the registration in onCreateView, so each created view registers and
            // unregisters once.
            context.unregisterReceiver(broadcastReceiver);
        }
    }
}
