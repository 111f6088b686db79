/*
 * Base screen built on IBaseActivity that adds a transparent, edge-to-edge status bar, a header
 * with a title bar, a loading dialog and permission requests. In onCreate the window flags are set
 * before the superclass runs, and modifyStatusBar then picks the icon colour from statusBarTheme
 * or from the inherited statusBarIsColor and statusBarColor pair. setBaseContentView sizes the
 * status bar strip and inflates the header. When tooltipTitleBar is set, it lets the content fill
 * the whole parent under the header. The status bar setters keep statusBarColor and
 * statusBarIsColor in step. Permission requests go through MiaoPermissionsManager, and the
 * callbacks here only log.
 */
package cn.priravex.custom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseactivity.IBaseActivity;
import cn.priravex.baseactivity.core.UIUtils;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.permission.MiaoPermissionBean;
import cn.priravex.permission.MiaoPermissionCustomRationaleListener;
import cn.priravex.permission.MiaoPermissionPageListener;
import cn.priravex.permission.MiaoPermissionRequestListener;
import cn.priravex.permission.MiaoPermissionsManager;
import cn.priravex.utils.CommonLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 基础界面
 */
public abstract class MiaoActivity extends IBaseActivity implements MiaoPermissionRequestListener, MiaoPermissionCustomRationaleListener, MiaoPermissionPageListener {

    /**
     * 头部 layout ID
     */
    private final int DEFAULT_HEADER_VIEW_NAME = R.layout.lib_base_view_header;


    /**
     * 无网络或者网络出错布局文件
     */
    private final int DEFAULT_NO_NET_ERR_VIEW_NAME = R.layout.lib_base_view_no_net_err;


    /**
     * 进度条 layout ID
     */
    private final int DEFAULT_PROGRESSBAR_VIEW_NAME = R.layout.lib_base_view_progressbar;

    /**
     * 无数据请求
     */
    private final int DEFAULT_NO_DATA_ERR_VIEW_NAME = R.layout.lib_base_view_no_data_err;


    /**
     * 标题栏
     */
    protected MTitleBarView titleBarView;

    /**
     * 加载进度条
     */
    private MLoading loadingProgressView;

    /**
     * 外部容器 用于设置标题栏是否透明
     */
    private RelativeLayout rl_content_parent;

    /**
     * 透明标题栏（标题栏在视频的上面）
     */
    protected boolean tooltipTitleBar = false;

    /**
     * 是否开启了状态栏而第(true) 默认true
     */
    protected boolean openStatasBar = true;

    /**
     * 是否全屏 默认都是 true 不占用底部的软件区域
     */
    protected boolean setFullScreen = true;

    /**
     * 0-自动 1-白色 2-黑色
     */
    public int statusBarTheme = 0;

    /**
     * 推荐：不单独设置 个别页面根据业务来进行设置 默认的值为：类名
     */
    public String statistisTag = getClass().getName();

    /**
     * 权限集合
     */
    protected ArrayList<MiaoPermissionBean> miaoPermissionBeans = new ArrayList<MiaoPermissionBean>();

    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses choose the overlaying title bar by overriding isTooltipTitleBar, and whatever
        // the field held before is replaced here.
        tooltipTitleBar = isTooltipTitleBar();

        // 如果开启了状态栏
        if (openStatasBar) {
            // Window flags are applied before super.onCreate, so they are in place before the
            // superclass's creation steps run; with openStatasBar false the window keeps its theme
            // defaults.
            openImmerseStatasBarMode(this);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and reads statusBarTheme, statusBarColor and statusBarIsColor
        // as they stand at this moment; changes made later only take effect if modifyStatusBar is
        // called again.
        modifyStatusBar();
    }


    @Override
    public void onCreateAft() {
        super.onCreateAft();
    }


