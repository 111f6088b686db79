/*
 * Exercises the home page and its tabs, registration, Today, My page, settings, profile, messages
 * and the data screens through Robolectric, with most tests signing in a phone number of their
 * own. signIn waits out the splash and clears the recorded activity starts, so next() and
 * awaitStarted only see what the test itself triggers. home() starts HomePage straight after
 * sign-in, while click and tap settle a second after each gesture. CityGeocoder, applied through
 * @Config, makes every fix name a chosen city. fetch reads pages over their URL, which is how
 * report pages and their links are checked.
 */
package cn.priravex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.custom.activity.PDFBrowserActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;
import cn.priravex.ui.insurance.FragmentMainPlan;
import cn.priravex.ui.login.RegisterInfoActivity;
import cn.priravex.ui.login.RegisterInfoActivityNext;
import cn.priravex.ui.login.UserLoginActivity;
import cn.priravex.ui.message.MessageDetailActivity;
import cn.priravex.ui.message.MessageMainActivity;
import cn.priravex.webview.JsToJava;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Home page and tabs, registration, Today, My page, settings, profile, messages, my data. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Before
    public void grantPermissions() {
        // Coarse location is not among the permissions granted here.
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Signs in (the splash behind it finishes its timer), returning the screen the login opened. */
    private Intent signIn(String phone) throws Exception {
        // Keeps the intent login opened before the recorded starts are cleared.
        Intent next = host.signIn(phone);
        host.settle(Duration.ofSeconds(3));
        // Drops the splash's and login's leftover starts so later awaits see only new ones.
        shadowOf(host.app()).clearNextStartedActivities();
        return next;
    }

    /** Signs in and opens the home page the way the app does after login. */
    private HomePage home(String phone) throws Exception {
        signIn(phone);
        // HomePage is started directly, as login would start it, without going through a route.
        return (HomePage) host.start(new Intent(host.app(), HomePage.class));
    }

    private Activity next() {
        // Takes the next recorded start, waiting up to 3 s, and builds it.
        return host.start(host.awaitStarted(Duration.ofSeconds(3)));
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // One second lets the click's requests and screen changes finish before assertions run.
        host.settle(Duration.ofSeconds(1));
    }

    /** A finger's tap at (x, y) of a view. */
    private void tap(View view, float x, float y) {
        // The coordinates are in the view's own frame, because the events go to the view itself
        // and not to its window root.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(Duration.ofSeconds(1));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homePageTabsAndRoutes() throws Exception {
        signIn("13800000001");
        // The route is jumped from the application context, not from an activity.
        ModuleJumpUtil_New.toJump(host.app(), "cwi://homePage");
        HomePage home = (HomePage) next();
        assertEquals(0, home.getCurrentTab());
        host.shoot();
        // Fragments are tagged with their class names, and FragmentMain is the Today tab.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("cn.priravex.ui.FragmentMain"));
        // Tapping the four other tabs in order ends on tab_my, which is tab index 4.
        for (int tab : new int[]{R.id.tab_store, R.id.tab_data, R.id.tab_message, R.id.tab_my}) {
            click(home, tab);
            host.shoot();
        }
        assertEquals(4, home.getCurrentTab());
        // the route goes to the running home (single task), whose data tab a tap opened
        ModuleJumpUtil_New.toJump(home, "cwi://assessDetail");
        // The route resolves to HomePage and is only recorded; the next line delivers it.
        Intent route = host.awaitStarted(Duration.ofSeconds(3));
        assertEquals(HomePage.class.getName(), route.getComponent().getClassName());
        // as Android does for a single-task activity: the running home gets the intent, and resumes
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, route);
        host.resumeTop();
        // The assessDetail route selects the data tab (index 2) and the second page of its pager.
        assertEquals(2, home.getCurrentTab());
        View data = home.getSupportFragmentManager().findFragmentByTag("cn.priravex.ui.DataFragment").requireView();
        assertEquals(1, ((ViewPager) data.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** The data tab left for 我的 and tapped again, on its first page (综合报告): that page reloads. */
    @Test
    public void dataTabShownAgainReloadsItsShowingPage() throws Exception {
        HomePage home = home("13800000047");
        click(home, R.id.tab_data);
        host.shoot();
        View data = home.getSupportFragmentManager().findFragmentByTag("cn.priravex.ui.DataFragment").requireView();
        assertEquals(0, ((ViewPager) data.findViewById(R.id.viewPager)).getCurrentItem());
        // Finds the report web-view fragment among the data fragment's children and reads its
        // webView field.
        WebView first = ((FragmentReportResultWebview) home.getSupportFragmentManager().findFragmentByTag("cn.priravex.ui.DataFragment")
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentReportResultWebview).findFirst().get()).webView;
        // A baseline, because the page may already have reloaded during start-up.
        int reloads = shadowOf(first).getReloadInvocations();
        click(home, R.id.tab_my);
        click(home, R.id.tab_data);
        // Leaving for My and coming back reloads the showing page exactly once.
        assertEquals(reloads + 1, shadowOf(first).getReloadInvocations());
    }

    /** A fix of the device's location (its GPS). */
    private void locate(double latitude, double longitude) {
        // Unlike the sport tests' fix(), this sets no accuracy and advances no time.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) host.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * The device's geocoder names {@link #city} for any fix. (Robolectric's ShadowGeocoder keeps its
     * answer per Geocoder, and the location client makes a Geocoder for each fix.)
     */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so the test sets it before any fix and every Geocoder made afterwards reads it.
         */
        static String city;

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so callers that check go on to geocode.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Whatever the coordinates and maxResults, the answer is one CHINA-locale address with
            // both admin area and locality set to the city.
            Address address = new Address(Locale.CHINA);
            address.setAdminArea(city);
            address.setLocality(city);
            return List.of(address);
        }
    }

    /** A new user's registration through the app's form: girl, a birthday, 北京 朝阳区; returns the form. */
    private Activity register(String phone) throws Exception {
        // A new number's sign-in lands on the registration intro, RegisterInfoActivity.
        Activity intro = host.start(signIn(phone));
        assertEquals(RegisterInfoActivity.class, intro.getClass());
        host.shoot();
        click(intro, R.id.btn_next);
        RegisterInfoActivityNext form = (RegisterInfoActivityNext) next();
        host.shoot();
        click(form, R.id.rl_girl_unselect);
        click(form, R.id.tv_birthday);
        View dialog = host.showingDialog().getWindow().getDecorView();
        host.shoot();
        View year = dialog.findViewById(R.id.loop_year);
        // Taps the year wheel mid-width, 5 px above its bottom edge, before confirming the
        // birthday.
        tap(year, year.getWidth() / 2f, year.getHeight() - 5);
        dialog.findViewById(R.id.tx_finish).performClick();
        host.shoot();
        // The same form is advanced twice by next; the nickname field is filled after the second
        // step.
        click(form, R.id.btn_next);
        host.shoot();
        click(form, R.id.btn_next);
        host.shoot();
        ((EditText) form.findViewById(R.id.et_nickname)).setText("小林");
        click(form, R.id.tv_city);
        host.shoot();
        // Confirming the city dialog without changes leaves 北京市 北京市 朝阳区.
        assertTrue(host.clickText(host.showingDialog().getWindow().getDecorView(), "确定"));
        assertEquals("北京市 北京市 朝阳区", text(form, R.id.tv_city));
        // The last next submits the registration.
        click(form, R.id.btn_next);
        return form;
    }

    @Test
    public void newUserRegistersAndLandsOnHome() throws Exception {
        // A fix is set before registering, so a location exists while the form is filled in.
        locate(39.9960, 116.4690);
        register("13800000002");
        // Registration ends by opening HomePage.
        assertEquals(HomePage.class.getName(), host.awaitStarted(Duration.ofSeconds(2)).getComponent().getClassName());
        // the server kept the answers: the next sign-in is no longer a new user's
        Intent again = signIn("13800000002");
        // The server kept the profile, so this login goes straight to HomePage.
        assertEquals(HomePage.class.getName(), again.getComponent().getClassName());
        HomePage home = (HomePage) host.start(again);
        // Today finds the profile complete: the registration form does not open again
        assertNull(host.awaitStarted(Duration.ofSeconds(3)));
        assertEquals(0, home.getCurrentTab());
        // the venue nearest to where the form was filled in (an open one) is the user's: Today recommends it
        assertEquals("CWI望京馆", text(home, R.id.tv_site_name));
        // the phone's next fix names no city (the geocoder gave none): no weather, the retry shows
        locate(39.9960, 116.4690);
        // With the default geocoder no city is found for the fix, so the weather retry shows
        // instead of a temperature.
        host.settleUntil(() -> home.findViewById(R.id.today_head_weather_retry).isShown(), Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, home.findViewById(R.id.today_head_weather_retry).getVisibility());
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void todayShowsWeatherAndUnreadThenThePlanOnceOneIsOpened() throws Exception {
        // Set before the home starts so the first geocoded fix names Shanghai.
        CityGeocoder.city = "上海市";
        HomePage home = home("13800000003");
        locate(31.2304, 121.4737);
        host.settle(Duration.ofSeconds(2));
        // The temperature comes back as 21°C for that city.
        assertEquals("21°C", text(home, R.id.today_head_weather_temperature));
        host.shoot();
        // The unread tip is on for this user's messages.
        assertEquals(View.VISIBLE, home.findViewById(R.id.today_head_msg_tip).getVisibility());
        assertEquals("CWI国贸馆", text(home, R.id.tv_site_name));
        assertEquals("王教练", text(home, R.id.tv_coach_name));
        click(home, R.id.tab_my);
        // The health-record row opens a screen; next() builds it before the tabs are switched.
        click(home, R.id.rl_health_record);
        next();
        click(home, R.id.tab_today);
        click(home, R.id.tab_my);
        click(home, R.id.tab_today);
        Fragment main = home.getSupportFragmentManager().findFragmentByTag("cn.priravex.ui.FragmentMain");
        // After the record was opened and Today shown again, the plan fragment is one of Today's
        // visible children.
        assertTrue(main.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentMainPlan && f.isVisible()));
    }

    @Test
    public void myPageShowsTheUserAndDialsTheHotline() throws Exception {
        HomePage home = home("13800000004");
        click(home, R.id.tab_my);
        // With no nickname set, tv_phone shows the phone number; the nickname test sees the same
        // field show the name.
        assertEquals("13800000004", text(home, R.id.tv_phone));
        host.shoot();
        // the cards bought at a venue make a member: the pager shows them
        assertTrue(text(home, R.id.tv_level).startsWith("NO.CWI"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.today_head_msg_tip).getVisibility());
        click(home, R.id.rl_hotline);
        Intent dial = host.awaitStarted(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The hotline is a dial intent for a tel: number beginning 400; nothing is placed.
        assertTrue(dial.getData().toString().startsWith("tel:400"));
    }

    @Test
    public void privilegesDraggedPartOfAPageSettleOnAPageAndItsDot() throws Exception {
        HomePage home = home("13800000048");
        click(home, R.id.tab_my);
        RecyclerView grid = home.findViewById(R.id.rv_privilege2);
        assertEquals(7, grid.getAdapter().getItemCount()); // two pages of four, the second short
        // The drag starts 10 px in from the grid's right edge and ends 0.7 grid widths to the left
        // of that point.
        float x = grid.getWidth() - 10, y = grid.getHeight() / 2f, to = x - grid.getWidth() * 0.7f;
        long t = SystemClock.uptimeMillis(); // a drag of 60 % of a page to the left, held before the finger lifts
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger reaches its final spot by 400 ms and holds there until the lift at 900 ms, so
        // the lift carries little speed.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x - grid.getWidth() * 0.1f, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, to, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, to, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, to, y, 0));
        host.settle(Duration.ofSeconds(1));
        // The grid can no longer scroll right.
        assertFalse(grid.canScrollHorizontally(1)); // the second page is wholly in view
        View dot = ((android.view.ViewGroup) home.findViewById(R.id.indicator)).getChildAt(1);
        // The second dot carries the active colour #00C4BF.
        assertEquals(Color.parseColor("#00C4BF"), ((android.graphics.drawable.GradientDrawable) dot.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void settingsLogOutReturnsToLogin() throws Exception {
        HomePage home = home("13800000005");
        click(home, R.id.tab_my);
        click(home, R.id.iv_setting);
        Activity settings = next();
        host.shoot();
        click(settings, R.id.rl_about);
        Activity about = next();
        host.shoot();
        click(about, R.id.btn_update);
        // The update check answers "already the latest version" (已经是最新版).
        assertEquals("已经是最新版", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.rl_permission);
        // The permissions screen lists 8 entries.
        assertEquals(8, ((RecyclerView) next().findViewById(R.id.rv_permission)).getAdapter().getItemCount());
        host.shoot();
        click(settings, R.id.rl_privacy);
        // The privacy row opens a page whose url extra ends in /cwiAppDetail/privacy.html.
        assertTrue(host.awaitStarted(Duration.ofSeconds(1)).getStringExtra("url").endsWith("/cwiAppDetail/privacy.html"));
        click(settings, R.id.btn_logout);
        host.shoot();
        // Confirms by the resource's confirm string, so the test follows the app's wording.
        assertTrue(host.clickText(host.showingDialog().getWindow().getDecorView(), settings.getString(R.string.confirm)));
        assertEquals(UserLoginActivity.class.getName(), host.awaitStarted(Duration.ofSeconds(2)).getComponent().getClassName());
        // After logout the login screen opens and the user is no longer signed in.
        assertFalse(UserManager.getInstance(host.app()).isLogin());
    }

    @Test
    public void nicknameUpdateShowsOnMyPage() throws Exception {
        HomePage home = home("13800000006");
        click(home, R.id.tab_my);
        click(home, R.id.iv_person_info);
        Activity info = next();
        ((EditText) info.findViewById(R.id.et_nick)).setText("跑步的林");
        host.shoot();
        click(info, R.id.tv_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        click(home, R.id.tab_today);
        click(home, R.id.tab_my);
        // A Today and My round trip reloads My, and the name now shows where the phone number did.
        assertEquals("跑步的林", text(home, R.id.tv_phone));
    }

    @Test
    public void savingTheNameLeavesSexBirthAndEducationUnsetAndKeepsTheNameInItsField() throws Exception {
        HomePage home = home("13800000046");
        click(home, R.id.tab_my);
        click(home, R.id.iv_person_info);
        Activity info = next();
        // A new user's sex shows the "not set" string.
        assertEquals(info.getString(R.string.no_set), text(info, R.id.tv_sex));
        ((EditText) info.findViewById(R.id.et_nick)).setText("林未选");
        click(info, R.id.tv_save);
        // Finds the logged request that carries the new name; it has to go to /v1/user/update
        // without any sex, birth or education parameter.
        String update = Host.serverLog("real_name=林未选");
        assertTrue(update.contains("/v1/user/update"));
        assertFalse(update.contains("sex="));
        assertFalse(update.contains("birth="));
        assertFalse(update.contains("education_levels="));
        // opened again, the name is back in the name field (et_nick, beside 姓名)
        info.finish();
        click(home, R.id.iv_person_info);
        assertEquals("林未选", text(next(), R.id.et_nick));
    }

    @Test
    public void portraitIsCroppedUploadedToOssAndSaved() throws Exception {
        HomePage home = home("13800000010");
        click(home, R.id.tab_my);
        click(home, R.id.iv_person_info);
        Activity info = next();
        click(info, R.id.iv_photo);
        ((android.app.AlertDialog) host.showingDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // The pick returns a media URI, and the app then starts a crop for a result.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // the crop app writes its picture where the app asked
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        // Writes a 300 × 300 JPEG at quality 90 to the path the crop intent named in EXTRA_OUTPUT.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop returns no data, so the picture has to be read from the file just written.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        host.settle(Duration.ofSeconds(3));
        click(info, R.id.tv_save);
        // (?s) lets .* match across lines. The update has to carry a headpic URL on a priravex OSS
        // host in Beijing, under /img/.
        assertTrue(Host.serverLog("/v1/user/update").matches("(?s).*headpic=https://priravex[-a-z]*\\.oss-cn-beijing\\.aliyuncs\\.com/img/.*"));
    }

    @Test
    public void readingMessagesClearsTheUnreadDot() throws Exception {
        HomePage home = home("13800000007");
        click(home, R.id.tab_my);
        click(home, R.id.ll_msg);
        MessageMainActivity messages = (MessageMainActivity) next();
        RecyclerView system = (RecyclerView) messages.findViewById(R.id.rv);
        host.shoot();
        // This user has 2 system messages.
        assertEquals(2, system.getAdapter().getItemCount());
        View screen = messages.getWindow().getDecorView();
        // A measure and layout at 1080 × 1920 makes the list bind its rows, so that
        // findViewHolderForAdapterPosition finds one.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        system.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageDetailActivity detail = (MessageDetailActivity) next();
        host.shoot();
        assertTrue(text(detail, R.id.content).startsWith("欢迎加入CWI"));
        // All-read clears the tip, and the tab round trip makes My and Today show the change.
        click(messages, R.id.all_read);
        click(home, R.id.tab_today);
        click(home, R.id.tab_my);
        assertEquals(View.GONE, home.findViewById(R.id.today_head_msg_tip).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myDataReportsCommunityAndGuide() throws Exception {
        register("13800000008");
        // Registration ends on HomePage, which next() builds.
        HomePage home = (HomePage) next();
        click(home, R.id.tab_my);
        click(home, R.id.rl_my_report);
        Activity data = next();
        host.shoot();
        // The data screen's pager has 4 pages.
        assertEquals(4, ((ViewPager) data.findViewById(R.id.viewPager)).getAdapter().getCount());
        click(home, R.id.rl_commnuity);
        // The first tap on the community row lights it (点亮成功); the second tap opens the community
        // screen.
        assertEquals("点亮成功", ShadowToast.getTextOfLatestToast());
        click(home, R.id.rl_commnuity);
        Activity community = next();
        host.shoot();
        assertEquals("北京市朝阳区建国路社区健康小屋", text(community, R.id.tv_address));
        // The community screen shows its address and 2 list items.
        assertEquals(2, ((RecyclerView) community.findViewById(R.id.rv)).getAdapter().getItemCount());
        click(home, R.id.rl_user_guide);
        assertEquals(GreenHandsActivity.class, next().getClass());

        // 综合体检报告: the page's button lists the exam reports the venue uploaded for the user
        ((View) Host.findText(data.getWindow().getDecorView(), "综合体检报告").getParent()).performClick();
        host.settle(Duration.ofSeconds(1));
        WebView tab = ((FragmentMultipleReportResultWebview) ((FragmentActivity) data).getSupportFragmentManager().findFragmentById(R.id.parent)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentMultipleReportResultWebview).findFirst().get()).webView;
        // The page served for that tab calls jump2reportList from its script.
        assertTrue(fetch(shadowOf(tab).getLastLoadedUrl()).contains("JavaScriptInterface.jump2reportList"));
        ((JsToJava) shadowOf(tab).getJavascriptInterface("JavaScriptInterface")).jump2reportList("{}");
        Activity reports = next();
        RecyclerView list = reports.findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The one uploaded report is listed with its exam time.
        assertEquals("2024-03-18 09:30", ((TextView) row.findViewById(R.id.tv_report_time)).getText().toString());
        row.performClick();
        // the report's page links its PDF through the app's route: a tap downloads and shows it
        WebView page = next().findViewById(R.id.webView);
        // The first href in the report page is the PDF link.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(shadowOf(page).getLastLoadedUrl()));
        assertTrue(link.find());
        // The web-view client handles the link itself (true) instead of loading it in the page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1)));
        Activity viewer = next();
        assertEquals(PDFBrowserActivity.class, viewer.getClass());
        // Waits for the loading panel to go, which happens once the PDF has been shown.
        host.settleUntil(() -> viewer.findViewById(R.id.ll_pdf_browser_loading).getVisibility() == View.GONE, Duration.ofSeconds(5));
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_pdf_browser_loading).getVisibility());
        host.shoot();
        // the viewer shows the report's one page: white paper with its words (dark pixels) on it
        PDFView pdf = viewer.findViewById(R.id.pdfView_browser);
        assertEquals(1, pdf.getPageCount());
        // Draws the PDF view into a bitmap of its own size so its pixels can be read.
        Bitmap seen = Bitmap.createBitmap(pdf.getWidth(), pdf.getHeight(), Bitmap.Config.ARGB_8888);
        pdf.draw(new Canvas(seen));
        int[] pixels = new int[seen.getWidth() * seen.getHeight()];
        seen.getPixels(pixels, 0, seen.getWidth(), 0, 0, seen.getWidth(), seen.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p == Color.WHITE));
        // A dark pixel is one whose channels add up to under 300; (90, 90, 90) sums to 270.
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> Color.red(p) + Color.green(p) + Color.blue(p) < 300));
    }

    /** What the browser gets for a page. */
    private static String fetch(String url) throws java.io.IOException {
        // Fetches the URL directly, as the browser would, and decodes it as UTF-8.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aVisitBookingShowsInOrderMessagesAndKeepsTheAccountFromBeingCancelled() throws Exception {
        HomePage home = home("13800000011");
        // Opens the detail screen for venue 11 without going through the store tab.
        Activity detail = host.start(new Intent(host.app(), StoreDetailActivity.class).putExtra("site_id", 11L));
        click(detail, R.id.btn_subscribe);
        Activity book = next();
        ((EditText) book.findViewById(R.id.et_name)).setText("林小");
        click(book, R.id.rl_birth);
        View birth = host.showingDialog().getWindow().getDecorView();
        View year = birth.findViewById(R.id.loop_year);
        // The same tap on the year wheel as in registration sets a birthday.
        tap(year, year.getWidth() / 2f, year.getHeight() - 5);
        birth.findViewById(R.id.tx_finish).performClick();
        click(book, R.id.rl_subscribe);
        // Confirms the booking-time dialog; s2 then picks one of the form's choices before
        // submitting.
        host.clickText(host.showingDialog().getWindow().getDecorView(), "确定");
        book.findViewById(R.id.s2).performClick();
        click(book, R.id.btn_submit);

        ((View) home.findViewById(R.id.today_head_msg_tip).getParent().getParent()).performClick();
        MessageMainActivity messages = (MessageMainActivity) next();
        // The order messages live in their own fragment inside the messages screen.
        View orders = messages.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof cn.priravex.ui.message.FragmentOrderMessage).findFirst().get().getView();
        View screen = messages.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        RecyclerView list = orders.findViewById(R.id.rv);
        // The booking shows as one order message, and opening it shows the coach.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("王教练", text(next(), R.id.tv_coach_name));

        click(home, R.id.tab_my);
        click(home, R.id.iv_setting);
        click(next(), R.id.rl_cancel_account);
        click(next(), R.id.btn_cancel_account);
        // With an open booking, cancelling the account opens the failure screen with reason list
        // [3].
        Intent refused = host.awaitStarted(Duration.ofSeconds(1));
        assertEquals(CancelAccountFailActivity.class.getName(), refused.getComponent().getClassName());
        assertEquals(java.util.List.of(3), refused.getIntegerArrayListExtra("reasons"));
    }

    @Test
    public void cancellingTheAccountNeedsTheSmsCodeAndStartsOver() throws Exception {
        HomePage home = home("13800000009");
        click(home, R.id.tab_my);
        click(home, R.id.iv_setting);
        click(next(), R.id.rl_cancel_account);
        click(next(), R.id.btn_cancel_account);
        Activity verify = next();
        assertEquals(CancelVerifyCodeActivity.class, verify.getClass());
        host.shoot();
        click(verify, R.id.btn);
        ((EditText) verify.findViewById(R.id.verifyCode)).setText("000000".equals(Host.smsCode("13800000009")) ? "111111" : "000000");
        click(verify, R.id.btn_confirm);
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.verifyCode)).setText(Host.smsCode("13800000009"));
        click(verify, R.id.btn_confirm);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), host.awaitStarted(Duration.ofSeconds(1)).getComponent().getClassName());
        // The cancelled number signs in as a new user and lands on registration.
        assertEquals(RegisterInfoActivity.class.getName(), signIn("13800000009").getComponent().getClassName());
    }

    @Test
    public void theOrderSwitchDialogKeepsItsListWhenTheScreenIsRecreated() throws Exception {
        signIn("13800000076");
        // setup() takes the activity through create, start and resume.
        org.robolectric.android.controller.ActivityController<TodayHealthPlanActivity> plan =
                org.robolectric.Robolectric.buildActivity(TodayHealthPlanActivity.class).setup();
        java.util.ArrayList<cn.priravex.bean.InsurancePrivilegeBean> orders = new java.util.ArrayList<>();
        // One order, parsed from JSON with only an id and a product name.
        orders.add(new com.google.gson.Gson().fromJson("{\"id\":7,\"productName\":\"减脂计划\"}", cn.priravex.bean.InsurancePrivilegeBean.class));
        new cn.priravex.widget.SuddenlyOrderDialog(orders).show(plan.get().getSupportFragmentManager(), "order");
        host.settle(Duration.ofSeconds(1));
        // The activity is recreated as on a configuration change, and the restored dialog has to
        // keep its one-row list.
        plan.recreate();
        host.settle(Duration.ofSeconds(1));
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) host.showingDialog().findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    /** An unfinished SuRen night ended from Today's dialog, and the home left before its report opens: nothing opens from the closed screen. */
    @Test
    public void todayLeftWhileTheEndedNightsReportWaitsOpensNothing() throws Exception {
        signIn("13800000048");
        java.util.HashMap<String, Object> night = new java.util.HashMap<>();
        night.put("type", 1);
        night.put("date_time", System.currentTimeMillis() - 3_600_000L); // started an hour ago, left open
        // Opens a SuRen night an hour old directly through the network model, so Today finds it
        // unfinished.
        cn.priravex.basevp.NetModel.getModel().suRenStartOrEnd(night, new cn.priravex.net.subscribers.ProgressSuscriber<cn.priravex.bean.SuRenStateBean>());
        host.settle(Duration.ofSeconds(1));
        HomePage home = (HomePage) host.start(new Intent(host.app(), HomePage.class));
        // Waits for Today's dialog, identified by its btn_finish.
        host.settleUntil(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.btn_finish) != null), Duration.ofSeconds(3));
        org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btn_finish) != null)
                .findFirst().get().findViewById(R.id.btn_finish).performClick();
        host.settle(Duration.ofSeconds(1));
        // Starts recorded so far are dropped, so only what follows the home's close is checked.
        shadowOf(host.app()).clearNextStartedActivities();
        home.finish();
        host.settle(Duration.ofSeconds(1)); // the home is closed
        // Six more seconds give any delayed report start time to fire.
        host.settle(Duration.ofSeconds(6));
        assertNull(shadowOf(host.app()).getNextStartedActivity());
    }

    /** The data screen's view rebuilt (its fragment detached and attached again): its first page shows in the new pager. */
    @Test
    public void dataScreenRebuiltShowsItsPagesInItsNewPager() throws Exception {
        signIn("13800005401");
        FragmentActivity screen = (FragmentActivity) host.start(new Intent(host.app(), MyDataActivity.class));
        Fragment data = screen.getSupportFragmentManager().findFragmentById(R.id.parent);
        // Detaching destroys the fragment's view and attaching builds a new one along with a new
        // pager.
        screen.getSupportFragmentManager().beginTransaction().detach(data).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(data).commitNow();
        host.settle(Duration.ofSeconds(1));
        ViewPager pager = data.requireView().findViewById(R.id.viewPager);
        Fragment first = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The adapter's first page has to sit directly inside the new pager.
        assertEquals(pager, first.requireView().getParent());
    }
}
