/*
 * Builds a black frame that stacks a VideoView, a full-size thumbnail and a centred start button,
 * and drives playback from button clicks through a small state machine. The first click on a
 * player in STATE_NORMAL loads url into the VideoView and starts it. Later clicks toggle pause and
 * resume. Completion returns the player to STATE_NORMAL with the thumbnail shown again. setUp
 * swaps the url and resets the state, and the static backPress clears the full-screen player kept
 * by VideoPlayerManager.
 */
package cn.priravex.player.aliplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Video player view: a thumbnail with a start button over a VideoView. The start button plays and
 * pauses; states are STATE_NORMAL, STATE_PREPARING, STATE_PAUSE, STATE_PLAYING; screens are
 * SCREEN_NORMAL and SCREEN_FULLSCREEN.
 */
public class VideoPlayer extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_PLAYING = 3;
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 2;

    /**
     * Change it through setState, which also switches the button icon; writing the field directly
     * leaves the icon out of step.
     */
    public int currentState = STATE_NORMAL;
    public int currentScreen = SCREEN_NORMAL;
    /**
     * Null until setUp is called; while it is null, a click only acts if the player is already
     * playing, in which case it pauses.
     */
    public String url;
    public final ImageView thumbImageView;
    public final ImageView startButton;
    protected final VideoView videoView;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // FrameLayout draws children in the order added, so the thumbnail covers the video and the
        // button sits on top of both.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        // Converts 48 dp to pixels, e.g. a density of 2.0 gives a 96 px square.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == STATE_PLAYING) {
                    videoView.pause();
                    setState(STATE_PAUSE);
                } else if (url != null) {
                    // Only a fresh or completed player loads the url; from STATE_PAUSE the same
                    // VideoView resumes where it stopped.
                    if (currentState == STATE_NORMAL) {
                        videoView.setVideoURI(Uri.parse(url));
                        setState(STATE_PREPARING);
                    }
                    // The thumbnail is hidden and start requested in the same click, so
                    // STATE_PREPARING is held only until the next line sets STATE_PLAYING.
                    thumbImageView.setVisibility(GONE);
                    videoView.start();
                    setState(STATE_PLAYING);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Back to STATE_NORMAL so the next click loads the url again from the start.
                setState(STATE_NORMAL);
                thumbImageView.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * @param screen SCREEN_NORMAL or SCREEN_FULLSCREEN
     */
    public void setUp(String url, int screen) {
        this.url = url;
        this.currentScreen = screen;
        // Stops any loaded video so the new url replaces it; in STATE_NORMAL nothing is loaded or
        // the video has already finished.
        if (currentState != STATE_NORMAL) {
            videoView.stopPlayback();
            thumbImageView.setVisibility(VISIBLE);
        }
        setState(STATE_NORMAL);
    }

    public int getState() {
        return currentState;
    }

    protected void setState(int state) {
        currentState = state;
        // Only STATE_PLAYING shows the pause icon; every other state shows play.
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Leaves full screen if a player is in it.
     *
     * @return true when a full-screen player was restored
     */
    public static boolean backPress() {
        // Only currentScreen and the manager's reference change here; playback is not touched.
        VideoPlayer player = VideoPlayerManager.getSecondFloor();
        if (player != null) {
            player.currentScreen = SCREEN_NORMAL;
            VideoPlayerManager.setSecondFloor(null);
            return true;
        }
        return false;
    }

    public static void quitFullscreenOrTinyWindow() {
        // The result of backPress is dropped; callers that need to know whether full screen was
        // left should call backPress.
        backPress();
    }
}
