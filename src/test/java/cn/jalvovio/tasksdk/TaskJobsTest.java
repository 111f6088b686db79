/*
 * Walks the plan's task screens through a test host. It signs in with ImJobsTest, opens the health
 * plan page, then drives the web views by calling the JavaScript bridge objects the screens
 * register, as a page script would. Each bridge call starts an activity: awaitStarted returns its
 * intent and start brings it up. settle lets network and UI work finish before a page's loaded
 * file is read back and checked for task text. The standard task SDK is checked the same way
 * through its interface, cache and loaded URLs; one test points the completion URL at a local
 * socket and restores it in finally.
 */
package cn.jalvovio.tasksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import cn.jalvovio.tasksdk.camera.TaskCustomCameraActivity;
import cn.jalvovio.tasksdk.custom_view.TaskView;
import cn.jalvovio.tasksdk.interfaces.JsBridge;
import cn.priravex.R;
import cn.priravex.account.UserManager;
import com.caltania.manager.XtClientManager;
import com.pelvinix.StandTaskShowActivity;
import cn.priravex.bean.PlanOverviewBean;
import cn.priravex.host.Host;
import cn.priravex.ui.HealthPlanPreActivity;
import cn.priravex.ui.im.ImJobsTest;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /** The plan's task view lists the user's missions; finishing one reports it and shows it done. */
    @Test
    public void taskViewListsAndFinishesMissions() throws Exception {
        // Each test builds its own Host and signs in with its own phone number.
        Host host = new Host();
        Activity home = ImJobsTest.signIn(host, "13900000704");
        PlanOverviewBean plan = new PlanOverviewBean();
        plan.setFree_plan(1);
        Activity planPage = host.start(new Intent(home, HealthPlanPreActivity.class).putExtra("data", plan));
        host.shoot();
        host.settle(Duration.ofSeconds(2));
        // TaskView wraps an SDK web view; getView gives the platform WebView whose shadow records
        // loaded URLs and the registered bridge objects.
        WebView list = ((TaskView) planPage.findViewById(R.id.taskview)).getWebView().getView();
        // page() reads the last loaded local file; the list shows each task's name followed by its
        // state text.
        assertTrue(page(list).contains("快走30分钟 未完成"));

        ((JsBridge) shadowOf(list).getJavascriptInterface("JSInterface")).js4Info("{\"taskId\":301,\"healthFactor\":\"sport\"}");
        // js4Info with task 301 asks for its detail screen; the intent it started is brought up
        // here and has to be a TaskDetalActivity.
        Activity detail = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.shoot();
        assertTrue(detail instanceof TaskDetalActivity);
        host.settle(Duration.ofSeconds(2));
        WebView detailPage = ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.sdk_inside_webView)).getView();
        assertTrue(page(detailPage).contains("快走30分钟"));

        ((JsBridge) shadowOf(detailPage).getJavascriptInterface("JSInterface")).js4default();
        // js4default on the detail page finishes the task. completed() then checks the completion
        // screen's task name, M value text (x40 here) and next-step text.
        host.settle(Duration.ofSeconds(2));
        completed(host, "快走30分钟", "x40", "继续做任务");
        // The detail page reloads with the task shown as done.
        assertTrue(page(detailPage).contains("快走30分钟 已完成"));

        // a photo task: the page asks for the camera; its photo is uploaded and the task finished
        ((JsBridge) shadowOf(list).getJavascriptInterface("JSInterface")).js4Info("{\"taskId\":302,\"healthFactor\":\"diet\"}");
        Activity photoTask = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.shoot();
        host.settle(Duration.ofSeconds(2));
        ((JsBridge) shadowOf(((com.tencent.smtt.sdk.WebView) photoTask.findViewById(R.id.sdk_inside_webView)).getView())
                .getJavascriptInterface("JSInterface")).js4photo();
        // js4photo on the photo task's page starts the custom camera; that intent is only checked,
        // never launched.
        Intent camera = host.awaitStarted(Duration.ofSeconds(1));
        assertEquals(TaskCustomCameraActivity.class.getName(), camera.getComponent().getClassName());
        File photo = new File(photoTask.getCacheDir(), "breakfast.jpg");
        // Writes a four-byte file that begins with the JPEG start marker FF D8.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        // Returns the camera's result to the task screen with the file path under pathSavePhoto;
        // the upload and completion it leads to are checked next.
        shadowOf(photoTask).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("pathSavePhoto", photo.getPath()));
        host.settle(Duration.ofSeconds(3));
        completed(host, "记录今天的早餐", "x30", "继续做任务");

        // the day's last task fills the plan's M value
        ((JsBridge) shadowOf(list).getJavascriptInterface("JSInterface")).js4Info("{\"taskId\":303,\"healthFactor\":\"sleep\"}");
        // The third task of the day; its completion screen's next-step text differs from the first
        // two.
        Activity sleepTask = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.settle(Duration.ofSeconds(2));
        ((JsBridge) shadowOf(((com.tencent.smtt.sdk.WebView) sleepTask.findViewById(R.id.sdk_inside_webView)).getView())
                .getJavascriptInterface("JSInterface")).js4default();
        host.settle(Duration.ofSeconds(2));
        completed(host, "23点前入睡", "x30", "欧耶");

        detail.finish();
        photoTask.finish();
        sleepTask.finish();
        // Resumes the plan page directly through instrumentation, so its resume handling can
        // refresh the list that is read below.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(planPage);
        host.settle(Duration.ofSeconds(2));
        assertTrue(page(list).contains("快走30分钟 已完成"));
        assertTrue(page(list).contains("记录今天的早餐 已完成"));
        // A PUT to a path under /img/sdk/ is expected among the server calls, from the photo
        // upload.
        assertTrue(ImJobsTest.serverCall("PUT ").contains("/img/sdk/"));
    }

    /** A task the server no longer has opens its detail screen empty; a recording call with no data is discarded. */
    @Test
    public void unknownTaskShowsAnEmptyDetail() throws Exception {
        Host host = new Host();
        Activity home = ImJobsTest.signIn(host, "13900000719");
        PlanOverviewBean plan = new PlanOverviewBean();
        plan.setFree_plan(1);
        Activity planPage = host.start(new Intent(home, HealthPlanPreActivity.class).putExtra("data", plan));
        host.settle(Duration.ofSeconds(2));
        WebView list = ((TaskView) planPage.findViewById(R.id.taskview)).getWebView().getView();
        JsBridge bridge = (JsBridge) shadowOf(list).getJavascriptInterface("JSInterface");
        // An empty recording call is expected to be dropped without starting anything, so the next
        // awaitStarted still returns the detail intent.
        bridge.js4tape("");

        // Task 399 is one the server does not return.
        bridge.js4Info("{\"taskId\":399,\"healthFactor\":\"sport\"}");
        Activity detail = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.settle(Duration.ofSeconds(2));
        assertTrue(detail instanceof TaskDetalActivity);
        // The detail screen shows its empty view instead of task content.
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.sdk_empty).getVisibility());
    }

    /** The standard task SDK signs in with the app's user and opens a knowledge task's page. */
    @Test
    public void standardTaskSdkOpensTheKnowledgeTask() throws Exception {
        Host host = new Host();
        Activity plan = ImJobsTest.signIn(host, "13900000708");
        // Opens knowledge task 501; the true flag appears as finished=1 in the URL asserted below.
        XtClientManager.getInstance().jumpToTaskDetail(plan, "501", true);
        Intent opened = host.awaitStarted(Duration.ofSeconds(1));
        assertEquals(StandTaskShowActivity.class.getName(), opened.getComponent().getClassName());
        // the page the task screen loads as it is created (coming to the front later only calls the page's script)
        org.robolectric.android.controller.ActivityController<StandTaskShowActivity> task =
                org.robolectric.Robolectric.buildActivity(StandTaskShowActivity.class, opened).create();
        // webView is a private field of the activity and is read by reflection; create() alone has
        // already loaded the page.
        WebView page = org.robolectric.util.ReflectionHelpers.getField(task.get(), "webView");
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL must carry the profile id that UserManager holds for the signed-in user.
        String profileId = String.valueOf(UserManager.getInstance(task.get()).getProfile_id());
        // Only the end of the URL is compared, so the host name in front is left open.
        assertTrue(url, url.endsWith(".sdkcloud.example/h5/stand/task.html?profileId=" + profileId + "&knowledgeId=501&finished=1"));
    }

    /** Reminders the standard task page adds from today keep each day's own text. */
    @Test
    public void standardTaskRemindersKeepEachDaysText() throws Exception {
        Host host = new Host();
        Activity plan = ImJobsTest.signIn(host, "13900000721");
        // Grants calendar read and write before the page's reminder call.
        shadowOf(host.app()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        XtClientManager.getInstance().jumpToTaskDetail(plan, "501", true);
        StandTaskShowActivity task = org.robolectric.Robolectric.buildActivity(StandTaskShowActivity.class,
                host.awaitStarted(Duration.ofSeconds(1))).create().get();
        WebView page = org.robolectric.util.ReflectionHelpers.getField(task, "webView");
        ((com.pelvinix.interfaces.JsToJava) shadowOf(page).getJavascriptInterface("JavaScriptInterface"))
                .addCalendarEvent(1, 3, System.currentTimeMillis(), "[\"早餐\",\"午餐\",\"晚餐\"]");
        // The reminder call takes 1, 3, the current time and a JSON array of three texts. The
        // cache then holds an object whose key "1" has the first text and whose key "3" has the
        // third.
        host.settle(Duration.ofSeconds(1));
        // Reads cache_calendar from the STAND_SDK cache; if the entry is absent, the empty default
        // makes the JSONObject constructor throw.
        org.json.JSONObject saved = new org.json.JSONObject(com.pelvinix.utils.CacheManager.getInstance(task, "STAND_SDK").read("cache_calendar", ""));
        assertEquals("早餐", saved.optString("1"));
        assertEquals("晚餐", saved.optString("3"));
    }

    /** A standard SDK sign-in answer without module addresses still keeps the user's profile. */
    @Test
    public void standardSdkSignInWithoutModuleUrls() throws Exception {
        Host host = new Host();
        ImJobsTest.signIn(host, "13900000722");
        com.pelvinix.manager.MiaoTaskSDKManager sdk = com.pelvinix.manager.MiaoTaskSDKManager.getInstance();
        // loginState is set to login first, the state in which a sign-in answer is handled.
        org.robolectric.util.ReflectionHelpers.setField(sdk, "loginState", "login");
        // The answer has code 200, a profile id and a login type, but no module URL fields.
        sdk.handleResponse("{\"code\":200,\"data\":{\"profileId\":\"p722\",\"loginType\":1}}");
        // The profile id still reaches the cache under cache_profile_id.
        assertEquals("p722", com.pelvinix.utils.CacheManager.getInstance(host.app(), "STAND_SDK").read("cache_profile_id", ""));
    }

    /** A recording the standard task page asks to play but that cannot be played still ends for the page. */
    @Test
    public void standardTaskUnplayableAudioEnds() throws Exception {
        Host host = new Host();
        Activity plan = ImJobsTest.signIn(host, "13900000723");
        XtClientManager.getInstance().jumpToTaskDetail(plan, "501", true);
        // setup() runs the full create, start and resume sequence, where the earlier tests call
        // only create().
        StandTaskShowActivity task = org.robolectric.Robolectric.buildActivity(StandTaskShowActivity.class,
                host.awaitStarted(Duration.ofSeconds(1))).setup().get();
        WebView page = org.robolectric.util.ReflectionHelpers.getField(task, "webView");
        String gone = new File(task.getCacheDir(), "gone.amr").getPath();
        // the host's media player plays any file; a missing one fails as on a phone
        org.robolectric.shadows.ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(gone), new java.io.IOException("not found"));
        // The key tape_1 is saved with the path of a file that does not exist, and playMedia below
        // is given that key.
        com.pelvinix.utils.CacheManager.getInstance(task, "STAND_SDK").save("tape_1", gone);
        ((com.pelvinix.interfaces.JsToJava) shadowOf(page).getJavascriptInterface("JavaScriptInterface")).playMedia("tape_1");
        host.settle(Duration.ofSeconds(1));
        // The page is told that playback ended by a javascript: URL that calls xAudioEnded, even
        // though playing failed.
        assertEquals("javascript:xAudioEnded()", shadowOf(page).getLastLoadedUrl());
    }

    /** A completion answer whose body breaks off is reported to the person as a failure. */
    @Test
    public void aCompletionAnswerThatBreaksOffIsAFailure() throws Exception {
        Host host = new Host();
        Activity home = ImJobsTest.signIn(host, "13900000724");
        PlanOverviewBean plan = new PlanOverviewBean();
        plan.setFree_plan(1);
        Activity planPage = host.start(new Intent(home, HealthPlanPreActivity.class).putExtra("data", plan));
        host.settle(Duration.ofSeconds(2));
        WebView list = ((TaskView) planPage.findViewById(R.id.taskview)).getWebView().getView();
        ((JsBridge) shadowOf(list).getJavascriptInterface("JSInterface")).js4Info("{\"taskId\":301,\"healthFactor\":\"sport\"}");
        Activity detail = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.settle(Duration.ofSeconds(2));
        // The static completeUrl is saved here so the finally block can restore it for the other
        // tests.
        String completeUrl = ApiUrls.completeUrl;
        // Port 0 picks a free port; the socket listens on loopback only, with a backlog of 1 for
        // the single expected request.
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // the server answers 200, then the connection ends in the middle of the body
            new Thread(() -> {
                try (java.net.Socket s = server.accept()) {
                    // A chunked 200 reply that announces a five-byte chunk. Its output then closes
                    // mid-body, so the client gets the status but never a complete JSON body.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\n{\"dat\r\n".getBytes(StandardCharsets.UTF_8));
                    s.shutdownOutput();
                    // Reads the client's request until the client closes, keeping the socket open
                    // from this side.
                    s.getInputStream().readAllBytes();
                } catch (java.io.IOException ignored) {
                }
            }).start();
            // Points the completion request at the local server, after the server thread has been
            // started.
            ApiUrls.completeUrl = "http://127.0.0.1:" + server.getLocalPort() + "/recommend/cwi/v1/mission/complete";
            ((JsBridge) shadowOf(((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.sdk_inside_webView)).getView())
                    .getJavascriptInterface("JSInterface")).js4default();
            host.settle(Duration.ofSeconds(2));
        } finally {
            // Restored even when an assertion or an exception leaves the block early.
            ApiUrls.completeUrl = completeUrl;
        }
        // The broken body has to surface as the network error toast rather than a completion
        // screen.
        assertEquals("网络异常，请稍后再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The completion screen the task opened: the task's name, the M value it earned and the next step. */
    private static void completed(Host host, String task, String mValue, String next) {
        // Brings up whatever activity the finished task launched and checks that it is a
        // CompleteShowActivity.
        Activity done = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(done instanceof CompleteShowActivity);
        assertEquals(task, ((TextView) done.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals(mValue, ((TextView) done.findViewById(R.id.tv_m_value)).getText().toString());
        assertEquals(next, ((TextView) done.findViewById(R.id.tv_goon)).getText().toString());
        done.finish();
    }

    /** The local page a task web view shows. */
    private static String page(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        return new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
    }
}
