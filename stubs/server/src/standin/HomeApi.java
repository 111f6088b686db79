// Backend stand-in: home, registration, profile, settings and messages endpoints (jobs B1–B8).
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

final class HomeApi {
    /** Profile fields the app sends to /v1/user/update and /v1/user/question, under the User bean's names. */
    private static final Set<String> PROFILE = Set.of("real_name", "user_name", "sex", "birth", "height", "weight",
            "id_card", "marital_status", "education_levels", "profession", "medical_insurance", "reduce_weight_type",
            "province_id", "city_id", "area_id");

    private HomeApi() {
    }

    static void register() {
        route("/v1/user/info", call -> AccountApi.user(Store.user(call)));
        route("/v1/user/exists/morehealth", call -> {
            Store.user(call);
            return status(0);
        });
        route("/v1/user/question", call -> {
            Store.Account account = Store.user(call);
            keepProfile(account, call);
            account.profile.addProperty("isNewUser", 0);
            return status(1);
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
            Store.user(call).token = null;
            return status(1);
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
