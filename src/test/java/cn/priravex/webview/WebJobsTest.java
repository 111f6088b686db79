package cn.priravex.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseactivity.AppManager;
import cn.priravex.account.UserManager;
import cn.priravex.bloodpressure.vp.main.BpMainActivity;
import cn.priravex.custom.activity.PDFBrowserActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.host.Host;
import cn.priravex.ui.HomePage;
import cn.priravex.ui.PersonInfoActivity;
import cn.priravex.ui.WelcomeActivity;
import cn.priravex.sleep.mvp.home.SleepHomeActivity;
import cn.priravex.sleep.mvp.more.NotificationReceiver;
import cn.priravex.push.receiver.XiaoMiPushReceiver;
import cn.priravex.social.ShareActivity;
import cn.priravex.statistis.count.CountManager;
import cn.priravex.ui.message.MessageMainActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import cn.priravex.ui.MultipleReportListActivity;
import cn.priravex.ui.im.ImJobsTest;
import cn.priravex.utils.CommonDeviceSign;

import com.brisavan.basewebview.utils.MiaoSignUtil;
import com.brisavan.store.MiaoWebViewActivity;
import com.brisavan.util.BrisaVanSriterionFragment;

/**
 * Native graphics mode makes Robolectric use real graphics code, so the photo test's
 * Bitmap.compress writes real JPEG bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebJobsTest {

    /** An H5 route opens the page with the user's cookies; its bridge and links open screens and share. */
    @Test
    public void h5PageRoutesBridgeAndShare() throws Exception {
        Host host = new Host();
        Activity home = ImJobsTest.signIn(host, "13900000702");
        String url = "https://h5test.priravex.cn/healthRecord/evaluate.html";
        // An https URL given to the router opens the H5 screen; awaitStarted returns the intent it
        // launched, start brings that activity up, and shoot draws it.
        ModuleJumpUtil_New.toJump(home, url);
        Activity h5 = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.shoot();
        WebView web = h5.findViewById(R.id.webView);
        // The page must be loaded with the exact URL that was routed, with no parameters added.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the cookies of the pages' domain (the host's cookie store matches a domain by its own name)
        assertTrue(CookieManager.getInstance().getCookie(".priravex.cn").contains("token=" + UserManager.getInstance(h5).getToken()));

        // The bridge is the object the screen registered under the name "JavaScriptInterface", and
        // its methods are called here directly, as page script would call them.
        JsToJava bridge = (JsToJava) shadowOf(web).getJavascriptInterface("JavaScriptInterface");
        bridge.jump2reportList("{}");
        assertEquals(MultipleReportListActivity.class.getName(), host.awaitStarted(Duration.ofSeconds(1)).getComponent().getClassName());

        // A true return means the client handled the scheme link itself instead of letting the
        // WebView load it, and the nested mjk route inside it opens the blood pressure screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "miaohealth://mjk://bloodPressure"));
        assertEquals(BpMainActivity.class.getName(), host.awaitStarted(Duration.ofSeconds(1)).getComponent().getClassName());

        MiPushMessage push = new MiPushMessage();
        // The route travels in the push extras under "relationUrl"; with the app open, a click
        // goes straight to the message screen.
        push.getExtra().put("relationUrl", "cwi://information-center-home");
        new XiaoMiPushReceiver().onNotificationMessageClicked(h5, push);
        assertEquals(MessageMainActivity.class.getName(), host.awaitStarted(Duration.ofSeconds(1)).getComponent().getClassName());

        // WeChat is installed on this device
        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "com.tencent.mm";
        // The package is installed, and a resolvable ACTION_SEND text/plain activity is registered
        // for it, so a query for that send intent finds a target.
        shadowOf(h5.getPackageManager()).installPackage(wechatApp);
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new android.content.pm.ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "com.tencent.mm.ShareUI";
        shadowOf(h5.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm"), wechat);
        // Share parameters arrive as one JSON string; an empty image value still opens the share
        // screen.
        bridge.shareUrl("{\"url\":\"https://h5test.priravex.cn/share/1.html\",\"title\":\"我的健康评估\",\"desc\":\"d\",\"image\":\"\"}");
        Activity share = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.shoot();
        assertTrue(share instanceof ShareActivity);
        // The first friend option sends a plain-text ACTION_SEND whose text is the title, one
        // space, then the URL, as the last assert spells out.
        share.findViewById(R.id.share_haoyou1).performClick();
        Intent sent = host.awaitStarted(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("我的健康评估 https://h5test.priravex.cn/share/1.html", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The bridge signs for pages of the app's own site; a page of another site the view goes on to gets no signature. */
    @Test
    public void h5BridgeSignsOnlyForTheAppsOwnPages() throws Exception {
        Host host = new Host();
        String url = "https://h5test.priravex.cn/healthRecord/evaluate.html";
        ModuleJumpUtil_New.toJump(ImJobsTest.signIn(host, "13900000741"), url);
        Activity h5 = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        WebView web = h5.findViewById(R.id.webView);
        JsToJava bridge = (JsToJava) shadowOf(web).getJavascriptInterface("JavaScriptInterface");
        String params = "{\"deviceSN\":\"123456789\",\"functionalType\":\"2\"}";
        // onPageStarted tells the web client which page is current, and the bridge decides whether
        // to sign from that page.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        java.util.Map<String, String> map = new java.util.HashMap<>();
        map.put("deviceSN", "123456789");
        map.put("functionalType", "2");
        // The expected signature is built from the same two pairs and the app secret, so the
        // bridge must parse the JSON into exactly these key/value pairs before signing.
        assertEquals(CommonDeviceSign.getSign(map, AppConfig.MIAO_PLUS_SECRET), bridge.getBrisaVanSign(params));

        // Once the view moves to a page of another host, the same request must give an empty
        // string.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.example.com/", null);
        assertEquals("", bridge.getBrisaVanSign(params));
    }

    /** The store's web screen signs and dials for pages of the site it was opened on, not for a page of another site. */
    @Test
    public void storeBridgeAnswersOnlyThePagesOfItsSite() throws Exception {
        Host host = new Host();
        Activity home = ImJobsTest.signIn(host, "13900000742");
        // The URL carries the user's profile id and the app id as query parameters, like the
        // store's real entry link.
        String url = H5Urls.MPHealthHeadLine + "?user_id=" + UserManager.getInstance(home).getProfile_id() + "&open_appid=" + AppConfig.MIAO_PLUS_APPID;
        MiaoWebViewActivity store = (MiaoWebViewActivity) host.start(new Intent(home, MiaoWebViewActivity.class)
                .putExtra("url", url).putExtra("opensecret", AppConfig.MIAO_PLUS_SECRET));
        host.shoot();
        WebView web = store.miaoCommonWebView.contentWebView;
        String params = "{\"open_appid\":\"" + AppConfig.MIAO_PLUS_APPID + "\"}";
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // Signature type 1; the screen's answer must equal what MiaoSignUtil gives for the same
        // parameters and secret.
        assertEquals(MiaoSignUtil.getInstance().getMiaoSign(params, AppConfig.MIAO_PLUS_SECRET, 1), store.getSignJson(params, 1));
        store.callPhone("4008001234");
        // Dialing from the opened site starts ACTION_DIAL.
        assertEquals(Intent.ACTION_DIAL, host.awaitStarted(Duration.ofSeconds(1)).getAction());

        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.example.com/", null);
        assertEquals("", store.getSignJson(params, 1));
        store.callPhone("4008001234");
        // A null from awaitStarted after its full wait means no dial intent was started for the
        // foreign page.
        assertNull(host.awaitStarted(Duration.ofSeconds(1)));
    }

    /** A push (or the sleep reminder) tapped with the app closed starts the app, and after the home opens its route. */
    @Test
    public void aTapWithTheAppClosedOpensItsRouteAfterTheHome() throws Exception {
        Host host = new Host();
        ImJobsTest.signIn(host, "13900000710");
        MiPushMessage push = new MiPushMessage();
        push.getExtra().put("relationUrl", "mjk://bloodPressure");
        // The first tap is a push carrying a blood pressure route; the second is the sleep
        // reminder receiver given an empty intent.
        Runnable[] taps = {() -> new XiaoMiPushReceiver().onNotificationMessageClicked(host.app(), push),
                () -> new NotificationReceiver().onReceive(host.app(), new Intent())};
        for (int i = 0; i < taps.length; i++) {
            // the person leaves every screen: the app is closed
            for (Activity open : new ArrayList<>(AppManager.getAppManager().activityStack())) {
                open.finish();
            }
            host.settle(Duration.ofMillis(500));
            // Clears intents left over from sign-in and the previous round, so the next started
            // screen is the tap's own.
            shadowOf(host.app()).clearNextStartedActivities();
            taps[i].run();
            // With no screen open, the tap must start the welcome screen first, and the home must
            // follow it.
            assertEquals(WelcomeActivity.class, host.next().getClass());
            assertEquals(HomePage.class, host.start(host.awaitStarted(Duration.ofSeconds(5))).getClass());
            List<String> opened = new ArrayList<>();
            // Drains every intent started after the home, putting each one at index 0, so
            // opened.get(0) ends up as the most recent launch.
            for (Intent next; (next = shadowOf(host.app()).getNextStartedActivity()) != null; ) {
                opened.add(0, next.getComponent().getClassName());
            }
            // Round 0 (push) must end on the blood pressure screen; round 1 (sleep reminder) must
            // end on the sleep home.
            assertEquals((i == 0 ? BpMainActivity.class : SleepHomeActivity.class).getName(), opened.get(0));
        }
    }

    /** A web tab of the profile shows its page in an H5 fragment, with the user's cookies. */
    @Test
    public void profileWebTabShowsItsPage() throws Exception {
        Host host = new Host();
        Activity profile = host.start(new Intent(ImJobsTest.signIn(host, "13900000709"), PersonInfoActivity.class));
        host.shoot();
        profile.findViewById(R.id.tab2).performClick();
        // Settling lets the tab's fragment build its WebView and load its page before the view
        // tree is searched.
        host.settle(Duration.ofSeconds(1));
        // findInstance walks the decor view tree for the first WebView, because the fragment's
        // view has no fixed id here.
        WebView web = ImJobsTest.findInstance(profile.getWindow().getDecorView(), WebView.class);
        assertEquals(H5Urls.H5_DISEASE_HISTORY, shadowOf(web).getLastLoadedUrl());
        // Cookies are looked up by the domain name itself, as in the first test.
        assertTrue(CookieManager.getInstance().getCookie(".priravex.cn").contains("token=" + UserManager.getInstance(profile).getToken()));
    }

    /** A PDF route downloads the report and shows it. */
    @Test
    public void pdfRouteDownloadsAndShowsReport() throws Exception {
        Host host = new Host();
        Activity home = ImJobsTest.signIn(host, "13900000703");
        String pdf = "https://apitest.priravex.cn/static/report/exam1.pdf";
        // The PDF address travels Base64-encoded (NO_WRAP, no line breaks) in pathUrl, next to a
        // title parameter.
        ModuleJumpUtil_New.toJump(home, "mjk://openPDF?pathUrl=" + Base64.encodeToString(pdf.getBytes(), Base64.NO_WRAP) + "&title=体检报告");
        Activity viewer = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        host.shoot();
        assertTrue(viewer instanceof PDFBrowserActivity);
        // Three seconds give the download time to finish before the saved file is read.
        host.settle(Duration.ofSeconds(3));
        // The viewer saves the download under its app-specific Downloads folder as pdf/miao.pdf.
        File saved = new File(viewer.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pdf/miao.pdf");
        // The saved bytes must equal the stub server's report file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/exam_report.pdf").toPath()), Files.readAllBytes(saved.toPath()));
        // After the download and display, the loading layout is hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_pdf_browser_loading).getVisibility());
    }

    /** A click counted today is uploaded with its count, once: the upload clears what was counted. */
    @Test
    public void clickCountsAreUploadedOnce() throws Exception {
        Host host = new Host();
        // The nanoTime suffix makes the event key unique to this run, so older entries in the
        // shared server.log can't match.
        String event = "share-" + System.nanoTime();
        CountManager.statisticsOnEvent(host.app(), event);
        host.settle(Duration.ofSeconds(1));
        CountManager.publish(host.app());
        host.settle(Duration.ofSeconds(2));
        CountManager.publish(host.app());
        host.settle(Duration.ofSeconds(2));
        String log = new String(Files.readAllBytes(new File(System.getProperty("standin.dir", "target/standin"), "server.log").toPath()));
        // One occurrence splits the log into 2 pieces; a second upload of the same record would
        // give 3.
        assertEquals(2, log.split("key=" + event + ", value=1").length);
    }

    /** Repeated clicks on one event in a day are counted in one record: three clicks upload one count of 3. */
    @Test
    public void repeatedClicksAreCountedInOneRecord() throws Exception {
        Host host = new Host();
        String event = "share-" + System.nanoTime();
        // Three clicks on one event, with a settle after each, so every count is stored before the
        // next one.
        for (int i = 0; i < 3; i++) {
            CountManager.statisticsOnEvent(host.app(), event);
            host.settle(Duration.ofSeconds(1));
        }
        CountManager.publish(host.app());
        host.settle(Duration.ofSeconds(2));
        String log = new String(Files.readAllBytes(new File(System.getProperty("standin.dir", "target/standin"), "server.log").toPath()));
        // The key is followed by "value=" just once in the log, whatever the count is, so the
        // clicks went up as one record.
        assertEquals(2, log.split("key=" + event + ", value=").length);
        assertTrue(log.contains("key=" + event + ", value=3"));
    }

    /** Each alert of a page shows only its own icon and title: a plain alert after an address alert shows neither. */
    @Test
    public void eachPageAlertShowsOnlyItsOwnIconAndTitle() throws Exception {
        Host host = new Host();
        ModuleJumpUtil_New.toJump(ImJobsTest.signIn(host, "13900000731"), "https://h5test.priravex.cn/healthRecord/evaluate.html");
        Activity h5 = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        JsToJava bridge = (JsToJava) shadowOf((WebView) h5.findViewById(R.id.webView)).getJavascriptInterface("JavaScriptInterface");
        // The first alert has a title and pattern 1; it is dismissed before the second alert is
        // raised.
        bridge.showAlert("{\"title\":\"删除地址\",\"message\":\"确认删除？\",\"pattern\":1}");
        ShadowDialog.getLatestDialog().dismiss();
        // The second alert carries only a message.
        bridge.showAlert("{\"message\":\"已保存\"}");
        Dialog alert = ShadowDialog.getLatestDialog();
        host.shoot();
        // Neither the icon nor the title view of the second dialog may be visible.
        assertEquals(View.GONE, alert.findViewById(R.id.iv_dialog_icon).getVisibility());
        assertEquals(View.GONE, alert.findViewById(R.id.tv_msg_dialog_title).getVisibility());
    }

    /** A page's leave question comes from the bridge's own thread and is shown on the screen. */
    @Test
    public void theLeaveQuestionFromTheBridgeThreadIsShown() throws Exception {
        Host host = new Host();
        ModuleJumpUtil_New.toJump(ImJobsTest.signIn(host, "13900000732"), "https://h5test.priravex.cn/healthRecord/evaluate.html");
        Activity h5 = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        JsToJava bridge = (JsToJava) shadowOf((WebView) h5.findViewById(R.id.webView)).getJavascriptInterface("JavaScriptInterface");
        Throwable[] failed = new Throwable[1];
        // The call runs on a separate thread named like the WebView's bridge thread; any exception
        // it throws is caught into failed[0] rather than lost.
        Thread js = new Thread(() -> bridge.canDismiss(0), "JavaBridge");
        js.setUncaughtExceptionHandler((thread, e) -> failed[0] = e);
        js.start();
        // join waits for the bridge call to finish, and the settle then runs whatever it posted to
        // the main looper.
        js.join();
        host.settle(Duration.ofMillis(300));
        assertNull(failed[0]);
        // The question text must be found in the dialog that is showing.
        assertNotNull(Host.findText(host.showingDialog().getWindow().getDecorView(), "退出后内容将被清空，确认要退出吗？"));
    }
    /** A photo taken for a page's upload (no cropping) is sent as a smaller copy; the photo itself stays as it was. */
    @Test
    public void aPhotoUploadedForAPageStaysAsItWas() throws Exception {
        Host host = new Host();
        ModuleJumpUtil_New.toJump(ImJobsTest.signIn(host, "13900000743"), "https://h5test.priravex.cn/healthRecord/evaluate.html");
        H5Activity h5 = (H5Activity) host.start(host.awaitStarted(Duration.ofSeconds(1)));
        // Storage is reported as mounted, so the screen's checks on external storage pass.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its storage
        File photo = new File(h5.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "taken.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A 40×30 JPEG at quality 100 stands for the photo that was taken.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        }
        byte[] taken = Files.readAllBytes(photo.toPath());
        // The camera request code and a "pathSavePhoto" extra are what the screen reads to find
        // the photo.
        h5.onActivityResult(cn.priravex.dataswap.common.Constant.REQ_CAMERA, Activity.RESULT_OK, new Intent().putExtra("pathSavePhoto", photo.getPath()));
        // Waits up to five seconds until the page is handed an http address through
        // uploadImageAddress, which marks a finished upload.
        host.settleUntil(() -> String.valueOf(shadowOf((WebView) h5.findViewById(R.id.webView)).getLastLoadedUrl()).startsWith("javascript:uploadImageAddress(\"http"), Duration.ofSeconds(5));
        assertTrue(shadowOf((WebView) h5.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("javascript:uploadImageAddress(\"http"));
        // The file on disk must still hold the bytes taken earlier, so any smaller copy was
        // written somewhere else.
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));
    }

    /** The store's web screen, asked to tell the page the SDK version, leaves its floating button hidden. */
    @Test
    public void settingTheSdkVersionLeavesTheFloatingButtonHidden() throws Exception {
        Host host = new Host();
        Activity home = ImJobsTest.signIn(host, "13900000744");
        String url = H5Urls.MPHealthHeadLine + "?user_id=" + UserManager.getInstance(home).getProfile_id() + "&open_appid=" + AppConfig.MIAO_PLUS_APPID;
        MiaoWebViewActivity store = (MiaoWebViewActivity) host.start(new Intent(home, MiaoWebViewActivity.class)
                .putExtra("url", url).putExtra("opensecret", AppConfig.MIAO_PLUS_SECRET));
        host.shoot();
        // The button is hidden first, so the final check shows that handling the message left it
        // hidden.
        store.miaoCommonWebView.floatView.setVisibility(View.GONE);
        // handleMsg is declared on the base activity and isn't visible from here, so it is fetched
        // and called through reflection.
        java.lang.reflect.Method handle = com.brisavan.basewebview.BaseActivity.class.getDeclaredMethod("handleMsg", android.os.Message.class);
        handle.setAccessible(true);
        // A message with no target and what set to SET_SDK_VERSION is handled exactly as a posted
        // one would be.
        handle.invoke(store, android.os.Message.obtain(null, store.SET_SDK_VERSION));
        assertEquals("javascript:setSDKVersion('" + store.SDK_VERSION + "')", shadowOf(store.miaoCommonWebView.contentWebView).getLastLoadedUrl());
        assertEquals(View.GONE, store.miaoCommonWebView.floatView.getVisibility());
    }

    /** A scanned link without a parameter reaches the store's page whole. */
    @Test
    public void aScannedLinkWithoutAParameterReachesThePage() throws Exception {
        Host host = new Host();
        Activity home = ImJobsTest.signIn(host, "13900000745");
        String url = H5Urls.MPHealthHeadLine + "?user_id=" + UserManager.getInstance(home).getProfile_id() + "&open_appid=" + AppConfig.MIAO_PLUS_APPID;
        MiaoWebViewActivity store = (MiaoWebViewActivity) host.start(new Intent(home, MiaoWebViewActivity.class)
                .putExtra("url", url).putExtra("opensecret", AppConfig.MIAO_PLUS_SECRET));
        // Starting the scan launches the scanner screen, and its intent is picked up on the next
        // line.
        store.startScanCode();
        String link = "https://device.example/d/MJK0001";
        // The scanner's answer comes back as RESULT_FIRST_USER with the scanned link in
        // "device_no".
        shadowOf(store).receiveResult(host.awaitStarted(Duration.ofSeconds(1)), Activity.RESULT_FIRST_USER, new Intent().putExtra("device_no", link));
        host.settle(Duration.ofMillis(300));
        // The link, which has no query parameter, must reach scanCodeJS whole, as a quoted
        // JavaScript string.
        assertEquals("javascript:scanCodeJS(" + org.json.JSONObject.quote(link) + ")", shadowOf(store.miaoCommonWebView.contentWebView).getLastLoadedUrl());
    }
    /** The store's page, when the person refuses the camera for its file chooser, is answered with nothing, so it can ask again. */
    @Test
    public void aRefusedCameraAnswersTheStoresFileChooser() throws Exception {
        Host host = new Host();
        Activity home = ImJobsTest.signIn(host, "13900000746");
        String url = H5Urls.MPHealthHeadLine + "?user_id=" + UserManager.getInstance(home).getProfile_id() + "&open_appid=" + AppConfig.MIAO_PLUS_APPID;
        MiaoWebViewActivity store = (MiaoWebViewActivity) host.start(new Intent(home, MiaoWebViewActivity.class)
                .putExtra("url", url).putExtra("opensecret", AppConfig.MIAO_PLUS_SECRET));
        shadowOf(host.app()).denyPermissions(Manifest.permission.CAMERA);
        WebView web = store.miaoCommonWebView.contentWebView;
        // The holder starts out non-null, so a null afterwards proves the callback was called, and
        // called with null.
        Uri[][] answer = {{Uri.EMPTY}};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answer[0] = uris, null);
        // Request code 202 with both permissions denied is the reply to the file chooser's
        // permission request.
        store.onRequestPermissionsResult(202, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(answer[0]);
    }

    /** A screen that shows the standardization page fragment. */
    public static class PageHost extends Activity implements BrisaVanSriterionFragment.OnLevelChangeListener, BrisaVanSriterionFragment.NetworkReloadListener {
        /**
         * The fragment instance stays in a field so tests can call its permission and result
         * handlers directly.
         */
        final BrisaVanSriterionFragment page = new BrisaVanSriterionFragment();

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment synchronously, so its WebView exists as soon as
            // setup() returns.
            getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        }

        /**
         * The fragment's listener callbacks are left empty; the host only needs to provide them.
         */
        @Override
        public void onLevelChange(boolean isHome) {
        }

        @Override
        public void reload() {
        }
    }

    /** A number the page dials through the fragment's bridge is the one dialed, not the number of an earlier tel: link. */
    @Test
    public void theFragmentDialsTheNumberThePageGives() throws Exception {
        Host host = new Host();
        ImJobsTest.signIn(host, "13900000747");
        // Call permission is granted, so every permission reply of 201 goes ahead and dials.
        shadowOf(host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        PageHost screen = Robolectric.buildActivity(PageHost.class).setup().get();
        WebView web = ImJobsTest.findInstance(screen.getWindow().getDecorView(), WebView.class);
        // A tel: link the page follows sets up a call for 4008000000.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008000000");
        // Request code 201 is the call permission reply; it dials the number that is pending.
        screen.page.onRequestPermissionsResult(201, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:4008000000", shadowOf(screen).getNextStartedActivity().getDataString());
        // A later number from the bridge must replace the one from the earlier tel: link.
        screen.page.callPhone("4008001234");
        screen.page.onRequestPermissionsResult(201, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:4008001234", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /** The fragment's page, when the person refuses the camera for its file chooser, is answered with nothing, so it can ask again. */
    @Test
    public void aRefusedCameraAnswersTheFragmentsFileChooser() throws Exception {
        Host host = new Host();
        ImJobsTest.signIn(host, "13900000748");
        // Camera is denied before the screen is built, so the chooser has to ask for it.
        shadowOf(host.app()).denyPermissions(Manifest.permission.CAMERA);
        PageHost screen = Robolectric.buildActivity(PageHost.class).setup().get();
        WebView web = ImJobsTest.findInstance(screen.getWindow().getDecorView(), WebView.class);
        Uri[][] answer = {{Uri.EMPTY}};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answer[0] = uris, null);
        screen.page.onRequestPermissionsResult(202, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(answer[0]);
    }

    /** The fragment's image chooser, cancelled, answers the page with nothing rather than a photo never taken. */
    @Test
    public void aCancelledImageChooserAnswersTheFragmentsPageWithNothing() throws Exception {
        Host host = new Host();
        ImJobsTest.signIn(host, "13900000749");
        // With the camera granted, the chooser opens right away, and the next assert sees its
        // intent started.
        shadowOf(host.app()).grantPermissions(Manifest.permission.CAMERA);
        PageHost screen = Robolectric.buildActivity(PageHost.class).setup().get();
        WebView web = ImJobsTest.findInstance(screen.getWindow().getDecorView(), WebView.class);
        Uri[][] answer = {{Uri.EMPTY}};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answer[0] = uris, null);
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        // Request code 1 returning cancelled with no data must end the chooser with a null answer.
        screen.page.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }
}
