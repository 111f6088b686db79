/*
 * Turns a list of raw OriginData samples into daily summaries. The rate and sport methods sum
 * samples into 48 half-hour slots by clock time. They then walk the slots in order and build one
 * entry per non-empty slot, dated with the last valid sample's day; for today (date 0) the walk
 * stops at the current slot. The blood-pressure method keeps individual readings whose date and
 * values pass range checks, and getAllStep totals steps over validly dated samples. No state is
 * kept between calls.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description 将原始数据转换为 半小时数据
 */
public class HalfHourDataUtil {


    /**
     * 获取半小时的心率数据 :<br>
     * 如果心率值在30-200之间以内，才放入计算心率的数组
     */
    public List<HalfHourRateData> getHalfHourRate(List<OriginData> originalist, int date) {
        // Filled in slot order, so entries come out sorted from 00:00 upward regardless of the
        // input order.
        List<HalfHourRateData> halfHourRateDataList = new ArrayList<HalfHourRateData>();


        // Index i covers minutes i*30 to i*30+29 of the day; 48 slots span 24 hours.
        int[] rateValue = new int[48];//心率数据总值
        int[] stepValue = new int[48];//步数数据
        // Counts only readings inside the accepted range, so the average divides by accepted
        // samples, not all samples in the slot.
        int[] rateCount = new int[48];//计算心率次数
        int[] sportValue = new int[48];//运动量
        TimeData timeData = null;
        // Samples are binned by hour and minute only; their dates are never compared. Feed one
        // day's data, or different days fold into the same slots. timeData is assigned after the
        // validity check, so after the loop it holds the last valid sample's time. That time
        // supplies the year, month and day of every output entry.
        for (OriginData originaflag : originalist) {
            TimeData sampleTime = originaflag.getmTime();
            if (!DateUtil.isDateVailt(sampleTime.getDateAndClockForDb())) {
                continue;
            }
            timeData = sampleTime;

            // Minutes since midnight; for example, 13:45 gives 13*60+45 = 825.
            int time = timeData.getHour() * 60 + timeData.getMinute();

            // 825 / 30 = 27, so 13:45 lands in slot 27 (13:30–13:59); integer division floors
            // every time into its slot start.
            int position = time / 30;//24*60/30

            int step = originaflag.getStepValue();
            int sport = originaflag.getSportValue();
            stepValue[position] += step;//将当前30分钟的步数加起来
            sportValue[position] += sport;
            // Bounds are inclusive: 30 and 200 count, 29 and 201 are ignored for the average but
            // their steps are still summed above.
            if (originaflag.getRateValue() <= 200 && originaflag.getRateValue() >= 30) {
                int rate = originaflag.getRateValue();
                rateValue[position] += rate;//将当前30分钟的心率加起来
                rateCount[position] += 1;//将当前30分钟的心率次数统计

                VPLogger.d("time,=" + timeData.getDateAndClockForDb() + ",postion=" + position + ",心率：" + originaflag.getRateValue() + "");
            }

        }
        // With no validly dated sample there is no day to stamp entries with, so an empty list is
        // returned.
        if (timeData == null) {
            return halfHourRateDataList;
        }
        // Default walks all 48 slots (0..47 inclusive) for a past day.
        int rateDayCount = 47;
        if (date == 0) {
            // For today, only slots up to now are walked; at 09:40 this gives (9*60+40)/30 =
            // 580/30 = 19, so slots 0..19.
            rateDayCount = (TimeData.getSysHour() * 60 + TimeData.getSysMiute()) / 30;
        }

        int ratevalue = 0;
        for (int i = 0; i <= rateDayCount; i++) {
            TimeData time = new TimeData();
            time.setYear(timeData.getYear());
            time.setMonth(timeData.getMonth());
            time.setDay(timeData.getDay());
            // Slot back to clock time: slot 19 becomes hour 9, minute 30.
            time.setHour(i / 2);
            time.setMinute(i % 2 == 0 ? 0 : 30);
            ratevalue = 0;
            if (rateValue[i] == 0 || rateCount[i] == 0) {
            } else {
                // Integer average that truncates; for example, 250 over 3 readings gives 83.
                ratevalue = rateValue[i] / rateCount[i];
                VPLogger.i("time=" + time.getDateAndClockForDb() + "心率平均：" + rateValue[i] + "/" + rateCount[i] + "=" + rateValue[i] / rateCount[i]);
            }
            String str = time.getDateAndClockForDb();
            // Rebuilt times are checked again, and a slot that fails is skipped without stopping
            // the walk.
            if (!DateUtil.isDateVailt(str)) {
                VPLogger.e("5分钟原始[心率]数据 日期不合法：" + str);
                continue;
            }

            // Slots with no accepted reading produce no entry, so the list can have gaps.
            if (ratevalue != 0) {
                HalfHourRateData halfHourRateData = new HalfHourRateData(time, ratevalue);
                halfHourRateDataList.add(halfHourRateData);
            }
        }
        return halfHourRateDataList;


    }


