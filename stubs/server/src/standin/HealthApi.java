// Backend stand-in: blood glucose, blood pressure and stress endpoints. Readings,
// testing plans, medication reminders and records are kept per user; home, history, day lists and
// single reports are computed from them (levels from the bands the screens colour by). Drug
// catalogue: data/drugs.json; stress questionnaire, grades, breathing and music lists:
// data/pressure.json (see PressureApi).
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class HealthApi {
    static final AtomicLong IDS = new AtomicLong(1);
    private static final String[] PERIODS = {"", "空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨"};
    private static final String[] BP_LEVELS = {"", "低血压", "正常", "正常高值", "轻度高血压", "中度高血压", "重度高血压"};

    private HealthApi() {
    }

    static void register() {
        glucose();
        pressure();
        drugs();
        PressureApi.register();
    }

    private static List<JsonObject> list(StandInServer.Call call, String name) {
        return Store.user(call).get(name, ArrayList::new);
    }

    private static JsonObject status(long recordId) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("record_id", recordId);
        return o;
    }

    private static long measureTime(StandInServer.Call call) {
        long time = Long.parseLong(call.param("measure_time", String.valueOf(System.currentTimeMillis())));
        if (time > System.currentTimeMillis() + 60_000) {
            throw new StandInServer.Fail(40075, "录入时间不能大于当前时间");
        }
        return time;
    }

    /** data_type of the lists: 1 device, 2 manual (device_sn -2), 3 voice (-3). */
    private static int dataType(String deviceSn) {
        return "-2".equals(deviceSn) ? 2 : "-3".equals(deviceSn) ? 3 : 1;
    }

    private static String source(int dataType) {
        return dataType == 2 ? "手动录入" : dataType == 3 ? "语音录入" : "设备测量";
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** is_bind (1 bound, 2 not) and bind_count: the user's meters of the measure (PlusApi's bindings). */
    private static void bind(JsonObject home, StandInServer.Call call, int function) {
        int count = PlusApi.boundDevices(Store.user(call), function).size();
        home.addProperty("is_bind", count > 0 ? 1 : 2);
        home.addProperty("bind_count", count);
    }

    private static JsonObject latest(List<JsonObject> readings) {
        return readings.stream().max(Comparator.comparingLong(r -> r.get("measure_time").getAsLong())).orElse(null);
    }

    private static JsonObject find(List<JsonObject> items, String key, String id) {
        return items.stream().filter(r -> r.get(key).getAsString().equals(id)).findFirst()
                .orElseThrow(() -> new StandInServer.Fail(40004, "记录不存在"));
    }

    /** Readings of one day (the app sends the day's start in ms), oldest first (the device screen's poll takes the last as the newest). */
    private static JsonArray ofDay(List<JsonObject> readings, StandInServer.Call call) {
        LocalDate date = day(Long.parseLong(call.require("date")));
        JsonArray out = new JsonArray();
        readings.stream().filter(r -> day(r.get("measure_time").getAsLong()).equals(date))
                .sorted(Comparator.comparingLong((JsonObject r) -> r.get("measure_time").getAsLong()))
                .forEach(out::add);
        return out;
    }

    /** Days with readings within the last period_num months (or weeks), oldest first. */
    private static Map<LocalDate, List<JsonObject>> byDay(List<JsonObject> readings, StandInServer.Call call) {
        int n = Integer.parseInt(call.param("period_num", "1"));
        LocalDate from = "WEEK".equals(call.param("period")) ? LocalDate.now().minusWeeks(n) : LocalDate.now().minusMonths(n);
        return readings.stream().filter(r -> day(r.get("measure_time").getAsLong()).isAfter(from))
                .collect(Collectors.groupingBy(r -> day(r.get("measure_time").getAsLong()), TreeMap::new, Collectors.toList()));
    }

    private static float average(List<JsonObject> readings, Predicate<JsonObject> which, String field) {
        return (float) readings.stream().filter(which).mapToDouble(r -> r.get(field).getAsDouble()).average().orElse(0);
    }

    /** Before a meal (fasting, before lunch/dinner, bedtime, early morning) = 1, after a meal = 2. */
    static int partType(int partOfDay) {
        return partOfDay == 2 || partOfDay == 4 || partOfDay == 6 ? 2 : 1;
    }

    /** The dial's bands: below 3.9 low (-1); up to 6.1 (before) / 7.8 (after) normal; up to 7.0 / 11.1 high; above very high. */
    static int glucoseLevel(float value, int partType) {
        if (value < 3.9f) {
            return -1;
        }
        if (value <= (partType == 1 ? 6.1f : 7.8f)) {
            return 0;
        }
        return value <= (partType == 1 ? 7.0f : 11.1f) ? 1 : 2;
    }

    private static void glucose() {
        route("/v1/bg/upload/data", call -> {
            List<JsonObject> readings = list(call, "bg");
            float value = Float.parseFloat(call.require("glucose_value"));
            int part = Integer.parseInt(call.require("part_of_day"));
            if (value <= 0 || value > 33.3f || part < 1 || part > 8) {
                throw new StandInServer.Fail(40074, "血糖值不正确");
            }
            JsonObject r = new JsonObject();
            r.addProperty("record_id", IDS.getAndIncrement());
            r.addProperty("glucose_value", value);
            r.addProperty("part_of_day", part);
            r.addProperty("part_type", partType(part));
            r.addProperty("level", glucoseLevel(value, partType(part)));
            r.addProperty("measure_time", measureTime(call));
            r.addProperty("data_type", dataType(call.param("device_sn")));
            r.addProperty("data_source", source(dataType(call.param("device_sn"))));
            readings.add(r);
            return status(r.get("record_id").getAsLong());
        });
        route("/v3/bg/home", call -> {
            JsonObject home = new JsonObject();
            JsonObject last = latest(list(call, "bg"));
            if (last != null) {
                for (String k : new String[]{"glucose_value", "level", "part_of_day", "measure_time", "record_id"}) {
                    home.add(k, last.get(k));
                }
                home.addProperty("is_read", 1);
            }
            bind(home, call, 4);
            return home;
        });
        route("/v1/bg/singlereport", call -> {
            JsonObject r = find(list(call, "bg"), "record_id", call.require("record_id")).deepCopy();
            String[] words = {"偏低，请及时补充能量，注意低血糖", "正常，请继续保持", "偏高，请注意控制饮食、适量运动", "过高，请尽快咨询医生"};
            r.addProperty("unscramble", String.format("您的%s血糖为%.1fmmol/L，血糖%s。", PERIODS[r.get("part_of_day").getAsInt()],
                    r.get("glucose_value").getAsFloat(), words[r.get("level").getAsInt() + 1]));
            r.addProperty("upload_type", r.get("data_type").getAsInt());
            return r;
        });
        route("/v1/bg/date", call -> ofDay(list(call, "bg"), call));
        // the user's meters of one measure (glucose and BP homes, device entry), from PlusApi's bindings
        route("/v1/device/my/open/list", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : PlusApi.boundDevices(Store.user(call), Integer.parseInt(call.require("functional_id")))) {
                JsonObject d = new JsonObject();
                for (String k : new String[]{"device_sn", "device_name", "device_no", "logo", "connect_type", "link_type"}) {
                    if (b.has(k)) {
                        d.add(k, b.get(k));
                    }
                }
                out.add(d);
            }
            return out;
        });
        // the data-source switch of the glucose and BP device screens, kept on the bindings as PlusApi's is
        route("/v5/device/change/source", PlusApi::changeSource);
        route("/v1/bg/history", call -> {
            JsonArray out = new JsonArray();
            byDay(list(call, "bg"), call).forEach((day, rs) -> {
                JsonObject o = new JsonObject();
                o.addProperty("date_time", day.toString());
                o.addProperty("before_avg", average(rs, r -> r.get("part_type").getAsInt() == 1, "glucose_value"));
                o.addProperty("after_avg", average(rs, r -> r.get("part_type").getAsInt() == 2, "glucose_value"));
                out.add(o);
            });
            return out;
        });
    }

    /** Chinese guideline grades: 1 low, 2 normal, 3 high-normal, 4–6 hypertension grade 1–3. */
    static int pressureLevel(int high, int low) {
        if (high < 90 || low < 60) {
            return 1;
        }
        if (high >= 180 || low >= 110) {
            return 6;
        }
        if (high >= 160 || low >= 100) {
            return 5;
        }
        if (high >= 140 || low >= 90) {
            return 4;
        }
        return high >= 120 || low >= 80 ? 3 : 2;
    }

    private static void pressure() {
        route("/v1/bp/upload/data", call -> {
            if ("heart".equals(call.param("module"))) {
                // the hub's heart-rate entry: a heart rate alone, kept with the hub's heart readings
                JsonObject r = new JsonObject();
                r.addProperty("record_id", IDS.getAndIncrement());
                r.addProperty("heart_rate", Integer.parseInt(call.require("heart_rate")));
                r.addProperty("measure_time", measureTime(call));
                r.addProperty("level", 0);
                r.addProperty("data_type", dataType(call.param("device_sn")));
                r.addProperty("data_source", source(dataType(call.param("device_sn"))));
                list(call, "plus_heart").add(r);
                return status(r.get("record_id").getAsLong());
            }
            int high = Integer.parseInt(call.require("high_press"));
            int low = Integer.parseInt(call.require("low_press"));
            int rate = Integer.parseInt(call.param("heart_rate", "0"));
            if (high > 300 || low <= 0 || high <= low || rate != 0 && (rate < 50 || rate > 200)) {
                throw new StandInServer.Fail(40076, "请录入正确测量的血压值");
            }
            JsonObject r = new JsonObject();
            r.addProperty("record_id", IDS.getAndIncrement());
            r.addProperty("high_press", high);
            r.addProperty("low_press", low);
            r.addProperty("heart_rate", rate);
            r.addProperty("level", pressureLevel(high, low));
            r.addProperty("measure_time", measureTime(call));
            r.addProperty("data_type", dataType(call.param("device_sn")));
            r.addProperty("data_source", source(dataType(call.param("device_sn"))));
            list(call, "bp").add(r);
            return status(r.get("record_id").getAsLong());
        });
        route("/v3/bp/home", call -> {
            JsonObject home = new JsonObject();
            JsonObject last = latest(list(call, "bp"));
            if (last != null) {
                for (String k : new String[]{"high_press", "low_press", "heart_rate", "level", "measure_time", "record_id"}) {
                    home.add(k, last.get(k));
                }
                home.addProperty("is_read", 1);
            }
            bind(home, call, 3);
            return home;
        });
        route("/v1/bp/singlereport", call -> {
            JsonObject r = find(list(call, "bp"), "record_id", call.require("record_id")).deepCopy();
            r.addProperty("unscramble", String.format("您本次血压为%d/%dmmHg，属于%s。", r.get("high_press").getAsInt(),
                    r.get("low_press").getAsInt(), BP_LEVELS[r.get("level").getAsInt()]));
            return r;
        });
        route("/v1/bp/date", call -> ofDay(list(call, "bp"), call));
        route("/v1/bp/history", call -> {
            JsonArray out = new JsonArray();
            byDay(list(call, "bp"), call).forEach((day, rs) -> {
                JsonObject o = new JsonObject();
                o.addProperty("date_time", day.toString());
                o.addProperty("high_avg", Math.round(average(rs, r -> true, "high_press")));
                o.addProperty("low_avg", Math.round(average(rs, r -> true, "low_press")));
                out.add(o);
            });
            return out;
        });
    }

    /** The catalogue's drugs (of one module when given): id, drug_name, drug_spec, drug_unit. */
    private static List<JsonObject> catalogue(String module, String typeSn) {
        List<JsonObject> drugs = new ArrayList<>();
        JsonObject data = StandInServer.data("drugs").getAsJsonObject();
        for (JsonElement t : data.getAsJsonArray("types")) {
            if (module != null && !module.equals(t.getAsJsonObject().get("module").getAsString())) {
                continue;
            }
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("children")) {
                if (typeSn == null || typeSn.equals(c.getAsJsonObject().get("type_sn").getAsString())) {
                    c.getAsJsonObject().getAsJsonArray("drugs").forEach(d -> drugs.add(d.getAsJsonObject()));
                }
            }
        }
        if (module == null && typeSn == null) {
            for (JsonElement group : data.getAsJsonArray("needles")) {
                group.getAsJsonObject().getAsJsonArray("list").forEach(d -> drugs.add(d.getAsJsonObject()));
            }
        }
        return drugs;
    }

    private static JsonObject plan(StandInServer.Call call) {
        return Store.user(call).get("plan_" + call.param("module", "bg"), JsonObject::new);
    }

    private static void drugs() {
        route("/v1/drug/type", call -> {
            JsonArray out = new JsonArray();
            String sn = call.param("type_sn", null);
            for (JsonElement t : StandInServer.data("drugs").getAsJsonObject().getAsJsonArray("types")) {
                JsonObject type = t.getAsJsonObject();
                if (!type.get("module").getAsString().equals(call.param("module", "bg"))) {
                    continue;
                }
                for (JsonElement e : sn == null ? List.of((JsonElement) type) : type.getAsJsonArray("children")) {
                    if (sn == null || sn.equals(type.get("type_sn").getAsString())) {
                        JsonObject o = new JsonObject();
                        o.add("type_sn", e.getAsJsonObject().get("type_sn"));
                        o.add("type_name", e.getAsJsonObject().get("type_name"));
                        out.add(o);
                    }
                }
            }
            return out;
        });
        route("/v1/drug/list", call -> catalogue(null, call.require("type_sn")));
        route("/v1/drug/needle/list", call -> StandInServer.data("drugs").getAsJsonObject().get("needles"));
        route("/v1/drug/search", call -> {
            String keyword = call.require("keyword");
            JsonObject o = new JsonObject();
            o.add("data", StandInServer.GSON.toJsonTree(catalogue(call.param("module", "bg"), null).stream()
                    .filter(d -> d.get("drug_name").getAsString().contains(keyword)).collect(Collectors.toList())));
            return o;
        });

        // Testing plan: display 1 on, 2 off; sugar_status 3 = no plan yet.
        route("/v1/drug/upload/plan", call -> {
            JsonObject plan = plan(call);
            plan.addProperty("display", Integer.parseInt(call.require("display")));
            plan.add("plan", JsonParser.parseString(call.param("data", "[]")));
            return status(0);
        });
        route("/v1/drug/plan", call -> plan(call));
        route("/v1/drug/remind/type", call -> {
            JsonObject plan = plan(call);
            JsonObject o = new JsonObject();
            o.addProperty("sugar_status", plan.has("display") ? plan.get("display").getAsInt() : 3);
            o.addProperty("drug_status", list(call, "use_plan_" + call.param("module", "bg")).stream()
                    .anyMatch(p -> p.get("display").getAsInt() == 1) ? 1 : 2);
            return o;
        });

        // Medication reminders ("use plans").
        route("/v1/drug/upload/use/plan", call -> {
            JsonObject p = usePlan(call, new JsonObject());
            p.addProperty("id", IDS.getAndIncrement());
            p.addProperty("start_day", LocalDate.now().toString());
            list(call, "use_plan_" + call.param("module", "bg")).add(p);
            return status(p.get("id").getAsLong());
        });
        route("/v1/drug/edit/use/plan", call -> {
            usePlan(call, find(allUsePlans(call), "id", call.require("plan_id")));
            return status(0);
        });
        route("/v1/drug/use/plan", call -> list(call, "use_plan_" + call.param("module", "bg")));
        route("/v1/drug/use/plan/switch", call -> {
            find(allUsePlans(call), "id", call.require("plan_id")).addProperty("display", Integer.parseInt(call.require("display")));
            return status(0);
        });
        route("/v1/drug/delete/drug/plan", call -> {
            JsonObject p = find(allUsePlans(call), "id", call.require("plan_id"));
            list(call, "use_plan_bg").remove(p);
            list(call, "use_plan_bp").remove(p);
            return status(0);
        });

        // Medication records, by day (newest first); spec and unit from the catalogue.
        route("/v1/drug/upload/medication", call -> {
            JsonObject r = medication(call, new JsonObject());
            r.addProperty("id", IDS.getAndIncrement());
            list(call, "medication_" + call.param("module", "bg")).add(r);
            return status(r.get("id").getAsLong());
        });
        route("/v1/drug/edit/medication", call -> {
            medication(call, find(allMedication(call), "id", call.require("record_id")));
            return status(0);
        });
        route("/v1/drug/delete/medication", call -> {
            JsonObject r = find(allMedication(call), "id", call.require("record_id"));
            list(call, "medication_bg").remove(r);
            list(call, "medication_bp").remove(r);
            return status(0);
        });
        route("/v1/drug/medication/list", call -> {
            JsonArray out = new JsonArray();
            new TreeMap<>(list(call, "medication_" + call.param("module", "bg")).stream()
                    .collect(Collectors.groupingBy(r -> day(r.get("use_time").getAsLong()))))
                    .descendingMap().forEach((day, rs) -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("time", day.toString());
                        JsonArray items = new JsonArray();
                        rs.stream().sorted(Comparator.comparingLong((JsonObject r) -> r.get("use_time").getAsLong()).reversed())
                                .forEach(items::add);
                        o.add("list", items);
                        out.add(o);
                    });
            return out;
        });
    }

    private static List<JsonObject> allUsePlans(StandInServer.Call call) {
        List<JsonObject> all = new ArrayList<>(list(call, "use_plan_bg"));
        all.addAll(list(call, "use_plan_bp"));
        return all;
    }

    private static List<JsonObject> allMedication(StandInServer.Call call) {
        List<JsonObject> all = new ArrayList<>(list(call, "medication_bg"));
        all.addAll(list(call, "medication_bp"));
        return all;
    }

    private static JsonObject usePlan(StandInServer.Call call, JsonObject p) {
        for (String k : new String[]{"drug_type", "period", "start_date", "display"}) {
            p.addProperty(k, Integer.parseInt(call.param(k, "1")));
        }
        for (String k : new String[]{"drug_name", "drug_spec", "drug_unit"}) {
            p.addProperty(k, call.param(k, ""));
        }
        p.addProperty("drug_name", call.require("drug_name"));
        p.addProperty("drug_id", Long.parseLong(call.param("drug_id", "0")));
        p.add("plan", JsonParser.parseString(call.param("data", "[]")));
        return p;
    }

    private static JsonObject medication(StandInServer.Call call, JsonObject r) {
        r.addProperty("drug_name", call.require("drug_name"));
        r.addProperty("drug_dose", Double.parseDouble(call.require("drug_dose")));
        r.addProperty("type", Integer.parseInt(call.param("type", "1")));
        r.addProperty("use_time", Long.parseLong(call.param("use_time", String.valueOf(System.currentTimeMillis()))));
        long drugId = Long.parseLong(call.param("drug_id", "0"));
        r.addProperty("drug_id", drugId);
        catalogue(null, null).stream().filter(d -> d.get("id").getAsLong() == drugId).findFirst().ifPresent(d -> {
            r.add("drug_spec", d.get("drug_spec"));
            r.add("drug_unit", d.get("drug_unit"));
        });
        return r;
    }
}
