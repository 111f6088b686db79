/*
 * Tracks one sport session. changeState drives a SportTimer through start, pause, resume and stop.
 * Each timer tick recomputes distance and average speed from the path list. When recording is on,
 * every tick broadcasts these figures in a SportData extra under Common.DATA_RECORD. The path list
 * is supplied through setList and is read and cleared here, but not filled.
 */
package cn.priravex.sport.map;

import android.content.Context;
import android.content.Intent;

import cn.priravex.sport.Common;
import cn.priravex.sport.bean.MLocation;
import cn.priravex.sport.bean.SportData;
import cn.priravex.sport.map.eume.LocationEnum;
import cn.priravex.sport.service.SportTimer;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * @decrition : 定位服务, 运动中逻辑处理
 */

public class LocatinState implements SportTimer.onTimeChangeListener {

    private float distance;               // 运动里程

    private Context ctx;                  // 上下文

    private SportTimer sportTimer;

    /**
     * 平均速度
     */
    private float avsp;

    /**
     * 位置 , 根据实际逻辑吧地址传出去
     */
    private String address;

    public LocationEnum getmCurrentState() {
        return mCurrentState;
    }

    public void setmCurrentState(LocationEnum mCurrentState) {
        this.mCurrentState = mCurrentState;
    }

    private LocationEnum mCurrentState;        // 运动状态
    private long mStartTime;              // 户外运动开始时间
    private long mEndTime;                // 户外运动结束时间
    private boolean isNeedRecord;           // 是需要记录 轨迹

    /**
     * Held by reference, so clearing it on END also empties the list the caller passed to setList.
     */
    private ArrayList<MLocation> pathlist; // 轨迹的list




    public LocatinState(Context ctx,boolean isNeedRecord){
        this.ctx=ctx;
        this.isNeedRecord=isNeedRecord;
        sportTimer =new SportTimer();
        sportTimer.setOnTimeChangeListener(this);
    }


    public List<MLocation> getList() {
        return pathlist;
    }

    public void setList(ArrayList<MLocation> list) {
        this.pathlist = list;
    }

    public void changeState(LocationEnum state) {
        mCurrentState=state;
        if (state == LocationEnum.START) { // 运动 第一次
            mStartTime = System.currentTimeMillis();
            sportTimer.start();
        } else if (mCurrentState == LocationEnum.PAUST) { // 暂停
            sportTimer.pause();
        } else if (mCurrentState == LocationEnum.CONTINUE) { // 继续
            sportTimer.restart();
        } else if (mCurrentState == LocationEnum.END) {// 结束
            sportTimer.stop();
            mEndTime = System.currentTimeMillis();
            if (pathlist != null && pathlist.size() > 0) pathlist.clear();
        }
    }

    /**
     * 平均速度
     */
    private String getAverage(float distance) {
        return distance / sportTimer.getmCurrentTime() + "";
    }

    /**
     * 计算运动距离
     */
    private float getDistance() {
        float distance = 0;
        if (pathlist == null || pathlist.size() == 0) {
            return distance;
        }
        // Sums AMap straight-line distances in metres between each pair of neighbouring points. A
        // single point gives no pairs and a total of 0. Example: points 500 m and 700 m apart give
        // 1200.
        for (int i = 0; i < pathlist.size() - 1; i++) {
            MLocation firstpoint = pathlist.get(i);
            MLocation secondpoint = pathlist.get(i + 1);
            LatLng firstLatLng = new LatLng(firstpoint.getLatitude(),
                    firstpoint.getLongitude());
            LatLng secondLatLng = new LatLng(secondpoint.getLatitude(),
                    secondpoint.getLongitude());
            double betweenDis = AMapUtils.calculateLineDistance(firstLatLng, secondLatLng);
            distance = (float) (distance + betweenDis);
        }
        return distance;
    }

    // 获取运动时间
    private Long getDuration() {
        return sportTimer.getmCurrentTime();
    }

    /**
     * 时间变化
     * @param currentTime
     */
    @Override
    public void onTimeChange(Long currentTime) {

        // Example: a 1200 m path gives distance 1.2. With currentTime 1800, time is 0.5 and avsp
        // becomes 2.4.
        distance=getDistance()/1000;
        float time=Float.valueOf(currentTime / 3600.0f+"");
        // When time is 0 the division is skipped and avsp keeps its previous value, which starts
        // at 0.
        if (time!=0)avsp= distance /time;
        // Without recording, ticks still update the fields but nothing is broadcast.
        if (isNeedRecord)  sendMsg(Common.DATA_RECORD);
    }

    /**
     * 外部调用的时候，即时的关闭计时器
     */
    public void onDestory(){
        sportTimer.stop();
        // Once the timer is nulled, changeState, getDuration and sendMsg would dereference null,
        // so this must be the last call.
        sportTimer=null;
    }

    public void sendMsg(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        SportData data =new SportData();
        data.setDistance(distance);
        data.setLocation(address);
        data.setAvSpeed(avsp);
        // The reported time is read from the timer at send time, not taken from the tick value.
        data.setSportTime(sportTimer.getmCurrentTime());
        intent.putExtra(action,data);
        ctx.sendBroadcast(intent);
    }

}
