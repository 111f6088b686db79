// Stand-in for iFlytek AIUI (not served by any registry; a speech-recognition engine that is not rebuilt).
// The agent keeps AIUI's state machine (idle -> ready on start, working on wakeup) and answers each
// recording with what the service returns for input it does not understand: a semantic ("nlp")
// result whose intent has rc 4 and no text, since no speech engine runs here.
// Events are delivered on the main thread, as the SDK does.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

public class AIUIAgent {
    public static final int EVENT_RESULT = 1;
    public static final int EVENT_ERROR = 2;
    public static final int EVENT_STATE = 3;
    public static final int EVENT_WAKEUP = 4;
    public static final int EVENT_START_RECORD = 11;
    public static final int EVENT_STOP_RECORD = 12;

    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_WORKING = 3;

    public static final int CMD_START = 5;
    public static final int CMD_STOP = 6;
    public static final int CMD_WAKEUP = 7;
    public static final int CMD_START_RECORD = 22;
    public static final int CMD_STOP_RECORD = 23;

    private final AIUIListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private boolean recording;

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        if (context == null || listener == null) {
            return null;
        }
        return new AIUIAgent(listener);
    }

    public void sendMessage(AIUIMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.msgType) {
            case CMD_START:
                setState(STATE_READY);
                break;
            case CMD_STOP:
                setState(STATE_IDLE);
                break;
            case CMD_WAKEUP:
                if (state == STATE_IDLE) {
                    post(new AIUIEvent(EVENT_ERROR, 20001, 0, "AIUI is not started", null));
                    return;
                }
                post(new AIUIEvent(EVENT_WAKEUP, 0, 0, "", null));
                setState(STATE_WORKING);
                break;
            case CMD_START_RECORD:
                if (recording) {
                    return;
                }
                recording = true;
                post(new AIUIEvent(EVENT_START_RECORD, 0, 0, "", null));
                post(emptyResult());
                break;
            case CMD_STOP_RECORD:
                if (recording) {
                    recording = false;
                    post(new AIUIEvent(EVENT_STOP_RECORD, 0, 0, "", null));
                }
                break;
            default:
                break;
        }
    }

    public void destroy() {
        recording = false;
        state = STATE_IDLE;
    }

    private AIUIEvent emptyResult() {
        String info = "{\"data\":[{\"params\":{\"sub\":\"nlp\"},\"content\":[{\"dte\":\"utf8\",\"dtf\":\"json\",\"cnt_id\":\"0\"}]}]}";
        Bundle data = new Bundle();
        data.putByteArray("0", "{\"intent\":{\"rc\":4,\"text\":\"\"}}".getBytes(StandardCharsets.UTF_8));
        return new AIUIEvent(EVENT_RESULT, 0, 0, info, data);
    }

    private void setState(int newState) {
        state = newState;
        post(new AIUIEvent(EVENT_STATE, newState, 0, "", null));
    }

    private void post(final AIUIEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(event);
            }
        });
    }
}
