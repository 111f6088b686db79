// Backend stand-in: start-up and sign-in endpoints (SMS code sign-in is a plain stand-in: the code
// it "sends" is written to its log and accepted once).
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class AccountApi {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register() {
        // The splash images, and the release as an upgrade offer when the app's version code (cookie sver) is older.
        route("/v1/application/init", call -> {
            JsonObject init = StandInServer.data("init").getAsJsonObject();
            JsonObject release = init.remove("release").getAsJsonObject();
            String cookie = String.valueOf(call.header("Cookie"));
            java.util.regex.Matcher sver = java.util.regex.Pattern.compile("(?:^|;\\s*)sver=(\\d+)").matcher(cookie);
            if (sver.find() && Integer.parseInt(sver.group(1)) < release.get("version_code").getAsInt()) {
                init.add("upgrade", release);
            }
            return init;
        });

        route("/v1/user/sendloginsms", call -> {
            String phone = call.require("phone");
            JsonObject state = new JsonObject();
            if (!phone.matches("1\\d{10}") || call.param("sign") == null) {
                state.addProperty("status", 0);
                return state;
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            CODES.put(phone, code);
            StandInServer.log("SMS code for " + phone + ": " + code);
            state.addProperty("status", 1);
            return state;
        });

        route("/v1/user/login", call -> {
            String phone = call.require("phone");
            String code = call.require("verify_code");
            call.require("sign");
            if (!code.equals(CODES.get(phone))) {
                throw new StandInServer.Fail(10001, "验证码错误");
            }
            CODES.remove(phone);
            Store.Account account = Store.signIn(phone);
            return user(account);
        });
    }

    /** The User bean of an account: what it sent in its profile, over the account's own fields. */
    static JsonObject user(Store.Account account) {
        JsonObject user = account.profile.deepCopy();
        user.addProperty("profile_id", account.profileId);
        user.addProperty("token", account.token);
        user.addProperty("mobile", account.phone);
        if (!user.has("isNewUser")) {
            user.addProperty("isNewUser", 1);
        }
        return user;
    }
}
