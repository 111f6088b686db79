// Backend stand-in: the device SDK's open platform (cn.jalvovio.core.lib.net.Urls, host .../plus):
// app config, user token, device catalogue (data/device_types.json, data/devices.json), and per-user
// bindings with their data sources. Every call is checked against the SDK's sign rule (NetUtils)
// with the secret of its open_appid (data/open_apps.json).
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class DeviceApi {
    private static final String P = "/plus/v1/";
    /** Who holds each bound device: "device_sn/device_no" -> profile id. */
    private static final Map<String, Long> OWNERS = new ConcurrentHashMap<>();

    private DeviceApi() {
    }

    static void register() {
        route(P + "application/config", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("open_key", UUID.nameUUIDFromBytes(signed(call).getBytes(StandardCharsets.UTF_8)).toString());
            return data;
        });
        route(P + "user/token", call -> {
            signed(call);
            String userId = call.require("user_id");
            JsonObject data = new JsonObject();
            data.addProperty("open_id", userId);
            data.addProperty("access_token", Store.openToken(userId));
            data.addProperty("expires_time", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
            return data;
        });
        route(P + "device/type/list", call -> {
            signed(call);
            return StandInServer.data("device_types");
        });
        route(P + "device/list", call -> {
            signed(call);
            String type = call.require("type_id");
            return page(call, d -> type.equals(d.get("type_id").getAsString()));
        });
        route(P + "function/device/list", call -> {
            signed(call);
            String function = call.param("functional_type");
            return page(call, d -> function == null || hasFunction(d, function));
        });
        route(P + "device/search", call -> {
            signed(call);
            String type = call.param("type_id");
            String name = call.param("name", "");
            JsonObject page = page(call, d -> (type == null || type.equals(d.get("type_id").getAsString()))
                    && d.get("device_name").getAsString().contains(name));
            return page.get("data");
        });
        route(P + "device/details", call -> {
            signed(call);
            return device(call.require("device_sn"));
        });
        route(P + "device/check/bind", call -> {
            Store.Account user = user(call);
            Long owner = OWNERS.get(key(call.require("device_sn"), decoded(call.require("device_no"))));
            return status("status", owner == null ? 1 : owner == user.profileId ? 2 : 3);
        });
        route(P + "device/bind", call -> bind(user(call), call.require("device_sn"), decoded(call.require("device_no"))));
        // Web bind (DeviceBindWebView): the signed page asks for the device's number; its form goes to
        // auth2/bind/success, which binds the device to the user of the access token.
        route(P + "device/auth2/bind", call -> {
            user(call);
            StringBuilder page = new StringBuilder("<html><body><form action=\"bind/success\">");
            for (String k : new String[]{"access_token", "open_id", "device_sn"}) {
                page.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(call.require(k)).append("\">");
            }
            page.append("设备号<input name=\"device_no\"><button>授权绑定</button></form></body></html>");
            return new StandInServer.Raw("text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
        });
        route(P + "device/auth2/bind/success", call -> {
            JsonObject data = bind(Store.user(call), call.require("device_sn"), call.require("device_no"));
            String html = "<html><body>" + (data.has("device_no") ? "绑定成功" : "设备已被绑定") + "</body></html>";
            return new StandInServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        route(P + "device/unbind", call -> {
            Store.Account user = user(call);
            String sn = call.require("device_sn");
            String no = decoded(call.require("device_no"));
            boolean removed = bindings(user).removeIf(b -> sn.equals(b.get("device_sn").getAsString()) && no.equals(b.get("device_no").getAsString()));
            OWNERS.remove(key(sn, no), user.profileId);
            return status("status", removed ? 1 : 0);
        });
        route(P + "device/unbind/all", call -> {
            Store.Account user = user(call);
            List<JsonObject> bindings = bindings(user);
            for (JsonObject b : bindings) {
                OWNERS.remove(key(b.get("device_sn").getAsString(), b.get("device_no").getAsString()));
            }
            bindings.clear();
            return status("summary_rst", 1);
        });
        route(P + "device/my/list", call -> {
            Store.Account user = user(call);
            String function = call.param("functional_type", "0");
            JsonArray list = new JsonArray();
            for (JsonObject b : bindings(user)) {
                if ("0".equals(function) || hasFunction(b, function)) {
                    list.add(b);
                }
            }
            return paged(call, list);
        });
        route(P + "device/data_source", call -> {
            Store.Account user = user(call);
            if (call.param("device_sn") == null) {
                return dataSource(user, call.require("functional_type"));
            }
            String sn = call.require("device_sn");
            String no = call.require("device_no");
            String function = call.require("functional_type");
            int trigger = Integer.parseInt(call.require("trigger"));
            boolean found = false;
            for (JsonObject b : bindings(user)) {
                boolean self = sn.equals(b.get("device_sn").getAsString()) && no.equals(b.get("device_no").getAsString());
                found |= self;
                for (JsonElement f : b.getAsJsonArray("function_info")) {
                    JsonObject info = f.getAsJsonObject();
                    // One data source a measure: switching one device on switches the others off.
                    if (function.equals(info.get("functional_id").getAsString()) && (self || trigger == 1)) {
                        info.addProperty("data_source", self ? trigger : 0);
                    }
                }
            }
            return status("status", found ? 1 : 0);
        });
        for (String type : new String[]{"bloodglucose", "temperature", "bloodpress", "weight", "sport", "bloodoxygen", "sleep",
                "sleep/pro", "urinalysis", "bloodfat"}) {
            readings(type, "upload/" + type, "data/" + type, false);
        }
        readings("ecg", "upload/ecg/base64", "data/ecg", false);
        readings("heart", "upload/heart", "data/heart", true);
        readings("fetal_heart_rate", "fetal_heart_rate/upload", "fetal_heart_rate", true);
    }

    /** Readings a bound device uploads (v1/upload/TYPE) and their query by device and time (v1/data/TYPE). */
    private static void readings(String type, String upload, String query, boolean paged) {
        route(P + upload, call -> {
            Store.Account user = user(call);
            JsonObject reading = new JsonObject();
            for (Map.Entry<String, String> e : call.params.entrySet()) {
                if (!SIGNED.contains(e.getKey())) {
                    reading.addProperty(e.getKey(), e.getKey().equals("device_no") ? decoded(e.getValue()) : e.getValue());
                }
            }
            if (!reading.has("measure_time")) {
                reading.addProperty("measure_time", System.currentTimeMillis());
            }
            user.<List<JsonObject>>get("open_data_" + type, java.util.concurrent.CopyOnWriteArrayList::new).add(reading);
            return status("status", 1);
        });
        route(P + query, call -> {
            Store.Account user = user(call);
            String sn = call.param("device_sn");
            String no = call.param("device_no") == null ? null : decoded(call.param("device_no"));
            long from = Long.parseLong(call.param("start_time", "0"));
            long to = Long.parseLong(call.param("end_time", String.valueOf(Long.MAX_VALUE)));
            JsonArray list = new JsonArray();
            for (JsonObject r : user.<List<JsonObject>>get("open_data_" + type, java.util.concurrent.CopyOnWriteArrayList::new)) {
                long time = Long.parseLong(r.get("measure_time").getAsString());
                if ((sn == null || sn.equals(r.get("device_sn").getAsString())) && (no == null || no.equals(r.get("device_no").getAsString()))
                        && time >= from && time <= to) {
                    list.add(r);
                }
            }
            return paged ? paged(call, list) : list;
        });
    }

    /** The measure's data source (device_sn, device_no, device_name, connect_type, link_type); link_type 0: none. */
    private static JsonObject dataSource(Store.Account user, String function) {
        JsonObject source = new JsonObject();
        source.addProperty("link_type", 0);
        for (JsonObject b : bindings(user)) {
            for (JsonElement f : b.getAsJsonArray("function_info")) {
                JsonObject info = f.getAsJsonObject();
                if (function.equals(info.get("functional_id").getAsString()) && info.has("data_source") && info.get("data_source").getAsInt() == 1) {
                    for (String field : new String[]{"device_sn", "device_no", "device_name", "connect_type", "link_type"}) {
                        source.add(field, b.get(field));
                    }
                }
            }
        }
        return source;
    }

    private static final java.util.Set<String> SIGNED = java.util.Set.of("open_appid", "timestamp", "sign", "access_token", "open_id");

    /** Checks open_appid and the sign (NetUtils: SHA-256 upper hex of the sorted non-empty params, then the secret); the app id. */
    private static String signed(StandInServer.Call call) throws Exception {
        String appId = call.require("open_appid");
        JsonElement secret = StandInServer.data("open_apps").getAsJsonObject().get(appId);
        if (secret == null) {
            throw new StandInServer.Fail(40001, "open_appid无效");
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(call.params).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
                text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest((text + secret.getAsString()).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b & 0xff));
        }
        if (!hex.toString().equals(call.param("sign"))) {
            throw new StandInServer.Fail(40002, "签名错误");
        }
        return appId;
    }

    private static Store.Account user(StandInServer.Call call) throws Exception {
        signed(call);
        Store.Account user = Store.user(call);
        if (!String.valueOf(call.param("open_id")).equals(String.valueOf(user.profileId))
                && !("open:" + call.param("open_id")).equals(user.phone)) {
            throw new StandInServer.Fail(1002, "用户token无效");
        }
        return user;
    }

    private static List<JsonObject> bindings(Store.Account user) {
        return user.get("open_devices", java.util.concurrent.CopyOnWriteArrayList::new);
    }

    /** Binds the device to the user unless another holds it (then no device_no in the answer). */
    private static JsonObject bind(Store.Account user, String sn, String no) {
        JsonObject device = device(sn);
        Long owner = OWNERS.putIfAbsent(key(sn, no), user.profileId);
        JsonObject data = new JsonObject();
        if (owner != null && owner != user.profileId) {
            return data;
        }
        if (owner == null) {
            JsonObject bound = device.deepCopy();
            bound.addProperty("device_no", no);
            bound.addProperty("create_time", System.currentTimeMillis() / 1000);
            bound.addProperty("update_time", System.currentTimeMillis() / 1000);
            bound.addProperty("plat", 1);
            for (JsonElement f : bound.getAsJsonArray("function_info")) {
                f.getAsJsonObject().addProperty("data_source", 1);
            }
            bindings(user).add(bound);
        }
        data.addProperty("device_no", no);
        return data;
    }

    /** The SDK sends device_no url-encoded before the form encodes it again. */
    private static String decoded(String deviceNo) {
        return URLDecoder.decode(deviceNo, StandardCharsets.UTF_8);
    }

    private static String key(String sn, String no) {
        return sn + "/" + no;
    }

    private static boolean hasFunction(JsonObject device, String function) {
        for (JsonElement f : device.getAsJsonArray("function_info")) {
            if (function.equals(f.getAsJsonObject().get("functional_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject device(String sn) {
        for (JsonElement d : StandInServer.data("devices").getAsJsonArray()) {
            if (sn.equals(d.getAsJsonObject().get("device_sn").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(40110, "设备不存在");
    }

    private static JsonObject page(StandInServer.Call call, Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonElement d : StandInServer.data("devices").getAsJsonArray()) {
            if (filter.test(d.getAsJsonObject())) {
                list.add(d);
            }
        }
        return paged(call, list);
    }

    /** One page (page_no from 1) of a list: total, total_page, page_no, page_size, data. */
    private static JsonObject paged(StandInServer.Call call, JsonArray list) {
        int no = Math.max(1, Integer.parseInt(call.param("page_no", "1")));
        int size = Math.max(1, Integer.parseInt(call.param("page_size", "20")));
        JsonArray data = new JsonArray();
        List<JsonElement> all = new ArrayList<>();
        list.forEach(all::add);
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            data.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.addProperty("total_page", (all.size() + size - 1) / size);
        page.addProperty("page_no", no);
        page.addProperty("page_size", size);
        page.add("data", data);
        return page;
    }

    private static JsonObject status(String name, int value) {
        JsonObject data = new JsonObject();
        data.addProperty(name, value);
        return data;
    }
}
