package com.pelvinix.interfaces;

import android.content.Context;

import org.json.JSONArray;

/** What the standard task SDK asks of its page screen (Task) and of a loading owner (Data). */
public interface SDKInterface {

    interface Task {
        void modelJumpRefresh(String url);

        void addCalendarEvent(int startDay, int endDay, long timestamp, JSONArray dailyRemindJSONArray);

        void audioStart();

        void clearPageStack();

        void completeAudio();

        void connectChange(String isWithStatus);

        void deleteCalendarEventBatch();

        void deleteCalendarRetainToday();

        void finishDetail();

        void getCalendaInfo(Context context, String time);

        void getCalendarPower();

        void getPermission(String permission);

        void getStep();

        void loadAudio(String audioPath, String cacheKey);

        void loadImage(String cacheKey);

        void showRobot();

        void swithToShow();

        void shareAfter();

        void swithToBack();

        void toTakePhone(String cacheKey);

        void transmitAudio(String cacheKey);

        void uploadAImageAddress(String imagePath, String address);

        void uploadImage(String photoCacheKey);
    }

    interface Data {
        void cancleProgress();
    }
}
