// Backend stand-in: stress (cn.priravex.pressure) endpoints. The questionnaire script,
// grades, breathing tracks and spring-water music come from data/pressure.json; the user's score
// is the sum of the chosen options' scores (0–100), lowered by each finished relaxation. Sound
// files (nature, breathing, spring water) are silent MP3 frames made here.
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PressureApi {
    private static final String SCRIPT = "/static/assessment/pressure.js";
    /** Started questionnaires: usr_assessment_id -> profile id. */
    private static final Map<String, Long> STARTED = new ConcurrentHashMap<>();

    private PressureApi() {
    }

    private static JsonObject data() {
        return StandInServer.data("pressure").getAsJsonObject();
    }

    static void register() {
        route("/v1/assessment/list", call -> {
            JsonObject item = new JsonObject();
            item.add("assessment_id", data().getAsJsonObject("assessment").get("assessment_id"));
            item.add("assessment_name", data().getAsJsonObject("assessment").get("assessment_name"));
            item.addProperty("assessment_question_url", "https://" + call.host + SCRIPT);
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject o = new JsonObject();
            o.add("assessment_list", list);
            return o;
        });
        route(SCRIPT, call -> new StandInServer.Raw("application/javascript;charset=UTF-8",
                ("var assessment = " + data().get("assessment")).getBytes(StandardCharsets.UTF_8)));
        route("/v1/assessment/start", call -> {
            String id = String.valueOf(HealthApi.IDS.getAndIncrement());
            STARTED.put(id, Store.user(call).profileId);
            JsonObject o = new JsonObject();
            o.addProperty("usr_assessment_id", id);
            return o;
        });
        route("/v1/assessment/question/answer", call -> {
            Store.Account account = Store.user(call);
            if (!Long.valueOf(account.profileId).equals(STARTED.remove(call.require("usr_assessment_id")))) {
                throw new StandInServer.Fail(40080, "测评不存在");
            }
            JsonObject questions = data().getAsJsonObject("assessment");
            int score = 0;
            for (String answer : call.require("answer").split(",")) {
                String[] qa = answer.split("#");
                for (JsonElement option : questions.getAsJsonObject("q_" + qa[0]).getAsJsonArray("option")) {
                    if (option.getAsJsonObject().get("option_code").getAsString().equals(qa[1])) {
                        score += option.getAsJsonObject().get("score").getAsInt();
                    }
                }
            }
            JsonObject state = account.get("pressure", JsonObject::new);
            state.addProperty("score", Math.min(100, score));
            state.addProperty("last_test_date", LocalDate.now().toString());
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            return o;
        });
        route("/v1/pressure/pressure/test", call -> {
            JsonObject state = Store.user(call).get("pressure", JsonObject::new);
            JsonObject o = new JsonObject();
            if (!state.has("score")) {
                o.addProperty("status", 2);
                return o;
            }
            int score = state.get("score").getAsInt();
            String date = state.get("last_test_date").getAsString();
            o.addProperty("status", ChronoUnit.DAYS.between(LocalDate.parse(date), LocalDate.now()) >= 7 ? 3 : 1);
            o.addProperty("score", score);
            for (JsonElement g : data().getAsJsonArray("grades")) {
                if (score <= g.getAsJsonObject().get("max").getAsInt()) {
                    for (String k : new String[]{"grade", "illustrate", "description"}) {
                        o.add(k, g.getAsJsonObject().get(k));
                    }
                    break;
                }
            }
            o.addProperty("last_test_date", date);
            return o;
        });
        route("/v1/pressure/grade", call -> data().get("grades"));
        route("/v1/pressure/breath/list", call -> page(data().getAsJsonArray("breath"), call.param("pageNo", "1"), call.param("pageSize", "5")));
        route("/v1/pressure/music/list", call -> page(data().getAsJsonArray("music"), call.param("pageNo", "1"), call.param("pageSize", "10")));
        // A finished relaxation (1 spring water, 2 breathing, 3 nature sounds) lowers the score by 5.
        route("/v1/pressure/deduction", call -> {
            JsonObject state = Store.user(call).get("pressure", JsonObject::new);
            if (state.has("score")) {
                state.addProperty("score", Math.max(0, state.get("score").getAsInt() - 5));
            }
            return new JsonObject();
        });
        for (String kind : new String[]{"nature", "breath", "spring"}) {
            for (int i = 1; i <= 30; i++) {
                route("/static/" + kind + "/" + i + ".mp3", call -> new StandInServer.Raw("audio/mpeg", silence(40)));
            }
        }
    }

    private static JsonArray page(JsonArray all, String pageNo, String pageSize) {
        int size = Integer.parseInt(pageSize);
        int from = (Integer.parseInt(pageNo) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) with empty side info: silence. */
    static byte[] silence(int frames) {
        byte[] out = new byte[417 * frames];
        for (int f = 0; f < frames; f++) {
            out[f * 417] = (byte) 0xFF;
            out[f * 417 + 1] = (byte) 0xFB;
            out[f * 417 + 2] = (byte) 0x90;
            out[f * 417 + 3] = (byte) 0xC0;
        }
        return out;
    }
}
