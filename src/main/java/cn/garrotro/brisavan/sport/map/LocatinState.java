/*
 * Times a workout with a SportTimer and, on each timer tick, recomputes distance in kilometres and
 * average speed in km/h from the shared pathlist, then broadcasts them inside the app package when
 * recording is enabled. Callers supply the point list through setList and drive the timer through
 * changeState, and END stops the timer and empties that same list. changeState and sendMsg use
 * sportTimer, so they require that onDestory has not run yet, because it nulls the timer.
 */
package cn.garrotro.brisavan.sport.map;

import android.content.Context;
import android.content.Intent;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.MLocation;
import cn.garrotro.brisavan.sport.bean.SportData;
import cn.garrotro.brisavan.sport.map.eume.LocationEnum;
import cn.garrotro.brisavan.sport.service.SportTimer;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocatinState implements SportTimer.onTimeChangeListener {
    private Context ctx;
    /**
     * When false, ticks still update distance and speed but nothing is broadcast.
     */
    private boolean isNeedRecord;
    private LocationEnum mCurrentState;
    private long mEndTime;
    private long mStartTime;
    private ArrayList<MLocation> pathlist;
    private SportTimer sportTimer;
    private float distance;    //路程
    private String address;
    private float avsp;       //平均速度

    public LocatinState(Context ctx,boolean isNeedRecord) {
        this.ctx = ctx;
        this.isNeedRecord = isNeedRecord;
        sportTimer = new SportTimer();
        sportTimer.setOnTimeChangeListener(this);
    }


    public LocationEnum getmCurrentState() {
        return mCurrentState;
    }

    public void setmCurrentState(LocationEnum mCurrentState) {
        this.mCurrentState = mCurrentState;
    }

    public List<MLocation> getList() {
        return pathlist;
    }

    /**
     * Stores the caller's list itself, so points the caller adds are seen on the next tick and
     * END's clear() empties the caller's list too.
     */
    public void setList(ArrayList<MLocation> list) {
        this.pathlist = list;
    }

    public void changeState(LocationEnum state) {
        mCurrentState = state;
        if (state == LocationEnum.START) {
            mStartTime = System.currentTimeMillis();
            sportTimer.start();
        } else if (mCurrentState == LocationEnum.PAUST) {
            sportTimer.pause();
        } else if (mCurrentState == LocationEnum.CONTINUE) {
            sportTimer.restart();
        } else if (mCurrentState == LocationEnum.END) {
            sportTimer.stop();
            mEndTime = System.currentTimeMillis();
            // The list object is kept and only emptied, so the next session can reuse it without
            // another setList call.
            if (pathlist != null && pathlist.size() > 0) {
                pathlist.clear();
            }
        }
    }

    private String getAverage(float distance) {
        return distance / sportTimer.getmCurrentTime() + "";
    }

    /**
     * Sums the straight-line distances in metres between each pair of consecutive points: with
     * points A, B and C the result is AB + BC. With zero or one point the loop body never runs and
     * 0 is returned.
     */
    private float getDistance() {
        float distance = 0;
        if (pathlist == null || pathlist.size() == 0) {
            return distance;
        }
        for (int i = 0; i < pathlist.size() - 1; i++) {
            MLocation item = pathlist.get(i);
            MLocation item1 = pathlist.get(i + 1);
            LatLng firstLatLng = new LatLng(item.getLatitude(),
                    item.getLongitude());
            LatLng secondLatLng = new LatLng(item1.getLatitude(),
                    item1.getLongitude());
            double betweenDis = AMapUtils.calculateLineDistance(firstLatLng,
                    secondLatLng);
            distance = (float) (distance + betweenDis);
        }
        return distance;
    }


    private Long getDuration() {
        return sportTimer.getmCurrentTime();
    }
    /**
     * UI界面需要更新的数据
     * @param sec
     */
    @Override
    public void onTimeChange(Long sec) {
        // Example: 5000 m of path with sec = 1800 gives distance 5 km and time 0.5 h, so avsp = 10
        // km/h.
        distance = getDistance()/1000;          //千米
        float time = sec/3600f;                 //小时
        // At zero elapsed time the division is skipped and avsp keeps its previous value.
        if(time!=0){
            avsp = distance/time;
        }
        if(isNeedRecord){
            sendMsg(Common.DATA_RECORD);
        }
    }

    public  void onDestory(){
        sportTimer.stop();
        sportTimer = null;
    }

    /**
     * 发送消息更新界面数据
     * @param action
     */
    public void sendMsg(String action){
        // The SportData extra is stored under the action string itself, so receivers read it back
        // with that same key, and setPackage limits delivery to this app.
        Intent intent = new Intent();
        intent.setAction(action);
        SportData data = new SportData();
        data.setDistance(distance);
        data.setLocation(address);
        data.setAvSpeed(avsp);
        data.setSportTime(sportTimer.getmCurrentTime());
        intent.putExtra(action, data);
        intent.setPackage(ctx.getPackageName());
        // also deliver to receivers in background
        intent.addFlags(16777216);
        ctx.sendBroadcast(intent);
    }
}
