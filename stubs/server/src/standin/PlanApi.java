// Backend stand-in: training data, plans, check-ins and SuRen sleep endpoints.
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
    /** Order status of an account whose health plan is open (the plan page of the home tab). */
    private static final int PLAN_ORDER = 11;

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
            Store.user(call);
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
        registerMore();
    }

    /** Training data and the rest of the plans (prescription, stage report, opinion), SuRen sleep. */
    private static void registerMore() {
        route("/v1/scheme/user/prescription", call -> {
            Store.Account user = Store.user(call);
            JsonObject scheme = scheme();
            JsonObject prescription = new JsonObject();
            JsonObject nutrition = new JsonObject();
            StringBuilder meals = new StringBuilder();
            for (JsonElement e : scheme.getAsJsonArray("nutrition")) {
                JsonObject n = e.getAsJsonObject();
                meals.append(n.get("itemName").getAsString()).append(' ').append(n.get("recommendedIntake").getAsString()).append("；");
            }
            nutrition.addProperty("generalPrinciples", meals.toString());
            nutrition.addProperty("dietNotes", "少油少盐，按时进餐");
            prescription.add("nutritionProposal", nutrition);
            JsonArray sports = new JsonArray();
            JsonObject sport = new JsonObject();
            sport.addProperty("sportType", scheme.getAsJsonObject("sport").get("courseName").getAsString());
            JsonArray items = new JsonArray();
            items.add(nameValue("强度", scheme.getAsJsonObject("sport").get("courseLevel").getAsString()));
            items.add(nameValue("已打卡", list(user, "plan.sport").size() + "次"));
            sport.add("items", items);
            sports.add(sport);
            prescription.add("sportPrinciple", sports);
            return prescription;
        });
        route("/v1/order/comment/section", call -> {
            Store.Account user = Store.user(call);
            JsonObject report = new JsonObject();
            report.addProperty("orderProductName", scheme().get("schemeName").getAsString());
            report.addProperty("hasFeedback", user.data.containsKey("plan.feedback") ? 1 : 0);
            JsonArray down = new JsonArray();
            JsonArray up = new JsonArray();
            List<Double> weights = new ArrayList<>();
            for (JsonObject r : list(user, "plan.clock")) {
                if (r.get("itemId").getAsLong() == 201) {
                    weights.add(Double.parseDouble(r.get("content").getAsString()));
                }
            }
            if (weights.size() > 1) {
                double delta = weights.get(weights.size() - 1) - weights.get(0);
                JsonObject index = new JsonObject();
                index.addProperty("icon", "");
                index.addProperty("name", "体重");
                index.addProperty("valueDelta", String.format("%.1f", Math.abs(delta)));
                index.addProperty("unit", "kg");
                (delta < 0 ? down : up).add(index);
            }
            report.add("fallIndexes", down);
            report.add("upIndexes", up);
            JsonArray comments = new JsonArray();
            for (String date : clockedDays(user).keySet()) {
                JsonObject day = dayComment(user, date);
                JsonObject comment = new JsonObject();
                comment.addProperty("content", date + " " + day.get("content").getAsString());
                comment.add("healthManagerName", day.get("healthManagerName"));
                comment.add("healthManagerHeadPic", day.get("healthManagerHeadPic"));
                comment.add("healthManagerPost", day.get("healthManagerPost"));
                comments.add(comment);
            }
            report.add("commentItems", comments);
            return report;
        });
        route("/v1/order/comment/section/feedback", call -> {
            Store.Account user = Store.user(call);
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", call.param("content", ""));
            feedback.addProperty("star_rating", Integer.parseInt(call.require("star_rating")));
            user.data.put("plan.feedback", feedback);
            return ok();
        });
        route("/v1/application/opinion", call -> {
            JsonObject opinion = stamp(new JsonObject());
            opinion.addProperty("content", call.require("content"));
            opinion.addProperty("img_path", call.param("img_path", ""));
            list(Store.user(call), "opinions").add(opinion);
            return ok();
        });

        // The plan's daily habits (mood, daily routine) of FragmentInsurance's punch-card tabs.
        route("/v1/plan/usualProgress", call -> {
            JsonObject progress = new JsonObject();
            progress.add("usualItem", usual(Store.user(call)));
            return progress;
        });
        route("/v1/order/orderStatus", call -> {
            JsonObject status = new JsonObject();
            status.addProperty("orderStatus", Store.user(call).data.containsKey("plan.open") ? PLAN_ORDER : 0);
            return status;
        });
        // The user's orders: the opened plan's, unread (read_status 1) until the user has read them all
        route("/v1/order/list", call -> {
            Store.Account user = Store.user(call);
            JsonArray orders = new JsonArray();
            String read = user.data.containsKey("plan.order.read") ? "0" : "1";
            if (user.data.containsKey("plan.open") && call.param("read_status", read).equals(read)) {
                JsonObject order = new JsonObject();
                order.add("id", scheme().get("orderId"));
                order.add("productName", scheme().get("schemeName"));
                order.add("servicePeriod", scheme().get("totalDay"));
                order.addProperty("orderStatus", PLAN_ORDER);
                orders.add(order);
            }
            return orders;
        });
        route("/v1/order/readAll", call -> {
            Store.user(call).data.put("plan.order.read", true);
            return HomeApi.status(1);
        });
        route("/v1/plan/userPlan", call -> {
            JsonObject plan = day(Store.user(call), 1);
            JsonObject userPlan = new JsonObject();
            userPlan.add("id", plan.get("schemeId"));
            userPlan.add("day", plan.get("currentDay"));
            userPlan.add("period", plan.get("totalDay"));
            return userPlan;
        });
        route("/v1/plan/healthyHabitsProgress", call -> {
            JsonArray progress = new JsonArray();
            for (Map.Entry<String, JsonElement> type : usual(Store.user(call)).entrySet()) {
                for (JsonElement e : type.getValue().getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject habit = new JsonObject();
                    habit.add("clockClass", item.get("clockClass"));
                    habit.add("clockType", item.get("clockType"));
                    habit.add("clockItem", item.get("clockItem"));
                    habit.addProperty("clockDesc", item.get("clockTimeBegin").getAsString() + "-" + item.get("clockTimeEnd").getAsString());
                    habit.addProperty("dayClocknum", 1);
                    habit.addProperty("clocknum", item.get("clockStatus").getAsInt());
                    JsonObject limit = new JsonObject();
                    limit.addProperty("orderNo", 1);
                    limit.add("clockStatus", item.get("clockStatus"));
                    limit.add("startTime", item.get("clockTimeBegin"));
                    limit.add("endTime", item.get("clockTimeEnd"));
                    JsonArray limits = new JsonArray();
                    limits.add(limit);
                    habit.add("itemTimeLimit", limits);
                    progress.add(habit);
                }
            }
            return progress;
        });
        route("/v1/plan/task/today", call -> {
            Store.user(call);
            JsonArray tasks = new JsonArray();
            for (JsonElement e : scheme().getAsJsonArray("knowledge")) {
                JsonObject k = e.getAsJsonObject();
                JsonObject task = new JsonObject();
                task.add("taskId", k.get("knowledgeId"));
                task.add("taskTitle", k.get("knowledgeTitle"));
                task.add("imageUrl", k.get("imageUrl"));
                task.addProperty("hasCompleted", false);
                tasks.add(task);
            }
            return tasks;
        });
        route("/v1/plan/clockIn", call -> {
            JsonObject record = stamp(new JsonObject());
            record.addProperty("clockItem", call.require("clockItem"));
            record.addProperty("clockType", call.param("clockType", ""));
            record.addProperty("clockResult", call.param("clockResult", ""));
            list(Store.user(call), "plan.usual").add(record);
            return ok();
        });

        // The venue's heart-rate system (a stand-in) records the class of data/venue_training.json
        // for an account on the day the account first asks for its training data.
        route("/v1/trainData/trainData", call -> trainDay(Store.user(call), call.param("dateStr", LocalDate.now().toString())));
        // The task SDK's month schedule (days of OfflineCalendarBean) for the offline calendar: the
        // account's venue class, a venue task done on the day it was recorded.
        route("/cwitask/schedule/user/schedule/detail2", call -> {
            JsonObject session = session(Store.user(call), null);
            LocalDate date = LocalDate.parse(session.get("date").getAsString());
            JsonArray days = new JsonArray();
            if (date.getYear() == Integer.parseInt(call.require("yearNum")) && date.getMonthValue() == Integer.parseInt(call.require("monthNum"))) {
                JsonObject task = new JsonObject();
                task.add("taskId", session.get("id"));
                task.addProperty("taskType", 2);
                task.addProperty("finishStatus2", 2);
                task.add("taskTitle", session.get("course_name"));
                JsonArray tasks = new JsonArray();
                tasks.add(task);
                JsonObject content = new JsonObject();
                content.add("taskList", tasks);
                JsonObject day = new JsonObject();
                day.addProperty("yearNum", date.getYear());
                day.addProperty("monthNum", date.getMonthValue());
                day.addProperty("day", date.getDayOfMonth());
                day.add("dayContent", content);
                days.add(day);
            }
            return days;
        });
        route("/v1/hr/pro/list", call -> {
            JsonObject session = session(Store.user(call), call.param("report_date", LocalDate.now().toString()));
            JsonArray list = new JsonArray();
            if (session != null) {
                JsonObject hr = session.deepCopy();
                hr.remove("samples");
                JsonArray segments = new JsonArray();
                JsonObject segment = new JsonObject();
                segment.addProperty("startTime", session.get("date").getAsString() + " " + session.get("startTime").getAsString());
                segment.addProperty("data", session.get("samples").getAsString());
                segments.add(segment);
                hr.add("hrData", segments);
                list.add(hr);
            }
            return list;
        });
        route("/v1/hr/pro/history", call -> {
            JsonObject session = session(Store.user(call), null);
            JsonArray data = new JsonArray();
            if (session != null && Integer.parseInt(call.param("page_no", "1")) <= 1) {
                JsonObject row = session.deepCopy();
                row.remove("samples");
                data.add(row);
            }
            JsonObject history = new JsonObject();
            history.add("data", data);
            history.addProperty("total", data.size());
            return history;
        });
        route("/v1/trainData/historyTrainList", call -> {
            JsonArray data = new JsonArray();
            JsonObject session = session(Store.user(call), null);
            if (session != null) {
                JsonObject sum = trainDay(Store.user(call), session.get("date").getAsString()).getAsJsonObject("trainSumData");
                JsonObject row = sum.deepCopy();
                JsonArray sites = new JsonArray();
                sites.add(venue().get("siteName").getAsString());
                row.add("siteNames", sites);
                data.add(row);
            }
            JsonObject list = new JsonObject();
            list.add("data", data);
            return list;
        });
        route("/v1/trainData/trainDataDetail", call -> {
            JsonObject session = session(Store.user(call), null);
            if (session == null || session.get("id").getAsLong() != Long.parseLong(call.require("id"))) {
                throw new StandInServer.Fail(400, "no such training");
            }
            JsonObject detail = venue().getAsJsonObject("instrument").deepCopy();
            detail.addProperty("siteName", venue().get("siteName").getAsString());
            detail.addProperty("trainingName", venue().get("course").getAsString());
            detail.addProperty("createTime", session.get("create_time").getAsLong());
            detail.addProperty("time", session.get("minutes").getAsString());
            detail.addProperty("energyExpenditure", session.get("energy").getAsString());
            detail.addProperty("distance", session.get("distance").getAsString());
            detail.add("datas", trainItem(session).get("datas"));
            return detail;
        });
        route("/v1/trainReport/comment", call -> {
            JsonObject session = session(Store.user(call), null);
            if (session == null || session.get("id").getAsLong() != Long.parseLong(call.require("id"))) {
                return fail();
            }
            session.addProperty("rating", Integer.parseInt(call.require("rating")));
            session.addProperty("comment", call.param("comment", ""));
            return ok();
        });
        route("/v1/trainReport/reportList", call -> {
            JsonObject session = session(Store.user(call), null);
            JsonArray data = new JsonArray();
            if (session != null && Integer.parseInt(call.param("page_no", "1")) <= 1) {
                JsonObject coach = venue().getAsJsonObject("coach");
                JsonObject row = new JsonObject();
                row.add("adminId", coach.get("adminId"));
                row.add("adminName", coach.get("name"));
                row.add("headPic", coach.get("headPic"));
                row.add("createTime", session.get("create_time"));
                row.add("reportDate", session.get("date"));
                data.add(row);
            }
            JsonObject list = new JsonObject();
            list.add("data", data);
            list.addProperty("total", data.size());
            return list;
        });
        route("/v1/staff/info", call -> {
            JsonObject coach = venue().getAsJsonObject("coach");
            if (coach.get("adminId").getAsLong() != Long.parseLong(call.require("admin_id"))) {
                throw new StandInServer.Fail(400, "no such staff");
            }
            JsonObject info = new JsonObject();
            info.add("admin_name", coach.get("name"));
            info.add("admin_specs", coach.get("specs"));
            info.add("head_pic", coach.get("headPic"));
            info.add("introduction", coach.get("introduction"));
            info.add("title", coach.get("title"));
            return info;
        });

        // SuRen sleep: a record is opened and closed by the app; the report is worked out from its
        // times (the bedside device itself is not rebuilt and reports no readings).
        route("/v2/sleep/pro/startorend", call -> {
            Store.Account user = Store.user(call);
            long at = Long.parseLong(call.require("date_time"));
            JsonObject state = new JsonObject();
            if ("1".equals(call.require("type"))) {
                JsonObject record = new JsonObject();
                record.addProperty("record_id", user.profileId * 1000 + list(user, "suren").size() + 1);
                record.addProperty("start_at", at);
                list(user, "suren").add(record);
                state.addProperty("record_id", record.get("record_id").getAsLong());
                state.addProperty("status", 1);
                return state;
            }
            for (JsonObject record : list(user, "suren")) {
                if (record.get("record_id").getAsLong() == Long.parseLong(call.require("record_id")) && !record.has("end_at")) {
                    record.addProperty("end_at", at);
                    state.addProperty("record_id", record.get("record_id").getAsLong());
                    state.addProperty("status", 1);
                    return state;
                }
            }
            state.addProperty("status", 0);
            return state;
        });
        route("/v2/sleep/record/unfinish", call -> {
            for (JsonObject record : list(Store.user(call), "suren")) {
                if (!record.has("end_at")) {
                    JsonObject open = record.deepCopy();
                    open.addProperty("record_type", 1);
                    return open;
                }
            }
            return new JsonObject();
        });
        route("/v2/sleep/pro/day", call -> {
            String day = call.require("day");
            String recordId = call.param("record_id");
            JsonArray reports = new JsonArray();
            for (JsonObject record : list(Store.user(call), "suren")) {
                if (record.has("end_at") && (recordId == null ? dateOf(record.get("end_at").getAsLong()).equals(day)
                        : record.get("record_id").getAsString().equals(recordId))) {
                    reports.add(sleepReport(Store.user(call), record));
                }
            }
            return reports;
        });
        route("/v2/sleep/have/dates", call -> {
            JsonArray dates = new JsonArray();
            for (JsonObject record : list(Store.user(call), "suren")) {
                if (record.has("end_at")) {
                    JsonObject date = new JsonObject();
                    date.addProperty("date", dateOf(record.get("end_at").getAsLong()));
                    date.addProperty("data_type", 2);
                    dates.add(date);
                }
            }
            return dates;
        });
    }

    /** The plan's daily habits by type, each with today's check-in of the account. */
    private static JsonObject usual(Store.Account user) {
        JsonObject usual = new JsonObject();
        for (Map.Entry<String, JsonElement> type : scheme().getAsJsonObject("usualItems").entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonElement e : type.getValue().getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("clockType", type.getKey());
                item.addProperty("clockClass", "日常健康打卡");
                JsonObject done = null;
                for (JsonObject r : list(user, "plan.usual")) {
                    if (r.get("clockItem").getAsString().equals(item.get("clockItem").getAsString())
                            && r.get("clockDate").getAsString().equals(LocalDate.now().toString())) {
                        done = r;
                    }
                }
                item.addProperty("clockStatus", done == null ? 0 : 1);
                item.addProperty("curData", done == null ? "" : done.get("clockResult").getAsString());
                items.add(item);
            }
            usual.add(type.getKey(), items);
        }
        return usual;
    }

    private static JsonObject venue() {
        return StandInServer.data("venue_training").getAsJsonObject();
    }

    /**
     * The account's class at the venue (on {@code date}, or any if null): per-second heart-rate
     * samples from the belt's minute values, energy from the heart rate (Keytel's formula).
     */
    private static JsonObject session(Store.Account user, String date) {
        JsonObject session = user.get("training", () -> {
            JsonObject v = venue();
            JsonObject s = new JsonObject();
            String day = LocalDate.now().toString();
            s.addProperty("id", user.profileId * 10 + 1);
            s.addProperty("date", day);
            s.addProperty("startTime", v.get("startTime").getAsString());
            s.addProperty("course_name", v.get("course").getAsString());
            s.addProperty("create_time", java.sql.Timestamp.valueOf(day + " " + v.get("startTime").getAsString()).getTime());
            s.addProperty("img_url", "");
            s.addProperty("report_url", "https://h5.priravex.cn/hr/report?id=" + s.get("id").getAsLong());
            StringBuilder samples = new StringBuilder();
            double energy = 0;
            JsonArray minutes = v.getAsJsonArray("minuteHeartRate");
            for (JsonElement m : minutes) {
                int hr = m.getAsInt();
                energy += (-55.0969 + 0.6309 * hr + 0.1988 * v.get("weightKg").getAsDouble() + 0.2017 * v.get("age").getAsDouble()) / 4.184;
                for (int i = 0; i < 60; i++) {
                    samples.append(samples.length() == 0 ? "" : ",").append(hr);
                }
            }
            s.addProperty("samples", samples.toString());
            s.addProperty("minutes", minutes.size());
            s.addProperty("energy", Math.round(energy));
            s.addProperty("distance", String.format("%.1f", minutes.size() * 0.4));
            return s;
        });
        return date == null || session.get("date").getAsString().equals(date) ? session : null;
    }

    private static JsonObject trainDay(Store.Account user, String date) {
        JsonObject day = new JsonObject();
        JsonObject session = session(user, date);
        day.addProperty("hrFlag", session == null ? 0 : 1);
        if (session == null) {
            return day;
        }
        JsonObject sum = new JsonObject();
        sum.add("createTime", session.get("create_time"));
        sum.addProperty("totalEnergy", session.get("energy").getAsString());
        sum.addProperty("totalTime", session.get("minutes").getAsString());
        day.add("trainSumData", sum);
        JsonArray items = new JsonArray();
        items.add(trainItem(session));
        day.add("trainDataList", items);
        JsonObject coach = venue().getAsJsonObject("coach");
        JsonObject report = new JsonObject();
        report.add("id", session.get("id"));
        report.add("adminId", coach.get("adminId"));
        report.add("createDate", session.get("date"));
        report.add("professionalName", coach.get("name"));
        report.add("professionalHeadImg", coach.get("headPic"));
        report.addProperty("professionalComment", session.get("course_name").getAsString() + session.get("minutes").getAsInt()
                + "分钟，消耗" + session.get("energy").getAsString() + "千卡，心率控制良好");
        report.addProperty("status", session.has("rating") ? 1 : 0);
        day.add("trainReport", report);
        return day;
    }

    private static JsonObject trainItem(JsonObject session) {
        JsonObject item = venue().getAsJsonObject("instrument").deepCopy();
        item.add("id", session.get("id"));
        item.addProperty("instrumentIcon", "");
        item.addProperty("self", 1);
        item.add("trainingName", session.get("course_name"));
        JsonArray datas = new JsonArray();
        datas.add(valueUnit(session.get("distance").getAsString(), "km"));
        datas.add(valueUnit(session.get("minutes").getAsString(), "min"));
        datas.add(valueUnit(session.get("energy").getAsString(), "千卡"));
        item.add("datas", datas);
        return item;
    }

    /** A SuRen report worked out from the record's times: 90-minute cycles of light, deep and REM sleep. */
    private static JsonObject sleepReport(Store.Account user, JsonObject record) {
        long start = record.get("start_at").getAsLong();
        long end = record.get("end_at").getAsLong();
        int duration = (int) ((end - start) / 60_000);
        int asleep = Math.min(20, duration / 10);
        int sleeping = duration - asleep;
        int deep = 0;
        int rem = 0;
        for (int done = 0, cycle = 0; done < sleeping; done += 90, cycle++) {
            int part = Math.min(90, sleeping - done);
            deep += part * Math.max(5, 25 - cycle * 5) / 100;
            rem += part * 20 / 100;
        }
        int light = sleeping - deep - rem;
        int score = (int) Math.max(0, Math.min(100, 100 - Math.abs(480 - sleeping) / 6));
        JsonObject report = record.deepCopy();
        report.addProperty("profile_id", user.profileId);
        report.addProperty("create_time", end);
        report.addProperty("date_time", dateOf(end));
        report.addProperty("duration", duration);
        report.addProperty("asleep_duration", asleep);
        report.addProperty("wake_duration", asleep);
        report.addProperty("light_duration", light);
        report.addProperty("deep_duration", deep);
        report.addProperty("rem_duration", rem);
        report.addProperty("sleep_score", score);
        report.addProperty("sleepstatus_status", score >= 80 ? 3 : score >= 60 ? 2 : 1);
        report.addProperty("sleep_status", score >= 80 ? 1 : score >= 60 ? 2 : 3);
        report.addProperty("report_url", "https://h5.priravex.cn/suren/report?id=" + record.get("record_id").getAsLong());
        JsonObject result = new JsonObject();
        result.addProperty("sleep_tips", "本次睡眠" + duration / 60 + "小时" + duration % 60 + "分钟，深睡" + deep + "分钟，"
                + (sleeping < 420 ? "睡眠时间偏短，建议早点休息" : "睡眠时间充足，请继续保持"));
        report.add("report_result", result);
        return report;
    }

    private static String dateOf(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
    }

    private static JsonObject nameValue(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject valueUnit(String value, String unit) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("unit", unit);
        return o;
    }

    private static JsonObject scheme() {
        return StandInServer.data("plan_scheme").getAsJsonObject();
    }

    /** The day the account's plan opened: the first day it asked for its plans. */
    private static LocalDate open(Store.Account user) {
        return LocalDate.parse(user.get("plan.open", () -> {
            user.profile.addProperty("orderStatus", PLAN_ORDER);
            return LocalDate.now().toString();
        }));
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