    /**
     * 修改状态栏的颜色和字体
     */
    public void modifyStatusBar() {
        // Below API 23 nothing is changed, since the light-status-bar flag exists only from that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                // LAYOUT_STABLE is the base value in this branch, and the other flags are OR-ed
                // onto it.
                int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                // 根据背景颜色自动识别用什么颜色的 字体 和 图标
                boolean isDarkMode = false;
                // statusBarTheme 0 derives the icons from the background colour and 1 forces dark
                // icons. Any other value, including 2, leaves the light-status-bar flag off, so
                // the icons stay light.
                if (statusBarTheme == 0) {
                    // Only a plain colour background can be measured; after an image, a custom
                    // view, a hidden strip or an overlay title bar this flag is false and the
                    // icons stay light.
                    if (statusBarIsColor) {
                        int r = Color.red(statusBarColor);
                        int g = Color.green(statusBarColor);
                        int b = Color.blue(statusBarColor);
                        // Weighted grey level, with a coefficient sum of 1.0. White
                        // (255,255,255) gives about 255, which passes 192 and requests dark
                        // icons. Mid grey (128,128,128) gives about 128, so the icons stay
                        // light.
                        double grayLevel = r * 0.299 + g * 0.587 + b * 0.114;
                        // Yellow (255,255,0) gives 76.2 + 149.7 = 225.9, so it gets dark icons;
                        // pure red (255,0,0) gives 76.2 and keeps light ones.
                        if (grayLevel >= 192) {
                            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            isDarkMode = true;
                        }
                    }
                } else if (statusBarTheme == 1) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    isDarkMode = true;
                }

                // 设置状态栏占满布局
                if (setFullScreen) {
                    // Lets content be laid out under the status bar; the strip sized in
                    // setStatusBar then keeps the header from starting beneath the bar.
                    vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }

                // 华米手机的 把字体颜色改变
                setMiStatusBarDarkMode(isDarkMode, MiaoActivity.this);

                // Replaces any earlier system UI visibility flags with the combined value rather
                // than adding to them.
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    public static void setMiStatusBarDarkMode(boolean darkmode, Activity activity) {
    }

