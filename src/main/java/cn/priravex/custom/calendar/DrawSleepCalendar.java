/*
 * Draws a month calendar as a fixed 6-by-7 grid of 42 cells under a one-row weekday header, rings
 * today and each selected day, labels days found in a bean list, and turns taps into single-day or
 * two-tap range selections. Layout runs in steps: onMeasure stores the size, onLayout rebuilds the
 * Surface paints and cell sizes when bounds change, and onDraw refills the date array through
 * calculateDate before painting. Touch handling reads the date array and the month bounds left by
 * the last draw, so a tap maps onto the grid as last drawn. One Calendar object is shared and
 * repositioned by drawing, touch and month navigation alike, so its value only means something
 * right after the call that set it.
 */
package cn.priravex.custom.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.priravex.baseview.MToast;
import cn.priravex.bean.HasSuRenBean;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own touch listener: init registers this instance, so events on the view reach
 * onTouch below.
 */
public class DrawSleepCalendar extends View implements View.OnTouchListener {
    private static final String TAG = "anCalendar";

    private int curStartIndex; /* 当前日历显示的起始日期位于数字数组中的下标 */
    private int curEndIndex; /* 当前结束 */
    private int downIndex; /* 用户选择的日期 */
    private Date downDate; /* 用户按下的日期 */
    private Date today; /* 今天 */
    private Date curDate; /* 日历显示的日期 */
    private Surface surface;
    private Calendar calendar;
    private Date selectedStartDate;
    private Date selectedEndDate;
    private Date showFirstDate;
    private Date showLastDate;
    private OnItemClickListener onItemClickListener;
    //存储date中显示的日期
    private int[] date = new int[42];
    /**
     * In range mode, false means the next tap extends the selection from the current start and
     * true means the next tap collapses it to one day; onTouch flips it on each range tap.
     */
    private boolean completed = false;
    /**
     * Chooses between the range branch and the single-day branch in onTouch.
     */
    private boolean isSelectMore = false;
    private String docDate = "2015-06-01";
    /**
     * year and mounth are changed only by setYearAndMonth and form the bean lookup key in onDraw;
     * month navigation does not touch them, so the caller keeps them in step with the displayed
     * month.
     */
    private String year = "2015";
    private String mounth = "1";
    /**
     * Searched by date string on every draw; onDraw calls size() on it, so it must not be set to
     * null.
     */
    private ArrayList<HasSuRenBean> mList = new ArrayList<>();
    private boolean isAllCanSelect = false;
    private boolean isTodayCanSelect = true;
    private boolean isCurrentMonth = false;
    private boolean canSelectAfterToday=false;//是否可以选择今天之后的日期
    private String selectAfterTodayMsg="亲,您太超前了";

    public void setWeekTextSize(float weekTextSize) {
        this.weekTextSize = weekTextSize;
    }

    /**
     * Zero means Surface.init derives the size from the header height; once set, later layouts
     * keep it.
     */
    private float weekTextSize;
    private boolean hasSuRen = false;
    private String mCurrentDay;
    /**
     * Zero means Surface.init uses 0.4 of the smaller cell side; a setter call only takes effect
     * at the next layout that changes the bounds, since Surface.init runs only then.
     */
    private float dateTextSize;

    public DrawSleepCalendar(Context context) {
        super(context);
        init();
    }

    public void setDateTextSize(float dateTextSize) {
        this.dateTextSize = dateTextSize;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public DrawSleepCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public String getmCurrentDay() {
        return mCurrentDay;
    }

    /**
     * Moves today, the displayed month and a one-day selection to the parsed day at once;
     * isCurrentMonth is not recomputed here, only in setYearAndMonth and backtoday.
     */
    public void setmCurrentDay(String mCurrentDay) {
        this.mCurrentDay = mCurrentDay;
        Date cDate = new Date(CommonTimeUtil.String3mLong(mCurrentDay));

        selectedStartDate=selectedEndDate=today=curDate=cDate;
        invalidate();

    }

    private void init() {
        // All four dates share one instant, so their times of day match, which the
        // exact-millisecond matching in findSelectedIndex relies on.
        today = selectedEndDate = selectedStartDate = curDate = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        surface = new Surface();
        // Density must be set before Surface.init runs in onLayout, since the border width is
        // derived from it.
        surface.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(surface.bgColor);
        setOnTouchListener(this);
    }

    public void setDocDate(String time) {
        docDate = time;
    }

    public void setYearAndMonth(String year, String mounth) {
        this.year = year;
        this.mounth = mounth;
        judgeToday();
    }

    /**
     * Sets isCurrentMonth by comparing the stored day string with today's string; a null day
     * leaves the flag as it was.
     */
    private void judgeToday() {
        if (mCurrentDay == null) {
            return;
        }
        if (mCurrentDay.equals(CommonTimeUtil.getTodayDate())) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }
    }
    public void setDatelist(ArrayList<HasSuRenBean> list) {
        mList = list;
        // postInvalidate lets this be called off the UI thread; the list reference itself is kept,
        // not copied.
        postInvalidate();
    }

