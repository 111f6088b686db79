/*
 * A screen where the user picks a sport type and starts recording it. It shows a map with a
 * one-shot location fix, loads the available sport types through the presenter, and displays the
 * chosen type's name and icon along with whether it needs GPS. The choice comes from the intent's
 * item_id, the shared-preferences cache or the first listed type; a pick made on the change-type
 * screen returns through onActivityResult and is cached, and onResume reloads the cached choice.
 * Pressing Go checks location permission, the network and, for GPS types, that GPS is on. It then
 * runs a full-screen countdown with asset sounds before the presenter jumps on with the chosen
 * type and GPS flag.
 */
package cn.priravex.sport.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.custom.dialogfragment.BaseDialog;
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment;
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportWayDetail;
import cn.priravex.sport.bean.SportWayItem;
import cn.priravex.sport.map.GaodeLocationOnce;
import cn.priravex.sport.map.LocatonTool;
import cn.priravex.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.sportselectway.SportSelectWayPresent;
import cn.priravex.sport.mvp.sportway.SportWayModel;
import cn.priravex.sport.utils.SportUtils;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.timer.MUnlimitedCountDownTimer;

import com.amap.api.maps.MapView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class SportChangeWayAct extends
        BaseMvpActivity<SportSelectWayPresent, SportWayModel> implements
        View.OnClickListener, MvpInteface.View {
    private MapView map;
    private LocatonTool locatonTool;
    private TextView tv_sport_way;
    private ImageView iv_sport_icon;
    private String item_id;
    /**
     * The request code passed to jumpToChangeSportWay; case 1 in onActivityResult relies on it
     * still being 1.
     */
    public int mRequestCode = 1;
    /**
     * The last sport-type response. Its data_source is copied onto whichever type is displayed,
     * including cached types in onResume.
     */
    private SportWayItem sportWayItem;
    private MUnlimitedCountDownTimer timer;
    private LinearLayout chamgeSportWay;
    private ImageView iv_go;
    private SharedPreferencesUtil cache;

    /**
     * Set by setData from the type's is_gps flag, where 1 means true. It decides whether Go checks
     * GPS and is passed to jumpTo.
     */
    private boolean isNeedGps = true;
    /**
     * The countdown counter, which doubles as an index into musicFileName. It starts at 3 and is
     * set back to 3 when a countdown finishes, so Go can run it again.
     */
    private int currentValue = 3;
    /**
     * A single player reused for every sound through reset, and released in onDestroy.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Indexed by the countdown value: 3, 2 and 1 play their number file, and 0 plays go.mp3.
     */
    private String musicFileName[] = new String[]{"sportmusic/go.mp3",
            "sportmusic/1.mp3", "sportmusic/2.mp3", "sportmusic/3.mp3"};
    /**
     * Non-null while the permission tip is open, which stops checkP from opening a second one.
     */
    private CommonMsgDialogFragment dialogPermisionTip;


    /**
     * Posts playback to handler and skips everything if handler is null. A negative index, which
     * the countdown's final tick passes, plays nothing.
     */
    private void playMusic(final int i) {
        if (null == handler) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (i < 0) {
                        return;
                    }
                    // reset returns the player to idle so that a new data source can be set even
                    // if an earlier sound is still playing.
                    player.reset();
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(musicFileName[i]);
                    try {
                        // The asset is played through its file descriptor with an offset and
                        // length, because an asset opened with openFd is a slice of the package
                        // file. The descriptor is closed in finally whether or not setDataSource
                        // succeeds.
                        player.setDataSource(fileDescriptor.getFileDescriptor(),
                                fileDescriptor.getStartOffset(),
                                fileDescriptor.getLength());
                    } finally {
                        fileDescriptor.close();
                    }
                    // prepare runs synchronously. An IOException from opening or preparing is only
                    // printed, so the countdown carries on without that sound.
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.sport_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 此方法必须重写
        map.onCreate(savedInstanceState);
        // Location and the sport-type request start only after the MapView has received onCreate.
        initMyData();
    }


    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("运动记录");
        map = (MapView) getViewById(R.id.map);
        iv_go = (ImageView) getViewById(R.id.iv_go);
        iv_go.setOnClickListener(this);
        chamgeSportWay = (LinearLayout) getViewById(R.id.ll_change_sport_way);
        chamgeSportWay.setOnClickListener(this);
        iv_sport_icon = (ImageView) getViewById(R.id.iv_sprt_icon);
        tv_sport_way = (TextView) getViewById(R.id.tv_sport_way);
        cache = SharedPreferencesManager.getInstance().getSharedPreferencesUtil(context, Common.SP_SPORT_WAY);
    }

    private void initMyData() {
        // item_id may be absent; onDataBack then falls back to the cached type or the first type.
        item_id = getIntent().getStringExtra("item_id");
        initMap();
        // The response arrives in onDataBack under the ACTION_SPOR_WAY tag.
        mPresenter.getData(this, Common.ACTION_SPOR_WAY);
    }

    private void initMap() {
        // Location is requested once through this helper on the shown map. locatonTool is kept so
        // that onDestroy can release it.
        GaodeLocationOnce gLocation = new GaodeLocationOnce(this, map);
        locatonTool = new LocatonTool<>(gLocation);
        locatonTool.startLocation(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onDataBack(String tag, Object object) {
        // Handles the sport-type response by choosing the type to show and passing it to setData.
        // A null response leaves the screen unchanged.
        if (Common.ACTION_SPOR_WAY == tag) {
            sportWayItem = (SportWayItem) object;
            if (sportWayItem != null) {
                ArrayList<SportWayDetail> sportWay = (ArrayList<SportWayDetail>) sportWayItem.getItems();
                // With an item_id, the first matching type is chosen and saved to the cache; "0"
                // matches the first item in the list. Without one, the cached choice wins, else
                // the first type in the response. All take the response's data_source.
                if (!TextUtils.isEmpty(item_id)) {
                    for (int i = 0; i < sportWay.size(); i++) {
                        SportWayDetail sportWayBean = sportWay.get(i);
                        // The numeric id is turned into a string before the compare. If nothing
                        // matches, no new type is chosen and setData shows the previous
                        // sportWayBean, if there is one.
                        String item = "" + sportWayBean.getItem_id();
                        if (item.equals(item_id) || "0".equals(item_id)) { // 如果运动项目id相同就设置显示
                            this.sportWayBean = sportWayBean;
                            this.sportWayBean.setData_source(sportWayItem.getData_source());
                            SportUtils.SaveDataToSp(cache, sportWayBean);
                            break;
                        }
                    }
                } else {
                    ArrayList<SportWayDetail> sportWays = sportWay;
                    // The full type list is stored in the sportWay field only on this branch.
                    this.sportWay = sportWays;
                    if (SportUtils.GetDataToSp(cache) != null) {
                        sportWayBean = SportUtils.GetDataToSp(cache);
                        if (sportWayItem != null) {
                            sportWayBean.setData_source(sportWayItem.getData_source());
                        }
                    } else if (sportWays != null && sportWays.size() > 0) {
                        // The first type from the response is shown but not saved to the cache
                        // here, unlike a match on item_id.
                        sportWayBean = sportWays.get(0);
                        if (sportWayItem != null) {
                            sportWayBean.setData_source(sportWayItem.getData_source());
                        }
                    }
                }
                setData(sportWayBean);
            }
        }
    }

    /**
     * Shows the type's name and icon and derives isNeedGps from it. A null type leaves everything
     * as it was.
     */
    private void setData(SportWayDetail sportWayItem) {
        if (sportWayItem == null) {
            return;
        }
        tv_sport_way.setText(sportWayItem.getName());
        // The icon path is prepared for a 55 dp target. Picasso loads only when the path is
        // non-empty; otherwise the view keeps its current image.
        String path = CommonImageUtil.handleImagePath(iv_sport_icon, sportWayItem.getIcon(), DensityUtil.dip2px(mContext, 55), false);
        if (!TextUtils.isEmpty(path)) {
            Picasso.with(this).load(path).into(iv_sport_icon);
        }
        if (sportWayItem.getIs_gps() == 1) {
            isNeedGps = true;
        } else {
            isNeedGps = false;
        }
    }

    @Override
    public void onDataError(String tag, String error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and a result with no Intent returns early. A returned
        // type is cached before it is displayed, and onResume runs after this callback and reloads
        // from the cache, so the new pick is the one that stays on screen.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                SportWayDetail sportWayDetail = data.getParcelableExtra("SportWayData");
                if (sportWayDetail != null) {
                    this.sportWayBean = sportWayDetail;
                    SportUtils.SaveDataToSp(cache, sportWayBean);
                    setData(sportWayBean);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        statistisTag = "运动记录页面";
        super.onResume();
        // 此方法必须重写
        map.onResume();
        // Clears any map overlays each time the screen comes back to the front.
        map.getMap().clear();
        // The cached type, if any, overrides the one onDataBack chose. data_source comes from the
        // latest response when one has arrived, not from the cached copy.
        if (SportUtils.GetDataToSp(cache) != null) {
            sportWayBean = SportUtils.GetDataToSp(cache);
            if (sportWayItem != null) {
                sportWayBean.setData_source(sportWayItem.getData_source());
            }
            setData(sportWayBean);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 此方法必须重写
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 此方法必须重写
        map.onDestroy();
        // Releases the location helper and the sound player along with the map.
        locatonTool.onDestroy();
        player.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView saves its own state into the same bundle.
        map.onSaveInstanceState(outState);
    }

    /**
     * Consumes the back key whenever the event's repeat count is 0, so back does not close the
     * countdown dialog. Other keys fall through to the default handling.
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) { // 监听返回键
                return true;
            }
            return false;
        }
    };



    /**
     * Opens a full-screen dialog that cannot be closed by an outside touch or by back, and counts
     * down with a sound at each step before moving on.
     */
    public void CountDownDialog() {
        final Dialog dialog = new Dialog(this, R.style.sport_dialog_c);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnKeyListener(keylistener);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // The width and height are the display's full pixel size taken from DisplayMetrics.
        lay.height = dm.heightPixels;// 设置Dialog高度
        lay.width = dm.widthPixels;// 设置Dialog宽度
        dialog.getWindow().setAttributes(lay);
        // The content layout is set after the dialog is shown and sized; its loading_msg view
        // shows the count.
        dialog.getWindow().setContentView(R.layout.loading_sport_dialog_anim);
        final TextView tv_num = (TextView) dialog.findViewById(R.id.loading_msg);

        // Each onTick decrements first. Trace: 3 is played by the call below, then ticks give 2
        // and 1, then 0, which is shown as GO and plays go.mp3. On the tick that reaches -1 the
        // timer stops, the presenter jumps with the current GPS flag and type, the dialog is
        // cancelled and the counter returns to 3.
        timer = new MUnlimitedCountDownTimer(1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                currentValue--;
                playMusic(currentValue);
                tv_num.setText(currentValue + "");
                if (currentValue < 1) {
                    tv_num.setText("GO");
                    if (currentValue < 0) {
                        if (timer != null) {
                            timer.stop();
                        }
                        timer = null;

                        mPresenter.jumpTo(isNeedGps, sportWayBean);
                        overridePendingTransition(R.anim.in_righttoleft,
                                R.anim.out_righttoleft);
                        dialog.cancel();
                        currentValue = 3;
                    }
                }

            }
        };
        // The first sound, 3.mp3, plays when the dialog opens, before any tick has run.
        playMusic(currentValue);
        timer.start();
    }

    /**
     * Go checks, in order, location permission, the network, and GPS for types that need it, and
     * the countdown opens only if every check passes. A missing permission leaves the tip from
     * checkP, no network shows a toast, and GPS being off opens showdialog.
     */
    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.iv_go:
                StatisticsUtil.statisticsOnEvent(this,"2020app-physicalExerciseDetailsGO-btn");
                if (checkP(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (CommonNetUtil.checkNetStatus(context)) {
                        if (isNeedGps) {
                            if (!SportUtils.isOPen(context)) {
                                showdialog();
                            } else {
                                CountDownDialog();
                            }
                        } else {
                            CountDownDialog();
                        }
                    } else {
                        MToast.showToast("亲，网络不给力啊～");
                    }

                }

                break;
            case R.id.ll_change_sport_way:
                // The chosen type comes back through onActivityResult with mRequestCode.
                mPresenter.jumpToChangeSportWay(mRequestCode);
                break;
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it keeps at most one tip
     * dialog open and returns false, so Go does nothing more until the permission is granted and
     * the user taps again.
     */
    private boolean checkP(String permissionStr) {
        int hasPermission = PermissionChecker.checkSelfPermission(this, permissionStr);

        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        try {

            // An open tip means the user is already being prompted, so no new one is built.
            if (dialogPermisionTip != null) {
                return false;
            }

            String tipContent = "运动功能需要使用您的位置权限，若未授权此功能，会导致功能无法使用，请您打开\n【应用设置--权限--位置】的开关";
            dialogPermisionTip = CommonMsgDialogFragment.init();
            dialogPermisionTip.setText("开启权限提醒", tipContent, "").setNegativeButton("忽略", new DialogFragmentOnClickListener() {
                @Override
                public void onClick(BaseDialog baseDialog) {

                    // Both buttons dismiss the tip and clear dialogPermisionTip, so the next
                    // failed check can show it again.
                    getSupportFragmentManager().beginTransaction().remove(dialogPermisionTip);

                    dialogPermisionTip.dismiss();

                    dialogPermisionTip = null;
                }
            }).setPositiveButton("确认", new DialogFragmentOnClickListener() {

                @Override
                public void onClick(BaseDialog baseDialog) {

                    // The settings action with a package URI built from this app's package name
                    // opens the app's own details page, where location access can be switched on.
                    Intent localIntent = new Intent();
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                    getSupportFragmentManager().beginTransaction().remove(dialogPermisionTip);

                    dialogPermisionTip.dismiss();

                    dialogPermisionTip = null;
                }
            });

            dialogPermisionTip.setTitleColor(R.color.color_68bd49);
            dialogPermisionTip.show(getSupportFragmentManager());
        } catch (Throwable e) {
        }

        // Any Throwable raised while building or showing the tip is swallowed. The result is false
        // whenever the permission is missing.
        return false;
    }

    /**
     * Asks the user to turn on GPS. The positive button opens the GPS settings through
     * SportUtils.gotoSetGPS, and the negative one repeats the request as a toast. Neither button
     * starts the countdown, so the user taps Go again after turning GPS on.
     */
    protected void showdialog() {

        new CommonMsgDialog.Builder(
                SportChangeWayAct.this, "提示",
                "请开启GPS定位功能", null)
                .setPositiveButton("开启",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                SportUtils.gotoSetGPS(context);
                            }
                        })
                .setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                MToast.showToast("请开启GPS定位功能");
                            }
                        }).create().show();
    }

}
