/*
 * Runs the app's shared services under Robolectric through one Host. Each test first launches the
 * app or signs a phone in with it. Routes go through ModuleJumpUtil_New and are read back from the
 * shadow application's queue of started intents. Backend effects are read from Host.serverLog. The
 * other tests cover session handling, preference expiry across a restart, an OSS upload on a
 * worker thread, the request cookie, playback with audio focus and a sleep timer, and the update
 * check, whose stored answer is read straight from the Room database.
 */
package cn.priravex.dataswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;
import cn.priravex.host.NewProcess;
import cn.priravex.oss.UploadRequest;
import cn.priravex.player.player.Music;
import cn.priravex.player.player.MusicPlayer;
import cn.priravex.player.service.QuitTimer;

import com.brarania.jetpack.net.CommonCookieUtil;

/** Routing, the network paths, caches, OSS upload and the player, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class InfraJobsTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own Host with
     * an empty list of started screens.
     */
    private final Host host = new Host();

    /**
     * Opens a route from the given screen and describes what it started: the short class name
     * (package prefix dropped, so it begins with a dot), plus a space and the Bundle's toString
     * when there are extras, e.g. ".ui.StoreListActivity Bundle[{from=0}]". It returns null when
     * nothing was started. Reading the next started activity also takes it off the queue, so each
     * call sees one intent.
     */
    private String route(Activity from, String action) {
        ModuleJumpUtil_New.toJump(from, action);
        Intent next = shadowOf(host.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + (next.getExtras() == null ? "" : " " + next.getExtras());
    }

    @Test
    public void routesOpenTheirScreensAndLoggedOutUsersGoToLogin() {
        // Not signed in, only the launcher has run. The first route is expected to land on the
        // login screen, while the store list and a web link open directly.
        Activity welcome = host.launch();
        assertTrue(route(welcome, "mjk://bloodSuger").startsWith(".ui.login.UserLoginActivity"));
        assertTrue(route(welcome, "cwi://storeList").startsWith(".ui.StoreListActivity Bundle[{from=0}]"));
        // A plain https route is expected to reach a screen that carries the link as its url
        // extra.
        assertTrue(route(welcome, "https://h5.priravex.cn/a").contains("url=https://h5.priravex.cn/a"));
    }

    @Test
    public void signedInRoutesOpenTheirScreensWithTheirArguments() throws Exception {
        host.signIn("13900000011");
        Activity from = host.current();
        // Compared in full, so any extra added to or dropped from the Bundle fails the test.
        assertEquals(".plus.vp.home.MPHomeActivity Bundle[{needBack=true}]", route(from, "cwi://health-data"));
        String storeDetail = route(from, "cwi://storeDetail?siteId=7");
        // The siteId query parameter is expected to arrive as the site_id extra. The message
        // argument prints the whole description on failure.
        assertTrue(storeDetail, storeDetail.startsWith(".ui.StoreDetailActivity") && storeDetail.contains("site_id=7"));
        String assess = route(from, "cwi://assessDetail");
        assertTrue(assess, assess.contains("tab=2") && assess.contains("child_tab=1"));
    }

    @Test
    public void loginReportsThePushIdWithTheSessionAndAStaleSessionLogsOut() throws Exception {
        host.signIn("13900000012");
        long profileId = UserManager.getInstance(host.app()).getProfile_id();
        // The login is expected to have sent the push report with the new profile id. serverLog
        // returns every logged line that contains the path.
        assertTrue(Host.serverLog("/v1/application/push/report").contains("profile_id=" + profileId));

        cn.priravex.account.User user = UserManager.getInstance(host.app()).geMLoginInfo();
        // Replaces the saved token with one other than the login returned. The test then expects
        // the push report to bring up the login screen and clear the login within two seconds of
        // app time.
        user.setToken("stale");
        UserManager.getInstance(host.app()).saveLoginInfo(user);
        cn.priravex.dataswap.push.PushReportManager.getInstance(host.app()).pushUpload();
        Intent next = host.awaitStarted(Duration.ofSeconds(2));
        assertEquals("cn.priravex.ui.login.UserLoginActivity", next.getComponent().getClassName());
        assertFalse(UserManager.getInstance(host.app()).isLogin());
    }

    @Test
    public void cachedValuesExpireAndTheUserSurvivesARestart() throws Exception {
        host.signIn("13900000013");
        long profileId = UserManager.getInstance(host.app()).getProfile_id();
        SharedPreferencesUtil cache = SharedPreferencesUtil.getSharedPreferencesUtil(host.app(), "infra");
        // The third argument acts as a lifetime in milliseconds: -1 is already past, so reading
        // "gone" falls back to the default -1, while 60 000 ms keeps "kept" at 6.
        cache.save("gone", 5, -1L).save("kept", 6, 60_000L);
        assertEquals(-1, cache.read("gone", -1));
        assertEquals(6, cache.read("kept", -1));

        // After onSetupApplicationState, the same profile id and login state are expected to
        // remain.
        new NewProcess().onSetupApplicationState();
        assertEquals(profileId, UserManager.getInstance(host.app()).getProfile_id());
        assertTrue(UserManager.getInstance(host.app()).isLogin());
    }

    @Test
    public void ossUploadSendsTheImageAndReturnsItsAddress() throws Exception {
        host.signIn("13900000014");
        // A five-byte file with a .jpg name in the app's cache dir is what the upload is given.
        File image = new File(host.app().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        UploadRequest upload = new UploadRequest(host.app(), CommonCookieUtil.makeHeader(0L),
                AppConfig.UPLOAD_BUKET, AppConfig.UPLOAD_URL_PATH, AppConfig.GET_OSS_UPLOAD_INFO);
        // The upload runs on its own single thread, and get() blocks the test until the address
        // comes back. A failure inside surfaces from get() as an ExecutionException and fails the
        // test.
        Future<String> url = Executors.newSingleThreadExecutor().submit(() -> upload.putObjectFromLocalFile(image.getPath()));
        String address = url.get();
        assertTrue(address, address.startsWith(AppConfig.UPLOAD_URL_PATH + "/img/") && address.endsWith(".jpg"));
        // The part of the address after UPLOAD_URL_PATH must appear in a logged PUT line, which
        // ties the returned address to an actual upload.
        assertTrue(Host.serverLog("PUT ").contains(address.substring(AppConfig.UPLOAD_URL_PATH.length())));
    }

    @Test
    public void theRequestCookieCarriesTheSignedInUser() throws Exception {
        host.signIn("13900000017");
        UserManager user = UserManager.getInstance(host.app());
        String cookie = CommonCookieUtil.makeHeader(0L).get("cookie");
        // The semicolons on both sides pin profileid and token as whole, adjacent fields of the
        // cookie header.
        assertTrue(cookie, cookie.contains(";profileid=" + user.getProfile_id() + ";token=" + user.getToken() + ";"));
    }

    @Test
    public void aTrackPlaysPausesAndStopsAtTheSleepTimer() {
        host.launch();
        MusicPlayer.init(host.app());
        Music music = new Music();
        music.setPath(new File(host.app().getCacheDir(), "1.mp3").getPath());
        MusicPlayer.play(java.util.Collections.singletonList(music), 0);
        // One second of app time lets playback begin before the state checks. Each playPause call
        // then toggles between playing and pausing.
        host.settle(Duration.ofSeconds(1));
        assertTrue(MusicPlayer.isPlaying());
        MusicPlayer.playPause();
        assertTrue(MusicPlayer.isPausing());
        MusicPlayer.playPause();
        // A 60 s sleep timer. Settling for 62 s of app time leaves a 2 s margin past it, after
        // which playback must have stopped.
        QuitTimer.getInstance().start(60_000L);
        host.settle(Duration.ofSeconds(62));
        assertFalse(MusicPlayer.isPlaying());
    }

    /** A call pauses the track for a moment and the user stops it meanwhile: when the call ends, the track stays stopped. */
    @Test
    public void aTrackStoppedWhileACallPausedItStaysStoppedAfterTheCall() {
        host.launch();
        MusicPlayer.init(host.app());
        Music music = new Music();
        music.setPath(new File(host.app().getCacheDir(), "1.mp3").getPath());
        MusicPlayer.play(java.util.Collections.singletonList(music), 0);
        host.settle(Duration.ofSeconds(1));
        // Takes the listener the player passed with its last audio-focus request, so the test can
        // deliver focus changes itself.
        android.media.AudioManager.OnAudioFocusChangeListener focus = shadowOf((android.media.AudioManager)
                host.app().getSystemService(android.content.Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss pauses. A stop during that pause, followed by regained focus, must not
        // restart the track.
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(MusicPlayer.isPausing());
        MusicPlayer.stop();
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        host.settle(Duration.ofSeconds(1));
        assertFalse(MusicPlayer.isPlaying());
    }

    @Test
    public void theUpdateCheckGoesThroughApiNetWorkAndItsAnswerIsKeptInRoom() throws Exception {
        host.signIn("13900000016");
        Activity about = host.start(new Intent(host.app(), cn.priravex.ui.AboutActivity.class));
        // Two clicks, each followed by a 2 s settle and the same toast, so the check's answer is
        // stored twice.
        for (int i = 0; i < 2; i++) {
            about.findViewById(cn.priravex.R.id.btn_update).performClick();
            host.settle(Duration.ofSeconds(2));
            assertEquals("已经是最新版", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        // Exactly one row is expected in init_data_t after both checks: moveToFirst finds it, it
        // holds the splash image link, and moveToNext finds no second row.
        try (android.database.Cursor kept = cn.priravex.net.brarania.db.BraraniaDataBase.Companion.getInstance()
                .getOpenHelper().getReadableDatabase().query("SELECT start_imgs FROM init_data_t")) {
            assertTrue(kept.moveToFirst());
            assertTrue(kept.getString(0).contains("https://h5.priravex.cn/activity/splash"));
            assertFalse(kept.moveToNext());
        }
    }

    /** An important (not forced) update offered on the splash: "立即更新" opens the download and the splash moves on. */
    @Test
    public void anImportantUpdateOnTheSplashOpensTheDownloadAndTheSplashMovesOn() {
        Activity welcome = host.launch();
        cn.priravex.utils.Update update = new cn.priravex.utils.Update();
        // Integer.MAX_VALUE as the offered version code is above any installed version code, so
        // the update counts as newer.
        update.setVersionCode(Integer.MAX_VALUE);
        update.setDownloadUrl("https://h5.priravex.cn/app/download");
        update.setGrade(cn.priravex.dataswap.request.Action.IMPORT_UPDATE);
        cn.priravex.utils.UpdateManager.getUpdateManager().checkAppUpdate(welcome, false, update);
        // Clicks the dialog's positive button, then idles the main looper so the work posted by
        // the click, such as finishing the splash, runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        boolean download = false;
        // Drains every started intent, since the splash may also start its next screen, and looks
        // for one whose data is the download link.
        for (Intent next; (next = shadowOf(host.app()).getNextStartedActivity()) != null; ) {
            download |= "https://h5.priravex.cn/app/download".equals(next.getDataString());
        }
        assertTrue(download);
    }
}
