/*
 * Hosts a MiaoCommonWebView page and bridges it to Android features: the camera or gallery for web
 * file inputs, a code-scan result, dial requests and a floating view. init, called from onCreate,
 * reads styling options from the launch Intent and applies them to the title bar, buttons and
 * progress bar. A file request from the page stores its WebView callback in a field, then goes
 * through permission checks to a chooser whose result onActivityResult hands back. Scan results
 * and the SDK version reach page JavaScript through mHandler messages that handleMsg turns into
 * loadUrl calls.
 */
package com.brisavan.basewebview;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.brisavan.basewebview.utils.KeyBoardListener;
import com.brisavan.basewebview.utils.MiaoUtil;
import com.brisavan.basewebview.view.MiaoCommonWebView;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    /**
     * 标签
     */
    public final String TAG = getClass().getSimpleName();
    // SDK版本号
    public final String SDK_VERSION = "1001";
    // 启动码
    public final int START_CODE = 1001;
    // 扫码请求码
    public final int RESULT_CODE_SCAN_CODE = START_CODE;
    // 设置扫码结果
    public final int SET_SCAN_RESULT = 1002;
    // 设置SDKVersion
    public final int SET_SDK_VERSION = 1003;
    // 显示浮层
    public final int SHOW_FLOAT = 1004;
    // 隐藏浮层
    public final int HIDE_FLOAT = 1005;
    // 结束码
    public final int END_CODE = 1005;
    public final String PHONE_TAG = "tel:";//拨打电话
    public String url = "";
    public String opensecret = "";
    /**
     * Must be assigned before BaseActivity.onCreate runs, because init does nothing while this is
     * null.
     */
    public MiaoCommonWebView miaoCommonWebView = null;
    /**
     * Pending single-Uri upload callback from an openFileChooser overload; cleared after each
     * answer so the page gets exactly one reply.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser; answered and nulled by the result or
     * permission handlers.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Target file of the last camera capture, returned when the camera activity reports success
     * without data.
     */
    private Uri imageUri;
    private static final int FILECHOOSER_RESULTCODE = 1;
    public SharedPreferences sp = null;
    //调整按钮与顶部的距离
    public int backLeftMargin = 0;
    public int backTopMargin = 0;
    public boolean isCloseBtnEnable = false;
    public int backgroundColor;
    private int progressColor;
    public boolean titleLayoutVisibility;
    public int titleLayoutColor;
    public int titleColor;
    public int backResourceId;
    public int closeResourceId;
    public String phoneNumber = "";
    /** 1 when the page signs in with the full cookie set (setCookies), else the token alone. */
    public int from = 0;

    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case SET_SCAN_RESULT:
                // JSONObject.quote escapes the value into a JavaScript string literal, so a result
                // like a"b reaches scanCodeJS as "a\"b" without breaking the script.
                String reslut = msg.obj.toString();
                miaoCommonWebView.loadUrl("javascript:scanCodeJS(" + JSONObject.quote(reslut) + ")");
                break;
            case SET_SDK_VERSION:
                miaoCommonWebView.loadUrl("javascript:setSDKVersion('" + SDK_VERSION + "')");
                break;
            case SHOW_FLOAT:
                miaoCommonWebView.floatView.setVisibility(View.VISIBLE);
                break;
            case HIDE_FLOAT:
                miaoCommonWebView.floatView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * handleMsg runs there.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    public FloatViewListener floatViewListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (miaoCommonWebView != null) {
            miaoCommonWebView.contentWebView.removeAllViews();
            miaoCommonWebView.contentWebView.clearCache(true);
            miaoCommonWebView.contentWebView.destroy();
            miaoCommonWebView.contentWebView = null;
        }
    }

    public void init() {
        // Subclasses must set miaoCommonWebView first; otherwise no Intent extras are read and
        // url, sp and the styling fields keep their defaults.
        if (miaoCommonWebView == null) {
            return;
        }

        miaoCommonWebView.init(this);
        if (Build.VERSION.SDK_INT >= 23) {
            KeyBoardListener.getInstance(this).init();
        }

        // The chrome client gets the progress bar and title view so page loading and titles update
        // the header.
        MiaoWebChromeClinet miaoWebChromeClinet = new MiaoWebChromeClinet();
        miaoWebChromeClinet.init(miaoCommonWebView.progressBar,miaoCommonWebView.title);
        miaoCommonWebView.setWebChromeClient(miaoWebChromeClinet);

        url = getIntent().getStringExtra("url");
        opensecret = getIntent().getStringExtra("opensecret");
        Log.e(TAG, "url  ===== " + url);
        // Same preferences file callPhone reads the stored "phoneNumber" from.
        sp = getSharedPreferences("phone", Context.MODE_PRIVATE);

        titleLayoutVisibility = getIntent().getBooleanExtra("show_title_layout", true);
        // Title and button colour extras are colour resource ids passed to getColor, while the two
        // progress extras below are raw ARGB values.
        titleLayoutColor = getIntent().getIntExtra("title_layout_color", 0);
        titleColor = getIntent().getIntExtra("title_color", 0);
        backResourceId = getIntent().getIntExtra("back_button_drawable", 0);
        closeResourceId = getIntent().getIntExtra("close_button_drawable", 0);
        backLeftMargin = getIntent().getIntExtra("close_button_leftmargin", 0);
        backTopMargin = getIntent().getIntExtra("close_button_topmargin", 0);
        isCloseBtnEnable = getIntent().getBooleanExtra("show_close_button", false);
        progressColor = getIntent().getIntExtra("progress_color", 0xffea5504);
        backgroundColor = getIntent().getIntExtra("progress_bg_color", 0xffe3e3e3);

        if (!titleLayoutVisibility) {
            miaoCommonWebView.title_layout.setVisibility(View.GONE);
        } else {
            MiaoUtil.setLightMode(this);
            miaoCommonWebView.title_layout.setVisibility(View.VISIBLE);
        }
        if (titleLayoutColor != 0) {
            // Zero means no colour extra was given, so the layout's own colour is kept.
            miaoCommonWebView.title_layout.setBackgroundColor(getResources().getColor(titleLayoutColor));
        }
        if (titleColor != 0) {
            miaoCommonWebView.title.setTextColor(getResources().getColor(titleColor));
        }

        if (backLeftMargin != 0 || backTopMargin != 0) {
            // A fresh wrap-content LayoutParams replaces whatever layout rules the back button
            // had, keeping only these left and top margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(backLeftMargin, backTopMargin, 0, 0);
            miaoCommonWebView.back.setLayoutParams(layoutParams);
        }
        if (backResourceId != 0) {
            miaoCommonWebView.back.setImageDrawable(getResources().getDrawable(backResourceId));
        }
        if (closeResourceId != 0) {
            miaoCommonWebView.close.setImageDrawable(getResources().getDrawable(closeResourceId));
        }

        MiaoUtil.setProgressBarColors(miaoCommonWebView.progressBar, backgroundColor, progressColor);
    }

    /**
     * Request code whose grant result triggers callPhone in onRequestPermissionsResult.
     */
    private final int PERMS_REQUEST_PHONE = 201;//拨打电话权限
    private String[] perms = {Manifest.permission.CALL_PHONE};
    private final int PERMS_REQUEST_PHOTO = 202;//获取照片

    public class MiaoWebChromeClinet extends BaseWebChromeClient{
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells WebView this activity will call filePathCallback itself, later
            // in onActivityResultAboveL or the permission handler.
            mUploadCallbackAboveL = filePathCallback;
            takePhoto();
            return true;
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            takePhoto();
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            takePhoto();
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            takePhoto();
        }
    }

    /*
     * 拍照
     */
    private void takePhoto() {
        // Only the camera permission is checked; when it is missing on API 23 and up, both storage
        // and camera are requested and take runs from onRequestPermissionsResult once camera is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //先获取android设备的存储卡写入权限
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                BaseActivity.this.requestPermissions(perms, PERMS_REQUEST_PHOTO);
            }
        } else {
            take();
        }
    }

    private void take() {
        // Photos go to a brisavanDcim folder under the public Pictures directory, named IMG_ plus
        // the current time in milliseconds plus .jpg.
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "brisavanDcim");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // Kept in the field because the camera writes to EXTRA_OUTPUT, and the result handlers
        // return this Uri when no data Uri comes back.
        imageUri = Uri.fromFile(file);
        // Camera.
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        final List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(captureIntent, 0);
        // One explicit capture Intent per installed camera activity, each told to save to
        // imageUri.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(i);
        }
        // Filesystem.
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);

        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Nothing is pending, for example after the callback was already answered, so the
            // result is dropped.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            Uri result = intentData == null || resultCode != RESULT_OK ? null
                    : intentData.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intentData);
            } else if (mUploadMessage != null) {
                Log.e("result", "" + result);
                if (result == null) {
                    // A successful result without a data Uri is taken as a camera capture and
                    // answered with imageUri; a cancel answers null.
                    mUploadMessage.onReceiveValue(resultCode == RESULT_OK ? imageUri : null);
                    mUploadMessage = null;
                    Log.e("imageUri", "" + imageUri);
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == RESULT_CODE_SCAN_CODE && resultCode == RESULT_FIRST_USER) {
            String device_no = intentData.getStringExtra("device_no");
            if (device_no.contains("http") && device_no.contains("=")) {
                String[] split = device_no.split("=");
                device_no = split[1];
            }
            Log.e(TAG, "二维码扫描成功: " + device_no);
            // The result goes through mHandler so scanCodeJS is called from handleMsg on the
            // handler's thread.
            Message message = new Message();
            message.what = SET_SCAN_RESULT;
            message.obj = device_no;
            mHandler.sendMessage(message);
            if (floatViewListener != null) {
                floatViewListener.onActivityResult(requestCode, resultCode, intentData);
            }
            return;
        } else if (resultCode == RESULT_CANCELED) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadCallbackAboveL != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                // No Intent on success means the camera saved to imageUri.
                if (intent == null) {
                    results = new Uri[]{imageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When the Intent has a data string it replaces any Uris built from the clip
                    // data.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            if (results != null) {
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            } else {
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (permsRequestCode) {
            case PERMS_REQUEST_PHONE:
                // The grant is re-checked directly rather than read from grantResults.
                if (PermissionChecker.checkSelfPermission(BaseActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    Log.i(TAG, "没有权限操作这个请求");
                }
                break;
            case PERMS_REQUEST_PHOTO:
                // Only the camera grant decides; a denied storage permission still lets take run.
                if (PermissionChecker.checkSelfPermission(BaseActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    take();
                } else {
                    Log.i(TAG, "没有权限操作这个请求");
                    // On denial both pending callbacks get null so the page's file input is
                    // answered.
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
                break;
        }
    }

    public void callPhone() {
        // A number saved in the "phone" preferences wins; otherwise the phoneNumber field is used.
        String inputPhone = sp.getString("phoneNumber", "");
        if (!TextUtils.isEmpty(inputPhone)) {
            phoneNumber = inputPhone;
        }
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));//电话拨号
        startActivity(intent);
    }

    public void setFloatViewListener(FloatViewListener floatViewListener) {
        this.floatViewListener = floatViewListener;
    }

    /**
     * Receives scan results after the page has been notified, plus floating-view data.
     */
    public interface FloatViewListener {
        void onActivityResult(int requestCode, int resultCode, Intent intentData);

        void floatData(String... data);
    }
}
