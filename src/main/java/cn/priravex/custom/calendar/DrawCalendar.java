/*
 * Draws a month as a grid of six rows and seven columns on a custom View, and turns taps on that
 * grid into a single-day selection or a date-range selection. On every draw, calculateDate fills
 * the 42-slot date array from curDate. onDraw, the selection painter and the touch handler all
 * read that array and its start and end indexes to map between slots and real dates. One Calendar
 * instance is shared as scratch space by all of these, so each step sets it before use. Surface
 * holds sizes and paints that are rebuilt on layout, and selections reach the listener through a
 * short delayed post on the view's handler.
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
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DrawCalendar extends View implements View.OnTouchListener {
    private static final String TAG = "anCalendar";

    /**
     * Holds the day number for each of the 42 grid slots, row by row; slots before curStartIndex
     * belong to the previous month, and slots from curEndIndex on belong to the next month.
     */
    private int[] date = new int[42];// 日期数字
    private int curStartIndex;// 当前月份的开始字段下标
    /**
     * One past the index of the shown month's last day, so it is also the first next-month slot.
     */
    private int curEndIndex;// 当前月份的结束字段下标
    /**
     * Used only in multi-day mode: false means the next tap completes a range, true means the next
     * tap starts a new one.
     */
    private boolean completed = false;// 是否完成选择
    /**
     * Shared scratch calendar; drawing, touch handling and navigation each call setTime before
     * relying on it, so its value between calls carries no meaning.
     */
    private Calendar calendar;// 日历对象
    private Surface surface;// 画布
    private Date downDate;// 当前点击
    private Date today;// 今日
    private OnItemClickListener onItemClickListener;
    private int downIndex;// 当前选中的下标
    private Date selectedStartDate;// 选择的开始日期，
    private Date selectedEndDate;// 选择的结束日期
    /**
     * Any moment inside the month being shown; only its year and month decide the grid, but its
     * time of day carries into every date built from the grid.
     */
    private Date curDate;// 当前日历对应的Date
    /**
     * First visible date of the grid; it and showLastDate are refreshed by calculateDate on each
     * draw and let the selection painter skip ranges that lie outside the view.
     */
    private Date showFirstDate;
    private Date showLastDate;

    private boolean isSelectMore = false;// 是否选择多天
    private String docDate = "2015-06-01";// 最早开始时间
    private String year = "2015";// 控制日历起始年
    private String mounth = "1";// 控制日历起始月
    /**
     * Marker dates that getIsMeasure compares against zero-padded year-month-day strings.
     */
    private ArrayList<String> mList = new ArrayList<String>();// 符合条件的日期集合
    private boolean isAllCanSelect = false;// 是否全部可选

    private String mCurrentDay;
    private boolean isTodayCanSelect = true;//今天是否可点

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    private boolean isCurrentMonth = false;

    public String getmCurrentDay() {
        return mCurrentDay;
    }

    public void setmCurrentDay(String mCurrentDay) {
        // Moves the selection, the today marker and the shown month all to the parsed day in one
        // step; the grid itself is rebuilt during the next onDraw.
        this.mCurrentDay = mCurrentDay;

        Date date = new Date(CommonTimeUtil.String3mLong(mCurrentDay));
        selectedStartDate = date;
        selectedEndDate = date;
        today = date;
        curDate = date;
        invalidate();
    }

    public DrawCalendar(Context context) {
        super(context);
        init();
    }

    /**
     * 设置标题字体大小
     * @param weekTextSize
     */
    public void setWeekTextSize(float weekTextSize){
        this.weekTextSize=weekTextSize;
    }

    private float weekTextSize;

    private float dateTextSize;

    public void setDateTextSize(float dateTextSize){
        this.dateTextSize=dateTextSize;
    }

    public DrawCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Starts with today, the selection and the shown month all at the current moment, and
     * registers this view as its own touch listener so onTouch receives its events.
     */
    private void init() {
        today = new Date();
        selectedEndDate = today;
        selectedStartDate = today;
        curDate = today;
        calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        surface = new Surface();
        surface.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(surface.bgColor);
        setOnTouchListener(this);
    }

    /**
     * 设置医生疑似出现时间
     * @param time
     */
    public void setDocDate(String time) {
        docDate = time;
    }

    /**
     * 设置日历起始年月
     */
    public void setYearAndMonth(String mYear, String mMounth) {
        // The year and mounth fields feed only the marker lookups, not the grid that is drawn.
        year = mYear;
        mounth = mMounth;

        judgeToday();
    }

    private void judgeToday(){
        // Without a current-day string the flag keeps its previous value.
        if (mCurrentDay==null) return;
        // The flag is true only when the stored day string equals the string CommonTimeUtil
        // reports for today.
        if (mCurrentDay.equals(CommonTimeUtil.getTodayDate())){
            isCurrentMonth = true;
        }else{
            isCurrentMonth = false;
        }
    }

    /**
     * 设置有疑似的日期集合
     */
    public void setDatelist(ArrayList<String> list) {
        this.mList = list;
        // postInvalidate, unlike invalidate, can be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 设置全部日期可选
     * @param isAllCanSelect 默认为false
     */
    public void setAllCanSelect(boolean isAllCanSelect){
        this.isAllCanSelect = isAllCanSelect;
    }

    public void setIsTodayCanSelect(boolean isTodayCanSelect) {
        this.isTodayCanSelect = isTodayCanSelect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec size whatever its mode, while height goes through
        // getMeasurement with a preferred size of zero.
        surface.width = MeasureSpec.getSize(widthMeasureSpec);
        surface.height = measureHeight(heightMeasureSpec);
        int tempWidth = MeasureSpec.makeMeasureSpec(surface.width, MeasureSpec.EXACTLY);
        int tempHeight = MeasureSpec.makeMeasureSpec(surface.height, MeasureSpec.EXACTLY);
        setMeasuredDimension(tempWidth, tempHeight);
        // Passing the EXACTLY specs on to View.onMeasure records this same width and height as the
        // measured size.
        super.onMeasure(tempWidth, tempHeight);
    }

    private int measureHeight(int measureSpec) {
        int preferred = 0;// dip
        return getMeasurement(measureSpec, preferred);
    }

    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement = 0;

        // With the zero preferred size from measureHeight, only EXACTLY gives a nonzero height:
        // AT_MOST yields min(0, size) = 0, and any other mode yields 0.
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                // The size of this view has been given.
                measurement = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Take the minimum of the preferred size and what we were told to be.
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
        // Sizes and paints are rebuilt only when the bounds change, so new text sizes from the
        // setters apply at the next layout pass that changes them.
        if (changed) {
            surface.init();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 画外框
        canvas.drawPath(surface.boxPath, surface.borderPaint);
        // 画星期
        float tempWeekBaseY = surface.monthHeight + surface.weekHeight * 3 / 4;
        // Each weekday label is centred in its column by halving the cell width left over after
        // the label's measured width; the baseline sits three quarters of the way down the header
        // row.
        for (int i = 0; i < surface.weekText.length; i++) {
            float tempX = i * surface.cellWidth + (surface.cellWidth - surface.weekPaint.measureText(surface.weekText[i])) / 2;

            canvas.drawText(surface.weekText[i], tempX, tempWeekBaseY, surface.weekPaint);
        }

        // The grid is recomputed on every draw, so month navigation only has to change curDate and
        // invalidate.
        calculateDate();
        int todayIndex = -1;


        calendar.setTime(curDate);
        // Year and zero-based month are joined into a key so the shown month can be compared with
        // today's month.
        String curYearAndMonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);

        calendar.setTime(today);
        String todayYearAndMonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);

        if (curYearAndMonth.equals(todayYearAndMonth)) {// 判断是否是当前月，如果是，则求取今日在本月历中的位置下标并绘制今日背景
            // Today's slot is the 1st's slot plus the day of month minus one; with the 1st at
            // index 3, the 15th lands at index 17.
            todayIndex = curStartIndex + calendar.get(Calendar.DATE) - 1;
        }

        // Days from the adjacent months are drawn in the border colour and never get a marker;
        // only days of the current month are checked against mList.
        for (int i = 0; i < 42; i++) {
            boolean isSu = false;

            int tempColor = surface.textColor;


            if (isLastMonth(i)) {// 上个月
                tempColor = surface.borderColor;
            } else if (isNextMonth(i)) {// 下个月
                tempColor = surface.borderColor;
            } else {
                // The marker key is built from the year and mounth fields, not from curDate, so
                // those fields must describe the shown month for the dots to match.
                isSu = getIsMeasure(year + "-" + mounth + "-" + date[i]);
            }

            // 画今日背景
            if (todayIndex != -1 && i == todayIndex) {
                // Passing true makes drawCellBg draw only the ring, which leaves the number to the
                // drawCellText call that follows.
                drawCellBg(canvas, i, surface.todayNumberColor, true);
            }
            drawCellText(canvas, i, date[i] + "", tempColor, isSu);
        }

        // 画单天背景 或 多选天背景
        drawDownOrSelectedBg(canvas);

        super.onDraw(canvas);
    }

    private void drawSuRenFlag(Canvas canvas, int index, String str, int color) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);

        surface.surenPaint.setColor(color);
        // 计算文本的基准线
        float baseY = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight + surface.cellHeight * 2 / 3 + DensityUtil.dip2px(getContext(),6);
        float baseX = surface.cellWidth * (x - 1) + (surface.cellWidth - surface.surenPaint.measureText(str)) / 2;
        canvas.drawText(str, baseX, baseY, surface.surenPaint);
    }

    /**
     * 根据postDate 判断当天是否显示疑似标记
     */
    public boolean getIsMeasure(String postDate) {
        boolean isMeasure = false;
        // postDate is zero-padded first, so an mList entry only matches when it uses a two-digit
        // month and day.
        String str = makeDate2(postDate);
        if (mList.contains(str)) {
            isMeasure = true;
        }
        return isMeasure;
    }

    public String makeDate2(String dateStrWithYearMonth) {
        String[] arr = dateStrWithYearMonth.split("-");
        // Splits on dashes and pads the month and day, so a year followed by -6-1 becomes that
        // year followed by -06-01; input with fewer than three dash-separated parts throws
        // ArrayIndexOutOfBoundsException.
        return arr[0] + "-" + add00(arr[1]) + "-" + add00(arr[2]);
    }

    public String add00(String str) {
        // Only single-character parts are padded; longer or empty strings come back unchanged.
        if (str.length() == 1) {
            return "0" + str;
        }
        return str;
    }

    /**
     * 计算日期
     */

    private void calculateDate() {
        // 1.设置开始
        calendar.setTime(curDate);// 本月中
        calendar.set(Calendar.DATE, 1);// 本月1号
        // Calendar numbers Sunday as 1 through Saturday as 7, and the grid's columns run from
        // Sunday to Saturday.
        int firstDayInWeek = calendar.get(Calendar.DAY_OF_WEEK);// 本月第一天在星期中的位置
        int startIndex = firstDayInWeek;
        // Mapping Sunday to 8 and then subtracting one gives Monday 1 through Saturday 6 and
        // Sunday 7, so the 1st never sits in slot 0, and a month that starts on Sunday begins on
        // the second row after a full week of the previous month.
        if (startIndex == 1) {
            startIndex = 8;// 转换为标准(星期日在后)
        }
        startIndex--;
        curStartIndex = startIndex; // 记录起始下标
        // 2.设置1号
        date[startIndex] = 1;
        if (startIndex > 0) {
            calendar.set(Calendar.DATE, 0);// 本月0号，上月最后一天
            // Day 0 of this month resolves to the previous month's last day, and the added one
            // lets the loop decrement before each write; with a 31-day previous month and the 1st
            // at index 2, slots 1 and 0 get 31 and 30.
            int lastDayInMonth = calendar.get(Calendar.DATE) + 1;// 上月最后一天
            for (int i = startIndex - 1; i >= 0; i--) {
                date[i] = lastDayInMonth - 1;
                lastDayInMonth--;
            }
            // The calendar already sits in the previous month here, so setting the day to date[0]
            // yields the first visible date.
            calendar.set(Calendar.DATE, date[0]);// 绘制过程中上一月会使用到
        }
        // Because startIndex is at least 1, the branch above always runs, so this is always a
        // previous-month date.
        showFirstDate = calendar.getTime();// 绘制日历后才是真实的第一天

        // 3.设置本月天数
        calendar.setTime(curDate);// 恢复
        calendar.add(Calendar.MONTH, 1);// 下个月
        calendar.set(Calendar.DATE, 0);// 本月0号，本月最后一天
        // Moving to the next month and then to its day 0 gives the last day of the shown month,
        // whose day number is the month's length.
        int dayCountInMonth = calendar.get(Calendar.DATE);// 本月天数
        // Starting at 1 leaves slot startIndex, already set to 1, untouched; a 30-day month fills
        // slots startIndex+1 to startIndex+29 with 2 to 30.
        for (int i = 1; i < dayCountInMonth; i++) {
            date[startIndex + i] = i + 1;// 设置本月的天数
        }
        // 4.设置下个月
        curEndIndex = startIndex + dayCountInMonth;// 本月结束最后的下标，下个月开始时下标
        // Trailing slots restart at 1 from curEndIndex; with the 1st at index 1 in a 30-day month,
        // curEndIndex is 31 and slots 31 to 41 get 1 to 11.
        for (int i = startIndex + dayCountInMonth; i < 42; i++) {
            date[i] = i - (startIndex + dayCountInMonth) + 1;
        }
        // curEndIndex is at most 7 + 31 = 38, so this always steps the calendar from the month's
        // last day to the next month's 1st before the day is set to date[41].
        if (curEndIndex < 42) {// 下月1号
            calendar.add(Calendar.DATE, 1);
        }
        // 绘制过程中下一月会使用到
        calendar.set(Calendar.DATE, date[41]);// 绘制日历后才是真实的最后一天
        showLastDate = calendar.getTime();
    }

    private void drawCellText(Canvas canvas, int index, String text, int color, boolean isSu) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);

        surface.datePaint.setColor(color);
        // The baseline sits two thirds of the way down the cell, and the text is centred
        // horizontally by its measured width.
        float baseY = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight + surface.cellHeight * 2 / 3; // 计算文本的基准线
        float baseX = surface.cellWidth * (x - 1) + (surface.cellWidth - surface.datePaint.measureText(text)) / 2;
        float cx = surface.cellWidth * (x - 1) + surface.borderWidth;
        float cy = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight + surface.borderWidth;
        canvas.drawText(text, baseX, baseY, surface.datePaint);
        // The marker is a dot of radius 2dp, centred horizontally and 5dp above the cell's bottom
        // edge; datePaint is reset to the text colour afterwards because every cell shares that
        // paint.
        if (isSu) {
            surface.datePaint.setColor(surface.borderColor);
            cx = cx + surface.cellWidth / 2;
            cy = cy + surface.cellHeight - 5 * surface.density;
            canvas.drawCircle(cx, cy, 2 * surface.density, surface.datePaint);
            surface.datePaint.setColor(surface.textColor);
        }
    }

    private void drawCellBg(Canvas canvas, int index, int color, boolean isSu) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);

        surface.cellBgPaint.setColor(color);
        float cx = surface.cellWidth * (x - 1) + surface.borderWidth;
        float cy = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight + surface.borderWidth;
        // cellBgPaint only strokes, so this draws a ring centred in the cell with a radius of half
        // the cell height, not a filled disc.
        canvas.drawCircle(cx + surface.cellWidth / 2, cy + surface.cellHeight / 2, surface.cellHeight / 2, surface.cellBgPaint);
        // true draws only the ring; false also redraws the day number over it in the selected
        // colour.
        if (isSu) {
            return;
        } else {
            isSu = false;
            // The marker for the redrawn number comes from comparing this slot's unpadded
            // year-mounth-day string with each mList entry.
            for (int i = 0; i < 42; i++) {
                if (i == index) {
                    isSu = false;
                    for (int j = 0; j < mList.size(); j++) {
                        if ((year + "-" + mounth + "-" + date[i]).equals(mList.get(j))) {
                            isSu = true;
                        }
                    }
                }
            }

            drawCellText(canvas, index, date[index] + "", surface.cellSelectedColor, isSu);
        }
    }

    /**
     * 画 多选背景
     *
     * @param canvas
     */
    private void drawDownOrSelectedBg(Canvas canvas) {
        // Nothing is painted when the selected range ends before the first visible date or starts
        // after the last one.
        if (selectedEndDate.before(showFirstDate) || selectedStartDate.after(showLastDate)) {
            return;
        }
        // Element 0 receives the start slot and element 1 the end slot, with -1 meaning not found.
        int[] selectedIndex = new int[]{-1, -1};// 特定日子的标记
        // 1.尝试获得选中的上个月下标
        calendar.setTime(curDate);// 当前月
        calendar.add(Calendar.MONTH, -1);// 向前一月
        // The three slices are searched in grid order, each with the calendar set to the month
        // those slots belong to, and later slices are skipped once an end slot has been found.
        findSelectedIndex(0, curStartIndex, calendar, selectedIndex);
        if (selectedIndex[1] == -1) {// 选定区间不在上个月
            // 2.尝试获得选中的本月下标
            calendar.setTime(curDate);// 当前月
            findSelectedIndex(curStartIndex, curEndIndex, calendar, selectedIndex);
        }
        if (selectedIndex[1] == -1) {// 选定区间不在本月
            // 3.尝试获得选中的下个月下标
            calendar.setTime(curDate);// 当前月
            calendar.add(Calendar.MONTH, 1);// 下一月
            findSelectedIndex(curEndIndex, 42, calendar, selectedIndex);
        }

        // An unmatched start is treated as lying before the grid, so painting begins at slot 0;
        // likewise an unmatched end runs painting to slot 41.
        if (selectedIndex[0] == -1) {// 前面月份的比较特殊，获得的值可能为-1
            selectedIndex[0] = 0;
        }
        if (selectedIndex[1] == -1) {// 后面月份的比较特殊，获得的值可能为-1
            selectedIndex[1] = 41;
        }
        // 4.画选中的日期背景
        for (int i = selectedIndex[0]; i <= selectedIndex[1]; i++) {
            drawCellBg(canvas, i, surface.cellSelectedColor, false);
        }
    }

    /**
     * 找到开始日期-结束日期在日历日期中的开始选中下标和结束选中下标
     *
     * @param startIndex    日历日期数组开始下标
     * @param endIndex      日历日期数组结束下标
     * @param calendar      起始日期和结束日期所在月的日历
     * @param selectedIndex int[2]数组，其中为-1时表示没有选中的，0表示选中的开始下标，1表示选中的结束下标
     */
    private void findSelectedIndex(int startIndex, int endIndex,
                                   Calendar calendar, int[] selectedIndex) {
        // Each slot's date is built from the passed calendar, which keeps curDate's time of day,
        // and compareTo returns 0 only when the date matches the selected date to the millisecond.
        for (int i = startIndex; i < endIndex; i++) {
            calendar.set(Calendar.DATE, date[i]);// 当前日
            Date tempDate = calendar.getTime();
            if (tempDate.compareTo(selectedStartDate) == 0) {
                selectedIndex[0] = i;
            }
            if (tempDate.compareTo(selectedEndDate) == 0) {
                selectedIndex[1] = i;
                // The scan ends at the end date; a start slot found in this call or an earlier one
                // is kept.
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

    private boolean isLastMonth(int index) {
        return index < curStartIndex;
    }

    private boolean isNextMonth(int index) {
        return index >= curEndIndex;
    }

    private int getXByIndex(int index) {
        // Columns and rows are 1-based, so index 16 gives column 3 and row 3.
        return index % 7 + 1;
    }

    private int getYByIndex(int index) {
        return index / 7 + 1;
    }

    public String getYearAndmonth() {
        calendar.setTime(curDate);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1; the month is not zero-padded, so June
        // comes back as the year followed by -6.
        int month = calendar.get(Calendar.MONTH) + 1;
        return year + "-" + month;
    }

    public String clickLeftMonth() {
        calendar.setTime(curDate);
        // Calendar.add clamps the day to the target month's length, so stepping back from the 31st
        // into a 30-day month lands on the 30th.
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
     * 返回今天 touch now
     */

    public String backtoday() {
        // Resets today, the selection and the shown month to the current moment, and stores
        // today's string in mCurrentDay so judgeToday compares it with a fresh getTodayDate
        // result.
        today = new Date();
        selectedEndDate = today;
        selectedStartDate = today;
        curDate = today;

        mCurrentDay = CommonTimeUtil.getTodayDate();

        calendar.setTime(curDate);
        curDate = calendar.getTime();

        judgeToday();

        invalidate();
        return getYearAndmonth();
    }

    /**
     * 刷新日历数据
     */
    public void setCalendarData(Date date) {

        // Only the shown month changes; the selection and today stay as they were.
        curDate = date;
        calendar.setTime(date);

        invalidate();
    }

    private boolean canSelectAfterToday = false;// 是否可选择今天之后的日期，默认不可以

    public void setCanSelectAfterToday(boolean canSelectAfterToday) {
        this.canSelectAfterToday = canSelectAfterToday;
    }

    private String selectAfterTodayMsg = "亲,您太超前了";

    public void setSelectAfterTodayMsg(String selectAfterTodayMsg) {
        this.selectAfterTodayMsg = selectAfterTodayMsg;
    }

    public Date getCalendatData() {
        // Because calendar is shared scratch state, this returns whatever date the last draw,
        // touch or navigation step left in it, which need not be curDate.
        return calendar.getTime();
    }

    public boolean isSelectMore() {
        return isSelectMore;

    }

    /**
     * @param selectMore 是否可选择多天日期，默认不可以
     */
    public void setSelectMore(boolean selectMore) {
        isSelectMore = selectMore;
    }

    /**
     * 获得日期通过触屏碰撞的坐标
     *
     * @param xTouch
     * @param yTouch
     */
    private void setSelectedDateByCoor(float xTouch, float yTouch) {
        if (yTouch > surface.monthHeight + surface.weekHeight) {// 点击的位置在日历日期内
            // Column n and row m are 1-based; with cells 100 wide and 80 high under a 60-high
            // header, a touch at (250, 230) gives n = 3, m = 3 and downIndex 16.
            int n = (int) (Math.floor(xTouch / surface.cellWidth) + 1);
            int m = (int) (Math.floor((yTouch - (surface.monthHeight + surface.weekHeight)) / Float.valueOf(surface.cellHeight)) + 1);
            downIndex = (m - 1) * 7 + n - 1;
            calendar.setTime(curDate);// 当前月
            // The calendar is moved into the month the touched slot belongs to before that slot's
            // day number is applied.
            if (isLastMonth(downIndex)) {// 同一个DrawCalendar的Date是同一个对象，再操作date就无法获得点击时的日期了，所以分这几次操作月份
                calendar.add(Calendar.MONTH, -1);// 前一月
            } else if (isNextMonth(downIndex)) {
                calendar.add(Calendar.MONTH, 1);// 后一月
            }

            // Touches below the sixth row produce an index past the array and leave downDate null.
            if (downIndex < date.length) {
                calendar.set(Calendar.DATE, date[downIndex]);
                downDate = calendar.getTime();
            }
        }
        // A redraw is requested even when the touch landed in the header.
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clearing downDate on every press means a release only acts when that same press
                // landed on a day cell.
                downDate = null;
                setSelectedDateByCoor(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // downDate is null unless this touch went down on a day cell.
                if (downDate != null) {// 不是选择天之外的
                    if (isSelectMore) {// 选择多天模式
                        // With completed false, this tap closes a range against selectedStartDate,
                        // swapping the two so the earlier date becomes the start; the next tap
                        // starts over with a one-day selection and does not notify the listener.
                        if (completed == false) {// 还未完成选择
                            if (downDate.before(selectedStartDate)) {// 最先选择的在后
                                selectedEndDate = selectedStartDate;
                                selectedStartDate = downDate;
                            } else {
                                selectedEndDate = downDate;
                            }
                            completed = true;
                            // The listener runs 100 ms later on the view's handler and reads the
                            // fields as they are then; getHandler returns null while the view is
                            // detached, and onItemClickListener must be set before any selection
                            // is made.
                            this.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
                                }
                            }, 100L);
                        } else {// 重新选择
                            selectedEndDate = downDate;
                            selectedStartDate = downDate;
                            completed = false;
                        }
                    } else {// 选择单天模式
                        // When future dates are blocked, a tap on a date later than the current
                        // moment shows selectAfterTodayMsg and returns without changing the
                        // selection or notifying.
                        if (!canSelectAfterToday) {// 不可选择今天之后的日期
                            Date d = new Date();
                            d.setTime(System.currentTimeMillis());
                            if (downDate.after(d)) {// 选择了今天之后的日期
                                MToast.showToast(selectAfterTodayMsg);
                                return true;
                            }
                        }
                        selectedEndDate = downDate;
                        selectedStartDate = downDate;
                        this.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
                            }
                        }, 100L);
                    }
                    invalidate();
                }

                break;
            default:
                break;
        }
        // Consuming every event keeps the ACTION_UP of a touch coming to this listener after its
        // ACTION_DOWN.
        return true;
    }

    /**
     * Layout metrics and paints derived from the view size; width and height come from onMeasure
     * and density from the outer init, and init derives the rest from them.
     */
    private class Surface {
        public int width;
        public int height;
        public float density;

        public int bgColor = Color.parseColor("#FFFFFF");// 背景和背景边框颜色
        private int textColor = Color.parseColor("#535353");// 文本字体颜色
        private int btnColor = Color.parseColor("#666666");// 按钮背景颜色

        private int borderColor = Color.parseColor("#9e9e9e");// 外框边框颜色
        public int todayNumberColor = Color.parseColor("#9e9e9e");// 今天日期背景颜色
        public int cellDownColor = Color.parseColor("#68bd49");// 如果onTouch中down和up是同一个cell，则背景色为这个颜色
        public int cellSelectedColor = Color.parseColor("#68bd49");// 选中的Cell背景色

        public String[] weekText = {"日", "一", "二", "三", "四", "五", "六"};

        // 设置画布
        float monthHeight;// 月份标题高度
        float weekHeight;// 星期高度
        float cellHeight;// 行高
        float cellWidth;// 列宽
        Paint borderPaint;// 外框画笔
        float borderWidth;// 外框尺寸
        Paint monthPaint;// 标题字画笔
        Paint weekPaint;// 星期字画笔
        Paint datePaint;//日期画笔
        Paint surenPaint;//日期下方的疑似
        Paint cellBgPaint;// cell个背景画笔
        Paint monthChangeBtnPaint;
        Path boxPath;// 外框路径

        public void init() {
            monthHeight = 0;
            // Height is split into a week header of 1.3 × 0.7 of a seventh of the height, with six
            // rows sharing the rest divided by 6.1; for a height of 700 the header is 91 and each
            // row about 99.8, so the grid fills about 690.
            cellHeight = (height - monthHeight - (weekHeight = (float) ((1 + 0.3f) * (height / 7.0f) * 0.7)))
                    / (1 + 5.1f);// 月份和星期占两行

            cellWidth = width / 7.0f;

            borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            // Half a dip in pixels, but never thinner than one pixel.
            borderWidth = (float) (density * 0.5);// 0.5dip 画边框用
            if (borderWidth < 1)
                borderWidth = 1;
            borderPaint.setStrokeWidth(borderWidth);

            monthPaint = new Paint();
            monthPaint.setColor(textColor);
            monthPaint.setAntiAlias(true);
            float textSize;
            // Text size is 40 percent of the smaller cell side; for cells 99.8 high and 100 wide
            // that is about 39.9.
            if (cellHeight < cellWidth) {
                textSize = cellHeight * 0.4f;
            } else
                textSize = cellWidth * 0.4f;
            monthPaint.setTextSize(textSize);
            monthPaint.setTypeface(Typeface.DEFAULT_BOLD);// 粗体

            weekPaint = new Paint();
            weekPaint.setColor(Color.parseColor("#9e9e9e"));
            weekPaint.setAntiAlias(true);
            //未设置标题字体大小时按星期高度计算
            if(weekTextSize == 0f){
                weekTextSize = (float) (weekHeight * 0.5);
            }

            weekPaint.setTextSize(weekTextSize);
            weekPaint.setTypeface(Typeface.DEFAULT_BOLD);// 粗体

            datePaint = new Paint();
            datePaint.setColor(textColor);
            datePaint.setAntiAlias(true);

            // Zero means no size was set, so date text falls back to the size computed above; once
            // assigned, it also stays for later layouts.
            if(dateTextSize==0f){
                dateTextSize=textSize;
            }

            datePaint.setTextSize(dateTextSize);

            boxPath = new Path();

            surenPaint = new Paint();
            surenPaint.setColor(textColor);
            surenPaint.setAntiAlias(true);
            surenPaint.setTextSize(DensityUtil.dip2px(getContext(), 6));//其实这个地方并没有被用到

            monthChangeBtnPaint = new Paint();
            monthChangeBtnPaint.setAntiAlias(true);
            monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            monthChangeBtnPaint.setColor(btnColor);

            // 背景Cell,圆形画笔
            cellBgPaint = new Paint();
            cellBgPaint.setAntiAlias(true);
            cellBgPaint.setStrokeWidth(2);
            cellBgPaint.setStyle(Paint.Style.STROKE);
            cellBgPaint.setColor(cellSelectedColor);
        }
    }

    public interface OnItemClickListener {
        /**
         * Only the three-argument method is called in this class.
         */
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean isSelectMore);

        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
