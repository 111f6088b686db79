/*
 * Builds a feedback log from a type and extra text and adds the shared context keys;
 * EventStat.onFeedback uploads it with a callback.
 */
package com.solmeza.multi.event.stat;

import com.aliyun.sls.android.sdk.model.Log;

class FeedbackEvent {

    static Log createFeedbackLog(String type, String content) {
        Log log = new Log();
        log.PutContent("log_type", "feedback");
        log.PutContent("feedback_type", type);
        log.PutContent("feedback_extra", content);
        CommonEvent.addCommonPara(log);
        return log;
    }


}
