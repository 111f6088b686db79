// Stand-in for iFlytek AIUI (not served by any registry; a speech-recognition engine that is not rebuilt).
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
