/*
 * Manual blood-pressure entry screen. The systolic, heart-rate and diastolic fields share one
 * input filter. The systolic and diastolic watchers clamp and cross-check each other's values and
 * move the circular bar, and dragging the bar writes its values back into those fields. A date
 * picker fills time_string. On save, uploadData builds the request map from the fields and that
 * time and passes it to the presenter. onUploadCallback then either reports a failure or opens the
 * interpretation screen for the new record.
 */
package cn.priravex.bloodpressure.vp.normalinput;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodpressure.customview.BPCircleBar;
import cn.priravex.bloodpressure.customview.BpEditInputFilter;
import cn.priravex.bloodpressure.vp.bpdataunscramble.BpDataUnscrambleActivity;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 手动录入血压
 */

public class BpNormalInputActivity extends MiaoActivity implements View.OnClickListener, BpNormalInputContract.IBpNormalInputView {

    private EditText et_h;
    private EditText et_hart;
    private EditText et_l;
    private BPCircleBar bp_circle_bar;
    private TextView tv_time;
    private Button btn_save;
    private int mHour;
    private int mMinute;
    private int mSecond;
    private RelativeLayout rl_time;
    private List<String> hourList, minuteList;
    /**
     * Captured once in initView. uploadData adds this instance's seconds to a picked time, so
     * those seconds come from when the screen opened, not from when it is saved.
     */
    private Calendar c;
    private long current_day_time_m;
    private int position;
    private Button btnOk;
    /**
     * Picked time in "yyyy-MM-dd HH:mm". When it is null or empty, the upload uses the current
     * time instead.
     */
    private String time_string;
    private BpNormalInputContract.IBpNormalInputPresenter mPresenter;

