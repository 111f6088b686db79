/*
 * Lets the user manually enter one body measurement (temperature, weight, heart rate or body fat)
 * and uploads it through MPInputPresent. The "type" intent extra is turned into an MPDeviceType,
 * and its code picks the title, label, unit and value range from parallel arrays. The main value
 * is changed either by typing, where EditChangeListener clamps it and moves the circle, or by
 * turning the circle, where onAngleChange writes the text. Submitting builds a key/value map that
 * depends on the type and passes it to uploadInputData; the result comes back in onUploadSuccess,
 * which may open the report screen. initView must run before initData, because initData writes
 * into the views and the filter that initView creates.
 */
package cn.priravex.plus.vp.commonInput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.custom.dialog.selectdialog.StringPickerDialog;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;
import cn.priravex.plus.vp.report.MPReportActivity;
import cn.priravex.plus.widget.BGCircleBar;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view side of the manual-input contract and as the single listener for the four
 * body-composition seek bars.
 */
public class MPMaualInputActivity extends MiaoActivity implements SeekBar.OnSeekBarChangeListener, IMaualInputContract.IMaualInputView{

    private EditText etInput;
    private RelativeLayout rlTime;
    private TextView tvTime,tvName,tvContent;
    private String timeString;
    private MPInputPresent mPresent;
    private BGCircleBar circleProgress;
    /**
     * Set once in initData; getCode() is the index into every per-type array below.
     */
    private MPDeviceType deviceType;
    private Context mContext;
    private MPEditInputFilter filter;
    private RelativeLayout rlOptional;
    private ImageView ivSubmit;

    private LinearLayout llfat;
    private View vFat,lineFat;
    private SeekBar mSeekBarMuscle, mSeekBarBone, mSeekBarWater, mSeekBarMetabolism;
    private TextView tvMuscle, tvBone, tvWater, tvMetabolism;
    /**
     * Body-composition values derived from the seek bars; a value of 0 means the key is left out
     * of the upload.
     */
    private float mMuscle, mBone, mMetabolism, mWater;
    /**
     * mSex comes either from the user profile (body fat) or from the sex picker as list index + 1;
     * mHeight changes only in the height picker.
     */
    private int mHeight,mSex;

    /**
     * Parallel arrays indexed by deviceType.getCode(); only indices 4 to 7 hold entries, and a
     * code outside 0 to 7 would throw ArrayIndexOutOfBoundsException.
     */
    String[] titles = {"", "", "", "", "记录体温", "记录体重", "记录心率", "记录体脂"};
    String[] names = {"", "", "", "", "", "身高(选填)", "血压(选填)","性别(选填)"};
    String[] units = {"", "", "", "", "℃", "KG", "次/分", "%"};
    float[] maxValues = {0, 0, 0, 0, 42, 150, 200, 50};
    float[] minValues = {0, 0, 0, 0, 34, 0, 0, 0};
    /**
     * Copied from maxValues/minValues in initData; minValue also serves at submit as the "nothing
     * entered" marker.
     */
    private float maxValue=0,minValue=0;

    private SeekBar[] seekBars = new SeekBar[4];
    /**
     * Matches seekBars by index. The first three are divided by 10, giving 0 to 50.0 kg muscle, 0
     * to 50.0 kg bone and 0 to 100.0 % water; metabolism is used as is, 0 to 5000 kcal.
     */
    private int[] seekBarMaxs = new int[]{500, 500, 1000, 5000};

