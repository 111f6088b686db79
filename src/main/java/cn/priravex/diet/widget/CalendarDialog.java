/*
 * Month calendar shown as a dialog pinned to the top of the screen, through which the user picks a
 * day. Builder.create inflates the layout, opens the calendar on mCurrentDay and requests the
 * day-condition list for the shown month from DietModel. The arrows step the month and request
 * that month's range again, and the right arrow stops at the current month. Picking a past or
 * present day, or pressing back-to-today, passes a yyyy-MM-dd string to the listener only when the
 * network is reachable; the dialog is dismissed either way. setmCurrentDay must be called before
 * create, which reads it.
 */
package cn.priravex.diet.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.calendar.DrawCalendar;
import cn.priravex.baseactivity.core.UIUtils;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.diet._model.DietModel;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历Dialog
 */
public class CalendarDialog extends Dialog {


    public CalendarDialog(Context context) {
        super(context);
    }

    public CalendarDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * create must run before any click or tap, because it assigns calendar, format and mModel,
     * which the handlers use.
     */
    public static class Builder implements View.OnClickListener, DrawCalendar.OnItemClickListener {
        private Context context;
        private CalendarDialog dialog;
        private ImageView backToday;
        private ImageView finish;
        private ImageView iv_left, iv_right;
        private LinearLayout ll_date;
        private TextView tv_date;
        private onItemClickListener listener;
        private SimpleDateFormat format;
        private DrawCalendar calendar;
        private TextView title;
        /**
         * Day the calendar opens on, defaulting to today; create parses it with
         * CommonTimeUtil.String3mLong, so it must be in a form that method accepts.
         */
        private String mCurrentDay = CommonTimeUtil.getTodayDate();

        public String getmCurrentDay() {
            return mCurrentDay;
        }

        private DietModel mModel;

        /**
         * Affects only dialogs created after this call, since create copies the value into the
         * calendar.
         */
        public Builder setmCurrentDay(String m) {
            this.mCurrentDay = m;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnItemClickListener(onItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        //日历选中的天
        private String currentDay;

        public CalendarDialog create() {

            dialog = new CalendarDialog(context, R.style.DietDialogStyle2);
            View view = LayoutInflater.from(context).inflate(R.layout.diet_dialog_calendar, null);
            dialog.setContentView(view);

            AutoUtils.auto(view);

            // The window sits at the top of the screen, so top padding equal to the status bar
            // height keeps the content below the status bar.
            view.findViewById(R.id.ll_diet_dialog_calender_root).setPadding(0, UIUtils.getStatusHeight(context), 0, 0);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.TOP);
            dialogWindow.setAttributes(lp);

            // Used by OnItemClick to turn the tapped Date into the yyyy-MM-dd string given to the
            // listener.
            format = new SimpleDateFormat("yyyy-MM-dd");
            //初始化View
            title = (TextView) view.findViewById(R.id.tv_dialog_diet_calender_title);
            finish = (ImageView) view.findViewById(R.id.iv_finish);
            ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            iv_left = (ImageView) view.findViewById(R.id.iv_left);
            iv_right = (ImageView) view.findViewById(R.id.iv_right);
            backToday = (ImageView) view.findViewById(R.id.iv_back_today);

            //设置监听
            finish.setOnClickListener(this);
            iv_left.setOnClickListener(this);
            iv_right.setOnClickListener(this);
            backToday.setOnClickListener(this);

            calendar = (DrawCalendar) view.findViewById(R.id.cale);
            // Single-day selection only.
            calendar.setSelectMore(false);

            calendar.setmCurrentDay(mCurrentDay);

            calendar.setOnItemClickListener(this);
            // mCurrentDay goes to milliseconds and is formatted three ways: the month header, the
            // day title, and a yyyy-M string split on "-" to set the calendar's year and month.
            // Example: month 3, day 5 yields "3月" in the header and "3月5日" as the title.
            long date = CommonTimeUtil.String3mLong(mCurrentDay);
            tv_date.setText(CommonTimeUtil.getTime2(date + "", "yyyy年M月"));
            title.setText(CommonTimeUtil.getTime2(date + "", "M月d日"));
            String data = CommonTimeUtil.getTime2(date + "", "yyyy-M");
            calendar.setYearAndMonth(data.split("-")[0], data.split("-")[1]);
            changeBtnState();

            mModel = DietModel.getInstance();

            // The first fetch runs from day 01 of the shown month up to today, not to that month's
            // last day.
            String start = makeDate2(calendar.getYearAndmonth());
            getCalendar(start + "-01", CommonTimeUtil.getTodayDate());

            return dialog;
        }


        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Steps one month back and fetches that whole month, from day 01 to getLastDayOfMonth.
            if (id == R.id.iv_left) {
                calendar.clickLeftMonth();
                String[] yal = calendar.getYearAndmonth().split("-");
                tv_date.setText(yal[0] + "年" + yal[1] + "月");
                calendar.setYearAndMonth(yal[0], yal[1]);
                String start = makeDate2(calendar.getYearAndmonth());

                String end = getLastDayOfMonth(start.split("-")[0], start.split("-")[1]);
                getCalendar(start + "-01", end);
                changeBtnState();
            } else if (id == R.id.iv_right) {
                // makeDate zero-pads the month into yyyyMM, so a plain string comparison against
                // the current yyyyMM orders months correctly. Example: month 3 becomes "03", which
                // sorts before "10" as the numbers do. The arrow moves only while the shown month
                // is earlier than now.
                String str1 = makeDate(calendar.getYearAndmonth());
                String str2 = CommonTimeUtil.getTime2(System.currentTimeMillis() + "", "yyyyMM");
                if (str1.compareTo(str2) < 0) {
                    calendar.clickRightMonth();
                    String[] yar = calendar.getYearAndmonth().split("-");
                    tv_date.setText(yar[0] + "年" + yar[1] + "月");
                    calendar.setYearAndMonth(yar[0], yar[1]);
                    String start2 = makeDate2(calendar.getYearAndmonth());

                    String end2;
                    // The current month's range ends today and earlier months end on their last
                    // day. This matches only if getTodayDate begins with yyyy-MM, the shape
                    // makeDate2 produces.
                    if (start2.equals(CommonTimeUtil.getTodayDate().substring(0, 7))) {
                        end2 = CommonTimeUtil.getTodayDate();
                    } else {
                        end2 = getLastDayOfMonth(start2.split("-")[0], start2.split("-")[1]);
                    }
                    getCalendar(start2 + "-01", end2);

                }
                // Runs even when the month did not move, keeping the back-to-today button in step
                // with the shown month.
                changeBtnState();
            } else if (id == R.id.iv_back_today) {
                String[] yar = calendar.getYearAndmonth().split("-");
                tv_date.setText(yar[0] + "年" + yar[1] + "月");
                makeDate2(calendar.getYearAndmonth());
                calendar.backtoday();
                changeBtnState();
                // The listener receives today's date only when the network is up; offline, the
                // dialog just closes.
                if (CommonNetUtil.checkNetStatus(context)) {
                    if (listener != null)
                        listener.onItemClick(CommonTimeUtil.getTodayDate());
                    dismiss();
                } else {
                    dismiss();
                }
            } else if (id == R.id.iv_finish) {
                dismiss();
            }
        }

