// Backend stand-in: health-data hub and device endpoints of the app. Readings the app
// uploads are kept per user ("plus_<module>"); the hub, the histories, the day lists and the
// reports are computed from them. The devices are the user's bindings made through the device
// SDK's open platform (DeviceApi, "open_devices"), each with its data source.
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

final class PlusApi {
    private static final AtomicLong NEXT_RECORD = new AtomicLong(5001);
    /** Module (the app's MPDeviceType name) -> the device SDK's functional id (body fat is measured by the scales: 7; the SDK's 9 is SpO2). */
    private static final Map<String, Integer> FUNCTIONS = Map.of("sport", 1, "sleep", 2, "bp", 3, "bg", 4,
            "temperature", 5, "weight", 7, "heart", 8, "fat", 7);
    /** Module -> the field of a reading the hub shows. */
    private static final Map<String, String> VALUES = Map.of("weight", "weight", "fat", "fat_ratio",
            "temperature", "temperature", "heart", "heart_rate", "bg", "glucose_value", "sleep", "duration");

    private PlusApi() {
    }

    static void register() {
        upload("/v1/weight/upload", "weight");
        upload("/v1/fat/upload", "fat");
        upload("/v1/temperature/upload", "temperature");

        route("/v1/device/home", call -> {
            Store.Account user = Store.user(call);
            String module = call.require("type");
            long[] day = day(Long.parseLong(call.param("date", String.valueOf(System.currentTimeMillis()))));
            JsonObject latest = null;
            for (JsonObject r : readings(user, module)) {
                long time = r.get("measure_time").getAsLong();
                if (time >= day[0] && time < day[1] && (latest == null || time >= latest.get("measure_time").getAsLong())) {
                    latest = r;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("bind_count", boundDevices(user, FUNCTIONS.getOrDefault(module, 0)).size());
            if ("sport".equals(module)) {
                // the day's sessions (SportApi): kilocalories burned
                double kcal = SportApi.day(user, new SimpleDateFormat("yyyy-MM-dd").format(new Date(day[0]))).get("total_calories").getAsDouble();
                if (kcal > 0) {
                    data.addProperty("value", String.valueOf(kcal));
                }
            }
            if (latest != null) {
                data.addProperty("value", "bp".equals(module) ? latest.get("high_press").getAsString() + "/" + latest.get("low_press").getAsString()
                        : latest.get(VALUES.get(module)).getAsString());
                data.addProperty("level", latest.has("level") ? latest.get("level").getAsInt() : 0);
                data.addProperty("measure_time", latest.get("measure_time").getAsLong());
            }
            return data;
        });

        // History (chart and calendar): one point a day over the last period_num months.
        route("/v1/weight/history", call -> list(daily(call, "weight", "date_time", rs -> last(rs, "weight"))));
        route("/v1/fat/history", call -> list(daily(call, "fat", "measure_date", rs -> last(rs, "fat_ratio"))));
        route("/v1/temperature/history", call -> list(daily(call, "temperature", "date", rs -> max(rs, "temperature", "max_value"))));
        route("/v1/heartrate/history", call -> list(daily(call, "heart", "date_time", rs -> {
            JsonObject point = new JsonObject();
            point.addProperty("heart_rate", Math.round(rs.stream().mapToDouble(r -> r.get("heart_rate").getAsDouble()).average().orElse(0)));
            return point;
        })));

        // One day's readings (detail screens).
        route("/v1/weight/date", call -> dayOf(call, "weight", r -> {
            JsonObject o = item(r, "record_id", "measure_time", "level", "weight", "bmi", "data_source", "unscramble");
            o.addProperty("data_type", r.get("data_type").getAsInt());
            return o;
        }));
        route("/v1/fat/day", call -> list(dayOf(call, "fat", r -> item(r, "record_id", "measure_time", "measure_date", "level",
                "fat_ratio", "muscle", "bone_mass", "moisture", "metabolism", "sex", "data_source", "device_sn"))));
        route("/v1/heartrate/date", call -> dayOf(call, "heart", r -> item(r, "record_id", "measure_time", "heart_rate", "data_type")));
        route("/v1/temperature/day", call -> list(dayOf(call, "temperature", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("end_time", new SimpleDateFormat("HH:mm:ss").format(new Date(r.get("measure_time").getAsLong())));
            o.addProperty("max_value", r.get("temperature").getAsDouble());
            return o;
        })));

        // One reading's report.
        route("/v1/weight/singlereport", call -> report(call, "weight", "weight"));
        route("/v1/fat/singlereport", call -> report(call, "fat", "fat_ratio", "muscle", "bone_mass", "moisture", "metabolism"));

        // Device catalogue (data/devices.json) by module, with the user's own bindings marked.
        route("/v1/device/type/list", call -> StandInServer.data("mp_device_types"));
        route("/v1/device/list", call -> {
            int function = FUNCTIONS.getOrDefault(call.require("type_code"), 0);
            return page(call, catalogue(Store.user(call), d -> hasFunction(d, function)));
        });
        route("/v1/device/search", call -> {
            String keyword = call.param("keyword", "");
            return page(call, catalogue(Store.user(call), d -> d.get("device_name").getAsString().contains(keyword)));
        });
        route("/v3/device/hot", call -> {
            JsonObject hot = new JsonObject();
            JsonArray hots = catalogue(Store.user(call), d -> d.get("ishot").getAsInt() == 1);
            hot.addProperty("keyword", hots.size() > 0 ? hots.get(0).getAsJsonObject().get("device_name").getAsString() : "");
            hot.add("data", hots);
            return hot;
        });
        // My devices, grouped by what they measure; status 2 = the measure's data source, 1 = not.
        route("/v1/device/my/list", call -> {
            Store.Account user = Store.user(call);
            String only = call.param("functional_id");
            JsonArray groups = new JsonArray();
            for (JsonElement t : StandInServer.data("mp_device_types").getAsJsonArray()) {
                int function = FUNCTIONS.get(t.getAsJsonObject().get("type_code").getAsString());
                JsonArray devices = new JsonArray();
                // the phone (本机): the sport source, and the sleep source once it monitored a night (关灯; device_sn -1)
                if (function == 1 || function == 2 && user.<List<JsonObject>>get("sleep", ArrayList::new).stream()
                        .anyMatch(n -> "-1".equals(n.get("device_sn").getAsString()))) {
                    devices.add(SportApi.phoneRow(user, function));
                }
                for (JsonObject b : boundDevices(user, function)) {
                    JsonObject d = item(b, "device_sn", "device_name", "device_no", "logo", "connect_type", "link_type");
                    d.addProperty("id", bindingId(b));
                    d.addProperty("functional_id", function);
                    d.addProperty("status", dataSource(b, function) == 1 ? 2 : 1);
                    devices.add(d);
                }
                if (devices.size() > 0 && (only == null || only.equals(String.valueOf(function)))) {
                    JsonObject group = new JsonObject();
                    group.addProperty("functional_id", function);
                    group.addProperty("functional_name", t.getAsJsonObject().get("type_name").getAsString());
                    group.add("device_list", devices);
                    groups.add(group);
                }
            }
            return groups;
        });
        // The SuRen sleep device (scan-code bind; its sleep records: PlanApi), is_relation 1 once bound.
        route("/v2/sleep/device/pro", call -> catalogue(Store.user(call), d -> "SUREN_SLEEP".equals(d.get("device_sn").getAsString())).get(0));
        route("/v1/device/change/source", PlusApi::changeSource);
    }

    /** display 1 makes the device the measure's data source (the others of that measure stop being one), 2 stops it. */
    static JsonObject changeSource(StandInServer.Call call) {
        Store.Account user = Store.user(call);
        long id = Long.parseLong(call.require("usr_device_id"));
        int function = Integer.parseInt(call.require("bind_functional_type"));
        boolean on = "1".equals(call.require("display"));
        int found = 0;
        for (JsonObject b : boundDevices(user, function)) {
            boolean self = bindingId(b) == id;
            found |= self ? 1 : 0;
            for (JsonElement f : b.getAsJsonArray("function_info")) {
                if (f.getAsJsonObject().get("functional_id").getAsInt() == function && (self || on)) {
                    f.getAsJsonObject().addProperty("data_source", self && on ? 1 : 0);
                }
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("status", found);
        return status;
    }

    /** The catalogue's devices a filter keeps, each with is_relation/isbind/bindnum for the user. */
    private static JsonArray catalogue(Store.Account user, java.util.function.Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        List<JsonObject> mine = user.get("open_devices", CopyOnWriteArrayList::new);
        for (JsonElement e : StandInServer.data("devices").getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            if (filter.test(d)) {
                long bound = mine.stream().filter(b -> b.get("device_sn").getAsString().equals(d.get("device_sn").getAsString())).count();
                d.addProperty("bindnum", bound);
                d.addProperty("isbind", bound > 0 ? 1 : 0);
                d.addProperty("is_relation", bound > 0 ? 1 : 0);
                out.add(d);
            }
        }
        return out;
    }

    private static JsonObject page(StandInServer.Call call, JsonArray all) {
        int no = Math.max(1, Integer.parseInt(call.param("page_no", "1")));
        int size = Math.max(1, Integer.parseInt(call.param("page_size", "10")));
        JsonArray data = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            data.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("page_no", no);
        page.addProperty("page_size", size);
        page.addProperty("total", all.size());
        page.addProperty("total_page", (all.size() + size - 1) / size);
        page.add("data", data);
        return page;
    }

    private static boolean hasFunction(JsonObject device, int function) {
        for (JsonElement f : device.getAsJsonArray("function_info")) {
            if (f.getAsJsonObject().get("functional_id").getAsInt() == function) {
                return true;
            }
        }
        return false;
    }

    private static int dataSource(JsonObject binding, int function) {
        for (JsonElement f : binding.getAsJsonArray("function_info")) {
            JsonObject info = f.getAsJsonObject();
            if (info.get("functional_id").getAsInt() == function && info.has("data_source")) {
                return info.get("data_source").getAsInt();
            }
        }
        return 0;
    }

    /** The id (usr_device_id) of a binding, given when the app first lists it. */
    private static synchronized long bindingId(JsonObject binding) {
        if (!binding.has("id")) {
            binding.addProperty("id", NEXT_RECORD.getAndIncrement());
        }
        return binding.get("id").getAsLong();
    }

    /** The readings of a module the user uploaded, in upload order (blood pressure and glucose: HealthApi's; sleep: SleepApi's nights). */
    static List<JsonObject> readings(Store.Account user, String module) {
        if (module.equals("sleep")) {
            // the nights SleepApi keeps, as readings: ended at measure_time, lasting value seconds
            List<JsonObject> nights = new ArrayList<>();
            for (JsonObject n : user.<List<JsonObject>>get("sleep", ArrayList::new)) {
                JsonObject r = new JsonObject();
                r.addProperty("measure_time", n.get("end_at").getAsLong());
                r.addProperty("duration", n.get("duration").getAsLong());
                nights.add(r);
            }
            return nights;
        }
        if (module.equals("heart")) {
            // heart rates entered for the heart module, and the pulse of each blood pressure reading
            List<JsonObject> rates = new ArrayList<>(user.<List<JsonObject>>get("plus_heart", CopyOnWriteArrayList::new));
            for (JsonObject r : readings(user, "bp")) {
                if (r.has("heart_rate") && r.get("heart_rate").getAsInt() > 0) {
                    rates.add(r);
                }
            }
            return rates;
        }
        return user.get(module.equals("bp") || module.equals("bg") ? module : "plus_" + module, CopyOnWriteArrayList::new);
    }

    /** Keeps an uploaded reading with its record id, level and reading of it; answers StatusBean. */
    private static void upload(String path, String module) {
        route(path, call -> {
            Store.Account user = Store.user(call);
            JsonObject r = new JsonObject();
            call.params.forEach((k, v) -> {
                if (!k.equals("token") && !k.equals("profile_id")) {
                    r.addProperty(k, v);
                }
            });
            double value = Double.parseDouble(call.require(VALUES.get(module)));
            r.addProperty("record_id", NEXT_RECORD.getAndIncrement());
            r.addProperty("measure_time", Long.parseLong(call.param("measure_time", String.valueOf(System.currentTimeMillis()))));
            // data_type 1 device, 2 manual (device_sn -2), 3 voice (-3)
            String sn = call.param("device_sn", "-2");
            r.addProperty("data_type", "-2".equals(sn) ? 2 : "-3".equals(sn) ? 3 : 1);
            r.addProperty("data_source", "-2".equals(sn) ? "手动录入" : "-3".equals(sn) ? "语音录入" : deviceName(sn));
            r.addProperty("measure_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(r.get("measure_time").getAsLong())));
            rate(user, module, r, value);
            readings(user, module).add(r);
            JsonObject status = new JsonObject();
            status.addProperty("status", 1);
            status.addProperty("record_id", r.get("record_id").getAsLong());
            return status;
        });
    }

    /** Level and reading of a weight (BMI, when a height is known), body fat (by sex) or temperature. */
    private static void rate(Store.Account user, String module, JsonObject r, double value) {
        int level = 0;
        String text = "";
        if (module.equals("weight")) {
            String height = r.has("height") ? r.get("height").getAsString()
                    : user.profile.has("height") ? user.profile.get("height").getAsString() : "0";
            double h = Double.parseDouble(height) / 100;
            if (h > 0) {
                double bmi = Math.round(value / (h * h) * 10) / 10.0;
                r.addProperty("bmi", bmi);
                level = bmi < 18.5 ? 1 : bmi < 24 ? 2 : bmi < 28 ? 3 : 4;
                text = "您的BMI为" + bmi + "，" + new String[]{"", "体重偏瘦", "体重标准", "体重偏胖", "属于肥胖"}[level];
            } else {
                r.addProperty("bmi", 0);
                text = "填写身高后可计算BMI";
            }
        } else if (module.equals("fat")) {
            // the sex picked on the entry screen, else the profile's (the app sends none when it knows it)
            String sex = r.has("sex") ? r.get("sex").getAsString() : user.profile.has("sex") ? user.profile.get("sex").getAsString() : "";
            double shift = "2".equals(sex) ? 10 : 0;
            level = value < 10 + shift ? 1 : value < 20 + shift ? 2 : value < 25 + shift ? 3 : value < 30 + shift ? 4 : 5;
            text = "体脂率" + value + "%，" + new String[]{"", "偏低", "标准", "偏高", "高", "极高"}[level];
        } else if (module.equals("temperature")) {
            level = value < 37.3 ? 1 : value < 38.1 ? 2 : 3;
        }
        r.addProperty("level", level);
        r.addProperty("unscramble", text);
    }

    private static JsonObject report(StandInServer.Call call, String module, String... fields) {
        Store.Account user = Store.user(call);
        long id = Long.parseLong(call.require("record_id"));
        for (JsonObject r : readings(user, module)) {
            if (r.get("record_id").getAsLong() == id) {
                JsonObject o = item(r, "measure_time", "level", "unscramble", "data_source");
                for (String f : fields) {
                    o.addProperty(f, r.has(f) ? r.get(f).getAsDouble() : 0);
                }
                // services (icon==route, "&"-joined: data/mp_report_services.json) offered for a reading above normal
                JsonElement service = StandInServer.data("mp_report_services").getAsJsonObject().get(module);
                o.addProperty("service", r.get("level").getAsInt() > 2 && service != null ? service.getAsString() : "");
                return o;
            }
        }
        throw new StandInServer.Fail(400, "记录不存在");
    }

    /** The readings of the day of the "date" parameter (now if absent), in time order. */
    private static JsonArray dayOf(StandInServer.Call call, String module, Function<JsonObject, JsonObject> item) {
        long[] day = day(Long.parseLong(call.param("date", String.valueOf(System.currentTimeMillis()))));
        List<JsonObject> rs = new ArrayList<>();
        for (JsonObject r : readings(Store.user(call), module)) {
            long time = r.get("measure_time").getAsLong();
            if (time >= day[0] && time < day[1]) {
                rs.add(r);
            }
        }
        rs.sort((a, b) -> Long.compare(a.get("measure_time").getAsLong(), b.get("measure_time").getAsLong()));
        JsonArray out = new JsonArray();
        rs.forEach(r -> out.add(item.apply(r)));
        return out;
    }

    /** One point a day ("yyyy-MM-dd" under dateField) from the readings of the last period_num months. */
    private static JsonArray daily(StandInServer.Call call, String module, String dateField, Function<List<JsonObject>, JsonObject> point) {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -Integer.parseInt(call.param("period_num", "6")));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        TreeMap<String, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject r : readings(Store.user(call), module)) {
            long time = r.get("measure_time").getAsLong();
            if (time >= from.getTimeInMillis()) {
                days.computeIfAbsent(format.format(new Date(time)), d -> new ArrayList<>()).add(r);
            }
        }
        JsonArray out = new JsonArray();
        days.forEach((date, rs) -> {
            rs.sort((a, b) -> Long.compare(a.get("measure_time").getAsLong(), b.get("measure_time").getAsLong()));
            JsonObject o = point.apply(rs);
            o.addProperty(dateField, date);
            out.add(o);
        });
        return out;
    }

    private static JsonObject last(List<JsonObject> rs, String field) {
        JsonObject o = new JsonObject();
        o.addProperty(field, rs.get(rs.size() - 1).get(field).getAsDouble());
        return o;
    }

    private static JsonObject max(List<JsonObject> rs, String field, String as) {
        JsonObject o = new JsonObject();
        o.addProperty(as, rs.stream().mapToDouble(r -> r.get(field).getAsDouble()).max().orElse(0));
        return o;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    private static JsonObject item(JsonObject r, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (r.has(f)) {
                o.add(f, r.get(f));
            }
        }
        return o;
    }

    /** Start and end (ms) of the local day holding {@code time}. */
    private static long[] day(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new long[]{start, c.getTimeInMillis()};
    }

    /** The user's bindings (made through the device SDK) that measure a functional id. */
    static List<JsonObject> boundDevices(Store.Account user, int function) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : user.<List<JsonObject>>get("open_devices", CopyOnWriteArrayList::new)) {
            if (hasFunction(b, function)) {
                out.add(b);
            }
        }
        return out;
    }

    private static String deviceName(String sn) {
        for (JsonElement d : StandInServer.data("devices").getAsJsonArray()) {
            if (sn.equals(d.getAsJsonObject().get("device_sn").getAsString())) {
                return d.getAsJsonObject().get("device_name").getAsString();
            }
        }
        return sn;
    }
}
