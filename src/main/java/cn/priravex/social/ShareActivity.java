/*
 * Shows a bottom share panel whose content comes entirely from Intent extras. initView reads these
 * into fields and hands them to one UmShareUtils that every button uses. When the isNeedAnim extra
 * is true, the launching activity recorded by ShareUtils is captured into ivContent and shrunk. A
 * blurred copy of it is built on a worker thread and set as the root background through a
 * main-looper handler. Every close path (tapping the root, back, a failed share, or a share
 * listener callback) goes through judgeNeedAnim, which either plays the reverse animation before
 * finishing or finishes at once.
 */
package cn.priravex.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.utils.BlurUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * @Description 这里的运用场景 分享一个链接 分享一个图片
 */
public class ShareActivity extends MiaoActivity implements View.OnClickListener, UMShareListener {

    private static final String TAG = "hlt share";
    private Button cancel;

    /**
     * Same object as this; it is kept so the Runnable in animiFinish can load animations without
     * qualifying the outer instance.
     */
    private Activity context;

    /* 分享出去的url图标 */
    private String shareIcon = "";

    private String shareUrl = "";//分享url

    private String shareTitle = "";//分享标题

    private String description = "";//分享描述

    /**
     * Message code passed from the blur thread to handler together with the blurred bitmap.
     */
    static final int MSG_BLURRED_BACKGROUND = 1;

    private int showType = 1;// 1 分享链接，2分享图片

    private String fromType = "";

    /**
     * These credential strings stay empty when the matching extra is absent, and are passed
     * unchanged to UmShareUtils.
     */
    String wxId = "";

    String wxSecret = "";

    String tencentId = "";

    String tencentKey = "";

    // 是否显示隐藏三按钮
    private boolean goneSecondRow = false;

    // 是否显示朋友圈
    private boolean showPengyouQuan = true;

    private LinearLayout shareqq;

    private LinearLayout sharehaoyou;

    private LinearLayout sharepengyouquan;

    private LinearLayout copylink;

    private FrameLayout root;

    /**
     * Stays 0 when no loginId extra is given, as happens with ShareUtils.shareScreen.
     */
    private int loginId;
    private LinearLayout llShareLayout;
    private ImageView ivContent;
    private ImageView ivBg;
    private UmShareUtils umShareUtils;
    /**
     * Read from the isNeedAnim extra, default true; it decides both how the panel opens and how
     * every close path runs.
     */
    private boolean isNeedShareAnim;
    /**
     * Unlike the string fields above this has no initial value, so it is null when no picPath
     * extra is present, for example when the screenshot could not be saved.
     */
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Makes the window fill the screen, anchored at the bottom. The 0.5 dim only shows once
        // FLAG_DIM_BEHIND is added, which happens only in the non-animated branch below.
        setWindowAttribute();
        titleBarView.setVisibility(View.GONE);

        context = this;

        // Falls back to the field's initial 1 when the extra is missing.
        showType = getIntent().getIntExtra("showType", showType);// 1 分享链接，2分享图片

        goneSecondRow = getIntent().getBooleanExtra("secondRow", false);

        // Each hasExtra check keeps the field default when the caller omitted the extra;
        // ShareUtils adds several of these only when the value is non-empty.
        if (getIntent().hasExtra("loginId"))
            loginId = getIntent().getIntExtra("loginId", loginId);

        if (getIntent().hasExtra("fromType"))
            fromType = getIntent().getStringExtra("fromType");

        if (getIntent().hasExtra("shareIcon"))
            shareIcon = getIntent().getStringExtra("shareIcon");

        if (getIntent().hasExtra("shareUrl"))
            shareUrl = getIntent().getStringExtra("shareUrl");

        if (getIntent().hasExtra("shareTitle"))
            shareTitle = getIntent().getStringExtra("shareTitle");

        if (getIntent().hasExtra("description"))
            description = getIntent().getStringExtra("description");

        if (getIntent().hasExtra("picPath"))
            picPath = getIntent().getStringExtra("picPath");

        if (getIntent().hasExtra("wxId"))
            wxId = getIntent().getStringExtra("wxId");

        if (getIntent().hasExtra("wxSecret"))
            wxSecret = getIntent().getStringExtra("wxSecret");

