/*
 * Dialog for entering a start time as hours, minutes and seconds. Its label shows the allowed
 * range 00:00:00 to mLimitTime, and updateLimitTime grows that limit and refreshes the label while
 * the dialog is showing. On confirm, validateTime sums the fields into seconds and accepts the
 * value only if it does not exceed the limit. The result then goes as an Intent with a
 * confirmation flag and start_time to the listener given through setUpdateListener, and the dialog
 * is dismissed.
 */
package com.cynenix.micms.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.cynenix.micms.R;
import com.cynenix.micms.interfaces.IWaveUpdateListener;
import com.cynenix.micms.utils.StringUtil;
import com.cynenix.micms.utils.TimeUtil;
import com.cynenix.micms.utils.WindowUtil;

/**
 * 时间段设置窗口
 */
public class DFragmentWaveTimeSet extends DialogFragment {
    protected WindowUtil mWindowUtil;
    private Toolbar mToolbar;
    private View mRootView;
    private TextView mTimeLimit;
    private Button mConfirm;
    private EditText mHours, mMins, mSecs;
    private IWaveUpdateListener mUpdateListener;
    //开始时间
    private float mStartTime;
    private boolean isConFirm;
    //波形数据点数可以达到的最大长度时间
    private float mLimitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindowUtil = new WindowUtil(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Subclasses may return another layout from setLayoutResId, but initView looks up fixed
        // ids that the layout must contain.
        mRootView = inflater.inflate(setLayoutResId(), container, false);
        initView();
        initListener();
        return mRootView;
    }

    protected int setLayoutResId() {
        return R.layout.ecg_time_set;
    }

    public void setUpdateListener(IWaveUpdateListener iWaveUpdateListener) {
        mUpdateListener = iWaveUpdateListener;
    }

    protected void initView() {
        mTimeLimit = (TextView) mRootView.findViewById(R.id.ecg_time_limit);
        mHours = (EditText) mRootView.findViewById(R.id.time_edit_hour);
        mMins = (EditText) mRootView.findViewById(R.id.time_edit_min);
        mSecs = (EditText) mRootView.findViewById(R.id.time_edit_sec);
        mConfirm = (Button) mRootView.findViewById(R.id.ecg_time_set_btn);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.ecg_time_set_toolbar);

        mToolbar.setTitle(getString(R.string.ecg_time_set_title));
        // The limit is truncated to whole seconds, so 125.9 is shown as secToTime(125).
        mTimeLimit.setText("00:00:00~" + TimeUtil.secToTime((int) mLimitTime));
    }

    protected void initListener() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateTime()) {
                    isConFirm = true;
                    Intent intenForResult = new Intent();
                    intenForResult.putExtra("dialog_fragment_confirmed", isConFirm);
                    intenForResult.putExtra("start_time", mStartTime);

                    // The listener must have been set before confirming, because it is called
                    // without a check.
                    mUpdateListener.updateWave(intenForResult);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mWindowUtil.setWrapDialog(getDialog());
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * 开始时间设置值特判
     */
    private boolean validateTime() {
        boolean ret = false;
        String hours = mHours.getText().toString();
        String mins = mMins.getText().toString();
        String secs = mSecs.getText().toString();

        float times = 0;
        if (!StringUtil.isEmpty(hours))
            times += Float.valueOf(hours) * 3600;
        if (!StringUtil.isEmpty(mins))
            times += Float.valueOf(mins) * 60;
        if (!StringUtil.isEmpty(secs))
            times += Float.valueOf(secs);

        // Accepts any total that exceeds the limit by less than 1e-4 s. With a limit of 100,
        // 100.00005 passes and 100.001 shows the error toast.
        if (times - mLimitTime < 1e-4f) {
            ret = true;
            mStartTime = times;
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_ecg_time_set), Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    public void updateLimitTime(float fTime) {
        // The limit is accumulated, not replaced, so two calls of 30 give 60 s. The label is
        // touched only while the dialog shows; otherwise initView reads the current limit when the
        // view is built.
        mLimitTime += fTime;
        if (null != getDialog() && getDialog().isShowing()) {
            mTimeLimit.setText("00:00:00~" + TimeUtil.secToTime((int) mLimitTime));
        }
    }
}