    @Override
    public void initView() {
        setStatusBarBackgroundColor(0xffffffff );
        // The presenter's constructor calls setPresenter back on this view, which ignores it; this
        // field is the reference the activity actually uses.
        mPresenter = new BpNormalInputPresenter(this,this);

        setHeaderTitleName("记血压");

        titleBarView.setDividerHeight(1);

        // A single filter instance is shared by all three fields.
        InputFilter[] filters = {new BpEditInputFilter()};
        et_hart = (EditText) findViewById(R.id.et_hart);
        et_hart.setFilters(filters);

        et_h = (EditText) findViewById(R.id.et_h);
        et_h.setFilters(filters);
        et_h.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any parse failure, such as an empty field, is caught, and the bar is left
                // unchanged for that keystroke.
                try {
                    int h = Integer.parseInt(charSequence.toString());
                    // Values above 300 are rewritten to 300. setText re-enters this watcher, which
                    // then sees exactly 300.
                    if (h > 300){
                        h = 300;
                        et_h.setText(h+"");
                    }
                    // Throws until the diastolic field holds a number, so the cross-check and bar
                    // update only run once both values exist.
                    int l = Integer.parseInt(et_l.getText().toString());
                    // Systolic must stay above diastolic once no further digit fits under the cap.
                    // With low 80, a finished 75 is rewritten to 95 (80 + 15). The re-entered
                    // watcher then accepts 95.
                    if (h <= l && h * 10 > 300){
                        Toast.makeText(BpNormalInputActivity.this, "不能小于低压", Toast.LENGTH_SHORT).show();
                        h =l +15 ;
                        et_h.setText(h+"");
                    }

                    // Type 1 moves the systolic marker; the diastolic watcher uses type 2.
                    bp_circle_bar.setBpValue(h, 1, true);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_l = (EditText) findViewById(R.id.et_l);
        et_l.setFilters(filters);
        et_l.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    int l = Integer.parseInt(charSequence.toString());
                    int h = Integer.parseInt(et_h.getText().toString());
                    // Unlike systolic there is no "more digits may follow" allowance. With high
                    // 120, typing 1, then 13, then 130 rewrites the field to 105 (120 − 15) on the
                    // third keystroke.
                    if (l >= h){
                        Toast.makeText(BpNormalInputActivity.this, "不能大于高压", Toast.LENGTH_SHORT).show();
                        l = h -15 ;
                        et_l.setText(l+"");
                    }

                    bp_circle_bar.setBpValue(l, 2, true);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        CommonUtils.settingCommonNumberFonts(context, et_h);
        CommonUtils.settingCommonNumberFonts(context, et_hart);
        CommonUtils.settingCommonNumberFonts(context, et_l);

        bp_circle_bar = (BPCircleBar) findViewById(R.id.bp_circle_bar);
        // Starting marker positions for the bar, at 120 over 80.
        bp_circle_bar.setBpValue(120.0f, 1, true);
        bp_circle_bar.setBpValue(80.0f, 2, true);

        bp_circle_bar.setSeekBarChangeListener(new BPCircleBar.OnSeekChangeListener() {
            @Override
            public void onAngleChangeH(BPCircleBar seekBar, int left_angle) {
                CommonLog.d("bpcircle", "onAngleChangeH = " + left_angle);
                // The angle is scaled by 5/6 with integer division: 144° gives 120, 96° gives 80,
                // and 360° gives 300, the systolic cap. setText then runs the watcher, which moves
                // the bar to the parsed value.
                et_h.setText(left_angle * 5 / 6 + "");
            }
            @Override
            public void onAngleChangeL(BPCircleBar seekBar, int left_angle) {
                CommonLog.d("bpcircle", "onAngleChangeL = " + left_angle);
                et_l.setText(left_angle * 5 / 6 + "");
            }
        });

        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_time.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        long currenttime = System.currentTimeMillis();
        tv_time.setText(CommonTimeUtil.fomateTime(currenttime, "yyyy-MM-dd HH:mm"));

        c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        mSecond = c.get(Calendar.SECOND);
        current_day_time_m = mHour * 60 * 60 + mMinute * 60 + mSecond;

        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        for (int x = 0; x < 24; x++) {
            hourList.add("" + x);
        }

        for (int i = 0; i < 60; i++) {
            minuteList.add("" + i);
        }

        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_time:
                showTimedialog();
                break;
            case R.id.btn_save:
                uploadData();
                break;
            case R.id.btnOk:
                // Uses today's date with the hour and minute captured in initView, unpadded (for
                // example 9:5). time_string is not changed, so the uploaded time is not affected.
                tv_time.setText(CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd") + " " + mHour + ":" + mMinute);
                break;
            default:
                break;
        }
    }

    private void showTimedialog() {

        DatePickerDialog dialog = new DatePickerDialog.Builder(this)
                .setLocation(Gravity.BOTTOM)
                .setShowHour(true)
                .setDimAmount(0.0f)
                .setDefaultYear(Calendar.getInstance().get(Calendar.YEAR))
                .setDefaultMonth(Calendar.getInstance().get(Calendar.MONTH))
                .setDefaultDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) -1)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(final int[] ints) {
                        // ints holds year, month, day, hour and minute. All but the year are
                        // zero-padded, so the string matches the pattern parsed on the next line.
                        time_string = ints[0] + "-" + String.format("%02d", ints[1]) + "-" + String.format("%02d", ints[2]) + " " + String.format("%02d", ints[3]) + ":" + String.format("%02d", ints[4]);
                        long tm = CommonTimeUtil.myString2Long(time_string, "yyyy-MM-dd HH:mm", true);
                        // A time later than now is rejected, and time_string is cleared so the
                        // upload falls back to the current time.
                        if (tm > System.currentTimeMillis()) {
                            MToast.showToast("录入时间不能大于当前时间");
                            time_string = "";
                        } else {
                            tv_time.setText(time_string);
                        }
                    }
                }).create();
        dialog.show();
    }

    private void uploadData() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>() {{
                // The same value, -2, is sent as both device_sn and device_no.
                Integer deviceId = -2;
                put("device_sn", deviceId);
                put("device_no", deviceId);
                put("high_press", et_h.getText().toString());
                put("low_press", et_l.getText().toString());
                put("module", "bp");
                if (TextUtils.isEmpty(time_string)) {
                    put("measure_time", System.currentTimeMillis());
                } else {
                    // The picked time has only minute precision, so the seconds from the captured
                    // Calendar are added: 42 seconds adds 42000 ms.
                    put("measure_time", CommonTimeUtil.myString2Long(time_string, "yyyy-MM-dd HH:mm", true) + c.get(Calendar.SECOND) * 1000);
                }
            }};
            String hart = et_hart.getText().toString();
            // Heart rate is optional. If given, it must be 50 to 200 inclusive; otherwise a toast
            // is shown and nothing is uploaded. Non-numeric text throws and is caught, which also
            // skips the upload.
            if (!TextUtils.isEmpty(hart)){
                int rate = Integer.parseInt(hart);
                if (rate < 50 || rate >200){
                    MToast.showToast("心率范围为50-200，请正确输入");
                    return;
                }
                params.put("heart_rate",rate);
            }
            mPresenter.bpUpload(params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_bp_normal_input;
    }

    @Override
    public void setPresenter(BpNormalInputContract.IBpNormalInputPresenter presenter) {

    }

    @Override
    public void onUploadCallback(long record_id) {
        // A record id of 0 is treated as a failed upload.
        if (record_id == 0l){
            MToast.showToast("上传失败");
        }else {
            MToast.showToast("上传成功");
            // On success, the interpretation screen opens with the new record id and this screen
            // closes.
            Intent intent = new Intent(getApplication(), BpDataUnscrambleActivity.class);
            intent.putExtra("record_id",record_id);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume, so the parent's resume logic reads this screen's tag.
        statistisTag = "血压--手动录入";
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter == null)
            return;
        // The presenter drops its view reference here, and nulling the field ends the activity's
        // hold on the presenter.
        mPresenter.unBind();
        mPresenter = null;
    }
}
