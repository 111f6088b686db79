/*
 * Fills a DateMealBean for the add-food screen from local data only. getDateAndMeal builds two
 * parallel lists for the seven days ending at the given time: display labels and raw millisecond
 * strings. It then attaches the fixed list of six meal names and picks a default meal. That
 * default comes from the current clock time, unless DateMealManager already holds a meal type,
 * which is used instead.
 */
package cn.priravex.diet.mvp.addfood;

import android.content.Context;
import android.text.TextUtils;

import cn.priravex.diet.bean.addfood.DateMealBean;
import cn.priravex.diet.mvp.addfood.adapter.DateMealManager;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 饮食模块添加饮食界面的{@link IAddFoodContract.IAddFoodModel}实现类，用于处理本地数据。
 *
 */

public class AddFoodLocalModel implements IAddFoodContract.IAddFoodModel{
    /**
     * 24*60*60*1000 = 86,400,000 ms; createDate subtracts multiples of it to step back one day at
     * a time.
     */
    private long oneDayMilliseconds=24*60*60*1000L;//一天的毫秒值
    private final String[] meal = {"早餐", "上午加餐", "午餐", "下午茶", "晚餐", "夜宵"};//餐段
    private String format="yyyy-MM-dd";//默认时间格式
    /**
     * Parsed with the same "HH:mm" pattern that dealMealDefaultValue applies to the current time,
     * so both sides of each comparison are on the same scale.
     */
    private long time0630 = CommonTimeUtil.String4Long("06:30", "HH:mm");// 6:30
    private long time0830 = CommonTimeUtil.String4Long("08:30", "HH:mm");// 8:30
    private long time1130 = CommonTimeUtil.String4Long("11:30", "HH:mm");//11:30
    private long time1330 = CommonTimeUtil.String4Long("13:30", "HH:mm");//13:30
    private long time1800 = CommonTimeUtil.String4Long("18:00", "HH:mm");//18:00
    private long time2000 = CommonTimeUtil.String4Long("20:00", "HH:mm");//20:00
    private long time2400 = CommonTimeUtil.String4Long("24:00", "HH:mm");//24:00
    private Context mContext;

    public AddFoodLocalModel(Context context){
        mContext = context;
    }

    /**
     * 获取餐别和日期
     */
    @Override
    public void getDateAndMeal(long timeMsec,DateMealBean dataMealBean) {
        List<String> dates=new ArrayList<>();
        // Arrays.asList gives a fixed-size list backed by the meal array, so calling add or remove
        // on the meals list throws UnsupportedOperationException.
        List<String> meals= Arrays.asList(meal);
        List<String> uploadDates=new ArrayList<>();
        createDate(timeMsec,dates,uploadDates);
        dataMealBean.setDates(dates);
        dataMealBean.setUploadDates(uploadDates);
        dataMealBean.setMeals(meals);
        //显示日期默认为最后一天，即第7天
        dataMealBean.setDatePosition(6);
        //餐位默认根据时间
        dealMealDefaultValue(dataMealBean);
    }

    /**
     * 添加默认餐位
     *
     * @param dataMealBean 参数
     */
    private void dealMealDefaultValue(DateMealBean dataMealBean) {
        //默认餐位根据当前时间点
        String time0 = "" + System.currentTimeMillis();
        // Formatting the current time to "HH:mm" and parsing it back drops the date, so only the
        // time of day is compared against the time0630..time2000 bounds.
        String time1 = CommonTimeUtil.getTime2(time0, "HH:mm");
        long currtime = CommonTimeUtil.String4Long(time1, "HH:mm");
        DateMealManager dateMealManager = DateMealManager.getInstance();
        String type = dateMealManager.getType();
        //如果没有参数，根据当前时间显示餐位
        if (TextUtils.isEmpty(type)) {
            // The three main meals include both bounds, while the snack slots in between exclude
            // them. For example, 12:15 gives position 2 and 08:30 gives 0. Anything before 06:30
            // or after 20:00 falls through to 5.
            if (time0630 <= currtime && currtime <= time0830) {
                dataMealBean.setMealPosition(0);
            } else if (time0830 < currtime && currtime < time1130) {
                dataMealBean.setMealPosition(1);
            } else if (time1130 <= currtime && currtime <= time1330) {
                dataMealBean.setMealPosition(2);
            } else if (time1330 < currtime && currtime < time1800) {
                dataMealBean.setMealPosition(3);
            } else if (time1800 <= currtime && currtime <= time2000) {
                dataMealBean.setMealPosition(4);
            } else {//夜宵
                dataMealBean.setMealPosition(5);
            }

        } else {//显示其自身餐位
            // 判断是不是第四种，根据当前时间重新定
            if(type.equals("4")){
                // Only when the type is "4" and the screen was opened from home is the type
                // re-chosen by time: 07:00 keeps "4", 12:00 gives "5" and 19:00 gives "6".
                if (dateMealManager.isFromHome()) {
                    if (time0630 <= currtime&&currtime<time1130) {
                        type = "4";
                    } else if (time1130 <= currtime&&currtime<time1800) {
                        type = "5";
                    } else {
                        type = "6";
                    }
                }
            }
            // This branch sets a meal type rather than a meal position. A type that is not numeric
            // makes Integer.parseInt throw NumberFormatException.
            dataMealBean.setMealType(Integer.parseInt(type));
        }
    }

    /**
     * 根据这个时间点，创造之前 7天的日期
     *
     * @param time0 那天的时间毫秒值
     */
    private void createDate(long time0,List<String> dates,List<String> uploadDates) {
        dates.clear();
        uploadDates.clear();
        // Index 0 is six days before time0 and index 6 is time0 itself, so the lists run oldest
        // first. That is why getDateAndMeal defaults datePosition to 6.
        for (int i = 0; i < 7; i++) {
            long time = time0 - oneDayMilliseconds * (6 - i);
            String time2 = CommonTimeUtil.getTime2("" + System.currentTimeMillis(), format);
            String dayString = CommonTimeUtil.getTime2(time + "", "yyyy-MM-dd");
            String day1 = "";
            // A day that matches today's "yyyy-MM-dd" string is labelled "今天". Other days use
            // "MM月dd日".
            if (time2.equals(dayString)) {//是这天，返回字符串
                day1 = "今天";
            } else {
                day1 = CommonTimeUtil.getTime2(time + "", "MM月dd日");
            }
            // The raw millisecond string is stored at the same index as its display label, so a
            // selected position maps straight to the value sent on upload.
            uploadDates.add(time+"");
            dates.add(day1+"");
        }
    }
}
