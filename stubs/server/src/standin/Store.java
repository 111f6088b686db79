// Backend stand-in: what the app sends, kept per user for the run.
package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    /** One account; {@link #data} holds what the parts keep for it, by name. */
    public static final class Account {
        public final long profileId;
        public final String phone;
        public String token;
        public final JsonObject profile = new JsonObject();
        public final Map<String, Object> data = new ConcurrentHashMap<>();

        Account(long profileId, String phone) {
            this.profileId = profileId;
            this.phone = phone;
        }

        @SuppressWarnings("unchecked")
        public <T> T get(String name, java.util.function.Supplier<T> create) {
            return (T) data.computeIfAbsent(name, k -> create.get());
        }
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(100001);
    private static final Map<String, Account> BY_PHONE = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_TOKEN = new ConcurrentHashMap<>();

    private Store() {
    }

    static synchronized Account signIn(String phone) {
        Account account = BY_PHONE.computeIfAbsent(phone, p -> new Account(NEXT_ID.getAndIncrement(), p));
        account.token = java.util.UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(account.token, account);
        return account;
    }

    /** Ends the account's session: its token is no longer accepted. */
    static synchronized void signOut(Account account) {
        BY_TOKEN.remove(account.token);
    }

    /** Cancels the account: its session ends, and its phone signs in as a new account. */
    static synchronized void cancel(Account account) {
        signOut(account);
        BY_PHONE.remove(account.phone);
    }

    /** Device SDK (v1/user/token): a new access token for the account whose profile id the app sends, else one of its own. */
    static synchronized String openToken(String userId) {
        Account account = BY_PHONE.values().stream().filter(a -> String.valueOf(a.profileId).equals(userId)).findFirst()
                .orElseGet(() -> BY_PHONE.computeIfAbsent("open:" + userId, p -> new Account(NEXT_ID.getAndIncrement(), p)));
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(token, account);
        return token;
    }

    /** The signed-in user of a call (token from the cookie, a header or a parameter); else 10004. */
    public static Account user(StandInServer.Call call) {
        Account account = BY_TOKEN.get(String.valueOf(token(call)));
        if (account == null) {
            throw new StandInServer.Fail(10004, "登录已失效，请重新登录");
        }
        return account;
    }

    static String token(StandInServer.Call call) {
        String cookie = call.header("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("token") && BY_TOKEN.containsKey(kv[1])) {
                    return kv[1];
                }
            }
        }
        String header = call.header("token");
        return header != null ? header : call.param("token") != null ? call.param("token") : call.param("access_token");
    }
}
