/*
 * Draws one month as a 6-by-7 grid of day numbers under a row of weekday labels, and turns touches
 * on the grid into a selected date or date range. Each onDraw calls calculateDate to fill the
 * 42-cell date array and the bounds of the shown month, then paints the labels, a ring for today,
 * a dot under days listed in mList, and rings for the selection. On ACTION_DOWN, touch handling
 * stores the pressed date; on ACTION_UP it updates the selection and posts the listener callback
 * 100 ms later. Drawing, touch and navigation methods all reuse one Calendar, and each sets its
 * time before reading it.
 */
package cn.priravex.sleep.widget;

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
 * 自定义日历
 */

public class DrawCalendar extends View implements View.OnTouchListener {
    private static final String TAG = "anCalendar";
    /**
     * Day-of-month number for each of the 42 cells (6 weeks of 7, Sunday first), row by row;
     * calculateDate refills it on every draw, so cells before curStartIndex and from curEndIndex
     * on hold days of the neighbouring months.
     */
    private int[] date = new int[42];
    private Date curDate; //当前日历显示的月
    private Date today;   //用于记录判定当前月时的日期
    /**
     * Shared scratch Calendar; every method that reads it first sets its time from curDate, today
     * or a cell, and findSelectedIndex moves it as it walks the grid.
     */
    private Calendar calendar;
    /**
     * Holds sizes and paints; its paints stay null until Surface.init runs from onLayout.
     */
    private Surface surface;
    private Date showFirstDate; //记录当前显示的第一个日期,用于确定用户选择的范围
    private Date showLastDate;
    private boolean completed = false;  //是否完成选择
    private int curStartIndex;          //当前月在日历上的起始位置
    /**
     * Exclusive end: the index of the first cell after the shown month's last day.
     */
    private int curEndIndex;            //当前月在日历上的结束位置
    private Date downDate;              //手指按下的日期
    private int downIndex;              //手指按下的日期的索引
    private Date selectedStartDate;     //用户选择的起始时间 现在用作单个日期选择
    private Date selectedEndDate;       //用户选择的结束时间  现在用作单个日期选择
    private OnItemClickListener onItemClickListener;
    private boolean isSelectMore = false;       //是否是多选模式
    private String docDate = "2015-06-01";       //活动开始时间
    /**
     * year and mounth only build the lookup keys for the measurement dots in onDraw; nothing here
     * ties them to curDate, so the dots follow whatever month these name.
     */
    private String year = "2015";              //日历显示的年
    private String mounth = "1";             //日历显示的月
    /**
     * Entries are compared as exact strings against zero-padded keys built by makeDate2.
     */
    private ArrayList<String> mList = new ArrayList();    //有探偵测量的日子"2018-08-08"
    private boolean isAllCanSelect = false;             //所有日子都可以点击选择
    private boolean isTodayCanSelect = true; //今天是否可以选择
    private String mCurrentDay;   //当前日期 eg: 2018-08-08
    private boolean isCurrentMonth = false; //是否是当前月份

    public DrawCalendar(Context context) {
        super(context);
        init();
    }

    public DrawCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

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
     * The string is parsed to millis through CommonTimeUtil.String3mLong and becomes today, the
     * single selection and the shown month at once, so the grey today ring moves to this day too.
     */
    public void setmCurrentDay(String mCurrentDay) {
        this.mCurrentDay = mCurrentDay;
        Date date = new Date(CommonTimeUtil.String3mLong(mCurrentDay));
        selectedEndDate = selectedStartDate = today = date;
        curDate = date;
        invalidate();
    }

    /**
     * Both constructors call this; every date field starts as the same moment, so the first draw
     * selects today's cell. density is set here because Surface.init needs it for the border
     * width.
     */
    private void init() {     //初始化
        today = selectedEndDate = selectedStartDate = curDate = new Date(); //都初始化为当前日期
        calendar = Calendar.getInstance();
        calendar.setTime(curDate);

        surface = new Surface();
        surface.density = this.getResources().getDisplayMetrics().density;
        setBackgroundColor(surface.bgColor);

        setOnTouchListener(this);
    }

    /**
     * 设置活动开始时间
     */
    public void setDocDate(String time) {
        docDate = time;
    }

    /**
     * 设置日历是第几年  第几月
     */
    public void setYearAndMonth(String mYear, String mMounth) {
        // Stored as given, e.g. "8" not "08"; getIsMeasure pads them later.
        this.year = mYear;
        this.mounth = mMounth;
        judgeToday();
    }

