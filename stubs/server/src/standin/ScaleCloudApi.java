// Backend stand-in: the scale maker's cloud that the MO scale SDK calls (com.zalsarel.android.api.net.RestApi,
// https://api.scales.example:3449 and apitest.scales.example:3449), on port 3449 of the stand-in's address.
// It answers in the SDK's own shapes (net/dto: bare JSON objects, no envelope) and fails as its NetErrorParser
// reads it: HTTP 401 without a valid client token, else HTTP 400 with {"error":{"code":N,"message":..}} (the
// codes of ErrorCodeParser). Client sign-in is a plain stand-in (a sign-in service): any client id with a secret
// gets a token for LIFETIME seconds, which every other call must bear. A scale is known by its MAC from the first
// measurement prepared or made on it; guests and measurements are kept per user (externalUserId, or the target's id).
// The maker's analytics formulas are unknown; these standard ones are used, from the guest's sex, age, height (cm),
// the weight (g) and the impedance (ohm) the SDK sends:
//   BMI = kg / m²;
//   fat-free mass and total body water (kg), Sun et al. 2003 (NHANES III): FFM = -10.68 + 0.65 H²/R + 0.26 W + 0.02 R
//   (men), -9.53 + 0.69 H²/R + 0.17 W + 0.02 R (women); TBW = 1.20 + 0.45 H²/R + 0.18 W (men), 3.75 + 0.45 H²/R + 0.11 W;
//   body fat % = (W - FFM) / W; skeletal muscle (kg), Janssen et al. 2000: 0.401 H²/R + 3.825 (men) - 0.071 age + 5.102;
//   basal metabolism (kcal), Katch-McArdle: 370 + 21.6 FFM.
// Body composition needs a height and an impedance read in normal mode (safe mode sends no current); bone mass and
// the fetal-weight error have no standard formula from these inputs and are not given.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ScaleCloudApi {
    private static final long LIFETIME = 7200;
    /** Client token -> when it runs out (ms). */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    /** Scales by MAC (DTODevice), their display settings (DTODeviceConfig). */
    private static final Map<String, JsonObject> SCALES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> CONFIGS = new ConcurrentHashMap<>();
    /** "mac/user" -> the guest prepared; user -> the analyses made. */
    private static final Map<String, JsonObject> GUESTS = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> MEASUREMENTS = new ConcurrentHashMap<>();

    private ScaleCloudApi() {
    }

    static void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement out;
        String request = "";
        try {
            StandInServer.Call call = new StandInServer.Call(exchange);
            JsonObject in = call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject() : new JsonObject();
            request = in.toString();
            out = StandInServer.GSON.toJsonTree(answer(call.path, in, call.header("Authorization")));
        } catch (StandInServer.Fail f) {
            code = f.status == 1005 ? 401 : f.status < 1000 ? f.status : 400;
            JsonObject error = new JsonObject();
            error.addProperty("code", f.status);
            error.addProperty("message", f.getMessage());
            JsonObject o = new JsonObject();
            o.add("error", error);
            out = o;
        } catch (RuntimeException e) {
            code = 500;
            out = new JsonPrimitive(String.valueOf(e));
        }
        byte[] body = StandInServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        StandInServer.log(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI()
                + " " + request + " -> " + code + " " + new String(body, StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static Object answer(String path, JsonObject in, String authorization) {
        if (path.equals("/sdk/authenticateClient")) {
            if (text(in, "clientId") == null || text(in, "clientSecret") == null) {
                throw new StandInServer.Fail(1001, "client authentication failed");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            long now = System.currentTimeMillis();
            TOKENS.put(token, now + LIFETIME * 1000);
            JsonObject client = new JsonObject();
            client.addProperty("accessToken", token);
            client.addProperty("expiresIn", LIFETIME);
            client.addProperty("issuedAt", now);
            return client;
        }
        Long until = authorization == null ? null : TOKENS.get(authorization.replaceFirst("^Bearer ", ""));
        if (until == null || until < System.currentTimeMillis()) {
            throw new StandInServer.Fail(1005, "unauthorized client");
        }
        switch (path) {
            case "/sdk/prepareMeasurement":
            case "/analytics/prepareMeasurement": {
                String mac = scale(text(in, "scaleMac")).get("macAddress").getAsString();
                String user = in.has("target") ? text(in.getAsJsonObject("target"), "id") : text(in, "externalUserId");
                if (user == null || !in.has("guest")) {
                    throw new StandInServer.Fail(4001, "user and guest are required");
                }
                GUESTS.put(mac + "/" + user, in.getAsJsonObject("guest"));
                return new JsonObject();
            }
            case "/sdk/measurement":
                return measurement(in);
            case "/sdk/retrieveDeviceByMacAddress":
                return known(text(in, "macAddress"));
            case "/sdk/updateScaleBattery":
                known(text(in, "macAddress")).addProperty("battery", in.get("voltage").getAsFloat());
                return new JsonObject();
            case "/sdk/updateConfigurations": {
                JsonObject config = in.getAsJsonObject("deviceConfig");
                CONFIGS.put(known(text(config, "scaleMacAddress")).get("macAddress").getAsString(), config);
                return System.currentTimeMillis();
            }
            case "/sdk/retrieveConfigurations": {
                JsonObject config = CONFIGS.get(known(text(in, "macAddress")).get("macAddress").getAsString());
                if (config == null) {
                    throw new StandInServer.Fail(5005, "no configuration saved");
                }
                return config;
            }
            default:
                throw new StandInServer.Fail(404, "no such endpoint: " + path);
        }
    }

    /** A locked weighing analysed for its user (the guest sent with it, else the one prepared). */
    private static JsonObject measurement(JsonObject in) {
        String mac = scale(text(in, "scaleMac")).get("macAddress").getAsString();
        String user = text(in, "externalUserId");
        JsonObject guest = in.has("guest") ? in.getAsJsonObject("guest") : GUESTS.get(mac + "/" + user);
        if (user == null || guest == null || !in.has("weight")) {
            throw new StandInServer.Fail(4001, "user, guest and weight are required");
        }
        double w = in.get("weight").getAsDouble() / 1000;
        double h = guest.has("height") ? guest.get("height").getAsDouble() : 0;
        double r = in.has("impedance") ? in.get("impedance").getAsDouble() : 0;
        boolean male = "MALE".equals(text(guest, "gender"));
        boolean normal = "NORMAL".equals(text(in, "scaleMode"));
        boolean imp = in.has("scaleImpFlag") && in.get("scaleImpFlag").getAsBoolean();
        JsonObject result = new JsonObject();
        result.addProperty("scaleMode", text(in, "scaleMode"));
        result.addProperty("scaleImpFlag", imp);
        result.addProperty("weight", in.get("weight").getAsDouble());
        result.addProperty("bmi", h > 0 ? round(w / (h * h / 10000)) : 0);
        if (h > 0 && r > 0 && normal && imp) {
            double hr = h * h / r;
            double ffm = male ? -10.68 + 0.65 * hr + 0.26 * w + 0.02 * r : -9.53 + 0.69 * hr + 0.17 * w + 0.02 * r;
            result.addProperty("bfp", round((w - ffm) / w * 100));
            result.addProperty("bodyWater", round(male ? 1.20 + 0.45 * hr + 0.18 * w : 3.75 + 0.45 * hr + 0.11 * w));
            result.addProperty("bodyMuscle", round(0.401 * hr + (male ? 3.825 : 0) - 0.071 * guest.get("age").getAsInt() + 5.102));
            result.addProperty("basalMetabolism", Math.round(370 + 21.6 * ffm));
        }
        MEASUREMENTS.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(result);
        return result;
    }

    /** The scale of this MAC, known from now on. */
    private static JsonObject scale(String mac) {
        if (mac == null || !mac.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
            throw new StandInServer.Fail(3003, "invalid MAC address");
        }
        return SCALES.computeIfAbsent(mac.toUpperCase(), m -> {
            JsonObject device = new JsonObject();
            device.addProperty("macAddress", m);
            return device;
        });
    }

    /** A scale the cloud already knows. */
    private static JsonObject known(String mac) {
        JsonObject device = mac == null ? null : SCALES.get(mac.toUpperCase());
        if (device == null) {
            throw new StandInServer.Fail(3001, "device does not exist");
        }
        return device;
    }

    private static String text(JsonObject o, String name) {
        JsonElement v = o == null ? null : o.get(name);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? null : v.getAsString();
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
