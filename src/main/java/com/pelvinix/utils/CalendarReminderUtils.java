/*
 * Writes, reads and removes events in the system calendar through CalendarContract's content
 * provider. addCalendarEvent inserts a ten-minute event into the first calendar the provider
 * lists, plus an alert reminder tied to it. The deletes match events by their exact description
 * text and a lower bound on start time. getCalendaInfo lists one day's events from all calendars
 * as JSON, and getOldDate shifts a timestamp by whole days. Provider failures, including a missing
 * calendar permission, end as false, no deletion or an empty list rather than as exceptions.
 */
package com.pelvinix.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The standard task SDK's reminders in the system calendar. Its events carry the scheme's tag
 * (e.g. "标准") as their description, so they can be found and removed again.
 */
public class CalendarReminderUtils {

    /**
     * Ten minutes in milliseconds (600,000), the span from DTSTART to DTEND.
     */
    private static final long EVENT_LENGTH = 10 * 60 * 1000L;

    /**
     * Returns the id of the first row the Calendars query gives, in the provider's own order since
     * no sort is passed; -1 when there is none or the query fails.
     */
    private static long firstCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            // no calendar provider or no permission
        }
        return -1;
    }

    /** Adds an event with a reminder previousMinutes before it; false when no calendar is there. */
    public static boolean addCalendarEvent(Context context, String title, String description, long reminderTime, int previousMinutes) {
        long calendarId = firstCalendarId(context);
        // A start of 0 or less is refused, so a time that MyTimeUtil.String3mLong could not parse
        // (0) adds nothing.
        if (calendarId < 0 || reminderTime <= 0) {
            return false;
        }
        try {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, reminderTime);
            event.put(CalendarContract.Events.DTEND, reminderTime + EVENT_LENGTH);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The inserted event's uri ends in its row id, which ties the reminder to that event.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            // Minutes before DTSTART that the alert fires: 15 for an event at 09:00 alerts at
            // 08:45.
            reminder.put(CalendarContract.Reminders.MINUTES, previousMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Removes every event of the tag. */
    public static void deleteCalendarEventBatch(Context context, String description) {
        // A lower bound of 0 matches every event of the description that starts at or after the
        // epoch.
        deleteFrom(context, description, 0);
    }

    /** Removes the tag's events after today, keeping today's. */
    public static void deleteCalendarRetainToday(Context context, String description) {
        // Midnight at the start of tomorrow, local time: called at 15:30, the bound is 00:00 of
        // the next day, so events earlier today and before are kept.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        deleteFrom(context, description, tomorrow.getTimeInMillis());
    }

    private static void deleteFrom(Context context, String description, long from) {
        try {
            // Placeholders carry the description and the bound, so the description text needs no
            // quoting.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.DESCRIPTION + "=? AND " + CalendarContract.Events.DTSTART + ">=?",
                    new String[]{description, String.valueOf(from)});
        } catch (Exception e) {
            // no calendar provider or no permission
        }
    }

    /** The events of the day of time (yyyy-MM-dd), as a JSON array of {title, time}. */
    public static String getCalendaInfo(Context context, String time) {
        JSONArray array = new JSONArray();
        try {
            // Parsed in the default time zone, so start is local midnight of that day; text that
            // does not parse throws and leaves the array empty.
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
            long start = day.getTime();
            // A day is 86,400,000 ms, and the range is half-open, so an event exactly at the next
            // midnight belongs to the next day.
            long end = start + 24 * 3600 * 1000L;
            ContentResolver resolver = context.getContentResolver();
            try (Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART},
                    CalendarContract.Events.DTSTART + ">=? AND " + CalendarContract.Events.DTSTART + "<?",
                    new String[]{String.valueOf(start), String.valueOf(end)}, null)) {
                // A null cursor (provider unavailable) skips the loop and returns "[]".
                while (cursor != null && cursor.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("title", cursor.getString(0));
                    item.put("time", cursor.getLong(1));
                    array.put(item);
                }
            }
        } catch (Exception e) {
            // unparsable day, no provider or no permission: no events
        }
        return array.toString();
    }

    /** The time of timestamp moved by distanceDay days, as "yyyy-MM-dd HH:mm:ss". */
    public static String getOldDate(int distanceDay, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Calendar.add carries across months and years, so adding 1 to the last day of a month
        // gives the first of the next; a negative distanceDay moves back.
        calendar.add(Calendar.DAY_OF_MONTH, distanceDay);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }
}
