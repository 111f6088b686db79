/*
 * Loads a stored ECG recording, draws it on an EcgWaveView and, in whole-file mode, runs the RTECG
 * arrhythmia analysis and reports its results. A caller uses the Activity form of init, then
 * setWaveView and setTimeView, then analysis(subsection), because the observers use the callback,
 * the time dialog and both views. The file is read and filtered on background threads and drawn on
 * the main thread. The isLoading and isAnalyzing flags are shared by the UI thread and the worker
 * code and act as stop signals. Successful completion and errors both end in finishLoad, which
 * reports to ReportCallBack and re-attaches touch handling.
 */
package com.cynenix.micms.draw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;

import com.cynenix.micms.R;
import com.cynenix.micms.connection.process.DataProgress;
import com.cynenix.micms.fragment.DFragmentWaveTimeSet;
import com.cynenix.micms.interfaces.IBLEWatcher;
import com.cynenix.micms.interfaces.IWaveUpdateListener;
import com.cynenix.micms.interfaces.ReportCallBack;
import com.cynenix.micms.utils.FileUtil;
import com.cynenix.micms.utils.MathUtil;
import com.cynenix.mirhythm.algthm.RTECG;
import com.cynenix.mirhythm.algthm.SArrhymiaResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 心电报告控制类
 */

public class ECGReport implements IWaveUpdateListener {
    static {
        // Loads the native library when this class is initialised, so it is in place before any
        // RTECG call made from this class.
        System.loadLibrary("rtalgthm");
    }

    /**
     * Created lazily by getInstance; the init and setter methods return this shared instance so
     * they can be chained.
     */
    private static ECGReport mInstance;

    //数据和结果
    private short[] mHRs = null;
    /**
     * Health index from the last analysis; stays -1 until the analysis observer receives a value.
     */
    private int mResultIndex = -1;
    private SArrhymiaResult[] mArrhymiaResults;
    private boolean isLoading;
    private boolean isAnalyzing;
    private boolean isBgDraw;
    private String mECGFileName;
    private Observer<short[]> mReadObserver;
    /**
     * Opened by readFileSubsection, read on the io thread by readDataSubsection and closed there
     * when reading ends without an exception.
     */
    FileInputStream mFileInputStream;
    private Observer<short[]> mSectionReadObserver;
    private Observer<Short> mAnalysisObserver;
    private IBLEWatcher mIBLEWatcher;

    //View
    private Activity mActivity;
    private EcgWaveView mEcgWaveView;
    private TimeTextView mTimeTextView;
    private GestureDetectorCompat mGestureDetectorCompat;
    private ScaleGestureDetector mScaleGestureDetector;
    private DFragmentWaveTimeSet mDFragmentWaveTimeSet;
    private ReportCallBack mReportCallBack;

    public static ECGReport getInstance() {
        if (mInstance == null) {
            mInstance = new ECGReport();
        }
        return mInstance;
    }

    /**
     * Builds a new time dialog for each call and registers this object as its listener, so a
     * confirmed choice comes back through updateWave.
     */
    public ECGReport init(Activity activity, String fileName, ReportCallBack reportCallBack) {
        this.mActivity = activity;
        this.mECGFileName = fileName;
        mDFragmentWaveTimeSet = new DFragmentWaveTimeSet();
        mDFragmentWaveTimeSet.setUpdateListener(this);
        mReportCallBack = reportCallBack;
        return mInstance;
    }

    /**
     * Sets only the BLE watcher and file name, which decodeFile uses; the activity, views and
     * callback are left as they were.
     */
    public ECGReport init(IBLEWatcher iBleWatcher, String fileName){
        this.mIBLEWatcher = iBleWatcher;
        this.mECGFileName = fileName;
        return mInstance;
    }

    public ECGReport setWaveView(EcgWaveView waveView) {
        this.mEcgWaveView = waveView;
        return mInstance;
    }

    public ECGReport setTimeView(TimeTextView timeView) {
        this.mTimeTextView = timeView;
        return mInstance;
    }

    /**
     * Observers must exist before reading starts, because the read paths subscribe the fields that
     * createObserver fills.
     */
    public ECGReport analysis(boolean subsection) {
        createObserver(subsection);
        readWaveData(subsection);
        return mInstance;
    }

    public boolean decodeFile(boolean isOnline){
        return FileUtil.readECGData(mECGFileName,mIBLEWatcher,isOnline);
    }

    /**
     * Reports busy while either reading or analysing.
     */
    public boolean isAnalyzing() {
        return isLoading || isAnalyzing;
    }

