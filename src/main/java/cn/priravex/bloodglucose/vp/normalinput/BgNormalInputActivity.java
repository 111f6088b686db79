/*
 * Manual blood-glucose entry screen. It reads a value typed into a text field or set on a circular
 * dial, and a measurement time that defaults to now or comes from a date dialog. It also reads a
 * period-of-day slot chosen among eight flag views. setClickable turns seconds since midnight into
 * the slots that can be picked and a default slot, and shares `position`, `time_string` and the
 * Calendar `c` with uploadData. On save, a parameter map goes to the presenter, and
 * onUploadCallback opens DataUnscrambleActivity with the returned record id.
 */
package cn.priravex.bloodglucose.vp.normalinput;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.Utils;
import cn.priravex.bloodglucose.customview.BGCircleBar;
import cn.priravex.bloodglucose.customview.BGEditInputFilter;
import cn.priravex.bloodglucose.customview.BgFlagTextView;
import cn.priravex.bloodglucose.customview.LastInputEditText;
import cn.priravex.bloodglucose.vp.dataunscramble.DataUnscrambleActivity;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 手动录入界面
 */
public class BgNormalInputActivity extends MiaoActivity implements View.OnClickListener, BgNormalInputContract.IBgNormalInputView {

    /**
     * The eight period flags; tv1 to tv8 map to position values 1 to 8 in both onClick and
     * setClickable.
     */
    private BgFlagTextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
    /**
     * Value sent as part_of_day; setClickable sets a default, and a tap on a clickable flag
     * overrides it.
     */
    private int position;
    private TextView tv_time;
    private RelativeLayout rl_time;
    private List<String> hourList;
    private List<String> minuteList;
    private Button btnOk;
    private BGCircleBar circleProgress;
    private LastInputEditText et_input;
    private BgNormalInputContract.IBgNormalInputPresenter mPresenter;
    private Button btn_save;
    //所有状态
    private long mState_hour4 = 4 * 60 * 60;
    /**
     * Band boundaries in seconds since midnight, e.g. 8 * 60 * 60 = 28800; setClickable compares
     * its argument against these half-open ranges.
     */
    private long mState_hour8 = 8 * 60 * 60;
    private long mState_hour11 = 11 * 60 * 60;
    private long mState_hour13 = 13 * 60 * 60;
    private long mState_hour16 = 16 * 60 * 60;
    private long mState_hour18 = 18 * 60 * 60;
    private long mState_hour22 = 22 * 60 * 60;
    private long mState_hour24 = 24 * 60 * 60;
    /**
     * Seconds since midnight when initView ran, e.g. 14:30:15 gives 14*3600 + 30*60 + 15 = 52215.
     */
    private long current_day_time_m;
    private int mHour;
    private int mMinute;
    private int mSecond;
    /**
     * Calendar captured once in initView; its SECOND field is reused later by the time dialog and
     * by uploadData rather than read afresh.
     */
    private Calendar c;
    /**
     * Time picked in the dialog as "yyyy-MM-dd HH:mm"; while null or empty, uploadData sends the
     * current time instead.
     */
    private String time_string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        needMonitorSoftkeyboardChange = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_normal_input;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        // The presenter constructor calls setPresenter on this view, which is empty here, so the
        // presenter is kept only through this assignment.
        mPresenter = new BgNormalInputPresenter(this, this);
        setHeaderTitleName("记血糖");
        titleBarView.setDividerHeight(1);
        tv1 = (BgFlagTextView) findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        tv2 = (BgFlagTextView) findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        tv3 = (BgFlagTextView) findViewById(R.id.tv3);
        tv3.setOnClickListener(this);
        tv4 = (BgFlagTextView) findViewById(R.id.tv4);
        tv4.setOnClickListener(this);
        tv5 = (BgFlagTextView) findViewById(R.id.tv5);
        tv5.setOnClickListener(this);
        tv6 = (BgFlagTextView) findViewById(R.id.tv6);
        tv6.setOnClickListener(this);
        tv7 = (BgFlagTextView) findViewById(R.id.tv7);
        tv7.setOnClickListener(this);
        tv8 = (BgFlagTextView) findViewById(R.id.tv8);
        tv8.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_time.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        // The label starts at the current time while time_string stays null, so an upload without
        // using the dialog is stamped with the save moment.
        tv_time.setText(CommonTimeUtil.fomateTime(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm"));
        c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        mSecond = c.get(Calendar.SECOND);
        // Computes seconds since midnight for the default period selection below.
        current_day_time_m = mHour * 60 * 60 + mMinute * 60 + mSecond;
        et_input = (LastInputEditText) findViewById(R.id.et_input);
        et_input.addTextChangedListener(new EditChangeListener());
        // The filter shapes what may be typed; the watcher then clamps parsed values above 25 and
        // moves the dial.
        InputFilter[] filters = {new BGEditInputFilter()};
        et_input.setFilters(filters);
        Utils.setEditTextCursorDrawable(et_input);
        CommonUtils.settingCommonNumberFonts(context,et_input);
        circleProgress = (BGCircleBar) findViewById(R.id.circleProgress);
        circleProgress.setSeekBarChangeListener(new BGCircleBar.OnSeekChangeListener() {

            @Override
            public void onProgressChange(BGCircleBar view, float newProgress) {
            }

            @Override
            public void onAngleChange(BGCircleBar view, int newAngle) {
                // Maps a full 360° turn to 25, e.g. 90° gives 6.25, rounded half up to one decimal
                // as 6.3. setText then triggers EditChangeListener, which repositions the dial
                // mark from that text.
                float bgValue = newAngle / 360f * 25;
                BigDecimal b = new BigDecimal(bgValue);
                bgValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                et_input.setText(bgValue + "");
            }
        });
        // Enables and preselects the period band that contains the current time of day.
        setClickable(current_day_time_m);
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        // Hour labels 0 to 23 and minute labels 0 to 59, without zero padding.
        for (int i = 0; i < 24; i++) {
            hourList.add(i + "");
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(i + "");
        }
        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv1:
                // position changes only when the flag is clickable; resetState then shows a toast
                // and returns for a non-clickable one, so an invalid tap leaves the selection as
                // it was.
                if (tv1.isClackAble()) position = 1;
                resetState(tv1);
                break;
            case R.id.tv2:
                if (tv2.isClackAble()) position = 2;
                resetState(tv2);
                break;
            case R.id.tv3:
                if (tv3.isClackAble()) position = 3;
                resetState(tv3);
                break;
            case R.id.tv4:
                if (tv4.isClackAble()) position = 4;
                resetState(tv4);
                break;
            case R.id.tv5:
                if (tv5.isClackAble()) position = 5;
                resetState(tv5);
                break;
            case R.id.tv6:
                if (tv6.isClackAble()) position = 6;
                resetState(tv6);
                break;
            case R.id.tv7:
                if (tv7.isClackAble()) position = 7;
                resetState(tv7);
                break;
            case R.id.tv8:
                if (tv8.isClackAble()) position = 8;
                resetState(tv8);
                break;
            case R.id.rl_time:
                showTimedialog();
                break;
            case R.id.btn_save:
                uploadData();
                break;
            case R.id.btnOk:
                // Recomputes the bands from mHour and mMinute, set in initView, with seconds left
                // at zero.
                setClickable(mHour * 60 * 60 + mMinute * 60);
                tv_time.setText(CommonTimeUtil
                        .fomateTime(System.currentTimeMillis(), "yyyy-MM-dd") + " " + mHour + ":" + mMinute);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a bottom date-and-hour picker whose result either sets time_string and the bands, or
     * is rejected when it lies in the future.
     */
    private void showTimedialog() {
        DatePickerDialog dialog = new DatePickerDialog.Builder(this)
                .setLocation(Gravity.BOTTOM).setShowHour(true).setDimAmount(0)
                .setDefaultYear(Calendar.getInstance().get(Calendar.YEAR))
                .setDefaultMonth(Calendar.getInstance().get(Calendar.MONTH))
                .setDefaultDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int[] selectedDate) {
                        // selectedDate holds year, month, day, hour and minute at indices 0 to 4.
                        // All but the year are zero-padded to two digits so the string parses with
                        // the same "yyyy-MM-dd HH:mm" pattern.
                        time_string = selectedDate[0] + "-"
                                + String.format("%02d", selectedDate[1]) + "-"
                                + String.format("%02d", selectedDate[2]) + " "
                                + String.format("%02d", selectedDate[3]) + ":"
                                + String.format("%02d", selectedDate[4]);
                        long time = CommonTimeUtil.myString2Long(time_string, "yyyy-MM-dd HH:mm", true);
                        // A future time is rejected. Clearing time_string makes uploadData fall
                        // back to the current time, so the bands are reset to match it.
                        if (time > System.currentTimeMillis()) {
                            MToast.showToast("录入时间不能大于当前时间");
                            time_string = "";
                            // The period bands follow the current time, which uploadData will use.
                            Calendar now = Calendar.getInstance();
                            setClickable(now.get(Calendar.HOUR_OF_DAY) * 60 * 60 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND));
                        } else {
                            tv_time.setText(time_string);
                            // The period bands are recomputed from the chosen hour and minute.
                            // Seconds come from the Calendar captured in initView.
                            setClickable(selectedDate[3] * 60 * 60 + selectedDate[4] * 60 + c.get(Calendar.SECOND));
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Builds the upload map with an anonymous HashMap subclass whose initializer block runs at
     * construction. It reads the input, time_string and position as they stand at the moment Save
     * is tapped.
     */
    private void uploadData() {
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            // Both device fields carry the fixed value -2 for entries made on this screen.
            put("device_sn", -2);
            put("device_no", -2);
            String bgStr = et_input.getText().toString();
            // Empty or unparseable input is uploaded as 0.
            if (TextUtils.isEmpty(bgStr)) {
                bgStr = "0";
            }
            float bgValue;
            try {
                bgValue = Float.parseFloat(bgStr);
            } catch (NumberFormatException e) {
                bgValue = 0;
            }
            put("glucose_value", bgValue);
            // measure_time is in milliseconds since the epoch.
            if (TextUtils.isEmpty(time_string)) {
                put("measure_time", System.currentTimeMillis());
            } else {
                // The picked time has minute precision, so the seconds from `c` are added, e.g.
                // SECOND = 42 adds 42000 ms.
                put("measure_time", (CommonTimeUtil.myString2Long(time_string, "yyyy-MM-dd HH:mm", true)
                        + c.get(Calendar.SECOND) * 1000));
            }
            put("part_of_day", position);
        }};
        mPresenter.bgUpload(params);
    }

    /**
     * Disables all eight flags, then enables the one to three flags around the band containing
     * time_flag, selects one, sets the dial stage and sets position. For example, 09:15:00 = 33300
     * lies in [28800, 39600), so tv1 to tv3 become clickable, tv2 is selected, the stage is 2 and
     * position is 2. A value below 0 or at or above 86400 matches no branch, leaving every flag
     * disabled and position unchanged.
     */
    private void setClickable(long time_flag) {
        tv1.setClackAble(false);
        tv2.setClackAble(false);
        tv3.setClackAble(false);
        tv4.setClackAble(false);
        tv5.setClackAble(false);
        tv6.setClackAble(false);
        tv7.setClackAble(false);
        tv8.setClackAble(false);
        // Stage 1 goes with positions 1, 3, 5, 7 and 8 and stage 2 with 2, 4 and 6, the same split
        // resetState uses.
        if (time_flag >= 0 && time_flag < mState_hour4) {  //24:00~4:00
            tv8.setClackAble(true);
            tv8.setSelect(true);
            circleProgress.setStage(1);
            position = 8;
        } else if (time_flag >= mState_hour4 && time_flag < mState_hour8) {    //4:00~8:00
            tv1.setClackAble(true);
            tv2.setClackAble(true);
            tv8.setClackAble(true);
            tv1.setSelect(true);
            circleProgress.setStage(1);
            position = 1;
        } else if (time_flag >= mState_hour8 && time_flag < mState_hour11) {    //8:00~11:00
            tv1.setClackAble(true);
            tv2.setClackAble(true);
            tv3.setClackAble(true);
            tv2.setSelect(true);
            circleProgress.setStage(2);
            position = 2;
        } else if (time_flag >= mState_hour11 && time_flag < mState_hour13) {   //11:00~13:00
            tv2.setClackAble(true);
            tv3.setClackAble(true);
            tv4.setClackAble(true);
            tv3.setSelect(true);
            circleProgress.setStage(1);
            position = 3;
        } else if (time_flag >= mState_hour13 && time_flag < mState_hour16) {   //13:00~16:00
            tv3.setClackAble(true);
            tv4.setClackAble(true);
            tv5.setClackAble(true);
            tv4.setSelect(true);
            circleProgress.setStage(2);
            position = 4;
        } else if (time_flag >= mState_hour16 && time_flag < mState_hour18) {   //16:00~18:00
            tv4.setClackAble(true);
            tv5.setClackAble(true);
            tv5.setSelect(true);
            circleProgress.setStage(1);
            position = 5;
        } else if (time_flag >= mState_hour18 && time_flag < mState_hour22) {    //18:00~22:00
            tv6.setClackAble(true);
            tv5.setClackAble(true);
            tv6.setSelect(true);
            circleProgress.setStage(2);
            position = 6;
        } else if (time_flag >= mState_hour22 && time_flag < mState_hour24) {   //22:00~24:00
            tv7.setClackAble(true);
            tv6.setClackAble(true);
            tv7.setSelect(true);
            circleProgress.setStage(1);
            position = 7;
        }
    }

    /**
     * 重置 时段选择
     */
    private void resetState(BgFlagTextView tv) {
        // Guards against flags that setClickable left disabled; no selection or stage change
        // happens then.
        if (!tv.isClackAble()) {
            MToast.showToast("当前时间段不可选");
            return;
        }
        // Dial stage follows the tapped flag, using the same split as setClickable.
        if (tv == tv1 || tv == tv3 || tv == tv5 || tv == tv7 || tv == tv8) {
            circleProgress.setStage(1);
        } else {
            circleProgress.setStage(2);
        }
        // Deselects every other clickable flag so that only the tapped one stays selected.
        if (tv1.isClackAble()) {
            if (tv1 != tv) {
                tv1.setSelect(false);
            }
        }
        if (tv2.isClackAble()) {
            if (tv2 != tv) {
                tv2.setSelect(false);
            }
        }
        if (tv3.isClackAble()) {

            if (tv3 != tv) {
                tv3.setSelect(false);
            }
        }
        if (tv4.isClackAble()) {

            if (tv4 != tv) {
                tv4.setSelect(false);
            }
        }
        if (tv5.isClackAble()) {
            if (tv5 != tv) {
                tv5.setSelect(false);
            }
        }
        if (tv6.isClackAble()) {
            if (tv6 != tv) {
                tv6.setSelect(false);
            }
        }
        if (tv7.isClackAble()) {
            if (tv7 != tv) {
                tv7.setSelect(false);
            }
        }
        if (tv8.isClackAble()) {
            if (tv8 != tv) {
                tv8.setSelect(false);
            }
        }
        tv.setSelect(true);
    }

    @Override
    public void setPresenter(BgNormalInputContract.IBgNormalInputPresenter bgNormalInputPresenter) {

    }

    @Override
    public void onUploadCallback(long record_id) {
        // A record id of 0 is taken as failure; any other id opens the next screen with that id
        // and closes this one.
        if (record_id != 0) {
            MToast.showToast("上传成功");
            Intent intent = new Intent(getApplication(), DataUnscrambleActivity.class);
            intent.putExtra("record_id", record_id);
            startActivity(intent);
            finish();
        } else {
            MToast.showToast("上传失败");
        }
    }

    @Override
    protected void onResume() {
        statistisTag = "血糖–手动录入";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unBind clears the presenter's view reference; nulling the field keeps a repeated call
        // from unbinding twice.
        if(mPresenter == null){
            return;
        }
        mPresenter.unBind();
        mPresenter = null;
    }

    @Override
    protected void onSoftkeyboardChange(boolean needMonitor) {
        super.onSoftkeyboardChange(needMonitor);
    }

    /**
     * Keeps the dial in step with typed text and caps values at 25.
     */
    public class EditChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Text that is not a number, such as "" or ".", throws here and is caught below,
                // leaving the dial as it was.
                float bgValue = Float.parseFloat(s.toString());
                // Writing "25.0" re-enters this method, but 25 is not above 25, so the clamp runs
                // only once.
                if (bgValue > 25) {
                    bgValue = 25;
                    et_input.setText(bgValue + "");
                }
                // setBGValue updates progress first; the mark point is then derived from that
                // progress and redrawn.
                circleProgress.setBGValue(bgValue, true);
                circleProgress.setMarkPointX(circleProgress.getXByProgress(circleProgress.getProgress()));
                circleProgress.setMarkPointY(circleProgress.getYByProgress(circleProgress.getProgress()));
                circleProgress.invalidate();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