    /**
     * 设置Flyme：状态栏字体颜色
     *
     * @param dark
     *
     */
    public static void FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Sets or clears a vendor-specific dark-icon bit on the window attributes through
        // reflection; a null window does nothing.
        if (window != null) {
            // Where these fields do not exist, getDeclaredField throws and the empty catch ignores
            // it, so the call then has no effect.
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null receiver, while the flags are
                // read from this window's own attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // OR sets the bit and AND with its complement clears it, leaving every other
                    // bit of the flags unchanged.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed attributes only reach the window once they are set back on it.
                window.setAttributes(lp);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 开启 状态栏透明模式
     *
     * @param activity
     */
    public void openImmerseStatasBarMode(Activity activity) {
        // From API 19 the status bar is made translucent. From API 23 that flag is swapped for
        // drawing the bar background in a transparent colour, so on newer devices both branches
        // run and the second one decides the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 初始化透明标题栏（标题栏在视频上面）
     *
     * @return
     */
    protected boolean isTooltipTitleBar() {
        // Default is no overlay; subclasses return true to lay content under the header.
        return false;
    }

    /**
     * 设置状态栏的 宽高还有颜色
     */
    private void setStatusBar() {
        LinearLayout lib_base_ll_status_bar = (LinearLayout) getViewById(R.id.lib_base_ll_status_bar);
        // Below API 19 the status bar cannot be made translucent, so the strip is hidden and
        // colour-based icon detection is turned off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // 如果 4.4 以下
            statusBarIsColor = false;
            lib_base_ll_status_bar.setVisibility(View.GONE);
        } else {
            // The strip is sized to the system status bar, so the content below it starts where
            // the real bar ends.
            int height = getStatusHeight(MiaoActivity.this);
            lib_base_ll_status_bar.getLayoutParams().height = height;    //设置当前控件布局的高度
            lib_base_ll_status_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置状态栏是否显示
     *
     * @param status
     */
    public void setStatusBarVisibility(int status) {
        LinearLayout ll_lib_base_status_bar = (LinearLayout) getViewById(R.id.lib_base_ll_status_bar);
        if (null != ll_lib_base_status_bar) {
            // Hiding the strip turns off colour-based icon detection; showing it again does not
            // turn it back on.
            if (status == View.GONE) {
                statusBarIsColor = false;
            }
            ll_lib_base_status_bar.setVisibility(status);
        }
    }

    /**
     * 修改状态栏的背景颜色
     *
     * @param color
     */
    public void setStatusBarBackgroundColor(int color) {
        LinearLayout ll_lib_base_status_bar = (LinearLayout) getViewById(R.id.lib_base_ll_status_bar);
        if (null != ll_lib_base_status_bar) {
            // Recorded so modifyStatusBar can compute icon brightness from it, while
            // statusBarIsColor is left as it is; without the strip nothing is recorded.
            statusBarColor = color;
            ll_lib_base_status_bar.setBackgroundColor(color);
        }
    }

    /**
     * 修改状态栏的背景图片
     *
     * @param resid
     */
    public void setStatusBarBackgroundrResource(int resid) {
        LinearLayout ll_lib_base_status_bar = (LinearLayout) getViewById(R.id.lib_base_ll_status_bar);
        if (null != ll_lib_base_status_bar) {
            try {
                // A colour resource gives a value for brightness detection; other resource types
                // make getColor throw, and the catch marks the background as not a plain colour.
                statusBarColor = getResources().getColor(resid);
            } catch (Throwable e) {
                statusBarIsColor = false;
            }

            // The resource is applied whether or not it resolved to a colour.
            ll_lib_base_status_bar.setBackgroundResource(resid);
        }
    }

    /**
     * 使用自定义View 替换 状态栏的view
     *
     * @param view
     */
    public void setStatusBarView(View view) {
        LinearLayout ll_lib_base_status_bar = (LinearLayout) getViewById(R.id.lib_base_ll_status_bar);
        if (null != ll_lib_base_status_bar) {
            // A custom view has no single colour, so detection is turned off; the view is added
            // after any children already in the strip.
            statusBarIsColor = false;
            ll_lib_base_status_bar.addView(view);
        }
    }


    public int getStatusHeight(Context context) {
        int statusHeight = 0;
        Resources resources = context.getResources();
        // The size comes from the platform's status_bar_height dimension; if that name is not
        // found the identifier is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusHeight = resources.getDimensionPixelSize(resourceId);
        CommonLog.d(TAG, "Status bar height:" + statusHeight);
        return statusHeight;
    }

    // ========================标题栏的布局

    /**
     * 构造函数
     */
    public MiaoActivity() {
        super();
    }

    /**
     * 最先加载该状态 把布局加载进来
     */
    @Override
    public void setBaseContentView() {
        // The superclass runs first, and the lookups below expect its views (status bar strip,
        // header container, content parent) to be present.
        super.setBaseContentView();


        setStatusBar();

        LinearLayout ll_header = (LinearLayout) getViewById(R.id.ll_base_header);
        // Clears the container so repeated calls do not stack header views.
        ll_header.removeAllViews();

        // A null result hides the container. Only the default header layout also wires
        // titleBarView and the back button, so with another layout titleBarView stays unset and
        // the title setters do nothing.
        headerView = UIUtils.inflate(context, getHeaderViewName(), ll_header);
        if (null != headerView) {
            ll_header.setVisibility(View.VISIBLE);
            if (R.layout.lib_base_view_header == getHeaderViewName()) {
                titleBarView = (MTitleBarView) UIUtils.getViewById(headerView, R.id.titleBarView_header);
                setBackButtonImageResource(R.drawable.base_back_black, backListener);
            }
        } else {
            ll_header.setVisibility(View.GONE);
        }
        // The reload button in the error view reports to this activity, where onNoDoubleClick
        // routes it by id.
        if (null != noNetErrView) {
            UIUtils.getViewById(noNetErrView, R.id.custom_reload).setOnClickListener(this);
        }


        // Must be looked up before tooltipTitleBar, which replaces this container's layout params.
        rl_content_parent = (RelativeLayout) getViewById(R.id.lib_base_rl_content_parent);
        tooltipTitleBar(tooltipTitleBar);
    }

    /**
     * 把标题栏透明化
     *
     * @param tooltipTitle
     */
    public void tooltipTitleBar(boolean tooltipTitle) {
        // Passing false only records the flag; it does not restore the status bar colour or the
        // content layout.
        tooltipTitleBar = tooltipTitle;
        if (tooltipTitle) {
            statusBarIsColor = false;
            // The transparent colour resolves, so statusBarColor becomes transparent while
            // statusBarIsColor, cleared just above, stays false.
            setStatusBarBackgroundrResource(android.R.color.transparent);
            // 透明化标题栏
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // 防止错乱
            layoutParams.addRule(RelativeLayout.BELOW, 0);

            // Fresh params with no BELOW rule make the content fill the parent and sit under the
            // header; any rules or margins set on it earlier are dropped.
            rl_content_parent.setLayoutParams(layoutParams);

        }
    }

    /**
     * 图标
     *
     * @param res
     */
    public void setBackButtonImageResource(int res) {
        // Left slot 0 is taken to be an ImageView, and only its image changes while its listener
        // is kept. An empty slot gets a new image wired to backListener. titleBarView must already
        // be set by the default header.
        if (titleBarView.getLeftViewAt(0) != null) {
            ((ImageView) titleBarView.getLeftViewAt(0)).setImageResource(res);
        } else {
            titleBarView.addLeftImg(res, backListener);
        }
    }

    /**
     * 图标
     *
     * @param res
     */
    public void setBackButtonImageResource(int res, View.OnClickListener onClickListener) {
        // Same as the single-argument version, but the given listener also replaces the one on a
        // reused view.
        if (titleBarView.getLeftViewAt(0) != null) {
            ImageView imageView = (ImageView) titleBarView.getLeftViewAt(0);
            imageView.setImageResource(res);
            imageView.setOnClickListener(onClickListener);
        } else {
            titleBarView.addLeftImg(res, onClickListener);
        }
    }


    /**
     * 设置 头部标题 （资源文件）
     *
     * @param titleNameid 资源 id
     */
    public void setHeaderTitleName(int titleNameid) {
        // A resource id of 0 is ignored and leaves the title as it is.
        if (titleNameid != 0) {
            setHeaderTitleName(context.getResources().getString(titleNameid));
        }
    }

    /**
     * 设置 头部标题 （资源文件）
     */
    public void setHeaderTitleName(int titleNameid, int color) {
        if (titleNameid != 0) {
            setHeaderTitleName(context.getResources().getString(titleNameid), color);
        }
    }

    /**
     * 设置 头部标题
     *
     * @param titleName
     */
    public void setHeaderTitleName(String titleName) {
        if (null != titleBarView) {
            // A TextView in centre slot 0 is reused; any other view there is removed first so
            // setTitleText can fill the slot.
            if (titleBarView.getCenterViewAt(0) != null && titleBarView.getCenterViewAt(0) instanceof TextView) {
                TextView textView = (TextView) titleBarView.getCenterViewAt(0);
                textView.setText(titleName);
            } else {
                if (titleBarView.getCenterViewAt(0) != null) {
                    titleBarView.removeCenterActionAt(0);
                }
                titleBarView.setTitleText(titleName);
            }
        }
    }

    /**
     * 设置 头部标题
     */
    public void setHeaderTitleName(String titleName, int color) {
        if (null != titleBarView) {
            // Same reuse rule as the single-argument version, also applying the text colour.
            if (titleBarView.getCenterViewAt(0) != null && titleBarView.getCenterViewAt(0) instanceof TextView) {
                TextView textView = (TextView) titleBarView.getCenterViewAt(0);
                textView.setText(titleName);
                textView.setTextColor(color);
            } else {
                if (titleBarView.getCenterViewAt(0) != null) {
                    titleBarView.removeCenterActionAt(0);
                }
                titleBarView.setTitleText(titleName, color);
            }

        }
    }

    /*-----------------------------------------------base---------------------------------------------------------------------------------*/


    /**
     * 获取 头部布局的 ID
     */
    @Override
    public int getHeaderViewName() {
        return DEFAULT_HEADER_VIEW_NAME;
    }

    /**
     * 获取 没网络或者没错数据 布局文件的 ID
     */
    @Override
    public int getNoNetErrViewName() {
        return DEFAULT_NO_NET_ERR_VIEW_NAME;
    }


    /**
     * 得到 进度条的布局文件 ID（过渡动画 -- 初始化网络数据的时候调用）
     * 请不要在这里面进行网络请求 或者耗时操作
     */
    @Override
    public int getProgressBarViewName() {
        return DEFAULT_PROGRESSBAR_VIEW_NAME;
    }

    /**
     * 得到 无数据布局文件的 ID
     */
    @Override
    public int getNoDataErrViewName() {
        return DEFAULT_NO_DATA_ERR_VIEW_NAME;
    }

    /**
     * 优先使用
     */
    protected void mainThreadShowProgressBarDialog() {
        // 消失 没有网络布局
        super.mainThreadShowProgressBarDialog();
        // Hides the inherited progress view first. The dialog itself is shown only when
        // hideProssView is 1, and it is created once and then reused.
        hideProgressBarView();
        // 显示加载动画
        if (hideProssView == 1) {
            if (loadingProgressView != null) {
                loadingProgressView.show();
            } else {
                loadingProgressView = new MLoading(this);
                loadingProgressView.show();
            }
        }
        // States 3, 4 and 5 hide the progress bar, and every path ends by setting the state to 2.
        if (hideProssView == 3 || hideProssView == 4 || hideProssView == 5) {
            mainThreadHideProgressBar();
        }
        hideProssView = 2;
    }


    /**
     * 隐藏加载对话框
     */
    protected void hideProgressBarDialog() {
        // 消失 没有网络布局
        super.hideProgressBarDialog();
        // State 4 is recorded before the dialog is cancelled; the dialog object is kept for the
        // next show.
        hideProssView = 4;
        if (loadingProgressView != null) {
            loadingProgressView.cancel();
        }
    }

    /**
     * 设置错误的时候的点击事件
     */
    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // Only the reload button is handled here; other ids get just the superclass handling.
        if (v.getId() == R.id.custom_reload) {
            noNetErrViewOnClick();
        }
    }

    /**
     * 关闭activity
     */
    public void closeClick(View view) {
        finish();
    }

    /**
     * 关闭activity
     */
    protected View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Delegates so subclasses can override backClick to change what the back button does.
            backClick(v);
        }
    };


