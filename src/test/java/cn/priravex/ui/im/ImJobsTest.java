/*
 * Tests the app's chat screens end to end: conversations on the message tab, private and group
 * chats, AI question suggestions and @ mentions. Each test makes its own Host and signs users in
 * through static helpers. Calling them again switches users within the same Host, because signIn
 * first logs the current user out through the settings screen. Other helpers find views by text or
 * type, tap through the nearest clickable ancestor, and read the last logged server call of a
 * path.
 */
package cn.priravex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.priravex.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;
import cn.priravex.webview.H5Activity;

@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    /** A new user opens the message tab, chats with the health manager and opens the questionnaire it sent. */
    @Test
    public void newUserChatsWithHealthManager() throws Exception {
        // The helpers take this Host as a parameter and share no other state between tests.
        Host host = new Host();
        Activity home = messageTab(host, "13900000701");
        Activity chat = openChat(host, home, "王健");
        View root = chat.getWindow().getDecorView();
        assertNotNull(Host.findText(root, "健康顾问-王健"));
        assertNotNull(Host.findText(root, "您好，我是您的健康管理师王健，有健康方面的问题可以随时问我。"));

        send(host, chat, "今天的早餐吃了燕麦");
        host.shoot();
        assertNotNull(Host.findText(root, "今天的早餐吃了燕麦"));

        // The questionnaire arrives as a chat message; tapping it starts H5Activity with the
        // questionnaire URL as its url extra, which is checked without starting it.
        tap(Host.findText(root, "入营健康问卷"));
        Intent page = host.awaitStarted(Duration.ofSeconds(1));
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5test.priravex.cn/questionnaire/entry.html", page.getStringExtra("url"));

        // After the chat closes, the home screen's conversation list shows the sent text as the
        // latest message.
        chat.finish();
        host.settle(Duration.ofSeconds(1));
        assertNotNull(Host.findText(home.getWindow().getDecorView(), "今天的早餐吃了燕麦"));
    }

    /** AI Q&A: a question to the health manager gets matching questions; the chosen one's answer can be rated. */
    @Test
    public void aiAnswersTheChosenQuestion() throws Exception {
        Host host = new Host();
        Activity chat = openChat(host, messageTab(host, "13900000706"), "王健");
        View root = chat.getWindow().getDecorView();
        send(host, chat, "我想减肥，怎么吃");
        // Sending a question shows matching questions as tappable texts.
        assertNotNull(Host.findText(root, "减肥需要每天运动多久？"));

        tap(Host.findText(root, "减肥期间晚餐怎么吃？"));
        // Waits up to 10 s for the answer before rating it.
        host.settleUntil(() -> Host.findText(root, "晚餐以蔬菜和优质蛋白为主，主食减半，睡前3小时不再进食。") != null, Duration.ofSeconds(10));
        assertNotNull(Host.findText(root, "晚餐以蔬菜和优质蛋白为主，主食减半，睡前3小时不再进食。"));
        assertTrue(host.clickText(root, "有用"));
        // The rating must have reached the server: the last logged clickQAUseless call carries the
        // question id q1, the text 有用 and status 200.
        String rated = serverCall("/im/third/clickQAUseless");
        assertTrue(rated, rated.contains("id=q1") && rated.contains("text=有用") && rated.contains(" -> 200 "));
    }

    /** @ mentions: in the camp group (shown by its name) "@" picks a member; the member sees the notice on the group. */
    @Test
    public void atMentionInGroupNotifiesTheMember() throws Exception {
        Host host = new Host();
        // Another user signs in first and posts 大家好 in the camp group; the next messageTab call
        // logs that user out and signs in the user who mentions them.
        send(host, openChat(host, messageTab(host, "13900000710"), "21天健康训练营"), "大家好");
        Activity chat = openChat(host, messageTab(host, "13900000707"), "21天健康训练营");
        // The group's title carries a bracketed count, and the chat shows the staff's online
        // hours.
        assertNotNull(Host.findText(chat.getWindow().getDecorView(), "21天健康训练营[1/30]"));
        assertNotNull(Host.findText(chat.getWindow().getDecorView(), "工作人员在线时间:08:00-22:00"));
        EditText input = findInstance(chat.getWindow().getDecorView(), EditText.class);
        // Typing a lone @ makes the chat start the member picker.
        input.setText("@");
        Intent pick = host.awaitStarted(Duration.ofSeconds(1));
        Activity members = host.start(pick);
        host.shoot();
        tap(Host.findText(members.getWindow().getDecorView(), "139****0710"));
        // Robolectric does not carry results between these screens, so the picker's result is
        // handed to the chat by hand; the chat then inserts the member's masked number with a
        // trailing space.
        shadowOf(chat).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertEquals("@139****0710 ", input.getText().toString());

        input.append("今晚吃什么");
        assertTrue(host.clickText(chat.getWindow().getDecorView(), "发送"));
        host.settle(Duration.ofSeconds(2));

        // The staff strip rv_expert lists experts. Tapping one opens ChatTeamActivity, and tapping
        // the expert's description there starts a private chat whose ChatInfo id is checked.
        tap(Host.findText(chat.findViewById(R.id.rv_expert), "李营养"));
        Activity team = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(team instanceof ChatTeamActivity);
        host.shoot();
        tap(Host.findText(team.getWindow().getDecorView(), "注册营养师，擅长减脂饮食指导"));
        ChatInfo privateChat = (ChatInfo) host.awaitStarted(Duration.ofSeconds(1)).getSerializableExtra("chat_info");
        assertEquals("hm_100000002", privateChat.getId());

        // Signs the mentioned user back in; the group's entry on their message tab shows the
        // mention notice and the message.
        View member = messageTab(host, "13900000710").getWindow().getDecorView();
        assertNotNull(Host.findText(member, "[有人@我]"));
        assertNotNull(Host.findText(member, "@139****0710 今晚吃什么"));
    }

    /** A private chat brought to the open group chat (a new intent) shows its manager's title, without the group's staff strip. */
    @Test
    public void privateChatOnTheOpenGroupChatShowsItsManager() throws Exception {
        Host host = new Host();
        Activity home = messageTab(host, "13900000711");
        // The private chat's intent is captured but not started, to be delivered later to the
        // group chat screen.
        tap(Host.findText(home.getWindow().getDecorView(), "王健"));
        Intent privateChat = host.awaitStarted(Duration.ofSeconds(2));
        ChatActivity chat = (ChatActivity) openChat(host, home, "21天健康训练营");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rv_expert).getVisibility());

        // Calls onNewIntent directly, as if the private chat were sent to the group chat that is
        // already open.
        chat.onNewIntent(privateChat);
        host.settle(Duration.ofSeconds(2));
        assertNotNull(Host.findText(chat.getWindow().getDecorView(), "健康顾问-王健"));
        // The staff strip shows on the group chat and hides for the private chat.
        assertEquals(View.GONE, chat.findViewById(R.id.rv_expert).getVisibility());
    }

    /** Signs a new user in and shows the message tab of the home page. */
    static Activity messageTab(Host host, String phone) throws Exception {
        ModuleJumpUtil_New.toJump(signIn(host, phone), "cwi://homePage");
        Activity home = host.start(host.awaitStarted(Duration.ofSeconds(2)));
        home.findViewById(R.id.tab_message).performClick();
        // Gives the conversation list 3 s to load before tests look for its titles.
        host.settle(Duration.ofSeconds(3));
        host.shoot();
        return home;
    }

    /** Taps the conversation of that title and shows the chat it opens. */
    static Activity openChat(Host host, Activity home, String title) {
        tap(Host.findText(home.getWindow().getDecorView(), title));
        Activity chat = host.start(host.awaitStarted(Duration.ofSeconds(2)));
        // Fails unless the tapped conversation opened ChatActivity; the settle lets its messages
        // load.
        assertTrue(chat instanceof ChatActivity);
        host.settle(Duration.ofSeconds(2));
        return chat;
    }

    static void send(Host host, Activity chat, String text) {
        // Types into the chat's first shown EditText, taps 发送, and waits 3 s for replies.
        findInstance(chat.getWindow().getDecorView(), EditText.class).setText(text);
        assertTrue(host.clickText(chat.getWindow().getDecorView(), "发送"));
        host.settle(Duration.ofSeconds(3));
    }

    /** The backend stand-in's log line of the last call of that path. */
    public static String serverCall(String path) throws java.io.IOException {
        String last = "";
        // Reads the whole log on each call, from the directory named by the standin.dir system
        // property or else target/standin; a missing file throws IOException.
        for (String line : java.nio.file.Files.readAllLines(new java.io.File(System.getProperty("standin.dir", "target/standin"), "server.log").toPath())) {
            // Keeps the last line that mentions the path, or the empty string when none does.
            last = line.contains(path) ? line : last;
        }
        return last;
    }

    /** Taps a view as a finger would: the innermost clickable view around it takes the tap. */
    static void tap(View view) {
        // A null view, as when findText finds nothing, fails with a NullPointerException.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static <T extends View> T findInstance(View root, Class<T> type) {
        // Returns the first shown match in depth-first order, meaning visible with every ancestor
        // visible and attached; a hidden match is skipped and its children are still searched.
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = findInstance(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in a new user through the app's login (from the app's start, or after logging the signed-in user out in the settings) and returns the screen the login opened. */
    public static Activity signIn(Host host, String phone) throws Exception {
        // Grants the phone-state, location and storage permissions up front, so the login path
        // finds them granted without a prompt.
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent next;
        // With no screen yet, signs in from the app's start. Otherwise it logs out through the
        // settings screen's button and its 确定 dialog, then logs in on the screen that opens.
        if (host.current() == null) {
            next = host.signIn(phone);
        } else {
            host.start(new Intent(host.app(), cn.priravex.ui.SettingsActivity.class)).findViewById(R.id.btn_logout).performClick();
            assertTrue(host.clickText(host.showingDialog().getWindow().getDecorView(), "确定"));
            host.settle(Duration.ofSeconds(1));
            next = host.logIn(host.start(host.awaitStarted(Duration.ofSeconds(2))), phone);
        }
        // Lets the sign-in finish, then drops the intents it started, so tests see only later
        // starts.
        host.settle(Duration.ofSeconds(3));
        shadowOf(host.app()).clearNextStartedActivities();
        Activity signedIn = host.start(next);
        // Cleared again after the signed-in screen starts, so nothing it starts is taken for a
        // start caused by the test.
        shadowOf(host.app()).clearNextStartedActivities();
        return signedIn;
    }
}
