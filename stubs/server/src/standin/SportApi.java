// Backend stand-in: sport endpoints. Sessions the app saves (recorded or entered by
// hand), the day's steps it uploads and the phone's data-source switch are kept per user; the day,
// history and power-consumption answers are computed from them. Sport types: data/sport.json.
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class SportApi {
    /** The phone's own row in the user's sport devices ("本机"; a device_sn with "-1" is the phone). */
    private static final int PHONE_ID = 1;
    /** Pictures the flavour uploaded, by path. */
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    private SportApi() {
    }

    static void register() {
        route("/v1/sport/items/list", call -> {
            Store.user(call);
            JsonObject data = new JsonObject();
            data.addProperty("data_source", "");
            data.add("items", items());
            return data;
        });
        route("/v1/sport/data/day", call -> day(Store.user(call), call.param("date_time", today())));
        route("/v1/sport/data/history", call -> {
            Store.Account user = Store.user(call);
            String from = call.param("startDate", "");
            String to = call.param("endDate", "9999");
            JsonArray list = new JsonArray();
            for (String date : days(user)) {
                if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                    JsonObject day = day(user, date);
                    day.remove("sport_items");
                    day.addProperty("total_calories", day.get("total_calories").getAsDouble() + day.get("basal_metabolism").getAsDouble());
                    list.add(day);
                }
            }
            if ("2".equals(call.param("type"))) {
                return list;
            }
            JsonObject page = new JsonObject();
            page.add("data", list);
            return page;
        });
        route("/v1/sport/manual/validate", call -> status(free(Store.user(call), call) ? 1 : 2));
        route("/v1/sport/save/data", call -> {
            Store.Account user = Store.user(call);
            if ("1".equals(call.param("type")) && !free(user, call)) {
                return status(2);
            }
            return save(user, call, call.require("item_id"), call.param("image_urls", ""));
        });
        route("/v4/step/upload", call -> {
            Store.Account user = Store.user(call);
            steps(user).computeIfAbsent(call.param("date_time", today()), d -> new ConcurrentHashMap<>())
                    .put(call.param("data_source", "phone"), Integer.parseInt(call.param("steps", "0")));
            return status(1);
        });
        route("/v4/heartrate/upload", call -> {
            Store.Account user = Store.user(call);
            user.<List<Map<String, String>>>get("sport_heart_rates", CopyOnWriteArrayList::new).add(Map.copyOf(call.params));
            return status(1);
        });
        route("/v2/device/change/source", call -> {
            Store.Account user = Store.user(call);
            if (!String.valueOf(PHONE_ID).equals(call.param("usr_device_id"))) {
                return status(0);
            }
            user.data.put("sport_phone_source", "1".equals(call.require("display")));
            return status(1);
        });

        // The cn.garrotro.brisavan.sport flavour (device SDK host .../plus, signed with the SDK's
        // open token): the same sport types and sessions.
        route("/plus/v2/standard/sport/types", call -> {
            Set<String> favourites = favourites(Store.user(call));
            JsonArray types = new JsonArray();
            for (JsonElement e : items()) {
                JsonObject item = e.getAsJsonObject();
                JsonObject type = new JsonObject();
                type.addProperty("type_no", item.get("item_id").getAsInt());
                type.addProperty("type_name", item.get("name").getAsString());
                type.addProperty("gps", item.get("is_gps").getAsInt());
                type.addProperty("mei_degreasing", item.get("mei_degreasing").getAsDouble());
                type.addProperty("icon_url", item.get("icon").getAsString());
                type.addProperty("favourites", favourites.contains(item.get("item_id").getAsString()));
                types.add(type);
            }
            return types;
        });
        route("/plus/v2/standard/sport/favourites_type", call -> {
            Set<String> favourites = favourites(Store.user(call));
            String type = call.require("type_no");
            if (!favourites.remove(type)) {
                favourites.add(type);
            }
            return new JsonObject();
        });
        route("/plus/v1/standard/sport", call -> save(Store.user(call), call, call.require("type_no"), call.param("image_url", "")));
        // The standardization pages' links by name (Standardization.getUrlLink), asked for at the SDK's start.
        route("/plus/v1/standard/page/links", call -> StandInServer.data("standard_links"));
        route("/plus/v1/standard/image", call -> {
            byte[] file = call.files.values().stream().findFirst().orElse(null);
            if (file == null || file.length == 0) {
                throw new StandInServer.Fail(400, "file is required");
            }
            String path = "/plus/v1/standard/image/" + UUID.nameUUIDFromBytes(file) + ".jpg";
            IMAGES.put(path, file);
            JsonObject data = new JsonObject();
            data.addProperty("url", "https://" + call.host + path);
            return data;
        });
        route("/plus/v1/standard/image/*", call -> {
            byte[] image = IMAGES.get(call.path);
            if (image == null) {
                throw new StandInServer.Fail(404, "no such image");
            }
            return new StandInServer.Raw("image/jpeg", image);
        });
    }

    /** Keeps one session (recorded, type 2, or entered by hand, type 1) of a sport type. */
    private static JsonObject save(Store.Account user, StandInServer.Call call, String itemId, String image) {
        JsonObject item = null;
        for (JsonElement e : items()) {
            if (e.getAsJsonObject().get("item_id").getAsString().equals(itemId)) {
                item = e.getAsJsonObject();
            }
        }
        if (item == null) {
            throw new StandInServer.Fail(400, "运动项目不存在");
        }
        int seconds = Integer.parseInt(call.require("sport_times"));
        long start = Long.parseLong(call.param("measure_time", String.valueOf(System.currentTimeMillis() - seconds * 1000L)));
        JsonObject session = new JsonObject();
        session.addProperty("items_id", item.get("item_id").getAsInt());
        session.addProperty("items_name", item.get("name").getAsString());
        session.addProperty("times", seconds);
        session.addProperty("distance", Integer.parseInt(call.param("distance", "0")));
        session.addProperty("calories", Double.parseDouble(call.require("calories")));
        session.addProperty("speed", Double.parseDouble(call.param("speed", "0")));
        session.addProperty("image_url", image);
        session.addProperty("gps_url", call.param("gps_image", ""));
        session.addProperty("type", Integer.parseInt(call.require("type")));
        session.addProperty("data_source", "");
        session.addProperty("measure_time", start);
        session.addProperty("date_time", call.param("date_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(start))));
        sessions(user).add(session);
        return status(1);
    }

    private static JsonArray items() {
        return StandInServer.data("sport").getAsJsonObject().getAsJsonArray("items");
    }

    private static Set<String> favourites(Store.Account user) {
        return user.get("sport_favourites", ConcurrentHashMap::newKeySet);
    }

    /** The phone itself as a data source's device row ("本机"), listed by PlusApi's /v1/device/my/list: sport (its switch), sleep. */
    static JsonObject phoneRow(Store.Account user, int function) {
        JsonObject phone = new JsonObject();
        phone.addProperty("id", PHONE_ID);
        phone.addProperty("device_name", "本机");
        phone.addProperty("device_no", "-1");
        phone.addProperty("device_sn", "-1");
        phone.addProperty("connect_type", 0);
        phone.addProperty("link_type", 0);
        phone.addProperty("functional_id", function);
        phone.addProperty("status", function != 1 || user.get("sport_phone_source", () -> Boolean.TRUE) ? 2 : 1);
        return phone;
    }

    /** One day's totals and sessions (SportMainBean): distance in metres, time in seconds. */
    static JsonObject day(Store.Account user, String date) {
        double calories = 0;
        int distance = 0;
        int time = 0;
        JsonArray items = new JsonArray();
        for (JsonObject s : sessions(user)) {
            if (date.equals(s.get("date_time").getAsString())) {
                items.add(s);
                calories += s.get("calories").getAsDouble();
                distance += s.get("distance").getAsInt();
                time += s.get("times").getAsInt();
            }
        }
        JsonObject day = new JsonObject();
        day.addProperty("date_time", date);
        day.addProperty("total_steps", steps(user).getOrDefault(date, Map.of()).values().stream().mapToInt(Integer::intValue).max().orElse(0));
        day.addProperty("total_time", time);
        day.addProperty("total_calories", calories);
        day.addProperty("total_distance", distance);
        day.addProperty("calories_target", StandInServer.data("sport").getAsJsonObject().get("calories_target").getAsDouble());
        day.addProperty("basal_metabolism", basalMetabolism(user));
        day.add("sport_items", items);
        return day;
    }

    /** Mifflin-St Jeor from the profile the user sent (weight kg, height cm, age, sex 2 = female). */
    private static double basalMetabolism(Store.Account user) {
        JsonObject p = user.profile;
        double weight = p.has("weight") ? p.get("weight").getAsDouble() : 60;
        double height = p.has("height") ? p.get("height").getAsDouble() : 165;
        double age = p.has("age") ? p.get("age").getAsDouble() : 30;
        boolean female = p.has("sex") && p.get("sex").getAsInt() == 2;
        return 10 * weight + 6.25 * height - 5 * age + (female ? -161 : 5);
    }

    /** A session entered by hand must end by now and not overlap a kept one. */
    private static boolean free(Store.Account user, StandInServer.Call call) {
        long start = Long.parseLong(call.require("measure_time"));
        long end = start + Long.parseLong(call.require("sport_times")) * 1000;
        if (end > System.currentTimeMillis()) {
            return false;
        }
        for (JsonObject s : sessions(user)) {
            long from = s.get("measure_time").getAsLong();
            if (start < from + s.get("times").getAsLong() * 1000 && from < end) {
                return false;
            }
        }
        return true;
    }

    /** Days with sessions or steps, oldest first. */
    private static List<String> days(Store.Account user) {
        TreeMap<String, Boolean> days = new TreeMap<>();
        sessions(user).forEach(s -> days.put(s.get("date_time").getAsString(), true));
        steps(user).forEach((d, bySource) -> {
            if (bySource.values().stream().anyMatch(n -> n > 0)) {
                days.put(d, true);
            }
        });
        return List.copyOf(days.keySet());
    }

    private static List<JsonObject> sessions(Store.Account user) {
        return user.get("sport_sessions", CopyOnWriteArrayList::new);
    }

    /** Steps a day by data source ("phone", "Bluetooth"): the last count each sent. */
    private static Map<String, Map<String, Integer>> steps(Store.Account user) {
        return user.get("sport_steps", ConcurrentHashMap::new);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static JsonObject status(int status) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return data;
    }
}
