/*
 * Presents a month calendar that marks days having history entries and reports a picked past day
 * to the host. The month is shown in tv_date and changed with the arrow icons; moving forward
 * stops at the current month. Every month change requests the same six-month summary again, whose
 * date_time values become the calendar's marked dates. A tapped day later than now only shows a
 * toast; otherwise it is formatted as yyyy-MM-dd and passed to the DateBack listener, which must
 * be set before the first tap.
 */
package cn.priravex.bloodglucose.vp.bloodglucosehistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.bean.HistoryBean;
import cn.priravex.custom.calendar.DrawCalendar;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarFragment extends HistoryFragment implements DrawCalendar.OnItemClickListener {
    private DrawCalendar calendar;
    private TextView tv_date;
    private ImageView iv_left;
    private ImageView iv_right;
    private SimpleDateFormat format;
    private ArrayList<String> data;
    private DateBack dateBackListener;

    @Override
    public void initView() {
        super.initView();
        format = new SimpleDateFormat("yyyy-MM-dd");
        tv_date = (TextView) baseView.findViewById(R.id.tv_date);
        iv_left = (ImageView) baseView.findViewById(R.id.iv_left);
        iv_right = (ImageView) baseView.findViewById(R.id.iv_right);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        calendar = (DrawCalendar) baseView.findViewById(R.id.cale);
        calendar.setSelectMore(false);
        calendar.setOnItemClickListener(this);
        tv_date.setText(CommonTimeUtil.getTodayMonth());
        // A yyyy-M string splits into the year and an unpadded month, so month 3 reaches the
        // calendar as "3".
        String data = CommonTimeUtil.getTime2(System.currentTimeMillis() +"","yyyy-M");
        calendar.setYearAndMonth(data.split("-")[0], data.split("-")[1]);
    }

    @Override
    public void initData() {
        super.initData();
        makeDate2(calendar.getYearAndmonth());
        getNetData();
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public int getNoNetErrViewName() {
        return 0;
    }

    /**
     * The request does not depend on the shown month: each call sends the same map, period MONTH
     * with period_num 6, so paging only redraws marks from an identical request.
     */
    private void getNetData() {
        final Map<String,Object> params = new HashMap<String,Object>(){
            {
                put("period", "MONTH");
                put("period_num",6);
            }
        };
       mPresenter.getHistoryList(params);
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_calender_layout;
    }

    /**
     * downDate is the tapped day; the selection start and end are not used here.
     */
    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
        String dateStr = format.format(downDate);
        // Any instant after the current time counts as the future and only shows a toast; nothing
        // is reported to the host.
        if (downDate.getTime() - System.currentTimeMillis() > 0){
            MToast.showToast("亲你太超前了");
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(downDate);
            // dateBackListener must already be set, as the host does in showFragment before the
            // fragment is shown.
            dateBackListener.dateCallBack(date);
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean isClickToday) {

    }

    /**
     * Zero-pads the month of a year-month string and rejoins it with a dash, so a month part "3"
     * comes back as "03".
     */
    public String makeDate2(String string){
        String[] arr = string.split("-");
        return arr[0]+"-"+add00(arr[1]);
    }
   /**
    * Pads only one-character strings: "3" becomes "03", while "12" stays as it is.
    */
   private  String add00(String s){
       return (s.length() == 1) ? ("0"+s):s;
   }

    /**
     * Null or empty input still passes an empty list to the calendar, which clears its marks.
     */
    @Override
    public void setHistoryList(List<HistoryBean> mList) {
        CommonLog.e("huang","CalendarFragment出现");
        ArrayList<String> datas = new ArrayList<>();
        if (mList != null && mList.size() > 0){
            for (HistoryBean lis: mList){
                datas.add(lis.getDate_time());
            }
        }
        calendar.setDatelist(datas);
    }

    @Override
    public void onError(int Code, String errorMsg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // start and end are both in yyyyMM form, which orders correctly as text; the right
                // arrow advances only while the shown month is earlier than the current one, so
                // the current month never moves forward.
                String start = makeDate(calendar.getYearAndmonth());
                String end = CommonTimeUtil.getTime2(System.currentTimeMillis() +"","yyyyMM");
                if (start.compareTo(end)<0) {
                    calendar.clickRightMonth();
                    String yar[] = calendar.getYearAndmonth().split("-");
                    tv_date.setText(yar[0] + "-" + add00(yar[1]));
                    // Re-applies the year and month that clickRightMonth moved to, padded only in
                    // the label.
                    calendar.setYearAndMonth(yar[0],yar[1]);
                    String start2 = makeDate2(calendar.getYearAndmonth());
                    String end2;
                    if (start2.equals(CommonTimeUtil.getTodayDate().substring(0,7))){
                        end2 = CommonTimeUtil.getTodayDate();
                    }else {
                        end2 = getLastDayOfMonth(start2.split("-")[0],start2.split("-")[1]);
                    }
                    getNetData();
                }
                break;
            case R.id.iv_left:
                // The left arrow has no lower bound and always moves back one month.
                calendar.clickLeftMonth();
                String yal[] = calendar.getYearAndmonth().split("-");
                tv_date.setText(yal[0] + "-" + add00(yal[1]));
                calendar.setYearAndMonth(yal[0],yal[1]);
                getNetData();
                break;
        }

    }

    /**
     * Same padding as makeDate2 but with no dash, giving the yyyyMM form that is compared with the
     * clock.
     */
    public String makeDate(String string) {
        String[] arr = string.split("-");
        return arr[0]+add00(arr[1]);
    }

    /**
     * Setting day 1 before year and month keeps a current day such as 31 from rolling into the
     * next month when the target month is shorter. getActualMaximum then gives 28 to 31; for
     * example, month "2" in a leap year yields day 29, which is formatted as yyyy-MM-dd.
     */
    public static String getLastDayOfMonth(String str1, String str2) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR,Integer.parseInt(str1));
        cal.set(Calendar.MONTH, Integer.parseInt(str2)-1);
        int last = cal.getActualMaximum(Calendar.DATE);
        cal.set(Calendar.DAY_OF_MONTH, last);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String lastDayOfMonth = sdf.format(cal.getTime());
        return lastDayOfMonth;
    }

    public void setDateBackListener(DateBack backListener) {
        this.dateBackListener = backListener;
    }

    /**
     * Implemented by the host activity to receive the picked day.
     */
    interface DateBack {
        void dateCallBack(String date);
    }
}
