// Backend stand-in: sleep and diet endpoints.
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class SleepApi {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final String[] SUGGEST = {
            "睡眠时长合适，继续保持规律作息。",
            "睡眠略少，今晚尝试提前半小时上床。",
            "睡眠不足，长期缺觉会影响健康，请保证7小时以上睡眠。",
            "睡得过久，白天容易乏力，建议固定起床时间。"};

    private SleepApi() {
    }

    static void register() {
        DietApi.register();
        route("/v1/sleep/music/list", call -> StandInServer.data("sleep_music"));
        route("/v1/sleep/pending", call -> status(0));
        route("/v1/sleep/pending/handle", call -> status(1));
        route("/v1/sleep/overlap", call -> {
            String start = call.param("start_at");
            String end = call.param("end_at");
            if (start == null || end == null) {
                return status(0);
            }
            return status(overlapping(nights(call), millis(start), millis(end)).isEmpty() ? 0 : 1);
        });
        route("/v1/sleep/bedtimestatus", call -> {
            JsonObject state = new JsonObject();
            JsonObject last = latest(nights(call));
            state.addProperty("bedtime_status", last == null ? "" : last.get("bedtime_status").getAsString());
            return state;
        });
        route("/v1/sleep/upload", call -> {
            save(nights(call), call.params);
            return status(1);
        });
        route("/v1/sleep/batch/upload", call -> {
            List<JsonObject> nights = nights(call);
            for (JsonElement e : JsonParser.parseString(call.param("data", "[]")).getAsJsonArray()) {
                java.util.Map<String, String> night = new java.util.HashMap<>();
                e.getAsJsonObject().entrySet().forEach(f -> night.put(f.getKey(), f.getValue().getAsString()));
                save(nights, night);
            }
            return status(1);
        });
        route("/v1/sleep/latest", call -> {
            JsonObject last = latest(nights(call));
            if (last != null) {
                return last;
            }
            JsonObject none = new JsonObject();
            none.addProperty("quality", "-1");
            none.addProperty("tips", "还没有睡眠记录，录入一晚睡眠试试");
            return none;
        });
        route("/v1/sleep/detail", call -> find(nights(call), call.require("id")));
        route("/v1/sleep/dream", call -> {
            find(nights(call), call.require("id")).addProperty("dream_status", call.param("dream_status", ""));
            return status(1);
        });
        route("/v1/sleep/detail/list", call -> {
            String day = call.require("day");
            JsonArray list = new JsonArray();
            nights(call).stream().filter(n -> day.equals(n.get("date_time").getAsString())).forEach(list::add);
            JsonObject answer = new JsonObject();
            answer.add("list", list.size() == 0 ? null : list);
            return answer;
        });
        route("/v1/sleep/history/list", call -> {
            List<JsonObject> nights = new ArrayList<>(nights(call));
            nights.sort(Comparator.comparing((JsonObject n) -> n.get("date_time").getAsString()).reversed());
            int size = Integer.parseInt(call.param("page_size", "20"));
            JsonArray list = new JsonArray();
            nights.stream().skip((Integer.parseInt(call.param("page_no", "1")) - 1L) * size).limit(size).forEach(list::add);
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        route("/v1/sleep/have/dates", call -> {
            String start = call.require("start_date");
            String end = call.require("end_date");
            JsonArray list = new JsonArray();
            nights(call).stream().map(n -> n.get("date_time").getAsString())
                    .filter(d -> d.compareTo(start) >= 0 && d.compareTo(end) <= 0).distinct().sorted().forEach(list::add);
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        route("/v1/sleep/remind/set", call -> {
            JsonObject remind = Store.user(call).get("sleepRemind", JsonObject::new);
            remind.addProperty("switch_status", Integer.parseInt(call.param("switch_status", "-1")));
            remind.addProperty("alarm_time", call.param("alarm_time", "22:30"));
            return status(1);
        });
        route("/v1/sleep/remind/info", call -> {
            JsonObject remind = Store.user(call).get("sleepRemind", JsonObject::new);
            return remind.size() == 0 ? null : remind;
        });
    }

    private static List<JsonObject> nights(StandInServer.Call call) {
        return Store.user(call).get("sleep", ArrayList::new);
    }

    /** Keeps one night; a night it overlaps (the app asked the user to confirm) is replaced. */
    private static synchronized void save(List<JsonObject> nights, java.util.Map<String, String> p) {
        long start = millis(p.get("start_at"));
        long end = millis(p.get("end_at"));
        nights.removeAll(overlapping(nights, start, end));
        JsonObject night = new JsonObject();
        night.addProperty("id", NEXT_ID.getAndIncrement());
        for (String key : new String[]{"date_time", "data_source", "device_sn", "device_no", "bedtime_status",
                "somniloquy_monitor"}) {
            night.addProperty(key, p.getOrDefault(key, ""));
        }
        long duration = seconds(p.get("duration"), (end - start) / 1000);
        night.addProperty("start_at", start);
        night.addProperty("end_at", end);
        night.addProperty("duration", duration);
        for (String key : new String[]{"effect_duration", "fall_sleep", "light_sleep", "wake_dream", "turn_over_times"}) {
            if (p.get(key) != null && !p.get(key).isEmpty()) {
                night.addProperty(key, seconds(p.get(key), 0));
            }
        }
        night.addProperty("dream_status", "");
        int quality = quality(duration);
        night.addProperty("quality", String.valueOf(quality));
        night.addProperty("suggest", SUGGEST[quality - 1]);
        night.addProperty("tips", SUGGEST[quality - 1]);
        nights.add(night);
    }

    /** 1 good (7–9 h), 2 fair (6–7 h), 3 poor (under 6 h), 4 overslept (over 9 h): the app's quality labels. */
    static int quality(long seconds) {
        double hours = seconds / 3600.0;
        return hours > 9 ? 4 : hours >= 7 ? 1 : hours >= 6 ? 2 : 3;
    }

    private static List<JsonObject> overlapping(List<JsonObject> nights, long start, long end) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : nights) {
            if (n.get("start_at").getAsLong() < Math.max(start, end) && n.get("end_at").getAsLong() > Math.min(start, end)) {
                found.add(n);
            }
        }
        return found;
    }

    private static JsonObject latest(List<JsonObject> nights) {
        return nights.stream().max(Comparator.comparingLong(n -> n.get("end_at").getAsLong())).orElse(null);
    }

    private static JsonObject find(List<JsonObject> nights, String id) {
        return nights.stream().filter(n -> n.get("id").getAsString().equals(id)).findFirst()
                .orElseThrow(() -> new StandInServer.Fail(404, "没有这条睡眠记录"));
    }

    /** "yyyy-MM-dd HH:mm:ss" (as the app sends it) or epoch milliseconds. */
    private static long millis(String time) {
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        try {
            return new SimpleDateFormat(time.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            throw new StandInServer.Fail(400, "bad time " + time);
        }
    }

    private static long seconds(String value, long fallback) {
        return value == null || !value.matches("-?\\d+") ? fallback : Long.parseLong(value);
    }

    static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }
}
