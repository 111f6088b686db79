/*
 * Base activity that sets its content view from a layout id supplied by the subclass, then calls
 * initView and initData, then applies MiaoUtil transparent and light-mode settings. Messages sent
 * through sendHandlerMessage go to a static handler that holds the activity weakly and forwards
 * them to handleMessages. The activity registers itself as the permission request listener, and
 * optionally as the custom rationale and page listener. Its default callbacks only log the request
 * code.
 */
package cn.garrotro.brisavan.sport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.garrotro.brisavan.sport.permissions.MiaoPermissionBean;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionCustomRationaleListener;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionPageListener;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionRequestListener;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionsManager;

import com.brisavan.basewebview.utils.MiaoUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseActivity extends FragmentActivity implements MiaoPermissionRequestListener, MiaoPermissionCustomRationaleListener, MiaoPermissionPageListener {

    /**
     * Uses the runtime subclass name, so logs from the default permission callbacks name the
     * concrete activity.
     */
    protected final String TAG = getClass().getName();
    /**
     * Created during field initialization, before onCreate; the no-argument Handler binds to the
     * Looper of the thread constructing the activity.
     */
    protected Handler handler = new InternalHandler(this);

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // A returned id of 0 skips setContentView, and initView then runs without a layout set by
        // this class.
        int res = getContentViewName();
        if (res != 0) {
            setContentView(res);
        }
        // initView runs after the layout is set and before initData, so views can be looked up
        // there and used in initData.
        initView();
        initData();
        MiaoUtil.setTransparent(this);
        MiaoUtil.setLightMode(this);

    }
    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化Data
     */
    public abstract void initData();





    /**
     * 处理发送的消息
     *
     * @param msg
     */
    public void handleMessages(Message msg) {
        // Subclasses that send messages override this; the handler itself delivers here.
    }


    /**
     * 处理自己的msg
     *
     * @param what
     * @param arg1
     * @param arg2
     * @param o
     */
    protected void sendHandlerMessage(int what, int arg1, int arg2, Object o) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            // A null payload is replaced by an empty string, so handleMessages never receives a
            // null msg.obj from this path.
            msg.obj = (o == null ? "" : o);
            handler.sendMessage(msg);
        }
    }

    /**
     * Static with a weak reference, so a queued message does not keep a finished activity
     * reachable; if the activity is already collected, the message is dropped.
     */
    private static class InternalHandler extends Handler {
        private WeakReference<BaseActivity> weakRefActivity;

        public InternalHandler(BaseActivity activity) {
            weakRefActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = weakRefActivity.get();
            if (activity != null) {
                int what = msg.what;
                activity.handleMessages(msg);
            }
        }

    }

    /**
     * 请求权限的方法  不需要自定义处理权限失败及 权限跳转监听
     *
     * @param miaoPermissionBeans 权限列表
     * @param custiomListener       true 发生权限失败或成功的话，auto回调permissionCustomRationale(int requestCode)
     *                              false permissionDenied(int requestCode)
     */
    public void requesetPermissions(ArrayList<MiaoPermissionBean> miaoPermissionBeans, boolean custiomListener) {

        if (miaoPermissionBeans != null) {
            // The request listener is always this activity; the custom rationale listener is this
            // activity only when custiomListener is true, otherwise null.
            MiaoPermissionsManager.requestPermissions(BaseActivity.this, miaoPermissionBeans, this, custiomListener ? this : null);
        }
    }

    /**
     * 请求权限的方法  需要自定义处理权限失败及 权限跳转监听
     *
     * @param miaoPermissionBeans 权限列表
     * @param custiomListener       true 发生权限失败或成功的话，auto回调permissionCustomRationale(int requestCode)
     *                              false permissionDenied(int requestCode)
     * @param pageListener          true 需要跳转页面  pageIntent(int resultCode,Intent intent)
     */
    public void requesetPermissions(ArrayList<MiaoPermissionBean> miaoPermissionBeans, boolean custiomListener, boolean pageListener) {

        if (miaoPermissionBeans != null) {
            // Same as the two-argument form, plus this activity as page listener only when
            // pageListener is true.
            MiaoPermissionsManager.requestPermissions(BaseActivity.this, miaoPermissionBeans, this, custiomListener ? this : null, pageListener ? this : null);
        }
    }

    /**
     * 权限被拒绝时的回调方法
     */
    @Override
    public void permissionDenied(int requestCode) {

        // The default callbacks only log at error level; subclasses override them to act on the
        // request code.
        Log.e(TAG, "permissionDenied: " + requestCode);
    }

    /**
     * 权限同意时的回调方法
     */
    @Override
    public void permissionGranted(int requestCode) {

        Log.e(TAG, "permissionGranted: " + requestCode);
    }

    /**
     * 权限拒绝并且不再提醒时的回调方法
     */
    @Override
    public void permissionRationale(int requestCode) {

        Log.e(TAG, "permissionRationale: " + requestCode);
    }

    /**
     * 自定义处理权限结果的回调方法
     */
    @Override
    public void permissionCustomRationale(int requestCode) {

        Log.e(TAG, "permissionCustomRationale: " + requestCode);
    }

    /**
     * 权限跳转页面的回调方法
     */
    @Override
    public void pageIntent(int requestCode, Intent intent) {
        Log.e(TAG, "pageIntent: " + requestCode);
    }

    public abstract int getContentViewName();

    public void onNoDoubleClick(View v) {
        v.getId();
    }
    protected void noNetErrViewOnClick() {
    }

    protected void noDataErrViewOnClick() {
    }

}