    public void setAllCanSelect(boolean isAllCanSelect) {
        this.isAllCanSelect = isAllCanSelect;
    }

    public void setIsTodayCanSelect(boolean isTodayCanSelect) {
        this.isTodayCanSelect = isTodayCanSelect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the parent's spec size in any mode; height goes through getMeasurement with
        // a preferred size of zero.
        surface.width = MeasureSpec.getSize(widthMeasureSpec);
        surface.height = measureHeight(heightMeasureSpec);
        int finalMeasuredWidth = MeasureSpec.makeMeasureSpec(surface.width, MeasureSpec.EXACTLY);
        final int finalMeasuredHeight = MeasureSpec.makeMeasureSpec(surface.height, MeasureSpec.EXACTLY);
        setMeasuredDimension(finalMeasuredWidth, finalMeasuredHeight);
        // With both specs EXACTLY, super.onMeasure records exactly surface.width by surface.height
        // as the measured size.
        super.onMeasure(finalMeasuredWidth, finalMeasuredHeight);
    }

    /**
     * 测量高度
     *
     * @param measureSpec 测量协议
     */
    private int measureHeight(int measureSpec) {
        // With preferred 0, an AT_MOST spec yields min(0, size) = 0 and UNSPECIFIED yields 0, so
        // the view gets a height only from an EXACTLY spec.
        int preferred = 0;
        return getMeasurement(measureSpec, preferred);
    }

