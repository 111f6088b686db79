package cn.priravex.host;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The app's start under Robolectric (README: "Start the app"): boots the manifest's Application
 * and launcher activity with the backend stand-in running, accepts the privacy dialog as a
 * person would, follows the screens the app opens (tapping the guide's start button) and draws
 * each into target/screens/. With -Dphone=NUMBER it logs that phone in on the login screen with the
 * SMS code the stand-in sent; with -Daction=ROUTE it then opens that route through the app's own
 * ModuleJumpUtil_New.toJump.
 * Not a test of its own (its name is outside Surefire's default pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch();
        host.shoot();
        Dialog dialog = host.showingDialog();
        if (dialog != null) {
            host.clickText(dialog.getWindow().getDecorView(), "同意");
        }
        Activity last = host.follow(Duration.ofSeconds(6), 12);
        android.view.View guideStart = last.findViewById(host.id("btn_start"));
        if (guideStart != null) {
            guideStart.performClick();
            last = host.follow(Duration.ofSeconds(3), 12);
        }
        String phone = System.getProperty("phone", "");
        if (!phone.isEmpty() && last.getClass().getSimpleName().equals("UserLoginActivity")) {
            android.content.Intent next = host.logIn(last, phone);
            if (next != null) {
                host.start(next);
                last = host.follow(Duration.ofSeconds(6), 12);
            }
        }
        String action = System.getProperty("action", "");
        if (!action.isEmpty()) {
            Class.forName("cn.priravex.dataswap.route.ModuleJumpUtil_New")
                    .getMethod("toJump", android.content.Context.class, String.class).invoke(null, last, action);
            host.follow(Duration.ofSeconds(6), 6);
        }
        System.out.println("screens: " + new java.io.File("target/screens").getAbsolutePath());
    }
}