        if (getIntent().hasExtra("tencentId"))
            tencentId = getIntent().getStringExtra("tencentId");

        if (getIntent().hasExtra("tencentKey"))
            tencentKey = getIntent().getStringExtra("tencentKey");
        isNeedShareAnim = getIntent().getBooleanExtra("isNeedAnim", true);
        // Built once, after all extras are read. The field values at this moment are what
        // UmShareUtils receives, so later reassignments of these fields do not reach it.
        umShareUtils = new UmShareUtils(this, loginId, shareIcon, shareUrl, shareTitle, description, wxId, wxSecret, tencentId, tencentKey, picPath, fromType, showType);
        umShareUtils.setUmShareListener(this);
        root = findViewById(R.id.root);
        // Touches on the root outside the panel close the screen through judgeNeedAnim.
        root.setOnClickListener(this);
        ivContent = findViewById(R.id.ivContent);
        ivBg = findViewById(R.id.ivBg);
        llShareLayout = findViewById(R.id.ll_share_layout);
        if (isNeedShareAnim) {

            // With no launching activity recorded, this branch shows neither the captured backdrop
            // nor the enter animation, and no dim is added.
            if (ShareUtils.getSharedActivhty() != null) {

                // Content view of the activity that started the share, captured as the backdrop.
                final View view = ShareUtils.getSharedActivhty().getWindow().
                        getDecorView().findViewById(android.R.id.content);
                setBackground(view);

                Animation anim = AnimationUtils.loadAnimation(context, R.anim.lib_share_anim_dialog_enter);
                llShareLayout.startAnimation(anim);
            }
        } else {//不需要截屏动画
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.lib_share_anim_dialog_enter);
            llShareLayout.startAnimation(anim);
        }
        copylink = (LinearLayout) findViewById(R.id.copy_link);
        shareqq = (LinearLayout) findViewById(R.id.share_qq);
        sharehaoyou = (LinearLayout) findViewById(R.id.share_haoyou1);
        sharepengyouquan = (LinearLayout) findViewById(R.id.share_pengyouquan);
        // 点击事件
        sharehaoyou.setOnClickListener(this);
        sharepengyouquan.setOnClickListener(this);
        shareqq.setOnClickListener(this);
        copylink.setOnClickListener(this);
        // Hidden only when showCircle is explicitly false; only the ShareUtils.shareUrl overload
        // that takes isShowCircle puts this extra.
        if (!getIntent().getBooleanExtra("showCircle", true)) {
            sharepengyouquan.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getContentViewName() {
        return R.layout.lib_share_activity_share;
    }

    private void setWindowAttribute() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f;
        lp.alpha = 1f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Share buttons keep the screen open when their call returns true and close it when it
        // returns false; copy leaves the screen open either way.
        int id = v.getId();
        if (id == R.id.share_haoyou1) {
            // 分享到好友
            boolean shareToWX = umShareUtils.shareToWX(1);
            judgeShareSuccess(shareToWX);
        } else if (id == R.id.share_pengyouquan) {
            // 分享到朋友圈
            boolean shareToWX2 = umShareUtils.shareToWX(2);
            judgeShareSuccess(shareToWX2);
        } else if (id == R.id.share_qq) {
            // 分享到qq
            boolean shareToQQ = umShareUtils.shareToQQ();
            judgeShareSuccess(shareToQQ);
        } else if (id == R.id.copy_link) {
            // 复制
            umShareUtils.copy();
        } else if (id == R.id.root) {
            judgeNeedAnim();
        }
    }

    /**
     * 根据源布局设置背景
     * @param view
     */
    private void setBackground(View view) {
        // A null view is skipped, leaving ivContent and root without a captured image.
        if (view != null) {
            // The white cache background makes transparent areas of the capture come out white.
            view.setDrawingCacheBackgroundColor(Color.WHITE);
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            final Bitmap bitmap = view.getDrawingCache();
            // The capture is halved in each dimension, then shrunk to 0.7 while ivBg fades in over
            // the same 500 ms.
            ivContent.setBackground(new BitmapDrawable(getResources(), compressMatrix(bitmap)));
            ivContent.animate().scaleX(0.7f).scaleY(0.7f).setDuration(500).start();
            ivBg.animate().alpha(1).setDuration(500).start();
            // A second halved copy is taken for blurring here because the cache bitmap is released
            // and recycled on the next two lines and cannot be read afterwards.
            final Bitmap scaled = compressMatrix(bitmap);
            view.destroyDrawingCache();
            bitmap.recycle();
            // Blurring runs off the main thread, and the result comes back through handler.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    blur(scaled);
                }
            }.start();
        }
    }

    /**
     * 模糊处理
     * @param bkg
     */
    private void blur(Bitmap bkg) {
        // Example: a capture already halved to 540x960 becomes 135x240 before BlurUtils.doBlur
        // runs with radius 20, which keeps the blur work small.
        float scaleFactor = 4;
        float radius = 20;
        Matrix matrix = new Matrix();
        matrix.postScale(1 / scaleFactor, 1 / scaleFactor);
        Bitmap overlay = Bitmap.createBitmap(bkg, 0, 0, bkg.getWidth(), bkg.getHeight(), matrix, true);
        Bitmap bitmap = BlurUtils.doBlur(overlay, (int) radius, true);
        Message msg = new Message();
        msg.obj = bitmap;
        // handler acts only on MSG_BLURRED_BACKGROUND, where it sets the blurred bitmap.
        msg.what = MSG_BLURRED_BACKGROUND;
        handler.sendMessage(msg);

    }

    /**
     * Returns a filtered bitmap half as wide and half as tall, for example 540x960 from 1080x1920.
     */
    private Bitmap compressMatrix(Bitmap bmp) {
        Matrix matrix = new Matrix();
        matrix.setScale(.5f, .5f);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even when blur sends from
     * its worker thread; animiFinish also posts its delayed finish here.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_BLURRED_BACKGROUND) {
                Bitmap bitmap = (Bitmap) msg.obj;
                if (root != null) {
                    // setBackgroundDrawable is used below API 16 because setBackground was added
                    // in that level.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        root.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                    } else {
                        root.setBackground(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            }
        }
    };

    /**
     * Sends both broadcasts only when fromType is one of these two values; the isEmpty check also
     * covers a null fromType.
     */
    private void handleNewSevenStar() {
        if (!TextUtils.isEmpty(fromType) && (fromType.equals("newsevenstar") || fromType
                .equals("has_share_card_action"))) {
            sendBroadcast(new Intent("stars_share"));
            sendBroadcast(new Intent("has_share_card_action"));
        }

    }

    @Override
    public void finish() {
        // Result code 2 is set before super.finish so that the caller receives it.
        setResult(2);
        super.finish();
        // After the animated close has already played, the window transition is suppressed;
        // otherwise the panel's exit animation serves as the closing transition.
        if (isNeedShareAnim) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(0, R.anim.lib_share_anim_dialog_exit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to umShareUtils together with this activity.
        umShareUtils.onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Success, error and cancel from the share listener all close the screen the same way.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        judgeNeedAnim();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        judgeNeedAnim();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        judgeNeedAnim();
    }

    /**
     * Despite its name, the flag comes from any channel. False closes at once; true keeps the
     * panel open and may send broadcasts through handleNewSevenStar.
     */
    private void judgeShareSuccess(boolean shareToQQ) {
        if (!shareToQQ) {//分享失败
            judgeNeedAnim();
        } else {//分享成功暂不关闭界面
            handleNewSevenStar();
        }
    }

    /**
     * Single close decision shared by clicks, back handling and listener callbacks.
     */
    private void judgeNeedAnim() {
        if (isNeedShareAnim) {
            animiFinish();
        } else {
            finish();
        }
    }

    /**
     * 动画结束 关闭当前Activity
     */
    private void animiFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivContent.animate().scaleX(1f).scaleY(1f).setDuration(500).start();
                ivBg.animate().alpha(0f).setDuration(500).start();
                Animation disanim = AnimationUtils.loadAnimation(context, R.anim.lib_share_anim_dialog_exit);
                disanim.setFillAfter(true);
                llShareLayout.startAnimation(disanim);// 开始动画
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed through judgeNeedAnim; returning true skips the
        // default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            judgeNeedAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same split as judgeNeedAnim, except that the non-animated case uses the default back
        // behaviour.
        if (isNeedShareAnim) {
            animiFinish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }
}
