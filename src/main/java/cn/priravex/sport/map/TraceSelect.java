/*
 * Prepares an AMap map for trace playback and hands playback, state changes and thread-pool
 * shutdown to a TraceState built in the constructor. The constructor fetches the map once and
 * listens for its load event. onMapLoaded then posts a message so the handler clears the stored
 * points and the start and end locations. It also acts as an AMap trace listener, showing a toast
 * when a correction request fails.
 */
package cn.priravex.sport.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.priravex.baseview.MToast;
import cn.priravex.sport.bean.MLocation;
import cn.priravex.sport.bean.SportRecord;
import cn.priravex.sport.map.eume.TraceEnum;
import cn.priravex.sport.utils.TraceRePlay;
import cn.priravex.sport.weight.MapLayer;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TraceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图轨迹纠偏
 * <p>
 * 需要调用生命周期的 close 方法
 * <p>
 * 其他事宜请自动调用
 */

public class TraceSelect implements AMap.OnMapLoadedListener, TraceListener {

    private final String TAG = getClass().getSimpleName();
    private Context ctx;
    private TextureMapView map;
    private MapLayer layer;
    private AMap mAMap;
    private boolean isNeedGrasp; // 是否需要轨迹纠偏

    // 记录开始点经纬度坐标
    private LatLng pStart;

    // 记录终点点经纬度坐标
    private LatLng pEnd;

    private MLocation startLoc, endLoc;

    private TraceRePlay mRePlay;
    private List<LatLng> allData = new ArrayList<>();

    private final TraceState state;


    private static final int AMAP_LOADED = 2;

    /**
     * Created with no Looper argument, so it binds to the thread that builds this object and runs
     * setupRecord there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AMAP_LOADED:
                    setupRecord();
                    break;
            }
        }
    };

    public TraceSelect(Context ctx, TextureMapView map, MapLayer layer, boolean isNeedGrasp) {
        this.ctx = ctx;
        this.map = map;
        this.layer = layer;
        this.isNeedGrasp = isNeedGrasp;
        state=new TraceState(ctx);
        init();
    }

    public void init() {
        // Guarded so repeated calls keep the first map and register the load listener only once.
        if (mAMap == null) {
            mAMap = map.getMap();
            mAMap.setOnMapLoadedListener(this);
            mAMap.getUiSettings().setZoomControlsEnabled(false);
        }
    }

    @Override
    public void onMapLoaded() {
        // Clearing is deferred through the handler rather than done directly in the map callback.
        Message msg = handler.obtainMessage();
        msg.what = AMAP_LOADED;
        handler.sendMessage(msg);
    }

    /**
     * 移除数据
     */
    private void setupRecord() {
        allData.clear();
        startLoc = null;
        endLoc = null;
    }

    private void setupRecord2(SportRecord sportRecord,long sportRecordId) {
        if (sportRecord == null) return;

    }


    /**
     * 轨迹纠偏
     */
    public void playTrace(AMap aMap) {
        state.playTrace(aMap);
    }

    /**
     * 关闭线程池
     */
    public void closeThreadPool(){
        state.closeThradPool();
    }

    /**
     * 状态的改变 支持或者播放暂停
     * @param traceEnum
     */
    public void changeState(TraceEnum traceEnum){
        state.changeState(traceEnum);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        // Only a fixed message is shown; the error code and text passed in are ignored.
        MToast.showToast("轨迹纠偏失败:");
    }

    @Override
    public void onTraceProcessing(int i, int i1, List<LatLng> list) {

    }

    @Override
    public void onFinished(int i, List<LatLng> list, int i1, int i2) {

    }
}
