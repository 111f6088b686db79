/*
 * Plain holder of the settings one ECG wave drawing needs, with no logic of its own; each setter
 * stores its value as given and each getter returns it unchanged.
 */
package com.cynenix.micms.draw;

import android.graphics.Rect;

/**
 * What an ECG wave view draws: the samples, the wave area and grid size, paper speed (mm/s),
 * gain (mm/mV), sample rate and where the wave starts.
 */

public class WaveBody {
    private int sampleRate;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    private float startXPos;

    public float getStartXPos() {
        return startXPos;
    }

    public void setStartXPos(float startXPos) {
        this.startXPos = startXPos;
    }

    private int startYPos;

    public int getStartYPos() {
        return startYPos;
    }

    public void setStartYPos(int startYPos) {
        this.startYPos = startYPos;
    }

    /**
     * The array reference is kept, not copied, so later changes by the caller show up in the next
     * drawing.
     */
    private short[] waveDataLists;

    public short[] getWaveDataLists() {
        return waveDataLists;
    }

    public void setWaveDataLists(short[] waveDataLists) {
        this.waveDataLists = waveDataLists;
    }

    /**
     * The same Rect object is kept, so changing it after setWaveRect moves the wave area too.
     */
    private Rect waveRect;

    public Rect getWaveRect() {
        return waveRect;
    }

    public void setWaveRect(Rect waveRect) {
        this.waveRect = waveRect;
    }

    private float mBigGridSize;

    public float getmBigGridSize() {
        return mBigGridSize;
    }

    public void setmBigGridSize(float mBigGridSize) {
        this.mBigGridSize = mBigGridSize;
    }

    private int mGain;

    public int getmGain() {
        return mGain;
    }

    public void setmGain(int mGain) {
        this.mGain = mGain;
    }

    private int mSpeed;

    public int getmSpeed() {
        return mSpeed;
    }

    public void setmSpeed(int mSpeed) {
        this.mSpeed = mSpeed;
    }

    private int sampleTime;

    public int getSampleTime() {
        return sampleTime;
    }

    public void setSampleTime(int sampleTime) {
        this.sampleTime = sampleTime;
    }

}
