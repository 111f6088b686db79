/*
 * Shows a sleep-timer picker of six radio buttons inside NatureMusicAcitivity and turns each new
 * check into a call on that activity. newInstance stores the current timer value in the arguments,
 * onCreate reads it back and caches the host activity, and onViewCreated binds the buttons and
 * makes this fragment their listener. It then preselects the button that matches the stored value.
 * Listeners are attached before timerViewSet runs, so that preselection can itself fire
 * onCheckedChanged and start or stop the timer with the same value.
 */
package cn.priravex.pressure.vp.naturemusic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import cn.priravex.R;
import cn.priravex.baseview.utils.AutoUtils;

public class TimerFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Bundle key under which newInstance stores the timer value and onCreate reads it.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Timer minutes shown as selected; -1 selects the off button, and any value other than -1, 10,
     * 20, 30, 60 or 90 leaves the buttons as the layout sets them.
     */
    private int mValue;
    private RadioButton rd10;
    private RadioButton rd20;
    private RadioButton rd30;
    private RadioButton rd60;
    private RadioButton rd90;
    private RadioButton rdOff;
    private NatureMusicAcitivity acitivity;
    private ImageView imclose;

    /**
     * For example, newInstance(30) makes timerViewSet check rd30 once the view is built.
     */
    public static TimerFragment newInstance(int param1) {
        TimerFragment fragment = new TimerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mValue = getArguments().getInt(ARG_PARAM1);
        }
        // The cast requires the host to be NatureMusicAcitivity; any other host throws
        // ClassCastException here, before any view exists.
        acitivity = (NatureMusicAcitivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Gives AutoUtils its 750 by 1334 design size before the layout is inflated and scaled in
        // onViewCreated.
        AutoUtils.setSize(getActivity(), false, 750, 1334);
        View view = inflater.inflate(R.layout.pressure_fragment_timer, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AutoUtils.auto(view);
        rdOff = (RadioButton) view.findViewById(R.id.rd_off);
        rd10 = (RadioButton) view.findViewById(R.id.rd_10);
        rd20 = (RadioButton) view.findViewById(R.id.rd_20);
        rd30 = (RadioButton) view.findViewById(R.id.rd_30);
        rd60 = (RadioButton) view.findViewById(R.id.rd_60);
        rd90 = (RadioButton) view.findViewById(R.id.rd_90);
        imclose = (ImageView) view.findViewById(R.id.imclose);
        imclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing pops the host activity's top back-stack entry rather than removing this
                // fragment directly.
                acitivity.getSupportFragmentManager().popBackStack();
            }
        });
        rdOff.setOnCheckedChangeListener(this);
        rd10.setOnCheckedChangeListener(this);
        rd20.setOnCheckedChangeListener(this);
        rd30.setOnCheckedChangeListener(this);
        rd60.setOnCheckedChangeListener(this);
        rd90.setOnCheckedChangeListener(this);
        // Runs after every listener is set, so the preselected value is also reported to the
        // activity.
        timerViewSet();
    }

    private void timerViewSet() {
        // Matches only the six listed values; there is no default case.
        switch (mValue) {
            case -1: //off
                rdOff.setChecked(true);
                break;
            case 10:
                rd10.setChecked(true);
                break;
            case 20:
                rd20.setChecked(true);
                break;
            case 30:
                rd30.setChecked(true);
                break;
            case 60:
                rd60.setChecked(true);
                break;
            case 90:
                rd90.setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are ignored, so only the button that becomes checked causes a call.
        if (isChecked) {
            if (buttonView == rdOff) {
                // The off button stops the timer; each other button starts it with its own
                // minutes, e.g. rd60 calls startTimer(60).
                acitivity.stopTimer();
            }
            if (buttonView == rd10) {
                acitivity.startTimer(10);
            }
            if (buttonView == rd20) {
                acitivity.startTimer(20);
            }
            if (buttonView == rd30) {
                acitivity.startTimer(30);
            }
            if (buttonView == rd60) {
                acitivity.startTimer(60);
            }
            if (buttonView == rd90) {
                acitivity.startTimer(90);
            }
        }
    }
}