    private String defaultType;
    /**
     * Start positions for the blood pressure picker, replaced by whatever the user picks.
     */
    private int mHighPress = 120, mLowPress = 80;
    /**
     * Set to true by any optional picker and never reset; it decides whether optional keys are
     * added at submit.
     */
    private boolean isOptional = false;
    private int sexPosition = 0;

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_manuallnput;
    }

    @Override
    public void initView() {
        // The application context is used for the presenter and for UserManager lookups.
        mContext = getApplicationContext();
        tvName = (TextView) getViewById(R.id.tvName);
        tvContent = (TextView) getViewById(R.id.tvContent);
        tvTime = (TextView) getViewById(R.id.tv_time);
        etInput = (EditText) getViewById(R.id.et_input);
        rlTime = (RelativeLayout) getViewById(R.id.rl_time);
        rlOptional = (RelativeLayout) getViewById(R.id.rl_optional);
        rlOptional.setOnClickListener(this);
        circleProgress = (BGCircleBar) getViewById(R.id.circleProgress);

        vFat = getViewById(R.id.vFat);
        llfat = (LinearLayout) getViewById(R.id.llfat);
        lineFat = (View) getViewById(R.id.lineFat);
        mSeekBarMuscle = (SeekBar) getViewById(R.id.seekBarMuscle);
        mSeekBarBone = (SeekBar) getViewById(R.id.seekBarBone);
        mSeekBarWater = (SeekBar) getViewById(R.id.seekBarWater);
        mSeekBarMetabolism = (SeekBar) getViewById(R.id.seekBarMetabolism);
        tvMuscle = (TextView) getViewById(R.id.tvMuscle);
        tvBone = (TextView) getViewById(R.id.tvBone);
        tvWater = (TextView) getViewById(R.id.tvWater);
        tvMetabolism = (TextView) getViewById(R.id.tvMetabolism);

        ivSubmit = (ImageView) getViewById(R.id.ivSubmit);
        ivSubmit.setOnClickListener(this);

        // The order here must match seekBarMaxs, because initSeekbar pairs them by index.
        seekBars[0] = mSeekBarMuscle;
        seekBars[1] = mSeekBarBone;
        seekBars[2] = mSeekBarWater;
        seekBars[3] = mSeekBarMetabolism;
        initSeekbar();

        rlTime.setOnClickListener(this);
        etInput.addTextChangedListener(new EditChangeListener());
        filter = new MPEditInputFilter();
        InputFilter[] arrinputFilter=new InputFilter[0];

        etInput.setFilters(arrinputFilter);
        setEditTextCursorDrawable(etInput);
        CommonUtils.settingCommonNumberFonts(context, etInput);

        circleProgress.setSeekBarChangeListener(new BGCircleBar.OnSeekChangeListener() {
            @Override
            public void onProgressChange(BGCircleBar view, int newProgress) {

            }

            @Override
            public void onAngleChange(BGCircleBar view, int angle) {
                // Maps the circle angle linearly onto the range. Temperature (34 to 42) at 180
                // degrees gives 8 * 0.5 + 34 = 38.0; heart (0 to 200) at 90 degrees gives 50.
                float bgValue= (maxValue-minValue) * (angle / 360f)+minValue;
                BigDecimal bd=new BigDecimal(bgValue);
                if(deviceType ==MPDeviceType.HEART){
                   // Heart rate is rounded half-up to an integer, the other types to one decimal.
                   // setText then fires EditChangeListener, which moves the circle to match.
                   int temp= bd.setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
                    etInput.setText(""+temp);
                }else {
                  bgValue = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    etInput.setText("" + bgValue);
                }
            }
        });

    }

    private void initSeekbar() {
        for (int i = 0; i < seekBars.length; i++) {
            seekBars[i].setOnSeekBarChangeListener(this);
            seekBars[i].setPadding(0, 0, 0, 0);
            seekBars[i].setMax(seekBarMaxs[i]);
        }
    }


    @Override
    public void initData() {

        mPresent = new MPInputPresent((mContext));
        mPresent.attachView(this);
        // An empty or missing extra leaves defaultType null, and that null is still passed to
        // getDeviceType.
        String temp = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(temp)) {
            defaultType = temp;
        }

        deviceType = MPDeviceType.getDeviceType(defaultType);

        maxValue=maxValues[deviceType.getCode()];
        minValue=minValues[deviceType.getCode()];
        // Pre-fills the minimum, for example "34.0" for temperature or "0.0" for weight; submit
        // treats an untouched value equal to minValue as not entered.
        etInput.setText(""+minValue);

        if (deviceType == MPDeviceType.BODY_FAT) {
            int sex=UserManager.getInstance(mContext).getSex();
            // With a profile sex of 0 or 3, the optional row stays visible so sex can be picked;
            // any other value hides the row and is used directly.
            if(sex==3||sex==0){
                //男女不保密需要手动填写
            }else{
                rlOptional.setVisibility(View.GONE);
                mSex=sex;
            }
            llfat.setVisibility(View.VISIBLE);
            lineFat.setVisibility(View.VISIBLE);
            vFat.setVisibility(View.VISIBLE);
        } else if (deviceType == MPDeviceType.TEMPERATURE) {
            rlOptional.setVisibility(View.GONE);
        } else if (deviceType == MPDeviceType.SLIMMING) {
            rlOptional.setVisibility(View.GONE);
        } else if (deviceType == MPDeviceType.HEART) {
            etInput.setText("0");
        }

        titleBarView.setTitleText(titles[deviceType.getCode()]);
        circleProgress.setUnit(units[deviceType.getCode()]);
        filter.setMaxValue(maxValues[deviceType.getCode()]);
        tvName.setText(names[deviceType.getCode()]);
        // Only shows the current time. timeString stays null until a date is picked, so submit
        // then uses the current time.
        tvTime.setText(CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
    }


    @Override
    public void onUploadSuccess(StatusBean statusBean) {
        // A non-zero record_id counts as success. The report opens unless the optional row is
        // still visible and mSex is 0 or 3. Heart rate keeps the row visible with mSex 0, so it
        // only finishes; weight and temperature hide the row, so they open the report.
        if (statusBean == null) {
            return;
        }
        //判断上传失败或者成功
        if (statusBean.getRecord_id() != 0) {
            MToast.showToast("上传成功");
            if(rlOptional.getVisibility()==View.VISIBLE&&(mSex==0||mSex==3)){

            }else {
                Intent intent = new Intent(getApplication(), MPReportActivity.class);
                intent.putExtra("record_id", statusBean.getRecord_id());
                intent.putExtra("type", defaultType);
                startActivity(intent);
            }
            finish();
        } else {
            // Without a record id, status 1 is still treated as success but opens no report.
            if (statusBean.getStatus() == 1) {
                finish();
                MToast.showToast("上传成功");
            } else {
                MToast.showToast("上传失败");
            }
        }
    }

    public BitmapDrawable getNewDrawable(Activity context, int restId, int dstWidth, int dstHeight) {
        // Decodes the resource, scales it to the requested size, and sets the display density only
        // when the bitmap carries none (density 0).
        Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), restId),
                dstWidth, dstHeight, true);
        BitmapDrawable d = new BitmapDrawable(bmp);
        Bitmap bitmap = d.getBitmap();
        if (bitmap.getDensity() == 0) {
            d.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return d;
    }

    @Override
    public void onSportWayDataBack(List<MPSportItemsBean.ItemsBean> itemsBeanList) {

    }

    @Override
    public void onError(int code, String msg) {
        MToast.showToast(msg);
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void showLoding(String text) {

    }

    @Override
    public void hideLoding() {

    }

    /**
     * Handles taps on the time row, the submit button and the optional row, all registered in
     * initView.
     */
    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (id == R.id.rl_time) {
            showTimedialog();

        } else if (id == R.id.ivSubmit) {
            HashMap<String, Object> map = new HashMap<>();
            Calendar c = Calendar.getInstance();
            if (TextUtils.isEmpty(timeString)) {
                map.put("measure_time", System.currentTimeMillis());
            } else {
                // Adds the current clock's seconds to the picked minute. A pick of 10:30 made at
                // second 15 gives the 10:30 millis + 15000.
                map.put("measure_time", (CommonTimeUtil.myString2Long(timeString, "yyyy-MM-dd HH:mm", true) +
                        c.get(Calendar.SECOND) * 1000));
            }
            if (deviceType == MPDeviceType.TEMPERATURE) {
                String temperature = etInput.getText().toString();
                map.put("temperature", temperature);
                mPresent.uploadInputData(deviceType, map);
            } else if (deviceType == MPDeviceType.SLIMMING) {

                String  weight = etInput.getText().toString();
                // An empty value, or one still equal to minValue (the untouched "0.0"), is
                // rejected before anything is uploaded.
                if (TextUtils.isEmpty(weight) || minValue ==Float.parseFloat(weight)){
                    MToast.showToast("请输入体重值");
                    return;
                }
                map.put("weight", weight);
                if (isOptional) {
                    // Height is sent only after the user has chosen one in a picker.
                    map.put("height", mHeight);
                }
                mPresent.uploadInputData(deviceType, map);

            } else if (deviceType == MPDeviceType.HEART) {
                String  heart = etInput.getText().toString();
                if (TextUtils.isEmpty(heart) || minValue ==Float.parseFloat(heart)){
                    MToast.showToast("请输入静息心率值");
                    return;
                }
                map.put("heart_rate", heart);
                if (isOptional) {
                    // Blood pressure is sent as strings, and only once the pressure dialog has set
                    // isOptional.
                    map.put("high_press", "" + mHighPress);
                    map.put("low_press", "" + mLowPress);
                }
                map.put("module", "heart");
                mPresent.uploadInputData(deviceType, map);

            } else if (deviceType == MPDeviceType.BODY_FAT) {
                String  ratio = etInput.getText().toString();
                if (TextUtils.isEmpty(ratio) || minValue ==Float.parseFloat(ratio)){
                    MToast.showToast("请输入体质数据");
                    return;
                }

                if (isOptional) {
                    // Sex is sent only when it was picked; height is always taken from the
                    // profile.
                    map.put("sex", mSex);
                }
                map.put("height",UserManager.getInstance(mContext).getHeight());
                map.put("fat_ratio", ratio);


                // Seek bars left at 0 are omitted. Muscle and bone go as strings, while metabolism
                // and water go as float objects.
                if (mMuscle != 0f) {
                    map.put("muscle", "" + mMuscle);
                }
                if (mBone != 0f) {
                    map.put("bone_mass", "" + mBone);
                }
                if (mMetabolism != 0f) {
                    map.put("metabolism",mMetabolism);
                }
                if (mWater != 0f) {
                    map.put("moisture", mWater);
                }

                mPresent.uploadInputData(deviceType, map);

            }

        } else if (id == R.id.rl_optional) {
            // The optional row opens a dialog that depends on the type; weight opens nothing here.
            if (deviceType == MPDeviceType.SLIMMING) {

            } else if (deviceType == MPDeviceType.HEART) {
                showBloodPressDialog();
            }else  if (deviceType == MPDeviceType.BODY_FAT) {
                showSexDialog();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.seekBarMuscle) {
            // For example, a muscle progress of 625 becomes 62.5 kg.
            mMuscle = progress / 10f;
            tvMuscle.setText(mMuscle + "kg");
        } else if (id == R.id.seekBarBone) {
            mBone = progress / 10f;
            tvBone.setText(mBone + "kg");
        } else if (id == R.id.seekBarWater) {
            mWater = progress / 10f;
            tvWater.setText(mWater + "%");
        } else if (id == R.id.seekBarMetabolism) {
            mMetabolism = progress;
            tvMetabolism.setText(mMetabolism + "kcal");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    public class EditChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Shrinks the font for longer entries: "36.5" has 4 characters and stays at 50,
                // while "150.0" has 5 and drops to 40.
                if(s.length()>4){
                    etInput.setTextSize(40f);
                }else{
                    etInput.setTextSize(50f);
                }
                // Empty or non-numeric text throws here; the catch below swallows it, so the
                // circle keeps its last position.
                float value = Float.parseFloat(s.toString());
                // Only the upper bound is clamped. setText re-enters this method with the clamped
                // text, which then passes; for example, typing 250 for heart rate becomes "200".
                // Values below minValue are not changed.
                if (value > maxValue) {
                    value = maxValue;
                    if(deviceType ==MPDeviceType.HEART){
                        int heartValue =new BigDecimal(value).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
                        etInput.setText("" + heartValue);
                    }else {
                        etInput.setText("" + value);
                    }
                }
                // Moves the circle to the value within minValue to maxValue, so typing and
                // dragging stay in step.
                circleProgress.setBGValue(value, true, maxValue, minValue);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //textCursorDrawable
    public void setEditTextCursorDrawable(EditText editText) {
        try {
            // Reaches a private TextView field by reflection; if the field is absent or not
            // accessible, the exception is printed and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.mp_editext_cursor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //选择时间dialog
    private void showTimedialog() {
        DatePickerDialog dialog = new DatePickerDialog.Builder(this)
                .setLocation(Gravity.BOTTOM)
                .setShowHour(true)
                .setDimAmount(0)
                .setDefaultYear(Calendar.getInstance().get(Calendar.YEAR))
                .setDefaultMonth(Calendar.getInstance().get(Calendar.MONTH))
                .setDefaultDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int[] dates) {
                        // Builds the zero-padded string in the same "yyyy-MM-dd HH:mm" pattern
                        // that myString2Long parses here and at submit.
                        timeString = dates[0] + "-" + String.format("%02d", dates[1])
                                + "-" + String.format("%02d", dates[2])
                                + " " + String.format("%02d", dates[3])
                                + ":" + String.format("%02d", dates[4]);
                        long time = CommonTimeUtil.myString2Long(timeString, "yyyy-MM-dd HH:mm", true);
                        // A future time is refused and timeString is cleared, so submit falls back
                        // to the current time while tvTime keeps its earlier text.
                        if (time > System.currentTimeMillis()) {
                            MToast.showToast("录入时间不能大于当前时间");
                            timeString = "";
                        } else {
                            tvTime.setText(timeString);
                        }

                    }
                }).create();
        dialog.show();
    }

    private void showHeightDialog() {
        final List<String> listData = new ArrayList<>();
        // Heights 40 to 250, so list index i is i + 40 cm; with no height yet, selection 130
        // starts at 170 cm.
        for (int i = 40; i <= 250; i++) {
            listData.add("" + i);
        }
        int leftColor = getResources().getColor(R.color.resColorFontShallow);
        int rightColor = getResources().getColor(R.color.resPrimaryColor);
        StringPickerDialog dialog = new StringPickerDialog.Builder(context)
                .setData(listData)
                .setTitleBg(R.color.mp_f7f7f7)
                .setLineVisiable(4)
                .setLeftTextColor(leftColor)
                .setRightTextColor(rightColor)
                .setSelection((mHeight == 0 ? 130 : mHeight - 40))
                .setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue) {
                        isOptional = true;
                        // Finds the chosen string's index to recover the number; every entry is
                        // unique, so at most one entry matches.
                        for (int i = 0; i < listData.size(); i++) {
                            if (itemValue.equals(listData.get(i))) {
                                mHeight = i + 40;
                                tvContent.setText(mHeight + "cm");
                            }
                        }
                    }
                }).create();
        dialog.show();
    }

    private void showBloodPressDialog() {
        final List<String> listData = new ArrayList<>();
        final List<String> listData2 = new ArrayList<>();
        // Both lists run from 0 to 300, so an index equals its value; this is why mHighPress and
        // mLowPress can be used directly as selections.
        for (int i = 0; i <= 300; i++) {
            listData.add("" + i);
            listData2.add("" + i);
        }
        int leftColor = getResources().getColor(R.color.resColorFontShallow);
        int rightColor = getResources().getColor(R.color.resPrimaryColor);
        StringPickerDialog dialog = new StringPickerDialog.Builder(context)
                .setData(listData)
                .setData2(listData2)
                .setTitleBg(R.color.mp_f7f7f7)
                .setLineVisiable(4)
                .setLeftTextColor(leftColor)
                .setRightTextColor(rightColor)
                .setSelection(mHighPress)
                .setSelection2(mLowPress)
                .setOnData2SelectedListener(new StringPickerDialog.OnData2SelectedListener() {
                    @Override
                    public void onDataSelected(String high, String low) {
                        isOptional = true;
                        // The picker strings are plain integers from the lists above, so parseInt
                        // gets digits only.
                        mHighPress = Integer.parseInt(high);
                        mLowPress = Integer.parseInt(low);
                        tvContent.setText(high + " / " + low + " mmHg");
                    }
                })
                .create();
        dialog.show();
    }


    private void showSexDialog() {

        // An anonymous ArrayList subclass whose initializer adds the two options; index 0 and
        // index 1 become mSex 1 and 2.
        final ArrayList<String> sexData = new ArrayList<String>() {
            {
                add("男");
                add("女");
            }
        };

        int leftColor = getResources().getColor(R.color.resColorFontShallow);
        int rightColor = getResources().getColor(R.color.resPrimaryColor);
        StringPickerDialog dialog = new StringPickerDialog.Builder(context)
                .setData(sexData)
                .setSelection(sexPosition)
                .setTitleBg(R.color.mp_f7f7f7)
                .setLineVisiable(4)
                .setLeftTextColor(leftColor)
                .setRightTextColor(rightColor)
                .setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue) {
                        isOptional = true;
                        for (int i = 0; i < sexData.size(); i++) {
                            if (itemValue.equals(sexData.get(i))) {
                                // sexPosition reopens the dialog on the last choice, and mSex = i
                                // + 1 is the value sent as "sex".
                                sexPosition = i;
                                tvContent.setText(itemValue);
                                mSex=i+1;
                            }
                        }
                    }
                }).create();
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter before dropping the reference, so the presenter no
        // longer holds this activity.
        mPresent.detachView();
        mPresent = null;
    }
}
