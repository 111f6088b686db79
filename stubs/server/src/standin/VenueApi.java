// Backend stand-in: venues, classes, cards, privileges and scan endpoints. The venue,
// course, card and privilege catalogue is data/venues.json; what each user does (primary venue,
// visit bookings, class reservations, cards given, privileges opened, sign-ins, reports bound) is
// kept per account. A new account holds the catalogue's member cards, as if bought at a venue.
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves the venue, class, content, card, privilege, scan and gym-equipment paths through route
 * lambdas set up in register(). It rereads data/venues.json through StandInServer.data on every
 * lookup, and returns deep copies wherever it adds fields to a catalogue entry. What a user
 * changes lives in that Store.Account's data map under fixed names such as "cards",
 * "visit_bookings", "card_gifts" and "classBenefitsUsed"; the "cards" list is built the first time
 * any card path asks for it. RESERVED and BOUND_REPORTS are static, so every account sees the same
 * class sizes and report owners. A class session's id is the course id times 100,000,000 plus the
 * day as yyyyMMdd, and courseById splits it back with / and %. Reserving a members-only class
 * takes one interestsRemainNum from the first held card that has any left. Cancelling gives that
 * one back, except within three hours of the start, when cancelling is refused.
 */
final class VenueApi {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final AtomicLong NEXT_ID = new AtomicLong(5001);
    /** Reservations of each course (course id -> profile ids), across users: a class has a size limit. */
    private static final Map<Long, Set<Long>> RESERVED = new ConcurrentHashMap<>();
    /** Who bound each body-check report number: a report belongs to one user. */
    private static final Map<String, Long> BOUND_REPORTS = new ConcurrentHashMap<>();

    private VenueApi() {
    }

