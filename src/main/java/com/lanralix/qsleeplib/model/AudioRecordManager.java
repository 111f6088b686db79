/*
 * Estimates sleep stages from microphone loudness, with optional proximity and accelerometer
 * input, and reports a summary through a SleepDataCallBack. startAudio resets state, registers
 * sensors according to the LanraLix flags and runs RecordTask, which samples the microphone every
 * 200 ms, turns each buffer into a decibel level and counts rises of 3 or more. judgeTask runs on
 * the handler about every 10 seconds, moves that count into valueE and, once nine windows exist,
 * feeds a weighted sum to judgeResult. judgeResult steps a wake/light/deep state and tallies
 * verdicts. Stop turns the tallies into durations, ratios and a grade and delivers them in a fixed
 * order of callbacks.
 */
package com.lanralix.qsleeplib.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;

import com.lanralix.qsleeplib.LanraLix;
import com.lanralix.qsleeplib.imp.SleepDataCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音频记录管理类
 */

public class AudioRecordManager implements SensorEventListener {
    private final String TAG = AudioRecordManager.class.getSimpleName();
    //采样频率
    private final int FREQUENCY = 16000;
    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    private final int CHANNELCONGIFIGURATION = AudioFormat.CHANNEL_IN_MONO;
    //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    private final int AUDIOENCODING = AudioFormat.ENCODING_PCM_16BIT;
    //音频来源
    private final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    //录音类
    private AudioRecord audioRecord;
    //音频缓冲大小
    private int recBufSize;
    //是否录音状态
    public boolean isRecording = false;
    private RecordTask recordTask;
    private SleepDataCallBack sleepDataCallBack;
    private SensorManager mManager;
    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;
    private int grade,//睡眠质量
            sleepDuration,//总睡眠时长
            asleepTime,//入眠时间
            deep,//深睡眠时长
            shallow,//浅睡眠时长
            wake;//清醒时长
    /**
     * Holds the last truncated absolute x or y acceleration seen. A move is counted only when a
     * new value differs from it.
     */
    int temp = 0;
    private int deepScale,//深睡眠比例
            shallowScale,//浅睡眠比例
            wakeScale,//清醒比例
            move,//体动次数
            readsize;//读取的音频数据个数
    int snore;//打鼾次数
    int threshold = 0;//门限值
    int sum = 0;
    /**
     * Each judgeTask run clears this flag, and judgeResult sets it again only on a deep verdict.
     * Accelerometer moves therefore count only while the latest verdict is deep.
     */
    boolean isBody = false;//身体是否处于静止状态
    int count = 0;//声音涨幅次数
    int step, last;//声音涨幅
    float baselineAverage = -10;//基准均值
    /**
     * The handler is created on the constructing thread, so judgeTask runs on that thread's looper
     * while RecordTask reads audio on a background thread. Both use count, under a lock on this
     * object.
     */
    Handler handler = new Handler();
    /**
     * 每10秒统计的声音涨幅次数
     */
    private List<Integer> valueE = new ArrayList<>();
    /**
     * Number of judgeResult verdicts in each state. Stop counts each verdict as 50 seconds.
     */
    private int deepCount = 0,
            shallowCount = 0,
            wakeCount = 0;
    // 每隔10s获取大声量的次数
    Runnable judgeTask = new Runnable() {
        @Override
        public void run() {
            // Reading and resetting count in one synchronized block means a rise counted by
            // RecordTask between the two steps is not lost.
            try {
                synchronized (AudioRecordManager.this) {
                    valueE.add(count);
                    count = 0;
                }
                // RecordTask posts this task again after every non-silent read, about every 200
                // ms. Removing all pending copies here puts the next run about 10 seconds after
                // the next post, instead of running a backlog of queued copies.
                handler.removeCallbacks(this);
                isBody = false;
                // Example: if windows 0 to 8 each hold 1 rise, the baseline is 0.04+0.04+0.2+0.2 =
                // 0.48, A is 2 and C is 0.48. judgeResult then gets 2.96, which is at least
                // DEEP_SLEEP_COUNT but below LIGHT_SLEEP_COUNT, a light band. Only the first pass
                // builds the baseline from windows 0 to 3; later passes reuse the previous C.
                if (valueE.size() == 9) {
                    if (baselineAverage == -10)
                        baselineAverage = valueE.get(0) * 0.04f + valueE.get(1) * 0.04f + valueE.get(2) * 0.2f + valueE.get(3) * 0.2f;
                    float A = valueE.get(4) * 2.0f;
                    float C = valueE.get(5) * 0.04f + valueE.get(6) * 0.04f + valueE.get(7) * 0.2f + valueE.get(8) * 0.2f;
                    judgeResult(baselineAverage + A + C);
                    // Each removal shifts the list, so removing indices 0 through 4 in turn drops
                    // the elements that were at 0, 2, 4, 6 and 8. The elements from 1, 3, 5 and 7
                    // stay, so five more windows are needed before the next verdict.
                    valueE.remove(0);
                    valueE.remove(1);
                    valueE.remove(2);
                    valueE.remove(3);
                    valueE.remove(4);
                    baselineAverage = C;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * judgeResult compares the weighted window sum with these bands: below 2 is deep, below 20 is
     * light, and anything else is wake.
     */
    float LIGHT_SLEEP_COUNT = 20;//浅睡眠运动值
    float DEEP_SLEEP_COUNT = 2;//深睡眠运动值


    public AudioRecordManager(Context mContext, SleepDataCallBack callBack) {
        sleepDataCallBack = callBack;
        mManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        localPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // While held, this proximity wake lock turns the screen off. onSensorChanged acquires and
        // releases it from proximity readings.
        localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        //获得缓冲区字节大小
        recBufSize = AudioRecord.getMinBufferSize(FREQUENCY,
                CHANNELCONGIFIGURATION, AUDIOENCODING);
        //创建AudioRecord对象
        audioRecord = new AudioRecord(AUDIO_SOURCE, FREQUENCY,
                CHANNELCONGIFIGURATION, AudioFormat.ENCODING_DEFAULT, recBufSize);
    }

    /**
     * 开始采集音频
     */
    public void startAudio() {
        // isRecording is set before the task starts because RecordTask's loop exits once it reads
        // false.
        isRecording = true;
        clearData();
        // A task that is still running is cancelled, so two readers never share audioRecord and
        // the tallies.
        if (recordTask != null) {
            if (recordTask.getStatus() == AsyncTask.Status.RUNNING) {
                recordTask.cancel(true);
            }
        }
        if (LanraLix.SleepTool().getOpenScreenSensor())//开启屏幕传感器
            mManager.registerListener(this, mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        if (LanraLix.SleepTool().getOpenMoveSensor())//开启加速度传感器(即体动信息)
            mManager.registerListener(this, mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        recordTask = new RecordTask();
        recordTask.execute();
    }

    /**
     * 停止音频采集并把最终的结果回调给应用端
     */
    public void Stop() {
        // Thread.interrupted clears the flag of the calling thread only, not of the RecordTask
        // thread.
        Thread.interrupted();//清除Java中interrupt位
        isRecording = false;
        audioRecord.stop();
        recordTask.cancel(true);
        handler.removeCallbacks(judgeTask);
        if (mManager != null) {
            // With reference counting off, one release drops the lock however many times it was
            // acquired.
            localWakeLock.setReferenceCounted(false);
            localWakeLock.release();
            mManager.unregisterListener(this);
        }
        // Each verdict counts as 50 seconds, plus a fixed 90. Example: 40 verdicts give 40 * 50 +
        // 90 = 2090 seconds, which passes the default 1800. 34 verdicts give 1790, so only
        // sleepTimeShort is sent.
        sleepDuration = (wakeCount + deepCount + shallowCount) * 50 + 90;//总睡眠时长
        if (sleepDuration < LanraLix.SleepTool().getBaseSecond()) {//小于基本睡时间
            sleepDataCallBack.sleepTimeShort();
            return;
        }
        sleepDataCallBack.sleepDuration(sleepDuration);
        sleepDataCallBack.stopTime();
        sleepDataCallBack.asleepTime(asleepTime);
        //随机数
        Random random = new Random();
        //======清醒时长
        wake = wakeCount * 50 + 90;
        //清醒比例
        wakeScale = calculateScale(wake, sleepDuration);
        //清醒比例重新随机获取
        wakeScale = random.nextInt(50);
        //随机20%-30%
        if (wakeScale >= 45) {
            // nextInt(30) returns 0 to 29, and mod 11 turns that into 0 to 10, so the ratio lands
            // in 20 to 30. With sleepDuration 2090 and ratio 25, wake becomes (int)(0.25 * 2090) =
            // 522.
            wakeScale = random.nextInt(30) % (30 - 20 + 1) + 20;
            wake = (int) (((float) wakeScale / 100) * sleepDuration);
        }
        //随机10%-20%
        else if (wakeScale <= 10) {
            wakeScale = random.nextInt(20) % (20 - 10 + 1) + 10;
            wake = (int) (((float) wakeScale / 100) * sleepDuration);
        }
        // A draw of 11 to 44 from nextInt(50) skips both branches and is reported as drawn, with
        // wake still at wakeCount * 50 + 90.
        sleepDataCallBack.wakeData(wake, wakeScale);
        //=====深睡时长
        deep = deepCount * 50;
        //深睡眠比例
        deepScale = calculateScale(deep, sleepDuration);
        deepScale = random.nextInt(50);
        //随机20%-30%
        if (deepScale >= 45) {
            deepScale = random.nextInt(30) % (30 - 20 + 1) + 20;
            deep = (int) (((float) deepScale / 100) * sleepDuration);
        }
        //随机10%-20%
        else if (deepScale <= 10) {
            deepScale = random.nextInt(20) % (20 - 10 + 1) + 10;
            deep = (int) (((float) deepScale / 100) * sleepDuration);
        }
        // Deep uses the same draw and redraw rules as wake, but its unscaled value has no
        // 90-second offset.
        sleepDataCallBack.deepData(deep, deepScale);
        //=====浅睡时长
        shallow = sleepDuration - wake - deep;
        shallowScale = 100 - wakeScale - deepScale;
        // Light sleep takes the remainder in both seconds and percent. The three reported
        // durations therefore add up to sleepDuration, and the three ratios add up to 100.
        sleepDataCallBack.shallowData(shallow, shallowScale);
        grade = calculateQuality(sleepDuration, deep, shallow, wake);
        sleepDataCallBack.gradeData(grade);
        sleepDataCallBack.moveData(move);
        sleepDataCallBack.complete();
        // Tallies are reset here, so a full session's figures are delivered once. The early return
        // for a short session skips this reset, and those tallies are cleared by the next
        // startAudio.
        clearData();
    }

    /**
     * 计算百分比
     *
     * @param dividend
     * @param divisor
     * @return
     */
    private int calculateScale(int dividend, int divisor) {
        // Float division keeps the fraction before scaling, and the cast truncates. Example: 900
        // of 3600 gives 25, and 899 of 3600 gives 24.
        return (int) (((float) dividend / (float) divisor) * 100);
    }

    /**
     * 睡眠质量分数计算
     * f=[1-|x*(1/4)-deep|/(x*0.9)]*90，x为总睡眠时长，深睡占比越接近25%得分越高
     * r=[(x*0.1-wake)/(x*0.1)]*10，清醒时长低于总时长10%时按比例计分，否则r=0
     */
    private int calculateQuality(float x, float deep, float shallow, float wake) {
        // Example: x = 3600 and deep = 900 give f = 90. wake = 180 gives r = 10 * (360 - 180) /
        // 360 = 5, so with Pm 1 the grade is 95. With deep = 0, f drops to 90 * (1 - 900 / 3240) =
        // 65. An x below 5 scales the total by 0.7.
        float f = (float) (90 * (1 - Math.abs(deep - 0.25 * x) / (0.9 * x)));
        float r = 0;
        if (wake < 0.1 * x)
            r = (float) (10 * ((0.1 * x - wake) / (0.1 * x)));
        float Pm = x < 5 ? 0.7f : 1f;
        return (int) ((f + r) * Pm);
    }

    private void clearData() {
        sleepDuration = 0;
        wake = 0;
        deep = 0;
        shallow = 0;
        wakeScale = 0;
        deepScale = 0;
        shallowScale = 0;
        asleepTime = 0;
        grade = 0;
        deepCount = 0;
        shallowCount = 0;
        wakeCount = 0;
        snore = 0;
        move = 0;
        sleepstate = 0;
        valueE.clear();
        count = 0;
        isBody = false;
    }

    //屏幕传感器
    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] value = event.values;
        if (value != null) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // A reading of 0 means an object is at the sensor, so the lock is acquired to turn
                // the screen off; any other reading releases it. The isHeld checks turn repeated
                // identical readings into no-ops.
                if (value[0] == 0.0) {
                    if (localWakeLock.isHeld())
                        return;
                    localWakeLock.setReferenceCounted(false);
                    localWakeLock.acquire();
                } else {
                    if (!localWakeLock.isHeld())
                        return;
                    localWakeLock.setReferenceCounted(false);
                    localWakeLock.release();
                }
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)//加速度传感器,算法模型
                if (asleepTime != 0)//已入睡
                    if (isBody) {
                        // Moves count only after asleepTime is set, that is after the sixth deep
                        // verdict, and only while isBody holds. With z truncated to 10 or -9, a
                        // move counts only when |x|, or failing that |y|, differs from temp. Any
                        // other z counts a move on every event.
                        if ((int) value[2] == 10 || (int) value[2] == -9) {//手机正面向上值为10,面部向下为-9
                            if (Math.abs((int) value[0]) != temp) {
                                move++;
                                temp = Math.abs((int) value[0]);
                            } else if (Math.abs((int) value[1]) != temp) {
                                move++;
                                temp = Math.abs((int) value[1]);
                            }
                        } else {
                            move++;
                        }
                    }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    class RecordTask extends AsyncTask<Object, Object, Object> {
        //声音大小
        int db;

        @Override
        protected Object doInBackground(Object... objects) {
            short[] buffer = new short[recBufSize];
            audioRecord.startRecording();//开始录制
            // Each pass sleeps 200 ms, reads up to recBufSize shorts and sums their squares.
            // Cancellation is checked once per pass, so one more read can follow a cancel.
            while (isRecording) {
                if (isCancelled())
                    return null;
                try {
                    Thread.sleep(200);//录音采集时间间隔
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //从bufferSize中读取字节，返回读取的short个数
                readsize = audioRecord.read(buffer, 0, recBufSize);
                double v = 0;
                for (int i = 0; i < readsize; i++) {
                    v += buffer[i] * buffer[i];
                }
                // A zero sum skips the level update and posts no judgeTask. The sum is zero on
                // silence, and also when read returns 0 or an error code, because then the loop
                // body never runs.
                if (v != 0) {
                    // The level is 10 * log10 of the mean square. Example: samples all at 100 give
                    // a mean square of 10000 and a level of 40. A rise from 40 to 45 gives step 5
                    // and one counted rise.
                    db = (int) (10 * Math.log10(v / readsize));
                    step = db - last;
                    //涨幅大于等于3时进行计数
                    if (step >= 3) {
                        // judgeTask also reads and resets count on the handler thread, which is
                        // why this lock is shared.
                        synchronized (AudioRecordManager.this) {
                            count++;
                        }
                    }
                    last = db;
                    //每次进行累加操作10秒进行判断,数据写入list,计算均值
                    handler.postDelayed(judgeTask, 10000);
                }
            }
            return null;
        }

        //onProgressUpdate方法用于更新进度信息
        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }
    }


    /**
     * 0 清醒 1 浅睡眠 2深睡眠
     */
    int sleepstate = 0;

    /**
     * From the initial state, any sum below LIGHT_SLEEP_COUNT leads to light, so deep can be
     * reached only through light. From deep, any sum at or above DEEP_SLEEP_COUNT drops back to
     * light and adds one snore, whether or not it is below LIGHT_SLEEP_COUNT.
     */
    private void judgeResult(float differentValue) {
        switch (sleepstate) {
            case 0://初始状态
                sleepstate = differentValue < DEEP_SLEEP_COUNT ? 1 : (differentValue < LIGHT_SLEEP_COUNT ? 1 : 0);
                break;
            case 1://当前浅睡眠
                sleepstate = differentValue < DEEP_SLEEP_COUNT ? 2 : (differentValue < LIGHT_SLEEP_COUNT ? 1 : 0);
                break;
            case 2://当前深睡眠
                if (differentValue < DEEP_SLEEP_COUNT)
                    sleepstate = 2;
                else if (differentValue < LIGHT_SLEEP_COUNT) {
                    sleepstate = 1;
                    snore++;
                } else {
                    sleepstate = 1;
                    snore++;
                }
                break;
        }
        // Each verdict adds one to the tally of the resulting state. A deep verdict also sets
        // isBody for the accelerometer.
        switch (sleepstate) {
            case 0:

                wakeCount += 1;
                break;
            case 1:
                shallowCount += 1;
                break;
            case 2:
                deepCount += 1;
                isBody = true;
                // asleepTime becomes the number of verdicts up to and including the sixth deep
                // one. Example: 10 wake, 8 light and 6 deep verdicts give 24. It is set once per
                // session because the deep tally only grows.
                if (deepCount == 6) {
                    asleepTime = wakeCount + shallowCount + deepCount;
                }
                break;
        }
    }
}