        /**
         * 改变按钮状态
         */
        private void changeBtnState() {
            // While the current month is shown, back-to-today is dimmed and not clickable;
            // otherwise it is restored.
            if (calendar.isCurrentMonth()) {
                backToday.setImageResource(R.drawable.diet_calendar_backtoday_dark);
                backToday.setClickable(false);
            } else {
                backToday.setImageResource(R.drawable.diet_calendar_backtoday);
                backToday.setClickable(true);
            }
        }

        /**
         * Does nothing before create, since dialog is still null.
         */
        public void dismiss() {

            if (dialog != null) {
                dialog.dismiss();
            }

        }


        /**
         * 获取日历健康状况
         */
        void getCalendar(final String start, final String end) {
            // Requests the condition list for start..end and hands a non-null result to the
            // calendar. On error, only ProgressSuscriber's own onErro handling runs.
            mModel.getUserCondition(start, end, new ProgressSuscriber<ArrayList<String>>() {

                @Override
                public void onNext(ArrayList calendarBean) {
                    super.onNext(calendarBean);

                    if (calendarBean != null)
                        calendar.setDatelist(calendarBean);

                }

                @Override
                protected void onErro(int code, String msg) {
                    super.onErro(code, msg);

                }
            });
        }

        /**
         * Left empty; only the three-argument callback below reacts to a tap.
         */
        @Override
        public void OnItemClick(Date selectedStartDate,
                                Date selectedEndDate,
                                Date downDate,
                                boolean isClickToday) {

        }

        @Override
        public void OnItemClick(Date selectedStartDate,
                                Date selectedEndDate,
                                Date downDate) {
            // Formatted before the future check, although it is only passed on for past or present
            // days.
            currentDay = format.format(downDate);
            // A tapped time later than the current instant shows a toast and leaves the dialog
            // open.
            if (downDate.getTime() - System.currentTimeMillis() > 0) {
                MToast.showToast("亲你太超前了");
            } else {
                if (CommonNetUtil.checkNetStatus(context)) {

                    if (listener != null) {
                        listener.onItemClick(currentDay);
                    }
                    dismiss();
                } else {

                    dismiss();
                }
            }
        }


        /**
         * Turns "yyyy-M" into "yyyy-MM"; example: a month part of "3" becomes "03".
         */
        public String makeDate2(String string) {
            String[] arr = string.split("-");
            return arr[0] + "-" + add00(arr[1]);
        }

        /**
         * Same padding as makeDate2 but with no separator, giving yyyyMM for ordering comparisons.
         */
        public String makeDate(String string) {
            String[] arr = string.split("-");
            return arr[0] + add00(arr[1]);
        }

        /**
         * Pads only a one-character string, so "3" becomes "03" and "12" is returned unchanged.
         */
        private String add00(String string) {
            if (string.length() == 1)
                return "0" + string;
            return string;
        }


        /**
         * 获取某月最后一天的日期
         *
         * @return yyyy-MM-dd
         */
        public static String getLastDayOfMonth(String year, String month) {
            // Takes a 1-based month and subtracts 1 for Calendar's 0-based MONTH. getActualMaximum
            // then supplies the month's length; example: month 2 in a leap year gives day 29.
            Calendar cal = Calendar.getInstance();
            // 设置年份
            cal.set(Calendar.YEAR, Integer.parseInt(year));
            // 设置月份
            cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            // 获取某月最大天数
            int lastDay = cal.getActualMaximum(Calendar.DATE);
            // 设置日历中月份的最大天数
            cal.set(Calendar.DAY_OF_MONTH, lastDay);
            // 格式化日期
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String lastDayOfMonth = sdf.format(cal.getTime());

            return lastDayOfMonth;
        }

    }

    /**
     * Receives the chosen day as yyyy-MM-dd.
     */
    public interface onItemClickListener {
        /**
         * @param day yyyy-MM-dd
         */
        void onItemClick(String day);
    }

}
