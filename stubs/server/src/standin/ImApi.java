// Backend stand-in: IM, task/video-doctor SDK and web endpoints.
// IM: the app's /im/third endpoints (IM account, chat relations, managers, AI Q&A, @ notices) and
// the IM service the IM SDK stand-in talks to (/imsdk/sync, /imsdk/send): it keeps every message
// sent, by sender, receiver or group. A new IM account gets a health manager and a camp group
// (stubs/server/data/im.json), whose welcome messages wait for it in the service.
// Task SDK: today's missions (stubs/server/data/tasks.json) as the list, detail and completion
// pages it shows, and the missions each user has completed (each worth its M value); the standard
// task SDK's sign-in (/stand/v1/user/login, signed by its auth headers) with the module pages of the user. Video doctor: the open platform's user
// token and the video service's consultations (opened per user, listed back). Statistics: the
// click counts the app uploads (/add): a record holds the count of its event on its day so far,
// so the highest one of a day and event is kept.
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class ImApi {
    private static final Map<String, String> SIGS = new ConcurrentHashMap<>();
    private static final Map<String, Store.Account> USERS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> GROUPS = new ConcurrentHashMap<>();
    private static final List<JsonObject> MESSAGES = new ArrayList<>();
    private static final AtomicLong SEQ = new AtomicLong();
    private static final Map<String, List<String>> FEEDBACK = new ConcurrentHashMap<>();
    private static final Map<String, Integer> EVENTS = new ConcurrentHashMap<>();
    private static final AtomicLong CASE_IDS = new AtomicLong(880000);

    private ImApi() {
    }

    static void register() {
        route("/im/third/user/getUserInfo", call -> {
            Store.Account user = Store.user(call);
            JsonObject info = new JsonObject();
            info.addProperty("imAccount", imAccount(user));
            info.addProperty("userSig", SIGS.get(imAccount(user)));
            return info;
        });
        route("/im/third/user/getUserChatRelation", call -> relations(Store.user(call)));
        route("/v1/order/orderProcess", call -> {
            Store.Account user = Store.user(call);
            JsonObject progress = new JsonObject();
            progress.addProperty("period", im().get("serviceDays").getAsInt());
            progress.addProperty("current", day(user));
            progress.addProperty("orderId", user.profileId);
            progress.addProperty("imGroupId", group().get("campGroupId").getAsLong());
            JsonArray list = new JsonArray();
            list.add(progress);
            return list;
        });
        route("/im/third/banner", call -> im().get("banner"));
        route("/im/third/healthMgr/getHealthManager", call -> {
            for (JsonElement m : im().getAsJsonArray("managers")) {
                if (m.getAsJsonObject().get("healthManagerId").getAsString().equals(call.require("middleId"))) {
                    return m;
                }
            }
            throw new StandInServer.Fail(404, "no such health manager");
        });
        route("/im/third/campGroup/getCampGroupMemberDetail", call -> {
            Store.user(call);
            return call.require("campGroupId").equals(group().get("campGroupId").getAsString()) ? im().get("managers") : new JsonArray();
        });
        // The JSON-body calls (AI status and Q&A) carry no token: the user is the one they name.
        route("/im/third/aiStatus", call -> {
            call.require("userProfileId");
            JsonObject status = new JsonObject();
            status.addProperty("startTimeInterval", im().getAsJsonArray("workHours").get(0).getAsString());
            status.addProperty("endTimeInterval", im().getAsJsonArray("workHours").get(1).getAsString());
            status.addProperty("status", 1);
            return status;
        });
        // AI Q&A: the chosen question's answer comes back into the chat as a smart reply (type 13).
        route("/im/third/chooseQA", call -> {
            String from = imUser(call.require("fromAccount"));
            String to = call.require("toAccount");
            for (JsonElement e : im().getAsJsonArray("qa")) {
                JsonObject qa = e.getAsJsonObject();
                if (qa.get("question").getAsString().equals(call.require("qa"))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("qa", qa.get("question").getAsString());
                    reply.addProperty("answer", qa.get("answer").getAsString());
                    reply.addProperty("id", qa.get("questionId").getAsString());
                    reply.addProperty("probs", 1.0);
                    JsonObject custom = new JsonObject();
                    custom.addProperty("type", 13);
                    custom.add("imAiQaSmartReplyOneDataVo", reply);
                    boolean group = to.equals(group().get("campGroupImName").getAsString());
                    deliver(group ? managers().get(0).getAsJsonObject() : manager(to), group ? null : from, group ? to : null, null, custom.toString());
                }
            }
            return status(1);
        });
        route("/im/third/clickQAUseless", call -> {
            FEEDBACK.computeIfAbsent(imUser(call.require("fromAccount")), k -> new ArrayList<>()).add(call.require("id") + ":" + call.require("text"));
            return status(1);
        });
        // @ notices of a group message (the IM callback format, sent with no user token): the sender
        // is the IM account it names; each member named gets a notice of the group in the IM service.
        route("/im/third/mjk/customNotify", call -> {
            JsonObject body = call.json.getAsJsonObject();
            JsonObject sender = sender(imUser(body.get("From_Account").getAsString()));
            for (JsonElement msg : body.getAsJsonArray("MsgBody")) {
                JsonObject data = StandInServer.GSON.fromJson(msg.getAsJsonObject().getAsJsonObject("MsgContent").get("Data").getAsString(), JsonObject.class);
                for (JsonElement info : data.getAsJsonArray("info")) {
                    deliver(sender, info.getAsJsonObject().get("identity").getAsString(), body.get("GroupId").getAsString(),
                            data.get("content").getAsString(), null);
                }
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("actionStatus", "OK");
            ok.addProperty("errorCode", 0);
            return ok;
        });

        route("/recommend/cwi/v1/plan/scheduling", call -> {
            Store.Account user = Store.user(call);
            StringBuilder html = new StringBuilder("<html><body><ul>");
            JsonArray missions = StandInServer.data("tasks").getAsJsonObject().getAsJsonArray("missions");
            List<String> done = user.get("missionsDone", ArrayList::new);
            for (JsonElement e : missions) {
                JsonObject m = e.getAsJsonObject();
                html.append("<li onclick='JSInterface.js4Info(\"{\\\"taskId\\\":").append(m.get("mission_id").getAsInt())
                        .append(",\\\"healthFactor\\\":\\\"").append(m.get("health_factor").getAsString()).append("\\\"}\")'>")
                        .append(m.get("title").getAsString()).append(done.contains(m.get("mission_id").getAsString()) ? " 已完成" : " 未完成").append("</li>");
            }
            JsonObject list = new JsonObject();
            list.addProperty("h5_code", html.append("</ul></body></html>").toString());
            list.addProperty("m_value", mValue(done));
            return list;
        });
        // The task SDK's upload credentials (its photos and recordings go to the OSS stand-in).
        route("/aliyun/ststoken", call -> {
            JsonObject sts = new JsonObject();
            sts.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            sts.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            sts.addProperty("securityToken", UUID.randomUUID().toString());
            sts.addProperty("expiration", java.time.Instant.now().plusSeconds(3600).toString());
            return sts;
        });
        route("/recommend/cwi/v1/mission/info", call -> {
            Store.user(call);
            JsonObject detail = mission(call.require("mission_id")).deepCopy();
            detail.addProperty("h5_code", "<html><body><h1>" + detail.get("title").getAsString()
                    + "</h1><button onclick='JSInterface.js4default()'>完成</button></body></html>");
            return detail;
        });
        route("/recommend/cwi/v1/mission/complete", call -> {
            List<String> done = Store.user(call).get("missionsDone", ArrayList::new);
            JsonObject mission = mission(call.require("mission_id"));
            boolean already = done.contains(call.require("mission_id"));
            if (!already) {
                done.add(call.require("mission_id"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("has_completed", already);
            result.addProperty("mission_id", mission.get("mission_id").getAsInt());
            result.addProperty("title", mission.get("title").getAsString());
            result.addProperty("task_title", mission.get("title").getAsString());
            result.add("m_value", mission.get("m_value"));
            result.addProperty("plan_m_value", mValue(done));
            result.addProperty("h5_code", "<html><body><h1>" + mission.get("title").getAsString() + " 已完成</h1></body></html>");
            return result;
        });

        route("/static/report/exam1.pdf", call -> new StandInServer.Raw("application/pdf", java.nio.file.Files.readAllBytes(
                new java.io.File(System.getProperty("standin.data", "stubs/server/data"), "exam_report.pdf").toPath())));

        route("/stand/v1/user/login", call -> {
            String sign = call.header("authAppid") + "#miao#" + call.header("authProfileId") + "#health#" + call.header("authTime") + "SIGN_SALT_PLACEHOLDER";
            String expected = String.format("%032X", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                    .digest(sign.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
            if (!expected.equals(call.header("authSign")) || !call.require("identity").equals(call.header("authProfileId"))) {
                throw new StandInServer.Fail(401, "sign error");
            }
            String pages = "https://" + call.host + "/h5/stand/";
            JsonObject modules = new JsonObject();
            for (String page : new String[]{"diet", "sport", "sportRecovery", "task", "sportActionList"}) {
                modules.addProperty(page + "Url", pages + page + ".html?profileId=" + call.require("identity"));
            }
            JsonObject login = new JsonObject();
            login.add("moduleUrl", modules);
            login.addProperty("profileId", call.require("identity"));
            login.addProperty("loginType", Integer.parseInt(call.param("loginType", "0")));
            return login;
        });
        route("/v1/user/token", call -> {
            JsonObject token = new JsonObject();
            token.addProperty("open_id", call.require("user_id"));
            token.addProperty("access_token", Store.openToken(call.require("user_id")));
            return token;
        });
        route("/health-service-rest/api/video/open", call -> {
            List<JsonObject> cases = Store.user(call).get("videoCases", ArrayList::new);
            JsonObject opened = new JsonObject();
            opened.addProperty("uuid", String.valueOf(CASE_IDS.incrementAndGet()));
            opened.addProperty("create_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            opened.addProperty("diagnose", call.require("product_code"));
            cases.add(opened);
            return opened;
        });
        route("/health-service-rest/api/video/find/inquiryList", call -> {
            JsonArray list = new JsonArray();
            Store.Account user = Store.user(call);
            user.<List<JsonObject>>get("videoCases", ArrayList::new).forEach(list::add);
            return list;
        });

        route("/add", call -> {
            for (String item : new String(call.body, java.nio.charset.StandardCharsets.UTF_8).split(",")) {
                Map<String, String> kv = new java.util.HashMap<>();
                for (String pair : item.split("&")) {
                    String[] p = pair.split("=", 2);
                    kv.put(p[0], p.length > 1 ? p[1] : "");
                }
                if (kv.containsKey("key")) {
                    EVENTS.merge(kv.get("date") + "/" + kv.get("key"), Integer.parseInt(kv.get("value")), Math::max);
                }
            }
            return status(1);
        });

        route("/imsdk/sync", call -> {
            String account = imUser(call);
            long after = Long.parseLong(call.param("after", "0"));
            JsonArray list = new JsonArray();
            synchronized (MESSAGES) {
                for (JsonObject m : MESSAGES) {
                    if (m.get("seq").getAsLong() > after && visible(m, account)) {
                        list.add(m);
                    }
                }
            }
            return list;
        });
        route("/imsdk/send", call -> {
            String account = imUser(call);
            boolean group = "2".equals(call.require("type"));
            String target = call.require("targetID");
            JsonObject sent = deliver(sender(account), group ? null : target, group ? target : null, call.param("text"), call.param("data"));
            if (call.param("msgID") != null) {
                sent.addProperty("msgID", call.param("msgID"));
            }
            JsonObject manager = group ? null : manager(target);
            String text = call.param("text", "");
            if (manager != null && !text.isEmpty()) {
                aiQuestions(manager, account, text);
            }
            return sent;
        });
    }

    /** The IM account of an app user; a new one gets its health manager's and camp group's welcome. */
    private static synchronized String imAccount(Store.Account user) {
        String account = "u_" + user.profileId;
        if (SIGS.putIfAbsent(account, UUID.randomUUID().toString().replace("-", "")) == null) {
            USERS.put(account, user);
            user.get("imSince", System::currentTimeMillis);
            String groupId = group().get("campGroupImName").getAsString();
            GROUPS.computeIfAbsent(account, k -> new ArrayList<>()).add(groupId);
            JsonObject manager = managers().get(0).getAsJsonObject();
            for (JsonElement e : im().getAsJsonArray("welcome")) {
                JsonObject w = e.getAsJsonObject();
                deliver(manager, account, null, w.has("text") ? w.get("text").getAsString() : null,
                        w.has("custom") ? w.get("custom").toString() : null);
            }
            if (!hasGroupMessages(groupId)) {
                for (JsonElement e : im().getAsJsonArray("groupWelcome")) {
                    JsonObject w = e.getAsJsonObject();
                    deliver(managers().get(w.get("from").getAsInt()).getAsJsonObject(), null, groupId, w.get("text").getAsString(), null);
                }
            }
        }
        return account;
    }

    private static JsonArray relations(Store.Account user) {
        String account = imAccount(user);
        long since = user.get("imSince", System::currentTimeMillis);
        int days = im().get("serviceDays").getAsInt();
        JsonObject manager = managers().get(0).getAsJsonObject();
        JsonObject single = new JsonObject();
        single.addProperty("id", 1);
        single.addProperty("chatType", 1);
        single.addProperty("name", manager.get("nickname").getAsString());
        single.addProperty("faceUrl", manager.get("faceUrl").getAsString());
        single.addProperty("healthManagerId", manager.get("healthManagerId").getAsString());
        single.addProperty("healthManagerImAccount", manager.get("imAccount").getAsString());
        single.addProperty("mgrIdentityType", manager.get("identityType").getAsInt());
        JsonObject camp = new JsonObject();
        camp.addProperty("id", 2);
        camp.addProperty("chatType", 2);
        camp.addProperty("name", group().get("name").getAsString());
        camp.addProperty("campGroupId", group().get("campGroupId").getAsLong());
        camp.addProperty("campGroupImName", group().get("campGroupImName").getAsString());
        JsonArray list = new JsonArray();
        for (JsonObject r : new JsonObject[]{single, camp}) {
            r.addProperty("profileId", user.profileId);
            r.addProperty("userImAccount", account);
            r.addProperty("serviceType", 1);
            r.addProperty("startDateTime", since);
            r.addProperty("endDateTime", since + days * 86400000L);
            r.addProperty("serviceStatus", day(user) <= days ? 1 : 2);
            r.addProperty("totalServiceDay", days);
            r.addProperty("currentDay", day(user));
            r.addProperty("createTime", since);
            list.add(r);
        }
        return list;
    }

    /** The day of the user's service, from 1 on the day the IM account was made. */
    private static int day(Store.Account user) {
        long since = user.get("imSince", System::currentTimeMillis);
        return (int) ((System.currentTimeMillis() - since) / 86400000L) + 1;
    }

    /** The AI's matching questions (type 14) after a text to a health manager, when any match. */
    private static void aiQuestions(JsonObject manager, String account, String text) {
        JsonArray found = new JsonArray();
        for (JsonElement e : im().getAsJsonArray("qa")) {
            JsonObject qa = e.getAsJsonObject();
            if (text.contains(qa.get("keyword").getAsString())) {
                JsonObject q = new JsonObject();
                q.addProperty("questionId", qa.get("questionId").getAsString());
                q.addProperty("question", qa.get("question").getAsString());
                q.addProperty("answer", qa.get("answer").getAsString());
                q.addProperty("rating", 0);
                q.addProperty("score", 1.0f);
                found.add(q);
            }
        }
        if (found.size() == 0) {
            return;
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("pageNo", 1);
        vo.addProperty("pageSize", found.size());
        vo.addProperty("total", found.size());
        vo.addProperty("totalPage", 1);
        vo.addProperty("queryWord", text);
        vo.add("list", found);
        JsonObject custom = new JsonObject();
        custom.addProperty("type", 14);
        custom.add("questionDetailVO", vo);
        deliver(manager, account, null, null, custom.toString());
    }

    /** An app user as a sender: its IM account and, as its nickname, its name or else its phone with the middle hidden. */
    private static JsonObject sender(String account) {
        Store.Account user = USERS.get(account);
        String name = user.profile.has("user_name") ? user.profile.get("user_name").getAsString() : "";
        JsonObject sender = new JsonObject();
        sender.addProperty("imAccount", account);
        sender.addProperty("nickname", !name.isEmpty() ? name : user.phone.substring(0, 3) + "****" + user.phone.substring(7));
        return sender;
    }

    /** A message to a user or a group; one to a group and a user is that user's @ notice of the group. */
    private static JsonObject deliver(JsonObject from, String to, String groupId, String text, String data) {
        JsonObject m = new JsonObject();
        m.addProperty("msgID", UUID.randomUUID().toString());
        m.addProperty("sender", from.get("imAccount").getAsString());
        m.addProperty("nickName", from.has("nickname") ? from.get("nickname").getAsString() : "");
        m.addProperty("faceUrl", from.has("faceUrl") ? from.get("faceUrl").getAsString() : "");
        m.addProperty("userID", to);
        m.addProperty("groupID", groupId);
        m.addProperty("groupName", group().get("campGroupImName").getAsString().equals(groupId) ? group().get("name").getAsString() : groupId);
        m.addProperty("text", text);
        m.addProperty("data", data);
        m.addProperty("timestamp", System.currentTimeMillis() / 1000);
        synchronized (MESSAGES) {
            m.addProperty("seq", SEQ.incrementAndGet());
            MESSAGES.add(m);
        }
        return m;
    }

    private static boolean visible(JsonObject m, String account) {
        if (!m.get("groupID").isJsonNull()) {
            return GROUPS.getOrDefault(account, List.of()).contains(m.get("groupID").getAsString())
                    && (m.get("userID").isJsonNull() || account.equals(m.get("userID").getAsString()));
        }
        return account.equals(m.get("sender").getAsString()) || account.equals(m.get("userID").getAsString());
    }

    private static boolean hasGroupMessages(String groupId) {
        synchronized (MESSAGES) {
            return MESSAGES.stream().anyMatch(m -> !m.get("groupID").isJsonNull() && m.get("groupID").getAsString().equals(groupId));
        }
    }

    /** The IM account a call of the IM SDK signs in as: its userID with the signature issued for it. */
    private static String imUser(StandInServer.Call call) {
        String account = imUser(call.require("userID"));
        if (!call.require("userSig").equals(SIGS.get(account))) {
            throw new StandInServer.Fail(70001, "userSig expired or invalid");
        }
        return account;
    }

    private static String imUser(String account) {
        if (!SIGS.containsKey(account)) {
            throw new StandInServer.Fail(404, "no such IM account: " + account);
        }
        return account;
    }

    /** The M value of the day's plan so far: the sum of the missions done (100 when all are). */
    private static int mValue(List<String> done) {
        int sum = 0;
        for (String id : done) {
            sum += mission(id).get("m_value").getAsInt();
        }
        return sum;
    }

    private static JsonObject mission(String id) {
        for (JsonElement m : StandInServer.data("tasks").getAsJsonObject().getAsJsonArray("missions")) {
            if (m.getAsJsonObject().get("mission_id").getAsString().equals(id)) {
                return m.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(404, "no such mission");
    }

    private static JsonObject manager(String imAccount) {
        for (JsonElement m : managers()) {
            if (m.getAsJsonObject().get("imAccount").getAsString().equals(imAccount)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject im() {
        return StandInServer.data("im").getAsJsonObject();
    }

    private static JsonArray managers() {
        return im().getAsJsonArray("managers");
    }

    private static JsonObject group() {
        return im().getAsJsonObject("group");
    }
}
