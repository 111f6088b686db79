/*
 * Screen for entering a night's sleep by hand. The user picks bed and wake times on a TimeSelect
 * widget, taps any pre-sleep conditions in a three-column grid, then submits. Submitting first
 * asks the presenter whether the chosen window overlaps saved data. On overlap, a confirmation
 * dialog must be accepted before the upload runs; otherwise the upload runs at once. The time
 * fields below are updated by the widget listener and read when building both requests, and a
 * successful upload stores a flag in shared preferences and closes the screen.
 */
package cn.priravex.sleep.mvp.input;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.sleep.bean.home.NeedJudgeBean;
import cn.priravex.sleep.bean.home.UploadSleepBean;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.sleep.mvp.input.adapter.InputSleepStateAdapter;
import cn.priravex.sleep.widget.TimeSelect;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动录入睡眠数据
 */

public class SleepInputActivity extends MiaoActivity implements IInputContract.IInputView {
    private Button btnSubmit;
    private TextView tvDuration;
    private TimeSelect timeSelect;
    private Context mContext;
    private RecyclerView rvSleepState;
    private IInputContract.IInputPresent mPresent;
    private List<BedTimeBean> datas;
    private InputSleepStateAdapter adapter;

    // 时长
    private String mHour = "8";
    private String mMinutes = "30";
    /**
     * Day strings use this pattern and are later joined to the HH:mm:ss time fields with a space,
     * giving for example yyyy-MM-dd 22:30:00.
     */
    private String format = "yyyy-MM-dd";  //日期时间格式
    private String mStartDay = "";
    private String mStartTime = "22:30:00";  //24小时开始时间
    private String mEndDay = "";
    private String mEndTime = "07:00:00"; //24小时结束时间
    private String mDuration = "08:30";  //睡眠时长，小时:分钟
    /**
     * Captured once, when the activity is constructed, so a screen left open past midnight still
     * sends the earlier date.
     */
    private String mCurrentTime = CommonTimeUtil.getCurrentTime(format); //本地时间

