/*
 * Hosts a web page screen on top of BaseH5Activity and lets that page drive native UI.
 * requestWindowFeature reads the intent extras and URL flags first, so orientation, fullscreen and
 * title choices already exist when initView lays out the title bar and loads the URL. The page
 * then calls the H5Interface methods: show rebuilds the title bar, while showAlert, showPicker and
 * showRuleOnClick open dialogs on the UI thread and answer by loading javascript: URLs into the
 * WebView. Image upload is a chain: uploadImage picks gallery or camera, onActivityResult may
 * route through a system crop, and getImageToView re-encodes and uploads on a worker thread,
 * posting the result to mHandler.
 */
package cn.priravex.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.dialog.CommonExhibitionDialog;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.custom.dialog.selectdialog.StringPickerDialog;
import cn.priravex.dataswap.common.Constant;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.oss.UploadRequest;
import cn.priravex.ui.CustomCameraActivity;
import cn.priravex.utils.CommonFileUtil;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.CommonPackageUtil;
import cn.priravex.webview.utils.H5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.priravex.router.RouterConstants;

/**
 * Registers the screen with ARouter under the H5 route path, so other modules can open it by path
 * instead of by class.
 */
@Route(path = RouterConstants.ROUTER_PATH_H5)
public class H5Activity extends BaseH5Activity {

    /**
     * Holds the goback value passed by the last show() call and starts at 1.
     */
    private int goback = 1;
    /**
     * Once true, page-supplied titles no longer replace titleText. It is set when the intent
     * carries a non-empty title, or when setTitleText is called with forceSet true.
     */
    private boolean forceTitle = false;
    /**
     * Read from the "forceBack" extra in initView. When it is true, back finishes the screen
     * instead of walking WebView history, except on the two risk-assessment URLs.
     */
    private boolean forceBack = false;
    /**
     * Set when the URL contains landscape=1 or fullscreen=1. initView then stretches the content
     * under a transparent title bar.
     */
    private boolean isFullscreen;
    /**
     * Defaults to true when the extra is absent, which clears the padding of rl_h5_root.
     */
    private boolean noPadding;

    private RelativeLayout rl_h5_root;
    private TextView closeView;
    /**
     * Only set on the portrait path, so a landscape URL ignores darkTitleStyle=1.
     */
    private boolean darkTitleStyle;
    private Dialog backDialog;
    /**
     * Holds needCrop from the last uploadImage call. A value of 1 sends picked or captured images
     * through startPhotoZoom, and any other value uploads them directly.
     */
    private int uploadImageNeedCrop = 0;
    /**
     * drawableId, content and mAlertTitle are written by showAlert on the calling thread and read
     * later by the dialog it posts to the UI thread.
     */
    private int drawableId = 0;
    private String content = "您是否确认删除该地址";
    private String mAlertTitle = null;


    private boolean setTitleText(String text, boolean forceSet) {
        boolean result = false;
        if (!forceTitle && !TextUtils.isEmpty(text)) {
            if (!text.contains("http") && !text.contains("web")) {
                result = true;
                titleText = text;
                forceTitle = forceSet;
            }
        }
        return result;
    }

    /**
     * Runs before initView and reads the launch parameters that initView and the first page load
     * depend on.
     */
    @Override
    public void requestWindowFeature() {
        super.requestWindowFeature();
        titleText = getIntent().getStringExtra("title");
        // A title from the intent locks the title, so onTitleCallback later skips page titles.
        if(!TextUtils.isEmpty(titleText))
            forceTitle = true;
        // flag falls back to 2 when the extra is missing.
        flag = getIntent().getIntExtra("flag", 2);
        // The boolean "refresh" extra is stored as the int 1 or 0 in the inherited appearRefresh
        // field.
        appearRefresh = getIntent().getBooleanExtra("refresh", false) ? 1 : 0;
        url = getIntent().getStringExtra("url");
        noPadding = getIntent().getBooleanExtra("noPadding", true);
        // Cookies are synced for the URL here, before initView loads it.
        H5Utils.synCookies(this, url);
        if (!TextUtils.isEmpty(url)) {
            // Flags are matched as substrings anywhere in the URL. For example,
            // ".../a?landscape=1" forces landscape, sets the window fullscreen flag and
            // isFullscreen, and skips the fullscreen=1 and darkTitleStyle=1 checks.
            if (url.contains("landscape=1")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                isFullscreen = true;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // fullscreen=1 keeps portrait but sets statusBarTheme to 1 alongside isFullscreen.
                if (url.contains("fullscreen=1")) {
                    isFullscreen = true;
                    statusBarTheme = 1;
                }
                if (url.contains("darkTitleStyle=1")) {
                    darkTitleStyle = true;
                }
            }
        }
    }

