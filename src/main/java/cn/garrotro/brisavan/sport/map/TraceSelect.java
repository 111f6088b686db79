/*
 * Draws the most recent stored workout on an AMap view. Once the map reports it has loaded, the
 * record, its line segments and each segment's location points are read from the NoSQL store in a
 * chain of asynchronous callbacks. The points are drawn through TraceState as coloured sport
 * lines, grey pause lines and start and end markers. The chain runs setupRecord, then setupRecord2
 * for the newest record, then setupRecord3, which starts one point query per segment and draws
 * only after all of them have returned. Replay, replay state and pool shutdown are forwarded to
 * the same TraceState. Of the TraceListener callbacks, only a failure does anything, by showing a
 * toast.
 */
package cn.garrotro.brisavan.sport.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garrotro.brisavan.sport.bean.LineRecord;
import cn.garrotro.brisavan.sport.bean.MLocation;
import cn.garrotro.brisavan.sport.bean.SportRecord;
import cn.garrotro.brisavan.sport.map.eume.TraceEnum;
import cn.priravex.sql.DataFilter;
import cn.priravex.sql.NoSQL;
import cn.priravex.sql.NoSQLEntity;
import cn.priravex.sql.RetrievalCallback;
import cn.priravex.baseview.MToast;
import cn.priravex.sport.utils.TraceRePlay;
import cn.garrotro.brisavan.sport.utils.Util;
import cn.priravex.sport.weight.MapLayer;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TraceListener;
import com.miaopuls1.util.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹纠偏实现类
 */
