/*
 * Builds a date and time picker dialog from five LoopView wheels for year, month, day, hour and
 * minute. The Builder gathers options into a Params object. create() fills each wheel with number
 * strings, attaches one listener to the year, month and day wheels and stores the wheels back into
 * Params, which the dialog keeps. That listener keeps month and day ranges valid and, unless
 * exceeding today is allowed, caps them at today. The finish button reports all five values as
 * integers to the OnDateSelectedListener.
 */
package cn.priravex.custom.dialog.selectdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.priravex.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends Dialog{

    private Params params;

    public Params getParams(){
        return params;
    }

    public DatePickerDialog(final Context context, int themeResId) {
        super(context,themeResId);
    }

    private void setParams(Params params) {
        this.params = params;
    }

    public static class Builder {

        private final Context context;
        private final Params params;

        /**
         * Today's year, month (1-based) and day, set in create() and read later by the wheel
         * listener.
         */
        private int year;
        private int month;
        private int day;

        public Builder(Context context) {
            this.context = context;
            this.params = new Params();
        }

        /**
         * Parses the wheels' current strings into {year, month, day, hour, minute}, with a 1-based
         * month. It reads the wheels through params, so it works only after create() has stored
         * them there.
         */
        private final int[] getCurrDateValues() {
            int currYear = Integer.parseInt(params.loopYear.getCurrentItemValue());
            int currMonth = Integer.parseInt(params.loopMonth.getCurrentItemValue());
            int currDay = Integer.parseInt(params.loopDay.getCurrentItemValue());
            int currHour = Integer.parseInt(params.loopHour.getCurrentItemValue());
            int currMinute = Integer.parseInt(params.loopMinute.getCurrentItemValue());

            return new int[]{currYear, currMonth, currDay,currHour,currMinute};
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
            this.params.callback = onDateSelectedListener;
            return this;
        }

        public Builder setCanCancel(boolean canCancel) {
            this.params.canCancel = canCancel;
            return this;
        }

        public Builder setShowHour(boolean showHour) {
            this.params.showHour = showHour;
            return this;
        }

        public Builder setShowDate(boolean showDate) {
            this.params.showDate = showDate;
            return this;
        }

        public Builder setLocation(int location) {
            this.params.location = location;
            return this;
        }

        /**
         * Stores the year as an index into the year list using MIN_YEAR as it is now, so
         * setMinYear must come first or the index selects another year. With MIN_YEAR 1915, 1990
         * becomes index 75.
         */
        public Builder setDefaultYear(int defaultYear) {
            this.params.defaultYear = defaultYear - MIN_YEAR;
            return this;
        }

        /**
         * Writes the static MIN_YEAR, so the range changes for every builder and dialog created
         * afterwards, not only this one.
         */
        public Builder setMinYear(int minYear){
            MIN_YEAR = minYear;
            return this;
        }

        /**
         * A zero-based month index: 0 selects January, both in the wheel and in the Calendar that
         * sizes the day list.
         */
        public Builder setDefaultMonth(int defaultMonth) {
            this.params.defaultMonth = defaultMonth;
            return this;
        }

        /**
         * A zero-based index into the day list, so 0 selects day 1.
         */
        public Builder setDefaultDay(int defaultDay) {
            this.params.defaultDay = defaultDay;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.params.dimAmount = dimAmount;
            return this;
        }

        /**
         * A non-empty value skips disabling the finish button in create().
         */
        public Builder setBirthday(String birthday) {
            this.params.birthday = birthday;
            return this;
        }

        /**
         * When false, the month and day wheels stop at today's month and day in the current year.
         */
        public Builder setExceed(boolean exceed) {
            this.params.exceedToday = exceed;
            return this;
        }

        public Builder setTitle(String title) {
            this.params.title = title;
            return this;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(this.context,R.style.ms_dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View mView = inflater.inflate(R.layout.slimming_picker_date,null);

            final TextView tv_title = (TextView) mView.findViewById(R.id.title);

            Calendar cal=Calendar.getInstance();
            year = cal.get(Calendar.YEAR);      //获取年
            month = cal.get(Calendar.MONTH)+1;   //获取月
            day = cal.get(Calendar.DATE);       //获取日
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            final LoopView loopYear = (LoopView) mView.findViewById(R.id.loop_year);
            final LoopView loopMonth = (LoopView) mView.findViewById(R.id.loop_month);
            final LoopView loopDay = (LoopView) mView.findViewById(R.id.loop_day);

            Calendar initCal = Calendar.getInstance();
            // Day 1 of the default month, used to find how many days it has; defaultMonth is
            // already zero-based as Calendar expects.
            initCal.set(MIN_YEAR + params.defaultYear, params.defaultMonth, 1);
            int initMaxDay = initCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Within the current month and with exceedToday off, the day list ends at today, e.g.
            // 18 entries on the 18th.
            if (!params.exceedToday && MIN_YEAR + params.defaultYear == year && params.defaultMonth + 1 == month){
                initMaxDay = day;
            }
            loopDay.setArrayList(buildNumberList(1, initMaxDay) );
            loopDay.setCurrentItem(params.defaultDay);
            loopDay.setNotLoop();

            loopYear.setArrayList(buildNumberList(MIN_YEAR, year-MIN_YEAR+1));
            loopYear.setCurrentItem(params.defaultYear);
            loopYear.setNotLoop();

            loopMonth.setArrayList(buildNumberList(1, (!params.exceedToday && MIN_YEAR + params.defaultYear == year) ? month : 12));
            loopMonth.setCurrentItem(params.defaultMonth);
            loopMonth.setNotLoop();


            final LoopView loopHour = (LoopView) mView.findViewById(R.id.loop_hour);
            final LoopView loopMinute = (LoopView) mView.findViewById(R.id.loop_minute);


            // Hours 0 to 23 and minutes 0 to 59 start at zero, so the current hour and minute are
            // also their item indices.
            loopHour.setArrayList(buildNumberList(0, 24) );
            loopHour.setCurrentItem(hour);
            loopHour.setNotLoop();

            loopMinute.setArrayList(buildNumberList(0, 60) );
            loopMinute.setCurrentItem(minute);
            loopMinute.setNotLoop();



            final FrameLayout fl_hour = (FrameLayout) mView.findViewById(R.id.fl_hour);
            final FrameLayout fl_minute = (FrameLayout) mView.findViewById(R.id.fl_minute);

            final FrameLayout fl_year = (FrameLayout) mView.findViewById(R.id.fl_year);
            final FrameLayout fl_month = (FrameLayout) mView.findViewById(R.id.fl_month);
            final FrameLayout fl_day = (FrameLayout) mView.findViewById(R.id.fl_day);


            if (params.showHour){
                fl_minute.setVisibility(View.VISIBLE);
                fl_hour.setVisibility(View.VISIBLE);
            }else {
                fl_hour.setVisibility( View.GONE );
                fl_minute.setVisibility( View.GONE );
            }

            if (params.showDate){
                fl_year.setVisibility( View.VISIBLE );
                fl_month.setVisibility( View.VISIBLE );
                fl_day.setVisibility( View.VISIBLE );

            }else {
                fl_year.setVisibility( View.GONE );
                fl_month.setVisibility( View.GONE );
                fl_day.setVisibility( View.GONE );
            }

            // Shared by the year, month and day wheels, so a change on any of them re-syncs the
            // same ranges.
            LoopListener maxDaySyncListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    Calendar c = Calendar.getInstance();
                    // Day 1 of the selected month rolled back one day wraps to that month's last
                    // day, because roll leaves the month unchanged: February 2024 gives 29.
                    c.set(Integer.parseInt(loopYear.getCurrentItemValue()), Integer.parseInt(loopMonth.getCurrentItemValue()) - 1, 1);
                    c.roll(Calendar.DATE, false);
                    int maxDayOfMonth = c.get(Calendar.DATE);

                    int[] dates = getCurrDateValues();
                    // The selection is formatted as yyyy-MM-dd, e.g. 2001-03-07; without a
                    // birthday the finish button becomes enabled once this differs from
                    // 1990-01-01.
                    final String birth = dates[0]+"-"+String.format("%02d", dates[1])+"-"+String.format("%02d", dates[2]);
                    if (TextUtils.isEmpty(params.birthday) && !"1990-01-01".equals(birth)){
                        params.tx_finish.setEnabled(true);
                        params.tx_finish.setTextColor(context.getResources().getColor(R.color.color_68bd49));
                    }

                    if (!params.exceedToday){

                        // The current year ends at the current month, while other years get all
                        // 12.
                        if (year==dates[0]){
                            loopMonth.setArrayList(buildNumberList(1, month));
                        }else {
                            loopMonth.setArrayList(buildNumberList(1, 12));
                        }

                        // The day list ends at today only for the current year and month;
                        // otherwise it uses the month's real length.
                        if (year==dates[0] && month==dates[1]){
                            loopDay.setArrayList(buildNumberList(1, day) );
                        }else {
                            loopDay.setArrayList(buildNumberList(1, maxDayOfMonth) );
                        }
                    }
                    // The title is written from this listener, so it is set whenever a year, month
                    // or day selection arrives.
                    if (!TextUtils.isEmpty(params.title)){
                        tv_title.setText(params.title);
                    }
                }
            };

            loopYear.setListener(maxDaySyncListener);
            loopMonth.setListener(maxDaySyncListener);
            loopDay.setListener(maxDaySyncListener);

            params.tx_finish = (TextView) mView.findViewById(R.id.tx_finish);

            // Without a birthday the finish button starts disabled, and the listener enables it
            // later.
            if (TextUtils.isEmpty(params.birthday)){
                params.tx_finish.setEnabled(false);
                params.tx_finish.setTextColor(context.getResources().getColor(R.color.color_68bd49));
            }

            params.tx_finish.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes {year, month, day, hour, minute} from the wheels, then closes the
                    // dialog.
                    params.callback.onDateSelected(getCurrDateValues());
                    dialog.dismiss();
                }
            } );

            Window win = dialog.getWindow();
            // Zero decor padding plus MATCH_PARENT width lets the content span the window width;
            // gravity comes from location, Gravity.BOTTOM by default.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = params.dimAmount;
            lp.alpha = 1.0f;
            win.setAttributes(lp);
            win.setGravity(this.params.location);

            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(this.params.canCancel);
            dialog.setCancelable(this.params.canCancel);

            // Storing the wheels in params is what lets getCurrDateValues read them.
            this.params.loopYear = loopYear;
            this.params.loopMonth = loopMonth;
            this.params.loopDay = loopDay;

            this.params.loopHour = loopHour;
            this.params.loopMinute = loopMinute;

            dialog.setParams(this.params);
            return dialog;
        }

        /**
         * Returns count strings starting at startNum, with values below 10 padded to two digits:
         * (1, 12) gives 01 to 12. The list is fixed-size and backed by the array; a count of 0
         * yields an empty list.
         */
        private static List<String> buildNumberList(int startNum, int count) {

            String[] values = new String[count];
            for(int i = startNum; i < (startNum + count); ++i){
                String tempValue = (i < 10 ? "0" : "") + i;
                values[i - startNum] = tempValue;
            }
            return Arrays.asList(values);

        }
    }

    /**
     * Holds every option and the created wheels, shared by the Builder and the dialog it returns.
     */
    private static final class Params {
        private OnDateSelectedListener callback;
        private LoopView loopYear;
        private LoopView loopMonth;
        private LoopView loopDay;

        private LoopView loopHour;
        private LoopView loopMinute;

        private String title;

        private boolean shadow = true;
        private boolean canCancel = true;
        private boolean showHour = false;
        private boolean showDate = true;

        private int location = Gravity.BOTTOM;
        private float dimAmount = 0.5f;
        /**
         * An index into the year list, computed from MIN_YEAR when Params is built, that selects
         * 1990.
         */
        private int defaultYear = 1990 - MIN_YEAR;

        public String birthday;
        private int defaultMonth = 0;
        private int defaultDay = 0;
        public TextView tx_finish;
        private boolean exceedToday = false;
    }

    /**
     * Static and shared by every builder: it defaults to 110 years before the current year and is
     * the first entry of the year wheel.
     */
    private static int MIN_YEAR = Calendar.getInstance().get(Calendar.YEAR)-110;

    public interface OnDateSelectedListener {
        void onDateSelected(int[] date);
    }

}
