package cn.priravex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.priravex.dataswap.route.ModuleJumpUtil_New;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of a run under Robolectric: starts activities the way Android would (the
 * manifest's launcher, then each intent the app starts), lets the main looper and the app's
 * background threads run, and draws what is on screen. It holds no app logic.
 */
public final class Host {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final File screens = new File("target/screens");
    private int shots;
    private Activity current;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity current() {
        return current;
    }

    /** Starts the manifest's launcher activity, the person having allowed what the app asks for. */
    public Activity launch() {
        try {
            String[] asked = app().getPackageManager().getPackageInfo(app().getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app()).grantPermissions(asked);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names (as the system would for startActivity). */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            current = controller.get();
            settle(Duration.ofMillis(200));
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run for about {@code time} of its clock: the main looper, with real pauses for
     * the app's background threads (network calls to the stand-in).
     */
    public void settle(Duration time) {
        long steps = Math.max(1, time.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause(10);
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.close();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        checkScreen();
    }

    /**
     * Fails when a person could not use the screen: a shown view that takes a click, or a shown
     * text, at 0 width or height (on the current activity and a dialog over it).
     */
    public void checkScreen() {
        if (current == null || current.isFinishing()) {
            return;
        }
        List<String> unusable = new ArrayList<>();
        unusable(current.getWindow().getDecorView(), unusable);
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            unusable(dialog.getWindow().getDecorView(), unusable);
        }
        if (!unusable.isEmpty()) {
            throw new AssertionError(current.getClass().getSimpleName() + ": shown at 0 width or height: " + unusable);
        }
    }

    private void unusable(View view, List<String> found) {
        if (view.getRootView().getWidth() == 0 || !view.isShown()) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if ((text || view.hasOnClickListeners()) && (view.getWidth() == 0 || view.getHeight() == 0)) {
            String name = view.getClass().getSimpleName();
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noId) {
                // a view without an id: its class and text name it
            }
            found.add(name + (text ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unusable(group.getChildAt(i), found);
            }
        }
    }

    /** Back to the newest activity that is not finishing, as the system would after finish(): it resumes. */
    public Activity resumeTop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isFinishing()) {
                controller.pause().resume();
                current = controller.get();
                settle(Duration.ofMillis(500));
                return current;
            }
        }
        return current;
    }

    /** Lets the app run until {@code done} holds (a network answer is slow on a loaded machine), at most {@code limit} of its clock. */
    public void settleUntil(java.util.function.BooleanSupplier done, Duration limit) {
        for (long waited = 0; waited <= limit.toMillis() && !done.getAsBoolean(); waited += 500) {
            settle(Duration.ofMillis(500));
        }
    }

    /** Binds a device for the signed-in user through the app's own BleManager; the device number, or "error CODE". */
    public String bindDevice(String type, String mac) {
        String[] bound = new String[1];
        cn.priravex.dataswap.service.business.BleManager.getInstance(app()).bindDevice(type, mac, new cn.jalvovio.lib.listeners.MiaoBindListener() {
            @Override
            public void onBindDeviceSuccess(String deviceNo) {
                bound[0] = deviceNo;
            }

            @Override
            public void onError(int status, String message) {
                bound[0] = "error " + status;
            }
        });
        settleUntil(() -> bound[0] != null, Duration.ofSeconds(5));
        return bound[0];
    }

    /** Waits (app time, with the looper running) until the app starts another activity. */
    public Intent awaitStarted(Duration limit) {
        for (long waited = 0; waited <= limit.toMillis(); waited += 500) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            settle(Duration.ofMillis(500));
        }
        return null;
    }

    /** Follows the activities the app starts, up to {@code limit} app time between two of them. */
    public Activity follow(Duration limit, int maxScreens) {
        for (int i = 0; i < maxScreens; i++) {
            shoot();
            Intent next = awaitStarted(limit);
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app().getPackageName())) {
                break;
            }
            start(next);
        }
        return current;
    }

    public Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the view of a window whose text is exactly {@code text}, as a person would. */
    public boolean clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            return false;
        }
        view.performClick();
        settle(Duration.ofMillis(300));
        return true;
    }

    /** Clicks the nearest clickable view around {@code text} (a list row, a dialog's button), as a person would. */
    public void tap(View root, String text) {
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(Duration.ofMillis(300));
    }

    public void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Opens a route through the app's own router from the current screen, and starts the screen it opens. */
    public Activity open(String route) {
        ModuleJumpUtil_New.toJump(current, route);
        return next();
    }

    /** Starts the activity the app starts next (waiting up to 3 s of app time). */
    public Activity next() {
        return start(awaitStarted(Duration.ofSeconds(3)));
    }

    public static View findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the current activity, and a showing dialog over it, into target/screens/. */
    public void shoot() {
        if (current == null) {
            return;
        }
        checkScreen();
        screens.mkdirs();
        String name = String.format("%02d-%s", ++shots, current.getClass().getSimpleName());
        draw(current.getWindow().getDecorView(), new File(screens, name + ".png"));
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            draw(dialog.getWindow().getDecorView(), new File(screens, name + "-dialog.png"));
        }
    }

    private static void draw(View view, File file) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a phone in as a person would: accepts the privacy dialog of the app's start, then logs
     * in on the app's own login screen with the SMS code the backend stand-in sent. Returns the
     * screen the login opened (RegisterInfoActivity for a new user, else HomePage), not started.
     */
    public Intent signIn(String phone) throws IOException {
        shadowOf(app()).clearNextStartedActivities(); // what earlier screens started is no answer to this launch
        launch();
        Dialog privacy = showingDialog();
        if (privacy != null) {
            privacy.findViewById(id("btn")).performClick();
            settle(Duration.ofMillis(300));
        }
        // The splash moves on by itself (guide or login) 3 s after the init answer: let it first, so that it can't race the login.
        for (int i = 0; i < 10 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            settle(Duration.ofSeconds(1));
        }
        shadowOf(app()).clearNextStartedActivities();
        return logIn(start(new Intent().setClassName(app(), "cn.priravex.ui.login.UserLoginActivity")), phone);
    }

    /** On the app's login screen: asks for the SMS code, types it in, ticks the privacy box, logs in. */
    public Intent logIn(Activity login, String phone) throws IOException {
        ((TextView) login.findViewById(id("et_phone"))).setText(phone);
        login.findViewById(id("btn_get_verification")).performClick();
        settle(Duration.ofSeconds(1));
        ((TextView) login.findViewById(id("et_verification"))).setText(smsCode(phone));
        ((android.widget.CheckBox) login.findViewById(id("cb"))).setChecked(true);
        login.findViewById(id("btn_login")).performClick();
        return awaitStarted(Duration.ofSeconds(3));
    }

    public int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /** The SMS code the backend stand-in logged for a phone (as a person would read it there). */
    public static String smsCode(String phone) throws IOException {
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(String.join("\n", thisRun()));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** The lines of the backend stand-in's log (what it was asked and answered) that hold {@code text}. */
    public static String serverLog(String text) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String line : thisRun()) {
            if (line.contains(text)) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /** The stand-in's log lines since it started for this run (the log file is appended across runs). */
    private static List<String> thisRun() throws IOException {
        File log = new File(System.getProperty("standin.dir", "target/standin"), "server.log");
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).contains("stand-in listening on ")) {
                return lines.subList(i, lines.size());
            }
        }
        return lines;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
