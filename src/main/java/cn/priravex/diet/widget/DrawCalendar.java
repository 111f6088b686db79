/*
 * Draws a month calendar on a canvas as a weekday header over a 6×7 grid of 42 day cells, filled
 * row by row from Sunday. Days from the neighbouring months are grey, today's cell gets a circle,
 * the selected range gets circles, and a dot marks days whose date string is in mList. On every
 * draw, calculateDate refills the date array from curDate, and a cell's column and row come from
 * index % 7 and index / 7. A touch maps the press point to a cell and sets downDate. The release
 * turns downDate into a single-day or two-tap range selection and posts the listener callback 100
 * ms later. The month arrows move curDate and redraw.
 */
package cn.priravex.diet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 饮食日历自定义绘制View
 */
public class DrawCalendar extends View implements View.OnTouchListener {

    private static final String TAG ="anCalendar";
    /**
     * Day-of-month numbers for the 42 grid cells, rebuilt by calculateDate on every onDraw.
     */
    private int[] date = new int[42]; // 日历整体布局
    private Date curDate;// 当前日历显示的月
    private Date today;// 今天
    private Calendar calendar;
    //日历数据
    private String mCurrentDay;
    //日期监听
    private OnItemClickListener onItemClickListener;

    /**
     * Cell index of day 1. It always falls between 1 and 7, so the first row always begins with
     * days from the previous month.
     */
    private int curStartIndex;// 本月第一天索引
    /**
     * One past the month's last day: start 3 plus 31 days gives 34, and cells 34 to 41 hold the
     * next month.
     */
    private int curEndIndex;// 本月最后一天索引

    /**
     * After a range is closed, start is never later than end. A single-day selection sets both to
     * the same Date.
     */
    private Date selectedStartDate;// 按选择顺序的两个日期
    private Date selectedEndDate;
    private Date downDate;// 当前按下的日期
    private Date showFirstDate;// 显示的第一天
    private Date showLastDate;// 显示的最后一天

    private int downIndex;// 按下的位置索引

    /**
     * Used in multi-select only: false means the next tap closes the range, true means the next
     * tap starts over.
     */
    private boolean completed = false;// 选择结束
    private boolean isSelectMore = false;// 多选
    private String docDate = "2015-06-01";
    private String year = "2015";
    private String mounth = "1";
    /**
     * Dates that get a dot under their number; getIsMeasure looks them up in zero-padded
     * year-month-day form.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private boolean isAllCanSelect = false;//初始日期皆可点击
    private boolean isTodayCanSelect = true;//今天是否可以点击
    /**
     * Recomputed by judgeToday: true when mCurrentDay falls in the system clock's current year and
     * month.
     */
    private boolean isCurrentMonth = false;//是不是当前月

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public String getmCurrentDay() {
        return mCurrentDay;
    }

    /**
     * Parses the string with CommonTimeUtil into milliseconds. That one day becomes "today", the
     * shown month and both ends of the selection, so the grid opens on it with it circled and
     * selected.
     */
    public void setmCurrentDay(String mCurrentDay) {
        this.mCurrentDay = mCurrentDay;
        Date date = new Date(CommonTimeUtil.String3mLong(mCurrentDay));
        this.selectedStartDate = date;
        this.selectedEndDate = date;
        today = date;
        curDate = date;
        invalidate();
    }

    private Surface surface;// 包含画笔，路径等，可以随意更改你心仪的颜色和大小等

    public DrawCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawCalendar(Context context) {
        super(context);
        init();
    }
    public interface OnItemClickListener {
        /**
         * 点击结束
         */
        void OnItemClick(Date startDate, Date endDate, Date downDate);

        void OnItemClick(Date startDate, Date endDate, Date downDate, boolean isDown);
    }
    /**
     * Every date starts at the current instant, so the first draw shows this month with today
     * selected alone.
     */
    private void init() {
        today = new Date();
        selectedEndDate = selectedStartDate = curDate = today;
        calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        surface = new Surface();
        // Screen density is kept so the dot's size and offset scale in dp.
        surface.density=this.getResources().getDisplayMetrics().density;
        setBackgroundColor(surface.bgColor);
        setOnTouchListener(this);
    }

