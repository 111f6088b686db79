/*
 * Wraps a single MediaPlayer. play releases any previous player, creates a new one for the address
 * and prepares it asynchronously. Once prepared, it reports the duration and starts playback. When
 * playback ends, it calls the completion listener. stop releases the player and forgets it.
 * Listeners are read when the callbacks fire, so they can be set before or after play.
 */
package cn.priravex.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio address with a MediaPlayer and reports completion, progress and duration.
 */
public class MediaPlayerUtils {

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    public interface OnPlayerProgressListener {
        void onProgress(int progress);

        void onDuration(int duration);
    }

    private MediaPlayer mediaPlayer;
    private OnCompletionListener completionListener;
    private OnPlayerProgressListener progressListener;

    public void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setPlayerProgressListener(OnPlayerProgressListener listener) {
        progressListener = listener;
    }

    public void play(String url) throws IOException {
        // Stopping first keeps a single player: a second play call cuts off the first sound.
        stop();
        mediaPlayer = new MediaPlayer();
        // An IOException here reaches the caller. The new player is already stored, so a later
        // stop still releases it.
        mediaPlayer.setDataSource(url);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (progressListener != null) {
                    progressListener.onDuration(mp.getDuration());
                }
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        // Returns at once; playback begins in onPrepared, so play does not wait for the audio to
        // load.
        mediaPlayer.prepareAsync();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // A released player can't be reused. Nulling it makes a repeated stop do nothing and
            // lets play build a fresh one.
            mediaPlayer = null;
        }
    }
}