    @Override
    public int getContentViewName() {
        return R.layout.sleep_activity_input;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        mContext = getApplicationContext();
        setHeaderTitleName("手动录入");
        findView();
        // The initial days come from the widget's own millisecond values, so they match what it
        // shows before any change.
        mStartDay = CommonTimeUtil.getTime2(timeSelect.getStartDayMill() + "", format);
        mEndDay = CommonTimeUtil.getTime2(timeSelect.getEndDayMill() + "", format);


        // With three columns, the six conditions fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvSleepState.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
        // The adapter holds the same list instance that onSleepStateBack later refills; the cast
        // works because datas is created as an ArrayList.
        adapter = new InputSleepStateAdapter((ArrayList<BedTimeBean>) datas);
        rvSleepState.setAdapter(adapter);
        mPresent = new InputPresnet(context);
        // Attach before getSleepStateInfo, because the presenter reports back through the attached
        // view within that call.
        mPresent.attachView(this);
        mPresent.getSleepStateInfo();
        timeSelect.setOnTimeChangeListener(new TimeSelect.OnTimeChangeListener() {
            @Override
            public void onTimeChange(String startS, String endS, String mSleepDuration) {
                // Widget times arrive as hours:minutes, and seconds are appended to give the
                // HH:mm:ss form the requests use.
                mStartTime = startS + ":00";
                mEndTime = endS + ":00";
                mDuration = mSleepDuration;
                // The duration must contain a colon; without one, index 1 throws
                // ArrayIndexOutOfBoundsException.
                mHour = mSleepDuration.split(":")[0];
                mMinutes = mSleepDuration.split(":")[1];
                String value = mHour + "小时" + mMinutes + "分钟";
                SpannableString spannable = new SpannableString(value);
                // For "8小时30分钟" the spans cover characters 0 to 1 and 3 to 5 (end exclusive), so
                // only the digits are enlarged to 25dp and the unit characters keep the default
                // size.
                spannable.setSpan(new AbsoluteSizeSpan(25, true), 0, value.indexOf("小"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(25, true), value.indexOf("时") + 1, value.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDuration.setText(spannable);
                CommonLog.e(TAG, "startS:" + startS + "endS:" + endS + "duration:" + mSleepDuration);
            }

            @Override
            public void onStartAndEndDay(long start, long end) {
                // Days arrive as epoch milliseconds and are stored as formatted day strings.
                mStartDay = CommonTimeUtil.getTime2(start + "", format);
                mEndDay = CommonTimeUtil.getTime2(end + "", format);
                CommonLog.e(TAG, "start:" + mStartDay + "end:" + mEndDay);
            }
        });

    }

    @Override
    protected void onResume() {
        statistisTag = "手动录入页面";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void showLoding(String msg) {

    }

    @Override
    public void hideLoding() {

    }

    @Override
    public void onSleepStateBack(List<BedTimeBean> stateBean) {
        // A null list leaves the grid unchanged.
        if (stateBean == null) return;
        datas.clear();
        datas.addAll(stateBean);
        adapter.setList(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onJudgeFinish(boolean isDuplication) {

        // The dialog cannot be cancelled by touching outside it, so the user must either confirm,
        // which uploads over the saved record, or cancel, which sends nothing.
        if (isDuplication) { // 和本地数据有重复

            CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, "提示",
                    "手动输入的睡眠数据与已保存的数据有重叠，是否确认要覆盖已保存的记录", null);
            builder.
                    setCanCancel(false)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    uolpadData();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            CommonMsgDialog commonMsgDialog = builder.create();
            commonMsgDialog.show();
        } else { //没有重复

            // With no overlap, the upload runs straight away without asking.
            uolpadData();
        }
    }

    private void uolpadData() {
        // date_time is the local date captured at screen creation; the source and device fields
        // are sent as fixed "-2" values.
        UploadSleepBean uploadsleepBean = new UploadSleepBean();
        uploadsleepBean.setDate_time(mCurrentTime);
        uploadsleepBean.setBedtime_status(adapter.getSleepState());
        // Start and end are built from the same fields, paired the same way, as the overlap-check
        // request, so both requests describe one window.
        uploadsleepBean.setStart_at(mEndDay + " " + mEndTime);
        uploadsleepBean.setEnd_at(mStartDay + " " + mStartTime);
        uploadsleepBean.setData_source("-2");
        uploadsleepBean.setDevice_sn("-2");
        uploadsleepBean.setDevice_no("-2");
        uploadsleepBean.setDream_status(adapter.getSleepState());
        String[] values = mDuration.split(":");
        // Duration is sent in seconds: "08:30" gives 8*3600 + 30*60 = 30600.
        String mill = (Integer.parseInt(values[0]) * 60 * 60 + Integer.parseInt(values[1]) * 60) + "";
        uploadsleepBean.setDuration(mill);
        CommonLog.e(TAG, "mDuration:" + mill);
        mPresent.uploadSleepData(uploadsleepBean);
    }

    @Override
    public void onUploadFinish(PostStatusBean onJudgeFinishBean) {
        // Any onNext response counts as success here; its status is not checked before the flag is
        // saved and the screen closes.
        MToast.showToast("手动录入成功");
        SharedPreferencesManager.getInstance().getSharedPreferencesUtil(mContext,
                "sleep_input_save").save("sleep_input_save", true);
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        // Every failure shows the generic network toast; the code and message are not displayed.
        MToast.showNetToast();
    }

    private void findView() {
        btnSubmit = (Button) getViewById(R.id.btnSubmit);
        tvDuration = (TextView) getViewById(R.id.tvDuration);
        timeSelect = (TimeSelect) getViewById(R.id.timeSelect);
        rvSleepState = (RecyclerView) getViewById(R.id.rvSleepState);
        btnSubmit.setOnClickListener(this);
    }


    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.btnSubmit:
                // When offline, nothing is sent and the network toast is shown instead.
                if (CommonNetUtil.checkNetStatus(mContext)) {
                    NeedJudgeBean needJudgeBean = new NeedJudgeBean();

                    needJudgeBean.setEnd_at(mStartDay + " " + mStartTime);
                    needJudgeBean.setStart_at(mEndDay + " " + mEndTime);
                    needJudgeBean.setDate_time(mCurrentTime);

                    mPresent.judgeDataDuplication(needJudgeBean);
                    // The condition selection is only logged here; uolpadData reads it from the
                    // adapter again when it builds the upload.
                    CommonLog.e(TAG, "selectState:" + adapter.getSleepState());

                } else {
                    MToast.showNetToast();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initData created the presenter.
        if (mPresent!=null){
            mPresent.detachView();
        }
    }
}
