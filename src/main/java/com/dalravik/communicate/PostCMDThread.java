/*
 * Plays encoded command buffers through an AudioTrack on a background handler thread and reports
 * results through a Handler. The constructor first creates the track, which fixes the chunk size,
 * and then gets or creates the shared OutputBufferMaker with 32 samples per bit and that chunk
 * size. start and play queue mRunnable, which writes two low lead-in tone chunks and then the
 * command waveform chunk by chunk, and finally posts the sent bytes as a hex string. stop clears
 * the playing flag, stops and releases the track and ends the handler thread.
 */
package com.dalravik.communicate;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioConstants;
import com.dalravik.common.AudioUtils;
import com.dalravik.common.CmdInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class PostCMDThread implements CommunicateInterface {

    private static final String TAG = "PostCMDThread";

    /**
     * Set while a command is being written; when stop clears it, the chunk loop ends after the
     * current write.
     */
    private boolean isPlaying = false;

    /**
     * Output sample rate, read only by setupAudioTrack.
     */
    private int mFrequence = 44100;

    private Handler mHandler;

    private AudioTrack mTrack;

    /**
     * The value from AudioTrack.getMinBufferSize, also used as the length of every write and as
     * OutputBufferMaker's chunk size.
     */
    private int audioTrackMinBufferSize;

    private OutputBufferMaker mOutputBufferMaker;

    private NativeHandlerThread mNativeHandlerThread;

    /**
     * The command number mRunnable sends, set by setCommunicateType or by play.
     */
    private int mCommunicateType;

    public PostCMDThread(Handler handler) {
        super();
        this.mHandler = handler;
        setupAudioTrack();
        prepare();
    }

    /**
     * This must run after setupAudioTrack, because a new OutputBufferMaker sizes its buffers in
     * multiples of audioTrackMinBufferSize. An existing instance is reused with the chunk size it
     * was built with.
     */
    private void prepare() {
        mOutputBufferMaker = OutputBufferMaker.getInstance();
        if (mOutputBufferMaker == null) {
            mOutputBufferMaker = new OutputBufferMaker(32,
                    audioTrackMinBufferSize);
        }
        mNativeHandlerThread = new NativeHandlerThread(TAG);
    }

    private void setupAudioTrack() {
        int sampleRate = mFrequence;

        try {
            int minbuffsize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioTrackMinBufferSize = minbuffsize;
            mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    audioTrackMinBufferSize, AudioTrack.MODE_STREAM);

            AudioUtils.printLogInfo(TAG, "PostCMDThread audioTrackBufferSize:==>" + minbuffsize);
        } catch (IllegalArgumentException e) {
            // On failure mTrack stays null, so a later send throws inside mRunnable's try and
            // reports the failure message instead.
            AudioUtils.sendMessage(TAG, mHandler, 71, 0, 0, "初始化track失败");
            e.printStackTrace();
        }
    }

    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            isPlaying = true;
            short[] sendCmdHex = AudioConstants.CMD_MAP.get(AudioConfigurations.getMeasureType())
                    .get(mCommunicateType);
            if (sendCmdHex == null)
                return;
            // 每bit 32个采样点
            int bufFrameCount = sendCmdHex.length * 9 * 32 / audioTrackMinBufferSize + 1;
            // bufFrameCount repeats the allocation formula of setOutputBuf with 32 samples per
            // bit, so the loop writes the whole buffer in equal chunks. A null buffer throws
            // inside the try, and then a failure message is sent.
            short[] bufferTmp = mOutputBufferMaker.getOutputBuf(mCommunicateType);
            short[] bufferToPlay = new short[audioTrackMinBufferSize];
            // This holds the same monitor as release, so the track cannot be released between the
            // state check and the last write.
            synchronized (PostCMDThread.this) {
            try {
                if (mTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    mTrack.play();
                    // playTrackClip writes its lead-in only when the track is already playing,
                    // which is why it follows mTrack.play().
                    playTrackClip();
                    int i = 0;
                    while (isPlaying && i < bufFrameCount) {
                        // Example: 3072 samples in chunks of 1024 gives three full copies from
                        // offsets 0, 1024 and 2048; a shorter last piece is copied on its own.
                        if (((i + 1) * audioTrackMinBufferSize) > bufferTmp.length) {
                            System.arraycopy(bufferTmp, audioTrackMinBufferSize * i, bufferToPlay,
                                    0, (bufferTmp.length - audioTrackMinBufferSize * i));
                        } else {
                            System.arraycopy(bufferTmp, audioTrackMinBufferSize * i, bufferToPlay,
                                    0, audioTrackMinBufferSize);
                        }
                        i++;
                        mTrack.write(bufferToPlay, 0, bufferToPlay.length);
                    }
                    isPlaying = false;
                } else {
                    AudioUtils.printLogErr(TAG, "AudioTrack is not initialized!");
                }
                AudioUtils.printLogInfo(TAG, "send cmd over: " + Arrays.toString(sendCmdHex));
                // This is also reached when the track was not initialized, so the sent-bytes
                // message goes out in that case too.
                sendCmdOverAndNotify();
            } catch (Exception e) {
                e.printStackTrace();
                isPlaying = false;
                AudioUtils.sendMessage(TAG, mHandler, 71, 0, 0, "发送指令失败");
            }
            }
        }
    };

    /**
     * Builds "<HH:mm:ss>" followed by the command bytes from start to end as comma-separated
     * two-digit hex, and sends it with code 71, the same code used for failures.
     */
    private void sendCmdOverAndNotify() {
        short[] sendCmdHex = AudioConstants.CMD_MAP.get(AudioConfigurations.getMeasureType())
                .get(mCommunicateType);
        if (sendCmdHex == null)
            return;
        CmdInfo tmpCmdInfo = AudioUtils.getCmdInfo(sendCmdHex);
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append("<");
        mStringBuffer.append(getCurrentTime());
        mStringBuffer.append(">");
        for (int i = tmpCmdInfo.start; i < tmpCmdInfo.end; i++) {
            // OR-ing in 0xFFFFFF00 forces eight hex digits, so substring(6) keeps the low byte
            // with its leading zero: 0x0A becomes "ffffff0a" and then "0a".
            String str = Integer.toHexString(sendCmdHex[i] & 0xFF | 0xFFFFFF00).substring(6);  
            mStringBuffer.append(str);
            mStringBuffer.append(","); 
        }
        // The last byte is appended without a trailing comma.
        String str2 = Integer.toHexString(sendCmdHex[tmpCmdInfo.end] & 0xFF | 0xFFFFFF00)
                .substring(6);
        mStringBuffer.append(str2);
        AudioUtils
                .sendMessage(TAG, mHandler, 71, 0, 0, mStringBuffer.toString());
    }

    /* 发指令前先连续写两段前导音 */
    private void playTrackClip() {
        // Two chunks of a sine with amplitude -1000 and a 64-sample period are written ahead of
        // the command; nothing is written unless the track is playing.
        if (mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            short[] buffer = new short[audioTrackMinBufferSize];
            short[] tone = new short[audioTrackMinBufferSize];
            for (int i = 0; i < audioTrackMinBufferSize; i++) {
                tone[i] = (short) (-1000 * Math.sin(0.5
                        * (2 * Math.PI / 32) * i + Math.PI));
            }
            System.arraycopy(tone, 0, buffer, 0, audioTrackMinBufferSize);
            for (int i = 0; i < 2; i++) {
                mTrack.write(buffer, 0, buffer.length);
            }
        } else {
            AudioUtils.printLogInfo(TAG, "AudioTrack is not playing!");
        }
    }

    private String getCurrentTime() {
        String str = null;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        str = formatter.format(curDate);
        return str;
    }

    @Override
    public void configure(boolean threshold, boolean pulse, boolean standard) {

    }

    public void configureFreq(int frequence) {
        this.mFrequence = frequence;
    }

    public void start() {
        // Sends whichever command number was last set by setCommunicateType or play.
        mNativeHandlerThread.post(mRunnable);
    }

    public void play(final int cmdtype) {
        // The type is assigned on the handler thread just before mRunnable runs, so several queued
        // play calls each send their own command.
        mNativeHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                mCommunicateType = cmdtype;
                mRunnable.run();
            }
        });
    }

    /**
     * Stops playback only if the track is playing, and does not release it.
     */
    public void cancel() {
        if (mTrack != null && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            mTrack.stop();
        }
    }

    public void stop() {
        // Clearing isPlaying first lets the write loop exit after its current chunk, and release
        // then waits on the monitor mRunnable holds. Afterwards the handler thread is gone, so
        // start and play need a new instance.
        isPlaying = false;
        cancel();
        release();
        if (mNativeHandlerThread != null) {
            mNativeHandlerThread.stop();
            mNativeHandlerThread = null;
        }
    }

    /**
     * mTrack is set to null after release, so a second call does nothing.
     */
    public synchronized void release() {
        if (mTrack != null) {
            mTrack.release();
            mTrack = null;
        }
    }

    public void resume(Handler handler) {
        // Later status and hex messages go to this handler.
        this.mHandler = handler;
    }

    @Override
    public void setCommunicateType(int type) {
        this.mCommunicateType = type;
    }
}
