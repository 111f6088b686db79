/*
 * An inline date picker made of year, month and day LoopView wheels. The constructor inflates the
 * layout and fills the year wheel. init() must follow the setters, because it applies defaultYear,
 * defaultMonth and defaultDay and attaches the listener that keeps month and day ranges no later
 * than today. Each selection reports {year, month, day} to the OnChangeListener.
 */
package cn.priravex.custom.dialog.selectdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.priravex.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerView extends RelativeLayout{

    private OnChangeListener callback;

    private LoopView loopYear;
    private LoopView loopMonth;
    private LoopView loopDay;
    private int year;
    private int month;
    private int day;
    /**
     * Static, so setMinYear on one view moves the first year for every instance; defaults to 110
     * years before now.
     */
    private static int MIN_YEAR = Calendar.getInstance().get(Calendar.YEAR)-110;
    /**
     * Index into the year list that selects 1990, computed from MIN_YEAR at construction.
     */
    private int defaultYear = 1990 - MIN_YEAR;
    /**
     * Zero-based indices, so 0 selects January and day 1.
     */
    private int defaultMonth = 0;
    private int defaultDay = 0;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        Calendar cal=Calendar.getInstance();
        year = cal.get(Calendar.YEAR);      //获取年
        month = cal.get(Calendar.MONTH)+1;   //获取月
        day = cal.get(Calendar.DATE);       //获取日

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate( R.layout.date_picker_view, this, true);

        loopDay = (LoopView) findViewById(R.id.loop_day);
        loopYear = (LoopView) findViewById(R.id.loop_year);
        loopMonth = (LoopView) findViewById(R.id.loop_month);


        // Years MIN_YEAR to the current year inclusive; init() rebuilds this list, so a later
        // setMinYear takes effect there.
        loopYear.setArrayList(buildNumberList(MIN_YEAR, year-MIN_YEAR+1));
        loopYear.setCurrentItem(defaultYear);
        loopYear.setNotLoop();
    }

    public void init() {
        /**
         * 设置原始数据
         */
        loopDay.setArrayList(buildNumberList(1, 30) );
        loopDay.setCurrentItem(defaultDay);
        loopDay.setNotLoop();

        loopYear.setArrayList(buildNumberList(MIN_YEAR, year-MIN_YEAR+1));
        loopYear.setCurrentItem(defaultYear);
        loopYear.setNotLoop();

        loopMonth.setArrayList(buildNumberList(1, 12));
        loopMonth.setCurrentItem(defaultMonth);
        loopMonth.setNotLoop();

        /**
         * 滚动监听
         */
        LoopListener maxDaySyncListener = new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                Calendar c = Calendar.getInstance();
                // Rolling day 1 back by one wraps to the last day of the same month, e.g. 31 for
                // March.
                c.set(Integer.parseInt(loopYear.getCurrentItemValue()), Integer.parseInt(loopMonth.getCurrentItemValue()) - 1, 1);
                c.roll(Calendar.DATE, false);
                int maxDayOfMonth = c.get(Calendar.DATE);

                int[] dates = getCurrDateValues();
                // There is no option to pass today here: the current year's months stop at the
                // current month and the current month's days stop at today.
                if (year==dates[0]){
                    loopMonth.setArrayList(buildNumberList(1, month));
                }else {
                    loopMonth.setArrayList(buildNumberList(1, 12));
                }

                if (year==dates[0] && month==dates[1]){
                    loopDay.setArrayList(buildNumberList(1, day) );
                }else {
                    loopDay.setArrayList(buildNumberList(1, maxDayOfMonth) );
                }
                // Called on every selection, so a listener must be set before the user scrolls.
                callback.onChange(getCurrDateValues());
            }
        };

        loopYear.setListener(maxDaySyncListener);
        loopMonth.setListener(maxDaySyncListener);
        loopDay.setListener(maxDaySyncListener);
    }

    /**
     * Converts the year to an index with the current MIN_YEAR, so setMinYear must be called first.
     */
    public DatePickerView setDefaultYear(int defaultYear) {
        this.defaultYear = defaultYear - MIN_YEAR;
        return this;
    }

    public DatePickerView setDefaultMonth(int defaultMonth) {
        this.defaultMonth = defaultMonth;
        return this;
    }

    public DatePickerView setDefaultDay(int defaultDay) {
        this.defaultDay = defaultDay;
        return this;
    }

    public DatePickerView setMinYear(int minYear){
        MIN_YEAR = minYear;
        return this;
    }

    public DatePickerView setOnChangeListener(OnChangeListener OnChangeListener) {
        this.callback = OnChangeListener;
        return this;
    }

    public int[] getCurrDateValues() {
        int currYear = Integer.parseInt(loopYear.getCurrentItemValue());
        int currMonth = Integer.parseInt(loopMonth.getCurrentItemValue());
        int currDay = Integer.parseInt(loopDay.getCurrentItemValue());

        return new int[]{currYear, currMonth, currDay};
    }

    /**
     * Builds count strings from startNum, padding values below 10: (1, 30) gives 01 to 30.
     * Integer.parseInt reads them back unchanged.
     */
    private static List<String> buildNumberList(int startNum, int count) {

        String[] values = new String[count];
        for(int i = startNum; i < (startNum + count); ++i){
            String tempValue = (i < 10 ? "0" : "") + i;
            values[i - startNum] = tempValue;
        }
        return Arrays.asList(values);

    }


    public interface OnChangeListener{
        void onChange(int[] dateValue);
    }
}
