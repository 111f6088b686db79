package com.pelvinix.audio;

import android.media.MediaRecorder;

import java.io.File;

/** Voice recording of the standard task SDK's pages, one file a recording in the given folder. */
public class AudioManager {

    public interface AudioStateListener {
        void onPrepared();
    }

    private static AudioManager instance;
    private final String dir;
    private String filePath;
    private MediaRecorder recorder;
    private AudioStateListener listener;

    private AudioManager(String dir) {
        this.dir = dir;
    }

    public static synchronized AudioManager getInstance(String dir) {
        if (instance == null) {
            instance = new AudioManager(dir);
        }
        return instance;
    }

    public void setStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    /** Starts a new recording; the listener hears onPrepared once it runs. */
    public void startRecording() {
        stopRecording();
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        filePath = new File(folder, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            if (listener != null) {
                listener.onPrepared();
            }
        } catch (Exception e) {
            release();
            new File(filePath).delete();
            filePath = null;
        }
    }

    /** Ends the recording in progress, keeping its file. */
    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                // stopped before any data was written
            }
            release();
        }
    }

    /** Ends any recording so that a new one can start. */
    public void prepareRecording() {
        stopRecording();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }
}
