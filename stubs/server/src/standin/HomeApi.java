// Backend stand-in: home, registration, profile, settings and messages endpoints.
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.Set;

final class HomeApi {
    /** Profile fields the app sends to /v1/user/update and /v1/user/question, under the User bean's names. */
    private static final Set<String> PROFILE = Set.of("real_name", "user_name", "sex", "birth", "height", "weight",
            "id_card", "marital_status", "education_levels", "profession", "medical_insurance", "reduce_weight_type",
            "province_id", "city_id", "area_id");

    private static final Random RANDOM = new Random();
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private HomeApi() {
    }

    static void register() {
        route("/v1/user/info", call -> {
            Store.Account account = Store.user(call);
            JsonObject user = AccountApi.user(account);
            // a health plan opened for the account (PlanApi's "plan.open") is its order: the home shows the plan
            user.addProperty("orderStatus", account.data.containsKey("plan.open") ? 1 : 0);
            // a member holds cards (VenueApi's "cards"): 1 while one is valid, 2 once all have ended
            @SuppressWarnings("unchecked")
            List<JsonObject> cards = (List<JsonObject>) account.data.getOrDefault("cards", List.of());
            user.addProperty("member", cards.isEmpty() ? 0
                    : cards.stream().anyMatch(c -> c.get("endTime").getAsLong() > System.currentTimeMillis()) ? 1 : 2);
            return user;
        });
        route("/v1/home/plan/info", call -> {
            Store.Account account = Store.user(call);
            JsonObject overview = new JsonObject();
            Object open = account.data.get("plan.open");
            if (open != null) {
                JsonObject scheme = StandInServer.data("plan_scheme").getAsJsonObject();
                overview.addProperty("planType", 2);
                overview.add("planName", scheme.get("schemeName"));
                overview.add("cycle", scheme.get("totalDay"));
                overview.addProperty("indexDay", ChronoUnit.DAYS.between(LocalDate.parse(open.toString()), LocalDate.now()) + 1);
            }
            overview.addProperty("risk_assessment", 0);
            return overview;
        });
        route("/v1/home/recommend", call -> {
            Store.Account account = Store.user(call);
            JsonObject venues = StandInServer.data("venues").getAsJsonObject();
            JsonObject site = venues.getAsJsonArray("sites").get(0).getAsJsonObject();
            for (JsonElement e : venues.getAsJsonArray("sites")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(profile(account, "primary_site"))) {
                    site = e.getAsJsonObject();
                }
            }
            JsonObject recommend = new JsonObject();
            JsonObject siteBean = new JsonObject();
            siteBean.add("site_id", site.get("id"));
            siteBean.add("site_name", site.get("title"));
            siteBean.add("address", site.get("address"));
            siteBean.addProperty("site_grade", 5);
            siteBean.add("image_url", site.get("image_url"));
            recommend.add("site", siteBean);
            JsonObject coach = site.getAsJsonArray("coaches").get(0).getAsJsonObject();
            JsonObject coachBean = new JsonObject();
            coachBean.add("admin_name", coach.get("admin_name"));
            coachBean.add("head_pic", coach.get("head_pic"));
            coachBean.add("staff_title", coach.get("post_name"));
            coachBean.add("introduction", coach.get("introduction"));
            coachBean.addProperty("evaluation_grade", 5);
            recommend.add("coach", coachBean);
            JsonArray courses = new JsonArray();
            for (JsonElement e : venues.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("site_id").equals(site.get("id"))) {
                    JsonObject course = new JsonObject();
                    // today's session of the course, under VenueApi's session id (course id and day)
                    course.addProperty("id", c.get("id").getAsLong() * 100_000_000L + Long.parseLong(LocalDate.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE)));
                    for (String k : new String[]{"course_name", "course_img", "course_interests_name", "coach_name", "area_name", "card_charge_off_type"}) {
                        course.add(k, c.get(k));
                    }
                    course.add("site_name", site.get("title"));
                    course.addProperty("start_time", today(c.get("start").getAsString()));
                    course.addProperty("end_time", today(c.get("end").getAsString()));
                    course.addProperty("course_reserve_button_status", 1);
                    courses.add(course);
                }
            }
            recommend.add("todayCourseList", courses);
            return recommend;
        });
        route("/v1/user/exists/morehealth", call -> {
            Store.user(call);
            return status(0);
        });
        route("/v1/user/question", call -> {
            Store.Account account = Store.user(call);
            keepProfile(account, call);
            // the form's nickname (user_name) is the name the app reads back (real_name)
            account.profile.addProperty("real_name", call.require("user_name"));
            account.profile.addProperty("isNewUser", 0);
            return status(1);
        });
        // The nearest open venue (by its coordinates in data/venues.json) becomes the user's primary venue.
        route("/v1/site/primary/nearest", call -> {
            Store.Account account = Store.user(call);
            double lat = Double.parseDouble(call.require("latitude"));
            double lon = Double.parseDouble(call.require("longitude"));
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : StandInServer.data("venues").getAsJsonObject().getAsJsonArray("sites")) {
                JsonObject s = e.getAsJsonObject();
                double d = Math.hypot(s.get("latitude").getAsDouble() - lat, (s.get("longitude").getAsDouble() - lon) * Math.cos(Math.toRadians(lat)));
                if (s.get("site_status").getAsInt() == 1 && d < best) {
                    nearest = s;
                    best = d;
                }
            }
            account.profile.add("primary_site", nearest.get("id"));
            account.profile.add("bus_id", nearest.get("bus_id"));
            JsonObject site = new JsonObject();
            for (String k : new String[]{"id", "title", "address", "latitude", "longitude", "introduction"}) {
                site.add(k, nearest.get(k));
            }
            site.add("siteStatus", nearest.get("site_status"));
            site.add("imageUrl", nearest.get("image_url"));
            return site;
        });
        route("/v1/user/update", call -> {
            Store.Account account = Store.user(call);
            keepProfile(account, call);
            if (call.param("headpic") != null) {
                account.profile.addProperty("head_pic", call.param("headpic"));
            }
            return status(1);
        });
        route("/v1/user/headpic", call -> {
            Store.user(call).profile.addProperty("head_pic", call.require("headpic"));
            return status(1);
        });
        route("/v1/application/areaList", call -> StandInServer.data("areas"));
        route("/v1/user/logout", call -> {
            Store.signOut(Store.user(call));
            return status(1);
        });
        route("/v1/user/delSms", call -> {
            Store.Account account = Store.user(call);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            account.data.put("cancel_code", code);
            StandInServer.log("SMS code for " + account.phone + ": " + code);
            return status(1);
        });
        route("/v1/user/delUserCheck", call -> cancelReasons(Store.user(call)));
        route("/v1/user/del", call -> {
            Store.Account account = Store.user(call);
            if (!cancelReasons(account).isEmpty() || !call.require("code").equals(account.data.get("cancel_code"))) {
                return status(0);
            }
            account.data.remove("cancel_code");
            Store.cancel(account);
            return status(1);
        });
        route("/v1/common/customservice/tel", call -> {
            JsonObject tel = new JsonObject();
            tel.addProperty("custom_service_tel", "400-600-1234");
            return tel;
        });
        route("/v1/common/weather", call -> {
            JsonArray all = StandInServer.data("weather").getAsJsonArray();
            for (JsonElement w : all) {
                if (w.getAsJsonObject().get("city").getAsString().equals(call.param("city"))) {
                    return w;
                }
            }
            return new JsonObject();
        });

        route("/v1/reserve/list", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject booking : bookings(Store.user(call))) {
                list.add(0, reserve(booking, list.isEmpty()));
            }
            return list;
        });
        route("/v1/reserve/detail", call -> {
            List<JsonObject> bookings = bookings(Store.user(call));
            for (JsonObject booking : bookings) {
                if (booking.get("id").getAsString().equals(call.require("reserve_id"))) {
                    JsonObject detail = reserve(booking, booking == bookings.get(0));
                    JsonObject site = site(booking.get("site_id").getAsString());
                    detail.add("address", site.get("address"));
                    JsonObject staff = site.getAsJsonArray("coaches").get(0).getAsJsonObject();
                    detail.add("admin_name", staff.get("admin_name"));
                    detail.add("admin_mobile", staff.get("admin_mobile"));
                    detail.add("head_pic", staff.get("head_pic"));
                    detail.add("staff_title", staff.get("post_name"));
                    detail.add("wechat", staff.get("wechat"));
                    detail.add("specialities", staff.get("admin_specs"));
                    return detail;
                }
            }
            throw new StandInServer.Fail(404, "预约不存在");
        });
        route("/v1/health/archives/list", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject report : Store.user(call).<List<JsonObject>>get("machine_reports", ArrayList::new)) {
                JsonObject archive = new JsonObject();
                archive.addProperty("record_id", list.size() + 1);
                archive.addProperty("archive_type", 2);
                archive.addProperty("create_time", report.has("create_time") ? report.get("create_time").getAsLong() : System.currentTimeMillis());
                list.add(0, archive);
            }
            return list;
        });
        // Exam reports, as a venue's staff uploaded them for a phone (data/exam_reports.json)
        route("/v1/examination/report/list", call -> {
            String phone = Store.user(call).phone;
            JsonArray list = new JsonArray();
            for (JsonElement e : StandInServer.data("exam_reports").getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("mobile").getAsString().equals(phone)) {
                    JsonObject report = new JsonObject();
                    report.add("report_id", r.get("report_id"));
                    report.add("archive_time", r.get("archive_time"));
                    list.add(report);
                }
            }
            return list;
        });
        // The report page (H5Urls.MULTIPLE_REPORT): a report's page links its PDF through the app's route; without one, the list.
        route("/report/multiple.html", call -> {
            String body = "<button onclick='JavaScriptInterface.jump2reportList(\"{}\")'>综合体检报告</button>";
            for (JsonElement e : StandInServer.data("exam_reports").getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("report_id").getAsString().equals(call.param("record_id"))) {
                    String pdf = "https://" + call.host + "/static/report/" + r.get("file").getAsString();
                    body = "<a href=\"miaohealth://mjk://openPDF?pathUrl=" + Base64.getEncoder().withoutPadding().encodeToString(
                            pdf.getBytes(StandardCharsets.UTF_8)) + "&title=体检报告\">" + r.get("archive_time").getAsString() + " 体检报告</a>";
                }
            }
            return new StandInServer.Raw("text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });

        route("/v1/user/light", call -> {
            Store.Account account = Store.user(call);
            JsonObject community = community(account);
            JsonObject light = new JsonObject();
            light.addProperty("success", community != null);
            if (community != null) {
                account.profile.addProperty("lightStatus", 1);
                account.profile.add("communityAddress", community.get("communityAddress"));
                light.add("address", community.get("address"));
                light.addProperty("matchingAddress", community.getAsJsonObject("address").get("areaId").getAsString()
                        .equals(profile(account, "area_id")));
            }
            return light;
        });
        route("/v1/user/updateAddress", call -> {
            Store.Account account = Store.user(call);
            keepProfile(account, call);
            return status(1);
        });
        route("/v1/user/deviceList", call -> {
            JsonObject community = community(Store.user(call));
            if (community == null) {
                throw new StandInServer.Fail(0, "您还没有入驻健康社区");
            }
            JsonObject devices = new JsonObject();
            devices.add("communityAddress", community.get("communityAddress"));
            devices.add("deviceList", community.get("deviceList"));
            return devices;
        });

        route("/v1/message/my/list", call -> {
            int type = Integer.parseInt(call.param("type", "1"));
            JsonArray page = new JsonArray();
            for (JsonElement m : messages(Store.user(call))) {
                if (m.getAsJsonObject().get("type").getAsInt() == type) {
                    page.add(m);
                }
            }
            JsonObject list = new JsonObject();
            list.add("data", page);
            return list;
        });
        route("/v1/message/read", call -> {
            String id = call.require("id");
            for (JsonElement m : messages(Store.user(call))) {
                if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                    m.getAsJsonObject().addProperty("read", 0);
                }
            }
            return status(1);
        });
        route("/v1/message/allread", call -> {
            for (JsonElement m : messages(Store.user(call))) {
                m.getAsJsonObject().addProperty("read", 0);
            }
            return status(1);
        });
        route("/v1/application/home", call -> {
            JsonArray list = new JsonArray();
            int unread = 0;
            for (JsonElement m : messages(Store.user(call))) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("read").getAsInt() == 1) {
                    unread++;
                    JsonObject item = new JsonObject();
                    item.add("msg_type", message.get("type"));
                    item.add("title", message.get("title"));
                    list.add(item);
                }
            }
            JsonObject home = new JsonObject();
            home.add("list", list);
            home.addProperty("unread_num", unread);
            return home;
        });
    }

    /** Today's time HH:mm in milliseconds. */
    private static long today(String hhmm) {
        return LocalDate.now(ZONE).atTime(LocalTime.parse(hhmm)).atZone(ZONE).toInstant().toEpochMilli();
    }

    /** The visit bookings the account made at venues (VenueApi keeps them). */
    private static List<JsonObject> bookings(Store.Account account) {
        return account.get("visit_bookings", ArrayList::new);
    }

    /** A visit booking as an order message (reserve_type 1: a visit). */
    private static JsonObject reserve(JsonObject booking, boolean first) {
        JsonObject reserve = new JsonObject();
        reserve.add("reserve_id", booking.get("id"));
        reserve.addProperty("reserve_type", 1);
        reserve.add("reserve_time", booking.get("reserve_time"));
        reserve.add("reserve_status", booking.get("status"));
        reserve.addProperty("is_first_reserve", first ? 1 : 0);
        reserve.add("site_name", site(booking.get("site_id").getAsString()).get("title"));
        reserve.add("remark", booking.get("purpose"));
        return reserve;
    }

    private static JsonObject site(String id) {
        for (JsonElement e : StandInServer.data("venues").getAsJsonObject().getAsJsonArray("sites")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(404, "场馆不存在");
    }

    /** The reasons (CancelAccountFailActivity's 1-based list) that keep an account from being cancelled. */
    private static JsonArray cancelReasons(Store.Account account) {
        JsonArray reasons = new JsonArray();
        for (JsonObject booking : bookings(account)) {
            if (booking.get("status").getAsInt() == 1) {
                reasons.add(3);
                break;
            }
        }
        return reasons;
    }

    /** The health community of the user's city (data/communities.json), or null. */
    private static JsonObject community(Store.Account account) {
        for (JsonElement c : StandInServer.data("communities").getAsJsonArray()) {
            if (c.getAsJsonObject().getAsJsonObject("address").get("cityId").getAsString().equals(profile(account, "city_id"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static String profile(Store.Account account, String name) {
        return account.profile.has(name) ? account.profile.get(name).getAsString() : "";
    }

    static JsonObject status(int status) {
        JsonObject state = new JsonObject();
        state.addProperty("status", status);
        return state;
    }

    private static void keepProfile(Store.Account account, StandInServer.Call call) {
        for (String name : PROFILE) {
            String value = call.param(name);
            if (value != null) {
                account.profile.addProperty(name, value);
            }
        }
    }

    /** The account's messages ("read" 1 = not read yet, as the app marks them), first the catalogue's notices. */
    private static JsonArray messages(Store.Account account) {
        return account.get("messages", () -> {
            JsonArray list = StandInServer.data("messages").getAsJsonArray();
            long now = System.currentTimeMillis();
            for (JsonElement m : list) {
                m.getAsJsonObject().addProperty("read", 1);
                m.getAsJsonObject().addProperty("create_at", now);
            }
            return list;
        });
    }
}