public class TraceSelect implements AMap.OnMapLoadedListener, TraceListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Message code posted by onMapLoaded and handled by handler to start loading the record.
     */
    private static final int AMAP_LOADED = 2;
    private Context ctx;
    private TextureMapView map;  // 地图
    private MapLayer layer;   //覆盖物
    private AMap mAMap;
    private MLocation startLoc,endLoc;//开始和结束点
    private LatLng pStart,pEnd;
    private TraceRePlay mRePlay;
    /**
     * Owns the drawn overlays and the replay thread pool; created once per TraceSelect.
     */
    private final TraceState state;
    private boolean isNeedGrasp;

    public TraceSelect(Context ctx, TextureMapView map, MapLayer layer,boolean isNeedGrasp) {
        this.ctx = ctx;
        this.map = map;
        this.layer = layer;
        this.isNeedGrasp = isNeedGrasp;
        state = new TraceState(ctx);
        init();
    }

    /**
     * Runs at most once per instance, because mAMap is only fetched while it is null; the load
     * listener set here is what starts the whole data chain.
     */
    public void init() {
        if (mAMap == null) {
            mAMap = map.getMap();
            mAMap.setOnMapLoadedListener(this);
            // 设置不显示放大缩小按钮
            mAMap.getUiSettings().setZoomControlsEnabled(false);
        }
    }

    /**
     * 地图加载完成后初始化数据
     */
    @Override
    public void onMapLoaded() {
        // Loading is started through handler rather than called directly, so setupRecord runs on
        // the looper of the thread that created this object.
        Message msg = handler.obtainMessage();
        msg.what = AMAP_LOADED;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AMAP_LOADED:
                    setupRecord();  //初始化数据
                    break;
            }
        }
    };


    /**
     * Every point of every segment, in callback arrival order; handed to TraceState to fit the
     * camera.
     */
    private List<LatLng> allData = new ArrayList<>();

    /**
     * 初始化数据
     */
    private void setupRecord() {
        // Resetting these lets a repeated map load rebuild the trace instead of keeping points and
        // endpoints from the previous one.
        allData.clear();
        startLoc = null;
        endLoc = null;
        pStart = null;
        pEnd = null;
        NoSQL.with(ctx)
                .using(SportRecord.class)
                .bucketId("bucket_sport_record")
                .retrieve(new RetrievalCallback<SportRecord>() {
                    @Override
                    public void retrievedResults(List<NoSQLEntity<SportRecord>> sportRecords) {
                        if (sportRecords == null || sportRecords.isEmpty()) {

                        } else {
                            Log.e(TAG,"运动记录条数 "+sportRecords.size());
                            // The last entry in the order the store returns is taken as the record
                            // to show; its id must parse as a long, or parseLong throws.
                            SportRecord sportRecord = sportRecords.get(sportRecords.size()-1).getData();
                            String sportRecordId =sportRecords.get(sportRecords.size()-1).getId();
                            setupRecord2(sportRecord, Long.parseLong(sportRecordId));
                        }
                    }
                });
    }

    /**
     * 查询此条运动记录的各段路线
     *
     * @param sportRecord
     */
    private void setupRecord2(SportRecord sportRecord, final long sportRecordId) {
        if (sportRecord == null) {
            return;
        }
        NoSQL.with(ctx).using(LineRecord.class)

                .bucketId("bucket_line_record")
                .filter(new DataFilter<LineRecord>() {
                    @Override
                    public boolean isIncluded(NoSQLEntity<LineRecord> item) {
                        // Keeps only segments whose sportRecordId equals the chosen record's id;
                        // null entries are skipped.
                        if (item == null || item.getData() == null) {
                            return false;
                        }
                        LineRecord bean = item.getData();
                        return bean.getSportRecordId() == sportRecordId;
                    }
                })
                .retrieve(new RetrievalCallback<LineRecord>() {
                    @Override
                    public void retrievedResults(List<NoSQLEntity<LineRecord>> lineRecords) {
                        if (lineRecords == null || lineRecords.isEmpty()) {
                        } else {
                            Log.e(TAG, " 此运动记录的段数 " + lineRecords.size());
                            setupRecord3(lineRecords);
                        }
                    }
                });
    }

    /**
     * 画出运动轨迹
     *
     * @param lineRecords
     */
    private void setupRecord3(List<NoSQLEntity<LineRecord>> lineRecords) {
        List<List<MLocation>> sportlist = new ArrayList<>();
        List<List<MLocation>> pauselist = new ArrayList<>();
        // One-element arrays let the anonymous callbacks update these counters, which Java would
        // not allow for plain local ints. done counts returned queries, including empty ones, and
        // endIndex is the highest segment index that has supplied the end point so far.
        final int[] done = {0};
        final int[] endIndex = {-1};
        // Each segment runs its own query. The trace is drawn once, after the last of these
        // queries has returned.
        for (int i = 0; i < lineRecords.size(); i++) {
            final LineRecord lineRecord = lineRecords.get(i).getData();
            final String lineRecordId = lineRecords.get(i).getId();
            final int index = i;
            Log.e(TAG, " " + index + " lineRecord  " + lineRecord.toString());
            NoSQL.with(ctx).using(MLocation.class)
                    .bucketId("bucket_m_location")

                    .filter(new DataFilter<MLocation>() {
                        @Override
                        public boolean isIncluded(NoSQLEntity<MLocation> item) {
                            if (item == null || item.getData() == null) {
                                return false;
                            }
                            MLocation bean = item.getData();
                            return bean.getLineRecordId() == Long.parseLong(lineRecordId);
                        }
                    })
                    .retrieve(new RetrievalCallback<MLocation>() {
                        @Override
                        public void retrievedResults(List<NoSQLEntity<MLocation>> tempList) {
                            done[0]++;
                            if (tempList == null || tempList.isEmpty()) {
                            } else {
                                List<MLocation> mlocations = new ArrayList<>();
                                for (NoSQLEntity<MLocation> temp : tempList) {
                                    mlocations.add(temp.getData());
                                }
                                if (mlocations.isEmpty()) {
                                    return;
                                }
                                Log.e(TAG, " 此运动记录的位置点数 " + mlocations.size());
                                List<LatLng> temp = Util.parseLatLngList(mlocations);
                                allData.addAll(temp); //所有轨迹点
                                // startLoc comes from whichever callback with points returns
                                // first, which need not be segment 0: if segment 2 answers first,
                                // its first point becomes the start.
                                if (startLoc == null && mlocations.size() >= 0) {
                                    startLoc = mlocations.get(0);
                                    pStart = new LatLng(startLoc.getLatitude(), startLoc.getLongitude());
                                }
                                // The end point comes from the highest-index segment that has
                                // points.
                                if (index > endIndex[0] && mlocations.size() > 0) {
                                    // Example with three segments answering in the order 2, 0, 1:
                                    // segment 2 sets endIndex to 2, and segments 0 and 1 then
                                    // leave endLoc unchanged.
                                    endIndex[0] = index;
                                    endLoc = mlocations.get(mlocations.size() - 1);
                                    pEnd = new LatLng(endLoc.getLatitude(), endLoc.getLongitude());
                                }
                                Log.e(TAG, " " + index + "查询数据库 " + mlocations.size());
                                // Segments flagged as pause lines are kept apart so they can be
                                // drawn in a different colour.
                                if (!lineRecord.isPauseLine()) {
                                    sportlist.add(mlocations);
                                } else {
                                    pauselist.add(mlocations);
                                }
                            }
                                // Nothing is drawn until every segment's query has returned and
                                // both endpoints exist.
                                if(done[0] < lineRecords.size() || pStart==null || pEnd==null){return;}
                                // Passes the allData list itself, and each addOriginTrace call
                                // below uses it to fit the camera to all points.
                                state.setAllLatlng(allData); //显示地图区域
                                for (int i = 0; i < sportlist.size(); i++) {
                                    //运动轨迹
                                    state.addOriginTrace(Util.parseLatLngList(sportlist.get(i)), ctx.getResources().getColor(R.color.mps_c9880e6), mAMap);
                                }
                                // Pause lines are added after all sport lines, so when any exist,
                                // the last pause segment becomes the list TraceState replays,
                                // since each addOriginTrace call replaces that list.
                                for (int i = 0; i < pauselist.size(); i++) {
                                    //路线中断轨迹
                                        state.addOriginTrace(Util.parseLatLngList(pauselist.get(i)),Color.argb(255, 238, 238, 238), mAMap);
                                }
                                state.addStartEndMarker(pStart, pEnd, mAMap);
                        }
                    });
        }
    }

    public void playTrace(AMap mAMap) {
        state.playTrace(mAMap);
    }

    /**
     * Stops the replay pool; replays requested afterwards are created but not run.
     */
    public void closeThreadPool() {
        state.closeThradPool();
    }

    public void changeState(TraceEnum isStart) {
        state.changeState(isStart);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorInfo) {
        MToast.showToast("轨迹纠偏失败:");

    }

    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {

    }

    @Override
    public void onFinished(int lineID, List<LatLng> linepoints, int distance, int watingtime) {

    }
}
