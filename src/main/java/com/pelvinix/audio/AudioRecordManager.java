package com.pelvinix.audio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/** The AI assistant's voice recording: one file a recording in the folder given at start. */
public class AudioRecordManager {

    private static AudioRecordManager instance;
    private MediaRecorder recorder;
    private String filePath;

    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    public void startRecording(String dir) {
        stopRecording();
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        filePath = new File(folder, "ai_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("AudioRecordManager", "recording could not start", e);
            release();
            filePath = null;
        }
    }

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

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /** The last recording's file. */
    public String getRecordPath() {
        return filePath;
    }
}