    /**
     * Same binning and walk as getHalfHourRate, but it sums steps, sport, distance and calories
     * with no range filter. Like the rate method, it needs one day's data per call.
     */
    public List<HalfHourSportData> getHalfHourSport(List<OriginData> originalist, int date) {
        List<HalfHourSportData> halfHourSportDataList = new ArrayList<HalfHourSportData>();

        int[] stepValue = new int[48];
        int[] sportValue = new int[48];
        double[] disValue = new double[48];
        double[] calValue = new double[48];


        TimeData timeData = null;
        for (OriginData originaflag : originalist) {
            TimeData sampleTime = originaflag.getmTime();
            if (!DateUtil.isDateVailt(sampleTime.getDateAndClockForDb())) {
                continue;
            }
            timeData = sampleTime;


            int time = timeData.getHour() * 60 + timeData.getMinute();//当天的分钟数
            int step = originaflag.getStepValue();
            int sport = originaflag.getSportValue();
            int rateValue = originaflag.getRateValue();
            double dis = originaflag.getDisValue();
            double cal = originaflag.getCalValue();
            // Same slot formula as the rate method, for example 07:10 gives 430/30 = 14.
            int position = time / 30;//24*60/30

            stepValue[position] += step;//将当前30分钟的步数加起来
            sportValue[position] += sport;
            disValue[position] += dis;
            calValue[position] += cal;

            VPLogger.d("time,=" + timeData.getDateAndClockForDb() + ",postion=" + position + ",心率：" + rateValue + "");

        }
        if (timeData == null) {
            return halfHourSportDataList;
        }
        int rateDayCount = 47;
        if (date == 0) {
            rateDayCount = (TimeData.getSysHour() * 60 + TimeData.getSysMiute()) / 30;
        }


        for (int i = 0; i <= rateDayCount; i++) {
            TimeData time = new TimeData();
            time.setYear(timeData.getYear());
            time.setMonth(timeData.getMonth());
            time.setDay(timeData.getDay());
            time.setHour(i / 2);
            time.setMinute(i % 2 == 0 ? 0 : 30);
            String str = time.getDateAndClockForDb();
            if (!DateUtil.isDateVailt(str)) {
                VPLogger.e("5分钟原始[心率]数据 日期不合法：" + str);
                continue;
            }
            // A slot is emitted only when its sport total is non-zero; a slot with steps but zero
            // sport is dropped.
            if (sportValue[i] != 0) {
                HalfHourSportData halfHourSportData = new HalfHourSportData(time, stepValue[i], sportValue[i], disValue[i], calValue[i]);
                halfHourSportDataList.add(halfHourSportData);
            }
        }
        return halfHourSportDataList;

    }


    /**
     * 获取血压数据，只保留数值合法的记录
     */
    public List<HalfHourBpData> getHalfHourBp(List<OriginData> originalist) {
        // Unlike the other methods, no binning is done: each reading that passes is kept as its
        // own entry, in input order.
        List<HalfHourBpData> halfHourBpDataList = new ArrayList<HalfHourBpData>();
        for (OriginData original : originalist) {
            TimeData timebean = original.getmTime();
            // Samples without a time are skipped rather than failing the whole list.
            if (timebean == null) {
                continue;
            }
            String str = timebean.getDateAndClockForDb();
            if (!DateUtil.isDateVailt(str)) {
                VPLogger.e("Original日期不合法：" + str);
                continue;
            }

            int highPressure = original.getHighValue();
            int lowPressure = original.getLowValue();

            // Both values must pass the range check; one bad value drops the whole reading.
            if (isPressureVailt(highPressure, lowPressure)) {
                VPLogger.i("bphisttory-bloodPressure-time:" + timebean.getColck());
                HalfHourBpData bloodPressure = new HalfHourBpData(timebean, highPressure, lowPressure);
                halfHourBpDataList.add(bloodPressure);
            }
        }
        return halfHourBpDataList;
    }

    private boolean isPressureVailt(int highPressure, int lowPressure) {
        boolean isVailt = true;
        // Inclusive ranges: high 60–300, low 20–200, checked independently. For example, 120/80
        // passes, and 55/40 fails on the high value.
        if (highPressure < 60 || highPressure > 300 || lowPressure < 20 || lowPressure > 200) {
            isVailt = false;
        }

        return isVailt;
    }



    /**
     * Sums steps over every sample with a valid date, across all days present, with no slotting or
     * range check on the step value.
     */
    public int getAllStep(List<OriginData> originalist) {
        List<HalfHourBpData> halfHourBpDataList = new ArrayList<HalfHourBpData>();
        int step = 0;
        for (OriginData original : originalist) {
            TimeData timebean = original.getmTime();
            if (timebean == null) {
                continue;
            }
            String str = timebean.getDateAndClockForDb();
            if (!DateUtil.isDateVailt(str)) {
                VPLogger.e("Original日期不合法：" + str);
                continue;
            }
            step += original.getStepValue();
        }
        return step;
    }


}
