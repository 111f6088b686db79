/*
 * Wraps a MediaRecorder that records microphone audio into a randomly named file in a configurable
 * directory, shared through a lazily created single instance. startRecording only configures and
 * prepares the recorder and then notifies the listener; start must be called afterwards to begin
 * capture. deleteRecording releases the recorder and deletes the last output file.
 */
package cn.jalvovio.tasksdk.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {
    private MediaRecorder recorder;
    private String outputPath; // 录制文件的输出路径
    public RecordListener listener;
    private String dirPath; // 录制文件的目录

    private static AudioRecorder instance;
    private boolean recording;

    public AudioRecorder(String dirPath) {
        this.dirPath = dirPath;
    }

    // 获取单例
    public static AudioRecorder getInstance(String dirPath) {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(dirPath);
                }
            }
        }
        // Every getInstance call replaces the directory, so the most recent caller's path is used
        // by the next startRecording.
        instance.dirPath = dirPath;
        return instance;
    }

    // 生成 UUID 文件名，确保 .mp3 结尾
    private String generateFileName() {
        String uuid = UUID.randomUUID().toString();
        return uuid + ".mp3";
    }

    // 初始化并准备录制
    public void startRecording() {
        try {
            // recording becomes true only after prepare succeeds.
            recording = false;
            // 确保录制文件的目录存在
            File directory = new File(dirPath);
            if (!directory.exists()) {
                // The directory is created on first use, including any missing parent directories.
                directory.mkdirs();
            }

            // 输出文件路径
            String fileName = generateFileName();
            File outputFile = new File(directory, fileName);
            outputPath = outputFile.getAbsolutePath();

            // 配置录音设备
            releaseRecorder();
            recorder = new MediaRecorder();
            recorder.setOutputFile(outputFile.getAbsolutePath());
            // The audio source must be set before the output format, and the encoder after the
            // format.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 使用麦克风录制
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // 保存为 AMR_NB 格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 使用 AMR 编码

            recorder.prepare(); // 准备录制
            recording = true;
            if (listener != null) listener.onRecordStarted();
        } catch (IOException e) {
            // On failure the recorder is released and the listener is not notified; outputPath
            // still names the planned file.
            releaseRecorder();
            e.printStackTrace();
        }
    }

    public void  setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void releaseRecorder() {
        if (recorder==null) {
            return;
        }
        recorder.release();
        recorder = null;

    }
    public void start() {
        // Does nothing if startRecording never prepared a recorder or if it has since been
        // released.
        if (recorder==null) {
            return;
        }
        recorder.start();

    }

    // 删除录音文件
    public void deleteRecording() {
        // The recorder is released before the file is deleted.
        releaseRecorder();
        if (outputPath != null) {
            File file = new File(outputPath);
            file.delete();
            // Resetting the path makes a second call skip the delete.
            outputPath = null; // 重置路径
        }
    }

    // 获取录制的文件路径
    public String getOutputPath() {
        return outputPath;
    }

    public interface RecordListener {
        void onRecordStarted();
    }
}
