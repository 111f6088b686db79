/*
 * Robolectric tests that run the sport flavour of the app through a Host helper, which grants
 * permissions, signs in with a fresh phone number, starts the activities the app asks for and lets
 * virtual time pass. The web standardization page is entered through its link type, and its custom
 * links and script callbacks are driven by hand. From there, GPS and non-GPS sport sessions are
 * recorded and saved, and results are checked in views, toasts and the backend's request log.
 * Further tests check that quoted text reaches page scripts intact, that signatures are given only
 * to the site's pages, and how the base activity handles messages and fragments.
 */
package cn.garrotro.brisavan.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.garrotro.brisavan.sport.service.location.LocationService;
import cn.garrotro.brisavan.sport.ui.BaseActivity;
import cn.garrotro.brisavan.sport.ui.SportChangeWayAct;
import cn.garrotro.brisavan.sport.ui.SportNoRecordAct;
import cn.garrotro.brisavan.sport.ui.SportRecordAct;
import cn.garrotro.brisavan.sport.ui.SportSave;
import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.R;
import cn.priravex.host.Host;
import com.brisavan.basewebview.view.MiaoCommonWebView;
import com.brisavan.util.BrisaVanStandardizationActivity;
import com.brisavan.util.Standardization;

/** The sport flavour of the standardization pages (device SDK host) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SportFlavourJobsTest {
    /**
     * JUnit builds a new test-class instance for each test, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void gpsSportOpenedFromTheStandardizationPageIsRecordedAndSaved() throws Exception {
        LocationManager locations = signIn();

        // The My page's health-data entry opens the standardization pages; their sport list asks for a GPS sport.
        Standardization.getInstance().jumpAction(host.current(), Standardization.URL_LINK_TYPE.HOME_MAIN);
        Activity page = host.start(host.awaitStarted(Duration.ofSeconds(2)));
        WebView web = ((MiaoCommonWebView) page.findViewById(R.id.wvStore)).contentWebView;
        // The custom link the page would follow is handed to the client directly; its query
        // carries the sport's type number, URL-encoded name, gps flag and meiDegreasing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mjk://opengpsnative/?typeNo=1&typeName=%E8%B7%91%E6%AD%A5&gps=1&meiDegreasing=8");
        Activity choose = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(choose instanceof SportChangeWayAct);
        // The title shows typeName from the link after URL decoding.
        assertEquals("跑步", ((TextView) choose.findViewById(R.id.tv_title)).getText().toString());
        host.shoot();

        choose.findViewById(R.id.tv_go).performClick();
        host.settle(Duration.ofSeconds(5));
        Activity record = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(record instanceof SportRecordAct);
        Intent intent;
        do {
            intent = shadowOf(host.app()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(LocationService.class.getName()));
        // Robolectric records started services but does not run them, so the service is built and
        // started here with the app's own intent.
        Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
        // Ten fixes 0.0001° of latitude apart are about 11.1 m each, so the nine gaps add up to
        // about 100 m, which the page shows as "0.1" km.
        for (int i = 0; i < 10; i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(39.9 + i * 0.0001);
            l.setLongitude(116.4);
            l.setTime(System.currentTimeMillis());
            // The elapsed-realtime stamp matches the clock, so each fix is current when the
            // service gets it.
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(l);
            host.settle(Duration.ofSeconds(2));
        }
        // Another 45 seconds of virtual time pass before the distance is read.
        host.settle(Duration.ofSeconds(45));
        assertEquals("0.1", ((TextView) record.findViewById(R.id.tv_distance)).getText().toString());

        record.findViewById(R.id.btn_suspend).performClick();
        host.settle(Duration.ofMillis(500));
        host.shoot();
        record.findViewById(R.id.btn_start).performClick();
        host.shoot();
        // While the sport is suspended, pressing start opens the end dialog; yes ends the session
        // and leads to the save page.
        host.showingDialog().findViewById(R.id.btn_yes).performClick();
        Activity save = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(save instanceof SportSave);
        host.settle(Duration.ofSeconds(3));
        host.shoot();
        save.findViewById(R.id.btn_upload).performClick();
        host.settle(Duration.ofSeconds(2));
        // The toast must match the app's own text exactly.
        assertEquals("已成功保存数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void namesAndCodesWithAQuoteReachTheStandardizationPageWhole() throws Exception {
        // The number is 136 followed by eight digits from the clock, so each run signs in as a new
        // user.
        StandInDevice.signIn(host, String.format("136%08d", System.nanoTime() / 1000 % 100000000));
        BrisaVanStandardizationActivity page = standardizationPage();
        WebView web = ((MiaoCommonWebView) page.findViewById(R.id.wvStore)).contentWebView;

        WifiInfo wifi = ShadowWifiInfo.newInstance(); // the phone's network
        // Each value in this test holds an apostrophe, so it checks that the script call keeps a
        // quote inside its argument.
        shadowOf(wifi).setSSID("Tom's home");
        shadowOf((WifiManager) page.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        page.GetWifiName();
        host.settle(Duration.ofMillis(500));
        assertEquals("Tom's home", new JSONObject(argument(web, "getWifiName")).getString("wifiname"));

        // The nearby device's name also holds an apostrophe; it must come back whole in the scan
        // result sent to the page.
        StandInDevice meter = new StandInDevice("Yuwell Tom's", "A4:C1:38:00:00:27"); // a blood pressure meter nearby
        page.scanBLEDevice("23");
        // The device advertises over 32 seconds of virtual time, while the page's scan runs.
        meter.run(Duration.ofSeconds(32));
        JSONObject found = new JSONObject(argument(web, "informBluetoothState"));
        assertEquals("Yuwell Tom's", found.getJSONArray("data").getJSONObject(0).getString("name"));

        page.scanCode();
        Intent capture = host.awaitStarted(Duration.ofSeconds(1));
        // The scan result is returned with RESULT_FIRST_USER and a device_no extra that holds a
        // quote.
        shadowOf(page).receiveResult(capture, Activity.RESULT_FIRST_USER, new Intent().putExtra("device_no", "MJ'0042"));
        host.settle(Duration.ofMillis(500));
        assertEquals("MJ'0042", argument(web, "scanCodeJS"));
    }

    @Test
    public void onlyPagesOfTheStandardizationSiteGetSignatures() throws Exception {
        signIn();
        BrisaVanStandardizationActivity page = standardizationPage();
        WebView web = ((MiaoCommonWebView) page.findViewById(R.id.wvStore)).contentWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page start is reported with the page's own URL first, so signing is allowed.
        client.onPageStarted(web, page.url, null);
        assertFalse(page.getSignJson("{\"appid\":\"a1\"}", 1).isEmpty());
        client.onPageStarted(web, "https://elsewhere.example/page.html", null); // a link followed off the site
        // Once a page from another host has started, the same request gets an empty string.
        assertEquals("", page.getSignJson("{\"appid\":\"a1\"}", 1));
    }

    @Test
    public void firstGoAfterTheGpsIsSwitchedOnStartsTheSport() throws Exception {
        LocationManager locations = signIn();
        // GPS is off before the start page opens, so the page asks about it at once.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity choose = choose("typeNo=1&typeName=%E8%B7%91%E6%AD%A5&gps=1&meiDegreasing=8");
        // The dialog is dismissed with "later"; GPS is switched on only afterwards.
        host.showingDialog().findViewById(R.id.bt_dis).performClick(); // the GPS is off: asked at once, "later"
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host.settle(Duration.ofSeconds(1));
        choose.findViewById(R.id.tv_go).performClick();
        host.settle(Duration.ofSeconds(5));
        Intent next = host.awaitStarted(Duration.ofSeconds(1));
        // The first go after GPS is switched on must start the record page and not ask again.
        assertTrue(next != null && SportRecordAct.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void sportWithoutGpsGoesOnAfterCancelledEndAndIsSavedWithThePhoto() throws Exception {
        signIn();
        // gps=0 leads to the record page without location tracking.
        Activity choose = choose("typeNo=4&typeName=%E6%B8%B8%E6%B3%B3&gps=0&meiDegreasing=6");
        choose.findViewById(R.id.tv_go).performClick();
        host.settle(Duration.ofSeconds(5));
        Activity record = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(record instanceof SportNoRecordAct);
        record.findViewById(R.id.btn_suspend).performClick();
        record.findViewById(R.id.btn_start).performClick();
        // No in the end dialog keeps the session running, so the back press below must not close
        // the page.
        host.showingDialog().findViewById(R.id.btn_no).performClick();
        record.onBackPressed(); // cancelled: the session is not over
        assertFalse(record.isFinishing());
        assertEquals("请先结束运动", ShadowToast.getTextOfLatestToast());

        record.findViewById(R.id.btn_pause).performClick();
        // 65 seconds of virtual time pass before the session is ended.
        host.settle(Duration.ofSeconds(65));
        record.findViewById(R.id.btn_suspend).performClick();
        record.findViewById(R.id.btn_start).performClick();
        host.showingDialog().findViewById(R.id.btn_yes).performClick();
        Activity save = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        save.findViewById(R.id.ll_select_photo).performClick();
        Intent camera = host.awaitStarted(Duration.ofSeconds(1));
        File photo = new File(host.app().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small 40×30 JPEG is written to the cache folder as the picked photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(save).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("pathSavePhoto", photo.getPath()));
        // Waits up to 5 seconds until the backend log shows the image upload answered with 200.
        host.settleUntil(() -> {
            try {
                return Host.serverLog("/plus/v1/standard/image ").contains("-> 200");
            } catch (java.io.IOException e) {
                // A log that cannot be read counts as not yet uploaded, so the wait goes on.
                return false;
            }
        }, Duration.ofSeconds(5));
        host.settle(Duration.ofSeconds(1));
        save.findViewById(R.id.btn_upload).performClick();
        host.settle(Duration.ofSeconds(2));
        assertEquals("已成功保存数据", ShadowToast.getTextOfLatestToast());
        String[] saved = Host.serverLog("/plus/v1/standard/sport ").split("\n");
        // The last logged save request must carry the uploaded photo's https address.
        assertTrue(saved[saved.length - 1].contains("image_url=https://")); // the picked photo's address is saved with it
    }

    @Test
    public void messageToASportPageThatHandlesNoneIsIgnored() throws Exception {
        signIn();
        Activity choose = choose("typeNo=4&typeName=%E6%B8%B8%E6%B3%B3&gps=0&meiDegreasing=6");
        ((BaseActivity) choose).handleMessages(Message.obtain());
        assertFalse(choose.isFinishing());
    }

    private LocationManager signIn() throws Exception {
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locations = (LocationManager) host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host.signIn(String.format("136%08d", System.nanoTime() / 1000 % 100000000));
        host.settle(Duration.ofSeconds(2));
        return locations;
    }

    private BrisaVanStandardizationActivity standardizationPage() {
        Standardization.getInstance().jumpAction(host.current(), Standardization.URL_LINK_TYPE.HOME_MAIN);
        return (BrisaVanStandardizationActivity) host.start(host.awaitStarted(Duration.ofSeconds(2)));
    }

    /** The text the page's script function {@code fn} last received (the literal it was called with, decoded). */
    private static String argument(WebView web, String fn) throws JSONException {
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:" + fn + "(") && call.endsWith(")"));
        // 12 is the length of "javascript:" plus the opening bracket; wrapping the literal in [ ]
        // lets JSONArray decode a quoted string, and getString returns an object as its JSON text.
        return new JSONArray("[" + call.substring(fn.length() + 12, call.length() - 1) + "]").getString(0);
    }

    /** The sport type the standardization pages ask for (their mjk://opengpsnative link) opens its start page. */
    private Activity choose(String sport) {
        Standardization.getInstance().jumpAction(host.current(), Standardization.URL_LINK_TYPE.HOME_MAIN);
        Activity page = host.start(host.awaitStarted(Duration.ofSeconds(2)));
        WebView web = ((MiaoCommonWebView) page.findViewById(R.id.wvStore)).contentWebView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mjk://opengpsnative/?" + sport);
        return host.start(host.awaitStarted(Duration.ofSeconds(1)));
    }
    @Test
    public void aSportScreenThatAddsAPageOfItsOwnOpens() {
        // setup runs the activity through create, start and resume, so initView has already run.
        ScreenWithAPage screen = Robolectric.buildActivity(ScreenWithAPage.class).setup().get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
    }

    /** A sport screen whose view set-up adds a page (a fragment) of its own. */
    public static class ScreenWithAPage extends BaseActivity {
        @Override
        public int getContentViewName() {
            return 0;
        }

        @Override
        public void initView() {
            // commitNow adds the fragment at once, so it is counted before the assertion.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new androidx.fragment.app.Fragment()).commitNow();
        }

        @Override
        public void initData() {
        }
    }
}