    /**
     * 返回的点击事件
     *
     * @param view
     */
    public void backClick(View view) {
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();

        // Cancels the dialog when finishing, so it closes along with the screen.
        if (loadingProgressView != null) {
            loadingProgressView.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the dialog and the listener releases their references to this activity.
        if (loadingProgressView != null) {
            loadingProgressView.cancel();
            loadingProgressView = null;
        }

        backListener = null;
    }


    // =============================== 权限管理

    /**
     * 请求多个权限
     *
     * @param permissionBeans
     */
    public void requesetPermissions(ArrayList<MiaoPermissionBean> permissionBeans, boolean custiomListener) {
        // A null list is ignored. This activity is always the result listener, and the flag
        // decides whether it also gets custom rationale callbacks.
        if (permissionBeans != null) {
            MiaoPermissionsManager.requestPermissions(MiaoActivity.this, permissionBeans, this, custiomListener ? this : null);
        }
    }

    /**
     * 请求多个权限
     *
     * @param permissionBeans
     */
    public void requesetPermissions(ArrayList<MiaoPermissionBean> permissionBeans, boolean custiomListener, boolean pageListener) {
        // Same as the two-argument version, with a second flag for page callbacks.
        if (permissionBeans != null) {
            MiaoPermissionsManager.requestPermissions(MiaoActivity.this, permissionBeans, this, custiomListener ? this : null, pageListener ? this : null);
        }
    }

    /**
     * 授权成功
     *
     * @param requestCode
     */
    @Override
    public void permissionGranted(int requestCode) {
        // The permission callbacks only log; subclasses override them to react to a request code.
        CommonLog.e(TAG, "permissionGranted: " + requestCode);
    }

    /**
     * 授权错误
     *
     * @param requestCode
     */
    @Override
    public void permissionDenied(int requestCode) {
        CommonLog.e(TAG, "permissionDenied: " + requestCode);
    }

    /**
     * Rationale
     *
     * @param requestCode
     */
    @Override
    public void permissionRationale(int requestCode) {
        CommonLog.e(TAG, "permissionRationale: " + requestCode);
    }

    /**
     * 自定义的提示
     * * @param requestCode
     */
    @Override
    public void permissionCustomRationale(int requestCode) {
        CommonLog.e(TAG, "permissionCustomRationale: " + requestCode);
    }

    /**
     * 跳转页面
     *
     * @param requestCode
     */
    @Override
    public void pageIntent(int requestCode, Intent intent) {
        CommonLog.e(TAG, "pageIntent: " + requestCode);
    }

    /**
     * 获取授权结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The manager sees the results before the superclass handler runs.
        MiaoPermissionsManager.onRequestPermissionsResult(MiaoActivity.this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
