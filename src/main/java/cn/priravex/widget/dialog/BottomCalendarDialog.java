package cn.priravex.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.bean.OfflineCalendarBean;
import cn.priravex.widget.OfflineStateBean;
import cn.priravex.widget.calendar.CalendarTaskPagerAdapter;
import cn.priravex.widget.calendar.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下日历点击某天后从底部弹出：按天翻页显示当月每天的安排，标题为日期和星期
 */
public class BottomCalendarDialog extends DialogFragment {
    private static final String ARG_DATE = "date";
    private static final String ARG_MONTH = "monthData";

    public static BottomCalendarDialog newInstance(OfflineStateBean date, List<OfflineCalendarBean> monthList) {
        BottomCalendarDialog dialog = new BottomCalendarDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DATE, date);
        args.putParcelableArrayList(ARG_MONTH, monthList == null ? new ArrayList<OfflineCalendarBean>()
                : new ArrayList<>(monthList));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final OfflineStateBean date = getArguments().getParcelable(ARG_DATE);
        List<OfflineCalendarBean> monthList = getArguments().getParcelableArrayList(ARG_MONTH);
        View view = inflater.inflate(R.layout.activity_calendar_translucent, container, false);
        final TextView tvDate = view.findViewById(R.id.tv_date);
        final TextView tvWeek = view.findViewById(R.id.tv_week);
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewPager vp = view.findViewById(R.id.vp);
        vp.setOffscreenPageLimit(1);
        vp.setAdapter(new CalendarTaskPagerAdapter(getChildFragmentManager(),
                CalendarUtils.getdataCount(date.getYear(), date.getMonth()), date.getYear(), date.getMonth(), monthList));
        vp.setCurrentItem(date.getDay() - 1);
        tvDate.setText(date.getYear() + "年" + date.getMonth() + "月" + date.getDay() + "日");
        tvWeek.setText(CalendarUtils.getDayofWeek(date.getDate()));
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvDate.setText(date.getYear() + "年" + date.getMonth() + "月" + (position + 1) + "日");
                tvWeek.setText(CalendarUtils.getDayofWeek(date.getYear() + "-" + date.getMonth() + "-" + (position + 1)));
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
            window.setAttributes(lp);
        }
    }
}
