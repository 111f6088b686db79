/*
 * Runs sleep monitoring as a bound service that keeps itself in the foreground. Clients bind, get
 * the instance through LocalBinder, set a SleepResultCallBack and then call startSleep, which
 * starts SleepPresenter, posts the notification and can loop a silent sound. stopSleep undoes
 * those steps only after a successful start, and onDestroy calls it too. A receiver registered in
 * onCreate turns each of twelve app-internal broadcast actions into one callback call. The
 * callback must be set before startSleep, because both the refused-notification path and every
 * received broadcast call it directly.
 */
package com.lanralix.qsleeplib.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lanralix.qsleeplib.LanraLix;
import com.lanralix.qsleeplib.R;
import com.lanralix.qsleeplib.imp.SleepResultCallBack;
import com.lanralix.qsleeplib.presenter.SleepPresenter;

import java.io.File;
import java.io.IOException;

public class SleepService extends Service {
    private SleepResultCallBack resultCallBack;
    private BroadcastReceiver sleepReceiver;
    private IBinder mBinder;
    private SleepPresenter mPresenter;
    /**
     * Set only after a real start, so stopSleep does nothing when notifications were refused or
     * monitoring was never started.
     */
    private boolean isStart = false;
    /**
     * Null whenever no silent sound is playing; stopSilent puts it back to null so the next
     * playSilent builds a new player.
     */
    private MediaPlayer mMediaPlayer = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new LocalBinder();
        mPresenter = new SleepPresenter(this);
        sleepReceiver = new SleepBroadcastReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app; the
        // receiver stays registered until onDestroy.
        ContextCompat.registerReceiver(this, sleepReceiver, makeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Lets an in-process client reach this exact instance, so it can call setResultCallBack,
     * startSleep and stopSleep directly.
     */
    public class LocalBinder extends Binder {
        public SleepService getService() {
            return SleepService.this;
        }
    }

    public void setResultCallBack(SleepResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping runs before unregistering, so the presenter, notification and player are torn
        // down while the receiver still exists.
        stopSleep();
        unregisterReceiver(sleepReceiver);
    }

    /**
     * 开始监测
     * */
    public void startSleep(Class<?> cls) {
        // When the notification check is turned off, monitoring starts at once; otherwise it
        // starts only if notifications are enabled.
        if(!LanraLix.SleepTool().getCheckNotificManager()){
            mPresenter.startSleep();
            startForegrround(cls);
            isStart = true;

            if (LanraLix.SleepTool().getOpenSilent())
                playSilent();

        }else {
            //判断是否打开了通知权限
            if (mPresenter.isNotificationEnabled()) {
                mPresenter.startSleep();
                startForegrround(cls);
                isStart = true;

                if (LanraLix.SleepTool().getOpenSilent())
                    playSilent();

            } else {
                // The client is told through the callback, and isStart stays false, so a later
                // stopSleep call is a no-op.
                resultCallBack.noNoticeWarn();
                isStart = false;
            }
        }

    }


    /**
     * Reuses any existing player, but reset returns it to the idle state, which setDataSource
     * requires before it can be called again.
     */
    private void playSilent() {
        if(mMediaPlayer==null)
            mMediaPlayer = new MediaPlayer();
        if(mMediaPlayer != null)
            mMediaPlayer.reset();

        // A raw resource lives inside the package file, so the player is given the descriptor
        // together with the resource's offset and length, not just the descriptor.
        final AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.t00);
        try {
            mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mMediaPlayer.prepare();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The descriptor is closed whether preparing succeeded or not.
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Looping keeps the sound going for the whole monitoring session, until stopSilent stops
        // and releases the player.
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    private void stopSilent() {
        if (mMediaPlayer!=null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    // A foreground notice needs a small icon, so the app's icon stands until setNotifyStyle gives one.
    private int icon = R.drawable.ic_launcher;
    /**
     * Title and content stay null until setNotifyStyle is called; null or empty values leave that
     * line out of the notification.
     */
    private String title;
    private String content;

    /**
     * Takes effect only for a later startSleep, because the notification is built once, in
     * startForegrround.
     */
    public void setNotifyStyle(int icon,String title,String content){
        this.icon = icon;
        this.title = title;
        this.content = content;
    }



    private void startForegrround(Class<?> cls) {
        // Android 8.0 and later require a channel; creating it again with the same id on later
        // starts does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("sleep_monitor", "睡眠监测", NotificationManager.IMPORTANCE_LOW));
        }
        // The builder must use the same channel id that was created above.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "sleep_monitor");

        // 设置通知小ICON
        if(icon!=0)
            mBuilder.setSmallIcon(icon);

        // 设置通知标题
        if(!TextUtils.isEmpty(title))
            mBuilder.setContentTitle(title);

        // 设置通知内容
        if(!TextUtils.isEmpty(content))
            mBuilder.setContentText(content);

        // Tapping the notification sends a broadcast to the component cls, not an activity start.
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, and
        // FLAG_IMMUTABLE is required from Android 12 on.
        if(cls!=null){
            Intent notifiDel = new Intent(this, cls);
            PendingIntent deletePendingInetnt = PendingIntent.getBroadcast(this, 0, notifiDel, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(deletePendingInetnt);
        }

        // Notification id 2 ties the notification to this service; stopForeground(true) later
        // removes it.
        startForeground(2, mBuilder.build());
    }

    private void stopForegrround() {
        stopForeground(true);
    }

    /**
     * 结束监测
     * */
    public void stopSleep() {
        // Reverses startSleep: the presenter stops, the notification goes, the flag is cleared and
        // the silent player is released.
        if (isStart) {
            mPresenter.stopSleep();
            stopForegrround();
            isStart = false;
            stopSilent();
        }
    }




    /**
     * START-----------------------------广播接收，接收到广播之后，回传给主线程
     */

    private IntentFilter makeIntentFilter() {
        // These actions must match the branches in SleepBroadcastReceiver; an action left out here
        // never reaches the callback.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanralix.action.startSleepTime");
        intentFilter.addAction("com.lanralix.action.sleepTimeWarn");
        intentFilter.addAction("com.lanralix.action.sleepDuration");
        intentFilter.addAction("com.lanralix.action.stopSleepTime");
        intentFilter.addAction("com.lanralix.action.wakeDream");
        intentFilter.addAction("com.lanralix.action.deepSleep");
        intentFilter.addAction("com.lanralix.action.lightSleep");
        intentFilter.addAction("com.lanralix.action.startSleepDuration");
        intentFilter.addAction("com.lanralix.action.bodyMovement");
        intentFilter.addAction("com.lanralix.action.sleepGrade");
        intentFilter.addAction("com.lanralix.action.recordSound");
        intentFilter.addAction("com.lanralix.action.complete");
        return intentFilter;
    }

    /**
     * Registered without a handler, so onReceive and every callback it makes run on the main
     * thread. Missing extras arrive as -1 for values, 0 for scales and false for the decide flags.
     */
    class SleepBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lanralix.action.startSleepTime")) {
                long startSleepTime = intent.getLongExtra("startSleepTime", -1);
                boolean startSleepTimeDecide = intent.getBooleanExtra("startSleepTime_decide", false);
                resultCallBack.startSleepTime(startSleepTime, startSleepTimeDecide);
            } else if (intent.getAction().equals("com.lanralix.action.sleepTimeWarn")) {
                resultCallBack.sleepTimeWarn();
            } else if (intent.getAction().equals("com.lanralix.action.sleepDuration")) {
                int sleepDuration = intent.getIntExtra("sleepDuration", -1);
                boolean sleepDurationDecide = intent.getBooleanExtra("sleepDuration_decide", false);
                resultCallBack.sleepDuration(sleepDuration, sleepDurationDecide);
            } else if (intent.getAction().equals("com.lanralix.action.stopSleepTime")) {
                long stopSleepTime = intent.getLongExtra("stopSleepTime", -1);
                resultCallBack.stopSleepTime(stopSleepTime);
            } else if (intent.getAction().equals("com.lanralix.action.wakeDream")) {
                int wakeDream = intent.getIntExtra("wakeDream", -1);
                int wakeScale = intent.getIntExtra("wakeScale", 0);
                boolean wakeDreamDecide = intent.getBooleanExtra("wakeDream_decide", false);
                resultCallBack.wakeDream(wakeDream, wakeScale, wakeDreamDecide);
            } else if (intent.getAction().equals("com.lanralix.action.deepSleep")) {
                int deepSleep = intent.getIntExtra("deepSleep", -1);
                int deepScale = intent.getIntExtra("deepScale", 0);
                boolean deepSleepDecide = intent.getBooleanExtra("deepSleep_decide", false);
                resultCallBack.deepSleep(deepSleep, deepScale, deepSleepDecide);
            } else if (intent.getAction().equals("com.lanralix.action.lightSleep")) {
                int lightSleep = intent.getIntExtra("lightSleep", -1);
                int lightScale = intent.getIntExtra("lightScale", 0);
                boolean lightSleepDecide = intent.getBooleanExtra("lightSleep_decide", false);
                resultCallBack.lightSleep(lightSleep, lightScale, lightSleepDecide);
            } else if (intent.getAction().equals("com.lanralix.action.startSleepDuration")) {
                int startSleepDuration = intent.getIntExtra("startSleepDuration", -1);
                boolean startSleepDurationDecide = intent.getBooleanExtra("startSleepDuration_decide", false);
                resultCallBack.startSleepDuration(startSleepDuration, startSleepDurationDecide);
            } else if (intent.getAction().equals("com.lanralix.action.bodyMovement")) {
                int bodyMovement = intent.getIntExtra("bodyMovement", -1);
                boolean bodyMovementDecide = intent.getBooleanExtra("bodyMovement_decide", false);
                resultCallBack.bodyMovement(bodyMovement, bodyMovementDecide);
            } else if (intent.getAction().equals("com.lanralix.action.sleepGrade")) {
                int sleepGrade = intent.getIntExtra("sleepGrade", -1);
                resultCallBack.sleepGrade(sleepGrade);
            } else if (intent.getAction().equals("com.lanralix.action.recordSound")) {
                // Both path extras must be present, because new File throws NullPointerException
                // on a null path.
                resultCallBack.recordSound(new File(intent.getStringExtra("recordPcm")), new File(intent.getStringExtra("recordWav")));
            } else if (intent.getAction().equals("com.lanralix.action.complete")) {
                resultCallBack.onComplete();
            }
        }
    }
    /**
     * END-----------------------------广播接收，接收到广播之后，回传给主线程
     */


}
