/*
 * Prepares sport and medication records for a day-grouped display. getSportList flattens the
 * per-day sport entries into one list and copies each day's comment and date onto its entries. The
 * two fillIsFirst methods then flag each entry that begins a new recordDate run. They expect
 * entries with equal dates to be adjacent. When pre is given, it is the entry just before the
 * list, so the first element is compared with it instead of always being flagged.
 */
package cn.priravex.diet.utils;

import android.text.TextUtils;

import cn.priravex.diet.bean.analysis.SportDataEntity;
import cn.priravex.diet.bean.analysis.SportEntity;
import cn.priravex.diet.bean.analysis.TimeEntity;
import cn.priravex.diet.bean.analysis.UseMedicineEntity;
import cn.priravex.utils.CommonLog;

import java.util.ArrayList;
import java.util.List;

public class ClockInEntityUtils {

    /**
     * Sets isFirst on each element in place and returns the same list. An element is first when
     * its recordDate differs from the previous element's; TextUtils.equals treats two null dates
     * as equal. Example: dates A, A, B with pre dated A give false, false, true, and with pre null
     * the first becomes true.
     */
    public static List<SportEntity.SportListEntity> fillIsFirst(List<SportEntity.SportListEntity> showSportEntenityList, TimeEntity pre) {
        boolean isFirst;
        for (int i = 0; i < showSportEntenityList.size(); i++) {
            TimeEntity entity = showSportEntenityList.get(i);
            if (i == 0) {
                if (pre != null) {
                    isFirst = !TextUtils.equals(entity.getRecordDate(), pre.getRecordDate());
                } else {
                    isFirst = true;
                }
            } else {
                TimeEntity preTimeEntity = showSportEntenityList.get(i - 1);
                isFirst = !TextUtils.equals(preTimeEntity.getRecordDate(), entity.getRecordDate());
            }
            entity.setFirst(isFirst);
        }
        return showSportEntenityList;
    }

    /**
     * Same marking as fillIsFirst, applied to medication records; an empty list comes back
     * unchanged.
     */
    public static List<UseMedicineEntity.RecordsEntity> fillIsFirstForUseMedicine(List<UseMedicineEntity.RecordsEntity> showUseMedicineEntenityList, TimeEntity pre) {
        boolean isFirst;
        for (int i = 0; i < showUseMedicineEntenityList.size(); i++) {
            TimeEntity entity = showUseMedicineEntenityList.get(i);
            if (i == 0) {
                if (pre != null) {
                    isFirst = !TextUtils.equals(entity.getRecordDate(), pre.getRecordDate());
                } else {
                    isFirst = true;
                }
            } else {
                TimeEntity preTimeEntity = showUseMedicineEntenityList.get(i - 1);
                isFirst = !TextUtils.equals(preTimeEntity.getRecordDate(), entity.getRecordDate());
            }
            entity.setFirst(isFirst);
        }
        return showUseMedicineEntenityList;
    }


    /**
     * Returns null when the outer list is null or empty, but an empty list when every day has no
     * entries, so callers must handle both.
     */
    public static List<SportEntity.SportListEntity> getSportList(SportDataEntity sportDataListEntity) {
        ArrayList<SportEntity.SportListEntity> allSportRecords = new ArrayList<>();
        List<SportEntity> list = sportDataListEntity.getList();
        if (list == null || list.size() == 0) {//整体数据不存在
            return null;
        }

        allSportRecords.clear();

        for (SportEntity tempListEntity : list) {
            List<SportEntity.SportListEntity> tempList = tempListEntity.getSportList();
            // Days with no entries are skipped rather than ending the loop.
            if (tempList == null || tempList.size() == 0) {//单日数据不存在
                CommonLog.d("getSportList sportList == null || sportList.size() == 0");
                continue;
            }
            for (SportEntity.SportListEntity sportListEntity : tempList) {
                // recordDate is filled from the entry's own date, because recordDate is the field
                // the fillIsFirst methods compare.
                sportListEntity.setSportComment(tempListEntity.getSportComment());
                sportListEntity.setRecordDate(sportListEntity.getDate());
            }
            allSportRecords.addAll(tempList);
        }
        return allSportRecords;
    }

}
