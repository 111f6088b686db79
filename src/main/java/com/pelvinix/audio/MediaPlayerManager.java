package com.pelvinix.audio;

import android.media.MediaPlayer;

import com.pelvinix.interfaces.SDKInterface;

/** Plays a recording for the page and tells the page when it ends. */
public class MediaPlayerManager {

    private static MediaPlayerManager instance;
    private MediaPlayer player;
    private String source;
    private SDKInterface.Task completionTask;

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void setDataSource(String path) {
        source = path;
    }

    public void setCompletionTask(SDKInterface.Task task) {
        completionTask = task;
    }

    public void play() {
        stop();
        if (source == null || source.isEmpty()) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(source);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    if (completionTask != null) {
                        completionTask.completeAudio();
                    }
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            stop();
            if (completionTask != null) {
                completionTask.completeAudio();
            }
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            player.release();
            player = null;
        }
    }
}