    private void createObserver(boolean subsection) {
        if (subsection) {
            mSectionReadObserver = new Observer<short[]>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // If the load was stopped before the subscription arrives, the stream is
                    // disposed at once and nothing is drawn.
                    if (!isLoading) {
                        d.dispose();
                    }
                }

                @Override
                public void onNext(short[] ecgData) {
                    // Every chunk goes to the callback; only the first draws the background and
                    // sets up listeners, later chunks are appended to the wave.
                    mReportCallBack.sectionResult(ecgData);
                    if (!isBgDraw) {
                        drawWaveBg();
                        initListener();
                        firstInitWave(ecgData, true);
                        isBgDraw = true;
                    } else {
                        mEcgWaveView.updateWaveData(ecgData, false);
                    }
                    // Divides the point count by 128 to get the limit time, e.g. a full chunk of
                    // 384000 points gives 3000.
                    mDFragmentWaveTimeSet.updateLimitTime(ecgData.length / 128);

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    finishLoad(false);
                }

                @Override
                public void onComplete() {
                    // No analysis runs in this mode, so finishLoad reports the result fields as
                    // they currently stand.
                    finishLoad(true);
                }
            };
        } else {
            mReadObserver = new Observer<short[]>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if (!isLoading) {
                        d.dispose();
                    }
                }

                @Override
                public void onNext(short[] ecgData) {
                    // The whole file arrives as one array, so drawing, wave setup and analysis
                    // start happen once here.
                    drawWaveBg();
                    initWave(ecgData);
                    createAnaObservable(ecgData);
                    mDFragmentWaveTimeSet.updateLimitTime(ecgData.length / 128);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    finishLoad(false);
                }

                @Override
                public void onComplete() {
                    // Only clears the loading flag; the load is reported as finished when the
                    // analysis observer completes.
                    isLoading = false;
                }
            };

            mAnalysisObserver = new Observer<Short>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if (!isAnalyzing) {
                        d.dispose();
                    }
                }

                @Override
                public void onNext(Short index) {
                    // Stores the health index (or -1 when analysis was stopped) for finishLoad to
                    // report.
                    mResultIndex = index;
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    finishLoad(false);
                }

                @Override
                public void onComplete() {
                    finishLoad(true);
                }
            };
        }


    }

    private void readWaveData(boolean subsection) {
        // Resets the native analyser with fixed parameters before each run, so results from an
        // earlier file do not carry over.
        RTECG.initRTECGAnly(128, 2.656399965286255, (short) 1);
        isLoading = true;
        // Cleared so the first chunk of a new chunked load redraws the background.
        isBgDraw = false;
        if (subsection) {
            readFileSubsection();
        } else {
            createReadObservable();
        }
    }

    private void readFileSubsection() {
        // If the file cannot be opened, the load ends as failed and no stream is created.
        try {
            mFileInputStream = new FileInputStream(mECGFileName);
        } catch (IOException e) {
            e.printStackTrace();
            finishLoad(false);
            return;
        }
        Observable.create(new ObservableOnSubscribe<short[]>() {
            @Override
            public void subscribe(ObservableEmitter<short[]> e) throws Exception {
                try {
                    readDataSubsection(e);
                } catch (IOException e1) {
                    // A read error is passed on only while loading; after a stop it is dropped
                    // without ending the stream.
                    if (isLoading) {
                        e.onError(e1);
                    }

                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mSectionReadObserver);

    }

    /**
     * 分段读取文件数据，每满128*3000个点滤波后发送一次
     */
    private void readDataSubsection(ObservableEmitter<short[]> subscriber) throws IOException {
        // Every 6 bytes read give four samples; after each second group one byte is skipped, so 13
        // file bytes hold 8 samples.
        List<Short> totalData = new ArrayList<>();
        byte[] tempData = new byte[6];
        int count;
        // The file is read before isLoading is checked, so once a stop is requested the last group
        // read is discarded and the loop ends.
        while ((count = mFileInputStream.read(tempData)) != -1 && isLoading) {
            if (count >= 6) {
                List<Short> tempDataList = DataProgress.toECGWaveDatas(tempData);
                for (int i = 0; i < 4; i++) {
                    totalData.add(tempDataList.get(i));
                }
                if (totalData.size() % 8 == 0) {
                    // Size grows by 4 per group, so this is true after every second group, e.g. at
                    // 8, 16, 24 samples.
                    mFileInputStream.skip(1);
                }
                // A chunk is filtered in place and emitted when it reaches 384000 samples, then
                // the list restarts empty.
                if (totalData.size() == 128 * 3000) {
                    short[] data = MathUtil.convList2Arr(totalData);
                    RTECG.filter(data, data.length);
                    subscriber.onNext(data);
                    totalData.clear();
                }
                tempDataList.clear();
                // A fresh buffer per read keeps the emitted list from sharing the previous buffer.
                tempData = new byte[6];
                continue;
            }
            // A short final read is padded with constant 2048 samples at 1.5 bytes each, e.g. 5
            // bytes give 3 samples, then reading stops.
            count = (int) (count / 1.5);
            for (int i = 0; i < count; i++) {
                totalData.add((short) 2048);
            }
            break;
        }
        // The remainder is sent only when points are left over and the load was not stopped.
        // onComplete is emitted whenever the load was not stopped.
        if (totalData.size() > 0 && isLoading) {
            short[] data = MathUtil.convList2Arr(totalData);
            RTECG.filter(data, data.length);
            subscriber.onNext(data);
            totalData.clear();
        }
        if (isLoading) {
            subscriber.onComplete();
        }
        mFileInputStream.close();
    }


    private void createReadObservable() {
        // Requests a collection before loading the whole file into memory.
        System.gc();
        Observable.just(mECGFileName).map(new Function<String, List<Short>>() {
            @Override
            public List<Short> apply(String fileName) throws Exception {
                // Runs on the io thread; a missing file shows a toast through runOnUiThread
                // because toasts need the UI thread.
                if (new File(fileName).exists()) {
                    List<Short> ecgWaveData = FileUtil.readECGData(fileName);
                    return ecgWaveData;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, mActivity.getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
                    }
                });
                // RxJava 2 does not allow a null from map, so this return becomes an error that
                // reaches mReadObserver.onError and ends the load as failed.
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<List<Short>>() {
            @Override
            public boolean test(List<Short> shorts) {
                // A null or empty result ends the load as failed and is dropped here.
                if (shorts == null || shorts.size() == 0) {
                    finishLoad(false);
                }
                return shorts != null && shorts.size() > 0;
            }
        }).observeOn(Schedulers.computation()).map(new Function<List<Short>, short[]>() {
            @Override
            public short[] apply(List<Short> shorts) throws Exception {
                System.gc();
                short[] temp = MathUtil.convList2Arr(shorts);
                RTECG.filter(temp, temp.length);
                return temp;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(mReadObserver);
    }

    private void createAnaObservable(short[] ecgData) {
        // Shared by both map steps: the first fills beat, arrhythmia and ST counts, the second
        // sizes the result arrays from them.
        int[] num = new int[3];
        isAnalyzing = true;
        Observable.just(ecgData).map(new Function<short[], int[]>() {
            @Override
            public int[] apply(short[] ecgData) throws Exception {

                Integer beatNum = new Integer(0);
                Integer ArrhymiaNum = new Integer(0);
                Integer STNum = new Integer(0);
                // Lead-off flags are read from FileUtil, halved by MathUtil, and cleared from
                // FileUtil once the native call has used them.
                boolean[] isLeadOffs = MathUtil.convBool2HalfArr(FileUtil.getLeadOff());
                RTECG.getNonRTECGInterface(ecgData, ecgData.length, 64, beatNum, ArrhymiaNum, STNum, isLeadOffs);
                FileUtil.isLeadOffs.clear();
                num[0] = beatNum;
                num[1] = ArrhymiaNum;
                num[2] = STNum;
                return num;
            }
        }).map(new Function<int[], Short>() {
            @Override
            public Short apply(int[] ints) throws Exception {
                // Checked again here, so an analysis stopped while the native call ran skips
                // result extraction and yields -1.
                if (isAnalyzing) {
                    mHRs = new short[num[0]];
                    int[] arrSTAbnormalTims = new int[num[2]];
                    mArrhymiaResults = new SArrhymiaResult[num[1]];
                    for (int i = 0; i < num[1]; i++) {
                        // The native result call receives already-built objects, one per reported
                        // arrhythmia.
                        mArrhymiaResults[i] = new SArrhymiaResult();
                    }

                    // Results are fetched only when at least one beat was found; otherwise mHRs
                    // stays an empty array.
                    if (num[0] > 0) {
                        RTECG.getNonRTECGResult(mHRs, num[0], mArrhymiaResults, num[1], arrSTAbnormalTims, num[2]);
                    }
                    return RTECG.getUserHealthIndex();
                } else {
                    return -1;
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(mAnalysisObserver);
    }

    /**
     * The callback runs before the flags are cleared, so during it isAnalyzing() still reports
     * busy.
     */
    private void finishLoad(boolean isGetHealthIndex) {
        mReportCallBack.finalResult(isGetHealthIndex, mHRs, mResultIndex, mArrhymiaResults);
        finishLoadData();
        System.gc();
    }

    private void finishLoadData() {
        stopIng();
        // Re-attaches touch and click handling so the user can move and zoom the finished wave.
        initListener();
    }

    private void stopIng() {
        isAnalyzing = false;
        isLoading = false;
    }

    public void stopDecode(){
        FileUtil.stopRead();
    }

    private void drawWaveBg() {
        Rect bgRect = new Rect(mEcgWaveView.getLeft(), mEcgWaveView.getTop(),
                mEcgWaveView.getWidth(), mEcgWaveView.getHeight());
        mEcgWaveView.setBgRect(bgRect);
        mEcgWaveView.initParams();
        mEcgWaveView.drawBitmap();
        mEcgWaveView.drawBg();
        mEcgWaveView.invalidate();
        // Places the time view at the wave's start x and gives it a span of points-per-screen
        // divided by 128.
        mTimeTextView.setPosAndTime((int) mEcgWaveView.getmWaveBody().getStartXPos(), 0,
                mEcgWaveView.getWidth(), mEcgWaveView.getPointsOfEachScreen() / 128);
    }

    private void initWave(short[] data) {
        mEcgWaveView.initWaveData(data);
        drawWave();
    }

    private void firstInitWave(short[] extraData, boolean isInit) {
        mEcgWaveView.updateWaveData(extraData, isInit);
        drawWave();
    }

    private void drawWave() {
        mEcgWaveView.drawWave();
        mEcgWaveView.invalidate();

    }

    private void initListener() {
        // Detectors are built once and kept; only the listeners are set again on each call.
        if (mGestureDetectorCompat == null) {
            mGestureDetectorCompat = new GestureDetectorCompat(mActivity, moveGetstureListener);
        }
        if (mScaleGestureDetector == null) {
            mScaleGestureDetector = new ScaleGestureDetector(mActivity, scaleGestureListener);
        }
        mEcgWaveView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // One pointer goes to the move and tap detector, two to the scale detector; any
                // other count is consumed without action.
                switch (event.getPointerCount()) {
                    case 1:
                        return mGestureDetectorCompat.onTouchEvent(event);
                    case 2:
                        return mScaleGestureDetector.onTouchEvent(event);
                }

                return true;
            }
        });

        mTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the time dialog; a confirmed start time returns through updateWave.
                mDFragmentWaveTimeSet.show(mActivity.getFragmentManager(), "ecg_time_set");
            }
        });
    }

    ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Because onScale returns false, the detector keeps accumulating, so this factor is
            // measured from the last handled event, which here is the start of the gesture.
            final float scale = scaleGestureDetector.getScaleFactor();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mEcgWaveView.zoomIn(scale, mTimeTextView);
                    mEcgWaveView.invalidate();
                }
            }).run();
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        }
    };

    GestureDetector.OnGestureListener moveGetstureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            // Records where a drag starts, so later scroll events can move the wave relative to
            // this point.
            mEcgWaveView.setStartPoint(new Point((int) event.getX(), (int) event.getY()));
            mEcgWaveView.invalidate();
            return super.onDown(event);
        }


        @Override
        public boolean onDoubleTap(MotionEvent event) {

            return super.onDoubleTap(event);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Double-tap events arrive for each down, move and up of the second tap, so
                    // this fixed 1.2 zoom can apply several times per double tap.
                    mEcgWaveView.zoomIn(1.2f, mTimeTextView);
                    mEcgWaveView.invalidate();
                }
            }).run();
            return super.onDoubleTapEvent(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public boolean onContextClick(MotionEvent motionEvent) {

            return super.onContextClick(motionEvent);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Lets the wave view keep its current state when a single tap ends.
            mEcgWaveView.savePreviousResult();
            return super.onSingleTapUp(event);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float v, float v1) {
            return super.onFling(event1, event2, v, v1);
        }

        @Override
        public void onShowPress(MotionEvent event) {
            super.onShowPress(event);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
        }

        @Override
        public boolean onScroll(MotionEvent event1, final MotionEvent event2, float v, float v1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Uses the current finger position from the second event, the start point
                    // having been stored in onDown.
                    mEcgWaveView.setMovePoint(new Point((int) event2.getX(), (int) event2.getY()), mTimeTextView);
                    mEcgWaveView.invalidate();
                }
            }).run();
            return super.onScroll(event1, event2, v, v1);
        }
    };

    @Override
    public void updateWave(Intent data) {
        // Only a confirmed dialog moves the wave; a start time missing from the intent counts as
        // 0.
        boolean isConfirm = data.getBooleanExtra("dialog_fragment_confirmed", false);
        if (isConfirm) {
            float startTime = data.getFloatExtra("start_time", 0);
            mEcgWaveView.setStartTime(startTime);
            mEcgWaveView.updateTimeView(mTimeTextView);
            mEcgWaveView.invalidate();
        }
    }
}
