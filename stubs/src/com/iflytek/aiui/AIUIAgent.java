// Stand-in for iFlytek AIUI (not served by any registry; a speech-recognition engine that is not rebuilt).
// The agent keeps AIUI's state machine (idle -> ready on start, working on wakeup). No speech engine
// runs here: a recording hears the words the host's microphone says (say), and the semantic ("nlp")
// result is the app's own skills' understanding of them (the measure they name and its number(s));
// a recording that hears nothing, or words naming no measure, is not understood (rc 4).
// Events are delivered on the main thread, as the SDK does.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** The app's own skill on the AIUI platform, and its intents by the measure the words name. */
    private static final String SKILL = "PRIRAVEX.brisavan";
    private static final String[][] INTENTS = {{"体温", "thermometer_intent"}, {"体重", "weight_intent"},
            {"体脂", "fat_intent"}, {"心率", "heartRate_intent"}};
    private static final String BLOOD_SKILL = "PRIRAVEX.blood";
    private static final String[] STAGES = {"空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨"};
    private static String heard;

    private final AIUIListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private boolean recording;

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    /** The host's microphone: the words the next recording hears. */
    public static void say(String words) {
        heard = words;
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
                post(result(heard == null ? "" : heard));
                heard = null;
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

    /** The skill's understanding of the words: the named measure's intent, its number as slots value1 (and value2: tenths of a temperature). */
    private AIUIEvent result(String words) {
        try {
            JSONObject intent = new JSONObject().put("rc", 4).put("text", words);
            Matcher number = Pattern.compile("(\\d+)(?:\\.(\\d+))?").matcher(words);
            for (String[] measure : INTENTS) {
                if (words.contains(measure[0]) && number.find()) {
                    JSONArray slots = new JSONArray();
                    boolean split = measure[1].equals("thermometer_intent");
                    slots.put(new JSONObject().put("name", "value1").put("normValue", split ? number.group(1) : number.group()));
                    if (split && number.group(2) != null) {
                        slots.put(new JSONObject().put("name", "value2").put("normValue", number.group(2)));
                    }
                    intent.put("rc", 0).put("service", SKILL)
                            .put("semantic", new JSONArray().put(new JSONObject().put("intent", measure[1]).put("slots", slots)));
                    break;
                }
            }
            blood(words, intent);
            String info = "{\"data\":[{\"params\":{\"sub\":\"nlp\"},\"content\":[{\"dte\":\"utf8\",\"dtf\":\"json\",\"cnt_id\":\"0\"}]}]}";
            Bundle data = new Bundle();
            data.putByteArray("0", new JSONObject().put("intent", intent).toString().getBytes(StandardCharsets.UTF_8));
            return new AIUIEvent(EVENT_RESULT, 0, 0, info, data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's blood skill (glucose and pressure entry screens): "血糖" with its number (slot value) and
     * the meal period said (slot stage); "血压" with systolic and diastolic (slots value1, value2).
     */
    private static void blood(String words, JSONObject intent) throws JSONException {
        Matcher number = Pattern.compile("\\d+(?:\\.\\d+)?").matcher(words);
        JSONArray slots = new JSONArray();
        String name;
        if (words.contains("血糖") && number.find()) {
            name = "input_bg_value_intent";
            slots.put(new JSONObject().put("name", "value").put("normValue", number.group()));
            for (String stage : STAGES) {
                if (words.contains(stage)) {
                    slots.put(new JSONObject().put("name", "stage").put("normValue", stage));
                }
            }
        } else if (words.contains("血压") && number.find()) {
            name = "input_bp_value_intent";
            slots.put(new JSONObject().put("name", "value1").put("normValue", number.group()));
            if (number.find()) {
                slots.put(new JSONObject().put("name", "value2").put("normValue", number.group()));
            }
        } else {
            return;
        }
        intent.put("rc", 0).put("service", BLOOD_SKILL)
                .put("semantic", new JSONArray().put(new JSONObject().put("intent", name).put("slots", slots)));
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
