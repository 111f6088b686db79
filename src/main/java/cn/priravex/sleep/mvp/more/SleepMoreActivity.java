/*
 * Runs the sleep "more" page, which links to input, history and device binding and manages a daily
 * bedtime reminder. initView must run before initData, because initData drives the picker that
 * findView looks up. The presenter answers the requests from initData and onResume through
 * onAlarmDataBack, onPickViewDataBack and onDeviceDataBack. mHour and mMinutes are shared by those
 * callbacks, the picker listeners and the checkbox, and addLocalNotication turns them into an
 * AlarmManager broadcast to AlarmReceiver. mAlarmDataReady decides whether onDestroy sends the
 * alarm back through the presenter.
 */
package cn.priravex.sleep.mvp.more;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.sleep.bean.device.DeviceInfo;
import cn.priravex.sleep.bean.more.PickerViewBean;
import cn.priravex.sleep.bean.more.SleepAlarmBean;
import cn.priravex.sleep.mvp.history.SleepHistoryActivity;
import cn.priravex.sleep.mvp.input.SleepInputActivity;
import cn.priravex.sleep.widget.SleepPickerView;
import cn.priravex.diet.widget.dietloopview.OnItemSelectedListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class SleepMoreActivity extends MiaoActivity
        implements IMoreContract.IMoreView {
    private Context mContext;
    private IMoreContract.IMorePresent mPresent;
    private CheckBox alarmBtn;
    private LinearLayout llInput;
    private LinearLayout llDevice;
    private LinearLayout llHistory;
    private LinearLayout llAlarm;
    private LinearLayout llSetTime;
    private SleepPickerView pickerView;
    private Button btnOk;
    private TextView tvTime;
    private TextView tvName;
    private RelativeLayout rlTimeSlect;
    private TextView tvDeviceName;

    /**
     * The 22:30 default is used until server data arrives or the user picks another time.
     */
    private int mHour=22;
    private int mMinutes=30;

    /**
     * The last scheduled Intent is kept so stopRemind can cancel with an Intent that matches it.
     */
    private Intent intent;

    /**
     * This becomes true once server alarm data is parsed, the checkbox changes or the time is
     * confirmed, and onDestroy saves only after that.
     */
    private boolean mAlarmDataReady = false;

    private UserManager mUserManager;
    /**
     * Every Rx subscription made here is collected so onDestroy can dispose it.
     */
    protected List<Disposable> subscriptions;

    @Override
    public int getContentViewName() {
        return R.layout.sleep_activity_more;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        mContext = getApplicationContext();
        setHeaderTitleName("更多");
        findView();


    }

    @Override
    public void initData() {
        subscriptions = new ArrayList<>();
        mPresent = new MorePresent(mContext);
        mPresent.attachView(this);
        mPresent.getAlarmData();
        // Default positions are set before requesting picker data, so the picker opens on 22:30
        // when onPickViewDataBack builds it.
        pickerView.setDefault_postion(mHour);
        pickerView.setDefault_postion2(mMinutes);
        mPresent.getPickerData();
        mUserManager = UserManager.getInstance(mContext);
    }



    @Override
    public void backClick(View view) {
        super.backClick(view);
    }

    @Override
    public void onPickViewDataBack(PickerViewBean pickerViewBean) {
        List hours = pickerViewBean.getHours();
        List minutes = pickerViewBean.getMinutes();
        // Each listener stores the selected index itself, not the list item. Index 7 in the hour
        // list therefore schedules 07:xx, which matches only if the lists start at 0 and step by
        // 1.
        pickerView.setDataList(hours).setDataList2(minutes).init();
        pickerView.setOnItemSelectListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mHour=index;
            }
        }, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mMinutes=index;
            }
        });
    }

    @Override
    protected void onResume() {
        statistisTag = "更多页面";
        super.onResume();
        if (mUserManager.isLogin()){
            // Device info is requested again on every resume, and only for a logged-in user.
            mPresent.getDeviceInfo(2,1,200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onAlarmDataBack(SleepAlarmBean sleepAlarmBean) {
        if (sleepAlarmBean==null){
            return;
        }
        // A null bean or a null time leaves the page on its defaults and keeps mAlarmDataReady
        // false.
        String time = sleepAlarmBean.getAlarm_time();
        if (time==null) {
            return;
        }
        String[] times = {""};
        // For "07:45" this gives mHour 7 and mMinutes 45. Without a colon the defaults stay, but
        // the raw string is still shown and marked ready. A part that is not a number makes
        // parseInt throw NumberFormatException.
        if (time.contains(":")) {
            times = time.split(":");
            mHour = Integer.parseInt(times[0]);
            mMinutes = Integer.parseInt(times[1]);
        }
        mAlarmDataReady = true;
        pickerView.setDefault_postion(mHour);
        pickerView.setDefault_postion2(mMinutes);
        // Picker data is requested again so the picker is rebuilt on the server time.
        mPresent.getPickerData();
        tvTime.setText(time);
        // Setting the checkbox here also fires its listener whenever the state changes, so that
        // path schedules or cancels a second time.
        if (sleepAlarmBean.getSwitch_status() == 1) {
            alarmBtn.setChecked(true);
            addLocalNotication("安眠助手", "安眠助手提示您已到睡眠时间,请尽快休息呦~");
        } else {
            alarmBtn.setChecked(false);
            stopRemind();
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onDeviceDataBack(DeviceInfo info) {
        // The default label stays if no device matches.
        List<DeviceInfo.DeviceListBean> mDatas = info.getDevice_list();
        tvDeviceName.setText("智能设备");
        // The list is flattened into single devices, and only those with status 2 pass. Each match
        // overwrites the label, so the last matching device is the one shown.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<DeviceInfo.DeviceListBean>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<DeviceInfo.DeviceListBean>> e) throws Exception {
                e.onNext(mDatas);
            }
        }).flatMap(new Function<List<DeviceInfo.DeviceListBean>, ObservableSource<DeviceInfo.DeviceListBean>>() {
            @Override
            public ObservableSource<DeviceInfo.DeviceListBean> apply(@NonNull List<DeviceInfo.DeviceListBean> deviceDatas) throws Exception {
                return Observable.fromIterable(deviceDatas);
            }
        }).filter(new Predicate<DeviceInfo.DeviceListBean>() {
            @Override
            public boolean test(@NonNull DeviceInfo.DeviceListBean deviceData) throws Exception {
                return deviceData.getStatus()==2;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DeviceInfo.DeviceListBean>() {
            @Override
            public void accept(@NonNull DeviceInfo.DeviceListBean deviceData) throws Exception {
                String name = deviceData.getDevice_name();
                tvDeviceName.setText(name);
            }
        });
        subscriptions.add(disposable);
    }

    //本地通知,闹钟推送
    public void addLocalNotication(String name,String content){
        Calendar mCalendar = Calendar.getInstance();
        // The fields below are then set in GMT+8, so the alarm hour follows that zone rather than
        // the device zone.
        mCalendar.setTimeInMillis(System.currentTimeMillis());// 当前毫秒值
        long systemTime = System.currentTimeMillis();
        mCalendar.setTimeInMillis(System.currentTimeMillis());// 当前毫秒值
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
        mCalendar.set(Calendar.MINUTE, mMinutes);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long selectTime = mCalendar.getTimeInMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
        if (systemTime > selectTime) {
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        intent = new Intent();
        intent.setClass(mContext, AlarmReceiver.class);
        // The name becomes the Intent data, which is part of Intent matching. stopRemind builds
        // the same data so its cancel hits this alarm.
        intent.setData(Uri.parse(name));
        intent.putExtra("title", name);
        intent.putExtra("content", content);
        // Request code 0 and a matching Intent give back the same PendingIntent, so scheduling
        // again replaces the earlier alarm instead of adding one.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // On M and later the alarm fires exactly, even in idle. On KitKat and later it fires
        // exactly but once only. Before that it repeats every 24 hours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), pi);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), (long) (24 * 60 * 60 * 1000), pi);
        }
    }

    private void stopRemind() {
        // Before anything was scheduled, an Intent with the same component and data is rebuilt.
        // Cancel ignores extras, so it still matches.
        if (intent==null){
            intent = new Intent(mContext,
                    AlarmReceiver.class);
            intent.setData(Uri.parse("安眠助手"));
        }
        PendingIntent pi = PendingIntent.getBroadcast(
                mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);// 取消闹钟
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscriptions are disposed first so no device callback touches views after destroy.
        for (int i = 0; i < subscriptions.size(); i++) {
            Disposable subscription = subscriptions.get(i);
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        subscriptions = null;
        HashMap<String,Object> map = new HashMap<String,Object>(16);
        // An enabled switch is sent as 1 and a disabled one as -1.
        int value=alarmBtn.isChecked()?1:-1;
        map.put("switch_status",value);
        // The time is zero-padded, so 7 and 5 are sent as "07:05".
        map.put("alarm_time",add00(mHour+"")+":"+add00(mMinutes+""));
        // The alarm is saved here on exit, so changes made on this page are only sent when the
        // page is destroyed. Nothing is sent before the saved alarm has arrived or the user has
        // set one, so the defaults never overwrite it.
        if (mPresent != null) {
            if (mAlarmDataReady) {
                mPresent.setAlarmData(map);
            }
            // The view is detached after the save call and the presenter reference is cleared.
            mPresent.detachView();
            mPresent=null;
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.llInput) {
            intent.setClass(mContext, SleepInputActivity.class);
            startActivity(intent);
        } else if (id == R.id.llDevice) {
            Intent intent2 = new Intent();
            intent2.putExtra("TypeName","睡眠");
            // The device entry goes through the module router with the sleep type name rather than
            // starting an activity directly.
            ModuleJumpUtil_New.toJump(mContext, "mjk://bindDevice",intent2, false);
        } else if (id == R.id.llHistory) {
            intent.setClass(mContext, SleepHistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.llAlarm) {
            // The time picker panel toggles only while the alarm is enabled.
            if (alarmBtn.isChecked()) {
                if (rlTimeSlect.getVisibility() == View.INVISIBLE) {
                    rlTimeSlect.setVisibility(View.VISIBLE);
                }else {
                    rlTimeSlect.setVisibility(View.INVISIBLE);
                }
            }
        } else if (id == R.id.btnOk) {
            // Confirming schedules the alarm from the current picker selection and replaces any
            // earlier one. The time is shown padded and marked for saving on exit.
            addLocalNotication("安眠助手", "安眠助手提示您已到睡眠时间,请尽快休息呦~");
            tvTime.setText(add00(mHour+"")+":"+add00(mMinutes+""));
            mAlarmDataReady = true;
            rlTimeSlect.setVisibility(View.INVISIBLE);
        }
    }

    private void findView() {
        llInput = (LinearLayout) getViewById(R.id.llInput);
        llDevice = (LinearLayout) getViewById(R.id.llDevice);
        llHistory = (LinearLayout) getViewById(R.id.llHistory);
        llAlarm = (LinearLayout) getViewById(R.id.llAlarm);
        llSetTime = (LinearLayout) getViewById(R.id.llSetTime);
        pickerView = (SleepPickerView) getViewById(R.id.timeSelect);
        btnOk = (Button) getViewById(R.id.btnOk);
        tvTime = (TextView) getViewById(R.id.tvTime);
        tvName = (TextView) getViewById(R.id.tvName);
        alarmBtn = (CheckBox) getViewById(R.id.alarmBtn);
        rlTimeSlect = (RelativeLayout) getViewById(R.id.rlTimeSlect);
        tvDeviceName = (TextView) getViewById(R.id.tv_device_name);

        llInput.setOnClickListener(this);
        llDevice.setOnClickListener(this);
        llHistory.setOnClickListener(this);
        llAlarm.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        alarmBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the same state again does not raise another change, so this call does
                // not recurse.
                alarmBtn.setChecked(isChecked);
                mAlarmDataReady = true;
                // Enabling the alarm shows the time, shrinks the label and schedules the alarm.
                // Disabling it hides the time and picker, cancels the alarm and restores the
                // larger label.
                if (isChecked) {
                    tvTime.setVisibility(View.VISIBLE);
                    tvName.setTextColor(getResources().getColor(R.color.resColorFontLight));
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    addLocalNotication("安眠助手", "安眠助手提示您已到睡眠时间,请尽快休息呦~");
                }else {
                    tvTime.setVisibility(View.GONE);
                    rlTimeSlect.setVisibility(View.INVISIBLE);
                    stopRemind();
                    tvName.setTextColor(getResources().getColor(R.color.resColorFont));
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
            }
        });
    }

    /**
     * Only a one-character string is padded, so "7" becomes "07" and "12" is unchanged.
     */
    private String add00(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

}
