/*
 * Forwards screen-on and screen-off broadcasts to a single ScreenListener. registerScreenReceiver
 * sets the listener and registers this receiver on the stored context. unRegisterScreenReceiver
 * removes it from that same context.
 */
package cn.priravex.player.musiclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * 监听亮屏、灭屏（灭屏时播放服务可打开锁屏播放页）
 */
public class ScreenReceiver extends BroadcastReceiver {
    private final Context mContext;
    private ScreenListener mScreenListener;

    public ScreenReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts arriving before a listener is set are dropped.
        if (mScreenListener == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            mScreenListener.screenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            mScreenListener.screenOff();
        }
    }

    public void registerScreenReceiver(ScreenListener listener) {
        mScreenListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered at runtime with the not-exported flag, so other apps cannot send to it while
        // system screen broadcasts still arrive.
        ContextCompat.registerReceiver(mContext, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unRegisterScreenReceiver() {
        // Throws IllegalArgumentException if this receiver is not currently registered on
        // mContext.
        mContext.unregisterReceiver(this);
    }

    public interface ScreenListener {
        void screenOn();

        void screenOff();
    }
}
