// Backend stand-in: training data, plans, check-ins and SuRen sleep endpoints (jobs C6–C7).
// The health plan is the scheme of data/plan_scheme.json, opened for an account on the day it
// first asks for its plans; each day's scheme is built from what the account clocked in.
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

final class PlanApi {
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    private PlanApi() {
    }

    static void register() {
        route("/v1/scheme/list", call -> {
            JsonObject scheme = scheme();
            LocalDate open = open(Store.user(call));
            JsonObject plan = new JsonObject();
            plan.addProperty("id", scheme.get("id").getAsInt());
            plan.addProperty("schemeName", scheme.get("schemeName").getAsString());
            plan.addProperty("beginDate", open.toString());
            plan.addProperty("endDate", open.plusDays(scheme.get("totalDay").getAsInt() - 1).toString());
            plan.addProperty("status", LocalDate.now().isAfter(open.plusDays(scheme.get("totalDay").getAsInt() - 1)) ? "已结束" : "进行中");
            JsonArray list = new JsonArray();
            if (Integer.parseInt(call.param("page_no", "0")) == 0) {
                list.add(plan);
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageCount", 1);
            page.add("list", list);
            return page;
        });
        route("/v1/scheme/listOneDay", call -> day(Store.user(call), Integer.parseInt(call.require("day"))));
        route("/v1/order/current", call -> {
            JsonObject current = new JsonObject();
            JsonObject scheme = new JsonObject();
            scheme.addProperty("schemeName", scheme().get("schemeName").getAsString());
            current.add("scheme", scheme);
            current.addProperty("imChatType", 1);
            current.addProperty("imAccount", "hm_" + scheme().getAsJsonObject("healthManager").get("id").getAsInt());
            return current;
        });
        route("/v1/order/comment/day", call -> dayComment(Store.user(call), call.require("date")));
        route("/v1/order/comment/section/exists", call -> {
            JsonObject exists = new JsonObject();
            exists.addProperty("exists", clockedDays(Store.user(call)).isEmpty() ? 0 : 1);
            return exists;
        });

        route("/v1/scheme/nutrition/clockin", call -> {
            Store.Account user = Store.user(call);
            long itemId = Long.parseLong(call.require("nutritionSchemeItemId"));
            JsonObject item = find(scheme().getAsJsonArray("nutrition"), o -> o.get("id").getAsLong() == itemId);
            if (item == null) {
                throw new StandInServer.Fail(400, "no such nutrition item");
            }
            JsonObject record = stamp(new JsonObject());
            record.addProperty("nutritionSchemeItemId", itemId);
            record.addProperty("itemName", item.get("itemName").getAsString());
            record.addProperty("content", call.param("content", ""));
            record.add("images", array(call.param("imagesStr")));
            record.add("taste", array(call.param("tasteStr")));
            record.addProperty("recordMethod", 1);
            list(user, "plan.nutrition").add(record);
            return ok();
        });
        route("/v1/scheme/nutrition/list", call -> {
            Store.Account user = Store.user(call);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject r : list(user, "plan.nutrition")) {
                JsonObject record = r.deepCopy();
                record.addProperty("clockinRecordId", all.size() + 1);
                record.addProperty("clockTime", r.get("clockDate").getAsString() + " " + r.get("clockTime").getAsString());
                record.addProperty("profileId", user.profileId);
                record.addProperty("calorie", 0);
                record.add("recipesList", new JsonArray());
                all.add(0, record);
            }
            return page(all, Integer.parseInt(call.param("page_no", "1")) - 1, Integer.parseInt(call.param("page_size", "10")));
        });

        route("/v1/scheme/sport/data/upload", call -> {
            Store.Account user = Store.user(call);
            String name = call.require("name");
            int minutes = Integer.parseInt(call.require("sport_minute"));
            JsonElement perMinute = scheme().getAsJsonObject("sportKcalPerMinute").get(name);
            long begin = Long.parseLong(call.require("begin_time"));
            JsonObject record = new JsonObject();
            record.addProperty("name", name);
            record.addProperty("type", 1);
            record.addProperty("sportLengthMinute", minutes);
            record.addProperty("calorie", Math.round(minutes * (perMinute == null ? 4.0 : perMinute.getAsDouble()) * 10) / 10.0);
            record.addProperty("timeStamp", begin);
            record.addProperty("sportBeginTime", begin);
            record.addProperty("sportEndTime", begin + minutes * 60_000L);
            record.addProperty("date", LocalDate.now().toString());
            list(user, "plan.sport").add(record);
            return ok();
        });
        route("/v1/scheme/sport/data/oneDay", call -> {
            String date = call.require("sport_date");
            JsonArray day = new JsonArray();
            for (JsonObject r : list(Store.user(call), "plan.sport")) {
                if (r.get("date").getAsString().equals(date)) {
                    day.add(r);
                }
            }
            return day;
        });
        route("/v1/scheme/sport/data/list", call -> {
            Map<String, JsonArray> byDate = new TreeMap<>(java.util.Comparator.reverseOrder());
            for (JsonObject r : list(Store.user(call), "plan.sport")) {
                JsonObject row = r.deepCopy();
                row.addProperty("recordDate", r.get("date").getAsString());
                row.addProperty("calorie", r.get("calorie").getAsString());
                byDate.computeIfAbsent(r.get("date").getAsString(), d -> new JsonArray()).add(row);
            }
            List<JsonObject> days = new ArrayList<>();
            byDate.forEach((date, rows) -> {
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.add("sportList", rows);
                days.add(day);
            });
            return page(days, Integer.parseInt(call.param("page_no", "0")), Integer.parseInt(call.param("page_size", "10")));
        });
        route("/v1/scheme/steps/data", call -> {
            JsonObject step = new JsonObject();
            step.addProperty("dateTime", call.require("date_time"));
            step.addProperty("profileId", Store.user(call).profileId);
            JsonObject clock = findClock(Store.user(call), 204, call.require("date_time"));
            step.addProperty("steps", clock == null ? 0 : Integer.parseInt(clock.get("content").getAsString()));
            return step;
        });

        route("/v1/scheme/clockIn", call -> {
            Store.Account user = Store.user(call);
            long id = Long.parseLong(call.param("clockinSchemeItemId", "-1"));
            JsonObject item = find(scheme().getAsJsonArray("clockItems"), o -> o.get("id").getAsLong() == id);
            if (item == null) {
                throw new StandInServer.Fail(400, "no such clock-in item");
            }
            JsonObject before = findClock(user, id, LocalDate.now().toString());
            if (before != null) {
                list(user, "plan.clock").remove(before);
            }
            JsonObject record = stamp(new JsonObject());
            record.addProperty("itemId", id);
            record.addProperty("itemName", item.get("itemName").getAsString());
            record.addProperty("content", call.require("content"));
            list(user, "plan.clock").add(record);
            return ok();
        });
        route("/v1/scheme/clock/items", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : scheme().getAsJsonArray("clockItems")) {
                JsonObject item = new JsonObject();
                item.addProperty("clockClass", "日常健康打卡");
                item.addProperty("clockItem", e.getAsJsonObject().get("itemName").getAsString());
                item.addProperty("clockType", "健康习惯养成");
                items.add(item);
            }
            return items;
        });

        route("/v1/scheme/addMedicationClock", call -> {
            Store.Account user = Store.user(call);
            Map<String, JsonObject> medicines = user.get("plan.medicine", java.util.LinkedHashMap::new);
            String name = call.require("medicinalName");
            JsonObject medicine = medicines.get(name);
            if (medicine == null) {
                medicine = new JsonObject();
                medicine.addProperty("id", medicines.size() + 1);
                medicine.addProperty("medicineName", name);
            }
            medicine.addProperty("openReminder", Integer.parseInt(call.require("openStatus")));
            medicine.addProperty("intervalDays", Integer.parseInt(call.param("intervalDays", "0")));
            medicine.addProperty("startDate", call.param("startDate", LocalDate.now().toString()));
            medicine.add("reminderTime", JsonParser.parseString(call.require("dosingTime")));
            medicines.put(name, medicine);
            return ok();
        });
        route("/v1/scheme/delMedicationClock", call -> {
            Map<String, JsonObject> medicines = Store.user(call).get("plan.medicine", java.util.LinkedHashMap::new);
            return medicines.remove(call.require("medicineName")) == null ? fail() : ok();
        });
        route("/v1/scheme/medicatial/clock", call -> {
            Store.Account user = Store.user(call);
            long detailId = Long.parseLong(call.require("userSchemeDetailId"));
            JsonObject take = null;
            for (JsonObject t : takes(user, LocalDate.now())) {
                if (t.get("userSchemeDetailId").getAsLong() == detailId) {
                    take = t;
                }
            }
            if (take == null) {
                return fail();
            }
            JsonObject record = stamp(new JsonObject());
            record.addProperty("userSchemeDetailId", detailId);
            record.addProperty("medicineName", take.get("medicineName").getAsString());
            record.addProperty("reminderTime", take.get("reminderTime").getAsString());
            record.addProperty("takeStatus", Integer.parseInt(call.require("takeStatus")));
            list(user, "plan.takes").add(record);
            return ok();
        });
        route("/v1/scheme/medicatial/list", call -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : list(Store.user(call), "plan.takes")) {
                if (t.get("takeStatus").getAsInt() == 1) {
                    JsonObject row = new JsonObject();
                    row.addProperty("medicineName", t.get("medicineName").getAsString());
                    row.addProperty("takeTime", t.get("clockTime").getAsString());
                    row.addProperty("recordDate", t.get("clockDate").getAsString());
                    all.add(0, row);
                }
            }
            return page(all, Integer.parseInt(call.param("page_no", "0")), Integer.parseInt(call.param("page_size", "10")));
        });
    }

    private static JsonObject scheme() {
        return StandInServer.data("plan_scheme").getAsJsonObject();
    }

    /** The day the account's plan opened: the first day it asked for its plans. */
    private static LocalDate open(Store.Account user) {
        return LocalDate.parse(user.get("plan.open", () -> LocalDate.now().toString()));
    }

    /** One day of the plan (day 1 = the opening day) with what the account clocked in on it. */
    private static JsonObject day(Store.Account user, int day) {
        JsonObject scheme = scheme();
        LocalDate open = open(user);
        LocalDate date = open.plusDays(day - 1);
        String d = date.toString();
        int total = scheme.get("totalDay").getAsInt();
        JsonObject plan = new JsonObject();
        plan.addProperty("schemeName", scheme.get("schemeName").getAsString());
        plan.addProperty("schemeId", scheme.get("id").getAsLong());
        plan.addProperty("orderId", scheme.get("orderId").getAsLong());
        plan.addProperty("openDate", open.toString());
        plan.addProperty("endDate", open.plusDays(total - 1).toString());
        plan.addProperty("profileId", user.profileId);
        plan.addProperty("currentDay", (int) (LocalDate.now().toEpochDay() - open.toEpochDay()) + 1);
        plan.addProperty("totalDay", total);
        plan.addProperty("status", 1);

        JsonObject nutrition = module(day, d);
        JsonArray items = new JsonArray();
        for (JsonElement e : scheme.getAsJsonArray("nutrition")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", n.get("id").getAsLong());
            item.addProperty("itemName", n.get("itemName").getAsString());
            item.addProperty("recommendedTime", n.get("recommendedTime").getAsString());
            JsonObject content = new JsonObject();
            content.addProperty("recommendedIntake", n.get("recommendedIntake").getAsString());
            content.add("recipes", n.get("recipes"));
            item.add("nutritionTaskContent", content);
            JsonObject result = null;
            for (JsonObject r : list(user, "plan.nutrition")) {
                if (r.get("nutritionSchemeItemId").getAsLong() == n.get("id").getAsLong() && r.get("clockDate").getAsString().equals(d)) {
                    result = r;
                }
            }
            item.addProperty("taskStatus", result == null ? 0 : 1);
            item.add("nutritionTaskResult", result);
            items.add(item);
        }
        nutrition.add("nutritionItem", items);
        plan.add("nutrition", nutrition);

        JsonObject sport = module(day, d);
        for (Map.Entry<String, JsonElement> e : scheme.getAsJsonObject("sport").entrySet()) {
            sport.add(e.getKey(), e.getValue());
        }
        boolean sported = list(user, "plan.sport").stream().anyMatch(r -> r.get("date").getAsString().equals(d));
        sport.addProperty("taskStatus", sported ? 1 : 0);
        plan.add("sport", sport);

        JsonObject medicatial = module(day, d);
        medicatial.addProperty("moduleSchemeId", scheme.get("id").getAsLong());
        JsonArray reminders = new JsonArray();
        for (JsonObject m : user.<Map<String, JsonObject>>get("plan.medicine", java.util.LinkedHashMap::new).values()) {
            JsonObject reminder = m.deepCopy();
            reminder.addProperty("userSchemeId", scheme.get("id").getAsLong());
            reminders.add(reminder);
        }
        medicatial.add("reminderInfos", reminders);
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonObject take : takes(user, date)) {
            groups.computeIfAbsent(take.get("reminderTime").getAsString(), t -> new JsonArray()).add(take);
        }
        JsonArray takeInfoGroups = new JsonArray();
        groups.forEach((time, takes) -> {
            JsonObject group = new JsonObject();
            group.addProperty("reminderTime", time);
            group.add("takeInfos", takes);
            takeInfoGroups.add(group);
        });
        medicatial.add("takeInfoGroups", takeInfoGroups);
        plan.add("medicatial", medicatial);

        JsonObject clockin = module(day, d);
        clockin.addProperty("clockClass", "日常健康打卡");
        JsonArray clockItems = new JsonArray();
        for (JsonElement e : scheme.getAsJsonArray("clockItems")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject done = findClock(user, item.get("id").getAsLong(), d);
            item.addProperty("taskStatus", done == null ? 0 : 1);
            if (done != null) {
                JsonObject result = new JsonObject();
                result.addProperty("itemName", item.get("itemName").getAsString());
                result.addProperty("clockinSchemeItemId", item.get("id").getAsLong());
                result.addProperty("content", done.get("content").getAsString());
                item.add("clockingTaskResult", result);
            }
            clockItems.add(item);
        }
        clockin.add("item", clockItems);
        plan.add("clockin", clockin);

        JsonObject knowledge = module(day, d);
        knowledge.add("tasks", scheme.getAsJsonArray("knowledge"));
        plan.add("knowledge", knowledge);
        return plan;
    }

    private static JsonObject module(int day, String date) {
        JsonObject module = new JsonObject();
        module.addProperty("has", true);
        module.addProperty("day", day);
        module.addProperty("taskDate", date);
        return module;
    }

    /** The doses of a day: one for each reminder time of each medicine that is due that day. */
    private static List<JsonObject> takes(Store.Account user, LocalDate date) {
        List<JsonObject> takes = new ArrayList<>();
        for (JsonObject m : user.<Map<String, JsonObject>>get("plan.medicine", java.util.LinkedHashMap::new).values()) {
            LocalDate start = LocalDate.parse(m.get("startDate").getAsString());
            long every = m.get("intervalDays").getAsInt() + 1;
            if (date.isBefore(start) || (date.toEpochDay() - start.toEpochDay()) % every != 0) {
                continue;
            }
            for (JsonElement t : m.getAsJsonArray("reminderTime")) {
                long detailId = m.get("id").getAsLong() * 10 + t.getAsJsonObject().get("seqNo").getAsLong();
                JsonObject take = new JsonObject();
                take.addProperty("userSchemeId", scheme().get("id").getAsLong());
                take.addProperty("userSchemeDetailId", detailId);
                take.addProperty("medicineName", m.get("medicineName").getAsString());
                take.addProperty("reminderTime", t.getAsJsonObject().get("time").getAsString());
                take.addProperty("taskDate", date.toString());
                int status = 0;
                for (JsonObject r : list(user, "plan.takes")) {
                    if (r.get("userSchemeDetailId").getAsLong() == detailId && r.get("clockDate").getAsString().equals(date.toString())) {
                        status = r.get("takeStatus").getAsInt();
                    }
                }
                take.addProperty("takeStatus", status);
                take.addProperty("taskStatus", status == 0 ? 0 : 1);
                takes.add(take);
            }
        }
        return takes;
    }

    /** The health manager's comment on a day: written from the check-ins of that day, if any. */
    private static JsonObject dayComment(Store.Account user, String date) {
        JsonObject manager = scheme().getAsJsonObject("healthManager");
        JsonObject comment = new JsonObject();
        int done = clockedDays(user).getOrDefault(date, 0);
        if (done == 0) {
            return comment;
        }
        comment.addProperty("id", (int) LocalDate.parse(date).toEpochDay());
        comment.addProperty("healthManagerId", manager.get("id").getAsInt());
        comment.addProperty("healthManagerName", manager.get("name").getAsString());
        comment.addProperty("healthManagerPost", manager.get("post").getAsInt());
        comment.addProperty("healthManagerHeadPic", manager.get("headPic").getAsString());
        comment.addProperty("starRating", Math.min(10, done * 2));
        comment.addProperty("starRatingText", done >= 5 ? "非常棒" : "继续加油");
        comment.addProperty("content", "今日完成" + done + "项打卡");
        return comment;
    }

    /** Check-ins a day, by date. */
    private static Map<String, Integer> clockedDays(Store.Account user) {
        Map<String, Integer> days = new TreeMap<>();
        for (String name : new String[]{"plan.nutrition", "plan.clock", "plan.takes"}) {
            for (JsonObject r : list(user, name)) {
                days.merge(r.get("clockDate").getAsString(), 1, Integer::sum);
            }
        }
        for (JsonObject r : list(user, "plan.sport")) {
            days.merge(r.get("date").getAsString(), 1, Integer::sum);
        }
        return days;
    }

    private static JsonObject findClock(Store.Account user, long itemId, String date) {
        for (JsonObject r : list(user, "plan.clock")) {
            if (r.get("itemId").getAsLong() == itemId && r.get("clockDate").getAsString().equals(date)) {
                return r;
            }
        }
        return null;
    }

    static List<JsonObject> list(Store.Account user, String name) {
        return user.get(name, java.util.concurrent.CopyOnWriteArrayList::new);
    }

    private static JsonObject stamp(JsonObject record) {
        LocalDateTime now = LocalDateTime.now();
        record.addProperty("clockDate", now.toLocalDate().toString());
        record.addProperty("clockTime", now.format(HM));
        return record;
    }

    private static JsonObject find(JsonArray array, Predicate<JsonObject> test) {
        for (JsonElement e : array) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(String json) {
        return json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    /** One page of rows (page 0 first) with the paging fields the app's list beans read. */
    static JsonObject page(List<JsonObject> rows, int pageNo, int pageSize) {
        JsonArray list = new JsonArray();
        for (int i = pageNo * pageSize; i >= 0 && i < rows.size() && i < (pageNo + 1) * pageSize; i++) {
            list.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", rows.size());
        page.addProperty("pageCount", (rows.size() + pageSize - 1) / pageSize);
        page.addProperty("size", list.size());
        page.addProperty("start", pageNo * pageSize);
        page.addProperty("num", pageNo);
        page.add("list", list);
        return page;
    }

    static JsonObject ok() {
        JsonObject status = new JsonObject();
        status.addProperty("status", 1);
        return status;
    }

    private static JsonObject fail() {
        JsonObject status = new JsonObject();
        status.addProperty("status", 0);
        return status;
    }
}
