/*
 * Accepts any event and returns true without reading or changing the session or the event.
 */
package com.yk.sport.machine.handle;

import com.ykcx.statemachine.EventMsg;
import com.ykcx.statemachine.EventProcess;
import com.ykcx.statemachine.SmSession;

public class WeightUpdateBussiness implements EventProcess {
    public static final String TAG ="WeightUpdateBussiness";
    @Override
    public boolean procEventInSession(SmSession smSession, SmSession smSession1, EventMsg eventMsg) {
        return true;
    }
}