    /**
     * 判断当前日期是否是今天
     */
    private void judgeToday() {
        // isCurrentMonth becomes true only when mCurrentDay exactly equals today's date string
        // from CommonTimeUtil; a null mCurrentDay leaves the flag as it was.
        if (mCurrentDay == null) {
            return;
        }
        String todayDate = CommonTimeUtil.getTodayDate();//eg：2018-08-23
        if (mCurrentDay.equals(todayDate)) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }
    }

    /**
     * 设置有探偵测量的时间
     */
    public void setDatelist(ArrayList<String> list) {
        // The list is kept by reference, not copied; postInvalidate lets this be called off the UI
        // thread.
        this.mList = list;
        postInvalidate();
    }

    public void setAllCanSelect(boolean canSelect) {
        this.isAllCanSelect = canSelect;
    }

    /**
     * 今天日期可以不可以选择
     */
    public void setIsTodayCanSelect(boolean isTodayCanSelect) {
        this.isTodayCanSelect = isTodayCanSelect;
    }

    /**
     * 测量控件本身尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always the full screen width, whatever widthMeasureSpec says. Height uses a
        // preferred size of 0, so a wrap_content (AT_MOST) parent gives a height of 0 and only an
        // exact height shows the calendar.
        surface.width = this.getResources().getDisplayMetrics().widthPixels;
        surface.height = measureHeight(heightMeasureSpec); //让日历的宽度为屏幕的宽度，高度在参数中获取
        int measuredWidth = MeasureSpec.makeMeasureSpec(surface.width, MeasureSpec.EXACTLY);
        int measuredHeight = MeasureSpec.makeMeasureSpec(surface.height, MeasureSpec.EXACTLY);
        setMeasuredDimension(measuredWidth, measuredHeight);
        super.onMeasure(measuredWidth, measuredHeight);
    }

    private int measureHeight(int measureSpec) {
        int preferred = 0;
        return getMeasurement(measureSpec, preferred);
    }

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
            // UNSPECIFIED lands here and also yields the preferred 0.
            default:
                measurement = preferred;
                break;
        }
        return measurement;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {  //只有控件本身尺寸有变化才重新初始化Surface参数
            // Surface.init reads the width and height stored by onMeasure, so it has to run after
            // measuring; it also rebuilds every paint.
            surface.init();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(surface.boxPath, surface.borderPaint);
        // monthHeight is 0, so the weekday baseline sits three quarters of the way down the first
        // band.
        float captionCenterY = surface.monthHeight + surface.weekHeight * 3 / 4;

        for (int i = 0; i < surface.weekText.length; i++) {   //循环画出周日到周六
            // Centres each label in its column: column start i*cellWidth plus half of the space
            // left beside the text.
            float startX = 0.0f + i * surface.cellWidth + (surface.cellWidth - surface.weekPaint.measureText(surface.weekText[i])) / 2;
            canvas.drawText(surface.weekText[i], startX, captionCenterY, surface.weekPaint);
        }
        /** 画每个格子里的日期 */
        calculateDate();  //计算日历上每个格子里要显示的日期
        int todayIndex = -1;
        calendar.setTime(curDate);
        // Year and zero-based month are concatenated to compare months, e.g. August 2018 gives
        // "20187".
        String s1 = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        String s2 = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
        if (s1.equals(s2)) { //显示的月份包含今天
            // Example: a month starting on Wednesday has curStartIndex 3, so the 10th lands at 3 +
            // 10 - 1 = 12, which is row 2, column 6 (Friday).
            todayIndex = curStartIndex + calendar.get(Calendar.DAY_OF_MONTH) - 1;
        }
        for (int i = 0; i < date.length; i++) {  //根据索引数字 画字体
            boolean flag = false;
            int clr = surface.textColor;
            //上个月和下个月的日期显示灰色
            if (isLastMonth(i)) {
                clr = surface.borderColor;
            } else if (isNextMonth(i)) {
                clr = surface.borderColor;
            } else {
                // The key uses the year and mounth fields rather than curDate, e.g. "2018-8-5",
                // which getIsMeasure pads to "2018-08-05".
                String dateTime = year + "-" + mounth + "-" + date[i];
                flag = getIsMeasure(dateTime);
            }
            if (todayIndex != -1 && i == todayIndex) {
                // The ring goes down before the number, so the number stays on top.
                drawCellBg(canvas, i, surface.todayNumberColor, true);
            }
            String dateStr = date[i] + "";
            drawCellText(canvas, i, dateStr, clr, flag);
        }
        //判断是否要选中背景色
        drawDownOrSelectedBg(canvas);

        super.onDraw(canvas);
    }

    //获得是否有探偵测量数据
    public boolean getIsMeasure(String time) {
        String temp = makeDate2(time);
        if (mList.contains(temp)) {
            return true;
        } else {
            return false;
        }
    }

    //将2017-5-6变成2017-05-06
    public String makeDate2(String string) {
        // Expects three dash-separated parts; with fewer, the array index throws
        // ArrayIndexOutOfBoundsException.
        String temp[] = string.split("-");
        string = temp[0] + "-" + add00(temp[1]) + "-" + add00(temp[2]);
        return string;
    }

    //一位数的月份和日期前面补0
    public String add00(String temp) {
        // Only one-character parts get a leading zero; "10" and "2018" pass through unchanged.
        if (temp.length() == 1) temp = "0" + temp;
        return temp;
    }

    /**
     * 设置 curStartIndex，curEndIndex，计算日历上每个格子里要显示的日期，并依次放入到 date 中
     */
    private void calculateDate() {
        calendar.setTime(curDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int index = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Sunday is mapped to 8 so that, after the
        // decrement, a month starting on Sunday begins at index 7 with a full row of the previous
        // month above it; Monday gives 1 and Saturday 6.
        index = index == 1 ? 8 : index;

        index--;
        curStartIndex = index;
        date[index] = 1;
        if (index > 0) { //如果 1 号不在第一组的第一个位置
            // 就计算上个月的排在本月前面的日期，
            // 比如说 当月 1 号在星期三的位置，就要计算上月的[日,一,二]是哪几天
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            int dayInmonth = calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = index - 1; i >= 0; i--) {
                date[i] = dayInmonth--;
            }
            // The calendar is still in the previous month, so this makes it the date of cell 0.
            // When index is 0, the calendar is left on the 1st of the shown month instead.
            calendar.set(Calendar.DAY_OF_MONTH, date[0]); //恢复
        }
        this.showFirstDate = calendar.getTime();  //日历上显示的第一个日期

        //算出本月之后的日期
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        // Moving one month ahead and then to day 0 lands on the last day of the shown month, so
        // DAY_OF_MONTH is its length, e.g. 30 for June.
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        int mlength = calendar.get(Calendar.DAY_OF_MONTH); //当月天数
        for (int i = 1; i < mlength; i++) {
            date[index + i] = i + 1;
        }

        // Example: index 3 and 30 days give curEndIndex 33, and cells 33 to 41 get 1 to 9. index
        // is at most 7 and a month has at most 31 days, so at least four next-month cells always
        // follow.
        curEndIndex = index + mlength;
        for (int i = index + mlength; i < 42; i++) {
            date[i] = i - (index + mlength) + 1;
        }
        if (curEndIndex < 42) {
            // The calendar sits on the shown month's last day; one day later is the 1st of the
            // next month, so setting date[41] gives the last cell's real date.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, date[41]);
        this.showLastDate = calendar.getTime();
    }

    /**
     * 画日历中每一格中的数字，
     *
     * @param canvas
     * @param position 第几个格子，从0开始
     * @param text     要画的日期数字
     * @param color    画笔颜色
     */
    private void drawCellText(Canvas canvas, int position, String text, int color, boolean isDraw) {
        // x and y are a 1-based column and row. The text baseline sits two thirds of the way down
        // the cell, and the dot (radius 2 dp) sits 5 dp above the cell bottom. datePaint is
        // shared, so its colour is reset after the dot.
        int x = getXByIndex(position); //第几列
        int y = getYByIndex(position); //第几行

        surface.datePaint.setColor(color); //画笔颜色

        float y2 = surface.monthHeight + surface.weekHeight + ((y - 1) * surface.cellHeight + surface.cellHeight * 2 / 3);
        float x2 = 0.0f + (x - 1) * surface.cellWidth + (surface.cellWidth - surface.datePaint.measureText(text)) / 2;
        float cx1 = (x - 1) * surface.cellWidth + surface.borderWidth; //格子左上角坐标
        float cy1 = surface.monthHeight + surface.weekHeight + ((y - 1) * surface.cellHeight) + surface.borderWidth;//格子左上角坐标
        canvas.drawText(text, x2, y2, surface.datePaint);
        if (isDraw) { //有测量数据的日期下画圆点
            surface.datePaint.setColor(surface.borderColor);
            canvas.drawCircle(cx1 + surface.cellWidth / 2, cy1 + surface.cellHeight - 5 * surface.density, 2 * surface.density, surface.datePaint);
            surface.datePaint.setColor(surface.textColor);
        }
    }

    /**
     * 日历格子的大小为 surface.cellWidth*surface.cellHeight，这里画的圆半径为 surface.cellHeight/2
     */
    private void drawCellBg(Canvas canvas, int position, int clr, boolean inCalendar) {
        int x = getXByIndex(position);
        int y = getYByIndex(position);

        surface.cellBgPaint.setColor(clr); //背景颜色

        float cx1 = (x - 1) * surface.cellWidth + surface.borderWidth;
        float cy1 = surface.monthHeight + surface.weekHeight + ((y - 1) * surface.cellHeight) + surface.borderWidth;
        // cellBgPaint uses STROKE style, so this draws a ring centred in the cell, with radius
        // half the cell height, and the number drawn earlier stays visible.
        canvas.drawCircle(cx1 + surface.cellWidth / 2, cy1 + surface.cellHeight / 2, surface.cellHeight / 2, surface.cellBgPaint);
        // The today ring passes true and stops after the ring; selection rings go on to repaint
        // the number in cellSelectedColor.
        if (inCalendar) {
            return;
        }
        //判断此坐标有否测量装置
        boolean flag1 = false;
        for (int i = 0; i < 42; i++) {
            if (i != position) {
                continue;
            }
            flag1 = false;
            if (isLastMonth(i)) {
            } else if (isNextMonth(i)) {
            }
            for (int j = 0; j < mList.size(); j++) {
                String dateTime = year + "-" + mounth + "-" + date[i];
                if (dateTime.equals(mList.get(j))) {
                    flag1 = true;
                }
            }
        }
        String dateStr = date[position] + "";
        drawCellText(canvas, position, dateStr, surface.cellSelectedColor, flag1);
    }

    /**
     * 先处理选中时 的背景
     */
    private void drawDownOrSelectedBg(Canvas canvas) {
        // Nothing is drawn when the whole selection lies outside the range from showFirstDate to
        // showLastDate.
        if (selectedEndDate.before(showFirstDate)
                || selectedStartDate.after(showLastDate)) {
            return; //选中时间不在当前显示的时间范围内
        }
        //保存首尾选中日期在 date 中的位置索引
        int[] selectedIndex = {-1, -1};
        // 查找 选中日期在数组中的位置
        calendar.setTime(curDate);
        // Cells before curStartIndex belong to the previous month, so the calendar is moved back a
        // month before matching their day numbers.
        calendar.add(Calendar.MONTH, -1);
        //1.1判断选择左边区间时间
        findSelectedIndex(0, curStartIndex, calendar, selectedIndex); //检索左边月份
        //1.2判断选择当前区间时间
        if (selectedIndex[1] == -1) {
            calendar.setTime(curDate);
            findSelectedIndex(curStartIndex, curEndIndex, calendar, selectedIndex);
        }
        //1.3判断选择右边区间时间
        if (selectedIndex[1] == -1) {
            calendar.setTime(curDate);
            calendar.add(Calendar.MONTH, 1);
            findSelectedIndex(curEndIndex, 42, calendar, selectedIndex);
        }
        //如果找不到,让其最大时间
        if (selectedIndex[0] == -1) {
            // A selection that starts before the first shown cell but ends inside the grid keeps
            // start -1 here, so its rings run from cell 0; a missing end likewise runs to cell 41.
            selectedIndex[0] = 0;
        }
        if (selectedIndex[1] == -1) {
            selectedIndex[1] = 41;
        }

        for (int i = selectedIndex[0]; i <= selectedIndex[1]; i++) {
            //判断此坐标有否测量装置
            drawCellBg(canvas, i, surface.cellSelectedColor, false);
        }
    }

    /**
     * Walks cells from start up to end (exclusive), putting each cell's day into the given
     * calendar, which the caller has already moved to that segment's month. It records a start
     * match and stops at an end match. compareTo needs the same millisecond, so matches depend on
     * the selected dates sharing curDate's time of day, as they do when they come from downDate or
     * were set together with curDate.
     */
    private void findSelectedIndex(int start, int end, Calendar selectCalendar, int[] selectedIndex) {
        for (int i = start; i < end; i++) {
            selectCalendar.set(Calendar.DAY_OF_MONTH, date[i]);
            Date temp = selectCalendar.getTime();
            if (temp.compareTo(selectedStartDate) == 0) {
                selectedIndex[0] = i;
            }
            if (temp.compareTo(selectedEndDate) == 0) {
                selectedIndex[1] = i;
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
     * 判断是否是下个月
     */
    private boolean isNextMonth(int at) {
        return at >= curEndIndex;
    }

    /**
     * 判断是否是上个月
     */
    private boolean isLastMonth(int at) {
        return at < curStartIndex;
    }

    /**
     * 根据日历中格子的索引 获得格子在日历中的 X坐标位置
     *
     * @param index 格子索引值
     * @return
     */
    private int getXByIndex(int index) {
        // Column 1 to 7 from a 0-based index, e.g. index 12 gives column 6; getYByIndex gives row
        // 2 for the same index.
        return index % 7 + 1;
    }

    /**
     * 根据日历中格子的索引 获得格子在日历中的 Y坐标位置
     *
     * @param index 格子索引值
     * @return
     */
    private int getYByIndex(int index) {
        return index / 7 + 1;
    }


    /*================================ 以下是提供的一些功能函数 ==========================*/

    //根据日历的日期返回给用户显示的信息
    public String getYearAndmonth() {
        calendar.setTime(curDate);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added; the result is not padded, e.g. "2018-8".
        int month = calendar.get(Calendar.MONTH) + 1;

        return year + "-" + month;
    }

    /**
     * 显示上月日历
     */
    public String clickLeftMonth() {
        calendar.setTime(curDate);
        // Calendar.add keeps the day within the new month, e.g. March 31 becomes February 28 or
        // 29, and stepping forward again gives March 28 or 29. The selection is left unchanged.
        calendar.add(Calendar.MONTH, -1);
        curDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }

    /**
     * 显示下月日历
     */
    public String clickRightMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        curDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }

    /**
     * 返回今天
     */
    public String backtoday() {
        // Resets today, the selection and the shown month to the current moment, and sets
        // mCurrentDay to today's string before judgeToday compares them.
        today = selectedEndDate = selectedStartDate = curDate = new Date();
        mCurrentDay = CommonTimeUtil.getTodayDate();
        calendar.setTime(curDate);
        curDate = calendar.getTime();
        judgeToday();
        invalidate();
        return getYearAndmonth();
    }

    /**
     * 设置显示日历
     */
    public void setCalendarData(Date date) {
        calendar.setTime(date);
        invalidate();
    }

    /**
     * 获取当前日历时间
     */
    public Date getCalendatData() {
        return calendar.getTime();
    }

    public boolean isSelectMore() {
        return isSelectMore;
    }

    public void setSelectMore(boolean selectMore) {
        isSelectMore = selectMore;
    }

    /**
     * 根据触摸屏幕时的手指坐标，设置用户选择的开始时间和结束时间
     */
    private void setSelectedDateByCoor(float x, float y) {
        // y 小于 surface.monthHeight + surface.weekHeight 的范围是日历上部显示月信息的地方，不能点
        if (y > surface.monthHeight + surface.weekHeight) {
            // A touch in the header clears downDate, so the next ACTION_UP selects nothing. For
            // example, x 250 with cellWidth 100 gives column 3.
            int tempX = (int) (Math.floor(x / surface.cellWidth) + 1);
            // Row from the y position below the header, e.g. y 350 with a 91 px header and 100 px
            // cells gives floor(2.59) + 1 = row 3.
            int tempY = (int) (Math.floor((y - (surface.monthHeight + surface.weekHeight)) / (float) surface.cellHeight) + 1);
            // A touch in the thin strip below the sixth row gives an index of 42 or more. That
            // index counts as next month, skips the day assignment, and yields curDate's day in
            // the following month.
            downIndex = (tempY - 1) * 7 + tempX - 1;
            //判断点击的是本月还是上个月、下个月的日期
            calendar.setTime(curDate);
            // Grey neighbour cells move the calendar first, so tapping a grey 30 in the first row
            // gives the 30th of the previous month.
            if (this.isLastMonth(downIndex)) {
                calendar.add(Calendar.MONTH, -1);
            } else if (this.isNextMonth(downIndex)) {
                calendar.add(Calendar.MONTH, 1);
            }
            if (downIndex < date.length) {
                calendar.set(Calendar.DAY_OF_MONTH, date[downIndex]);
            }
            downDate = calendar.getTime();
        } else {
            downDate = null;
        }
        this.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:     //手指按下
                setSelectedDateByCoor(ev.getX(), ev.getY());  //赋值点击日期
                break;
            case MotionEvent.ACTION_UP:  //手指抬起来了
                if (downDate != null) {
                    // In range mode, the tap after a completed range starts a new one and fires no
                    // callback. Otherwise the tap closes the range, and the two ends are swapped
                    // if the tap is earlier. Example: start on the 10th, tap the 5th, and the
                    // range becomes the 5th to the 10th.
                    if (isSelectMore) {
                        if (completed) {
                            selectedEndDate = selectedStartDate = downDate;
                            completed = false;
                        } else {
                            if (downDate.before(selectedStartDate)) {
                                selectedEndDate = selectedStartDate;
                                selectedStartDate = downDate;
                            } else {
                                selectedEndDate = downDate;
                            }
                            completed = true;
                            //这里做个延迟,让用户看看背景效果
                            this.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
                                }
                            }, 100);
                        }
                    } else {
                        // In single mode the callback receives the same date three times.
                        selectedEndDate = selectedStartDate = downDate;
                        //这里做个延迟,让用户看看背景效果
                        this.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
                            }
                        }, 100);
                    }
                    this.invalidate();
                }
                break;
        }
        // Returning true consumes every event, which is what lets ACTION_UP arrive after the
        // ACTION_DOWN.
        return true;
    }

    public interface OnItemClickListener {
        public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);

        public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean isSelectMore);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 日历参数设置类
     */
    private class Surface {
        public float monthHeight; //月份选择区域
        public float weekHeight;  //星期显示区域
        public float cellHeight;  //格子高度
        public float cellWidth;   //格子宽度

        public Paint borderPaint; //边框画笔
        public Paint monthPaint;
        public Paint weekPaint;   //星期
        public Paint datePaint;   //日期
        public Paint cellBgPaint; //格子背景画笔
        public Paint monthChangeBtnPaint;

        public float borderWidth; //边框宽度

        public int width;  //日历宽度
        public int height; //日历高度
        public float density; //屏幕密度

        public Path boxPath;
        public int bgColor = Color.parseColor("#FFFFFF");
        private int textColor = Color.parseColor("#535353");
        private int btnColor = Color.parseColor("#666666");
        private int borderColor = Color.parseColor("#9e9e9e");
        public int todayNumberColor = Color.parseColor("#9e9e9e"); //今天的背景色
        public int cellDownColor = Color.parseColor("#68bd49");//点击后背景色
        public int cellSelectedColor = Color.parseColor("#68bd49");//选择后背景色 和边框颜色
        public String[] weekText = new String[]{"日", "一", "二", "三", "四", "五", "六"};

        public void init() {
            monthHeight = 0;
            // weekHeight is 0.91/7 of the height, e.g. 91 px for 700 px. cellHeight then splits
            // the remaining 609 px into 6.1 parts, about 99.8 px, leaving a tenth of a row empty
            // below the grid. cellWidth is the width over 7, e.g. about 154 px at 1080 px.
            weekHeight = (this.height / 7.0f + this.height / 7.0f * 0.3f) * 0.7f;
            cellHeight = (this.height - monthHeight - weekHeight) / 6.1f; //剩余高度分6.1等份
            cellWidth = this.width / 7.0f;

            borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            // Half the density in pixels but never below 1, e.g. 1.5 px at density 3.
            borderWidth = (float) (1 * density * 0.5);
            if (borderWidth < 1) {
                borderWidth = 1;
            }
            borderPaint.setStrokeWidth(borderWidth);

            monthPaint = new Paint();
            monthPaint.setColor(textColor);
            monthPaint.setAntiAlias(true);
            // Month and date text are 40% of the cell height, e.g. about 40 px for 99.8 px cells.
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

            this.boxPath = new Path();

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
}
