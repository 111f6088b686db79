// Backend stand-in: diet endpoints. Foods come from data/diet_foods.json (per 100 g); the
// meals a user records are kept per user and each day's panel, meals and nutrients are computed from them.
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class DietApi {
    private static final AtomicLong NEXT_RECORD = new AtomicLong(5001);
    /** Share of the day's energy each meal type should bring: breakfast, lunch, dinner, then the three add-ons. */
    private static final double[][] MEAL_SHARE = {{0.25, 0.30}, {0.30, 0.40}, {0.30, 0.40}, {0, 0.10}, {0, 0.10}, {0, 0.10}};

    private DietApi() {
    }

    static void register() {
        route("/v1/diet/food/search", call -> {
            String key = call.param("keyword", "");
            int page = Integer.parseInt(call.param("page_no", "1"));
            JsonArray found = new JsonArray();
            foods().stream().filter(f -> f.get("name").getAsString().contains(key)).skip((page - 1) * 30L).limit(30).forEach(f -> {
                JsonObject r = new JsonObject();
                r.add("code", f.get("food_id"));
                r.add("name", f.get("name"));
                r.add("calory", f.get("calory"));
                found.add(r);
            });
            return found;
        });
        route("/v1/diet/food/common", call -> {
            JsonArray common = new JsonArray();
            for (JsonObject f : foods()) {
                JsonObject unit = f.getAsJsonArray("units").get(0).getAsJsonObject();
                JsonObject r = new JsonObject();
                r.add("food_id", f.get("food_id"));
                r.add("name", f.get("name"));
                r.addProperty("thumb_image_url", image(f));
                r.addProperty("amount", 1);
                r.add("unit_name", unit.get("unit_name"));
                r.addProperty("calory", unitCalory(f, unit));
                common.add(r);
            }
            return common;
        });
        route("/v1/diet/food/details", call -> {
            JsonObject f = food(call).deepCopy();
            f.addProperty("large_image_url", image(f));
            f.remove("elements");
            for (JsonElement u : f.getAsJsonArray("units")) {
                u.getAsJsonObject().addProperty("unit_calory", Math.round(unitCalory(f, u.getAsJsonObject())));
            }
            return f;
        });
        route("/v1/diet/food/elements", call -> food(call).get("elements"));
        route("/v1/diet/food/view", call -> {
            JsonObject f = food(call);
            JsonObject view = new JsonObject();
            view.add("food_id", f.get("food_id"));
            view.add("food_name", f.get("name"));
            view.addProperty("thumb_image_url", image(f));
            view.add("calory", f.get("calory"));
            JsonArray units = new JsonArray();
            for (JsonElement u : f.getAsJsonArray("units")) {
                JsonObject unit = u.getAsJsonObject().deepCopy();
                unit.addProperty("unit_calory", unitCalory(f, unit));
                units.add(unit);
            }
            view.add("units", units);
            return view;
        });
        route("/v1/diet/food/add", call -> {
            JsonObject f = food(call);
            JsonObject unit = null; // unit_id 0: grams (the app puts "克" before the food's own units)
            if ("0".equals(call.require("unit_id"))) {
                unit = new JsonObject();
                unit.addProperty("unit_name", "克");
                unit.addProperty("unit_g", 1);
            }
            for (JsonElement u : f.getAsJsonArray("units")) {
                if (u.getAsJsonObject().get("unit_id").getAsString().equals(call.require("unit_id"))) {
                    unit = u.getAsJsonObject();
                }
            }
            if (unit == null) {
                throw new StandInServer.Fail(400, "no such unit");
            }
            double amount = Double.parseDouble(call.require("amount"));
            if (amount <= 0) {
                throw new StandInServer.Fail(400, "请选择食用量");
            }
            List<JsonObject> records = records(call);
            long id = Long.parseLong(call.param("record_id", "0"));
            records.removeIf(r -> r.get("record_id").getAsLong() == id);
            JsonObject r = new JsonObject();
            r.addProperty("record_id", id != 0 ? id : NEXT_RECORD.getAndIncrement());
            r.add("food_id", f.get("food_id"));
            r.add("food_name", f.get("name"));
            r.addProperty("amount", amount);
            r.add("unit", unit.get("unit_name"));
            r.addProperty("grams", amount * unit.get("unit_g").getAsDouble());
            r.addProperty("calory", round1(amount * unitCalory(f, unit)));
            r.addProperty("type", Integer.parseInt(call.require("diet_type")));
            r.addProperty("date", call.require("date"));
            records.add(r);
            return SleepApi.status(1);
        });
        route("/v1/diet/remove", call -> {
            String id = call.require("record_id");
            return SleepApi.status(records(call).removeIf(r -> r.get("record_id").getAsString().equals(id)) ? 1 : 0);
        });
        route("/v1/diet/details", call -> day(call, call.require("date"),
                Arrays.asList(call.param("diet_type", "1,2,3,4,5,6").split(","))));
        route("/v1/diet/mainpanel", call -> {
            JsonObject day = day(call, call.require("date"), Arrays.asList("1", "2", "3", "4", "5", "6"));
            int intake = (int) Math.round(day.get("calory_total").getAsDouble());
            int need = day.get("recomment_intake").getAsInt();
            JsonObject panel = new JsonObject();
            panel.addProperty("intake", intake);
            panel.addProperty("metabolism", need);
            panel.addProperty("d_value", Math.abs(need - intake));
            panel.addProperty("diet_status", intake > need ? 1 : 0);
            return panel;
        });
        route("/v1/diet/condition", call -> {
            String from = call.require("date_begin");
            String to = call.require("date_end");
            JsonArray days = new JsonArray();
            records(call).stream().map(r -> r.get("date").getAsString()).filter(d -> d.compareTo(from) >= 0 && d.compareTo(to) <= 0)
                    .distinct().sorted().forEach(days::add);
            return days;
        });
        route("/v1/diet/recommendation", call -> new JsonArray());
    }

    /** One day of a user's meals (HomeFoodBean): totals, the asked meal types with their records, nutrients. */
    private static JsonObject day(StandInServer.Call call, String date, List<String> types) {
        int sex = Store.user(call).profile.has("sex") ? Store.user(call).profile.get("sex").getAsInt() : 1;
        int need = sex == 1 ? 2200 : 1800;
        double carb = 0;
        double fat = 0;
        double protein = 0;
        double total = 0;
        Map<String, Double> elements = new LinkedHashMap<>();
        JsonArray diet = new JsonArray();
        for (String type : types) {
            int t = Integer.parseInt(type.trim());
            JsonArray list = new JsonArray();
            double calory = 0;
            for (JsonObject r : records(call)) {
                if (r.get("type").getAsInt() != t || !r.get("date").getAsString().equals(date)) {
                    continue;
                }
                list.add(r);
                calory += r.get("calory").getAsDouble();
                JsonObject f = food(r.get("food_id").getAsString());
                double per100 = r.get("grams").getAsDouble() / 100;
                carb += per100 * f.get("carbohydrate").getAsDouble();
                fat += per100 * f.get("fat").getAsDouble();
                protein += per100 * f.get("protein").getAsDouble();
                for (JsonElement e : f.getAsJsonArray("elements")) {
                    elements.merge(e.getAsJsonObject().get("name").getAsString() + "|" + e.getAsJsonObject().get("unit").getAsString(),
                            per100 * e.getAsJsonObject().get("value").getAsDouble(), Double::sum);
                }
            }
            JsonObject meal = new JsonObject();
            meal.addProperty("type", t);
            meal.addProperty("calory", round1(calory));
            meal.addProperty("recommend_intake_begin", Math.round(need * MEAL_SHARE[t - 1][0]));
            meal.addProperty("recommend_intake_end", Math.round(need * MEAL_SHARE[t - 1][1]));
            meal.add("records", list);
            diet.add(meal);
            total += calory;
        }
        JsonObject recommend = StandInServer.data("diet_foods").getAsJsonObject().getAsJsonObject("recommend");
        JsonArray nutrients = new JsonArray();
        elements.forEach((key, value) -> {
            String[] nameUnit = key.split("\\|");
            JsonObject n = new JsonObject();
            n.addProperty("name", nameUnit[0]);
            n.addProperty("value", String.valueOf(round1(value)));
            n.addProperty("recommend", recommend.has(nameUnit[0]) ? recommend.get(nameUnit[0]).getAsString() : "");
            n.addProperty("unit", nameUnit[1]);
            nutrients.add(n);
        });
        JsonObject day = new JsonObject();
        day.addProperty("sex", sex);
        day.addProperty("carbohydrate_total", round1(carb));
        day.addProperty("fat_total", round1(fat));
        day.addProperty("protein_total", round1(protein));
        day.addProperty("calory_total", round1(total));
        day.addProperty("recomment_intake", need);
        day.add("elements", nutrients);
        day.add("diet", diet);
        return day;
    }

    private static List<JsonObject> records(StandInServer.Call call) {
        return Store.user(call).get("dietRecords", ArrayList::new);
    }

    private static List<JsonObject> foods() {
        List<JsonObject> foods = new ArrayList<>();
        StandInServer.data("diet_foods").getAsJsonObject().getAsJsonArray("foods").forEach(f -> foods.add(f.getAsJsonObject()));
        return foods;
    }

    private static JsonObject food(StandInServer.Call call) {
        return food(call.param("food_id", call.param("code", "")));
    }

    private static JsonObject food(String id) {
        return foods().stream().filter(f -> f.get("food_id").getAsString().equals(id)).findFirst()
                .orElseThrow(() -> new StandInServer.Fail(404, "没有这种食物"));
    }

    /** kcal of one unit: the food's kcal per 100 g times the unit's grams. */
    private static double unitCalory(JsonObject food, JsonObject unit) {
        return food.get("calory").getAsDouble() * unit.get("unit_g").getAsDouble() / 100;
    }

    private static String image(JsonObject food) {
        return "https://api.priravex.cn/static/food/" + food.get("food_id").getAsString() + ".png";
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