    static void register() {
        // Venues
        route("/v1/site/list", call -> {
            JsonArray sites = sites();
            JsonObject page = new JsonObject();
            page.add("data", sites);
            page.addProperty("total", sites.size());
            return page;
        });
        route("/v1/site/info", call -> {
            Store.Account user = Store.user(call);
            JsonObject site = site(call.require("site_id")).deepCopy();
            JsonObject booking = null;
            for (JsonObject b : user.<List<JsonObject>>get("visit_bookings", ArrayList::new)) {
                if (b.get("site_id").getAsLong() == site.get("id").getAsLong()) {
                    booking = b;
                }
            }
            site.addProperty("reserve_status", booking == null ? 0 : booking.get("status").getAsInt());
            site.addProperty("reserve_expe_id", booking == null ? 0 : booking.get("id").getAsLong());
            return site;
        });
        route("/v1/staff/expert", call -> site(call.require("site_id")).get("coaches"));
        route("/v1/site/getSiteCard", call -> {
            long siteId = Long.parseLong(call.require("site_id"));
            JsonArray cards = new JsonArray();
            for (JsonElement e : catalogue().getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject();
                if (ids(card, "sites").contains(siteId)) {
                    JsonObject c = new JsonObject();
                    c.add("id", card.get("id"));
                    c.add("name", card.get("cardName"));
                    c.add("image", card.get("imageUrl"));
                    c.add("price", card.get("price"));
                    cards.add(c);
                }
            }
            return cards;
        });
        route("/v1/site/primary", call -> {
            Store.Account user = Store.user(call);
            JsonObject site = site(call.require("site_id"));
            if (site.get("site_status").getAsInt() != 1) {
                return status(0);
            }
            user.profile.add("primary_site", site.get("id"));
            user.profile.add("bus_id", site.get("bus_id"));
            return status(1);
        });
        route("/v1/reserve/add/reserve", call -> {
            Store.Account user = Store.user(call);
            JsonObject site = site(call.require("site_id"));
            JsonObject booking = new JsonObject();
            booking.addProperty("id", NEXT_ID.getAndIncrement());
            booking.add("site_id", site.get("id"));
            for (String k : new String[]{"name", "mobile", "reserve_time", "purpose"}) {
                booking.addProperty(k, call.require(k));
            }
            booking.addProperty("sex", call.param("sex", "3"));
            booking.addProperty("birth", call.param("birth", ""));
            booking.addProperty("status", 1);
            user.<List<JsonObject>>get("visit_bookings", ArrayList::new).add(booking);
            return status(1);
        });
        route("/v1/user/site", call -> {
            Store.user(call);
            JsonObject site = site(call.require("site_id"));
            JsonObject info = new JsonObject();
            info.add("site_id", site.get("id"));
            info.add("title", site.get("title"));
            info.addProperty("bus_pic", "");
            JsonArray coaches = new JsonArray();
            for (JsonElement e : site.getAsJsonArray("coaches")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject coach = new JsonObject();
                coach.add("coach_type", c.get("coach_type"));
                coach.add("coach_name", c.get("admin_name"));
                coach.add("coach_mobile", c.get("admin_mobile"));
                coach.add("head_pic", c.get("head_pic"));
                coach.add("staff_title", c.get("post_name"));
                coach.add("wechat", c.get("wechat"));
                coach.add("specialities", c.get("admin_specs"));
                coaches.add(coach);
            }
            info.add("coach_list", coaches);
            return info;
        });
        route("/v1/site/usedInstrument", call -> {
            Store.user(call);
            return site(call.require("site_id")).get("devices");
        });
        route("/v1/business/info", call -> catalogue().get("business"));
        route("/v1/card/busCardList", call -> {
            JsonArray cards = new JsonArray();
            String type = call.param("interests_type");
            for (JsonElement e : catalogue().getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject();
                if (type == null || type.equals("0") || hasInterestType(card, Integer.parseInt(type))) {
                    JsonObject c = new JsonObject();
                    c.add("id", card.get("id"));
                    c.add("cardName", card.get("cardName"));
                    c.add("busName", catalogue().getAsJsonObject("business").get("bus_name"));
                    c.add("currentPrice", card.get("price"));
                    c.add("imageUrl", card.get("imageUrl"));
                    c.add("maxMember", card.get("maxMember"));
                    c.add("supportSiteType", card.get("supportSiteType"));
                    cards.add(c);
                }
            }
            JsonObject page = new JsonObject();
            page.add("data", cards);
            page.addProperty("total", cards.size());
            return page;
        });

        // Classes
        route("/v2/course/list", call -> {
            LocalDate day = LocalDate.parse(call.require("course_date"));
            return classes(Long.parseLong(call.require("site_id")), day, Store.user(call));
        });
        route("/v2/course/myReservedList", call -> {
            Store.Account user = Store.user(call);
            LocalDate day = LocalDate.parse(call.require("course_date"));
            long siteId = Long.parseLong(call.param("site_id", "0"));
            JsonArray list = new JsonArray();
            for (JsonElement e : catalogue().getAsJsonArray("courses")) {
                JsonObject c = course(e.getAsJsonObject(), day, user);
                if (c.get("course_reserve_button_status").getAsInt() == 2 && (siteId == 0 || c.get("site_id").getAsLong() == siteId)) {
                    list.add(c);
                }
            }
            return list;
        });
        route("/v2/course/info", call -> courseById(call.require("course_id"), Store.user(call)));
        route("/v2/course/reserve", call -> {
            Store.Account user = Store.user(call);
            JsonObject c = courseById(call.require("course_id"), user);
            if (c.get("course_button_status").getAsInt() != 1 || c.get("end_time").getAsLong() < System.currentTimeMillis()) {
                return status(0);
            }
            if (RESERVED.computeIfAbsent(c.get("id").getAsLong(), k -> ConcurrentHashMap.newKeySet()).add(user.profileId)
                    && c.get("card_charge_off_type").getAsInt() == 2) {
                // a members-only class takes one of its benefit, from the first card with any left
                JsonObject benefit = classBenefits(user, c).stream().filter(b -> b.get("interestsRemainNum").getAsInt() > 0).findFirst().get();
                benefit.addProperty("interestsRemainNum", benefit.get("interestsRemainNum").getAsInt() - 1);
                user.<Map<Long, JsonObject>>get("classBenefitsUsed", ConcurrentHashMap::new).put(c.get("id").getAsLong(), benefit);
            }
            return status(1);
        });
        route("/v2/course/cancelReserve", call -> {
            Store.Account user = Store.user(call);
            JsonObject c = courseById(call.require("course_id"), user);
            boolean soon = c.get("start_time").getAsLong() - System.currentTimeMillis() <= 3 * 3600 * 1000L;
            Set<Long> who = RESERVED.get(c.get("id").getAsLong());
            if (soon || who == null || !who.remove(user.profileId)) {
                return status(0);
            }
            JsonObject used = user.<Map<Long, JsonObject>>get("classBenefitsUsed", ConcurrentHashMap::new).remove(c.get("id").getAsLong());
            if (used != null) {
                used.addProperty("interestsRemainNum", used.get("interestsRemainNum").getAsInt() + 1);
            }
            return status(1);
        });

        route("/v1/content/category/list", call -> {
            String type = call.require("category_type");
            JsonArray list = new JsonArray();
            for (JsonElement e : content().getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (type.equals(c.get("categoryType").getAsString())) {
                    c.addProperty("categoryLevel", 2);
                    c.addProperty("parentId", 0);
                    c.addProperty("subCategoryCount", 0);
                    list.add(c);
                }
            }
            JsonObject o = new JsonObject();
            o.add("subCategoryList", list);
            o.addProperty("subTotal", list.size());
            return o;
        });
        route("/v1/content/course/list", call -> contentPage(call, "courses"));
        route("/v1/content/information/list", call -> contentPage(call, "news"));

        // Cards
        route("/v1/card/cardList", call -> {
            JsonArray data = new JsonArray();
            held(Store.user(call)).forEach(data::add);
            JsonObject page = new JsonObject();
            page.addProperty("pageNo", Integer.parseInt(call.param("page_no", "1")));
            page.addProperty("pageSize", Integer.parseInt(call.param("page_size", "20")));
            page.addProperty("total", data.size());
            page.addProperty("totalPages", 1);
            page.add("data", data);
            return page;
        });
        route("/v1/card/detail", call -> card(call.require("card_id")));
        route("/v1/card/cardSupInterest", call -> interests(card(call.require("card_id")), null));
        route("/v1/card/cardSupSite", call -> {
            JsonArray sites = new JsonArray();
            for (long id : ids(card(call.require("card_id")), "sites")) {
                sites.add(site(String.valueOf(id)));
            }
            return sites;
        });
        route("/v1/card/sendWords", call -> catalogue().get("send_words"));
        route("/v1/card/userCardSupInterest", call -> {
            Store.Account user = Store.user(call);
            JsonObject userCard = userCard(user, call.require("user_card_id"));
            return interests(card(userCard.get("cardId").getAsString()), userCard);
        });
        route("/v1/card/shareCard", call -> {
            Store.Account user = Store.user(call);
            JsonObject userCard = userCard(user, call.require("user_card_id"));
            JsonObject answer = new JsonObject();
            if (userCard.has("given") || userCard.get("conferable").getAsInt() != 1 || userCard.get("status").getAsInt() != 5) {
                answer.addProperty("status", 0);
                return answer;
            }
            String code = Long.toString(NEXT_ID.getAndIncrement(), 36).toUpperCase();
            userCard.addProperty("given", code);
            JsonObject record = new JsonObject();
            record.addProperty("conferTime", System.currentTimeMillis());
            record.addProperty("doneeName", call.require("donee_name"));
            record.addProperty("donerName", call.require("doner_name"));
            record.addProperty("sendWord", call.require("send_word"));
            record.addProperty("doneeMobile", "");
            for (String k : new String[]{"imageUrl", "templateUrl", "backgroundUrl", "holderUrl", "userCardId"}) {
                record.add(k, userCard.get(k));
            }
            record.addProperty("acceptTime", 0);
            record.addProperty("conferStatus", 1);
            record.addProperty("conferCode", code);
            user.<List<JsonObject>>get("card_gifts", ArrayList::new).add(0, record);
            answer.addProperty("status", 1);
            answer.addProperty("conferCode", code);
            return answer;
        });
        route("/v1/card/conferLog", call -> {
            JsonArray data = new JsonArray();
            Store.user(call).<List<JsonObject>>get("card_gifts", ArrayList::new).forEach(data::add);
            JsonObject page = new JsonObject();
            page.addProperty("pageNo", 1);
            page.addProperty("pageSize", Integer.parseInt(call.param("page_size", "20")));
            page.addProperty("total", data.size());
            page.add("data", data);
            return page;
        });

        // the My page and Today cards (FragmentMy, FragmentToday1/FragmentToday)
        route("/v1/card/myCard", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject userCard : held(Store.user(call))) {
                JsonObject c = new JsonObject();
                c.add("id", userCard.get("userCardId"));
                c.add("card_sn", userCard.get("cardSn"));
                c.add("end_data", userCard.get("endTime"));
                c.add("image_url", userCard.get("imageUrl"));
                c.add("interests", interests(card(userCard.get("cardId").getAsString()), userCard));
                list.add(c);
            }
            return list;
        });
        route("/v1/card/getDefaultInterests", call -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : catalogue().getAsJsonArray("cards")) {
                for (JsonElement i : interests(e.getAsJsonObject(), null)) {
                    if (!all.contains(i)) {
                        all.add(i);
                    }
                }
            }
            return all;
        });
        route("/v1/card/cardCount", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", held(Store.user(call)).size());
            return o;
        });
        route("/v1/card/unReadAdd", call -> {
            Store.Account user = Store.user(call);
            JsonObject o = new JsonObject();
            List<JsonObject> unread = unread(user, null);
            o.addProperty("hasNewCard", unread.size());
            boolean noPrimary = !user.profile.has("primary_site") || user.profile.get("primary_site").getAsLong() == 0;
            JsonObject site = noPrimary && !unread.isEmpty()
                    ? site(card(unread.get(0).get("cardId").getAsString()).getAsJsonArray("sites").get(0).getAsString()) : null;
            o.addProperty("replaceSiteId", site == null ? 0 : site.get("id").getAsLong());
            o.addProperty("replaceSiteName", site == null ? "" : site.get("title").getAsString());
            return o;
        });
        route("/v1/coupon/unReadAddCount", call -> {
            Store.Account user = Store.user(call);
            JsonObject o = new JsonObject();
            o.addProperty("buyCount", unread(user, 1).size());
            o.addProperty("receiveCount", unread(user, 2).size());
            return o;
        });
        for (String path : new String[]{"/v1/card/randAllAdd", "/v1/coupon/randAll"}) {
            route(path, call -> {
                unread(Store.user(call), null).forEach(c -> c.addProperty("read", true));
                return status(1);
            });
        }

        // Privileges
        route("/v1/card/listByInterestType", call -> {
            int type = Integer.parseInt(call.require("interest_type"));
            JsonArray list = new JsonArray();
            for (JsonObject userCard : held(Store.user(call))) {
                if (hasInterestType(card(userCard.get("cardId").getAsString()), type)) {
                    JsonObject o = new JsonObject();
                    o.add("user_card_id", userCard.get("userCardId"));
                    o.add("card_img", userCard.get("imageUrl"));
                    o.addProperty("interest_type", type);
                    list.add(o);
                }
            }
            return list;
        });
        route("/v1/interest/user/detail", call -> {
            Store.Account user = Store.user(call);
            JsonObject userCard = userCard(user, call.require("user_card_id"));
            int type = Integer.parseInt(call.require("interest_type"));
            for (JsonElement e : interests(card(userCard.get("cardId").getAsString()), userCard)) {
                JsonObject i = e.getAsJsonObject();
                if (i.get("interestsType").getAsInt() == type) {
                    JsonObject d = new JsonObject();
                    d.add("user_card_id", userCard.get("userCardId"));
                    d.add("interest_type", i.get("interestsType"));
                    d.add("interest_id", i.get("id"));
                    d.add("interest_name", i.get("name"));
                    d.addProperty("image_url", "");
                    d.add("description", i.get("description"));
                    d.add("interest_status", i.get("interestStatus"));
                    d.add("service_tel", i.get("serviceTel"));
                    d.add("use_count", i.get("useCount"));
                    d.add("limit_type", i.get("chargeOffType"));
                    d.add("product_code", i.get("productCode"));
                    return d;
                }
            }
            throw new StandInServer.Fail(404, "此卡不支持该权益");
        });
        route("/v1/interest/open/consult", call -> {
            JsonObject interest = userInterest(call);
            interest.addProperty("interestStatus", 1);
            JsonObject answer = new JsonObject();
            answer.add("service_tel", interest.get("serviceTel"));
            return answer;
        });
        route("/v1/interest/open/greenPass", call -> {
            call.require("user_name");
            if (!call.require("idCard_no").matches("\\d{17}[\\dXx]")) {
                return status(0);
            }
            JsonObject interest = userInterest(call);
            int left = interest.get("useCount").getAsInt();
            if (interest.get("interestsType").getAsInt() != 3 || left <= 0) {
                return status(0);
            }
            interest.addProperty("interestStatus", 1);
            interest.addProperty("useCount", left - 1);
            return status(1);
        });

        // Scan
        route("/v1/site/signin", call -> {
            Store.Account user = Store.user(call);
            JsonObject site = site(call.require("site_id"));
            JsonObject signIn = new JsonObject();
            signIn.add("site_id", site.get("id"));
            signIn.addProperty("time", System.currentTimeMillis());
            user.<List<JsonObject>>get("sign_ins", ArrayList::new).add(signIn);
            return status(1);
        });
        route("/v1/mp/report/bind", call -> {
            Store.Account user = Store.user(call);
            String number = call.require("report_number");
            Long owner = BOUND_REPORTS.putIfAbsent(number, user.profileId);
            if (owner != null && owner != user.profileId) {
                return status(0);
            }
            JsonObject report = new JsonObject();
            for (String k : new String[]{"report_number", "birthday", "stature", "weight", "smokeLevel", "sportLevel",
                    "sleepLevel", "drinkLevel", "pressureLevel", "dietLevel"}) {
                report.addProperty(k, call.require(k));
            }
            report.addProperty("create_time", System.currentTimeMillis());
            user.<List<JsonObject>>get("machine_reports", ArrayList::new).add(report);
            return status(1);
        });

        // gym equipment (MoTie): the gym's equipment server (open.sportgym.example) and the app's uploads
        route("/gymInfo/getInfo", call -> {
            for (JsonElement e : catalogue().getAsJsonArray("gyms")) {
                JsonObject gym = e.getAsJsonObject();
                if (gym.get("gymAddr").getAsString().equals(call.require("gymAddr"))) {
                    JsonObject answer = new JsonObject();
                    boolean current = gym.get("version").getAsString().equals(call.param("version"));
                    answer.addProperty("code", current ? 302 : 200);
                    answer.add("version", gym.get("version"));
                    answer.addProperty("isFather", false);
                    answer.addProperty("isBox", false);
                    answer.addProperty("message", "success");
                    answer.add("gymInfo", current ? null : gym.get("gymInfo"));
                    return new StandInServer.Raw("application/json", StandInServer.GSON.toJson(answer).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            return new StandInServer.Raw("application/json", "{\"code\":404,\"message\":\"no such gym\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        route("/v1/motie/getToken", call -> {
            Store.Account user = Store.user(call);
            JsonObject o = new JsonObject();
            o.addProperty("openId", "mt" + user.profileId);
            o.addProperty("token", user.token);
            return o;
        });
        route("/v1/motie/uploadFitnessData", call -> {
            Store.Account user = Store.user(call);
            String code = call.require("code");
            boolean known = false;
            for (JsonElement g : catalogue().getAsJsonArray("gyms")) {
                for (JsonElement e : g.getAsJsonObject().getAsJsonObject("gymInfo").getAsJsonArray("trainingEquipments")) {
                    known |= e.getAsJsonObject().get("deviceId").getAsString().equals(code);
                }
            }
            if (!known) {
                throw new StandInServer.Fail(20028, "此魔贴code不存在");
            }
            JsonObject record = new JsonObject();
            call.params.forEach(record::addProperty);
            record.remove("token");
            record.addProperty("id", NEXT_ID.getAndIncrement());
            user.<List<JsonObject>>get("gym_trainings", ArrayList::new).add(record);
            JsonObject o = status(1);
            o.add("id", record.get("id"));
            return o;
        });
    }

    private static JsonObject catalogue() {
        return StandInServer.data("venues").getAsJsonObject();
    }

    private static JsonObject content() {
        return catalogue().getAsJsonObject("content");
    }

    /** One page (current, pages, records, size, total) of a content category's records. */
    private static JsonObject contentPage(StandInServer.Call call, String kind) {
        long category = Long.parseLong(call.require("category_id"));
        int size = Integer.parseInt(call.param("page_size", "20"));
        JsonArray records = new JsonArray();
        for (JsonElement e : content().getAsJsonArray(kind)) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (r.get("categoryId").getAsLong() == category && records.size() < size) {
                if (kind.equals("news")) {
                    r.add("coverImageUrl", new JsonArray());
                    r.addProperty("thumbsUp", 0);
                } else {
                    for (String k : new String[]{"categoryName", "courseDescImgUrl", "courseOrigin", "courseSource", "courseState",
                            "courseTeacherEndorsement", "courseTeacherRemark", "coverImageUrl", "purchaseNotes", "subCategoryName"}) {
                        r.addProperty(k, "");
                    }
                }
                r.addProperty("jumpUrl", "https://h5.priravex.cn/content/" + kind + "/" + r.get("id").getAsLong());
                records.add(r);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("current", Integer.parseInt(call.param("page_num", "1")));
        page.addProperty("pages", 1);
        page.add("records", records);
        page.addProperty("size", size);
        page.addProperty("total", records.size());
        return page;
    }

    private static JsonArray sites() {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue().getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject().deepCopy();
            site.remove("coaches");
            site.remove("devices");
            list.add(site);
        }
        return list;
    }

    private static JsonObject site(String id) {
        for (JsonElement e : catalogue().getAsJsonArray("sites")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(404, "场馆不存在");
    }

    private static JsonObject card(String id) {
        for (JsonElement e : catalogue().getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(404, "卡不存在");
    }

    private static List<Long> ids(JsonObject o, String name) {
        List<Long> ids = new ArrayList<>();
        o.getAsJsonArray(name).forEach(e -> ids.add(e.getAsLong()));
        return ids;
    }

    private static boolean hasInterestType(JsonObject card, int type) {
        for (JsonElement e : interests(card, null)) {
            if (e.getAsJsonObject().get("interestsType").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    /** The interests of a card (InterestsBean), with a user card's own state when one is given. */
    private static JsonArray interests(JsonObject card, JsonObject userCard) {
        List<Long> ids = ids(card, "interests");
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue().getAsJsonArray("interests")) {
            JsonObject i = e.getAsJsonObject();
            if (ids.contains(i.get("id").getAsLong())) {
                JsonObject own = userCard == null ? null : userCard.getAsJsonObject("interests").getAsJsonObject(i.get("id").getAsString());
                JsonObject bean = i.deepCopy();
                bean.addProperty("interestStatus", 0);
                bean.addProperty("useCount", i.has("useCount") ? i.get("useCount").getAsInt() : 0);
                bean.addProperty("interestsRemainNum", i.has("interestsRemainNum") ? i.get("interestsRemainNum").getAsInt() : 0);
                if (own != null) {
                    own.entrySet().forEach(kv -> bean.add(kv.getKey(), kv.getValue()));
                }
                bean.addProperty("bigIcon", "");
                bean.addProperty("iconUrl", "");
                bean.addProperty("imageUrl", "");
                list.add(bean);
            }
        }
        return list;
    }

    /** The user's cards (MyCardBean2.DataBean); a new account holds the catalogue's member cards. */
    private static List<JsonObject> cards(Store.Account user) {
        return user.get("cards", () -> {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonElement id : catalogue().getAsJsonArray("member_cards")) {
                JsonObject card = card(id.getAsString());
                JsonObject c = new JsonObject();
                c.addProperty("userCardId", NEXT_ID.getAndIncrement());
                c.add("cardId", card.get("id"));
                c.addProperty("cardSn", "CWI" + c.get("userCardId").getAsString());
                for (String k : new String[]{"cardName", "cardType", "imageUrl", "backgroundUrl", "holderUrl", "templateUrl", "conferable", "supportSiteType"}) {
                    c.add(k, card.get(k));
                }
                c.addProperty("siteCount", card.getAsJsonArray("sites").size());
                c.addProperty("interestsCount", card.getAsJsonArray("interests").size());
                c.addProperty("status", 5);
                c.addProperty("sourceType", 1);
                c.addProperty("perpetualCard", 0);
                c.addProperty("lastNum", 0);
                long year = 365L * 24 * 3600 * 1000;
                c.addProperty("activeEndTime", System.currentTimeMillis() + year);
                c.addProperty("endTime", System.currentTimeMillis() + 2 * year);
                c.add("interests", new JsonObject());
                cards.add(c);
            }
            return cards;
        });
    }

    /** The cards the user holds (not given away). */
    private static List<JsonObject> held(Store.Account user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cards(user)) {
            if (!c.has("given")) {
                list.add(c);
            }
        }
        return list;
    }

    /** The held cards not yet seen, of a source type (1 bought, 2 received) or of any. */
    private static List<JsonObject> unread(Store.Account user, Integer sourceType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : held(user)) {
            if (!c.has("read") && (sourceType == null || c.get("sourceType").getAsInt() == sourceType)) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonObject userCard(Store.Account user, String userCardId) {
        for (JsonObject c : cards(user)) {
            if (c.get("userCardId").getAsString().equals(userCardId)) {
                return c;
            }
        }
        throw new StandInServer.Fail(404, "会员卡不存在");
    }

    /** The user's own state of one interest of one of their cards (user_card_id, interest_id). */
    private static JsonObject userInterest(StandInServer.Call call) {
        JsonObject userCard = userCard(Store.user(call), call.require("user_card_id"));
        String id = call.require("interest_id");
        for (JsonElement e : interests(card(userCard.get("cardId").getAsString()), userCard)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return own(userCard, e.getAsJsonObject());
            }
        }
        throw new StandInServer.Fail(404, "此卡不支持该权益");
    }

    /** A user card's own state of one of its interests (InterestsBean), kept with the card from its first use. */
    private static JsonObject own(JsonObject userCard, JsonObject interest) {
        String id = interest.get("id").getAsString();
        JsonObject own = userCard.getAsJsonObject("interests");
        if (!own.has(id)) {
            JsonObject state = new JsonObject();
            state.add("interestStatus", interest.get("interestStatus"));
            state.add("useCount", interest.get("useCount"));
            own.add(id, state);
        }
        JsonObject state = own.getAsJsonObject(id);
        interest.entrySet().forEach(kv -> {
            if (!state.has(kv.getKey())) {
                state.add(kv.getKey(), kv.getValue());
            }
        });
        return state;
    }

    /** The class benefit (the course's interest) of each card the user holds that serves the course's venue. */
    private static List<JsonObject> classBenefits(Store.Account user, JsonObject course) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject userCard : held(user)) {
            JsonObject card = card(userCard.get("cardId").getAsString());
            for (JsonElement e : ids(card, "sites").contains(course.get("site_id").getAsLong()) ? interests(card, userCard) : new JsonArray()) {
                if (e.getAsJsonObject().get("name").getAsString().equals(course.get("course_interests_name").getAsString())) {
                    list.add(own(userCard, e.getAsJsonObject()));
                }
            }
        }
        return list;
    }

    /** A venue's class sessions of one day, as the user sees them (the home's recommended classes too). */
    static JsonArray classes(long siteId, LocalDate day, Store.Account user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue().getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("site_id").getAsLong() == siteId) {
                list.add(course(e.getAsJsonObject(), day, user));
            }
        }
        return list;
    }

    /** One day's session of a catalogue course (ClassDetailBean); its id is the course id and the day. */
    private static JsonObject course(JsonObject template, LocalDate day, Store.Account user) {
        JsonObject c = template.deepCopy();
        long id = template.get("id").getAsLong() * 100_000_000L + Long.parseLong(day.format(DAY));
        c.addProperty("id", id);
        c.addProperty("start_time", day.atTime(LocalTime.parse(template.get("start").getAsString())).atZone(ZONE).toInstant().toEpochMilli());
        c.addProperty("end_time", day.atTime(LocalTime.parse(template.get("end").getAsString())).atZone(ZONE).toInstant().toEpochMilli());
        c.add("real_end_time", c.get("end_time"));
        JsonObject site = site(template.get("site_id").getAsString());
        c.add("site_name", site.get("title"));
        c.add("site_phone", site.get("phone"));
        c.add("address", site.get("address"));
        c.add("longitude", site.get("longitude"));
        c.add("latitude", site.get("latitude"));
        Set<Long> who = RESERVED.getOrDefault(id, Set.of());
        boolean mine = who.contains(user.profileId);
        c.addProperty("reserve_num", who.size());
        c.addProperty("course_reserve_button_status", mine ? 2 : 1);
        // a members-only class (charge-off type 2) takes one of its benefit on the user's cards a reservation
        boolean charged = template.get("card_charge_off_type").getAsInt() == 2;
        int left = charged ? classBenefits(user, template).stream().mapToInt(b -> b.get("interestsRemainNum").getAsInt()).sum() : 0;
        c.addProperty("course_button_status", mine ? 1 : who.size() >= template.get("user_limit").getAsInt() ? 2 : charged && left <= 0 ? 3 : 1);
        c.addProperty("course_type", template.get("card_charge_off_type").getAsInt());
        c.addProperty("is_member", user.profile.has("member") ? user.profile.get("member").getAsInt() : 0);
        c.addProperty("course_status", 1);
        c.addProperty("interests_remain_type", 0);
        c.addProperty("interests_remain_num", left);
        return c;
    }

    private static JsonObject courseById(String courseId, Store.Account user) {
        long id = Long.parseLong(courseId);
        LocalDate day = LocalDate.parse(String.valueOf(id % 100_000_000L), DAY);
        for (JsonElement e : catalogue().getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id / 100_000_000L) {
                return course(e.getAsJsonObject(), day, user);
            }
        }
        throw new StandInServer.Fail(404, "课程不存在");
    }

    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }
}