    public void setDocDate(String date) {
        this.docDate = date;
    }

    public void setYearAndMonth(String year, String mounth) {
        this.year = year;
        this.mounth = mounth;
        judgeToday();
    }
    private void judgeToday() {
        // Needs mCurrentDay, so setmCurrentDay must come before setYearAndMonth.
        Calendar day = Calendar.getInstance();
        // Compares only year and month with the system clock; the day and the year/mounth fields
        // play no part.
        day.setTime(new Date(CommonTimeUtil.String3mLong(mCurrentDay)));
        Calendar now = Calendar.getInstance();
        if (day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.MONTH) == now.get(Calendar.MONTH)){
            isCurrentMonth = true;
        }else {
            isCurrentMonth = false;
        }

    }

    public void setDatelist(ArrayList<String> mList){
        // The list is held by reference, so later changes to it show on the next redraw;
        // postInvalidate also works off the UI thread.
        this.mList = mList;
        postInvalidate();
    }

    /**
     *初始化日期能否可点
     */
    public void setAllCanSelect(boolean allCanSelect){
        isAllCanSelect = allCanSelect;
    }
    /**
     *初始今天是否可以点击
     */
    public void setIsTodayCanSelect(boolean todayCanSelect){
        isTodayCanSelect = todayCanSelect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always the full screen width, whatever the parent's spec.
        surface.width=getResources().getDisplayMetrics().widthPixels;
        // With preferred 0, an AT_MOST or UNSPECIFIED spec gives height 0, so the layout must give
        // this view an exact height.
        surface.height=measureHeight(heightMeasureSpec);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(surface.width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(surface.height, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    private int measureHeight(int measureSpec) {
        int result = getMeasurement(measureSpec, 0);
        return result;
    }
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement = 0;

        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                measurement = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Example: AT_MOST 800 with preferred 0 gives min(0, 800) = 0.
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
        if (changed) {
            // Paints and cell sizes are rebuilt only when the bounds change, from the width and
            // height onMeasure stored.
            surface.init();
        }
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(surface.boxPath, surface.borderPaint);
        // 画星期
        float y = surface.monthHeight + surface.weekHeight * 3f / 4;
        for (int i = 0; i < surface.weekText.length; i++) {
            // Centres each label in its column: x = i × cellWidth + (cellWidth − text width) / 2.
            float x = i * surface.cellWidth
                    + (surface.cellWidth - surface.weekPaint
                    .measureText(surface.weekText[i])) / 2f;
            canvas.drawText(surface.weekText[i], x, y, surface.weekPaint);
        }
        // Must run before any index lookup below, because curStartIndex and date[] depend on
        // curDate.
        calculateDate();
        int todayIndex = -1;
        calendar.setTime(curDate);
        // The key joins the year with the zero-based month, e.g. 2017 and April (3) give "20173".
        // Both keys are built the same way, so equal keys mean the same month.
        String m1 = calendar.get(Calendar.YEAR) + ""
                + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        String m2 = calendar.get(Calendar.YEAR) + ""
                + calendar.get(Calendar.MONTH);
        if (m1.equals(m2)) {// 如果是本月才计算当天
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Example: a month starting on Wednesday has curStartIndex 3, so the 10th lands on
            // index 12, row 2, column 6 (五).
            todayIndex = (curStartIndex + day - 1);
        }
        // 画日期
        for (int i = 0; i < 42; i++) {
            boolean isDraw = false;
            int textColor = surface.textColor;
            if (isLastMonth(i)) {
                textColor = surface.borderColor;
            } else if (isNextMonth(i)) {
                textColor = surface.borderColor;
            } else {
                String string = year + "-" + mounth + "-" + date[i];
                // Only current-month cells can get a dot; the year and mounth fields build the
                // string, not curDate.
                isDraw = getIsMeasure(string);
            }

            if (todayIndex != -1 && i == todayIndex) {// 画今天的背景色
                // The circle is drawn before the number so the text sits on top; true makes
                // drawCellBg skip the recoloured text.
                drawCellBg(canvas, i, surface.todayNumberColor, true);
            }

            drawCellText(canvas, i, date[i] + "", textColor, isDraw);
        }
        // The selection is painted last, over the numbers drawn above.
        drawDownOrSelectedBg(canvas);
        super.onDraw(canvas);
    }

    /**
     *根据传过来的数据判断那个日期需要画圆点
     * @param string 当前所画的日期
     * @return 是否需要画圆点
     */
    public boolean getIsMeasure(String string) {
        boolean isMeasure = false;
        String temp = makeDate2(string);
        // contains uses String.equals, so mList entries must match the padded form exactly, e.g.
        // "2017-04-08".
        if (mList.contains(temp)){
            isMeasure = true;
        }
        return isMeasure;

    }

    /**
     *把字符串完善
     * @param string 2017-4-8
     * @return 返回值2017-04-08
     */
    public String makeDate2(String string){
        StringBuilder stringBuilder = new StringBuilder();
        // The input must have three dash-separated parts; fewer makes temp[1] or temp[2] throw
        // ArrayIndexOutOfBoundsException.
        String[] temp = string.split("-");
        stringBuilder.append(temp[0])
                     .append("-")
                     .append(add00(temp[1]))
                     .append("-")
                     .append(add00(temp[2]));
        return stringBuilder.toString();
    }

    /**
     *如果不是两位数加零
     */
    public String add00(String string){
        String temp = string;
        // Only single characters are padded; longer or empty parts are returned as they are.
        if (string.length() == 1){
            temp = "0" + string;
        }
        return temp;
    }

    /**
     * 计算日历
     */
    private void calculateDate() {
        calendar.setTime(curDate);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Sunday is mapped to 8, so after the
        // decrement Monday gives 1 and Sunday gives 7, and a month that starts on Sunday begins on
        // the second row.
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayInWeek == 1) {
            dayInWeek = 8;
        }
        dayInWeek--;

        curStartIndex = dayInWeek;
        date[dayInWeek] = 1;// 初始化本月1日的位置
        if (dayInWeek > 0) {
            // With a lenient Calendar, day 0 rolls back to the previous month's last day, e.g. 30
            // when the previous month is April.
            calendar.set(Calendar.DAY_OF_MONTH, 0);// 设置到上个月的最后一天
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Counts back from that last day: with start index 3 and 30 days, cells 0 to 2 get 28,
            // 29 and 30.
            for (int i = dayInWeek - 1; i >= 0; i--) {
                date[i] = day;
                day--;
            }
            // The calendar is still in the previous month here, so date[0] names the first shown
            // day.
            calendar.set(Calendar.DAY_OF_MONTH, date[0]);
        }
        showFirstDate = calendar.getTime();// 保存日历表显示的第一天

        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        // Adding a month and then setting day 0 lands on this month's last day, whose number is
        // the day count, e.g. 31.
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        int iMaxDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);// 本月的天数
        // Starts at 2 because date[dayInWeek] already holds 1.
        for (int i = 1; i < iMaxDayOfMonth; i++) {
            date[dayInWeek + i] = i + 1;
        }
        curEndIndex = dayInWeek + iMaxDayOfMonth;
        int index = curEndIndex;
        while (index < 42) {
            // Next-month days count up from 1 to fill the grid up to cell 41.
            date[index] = index - curEndIndex + 1;
            index++;
        }
        if (curEndIndex < 42)
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, date[41]);
        showLastDate = calendar.getTime();// 保存日历显示的最后一天
    }

    /**
     * 画单元格的圆形背景，非今天时再画选中颜色的日期文本
     */
    private void drawCellBg(Canvas canvas, int index, int color, boolean one) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);
        surface.cellBgPaint.setColor(color);
        // Cell geometry uses one-based x and y; the circle is centred in the cell with a radius of
        // half the cell height.
        float cellLeft = surface.cellWidth * (x - 1);
        float cellTop = surface.monthHeight + surface.weekHeight
                + surface.cellHeight * (y - 1);
        canvas.drawCircle(cellLeft + surface.borderWidth + surface.cellWidth
                / 2, cellTop + surface.borderWidth + surface.cellHeight / 2,
                surface.cellHeight / 2, surface.cellBgPaint);
        if (one) {
            return;
        }
        String string;
        boolean isDraw = false;
        // Only the iteration where i equals index does any work. It matches mList against the
        // unpadded year-mounth-day string.
        for (int i = 0; i < 42; i++) {
            if (i == index) {
                isDraw = false;
                string = year + "-" + mounth + "-" + date[i];
                for (int j = 0; j < mList.size(); j++) {
                    if (string.equals(mList.get(j))){
                        isDraw = true;
                    }
                }
            }
        }

        // The number is redrawn in the selected colour so it stands out inside the selection
        // circle.
        drawCellText(canvas, index, date[index] + "",
                surface.cellSelectedColor, isDraw);
    }

    /**
     * 画选中状态
     */
    private void drawDownOrSelectedBg(Canvas canvas) {

        // Skips drawing when the whole selection lies before the first shown day or after the last
        // one.
        if (selectedEndDate.before(showFirstDate)
                || selectedStartDate.after(showLastDate)) // 不在显示范围
            return;
        int[] selectedIndex = {-1, -1};
        calendar.setTime(curDate);
        // Each group of cells is searched with the calendar set to its own month, so a grey 29
        // resolves to the previous month's 29th. Later groups are searched only while the end is
        // still not found.
        calendar.add(Calendar.MONTH, -1);
        findSelectedIndex(0, curStartIndex, calendar, selectedIndex);

        if (selectedIndex[1] == -1) {
            calendar.setTime(curDate);
            findSelectedIndex(curStartIndex, curEndIndex, calendar,
                    selectedIndex);
        }
        if (selectedIndex[1] == -1) {
            calendar.setTime(curDate);
            calendar.add(Calendar.MONTH, 1);
            findSelectedIndex(curEndIndex, 42, calendar, selectedIndex);
        }

        // An end outside the grid is clamped to the edge. Example: a range starting before
        // showFirstDate is highlighted from cell 0.
        if (selectedIndex[0] == -1)
            selectedIndex[0] = 0;
        if (selectedIndex[1] == -1)
            selectedIndex[1] = 41;

        for (int i = selectedIndex[0]; i <= selectedIndex[1]; i++) {
            drawCellBg(canvas, i, surface.cellSelectedColor, false);
        }
    }

    private void findSelectedIndex(int start, int end, Calendar calendar,
                                   int[] selectedIndex) {
        Date d;
        for (int i = start; i < end; i++) {
            // The calendar keeps curDate's time of day, and compareTo checks the full instant.
            // Only dates built the same way from curDate, as the touch handler's are, match
            // exactly.
            calendar.set(Calendar.DAY_OF_MONTH, date[i]);
            d = calendar.getTime();
            if (d.compareTo(selectedStartDate) == 0)
                selectedIndex[0] = i;
            if (d.compareTo(selectedEndDate) == 0) {
                selectedIndex[1] = i;
                // The scan stops at the end date. A start found earlier in the same scan stays
                // recorded.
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
     * 画每个选框的内部文本
     */
    private void drawCellText(Canvas canvas, int index, String text, int color,
                              boolean draw) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);
        surface.datePaint.setColor(color);

        float cellLeft = surface.cellWidth * (x - 1);
        float cellTop = surface.monthHeight + surface.weekHeight
                + surface.cellHeight * (y - 1);

        // The baseline is two thirds of the way down the cell, and the text is centred
        // horizontally.
        float textHeight = cellTop + 2 * surface.cellHeight / 3;
        float textWidth = cellLeft
                + (surface.cellWidth - surface.datePaint.measureText(text)) / 2;

        float left = surface.cellWidth * (x - 1) + surface.borderWidth;
        float top = surface.monthHeight + surface.weekHeight
                + surface.cellHeight * (y - 1) + surface.borderWidth;
        canvas.drawText(text, textWidth, textHeight, surface.datePaint);
        if (draw) {
            surface.datePaint.setColor(surface.borderColor);
            // The dot has a 2 dp radius and sits 5 dp above the cell bottom. The paint is set back
            // to textColor afterwards because datePaint is shared.
            canvas.drawCircle(left + surface.cellWidth / 2, top
                    + surface.cellHeight - 5 * surface.density, 2 * surface.density, surface.datePaint);
            surface.datePaint.setColor(surface.textColor);
        }
    }
    private boolean isLastMonth(int index) {
        return index < curStartIndex;

    }

    private boolean isNextMonth(int index) {
        return index >= curEndIndex;

    }

    private int getXByIndex(int index) {
        // Columns are one-based: index 12 gives x = 6 and, below, y = 2.
        int x = index % 7 + 1;
        return x;
    }

    private int getYByIndex(int index) {
        int y = index / 7 + 1;
        return y;
    }
    public String getYearAndmonth() {
        calendar.setTime(curDate);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1; the month is not padded, e.g. "2017-4".
        int month = calendar.get(Calendar.MONTH) + 1;
        return year + "-" + month;
    }
    public String clickLeftMonth() {
        calendar.setTime(curDate);
        // Calendar.add clamps the day, e.g. 31 March becomes the end of February. The year and
        // mounth fields, which drive the dots, are left unchanged.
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

    public String backtoday() {

        selectedEndDate = selectedStartDate = curDate = today = new Date();
        // mCurrentDay is reset too, because judgeToday parses it on the next line.
        mCurrentDay = CommonTimeUtil.getTodayDate();
        calendar.setTime(curDate);
        curDate = calendar.getTime();
        judgeToday();
        invalidate();
        return getYearAndmonth();
    }

    public void setCalendarData(Date date) {
        // Only the shown month changes; the selection and today keep their dates.
        curDate = date;
        calendar.setTime(date);
        invalidate();
    }
    public Date getCalendatData() {
        return curDate;
    }

    public boolean isSelectMore() {
        return isSelectMore;
    }

    public void setSelectMore(boolean isSelectMore) {
        this.isSelectMore = isSelectMore;
    }

    private class Surface {
        public int height;// 日历的高度
        public int width;// 日历的宽度
        public int bgColor = Color.parseColor("#FFFFFF");
        private int textColor = Color.parseColor("#535353");
        private int btnColor = Color.parseColor("#666666");
        private int borderColor =Color.parseColor("#9e9e9e");
        public int todayNumberColor = Color.parseColor("#9e9e9e");// 今日
        public int cellDownColor = Color.parseColor("#9880e6");
        public int cellSelectedColor = Color.parseColor("#68BD49");// 最终选择的区域的颜色
        public String[] weekText = {"日", "一", "二", "三","四","五","六"  };
        public float cellWidth;// 单元格宽度
        public float cellHeight;// 单元格高度
        public float monthHeight;
        public float weekHeight;
        public float density;
        public Paint borderPaint;// 边框画笔
        public float borderWidth;
        public Paint monthPaint;// 年文本画笔
        public Paint weekPaint;
        public Paint datePaint;
        public Paint monthChangeBtnPaint;// 上个月，下个月画笔
        public Paint cellBgPaint;// 背景画笔
        public Path boxPath;// 边框路径

        /**
         * 初始化尺寸
         */
        public void init() {
            // A first estimate of height / 7 × 1.3 is used only to size the header at 0.7 of it.
            // Example: height 700 gives an estimate of 130, a header of 91, and cellHeight (700 −
            // 91) / 6.1 ≈ 99.8. That leaves a strip about 10 px tall below the sixth row.
            cellHeight = (height / 7f) + (height / 7f) * 0.3f;
            weekHeight = (float) (cellHeight * 0.7);
            monthHeight = 0f;
            cellHeight = (height - monthHeight - weekHeight) / 6.1f;
            cellWidth = width / 7f;

            borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderWidth = (float) (density * 0.5);
            // Half a dp, but never thinner than 1 px.
            borderWidth = borderWidth < 1 ? 1 : borderWidth;
            borderPaint.setStrokeWidth(borderWidth);

            monthPaint = new Paint();
            monthPaint.setColor(textColor);
            monthPaint.setAntiAlias(true);
            monthPaint.setTextSize(cellHeight * 0.4f);
            monthPaint.setTypeface(Typeface.DEFAULT_BOLD);

            weekPaint = new Paint();
            weekPaint.setColor(Color.parseColor("#9e9e9e"));
            weekPaint.setAntiAlias(true);
            weekPaint.setTextSize(weekHeight * 0.5f);
            weekPaint.setTypeface(Typeface.DEFAULT_BOLD);

            datePaint = new Paint();
            datePaint.setColor(textColor);
            datePaint.setAntiAlias(true);
            datePaint.setTextSize(cellHeight * 0.4f);

            boxPath = new Path();

            monthChangeBtnPaint = new Paint();
            monthChangeBtnPaint.setAntiAlias(true);
            monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            monthChangeBtnPaint.setColor(btnColor);

            cellBgPaint = new Paint();
            cellBgPaint.setAntiAlias(true);
            cellBgPaint.setStrokeWidth(2);
            cellBgPaint.setStyle(Paint.Style.STROKE);
            cellBgPaint.setColor(cellSelectedColor);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on each press, so a press on the header leaves it null and the release
                // does nothing.
                downDate = null;
                setSelectedDateByCoor(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // downDate is null unless the press landed on a day cell.
                if (downDate != null) {// 点击结束
                    // In multi-select, taps alternate. A tap with completed false closes the range
                    // from the current start and fires the listener. The next tap collapses the
                    // selection to the tapped day with no callback.
                    if (isSelectMore) {
                        if (!completed) {
                            // Example: start on the 10th and tap the 5th; the range becomes the
                            // 5th to the 10th.
                            if (downDate.before(selectedStartDate)) {// 反向选择时交换起止日期
                                selectedEndDate = selectedStartDate;
                                selectedStartDate = downDate;
                            } else {
                                selectedEndDate = downDate;
                            }
                            completed = true;
                            // The callback runs 100 ms later on the view's handler and reads the
                            // fields when it runs. A listener must already be set by the time a
                            // day is tapped.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
                                }

                            }, 100);
                        } else {
                            selectedEndDate = downDate;
                            selectedStartDate = downDate;
                            completed = false;
                        }
                    } else {
                        selectedEndDate = downDate;
                        selectedStartDate = downDate;
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
                            }
                        }, 100);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true consumes every event, so the ACTION_UP after a press is always delivered
        // here.
        return true;
    }

    /**
     * 根据坐标设置选中的日期，点击时用
     */
    private void setSelectedDateByCoor(float x, float y) {
        // Presses in the weekday header fall outside this test and select nothing.
        if (y > surface.monthHeight + surface.weekHeight) {// 点击在日历上

            // m and n are one-based column and row. Example: x = 2.5 cell widths in the first grid
            // row gives m = 3, n = 1, so downIndex 2.
            int m = (int) (Math.floor(x / surface.cellWidth) + 1);
            int n = (int) (Math.floor((y - (surface.monthHeight + surface.weekHeight))
                    / Float.valueOf(surface.cellHeight)) + 1);
            downIndex = (n - 1) * 7 + m - 1;
            calendar.setTime(curDate);
            // Grey cells resolve in the neighbouring month, so tapping a leading 30 selects the
            // previous month's 30th.
            if (isLastMonth(downIndex)) {// 上个月的日期
                calendar.add(Calendar.MONTH, -1);
            } else if (isNextMonth(downIndex)) {// 下个月的日期
                calendar.add(Calendar.MONTH, 1);
            }
            // Taps in the spare strip below the sixth row give an index of 42 or more and select
            // nothing.
            if (downIndex < date.length) {
                calendar.set(Calendar.DAY_OF_MONTH, date[downIndex]);
                downDate = calendar.getTime();
            }
        }
        invalidate();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
