package cn.priravex.sport.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen on/off receiver the session screens keep a field for (they register none): it tells
 * whether the screen went off during a session.
 */
public class PowerReceiver extends BroadcastReceiver {
    private boolean screenOff;

    public boolean isScreenOff() {
        return screenOff;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            screenOff = true;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            screenOff = false;
        }
    }
}