    /**
     * Builds the screen in a fixed order: fullscreen layout, then dark style, padding,
     * initWebView, the network check and finally the URL load. initWebView has to run before
     * webView is touched below.
     */
    @Override
    public void initView() {
        super.initView();
        titleBarView.addCenterAction(titleAction);
        titleBarView.setDividerHeight(0);

        rl_h5_root = (RelativeLayout) findViewById(R.id.rl_h5_root);
        if (isFullscreen) {
            // Per the existing comment, 97 marks the fullscreen state, and onTitleCallback checks
            // flag == 97 to recolor the title.
            flag = 97;// 全屏状态
            View rl_content_parent = getViewById(R.id.lib_base_rl_content_parent);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Giving BELOW an anchor of 0 drops the rule that placed the content under the title
            // bar, so the page fills the screen behind the transparent bar.
            lp.addRule(RelativeLayout.BELOW, 0);
            rl_content_parent.setLayoutParams(lp);
            tooltipTitleBar(true);
            titleBarView.setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) titleBarView.getLeftViewAt(0)).setImageResource(R.drawable.base_back_white);
            titleBarView.setDividerHeight(0);// 分割线不显示
        }

        // Runs after the fullscreen block, so its black back arrow replaces the white one set
        // there.
        if (darkTitleStyle) {
            TextView tv_title = (TextView) titleBarView.getCenterViewAt(0);
            if (tv_title != null) {
                tv_title.setTextColor(getResources().getColor(R.color.webview_535353));
            }
            ((ImageView) titleBarView.getLeftViewAt(0)).setImageResource(R.drawable.base_back_black);
        }

        if (noPadding) {
            rl_h5_root.setPadding(0, 0, 0, 0);
        }
        // Only webViewGoBack reads this value.
        forceBack = getIntent().getBooleanExtra("forceBack", false);
        initWebView();

        // When offline, the WebView is hidden and the no-network view is shown, yet the URL is
        // still loaded below.
        if (!CommonNetUtil.checkNetStatus(this)) {
            webView.setVisibility(View.GONE);
            showNoNetErrView();
            if (isFullscreen) {
                if (darkTitleStyle) {
                    ((ImageView) titleBarView.getLeftViewAt(0)).setImageResource(R.drawable.base_back_black);
                } else {
                    ((ImageView) titleBarView.getLeftViewAt(0)).setImageResource(R.drawable.base_back_black);
                }
            }
        } else {
            webView.setVisibility(View.VISIBLE);
        }

        loadUrlForWebView(url);

        AutoUtils.setSize(this, false, 750, 1334);
        View tempFixedTitlesGroup = findViewById(R.id.activity_h5_fix_titles);
        // The RadioGroup is optional in the layout. When present it starts hidden and is pushed
        // down by the status bar height.
        if (tempFixedTitlesGroup != null
                && tempFixedTitlesGroup instanceof RadioGroup) {
            mFixedTitlesGroup = (RadioGroup) tempFixedTitlesGroup;
            mFixedTitlesGroup.setVisibility(View.GONE);
            mFixedTitlesGroup.setPadding(0, getStatusHeight(getApplicationContext()), 0, 0);
            AutoUtils.auto(mFixedTitlesGroup);
        }

    }


    @Override
    public int getContentViewName() {
        return R.layout.activity_h5;
    }

    /**
     * Called from the page to show rule HTML. The Runnable creates a CommonExhibitionDialog whose
     * embedded WebView renders the rule string directly, with JavaScript, storage and a JsToJava
     * bridge named JavaScriptInterface enabled. The work is posted with runOnUiThread because
     * views and dialogs must be created on the main thread.
     */
    @Override
    public void showRuleOnClick(final String title, final String rule) {

        CommonLog.d(TAG, "canShowRule is called");
        runOnUiThread(new Runnable() {
            public void run() {
                final CommonExhibitionDialog dialog = new CommonExhibitionDialog.Builder(H5Activity.this, title).create();
                final WebView web = (WebView) dialog.findViewById(R.id.web_exhibition_dialog);
                web.setVisibility(View.VISIBLE);

                String mimeType = "text/html; charset=UTF-8";

                web.getSettings().setDefaultTextEncodingName("UTF-8");
                //设置支持使用js
                web.getSettings().setJavaScriptEnabled(true);
                //设置缓存
                web.getSettings().setAppCacheMaxSize(1024*1024*8);
                String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
                web.getSettings().setAppCachePath(appCachePath);
                web.getSettings().setAllowFileAccess(true);
                web.getSettings().setAppCacheEnabled(true);
                web.getSettings().setDomStorageEnabled(true);
                web.getSettings().setDatabaseEnabled(true);
                web.addJavascriptInterface(new JsToJava(), "JavaScriptInterface");


                String newData = rule;
                // The encoding argument is null, and the charset travels in mimeType instead.
                web.loadData(newData, mimeType, null);
                dialog.show();
            }
        });

    }

    /**
     * Lets the page reconfigure the native title bar. The method stores goback and appearRefresh,
     * stretches the content for pattern 23, passes the title through setTitleText without forcing
     * it, applies the layer type, then rebuilds all title actions inside a single UI-thread
     * Runnable.
     */
    @Override
    public void show(final int appearRefresh, final int pattern, final String title,
                     String callNum,
                     int praiseNum, int isPraised,
                     int canShare, String id, final int goback, final String jumpUrl, final int hardwareAccelerated) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                H5Activity.this.goback = goback;
                H5Activity.this.appearRefresh = appearRefresh;
                if (pattern == 23) {
                    View rl_content_parent = getViewById(R.id.lib_base_rl_content_parent);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    lp.addRule(RelativeLayout.BELOW, 0);
                    rl_content_parent.setLayoutParams(lp);
                }
                if (!TextUtils.isEmpty(title)) {
                    setTitleText(title, false);
                }
                updateLayerType(hardwareAccelerated);
                initCommonAction();
                // Clearing the actions first keeps repeated show() calls from stacking buttons.
                // Pattern 0 hides the bar, patterns 1, 2, 3 and 2000 add back and title, and any
                // other pattern leaves the bar empty.
                titleBarView.removeAllActions();
                // Saving the pattern in flag lets later checks see it, such as the 97 test in
                // onTitleCallback and the 11 test in showCloseViewCallback.
                flag = pattern;
                // 配置 activity titlebar
                switch (pattern) {
                    case 0:// 全屏
                        titleBarView.setVisibility(View.GONE);
                        break;
                    case 1: // 返回
                        titleBarView.addLeftAction(backAction);
                        titleBarView.addCenterAction(titleAction);
                        break;
                    case 2: // 返回
                        titleBarView.addLeftAction(backAction);
                        titleBarView.addCenterAction(titleAction);
                        String tempUrl = null;
                        if (webView != null) {
                            tempUrl = webView.getUrl();
                        }
                        // Only a current URL ending exactly in this path gets a white back arrow
                        // and an empty title.
                        if (!TextUtils.isEmpty(tempUrl) && tempUrl.endsWith("loveApartment/award.html?fullscreen=1")) {
                            ((ImageView) titleBarView.getLeftViewAt(0))
                                    .setImageResource(R.drawable.base_back_white);
                            setHeaderTitleName("");
                        }
                        break;
                    case 3: // 返回
                        titleBarView.addLeftAction(backAction);
                        titleBarView.addCenterAction(titleAction);
                        break;

                    case 2000:// 申请入住问号按钮
                        titleBarView.addLeftAction(backAction);
                        titleBarView.addCenterAction(titleAction);
                        // Opens a new H5Activity with only the "url" extra, so the other extras
                        // take their defaults, for example flag 2 and no forced title.
                        MTitleBarView.ImageAction rightImg = new MTitleBarView.ImageAction(R.drawable.h5_img_wenhao) {
                            @Override
                            public void performAction(View view) {
                                Intent intent = new Intent(H5Activity.this, H5Activity.class);
                                intent.putExtra("url", jumpUrl);
                                startActivity(intent);
                            }
                        };
                        titleBarView.addRightAction(rightImg);

                        break;
                }
                // A close button is added only when the WebView has a page to go back to and the
                // left slot at index 1 is still empty.
                if (webView != null && webView.canGoBackOrForward(-1)) {
                    if (titleBarView.getLeftViewAt(1) == null) {
                        closeView = (TextView) titleBarView.addLeftAction(closeAction);
                    } else {
                        closeView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Parses content as a JSON array, taking each element through optString. For example,
     * ["A","B"] lists A and B with index 0 preselected. On a parse error the list keeps whatever
     * was added before the failure, and the dialog still opens.
     */
    @Override
    public void showPicker(final String content) {
        CommonLog.d(TAG, "showPicker is called");
        runOnUiThread(new Runnable() {
            public void run() {

                ArrayList<String> picker_list = new ArrayList<String>();


                try {
                    JSONArray jarray = new JSONArray(content);
                    for (int i = 0; i < jarray.length(); i++) {
                        picker_list.add(jarray.optString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StringPickerDialog.Builder builder = new StringPickerDialog.Builder(H5Activity.this);

                StringPickerDialog dialog = builder.setData(picker_list)
                        .setSelection(0)
                        .setOnDataSelectedListener(
                                new StringPickerDialog.OnDataSelectedListener() {
                                    public void onDataSelected(String itemValue) {

                                        CommonLog.d(TAG, "select data = " + itemValue);
                                        // JSONObject.quote wraps and escapes the choice as a JS
                                        // string literal, so picking B loads
                                        // javascript:selectContent("B").
                                        loadUrlForWebView(String.format("javascript:selectContent(%s)", JSONObject.quote(itemValue)));
                                        CommonLog.d(TAG, "loadUrl = " + String.format("javascript:selectContent(\"%s\")", itemValue));
                                    }
                                }).create();
                dialog.show();

            }
        });
    }

    @Override
    public void pay(String pay_type, String pay_params, double pay_money, String succ_url, String fail_url, String order_sn) {
        CommonLog.d(TAG, "pay succ_url = " + succ_url + "，，，，，pay fail_url = " + fail_url);
    }

    /**
     * Fills in defaults before showing a confirm dialog: an empty message uses the default address
     * prompt, empty button texts use the default confirm and cancel labels, and an empty title
     * shows none. Pattern 1 adds the address icon; any other pattern shows no icon.
     */
    @Override
    public void showAlert(String title, String message, int pattern,
                          String confirmString, String cancelString, String callback) {
        if (!TextUtils.isEmpty(message)) {
            content = message;
        } else {
            content = "您是否确认删除该地址";
        }
        mAlertTitle = TextUtils.isEmpty(title) ? null : title;
        if (TextUtils.isEmpty(confirmString)) {
            confirmString = "确定";
        }
        if (TextUtils.isEmpty(cancelString)) {
            cancelString = "取消";
        }
        drawableId = (1 == pattern) ? R.drawable.h5_address_icon : 0;
        // These finals let the anonymous listeners capture the defaulted button texts.
        final String finalConfirmString = confirmString;
        final String finalCancelString = cancelString;
        runOnUiThread(new Runnable() {
            public void run() {
                new CommonMsgDialog.Builder(H5Activity.this, mAlertTitle, content, null)
                        .setDialogIcon(drawableId)
                        .setPositiveButton(finalConfirmString, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirm calls the named page function with no arguments, for
                                // example "onOk" gives javascript:onOk(). Without a callback it
                                // calls confirmAlert(). Cancel only dismisses the dialog.
                                if (!TextUtils.isEmpty(callback)) {
                                    loadUrlForWebView("javascript:" + callback + "()");
                                } else {
                                    loadUrlForWebView("javascript:confirmAlert()");
                                }
                            }
                        })
                        .setNegativeButton(finalCancelString, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

            }
        });
    }

    /**
     * Shows the optional message as a toast, then finishes without consulting WebView history.
     */
    @Override
    public void back(String content) {
        if (!TextUtils.isEmpty(content)) {
            MToast.showToast(content);
        }
        finish();
    }

    @Override
    public void previewImage(String data) {

    }

    /**
     * The callback name is kept in the shared tempCallBack field before the scan route is
     * launched.
     */
    @Override
    public void qrcodeScan(final String callback) {
        tempCallBack = callback;
        ModuleJumpUtil_New.toJump(this, "mjk://scanCode");
    }

    @Override
    public void performanceParams(String s) {

    }


    /**
     * Sends the hardware back key through backClick, so it behaves like the title bar arrow.
     * Returning true consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides what back means, in this order: no WebView or URL finishes; a create-risk-assessment
     * page asks for confirmation; a risk-assessment detail page finishes; forceBack finishes;
     * otherwise the WebView goes back in history or the screen finishes. processHistory is not
     * read here.
     */
    @Override
    protected void webViewGoBack(boolean processHistory) {
        if(webView==null ||TextUtils.isEmpty(webView.getUrl()) ){
            finish();
            return ;
        }
        // These URL prefix checks run before forceBack, so the confirmation still appears when
        // forceBack is set.
        if (webView.getUrl().startsWith(H5Urls.CreateRiskAssess)) {
            showBackDialog();
        } else if (webView.getUrl().startsWith(H5Urls.RiskAssessDetail)) {
            finish();
        } else {
            if (forceBack) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Asks before leaving the risk-assessment form. Confirm finishes the screen and cancel keeps
     * it open.
     */
    private void showBackDialog() {
        backDialog = new Dialog(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要退出吗？").setMessage("退出此页面答题将会清空").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                backDialog.dismiss();
                H5Activity.this.finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                backDialog.dismiss();
            }
        });
        // backDialog is reassigned to the built AlertDialog, and that is the instance both
        // listeners dismiss when clicked.
        backDialog = builder.create();
        backDialog.show();
    }

    @Override
    public void backClick(View view) {
        webViewGoBack(true);
    }


    /**
     * Receives the page's own title. It is ignored while forceTitle is set or when the center view
     * is not a TextView, and setTitleText filters out URL-like text. In the fullscreen state (flag
     * 97), colors are reapplied after each update: dark style gives a grey title and black arrow,
     * otherwise the title turns white over the page.
     */
    @Override
    public void onTitleCallback(String s) {


        if(forceTitle){
            return;
        }
        if (titleBarView.getCenterViewAt(0) instanceof TextView) {
            titleText = s;
            if (setTitleText(titleText, false)) {
                setHeaderTitleName(titleText);
            }
            if (flag == 97) {
                if (darkTitleStyle) {
                    TextView tv_title = (TextView) titleBarView.getCenterViewAt(0);
                    if (tv_title != null) {
                        tv_title.setTextColor(getResources().getColor(R.color.webview_535353));
                    }
                    ((ImageView) titleBarView.getLeftViewAt(0)).setImageResource(R.drawable.base_back_black);
                } else {
                    ((TextView) titleBarView.getCenterViewAt(0)).setTextColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    public void showCloseViewCallback(boolean show) {
        // The close button is added only when show is true, the second left slot is empty, and
        // flag is not 11.
        if (show && titleBarView.getLeftViewAt(1) == null && flag != 11)
            titleBarView.addLeftAction(closeAction);
    }

    @Override
    public void insuranceStateChangeCallback(int type) {

    }


    /**
     * file holds the re-encoded upload copy, items holds the chooser labels, and webviewCropUri is
     * the crop output that the REQ_CROP branch reads back.
     */
    private File file;
    private String[] items;
    public Uri webviewCropUri;

    /**
     * Opens a source chooser: index 0 starts the gallery picker with REQ_IMAGE, and index 1 starts
     * CustomCameraActivity with REQ_CAMERA, but only if it resolves. Failures are printed and
     * swallowed, leaving the dialog dismissed.
     */
    @Override
    public void uploadImage(int needCrop) {

        uploadImageNeedCrop = needCrop;
        items = new String[]{"媒体库", "照相机"};
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.mediaDialog))
                .setTitle("上传图片")
                .setCancelable(true)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // 选择媒体库
                                try {
                                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(i, Constant.REQ_IMAGE);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                // 照相机获得图片
                                try {
                                    Intent cameraIntent = new Intent(H5Activity.this, CustomCameraActivity.class);
                                    if (CommonPackageUtil.checkActivityExist(H5Activity.this, cameraIntent)) {
                                        startActivityForResult(cameraIntent, Constant.REQ_CAMERA);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Using a fixed name means each upload overwrites the previous copy in the cache directory.
     */
    static final private String IMAGE_FILE_NAME = "uploadTopicImage.jpg";

    /**
     * 裁剪
     *
     * @param data
     */
    private void startPhotoZoom(Uri data) {
        try {
            webviewCropUri = null;

            Intent intent = new Intent("com.android.camera.action.CROP"); // 打开系统自带的裁剪图片的intent
            intent.setDataAndType(data, "image/*");
            intent.putExtra("crop", "true"); // 同意裁剪
            intent.putExtra("aspectX", 1); // 裁剪框比例
            intent.putExtra("aspectY", 1);
            String path = getApplicationContext().getExternalCacheDir() + "/webview/";
            String imgName = "crop_small.jpg";
            webviewCropUri = Uri.parse("file://" + path + imgName);
            File file = new File(path);
            // The directory is created before launching the crop so the crop activity can write
            // its output there.
            if (!file.exists()) {
                file.mkdirs();
            }
            intent.putExtra("output", webviewCropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, Constant.REQ_CROP);


        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param path
     */
    private void getImageToView(final String path) {

        if (path != null) {
            Bitmap photo = BitmapFactory.decodeFile(path);
            file = new File(getCacheDir(), IMAGE_FILE_NAME);
            if (photo != null) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    fos.write(byteArrayOutputStream.toByteArray());
                    fos.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The toast appears whether or not decoding succeeded.
            MToast.showToast("正在上传");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = null;
                    // 上传图片
                    UploadRequest uploadRequest = new UploadRequest(context,
                            CommonCookieUtil.makeHeader(0L),
                            AppConfig.UPLOAD_BUKET,
                            AppConfig.UPLOAD_URL_PATH,
                            AppConfig.GET_OSS_UPLOAD_INFO);
                    result = uploadRequest.putObjectFromLocalFile(photo != null ? file.getPath() : path);

                    // Message.obtain takes a message from the shared pool instead of allocating a
                    // new one.
                    Message msg = Message.obtain();
                    msg.obj = result;
                    msg.what = MSG_UPLOAD_IMAGE;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }



    /**
     * Handles every result except RESULT_CANCELED, then always passes it to super so the base
     * class sees its own request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case Constant.REQ_IMAGE:
                    if (null != data) {
                        Uri originalUri = data.getData();
                        // Cropping happens only when needCrop was 1 and an SD card is present;
                        // otherwise the gallery URI is resolved to a file path and uploaded.
                        if (uploadImageNeedCrop == 1 && CommonFileUtil.hasSdcard()) {
                            startPhotoZoom(originalUri);
                        } else {
                            String thePath = getImageAbsolutePath(this, originalUri);
                            CommonLog.d(TAG, "thePath = " + thePath);
                            MToast.showToast("正在上传");
                            getImageToView(thePath);
                        }
                    }
                    break;
                case Constant.REQ_CAMERA:
                    // 打开相机
                    String pathSavePhoto = data.getStringExtra("pathSavePhoto");
                    if (uploadImageNeedCrop == 1 && CommonFileUtil.hasSdcard()) {
                        startPhotoZoom(Uri.fromFile(new File(pathSavePhoto)));
                    } else {
                        if (CommonFileUtil.hasSdcard()) {
                            getImageToView(pathSavePhoto);
                        } else {
                            MToast.showToast("未找到存储卡，无法存储照片！");
                        }
                    }
                    break;
                // The crop result intent is ignored, and the file at webviewCropUri is read
                // instead.
                case Constant.REQ_CROP: {
                    if (null != webviewCropUri) {
                        final String thePath = getImageAbsolutePath(this, webviewCropUri);
                        getImageToView(thePath);
                    }

                }
                break;
                case H5Utils.SHOW_HE_LOCATION_REQUEST_CODE:
                    // Only resultCode 1 is handled. For example, tempCallBack "setCity" and city
                    // "Hangzhou" load javascript:setCity("Hangzhou").
                    if (resultCode == 1) {
                        String tempJs = String.format("javascript:%s(\"%s\")", tempCallBack, data.getStringExtra("locationCity"));
                        CommonLog.d(TAG, tempJs);
                        loadUrlForWebView(tempJs);
                    }
                    break;


            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

}
