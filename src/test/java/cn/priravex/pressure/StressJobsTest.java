package cn.priravex.pressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.priravex.R;
import cn.priravex.baseview.pulltorefresh.PullToRefreshRecycleView;
import cn.priravex.host.Host;
import cn.priravex.player.multiplay.MpartMusicPlayer;
import cn.priravex.player.multiplay.MultiMediaPlayer;
import cn.priravex.player.player.MusicPlayer;
import cn.priravex.pressure.bean.TestContent;
import cn.priravex.pressure.vp.breathe.BreathPlayerActivity;
import cn.priravex.pressure.vp.music_spring.MusicSpringListActivity;
import cn.priravex.pressure.vp.music_spring.SpringPlayerActivity;
import cn.priravex.pressure.vp.naturemusic.NatureMusicAcitivity;
import cn.priravex.pressure.vp.naturemusic.SetVolFragment;
import cn.priravex.pressure.vp.pressure_test.PressStatusActivity;
import cn.priravex.pressure.vp.pressure_test.PressureTestActivity;
import cn.priravex.pressure.vp.pressure_test.TestChooseFragment;
import cn.priravex.pressure.vp.pressure_test.TestResultActivity;

/** Stress (questionnaire → result → status, breathing, nature sounds with the sleep timer). */
@RunWith(RobolectricTestRunner.class)
public class StressJobsTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets a fresh Host.
     */
    private final Host host = new Host();

    /** Signs in; the splash's own timer (guide after 3 s) has run out before the test goes on. */
    private void signIn(String phone) throws Exception {
        host.signIn(phone);
        host.settle(Duration.ofSeconds(4));
        // Drops the intents started during sign-in from Robolectric's started-activity queue, so
        // later host.next() and awaitStarted calls only see screens this test starts.
        shadowOf(host.app()).clearNextStartedActivities();
    }

    /**
     * The view must be a TextView; a missing id gives a NullPointerException and another view type
     * gives a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void questionnaireGivesTheGradeAndItsStatusPage() throws Exception {
        signIn("13900000921");
        host.open("cwi://pressure-home");
        host.shoot();
        host.current().findViewById(R.id.test).performClick();
        Activity test = host.next();
        assertTrue(String.valueOf(test), test instanceof PressureTestActivity);
        host.shoot();
        // The private fields list holds one page per question in the assessment data, so six
        // questions give six pages.
        List<TestChooseFragment> pages = ReflectionHelpers.getField(test, "fragments");
        assertEquals(6, pages.size());
        for (TestChooseFragment page : pages) {
            TestContent.QBean question = ReflectionHelpers.getField(page, "quest");
            // the tense picture of each pair (the option that scores)
            page.getView().findViewById(question.getOption().get(0).getScore() > 0 ? R.id.rd1 : R.id.rd2).performClick();
            // The 400 ms wait lets each page handle its answer before the next page is clicked.
            host.settle(Duration.ofMillis(400));
        }
        // Only the last page, index 5, is expected to show the submit button.
        pages.get(5).getView().findViewById(R.id.tvok).performClick();

        Activity result = host.next();
        assertTrue(String.valueOf(result), result instanceof TestResultActivity);
        // With the scoring option picked on all six pages, the expected title is the grade-five
        // text.
        assertEquals("您的压力等级为五级", text(result, R.id.tv_title));
        host.shoot();
        // Tapping the grade-five cell opens the status page for that grade.
        result.findViewById(R.id.tv_g_5_5).performClick();
        Activity status = host.next();
        assertTrue(status instanceof PressStatusActivity);
        assertEquals("压力很大", text(status, R.id.tvname));
        host.shoot();

        // Reopening home and waiting 3 s lets it load the stored status, which must match the
        // status page's name.
        Activity home = host.open("cwi://pressure-home");
        host.settle(Duration.ofSeconds(3));
        assertEquals("压力很大", text(home, R.id.pressure_status_desc));
        host.shoot();
    }

    @Test
    public void breathingTrackAndSpringWaterPlay() throws Exception {
        signIn("13900000922");
        openFirstBreathingTrack();
        Activity player = host.next();
        assertTrue(String.valueOf(player), player instanceof BreathPlayerActivity);
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        // MusicPlayer is static, so its state outlives the breathing screen that started it.
        assertTrue(MusicPlayer.isPlaying());

        host.open("cwi://pressure-spring-water");
        host.shoot();
        host.tap(host.current(), "山涧清泉");
        Activity spring = host.next();
        assertTrue(String.valueOf(spring), spring instanceof SpringPlayerActivity);
        host.settle(Duration.ofSeconds(2));
        // The breathing track (3 min) ends while the spring player waits on its mobile-data dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        host.shoot();
        // The dialog's buttons live in its own window, so the tap searches its decor view rather
        // than the activity.
        host.tap(host.showingDialog().getWindow().getDecorView(), "继续下载");
        host.settle(Duration.ofSeconds(2));
        assertTrue(MusicPlayer.isPlaying());
        // The spring track must have replaced the breathing track as the playing music.
        assertEquals("山涧清泉", MusicPlayer.getPlayService().getPlayingMusic().getTitle());
        assertEquals("暂停", text(spring, R.id.tv_playbtn));
        // Leaving while the track plays stops it after the screen's views are gone.
        spring.findViewById(R.id.im_back).performClick();
        host.settle(Duration.ofSeconds(1));
        // After back, the list screen that opened the player must be the one brought back to the
        // top.
        Activity top = host.resumeTop();
        assertTrue(String.valueOf(top), top instanceof MusicSpringListActivity);
    }

    @Test
    public void natureSoundMixerSetsTheVolumeAndStopsWhenTheSleepTimerRunsOut() throws Exception {
        signIn("13900000923");
        host.open("cwi://pressure-home").findViewById(R.id.tv_nature_music).performClick();
        Activity nature = host.next();
        assertTrue(String.valueOf(nature), nature instanceof NatureMusicAcitivity);
        // The first tap may raise the mobile-data dialog. The second tap, made after the download
        // has had 2 s, is the one after which the mixer must be playing.
        host.tap(nature, "暴风雨");
        if (host.showingDialog() != null) {
            host.tap(host.showingDialog().getWindow().getDecorView(), "继续下载");
        }
        host.settle(Duration.ofSeconds(2));
        host.tap(nature, "暴风雨");
        assertTrue(MpartMusicPlayer.isPlaying());
        host.shoot();

        nature.findViewById(R.id.im_vol).performClick();
        host.settle(Duration.ofMillis(500));
        host.shoot();
        ((SeekBar) nature.findViewById(R.id.seek1)).setProgress(30);
        // The volume panel is a SetVolFragment placed in R.id.container, and its private players
        // list holds the mixer's players in slot order.
        SetVolFragment mixer = (SetVolFragment) ((FragmentActivity) nature).getSupportFragmentManager().findFragmentById(R.id.container);
        List<MultiMediaPlayer> playing = ReflectionHelpers.getField(mixer, "players");
        assertEquals(0.3f, playing.get(0).getmVolume(), 0.001f);

        nature.findViewById(R.id.bt_timer).performClick();
        host.settle(Duration.ofMillis(500));
        host.shoot();
        ((CompoundButton) nature.findViewById(R.id.rd_10)).setChecked(true);
        host.settle(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, nature.findViewById(R.id.tv_timer).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        host.settle(Duration.ofSeconds(2));
        assertFalse(MpartMusicPlayer.isPlaying());
        // When the timer runs out, playback stops and the countdown label is hidden.
        assertEquals(View.GONE, nature.findViewById(R.id.tv_timer).getVisibility());
    }

    @Test
    public void questionnaireAnswersAfterTheScreenTurns() throws Exception {
        signIn("13900000924");
        host.open("cwi://pressure-home").findViewById(R.id.test).performClick();
        // Only the intent is taken here, so the test can build the activity with a controller that
        // can recreate it.
        Intent intent = host.awaitStarted(Duration.ofSeconds(3));
        ActivityController<PressureTestActivity> screen = Robolectric.buildActivity(PressureTestActivity.class, intent).setup();
        // The question pages are added asynchronously, so the test waits up to 10 s for the first
        // fragment.
        host.settleUntil(() -> screen.get().getSupportFragmentManager().getFragments().size() > 0, Duration.ofSeconds(10));
        // The phone turns: the screen is made again and its question pages are restored.
        screen.recreate();
        // After recreate the restored fragments attach later, so the same wait is needed again
        // before clicking.
        host.settleUntil(() -> screen.get().getSupportFragmentManager().getFragments().size() > 0, Duration.ofSeconds(10));
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            // Only the first question's page is answered, picked by its private index field.
            if (fragment instanceof TestChooseFragment && (int) ReflectionHelpers.getField(fragment, "index") == 0) {
                fragment.getView().findViewById(R.id.rd1).performClick();
            }
        }
        host.settle(Duration.ofMillis(400));
        Map<String, String> answers = ReflectionHelpers.getField(screen.get(), "answerMap");
        // Exactly one entry proves that the restored page writes its answer into the recreated
        // activity's answerMap.
        assertEquals(1, answers.size());
    }

    @Test
    public void breathingScreenLeftAtOnceStaysQuiet() throws Exception {
        signIn("13900000925");
        openFirstBreathingTrack();
        Intent intent = host.awaitStarted(Duration.ofSeconds(3));
        // The person leaves the breathing screen before its session starts by itself (300 ms).
        Robolectric.buildActivity(BreathPlayerActivity.class, intent).setup().pause().stop().destroy();
        // Five seconds is well past the 300 ms start delay, so a late start would show up as
        // playback.
        host.settle(Duration.ofSeconds(5));
        assertFalse(MusicPlayer.isPlaying());
    }

    @Test
    public void questionnaireOfFiveQuestionsCanBeSubmitted() throws Exception {
        // Builds a copy of the data directory with symlinks to every file, so only pressure.json
        // needs to change.
        String given = System.getProperty("standin.data");
        java.nio.file.Path data = java.nio.file.Files.createTempDirectory("pressure");
        // listFiles needs the property to name an existing directory; a missing property or path
        // makes this loop throw.
        for (java.io.File f : new java.io.File(given).listFiles()) {
            java.nio.file.Files.createSymbolicLink(data.resolve(f.getName()), f.toPath().toAbsolutePath());
        }
        java.nio.file.Path pressure = data.resolve("pressure.json");
        com.google.gson.JsonObject all = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(pressure), "UTF-8")).getAsJsonObject();
        all.getAsJsonObject("assessment").remove("q_6");
        // The entry is a symlink to the shared file. Deleting it first makes the write below
        // create a new real file instead of writing through the link into the original.
        java.nio.file.Files.delete(pressure);
        java.nio.file.Files.write(pressure, all.toString().getBytes("UTF-8"));
        // The property now points at the copy, so the app loads the five-question assessment.
        System.setProperty("standin.data", data.toString());
        try {
            signIn("13900000926");
            host.open("cwi://pressure-home").findViewById(R.id.test).performClick();
            Activity test = host.next();
            host.shoot();
            List<TestChooseFragment> pages = ReflectionHelpers.getField(test, "fragments");
            // Removing q_6 leaves five pages.
            assertEquals(5, pages.size());
            for (TestChooseFragment page : pages) {
                page.getView().findViewById(R.id.rd1).performClick();
                host.settle(Duration.ofMillis(400));
            }
            View submit = pages.get(4).getView().findViewById(R.id.tvok);
            // With five pages, submit must appear on the fifth page, index 4.
            assertEquals(View.VISIBLE, submit.getVisibility());
            submit.performClick();
            Activity result = host.next();
            assertTrue(String.valueOf(result), result instanceof TestResultActivity);
        } finally {
            // Restoring the property in finally keeps later tests on the full six-question data
            // even if an assertion fails.
            System.setProperty("standin.data", given);
        }
    }

    @Test
    public void firstNatureSoundIsRemovedFromItsSlot() throws Exception {
        signIn("13900000927");
        host.open("cwi://pressure-home").findViewById(R.id.tv_nature_music).performClick();
        Activity nature = host.next();
        host.tap(nature, "暴风雨");
        if (host.showingDialog() != null) {
            host.tap(host.showingDialog().getWindow().getDecorView(), "继续下载");
        }
        host.settle(Duration.ofSeconds(2));
        host.tap(nature, "暴风雨");
        host.settle(Duration.ofMillis(500));
        assertTrue(MpartMusicPlayer.isPlaying());
        // Closing the first slot must stop playback and leave the private mMusics list empty.
        nature.findViewById(R.id.imclose1).performClick();
        host.settle(Duration.ofMillis(500));
        assertFalse(MpartMusicPlayer.isPlaying());
        assertEquals(0, ((List<?>) ReflectionHelpers.getField(nature, "mMusics")).size());
    }

    /** Opens the breathing list, downloads its first track (accepting the download dialog) and taps it to play. */
    private void openFirstBreathingTrack() throws Exception {
        Activity list = host.open("cwi://pressure-breathing");
        // The pull-to-refresh view wraps the RecyclerView that holds the track rows.
        RecyclerView tracks = ((PullToRefreshRecycleView) list.findViewById(R.id.recyclerview)).getRefreshableView();
        // Rows appear only after the list loads, so the test waits up to 10 s for the first one.
        host.settleUntil(() -> tracks.getChildCount() > 0, Duration.ofSeconds(10));
        host.shoot();
        // The first click on a track that is not yet downloaded may show the download dialog
        // instead of playing.
        tracks.getChildAt(0).performClick();
        host.settle(Duration.ofSeconds(2));
        if (host.showingDialog() != null) {
            host.tap(host.showingDialog().getWindow().getDecorView(), "继续下载");
        }
        host.settle(Duration.ofSeconds(1));
        // The second click on the same row, after the download has had time, opens the player.
        tracks.getChildAt(0).performClick();
    }
}
