/*
 * Robolectric tests that walk the app's launch and SMS sign-in through a per-test Host: launch
 * opens the welcome screen, showingDialog returns the dialog on top or null, settle advances time,
 * awaitStarted yields the next started Intent within a time window or null, and start turns such
 * an Intent into a live activity. Before launching, a test may store flags (laterLaunch) so the
 * welcome screen takes the branch under test: privacy consent, guide, login, splash ad, update
 * prompt or back press. The sign-in tests type into the login screen, read the code the Host holds
 * for the phone number, and then check the next screen and UserManager's login state.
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.host.Host;
import cn.priravex.ui.login.RegisterInfoActivity;
import cn.priravex.ui.login.UserLoginActivity;
import cn.priravex.widget.dialog.PrivacyDialog;

/** First launch and privacy, splash, sign-in by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * Host.
     */
    private final Host host = new Host();

    @Before
    public void grantPermissions() {
        // Runs before each test, so the code under test finds these four permissions already held
        // on the shadow application.
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean showPrivacy() {
        // Reads true when nothing has been stored, so a fresh install counts as not yet consented;
        // only a saved false means consent was given.
        return (boolean) SharedPreferencesUtil.getSharedPreferencesUtil(host.app(), "privacy").read("show_privacy", true);
    }

    @Test
    public void firstLaunchAsksForPrivacyConsentThenSplashOpensTheGuide() {
        host.launch();
        // The dialog is taken before shoot and checked after it, so the capture shows the privacy
        // dialog as the first thing on screen.
        Dialog dialog = host.showingDialog();
        host.shoot();
        assertTrue(dialog instanceof PrivacyDialog);

        // btn is the accept button: 300 ms after the click the dialog must be closed and the
        // stored flag must read false.
        dialog.findViewById(R.id.btn).performClick();
        host.settle(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
        assertFalse(showPrivacy());

        // On a first launch the guide flag is unset, so within 5 seconds the splash must hand over
        // to the guide video rather than to login.
        Intent next = host.awaitStarted(Duration.ofSeconds(5));
        assertEquals(GuideVideoActivity.class.getName(), next.getComponent().getClassName());
        // The guide's intent is started for real so that its start button can be clicked, and that
        // click must lead to the login screen within a second.
        host.start(next).findViewById(R.id.btn_start).performClick();
        host.shoot();
        assertEquals(UserLoginActivity.class.getName(), host.awaitStarted(Duration.ofSeconds(1)).getComponent().getClassName());
    }

    @Test
    public void decliningPrivacyExitsAndStoresNothing() {
        Activity welcome = host.launch();
        // btn2 declines: the welcome activity finishes, and showPrivacy still reads its default
        // true because nothing was saved.
        host.showingDialog().findViewById(R.id.btn2).performClick();
        host.settle(Duration.ofMillis(300));
        assertTrue(welcome.isFinishing());
        assertTrue(showPrivacy());
    }

    @Test
    public void laterLaunchSkipsTheDialogAndALoggedOutUserGetsTheLoginScreen() {
        // The stored flags are written before launch, so the welcome screen shows no dialog and
        // skips the guide; with no user signed in it goes to login.
        laterLaunch();
        host.launch();
        assertNull(host.showingDialog());
        Intent next = host.awaitStarted(Duration.ofSeconds(5));
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newUserSignsInWithTheSmsCodeAndGoesToRegistration() throws Exception {
        // The login screen is opened directly, without the splash in front of it.
        Activity login = host.start(new Intent(host.app(), UserLoginActivity.class));
        String phone = "13912345678";
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        host.shoot();
        login.findViewById(R.id.btn_get_verification).performClick();
        // One second lets the code request finish; Host.smsCode then returns the code held for
        // this number, and non-null shows that the request arrived.
        host.settle(Duration.ofSeconds(1));
        String code = Host.smsCode(phone);
        assertNotNull(code);

        ((EditText) login.findViewById(R.id.et_verification)).setText(code);
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        // The checkbox is the privacy consent; without it login is refused, as the next test
        // shows.
        login.findViewById(R.id.btn_login).performClick();
        Intent next = host.awaitStarted(Duration.ofSeconds(3));
        // A number with no account goes on to registration, yet UserManager must already report a
        // logged-in user.
        assertEquals(RegisterInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserManager.getInstance(host.app()).isLogin());
    }

    @Test
    public void loginInputMistakesGetTheScreensMessages() throws Exception {
        Activity login = host.start(new Intent(host.app(), UserLoginActivity.class));
        // With the phone field empty the message comes from resources and is checked at once, with
        // no settle before it.
        login.findViewById(R.id.btn_get_verification).performClick();
        assertEquals(login.getString(R.string.mycenter_phone_number_can_not_null), ShadowToast.getTextOfLatestToast());

        host.settle(Duration.ofSeconds(1));
        ((EditText) login.findViewById(R.id.et_phone)).setText("1391234");
        login.findViewById(R.id.btn_get_verification).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals("发送验证码失败", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText("13912345670");
        ((EditText) login.findViewById(R.id.et_verification)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请先阅读隐私条款并勾选", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance(host.app()).isLogin());
    }

    private void laterLaunch() {
        // Writes false to show_privacy and to isFirst, each in its own preferences file, so the
        // next launch skips both the privacy dialog and the guide.
        SharedPreferencesUtil.getSharedPreferencesUtil(host.app(), "privacy").save("show_privacy", false);
        SharedPreferencesUtil.getSharedPreferencesUtil(host.app(), "app_guide").save("isFirst", false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashAdOpensItsPageAndTheSplashWaits() {
        laterLaunch();
        Activity welcome = host.launch();
        ImageView ad = welcome.findViewById(R.id.iv_ad);
        // Polls for up to 2 seconds until the ad image has a drawable, since the ad picture loads
        // after launch.
        host.settleUntil(() -> ad.getDrawable() != null, Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, ad.getVisibility());
        // the picture the init answer names (the stand-in's plain placeholder), over the splash
        assertEquals(0xFF00C4BF, ((BitmapDrawable) ad.getDrawable()).getBitmap().getPixel(0, 0));
        host.shoot();
        ad.performClick();
        Intent page = host.awaitStarted(Duration.ofSeconds(1));
        // The ad page is started by class name, and its url extra must be the address the init
        // answer gives for the splash ad.
        assertEquals("cn.priravex.webview.H5Activity", page.getComponent().getClassName());
        assertEquals("https://h5.priravex.cn/activity/splash", page.getStringExtra("url"));
        // Once the ad page has opened, the splash must not start any other screen during the next
        // 4 seconds.
        assertNull(host.awaitStarted(Duration.ofSeconds(4)));
    }

    @Test
    public void anOlderInstalledVersionGetsTheUpdatePromptAndLaterGoesOnToLogin() {
        laterLaunch();
        // Changing the installed package's info before launch makes the app see an older version
        // (name 3.0.0, code 30) when the update check runs.
        android.content.pm.PackageInfo installed = shadowOf(host.app().getPackageManager())
                .getInternalMutablePackageInfo(host.app().getPackageName());
        installed.versionName = "3.0.0";
        installed.versionCode = 30;
        host.launch();
        host.settle(Duration.ofSeconds(1));
        Dialog update = host.showingDialog();
        host.shoot();
        assertNotNull(update);
        // While the update prompt shows, the skip button is hidden and no screen is started for 4
        // seconds.
        assertEquals(View.GONE, host.current().findViewById(R.id.btn_skip).getVisibility());
        assertNull(host.awaitStarted(Duration.ofSeconds(4)));
        // clickText returns whether a view with this text was found and clicked in the dialog;
        // choosing "later" lets the flow go on to login.
        assertTrue(host.clickText(update.getWindow().getDecorView(), "以后再说"));
        assertEquals(UserLoginActivity.class.getName(), host.awaitStarted(Duration.ofSeconds(1)).getComponent().getClassName());
    }

    @Test
    public void anUpdatePromptOverTheAdStaysWhenThePersonLeavesAndComesBack() {
        laterLaunch();
        // Only versionCode is lowered here, and that alone is enough for the update prompt to
        // appear.
        shadowOf(host.app().getPackageManager()).getInternalMutablePackageInfo(host.app().getPackageName()).versionCode = 30;
        host.launch();
        host.settle(Duration.ofSeconds(1));
        Dialog update = host.showingDialog();
        assertNotNull(update);
        // The top activity is resumed again, as when the person comes back; after that no screen
        // may start and the prompt must still be showing.
        host.resumeTop();
        assertNull(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(update.isShowing());
    }

    @Test
    public void backOnTheSplashBeforeItsTimerOpensNothingAfterwards() {
        laterLaunch();
        Activity welcome = host.launch();
        // Back is pressed right after launch, before the splash timer ends, so the welcome screen
        // finishes and nothing is started within 5 seconds.
        welcome.onBackPressed();
        host.settle(Duration.ofMillis(300));
        assertTrue(welcome.isFinishing());
        assertNull(host.awaitStarted(Duration.ofSeconds(5)));
    }
}