    /**
     * 根据测量协议获取宽或高
     *
     * @param measureSpec 测量协议
     * @param preferred   预设的大小
     * @return 测量出的实际大小
     */
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement = 0;

        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                // This means the width of this view has been given.
                measurement = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Take the minimum of the preferred size and what
                // we were told to be.
                measurement = Math.min(preferred, specSize);
                break;
            default:
                measurement = preferred;
                break;
        }
        return measurement;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Surface.init runs only when bounds change, so paints and cell sizes stay fixed until the
        // next size change; onDraw needs it to have run once, because the paints start null.
        if (changed) {
            surface.init();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /* 绘制外边框 这个边框是四个边 */
        canvas.drawPath(surface.boxPath, surface.borderPaint);
        float y;
        float dx;

        /* 绘制星期Header */
        y = surface.monthHeight + surface.weekHeight * 3.0f / 4.0f;
        for (int i = 0; i < surface.weekText.length; i++) {
            dx = i * surface.cellWidth
                    + (surface.cellWidth - surface.weekPaint.measureText(surface.weekText[i])) / 2.0f;
            canvas.drawText(surface.weekText[i], dx, y, surface.weekPaint);
        }

        /* 绘制日期 */
        // date记录着42格中每一格显示的数字应该是多少。
        calculateDate();
        int color;
        /* current是用来给今天 画背景的 */
        int current = -1;
        // Today's cell is marked only when curDate and today share a year and month; the keys join
        // the year with the 0-based month. Example: with the 1st at index 3 and today the 10th,
        // current = 3 + 10 - 1 = 12, column 6 of row 2.
        calendar.setTime(curDate);
        String curYearAndMonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        String todayYearAndMonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        if (curYearAndMonth.equals(todayYearAndMonth)) {
            // calendar still holds today here, so this is today's day of month.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            current = curStartIndex + day - 1;
        }

        // Cells outside [curStartIndex, curEndIndex) belong to the neighbouring months: they are
        // grayed and skip the bean lookup.
        for (int i = 0; i < 42; i++) {
            color = surface.textColor;
            HasSuRenBean hasBean = null;
            if (isLastMonth(i)) {
                color = surface.borderColor;
            } else if (isNextMonth(i)) {
                color = surface.borderColor;
            } else {
                // Builds an unpadded key such as 2015-6-3; getIsMeasure pads it to yyyy-MM-dd
                // before comparing.
                String year1 = year + "-" + mounth + "-" + date[i];
                hasBean = getIsMeasure(year1);
            }

            /* 将今天的背景画出来 */
            if (current != -1 && i == current) {
                // Drawn before the number so the digit sits over today's ring; the true flag makes
                // drawCellBg skip its own text redraw.
                drawCellBg(canvas, i, surface.todayNumberColor, true);
            }

            drawCellText(canvas, i, "" + date[i], color, false);
            if (hasBean != null) {
                // Only beans with data type 1 get the flag, while hasSuRenData in the click
                // callback accepts any matching bean.
                if (hasBean.getData_type() == 1) {
                    drawSuRenFlag(canvas, i, "专业睡眠", color);
                }
            }
        }

        /* 绘制选中日期的背景 */
        drawDownOrSelectedBg(canvas);
        // Selection rings and their recolored numbers were drawn after the whole grid, so they sit
        // above today's ring and the plain numbers.
        super.onDraw(canvas);
    }

    /**
     * Returns the first bean whose date equals the padded key, or null; it scans the list once per
     * in-month cell, so up to 31 scans per draw.
     */
    public HasSuRenBean getIsMeasure(String date) {
        date = makeDate2(date);
        for (int i = 0; i < mList.size(); i++) {
            String newD = mList.get(i).getDate();
            if (date.equals(newD)) {
                HasSuRenBean hasBean = null;
                hasBean = mList.get(i);
                return hasBean;
            }
        }
        return null;
    }

    /**
     * Expects at least three '-'-separated parts, otherwise the array index throws; 2015-6-3
     * becomes 2015-06-03 and padded input passes unchanged.
     */
    public String makeDate2(String sdate) {
        String[] ds = sdate.split("-");
        sdate = ds[0] + "-" + add00(ds[1]) + "-" + add00(ds[2]);
        return sdate;
    }

    /**
     * Pads only one-character parts; an empty part stays empty and longer parts are left alone.
     */
    public String add00(String str) {
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 计算日历显示的日期。主要是计算单元格下标为0的日期
     */
    private void calculateDate() {
        // 设置日期为1号
        calendar.setTime(curDate);
        // The weekday of the 1st fixes the column where the displayed month begins.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 获得1号是星期几
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // 获取日期开始的下标
        if (weekday == 1) {
            weekday = 8;
        }
        weekday--;
        curStartIndex = weekday;
        // 填充日期 放到date里面
        date[weekday] = 1;
        if (weekday > 0) {
            /**
             * 我们将日历往前前一个月查看，查看前一个月的最后一天是几号。<br>
             * 这是为什么呢？因为日历的第一行的前几个位置显示的是上个月的一些日期
             */
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            // Day 0 on a lenient Calendar rolls back to the last day of the previous month, so
            // this reads its length; cells are then filled backwards. Example: start index 2 after
            // a 31-day month gives date[0] = 30, date[1] = 31.
            int preMonthMax = calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = weekday - 1; i >= 0; i--) {
                date[i] = preMonthMax;
                preMonthMax--;
            }
            // calendar is in the previous month here, so this yields the date in cell 0, keeping
            // curDate's time of day.
            calendar.set(Calendar.DAY_OF_MONTH, date[0]);
        }
        showFirstDate = calendar.getTime();

        // 填充后面的日期, 进入下个月
        calendar.setTime(curDate);
        // curDate may be any day; adding a month clamps an overlong day to the next month's end
        // (31 into a 30-day month gives 30), so the calendar stays in the next month and day 0
        // then lands on the displayed month's last day.
        calendar.add(Calendar.MONTH, 1);
        // 该月最大有多少天
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        // nextMonthMax receives the length of the displayed month.
        int nextMonthMax = calendar.get(Calendar.DAY_OF_MONTH);
        // date[weekday] already holds 1, so the loop writes 2 up to nextMonthMax.
        for (int i = 1; i < nextMonthMax; i++) {
            date[weekday + i] = i + 1;
        }
        // First index past the month: start 2 with 30 days gives 32, and the largest possible is 7
        // + 31 = 38, so at least four trailing cells show the next month, numbered from 1.
        curEndIndex = weekday + nextMonthMax;
        // 有几天滑出到下个月
        for (int i = weekday + nextMonthMax; i < 42; i++) {
            date[i] = i - (weekday + nextMonthMax) + 1;
        }

        // From the displayed month's last day one day forward is the next month's 1st; date[41]
        // then picks the last visible day, e.g. ten trailing cells give the 10th.
        if (curEndIndex < 42) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, date[41]);
        showLastDate = calendar.getTime();
    }

    /**
     * The baseline sits two thirds down the cell and text is centered horizontally; x and y are
     * 1-based, so index 12 maps to column 6, row 2. The color goes on the shared datePaint, so
     * each call overrides the previous one.
     */
    private void drawCellText(Canvas canvas, int index, String text, int color, boolean isDraw) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);

        surface.datePaint.setColor(color);


        float dy = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight
                + surface.cellHeight * 2.0f / 3.0f;
        float dx = surface.cellWidth * (x - 1)
                + (surface.cellWidth - surface.datePaint.measureText(text)) / 2.0f;

        float dx1 = surface.cellWidth * (x - 1) + surface.borderWidth;
        float dy1 = surface.monthHeight + surface.weekHeight + (y - 1)
                * surface.cellHeight + surface.borderWidth;
        canvas.drawText(text, dx, dy, surface.datePaint);
    }

    /**
     * Draws the label with the 6 dp surenPaint, its baseline 6 + 5 = 11 dp below the date number's
     * baseline, centered in the cell.
     */
    private void drawSuRenFlag(Canvas canvas, int index, String text, int color) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);

        surface.surenPaint.setColor(color);


        float dy = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight
                + surface.cellHeight * 2.0f / 3.0f + DensityUtil.dip2px(getContext(), 6);
        float dx = surface.cellWidth * (x - 1)
                + (surface.cellWidth - surface.surenPaint.measureText(text)) / 2.0f;
        canvas.drawText(text, dx, dy + DensityUtil.dip2px(getContext(), 5), surface.surenPaint);
    }

    /**
     * cellBgPaint has STROKE style, so this draws a ring of radius half the cell height minus 4
     * dp, centered in the cell. For today it stops after the ring; for a selection it then redraws
     * the day number in cellSelectedColor over the earlier text.
     */
    private void drawCellBg(Canvas canvas, int index, int color, boolean isDrawToday) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);
        surface.cellBgPaint.setColor(color);
        float dx = surface.cellWidth * (x - 1) + surface.borderWidth;
        float dy = surface.monthHeight + surface.weekHeight + (y - 1)
                * surface.cellHeight + surface.borderWidth;

		/* 画选中的圆 */
        float px = surface.cellWidth / 2.0f + dx;
        float py = surface.cellHeight / 2.0f + dy;
        canvas.drawCircle(px, py, surface.cellHeight / 2.0f - DensityUtil.dip2px(getContext(), 4), surface.cellBgPaint);
        if (isDrawToday) {
            return;
        }
        boolean isMeasure = false;
        for (int i = 0; i < 42; i++) {
            if (i == index) {
                isMeasure = false;
                for (int j = 0; j < mList.size(); j++) {

                    String date1 = year + "-" + mounth + "-" + date[i];
                    String newD = mList.get(j).getDate();
                    if (date1.equals(newD)) {
                        isMeasure = true;
                    }
                }
            }
        }
        drawCellText(canvas, index, "" + date[index], surface.cellSelectedColor, isMeasure);
    }

    private void drawDownOrSelectedBg(Canvas canvas) {
		/* 首先确定开始和结束的下标 */
        if (selectedEndDate.before(showFirstDate) || selectedStartDate.after(showLastDate)) {
            return;
        }
        int position[] = {-1, -1};
        calendar.setTime(curDate);
        // Numbers repeat in the grid (two cells may both show 1), so each segment is matched
        // against its own month: the previous month for the leading cells, then the displayed
        // month, then the next, moving on only while the end is still unfound.
        calendar.add(Calendar.MONTH, -1);
        /**
         * 遍历indexStart个空格子 是不是起始点 数字在date中是会出现多次的<br>
         * 比如date 有2个等于1号
         */
        findSelectedIndex(0, curStartIndex, calendar, position);
        if (position[1] == -1) {
            calendar.setTime(curDate);
            findSelectedIndex(curStartIndex, curEndIndex, calendar, position);
        }
        if (position[1] == -1) {
            calendar.setTime(curDate);
            calendar.add(Calendar.MONTH, 1);
            findSelectedIndex(curEndIndex, 42, calendar, position);
        }
        // A start not found on screen means the range began before the grid, so rings start at
        // cell 0; an end not found means it runs past the grid and rings reach cell 41.
        if (position[0] == -1) {
            position[0] = 0;
        }
        if (position[1] == -1) {
            position[1] = 41;
        }
		/* 开始画背景 */
        for (int i = position[0]; i <= position[1]; i++) {

            drawCellBg(canvas, i, surface.cellSelectedColor, false);
        }

    }

    /**
     * Sets each cell's day in the given month and compares by exact millisecond, so a match needs
     * the selected date to carry curDate's time of day, as dates built from a tap do. It records
     * the start and stops at the end; a start found in an earlier segment is kept.
     */
    private void findSelectedIndex(int indexStart, int end, Calendar calendar, int[] position) {
        Date temp;
        for (int i = indexStart; i < end; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, date[i]);
            temp = calendar.getTime();
            if (temp.compareTo(selectedStartDate) == 0) {
                position[0] = i;
            }
            if (temp.compareTo(selectedEndDate) == 0) {
                position[1] = i;
                break;
            }
        }
    }

    public Date getSelectedStartDate() {
        return selectedStartDate;
    }

    public Date getSelectedEndDate() {
        return selectedEndDate;
    }

    /**
     * Index rules shared by drawing and touch: indexes before curStartIndex are the previous
     * month, from curEndIndex on the next.
     */
    private boolean isLastMonth(int i) {
        return i < curStartIndex;
    }

    private boolean isNextMonth(int i) {
        return i >= curEndIndex;
    }

    /**
     * Columns and rows are 1-based: column = index % 7 + 1, row = index / 7 + 1.
     */
    private int getXByIndex(int index) {
        return index % 7 + 1;
    }

    private int getYByIndex(int index) {
        return index / 7 + 1;
    }

    // 取月份
    public String getYearAndmonth() {
        // Calendar.MONTH is 0-based, hence the +1; the result is unpadded, so MONTH 5 gives
        // year-6.
        calendar.setTime(curDate);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        return y + "-" + m;
    }

    /**
     * Shifts only the displayed month; the selection, today and the year and mounth fields stay as
     * they are. A 31st moved into a shorter month is clamped to its last day.
     */
    public String clickLeftMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, -1);
        curDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        curDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }

    /**
     * 返回今天
     *
     */
    public String backtoday() {
        // Resets the selection, today and the displayed month to now, then recomputes
        // isCurrentMonth from the new day string.
        today = selectedEndDate = selectedStartDate = curDate = new Date();
        mCurrentDay = CommonTimeUtil.getTodayDate();
        calendar.setTime(curDate);
        curDate = calendar.getTime();
        judgeToday();
        invalidate();
        return getYearAndmonth();
    }

    /**
     * Positions the shared calendar at the new date, but later drawing and taps move it again.
     */
    public void setCalendarData(Date date) {
        curDate = date;
        calendar.setTime(date);
        invalidate();
    }

    public void setCanSelectAfterToday(boolean isCanSelect){
        this.canSelectAfterToday=isCanSelect;
    }
    public void setSelectAfterTodayMsg(String selectAfterTodayMsg){
        this.selectAfterTodayMsg=selectAfterTodayMsg;
    }
    /**
     * Returns whatever the shared calendar last held; onDraw and taps move it to grid dates, so it
     * equals curDate only while nothing has moved it since setCalendarData or getYearAndmonth.
     */
    public Date getCalendatData() {
        return calendar.getTime();
    }

    public boolean isSelectMore() {
        return isSelectMore;
    }

    public void setSelectMore(boolean isSelectMore) {
        this.isSelectMore = isSelectMore;
    }

    /**
     * 根据用户触屏的位置，算出选择的是哪个日期
     */
    private void setSelectedDateByCoor(float x, float y) {
		/* 根据xy计算出选择日期的下标 */
        if (y > surface.monthHeight + surface.weekHeight) {
            // Both w and h are 1-based. A touch below the sixth row can give an index above 41,
            // which selects no date.
            int w = (int) (Math.floor(x / surface.cellWidth) + 1);
            int h = (int) (Math.floor((y - (surface.monthHeight + surface.weekHeight))
                    / Float.valueOf(surface.cellHeight)) + 1);
            // Example with cellWidth 154.29, cellHeight 99.84 and header 91: a tap at (500, 300)
            // gives w = floor(3.24) + 1 = 4, h = floor(2.09) + 1 = 3, so downIndex = 2 * 7 + 4 - 1
            // = 17.
            downIndex = (h - 1) * 7 + w - 1;

            /* 根据下标计算出日期。不过需要加减月份 */
            calendar.setTime(curDate);

            // Relies on date and the start and end indexes from the last calculateDate; the month
            // shift decides which month a repeated number belongs to.
            if (isLastMonth(downIndex)) {
                calendar.add(Calendar.MONTH, -1);
            } else if (isNextMonth(downIndex)) {
                calendar.add(Calendar.MONTH, 1);
            }
            if (downIndex < date.length) {
                calendar.set(Calendar.DAY_OF_MONTH, date[downIndex]);
                downDate = calendar.getTime();
            } else {
                downDate = null;
            }
        } else {
            downDate = null;
        }
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x, y;
        // Returning true for every event keeps the gesture, so ACTION_UP arrives after the
        // ACTION_DOWN that computed downDate.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                setSelectedDateByCoor(x, y);

                break;
            case MotionEvent.ACTION_UP:
                // A press outside the date cells leaves downDate null, so the release is consumed
                // without changing anything.
                if (downDate == null) {
                    return true;
                }
                // 选择多天
                if (isSelectMore) {
                    // 是否是第一次选择
                    if (!completed) {
                        // The first range tap puts the earlier date first: start 10th, tap 5th
                        // gives 5th to 10th; tap 20th gives 10th to 20th. The next tap collapses
                        // to that single day and sends no callback.
                        if (downDate.before(selectedStartDate)) {
                            selectedEndDate = selectedStartDate;
                            selectedStartDate = downDate;
                        } else {
                            selectedEndDate = downDate;
                        }
                        completed = true;

                        // The callback runs 100 ms later and reads the fields then, so a tap
                        // within that delay changes what it reports; onItemClickListener must be
                        // set before any selection, or run throws. This class calls only the
                        // four-argument OnItemClick.
                        getHandler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate,hasSuRenData(downDate));
                            }
                        }, 100);
                    } else {
                        selectedStartDate = selectedEndDate = downDate;
                        completed = false;

                    }
                } else {//只选单天
                    // Compares full timestamps, and downDate carries curDate's time of day, so a
                    // tap on today passes or fails by that time against now. A rejected tap shows
                    // the message and keeps the old selection.
                    if(!canSelectAfterToday){
                        Date cDate=new Date();
                        cDate.setTime(System.currentTimeMillis());
                        if(downDate.after(cDate)){
                            MToast.showToast(selectAfterTodayMsg);
                            return true;
                        }
                    }

                    // Single mode ignores completed and replaces the selection with the tapped
                    // day.
                    selectedStartDate = selectedEndDate = downDate;
                    getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate,hasSuRenData(downDate));

                        }
                    }, 100);

                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 返回选择日期的监听接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Implementers must provide both overloads.
     */
    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate,boolean hasSuRen);
    }

    /**
     * The formatter already zero-pads, so makeDate2 leaves the string unchanged; any bean with
     * that date counts, whatever its data type. SimpleDateFormat uses the default time zone, as
     * the Calendar that built the date does.
     */
    private boolean hasSuRenData(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(("yyyy-MM-dd"));

        String dateStr=makeDate2(sdf.format(date));
        for (int i = 0; i < mList.size(); i++) {
            if (dateStr.equals(mList.get(i).getDate())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the measured size, derived cell geometry, colors and paints used by the draw methods;
     * width, height and density must be set before init.
     */
    private class Surface {
        //painter用来画该日历的边框
        public Paint borderPaint;
        public Paint monthPaint;
        public Paint monthChangeBtnPaint;
        public Paint weekPaint;
        public Paint datePaint;
        public Paint surenPaint;
        public Paint cellBgPaint;

        public Path boxPath;

        public float density;

        // 日历的宽高
        public int width;
        public int height;
        // 一个日历边框的宽度
        public float borderWidth;
        // 头部的月份高度
        public float monthHeight;
        // 面板中每一个格子的高和宽
        public float cellWidth;
        public float cellHeight;
        // 星期的高度
        public float weekHeight;

        // 背景颜色
        public int bgColor = Color.parseColor("#FFFFFF");
        // 文字颜色，偏黑
        private int textColor = Color.parseColor("#535353");
        // 月切换箭头颜色
        private int btnColor = Color.parseColor("#666666");
        // 日历面板的边线颜色
        private int borderColor = Color.parseColor("#9e9e9e");
        public int todayNumberColor = Color.parseColor("#9e9e9e");
        public int cellDownColor = Color.parseColor("#68bd49");
        public int cellSelectedColor = Color.parseColor("#68bd49");
        // 星期显示的字符串，实际上就是日一二三四五六
        public String[] weekText = {"日", "一", "二", "三", "四", "五", "六"};

        public void init() {
            monthHeight = 0;
            // Header height is (h/7 + 0.3·h/7)·0.7 = 0.13·h and the six rows share the rest
            // divided by 6.1, leaving a small gap at the bottom. Example: h = 700 gives weekHeight
            // 91 and cellHeight 609 / 6.1 ≈ 99.84; width 1080 gives cellWidth ≈ 154.29.
            cellHeight = (height - monthHeight - (weekHeight = (float) ((height / 7.0f + height / 7.0f * 0.3f) * 0.7))) / 6.1f;
            cellWidth = width / 7.0f;

            borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            // Half a density unit, raised to at least 1 px: density 3 gives 1.5, density 1 gives
            // 1.
            borderWidth = (float) (density * 0.5);
            borderWidth = borderWidth < 1 ? 1 : borderWidth;
            borderPaint.setStrokeWidth(borderWidth);

            monthPaint = new Paint();
            monthPaint.setColor(textColor);
            monthPaint.setAntiAlias(true);
            // 0.4 of the smaller cell side, e.g. 0.4 × 99.84 ≈ 39.9; it also serves as the default
            // date text size below.
            float txtSize = cellHeight < cellWidth ? 0.4f * cellHeight : 0.4f * cellWidth;
            monthPaint.setTextSize(txtSize);
            monthPaint.setTypeface(Typeface.DEFAULT_BOLD);

            weekPaint = new Paint();
            weekPaint.setColor(Color.parseColor("#9e9e9e"));
            weekPaint.setAntiAlias(true);
            if (weekTextSize == 0) {
                weekTextSize = 0.5f * weekHeight;
            }
            weekPaint.setTextSize(weekTextSize);
            weekPaint.setTypeface(Typeface.DEFAULT_BOLD);


            datePaint = new Paint();
            datePaint.setColor(textColor);
            datePaint.setAntiAlias(true);
            if (dateTextSize == 0) {
                dateTextSize = txtSize;
            }
            datePaint.setTextSize(dateTextSize);

            surenPaint = new Paint();
            surenPaint.setColor(textColor);
            surenPaint.setAntiAlias(true);
            surenPaint.setTextSize(DensityUtil.dip2px(getContext(), 6));


            boxPath = new Path();

            monthChangeBtnPaint = new Paint();
            monthChangeBtnPaint.setAntiAlias(true);
            monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            monthChangeBtnPaint.setColor(btnColor);

            cellBgPaint = new Paint();
            cellBgPaint.setAntiAlias(true);
            // STROKE with width 2 is what makes drawCellBg's circles rings rather than filled
            // discs.
            cellBgPaint.setStrokeWidth(2);
            cellBgPaint.setStyle(Paint.Style.STROKE);
            cellBgPaint.setColor(cellSelectedColor);

        }

    }
}
