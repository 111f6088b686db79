/*
 * Full-width popup calendar that lets the user browse the months between the first and last
 * entries of a history day list and pick one day. The constructor inflates the layout, wires the
 * header views, then loads the calendar, opening on the month of the last entry. The arrow buttons
 * step one month at a time, but only while the shown month stays inside that range, compared as
 * padded year-month strings. Picking a day broadcasts it with the action "changeData" and closes
 * the popup.
 */
package cn.priravex.sport.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.calendar.DrawCalendar;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 日历popwindow
 */
public class PopHistoryCalendar extends PopupWindow implements
        View.OnClickListener, DrawCalendar.OnItemClickListener {

    private final View mCalendarPop;
    private DrawCalendar calendar;
    /**
     * Entries are year-month-day strings separated by "-"; the first entry is treated as the
     * earliest and the last as the latest.
     */
    private ArrayList<String> historyDayList;
    private Context mContext;
    private ImageView iv_left, iv_right;
    private TextView tv_date;
    private LinearLayout ll_date;
    private String beginDay;
    private String endDay;
    private SimpleDateFormat format;
    private String[] beginYearAndMonth;
    private String[] endYearAndMonth;
    private String currentDay;
    private String begin00;
    private String end00;

    public PopHistoryCalendar(Activity context, ArrayList<String> List) {
        super(context);

        historyDayList = List;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCalendarPop = inflater.inflate(R.layout.sport_calendar_popup, null);

        WindowManager wm = context.getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        this.setContentView(mCalendarPop);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);

        // With a background drawable set, setOutsideTouchable lets a touch outside the window
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        // initView must run first, because initCalendar writes to tv_date.
        initView(mCalendarPop);
        initCalendar(mCalendarPop);

        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes only outside touches; every other event still reaches
                // the content.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
    }

    private void initView(View v) {
        ll_date = (LinearLayout) v.findViewById(R.id.ll_date);
        tv_date = (TextView) v.findViewById(R.id.tv_date);
        iv_left = (ImageView) v.findViewById(R.id.iv_left);
        iv_right = (ImageView) v.findViewById(R.id.iv_right);
        tv_date.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    private void initCalendar(View v) {
        format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = (DrawCalendar) v.findViewById(R.id.calendar);
        calendar.setSelectMore(false); //单选
        calendar.setOnItemClickListener(this);
        calendar.setDatelist(historyDayList);

        // The month part is padded only for display; setYearAndMonth receives the split parts
        // unchanged.
        if (historyDayList.size() > 0) {

            endDay = historyDayList.get(historyDayList.size() - 1);
            endYearAndMonth = endDay.split("-");
            beginDay = historyDayList.get(0);
            calendar.setYearAndMonth(endYearAndMonth[0], endYearAndMonth[1]);

            tv_date.setText(endYearAndMonth[0] + "-"
                    + add00(endYearAndMonth[1]));
        }
        // With no history, the header shows the current month and both arrows return early.
        if (historyDayList.size()==0) {

           String currentMonth = CommonTimeUtil.getTodayMonth();
           tv_date.setText(currentMonth);
        }

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_date) {
            dismiss();
        } else if (i == R.id.iv_right) {

            if (historyDayList.size() == 0) {
                return;

            }
            String str1 = calendar.getYearAndmonth();
            str1 = makeDate(str1);
            String str2 = makeDate(endDay);

            // Steps right only while the shown month is before the last entry's month, so the view
            // never passes that month.
            if (str1.compareTo(str2) < 0) {

                calendar.clickRightMonth();
                String yearAndmonth = calendar.getYearAndmonth();
                String[] yar = yearAndmonth.split("-");
                tv_date.setText(yar[0] + "-" + add00(yar[1]));
                // The month read back after stepping is passed to setYearAndMonth again, matching
                // the header text.
                calendar.setYearAndMonth(yar[0], yar[1]);
            }

        } else if (i == R.id.iv_left) {
            if (historyDayList.size() == 0) {
                return;

            }
            String str1 = calendar.getYearAndmonth();
            str1 = makeDate(str1);
            String str2 = makeDate(beginDay);

            // Mirror of the right arrow: steps left only while the shown month is after the first
            // entry's month.
            if (str1.compareTo(str2) > 0) {
                calendar.clickLeftMonth();
                String yearAndmonth = calendar.getYearAndmonth();
                String[] yal = yearAndmonth.split("-");
                tv_date.setText(yal[0] + "-" + add00(yal[1]));
                calendar.setYearAndMonth(yal[0], yal[1]);

            }


        }
    }

    /**
     * Keeps the year and the zero-padded month and drops the rest, so the results compare in order
     * as text: month "3" becomes "03", which sorts before "11", where "3" would not. The input
     * needs at least one "-", or arr[1] throws.
     */
    public String makeDate(String string) {
        String[] arr = string.split("-");
        return arr[0] + add00(arr[1]);

    }

    /**
     * This four-argument overload does nothing; day selection is handled by the three-argument
     * overload below.
     */
    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
                            Date downDate, boolean isClickToday) {
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
                            Date downDate) {
        currentDay = format.format(downDate);

        Intent intent = new Intent();
        // Receivers registered for the "changeData" action get the picked day as a yyyy-MM-dd
        // string in the "data" extra.
        intent.setAction("changeData");
        intent.putExtra("data", format.format(downDate));
        mContext.sendBroadcast(intent);
        dismiss();

    }

    /**
     * Pads only one-character strings; empty or longer strings come back unchanged.
     */
    private String add00(String s) {
        String newStr = "";

        if (s.length() == 1) {

            newStr = "0" + s;
            return newStr;
        }
        return s;

    }

}
