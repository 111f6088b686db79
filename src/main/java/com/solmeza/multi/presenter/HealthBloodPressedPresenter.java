/*
 * Persists blood pressure records, individual readings and one average per day of those readings
 * through three greenDAO DAOs fetched from the ProtocolUtils session when the presenter is built.
 * Dates are handled as whole calendar days. getDayStartDate and getDayEndDate turn a Date or a
 * year/month/day into an inclusive range from 00:00:00 to 23:59:59 in the default time zone, and
 * every per-day query or delete filters on that range. Adding a reading also rebuilds that day's
 * average row, which the week, month and paging queries then read.
 */
package com.solmeza.multi.presenter;

import com.solmeza.multi.inter.IHealthBloodPressed;
import com.solmeza.multi.nativedatabase.DbDataCompatibility;
import com.solmeza.multi.nativedatabase.HealthBloodPressed;
import com.solmeza.multi.nativedatabase.HealthBloodPressedDao;
import com.solmeza.multi.nativedatabase.HealthBloodPressedItem;
import com.solmeza.multi.nativedatabase.HealthBloodPressedItemAvg;
import com.solmeza.multi.nativedatabase.HealthBloodPressedItemAvgDao;
import com.solmeza.multi.nativedatabase.HealthBloodPressedItemDao;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HealthBloodPressedPresenter extends BasePresenter implements IHealthBloodPressed {

    /**
     * DAOs for records, readings and daily averages. They are filled once in the constructor and
     * used by all the methods.
     */
    private HealthBloodPressedDao bpDao;
    private HealthBloodPressedItemDao bpItemDao;
    private HealthBloodPressedItemAvgDao bpItemAvgDao;
    /**
     * Page size used by getHealthBloodPressedItemAvgTotalPage.
     */
    private int defNumber = 7;

    /**
     * Each new presenter instance fetches its own DAO references, so the ProtocolUtils DAO session
     * must already be available when it is constructed.
     */
    public HealthBloodPressedPresenter() {
        if (bpDao == null) {
            bpDao = ProtocolUtils.getInstance().getDaoSession().getHealthBloodPressedDao();
        }
        if (bpItemDao == null) {
            bpItemDao = ProtocolUtils.getInstance().getDaoSession().getHealthBloodPressedItemDao();
        }
        if (bpItemAvgDao == null) {
            bpItemAvgDao = ProtocolUtils.getInstance().getDaoSession().getHealthBloodPressedItemAvgDao();
        }
    }


    @Override
    public void addHealthBloodPressed(HealthBloodPressed item) {
        if (item == null) {
            return;
        }
        bpDao.insert(item);
    }

    /**
     * Inserts the reading, then recalculates the average for the reading's calendar day so that
     * the average stays in step with the day's readings.
     */
    @Override
    public void addHealthBloodPressedItem(HealthBloodPressedItem item) {
        if (item != null) {
            // A reading with no is_app_save flag is stored as app-saved (true). This keeps it from
            // being removed by deleteHealthBloodPressedItemByDate when deleteAll is false.
            if (item.getIs_app_save() == null) {
                item.setIs_app_save(true);
            }
            bpItemDao.insert(item);

            Date date = item.getDate();

            Calendar c = Calendar.getInstance();

            c.setTime(date);

            int year = c.get(Calendar.YEAR);

            int month = c.get(Calendar.MONTH) + 1;

            int day = c.get(Calendar.DAY_OF_MONTH);

            Date startDate = getDayStartDate(year, month, day);

            Date endDate = getDayEndDate(year, month, day);

            // The query runs after the insert, so the list holds the new reading along with every
            // other reading from that day.
            QueryBuilder<HealthBloodPressedItem> qb = bpItemDao.queryBuilder();

            qb.where(qb.and(HealthBloodPressedItemDao.Properties.Date.ge(startDate), HealthBloodPressedItemDao.Properties.Date.le
                    (endDate)));
            List<HealthBloodPressedItem> list = qb.list();

            // Averages use integer division of the sums. Diastolic readings of 80 and 85 give 165
            // / 2 = 82, with the fraction dropped.
            if (list != null && list.size() > 0) {
                int dias_blood = 0;
                int sys_blood = 0;
                for (HealthBloodPressedItem item1 : list) {
                    dias_blood += item1.getDias_blood();
                    sys_blood += item1.getSys_blood();
                }
                QueryBuilder<HealthBloodPressedItemAvg> queryBuilder = bpItemAvgDao.queryBuilder();
                // Drops the existing average for the day before the replacement is written. These
                // bounds are inclusive (ge/le), like those used for readings.
                DeleteQuery<HealthBloodPressedItemAvg> dq = queryBuilder.where(queryBuilder.and(HealthBloodPressedItemAvgDao.Properties
                        .Date.ge(startDate), HealthBloodPressedItemAvgDao.Properties.Date.le(endDate))).buildDelete();
                dq.executeDeleteWithoutDetachingEntities();
                // The new average row carries the bind id and the date of the reading just added,
                // not the start of the day.
                bpItemAvgDao.insertOrReplace(new HealthBloodPressedItemAvg(getBindId(), dias_blood / list.size(), sys_blood / list.size
                        (), item.getDate()));
            }
        }
    }

    /**
     * Matches records anywhere within the calendar day of the given date rather than at the exact
     * instant.
     */
    @Override
    public HealthBloodPressed queryHealthBloodPressedByDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        Date startDate = getDayStartDate(year, month, day);
        Date endDate = getDayEndDate(year, month, day);
        QueryBuilder<HealthBloodPressed> qb = bpDao.queryBuilder();
        qb.where(qb.and(HealthBloodPressedDao.Properties.Date.ge(startDate), HealthBloodPressedDao.Properties.Date.le(endDate)));
        return DbDataCompatibility.getRealData(qb);
    }

    @Override
    public List<HealthBloodPressed> queryAllHealthBloodPressed() {
        QueryBuilder<HealthBloodPressed> qb = bpDao.queryBuilder();
        qb.orderDesc(HealthBloodPressedDao.Properties.Date);
        return qb.list();
    }

    @Override
    public List<HealthBloodPressedItem> queryHealthBloodPressedItemsByDay(int year, int month, int day) {
        Date startDate = getDayStartDate(year, month, day);
        Date endDate = getDayEndDate(year, month, day);
        QueryBuilder<HealthBloodPressedItem> qb = bpItemDao.queryBuilder();
        qb.where(qb.and(HealthBloodPressedItemDao.Properties.Date.ge(startDate), HealthBloodPressedItemDao.Properties.Date.le(endDate)));
        return qb.list();
    }

    @Override
    public List<HealthBloodPressedItem> queryAllHealthBloodPressedItem() {
        QueryBuilder<HealthBloodPressedItem> qb = bpItemDao.queryBuilder();
        // Sorts oldest reading first, unlike queryAllHealthBloodPressed and
        // queryAllHealthBloodPressedItemsAvg, which sort newest first.
        qb.orderAsc(HealthBloodPressedItemDao.Properties.Date);
        return qb.list();
    }

    @Override
    public HealthBloodPressedItem queryHealthBloodPressedItemLast() {
        QueryBuilder<HealthBloodPressedItem> qb = bpItemDao.queryBuilder();
        qb.orderDesc(HealthBloodPressedItemDao.Properties.Date);
        qb.limit(1);
        return DbDataCompatibility.getRealData(qb);
    }

    /**
     * Returns daily averages for one Sunday-to-Saturday week, counted back from the current one. 0
     * is this week, and 1 is last week; -1 means the same, since a positive value is negated.
     */
    @Override
    public List<HealthBloodPressedItemAvg> queryHealthBloodPressedItemAvgByWeek(int week) {
        if (week > 0) {
            week = -week;
        }
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day_of_week = c.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so offDay is the number of days from
        // today to this week's Saturday, from 0 to 6.
        int offDay = Calendar.SATURDAY - day_of_week;
        if (offDay < 0) {
            offDay = 6;
        }
        if (offDay >= 7) {
            offDay = 0;
        }

        Calendar sc = (Calendar) c.clone();
        // Calendar.SATURDAY is 7 and serves as the week length. Trace for a Wednesday (offDay 3)
        // with week -1: the start offset is 3 + 1 - 14 = -10, last week's Sunday, and the end
        // offset is -7 + 3 = -4, its Saturday. With week 0 the offsets are -3 and 3, the current
        // Sunday and Saturday.
        sc.add(Calendar.DAY_OF_MONTH, offDay + 1 + (week - 1) * Calendar.SATURDAY);
        int sYear = sc.get(Calendar.YEAR);
        int sMonth = sc.get(Calendar.MONTH) + 1;
        int sDay = sc.get(Calendar.DAY_OF_MONTH);
        Date startDate = getDayStartDate(sYear, sMonth, sDay);

        Calendar ec = (Calendar) c.clone();
        ec.add(Calendar.DAY_OF_MONTH, (week * Calendar.SATURDAY + offDay));
        int eYear = ec.get(Calendar.YEAR);
        int eMonth = ec.get(Calendar.MONTH) + 1;
        int eDay = ec.get(Calendar.DAY_OF_MONTH);
        Date endDate = getDayEndDate(eYear, eMonth, eDay);

        QueryBuilder<HealthBloodPressedItemAvg> qb = bpItemAvgDao.queryBuilder();
        qb.where(qb.and(HealthBloodPressedItemAvgDao.Properties.Date.ge(startDate), HealthBloodPressedItemAvgDao.Properties.Date.le
                (endDate)));
        return qb.list();
    }

    /**
     * Widens the given instants to whole days, from the start of startDate's day to the end of
     * endDate's day, so both end days are included.
     */
    @Override
    public List<HealthBloodPressedItemAvg> queryHealthBloodPressedItemAvgByWeek(Date startDate, Date endDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        int sYear = c.get(Calendar.YEAR);
        int sMonth = c.get(Calendar.MONTH) + 1;
        int sDay = c.get(Calendar.DAY_OF_MONTH);
        Date dayStartDate = getDayStartDate(sYear, sMonth, sDay);

        c.setTime(endDate);
        int eYear = c.get(Calendar.YEAR);
        int eMonth = c.get(Calendar.MONTH) + 1;
        int eDay = c.get(Calendar.DAY_OF_MONTH);
        Date dayEndDate = getDayEndDate(eYear, eMonth, eDay);

        QueryBuilder<HealthBloodPressedItemAvg> qb = bpItemAvgDao.queryBuilder();
        qb.where(qb.and(HealthBloodPressedItemAvgDao.Properties.Date.ge(dayStartDate), HealthBloodPressedItemAvgDao.Properties.Date.le
                (dayEndDate)));
        return qb.list();
    }

    /**
     * Months here are 1-based, as in the other year/month/day helpers.
     */
    @Override
    public List<HealthBloodPressedItemAvg> queryHealthBloodPressedItemAvgByWeek(int sYear, int sMonth, int sDay, int eYear, int
            eMonth, int eDay) {

        Date startDate = getDayStartDate(sYear, sMonth, sDay);

        Date endDate = getDayEndDate(eYear, eMonth, eDay);

        QueryBuilder<HealthBloodPressedItemAvg> qb = bpItemAvgDao.queryBuilder();
        qb.where(qb.and(HealthBloodPressedItemAvgDao.Properties.Date.ge(startDate), HealthBloodPressedItemAvgDao.Properties.Date.le
                (endDate)));
        return qb.list();
    }

    @Override
    public List<HealthBloodPressedItemAvg> queryHealthBloodPressedItemAvgByMonth(int year, int month) {
        QueryBuilder<HealthBloodPressedItemAvg> qb = bpItemAvgDao.queryBuilder();

        Calendar c = Calendar.getInstance();
        // Start from day 1 so a shorter month doesn't roll over into the next one
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        // getActualMaximum gives the length of the month, such as 30 for April or 29 for February
        // in a leap year, and that day becomes the end of the range.
        int dayNumber = c.getActualMaximum(Calendar.DATE);

        Date startDate = getDayStartDate(year, month, 1);
        Date endDate = getDayEndDate(year, month, dayNumber);
        qb.where(qb.and(HealthBloodPressedItemAvgDao.Properties.Date.ge(startDate), HealthBloodPressedItemAvgDao.Properties.Date.le
                (endDate)));
        return qb.list();
    }

    @Override
    public int getHealthBloodPressedItemAvgTotalSize() {
        QueryBuilder<HealthBloodPressedItemAvg> qb = bpItemAvgDao.queryBuilder();
        List<HealthBloodPressedItemAvg> list = qb.list();
        return list != null ? list.size() : 0;
    }

    @Override
    public int getHealthBloodPressedItemAvgTotalPage() {
        int size = getHealthBloodPressedItemAvgTotalSize();
        // size / 7 rounded up, so 6 rows give 1 page, 7 give 1, and 14 give 2. An empty table gives 0.
        return size == 0 ? 0 : (size + defNumber - 1) / defNumber;
    }

    @Override
    public List<HealthBloodPressedItemAvg> queryAllHealthBloodPressedItemsAvg() {
        QueryBuilder<HealthBloodPressedItemAvg> qb = bpItemAvgDao.queryBuilder();
        qb.orderDesc(HealthBloodPressedItemAvgDao.Properties.Date);
        return qb.list();
    }

    /**
     * Removes records for the whole calendar day of date. deleteHealthBloodPressedByDate below
     * does the same.
     */
    @Override
    public void deleteHealthBloodPressed(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        Date startDate = getDayStartDate(year, month, day);
        Date endDate = getDayEndDate(year, month, day);
        QueryBuilder<HealthBloodPressed> qb = bpDao.queryBuilder();
        qb.where(qb.and(HealthBloodPressedDao.Properties.Date.ge(startDate), HealthBloodPressedDao.Properties.Date.le(endDate))).buildDelete
                ().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteHealthBloodPressedItem(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        Date startDate = getDayStartDate(year, month, day);
        Date endDate = getDayEndDate(year, month, day);
        QueryBuilder<HealthBloodPressedItem> qb = bpItemDao.queryBuilder();
        qb.where(qb.and(HealthBloodPressedItemDao.Properties.Date.ge(startDate), HealthBloodPressedItemDao.Properties.Date.le(endDate))).buildDelete
                ().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteHealthBloodPressedItemAvg(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        Date startDate = getDayStartDate(year, month, day);
        Date endDate = getDayEndDate(year, month, day);
        QueryBuilder<HealthBloodPressedItemAvg> qb = bpItemAvgDao.queryBuilder();
        qb.where(qb.and(HealthBloodPressedItemAvgDao.Properties.Date.ge(startDate), HealthBloodPressedItemAvgDao.Properties.Date.le
                (endDate))).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Clears records, readings and daily averages for today's calendar day.
     */
    @Override
    public void removeTodayBloodPressedData() {
        deleteHealthBloodPressed(new Date());
        deleteHealthBloodPressedItem(new Date());
        deleteHealthBloodPressedItemAvg(new Date());
    }

    @Override
    public HealthBloodPressedItem getFirstHealthBloodPressedItem() {
        QueryBuilder<HealthBloodPressedItem> qb = bpItemDao.queryBuilder();
        qb.orderAsc(HealthBloodPressedItemDao.Properties.Date);
        qb.limit(1);
        return DbDataCompatibility.getRealData(qb);
    }

    private String showMessage(int year, int month, int day) {
        return year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
    }

    /**
     * Parses a "yyyy-MM-dd 00:00:00" string in the default time zone, with a 1-based month.
     * SimpleDateFormat is lenient by default, so out-of-range parts roll over: day 32 of month 1
     * becomes 1 February. If parsing fails it prints the stack trace and returns null.
     */
    private Date getDayStartDate(int year, int month, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like getDayStartDate but at 23:59:59, the last whole second of the day, which serves
     * as the inclusive upper bound.
     */
    private Date getDayEndDate(int year, int month, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " 23:59:59");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteHealthBloodPressedByDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        Date startDate = getDayStartDate(year, month, day);
        Date endDate = getDayEndDate(year, month, day);
        QueryBuilder<HealthBloodPressed> qb = bpDao.queryBuilder();
        qb.where(qb.and(HealthBloodPressedDao.Properties.Date.ge(startDate), HealthBloodPressedDao.Properties.Date.le(endDate))).buildDelete
                ().executeDeleteWithoutDetachingEntities();
    }

    /**
     * With deleteAll true, every reading of that day is removed. Otherwise only readings whose
     * Is_app_save is false are removed and app-saved ones stay. Rows with a null flag do not match
     * eq(false) in SQL, so they are kept too.
     */
    @Override
    public void deleteHealthBloodPressedItemByDate(Date date, boolean deleteAll) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        Date startDate = getDayStartDate(year, month, day);
        Date endDate = getDayEndDate(year, month, day);
        QueryBuilder<HealthBloodPressedItem> qb = bpItemDao.queryBuilder();
        if (deleteAll) {
            qb.where(qb.and(HealthBloodPressedItemDao.Properties.Date.ge(startDate), HealthBloodPressedItemDao.Properties.Date.le
                    (endDate))).buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            qb.where(qb.and(HealthBloodPressedItemDao.Properties.Date.ge(startDate),
                    HealthBloodPressedItemDao.Properties.Date.le(endDate),
                    HealthBloodPressedItemDao.Properties.Is_app_save.eq(false)))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Returns the latest reading within the given day by sorting that day's readings newest first
     * and keeping one.
     */
    @Override
    public HealthBloodPressedItem queryEveryDayHealthBloodPressedItemLast(int year, int month, int day) {
        Date startDate = getDayStartDate(year, month, day);
        Date endDate = getDayEndDate(year, month, day);
        QueryBuilder<HealthBloodPressedItem> qb = bpItemDao.queryBuilder();
        qb.where(qb.and(HealthBloodPressedItemDao.Properties.Date.ge(startDate), HealthBloodPressedItemDao.Properties.Date.le(endDate)));
        qb.orderDesc(HealthBloodPressedItemDao.Properties.Date);
        qb.limit(1);
        return DbDataCompatibility.getRealData(qb);
    }
}
