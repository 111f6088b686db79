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
 * person would, follows the screens the app opens and draws each into target/screens/. With
 * -Daction=ROUTE it then opens that route through the app's own ModuleJumpUtil_New.toJump.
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
        String action = System.getProperty("action", "");
        if (!action.isEmpty()) {
            Class.forName("cn.priravex.dataswap.route.ModuleJumpUtil_New")
                    .getMethod("toJump", android.content.Context.class, String.class).invoke(null, last, action);
            host.follow(Duration.ofSeconds(6), 6);
        }
        System.out.println("screens: " + new java.io.File("target/screens").getAbsolutePath());
    }
}
