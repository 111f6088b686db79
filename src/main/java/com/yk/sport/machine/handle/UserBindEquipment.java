/*
 * Logs a bind-success message for any event it receives and returns true without touching the
 * session.
 */
package com.yk.sport.machine.handle;

import android.util.Log;

import com.ykcx.statemachine.EventMsg;
import com.ykcx.statemachine.EventProcess;
import com.ykcx.statemachine.SmSession;

public class UserBindEquipment implements EventProcess {
    public static final String TAG = "UserBindEquipment";
    @Override
    public boolean procEventInSession(SmSession smSession, SmSession smSession1, EventMsg eventMsg) {
        Log.e(TAG,"绑定成功");
        return true;
    }
}
