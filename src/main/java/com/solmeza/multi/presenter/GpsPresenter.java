/*
 * Stores and reads GPS summary records and their point-level item records through two greenDAO
 * DAOs, taken from the session held by ProtocolUtils on each call. Callers share one lazily
 * created instance through getInstance. Inserts skip null or empty input. Queries filter on the
 * long date column, sometimes combined with the DId column, and lists come back newest first.
 * Deletes run as SQL bulk deletes, and apart from cleanAllGpsData each method touches only the
 * summary table or only the item table.
 */
package com.solmeza.multi.presenter;

import com.solmeza.multi.inter.IGps;
import com.solmeza.multi.nativedatabase.HealthGps;
import com.solmeza.multi.nativedatabase.HealthGpsDao;
import com.solmeza.multi.nativedatabase.HealthGpsItem;
import com.solmeza.multi.nativedatabase.HealthGpsItemDao;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class GpsPresenter extends BasePresenter implements IGps {

    private GpsPresenter() {
    }

    private static GpsPresenter instance = null;

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls still
     * end up sharing a single instance.
     */
    public static synchronized GpsPresenter getInstance() {
        if (instance == null) {
            instance = new GpsPresenter();
        }
        return instance;
    }

    /**
     * The DAO is looked up on every call rather than cached, so each operation uses whatever DAO
     * session ProtocolUtils holds at that moment.
     */
    private HealthGpsDao getHealthGpsDao() {
        return ProtocolUtils.getInstance().getDaoSession().getHealthGpsDao();
    }

    private HealthGpsItemDao getHealthGpsItemDao() {
        return ProtocolUtils.getInstance().getDaoSession().getHealthGpsItemDao();
    }

    @Override
    public void addHealthGps(HealthGps item) {
        if (item != null) {
            getHealthGpsDao().insert(item);
        }
    }

    @Override
    public void addHealthGpsItem(HealthGpsItem item) {
        if (item != null) {
            getHealthGpsItemDao().insert(item);
        }
    }

    /**
     * Null or empty lists are skipped; otherwise greenDAO inserts the whole list in one
     * transaction.
     */
    @Override
    public void addHealthGpsItemTx(List<HealthGpsItem> itemList) {
        if (itemList == null || itemList.size() == 0) return;
        getHealthGpsItemDao().insertInTx(itemList);
    }

    /**
     * Removes every summary row whose date equals the argument exactly. The rows are deleted in
     * SQL without removing already-loaded entities from the DAO's identity scope, so objects
     * callers already hold stay as they were.
     */
    @Override
    public void deleteHealthGpsByDate(long date) {
        QueryBuilder<HealthGps> qb = getHealthGpsDao().queryBuilder();
        qb.where(HealthGpsDao.Properties.Date.eq(date)).
                buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteHealthGpsItemByDate(long date) {
        QueryBuilder<HealthGpsItem> qb = getHealthGpsItemDao().queryBuilder();
        qb.where(HealthGpsItemDao.Properties.Date.eq(date)).
                buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteAllHealthGps() {
        QueryBuilder<HealthGps> qb = getHealthGpsDao().queryBuilder();
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteAllHealthGpsItem() {
        QueryBuilder<HealthGpsItem> qb = getHealthGpsItemDao().queryBuilder();
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * unique() returns null when no summary matches the date.
     */
    @Override
    public HealthGps queryHealthGpsByDate(long date) {
        QueryBuilder<HealthGps> qb = getHealthGpsDao().queryBuilder();
        qb.where(HealthGpsDao.Properties.Date.eq(date));
        return qb.unique();
    }

    /**
     * limit(1) lets unique() return the first match even when several items share the same date.
     */
    @Override
    public HealthGpsItem queryHealthGpsItemByDate(long date) {
        QueryBuilder<HealthGpsItem> qb = getHealthGpsItemDao().queryBuilder();
        qb.where(HealthGpsItemDao.Properties.Date.eq(date));
        qb.limit(1);
        return qb.unique();
    }

    /**
     * Sorting by date descending and keeping one row gives the latest summary, or null on an empty
     * table.
     */
    @Override
    public HealthGps queryLastHealthGps() {
        QueryBuilder<HealthGps> qb = getHealthGpsDao().queryBuilder();
        qb.orderDesc(HealthGpsDao.Properties.Date);
        qb.limit(1);
        return qb.unique();
    }

    @Override
    public HealthGpsItem queryLastHealthGpsItem() {
        QueryBuilder<HealthGpsItem> qb = getHealthGpsItemDao().queryBuilder();
        qb.orderDesc(HealthGpsItemDao.Properties.Date);
        qb.limit(1);
        return qb.unique();
    }

    @Override
    public List<HealthGps> queryAllHealthGpsList() {
        QueryBuilder<HealthGps> qb = getHealthGpsDao().queryBuilder();
        qb.orderDesc(HealthGpsDao.Properties.Date);
        return qb.list();
    }

    @Override
    public List<HealthGpsItem> queryAllHealthGpsItemList() {
        QueryBuilder<HealthGpsItem> qb = getHealthGpsItemDao().queryBuilder();
        qb.orderDesc(HealthGpsItemDao.Properties.Date);
        return qb.list();
    }

    @Override
    public List<HealthGpsItem> queryHealthGpsItemListByDate(long date) {
        QueryBuilder<HealthGpsItem> qb = getHealthGpsItemDao().queryBuilder();
        qb.where(HealthGpsItemDao.Properties.Date.eq(date));
        qb.orderDesc(HealthGpsItemDao.Properties.Date);
        return qb.list();
    }

    /**
     * Clears both tables, the same as calling deleteAllHealthGps and then deleteAllHealthGpsItem.
     */
    @Override
    public void cleanAllGpsData() {
        getHealthGpsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        getHealthGpsItemDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Matches on both DId and the exact date, and returns null when nothing matches.
     */
    @Override
    public HealthGps getHealthGpsByDate(long did, long date) {
        QueryBuilder<HealthGps> qb = getHealthGpsDao().queryBuilder();
        qb.where(qb.and(HealthGpsDao.Properties.DId.eq(did), HealthGpsDao.Properties.Date.eq(date)));
        return qb.unique();
    }

    @Override
    public List<HealthGpsItem> getHealthGpsItemsByDate(long did, long date) {
        QueryBuilder<HealthGpsItem> qb = getHealthGpsItemDao().queryBuilder();
        qb.where(qb.and(HealthGpsItemDao.Properties.DId.eq(did), HealthGpsItemDao.Properties.Date.eq(date)));
        qb.orderDesc(HealthGpsItemDao.Properties.Date);
        return qb.list();
    }
}
