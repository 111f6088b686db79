/*
 * Serializable data holder for one breathing exercise. It keeps text and image fields, three
 * integer phase durations and a loop count, plus two extra fields beside the content: a download
 * flag and a progress value. All members are private fields reached through plain getters and
 * setters, with no validation or derived values.
 */
package cn.priravex.pressure.bean;

import java.io.Serializable;

/**
 * No field is transient, so the download flag and progress are serialized together with the
 * exercise content. A copy restored from a stream keeps whatever download state it had when it was
 * written.
 */
public class BreathBean implements Serializable{
    private int id;
    private String title;
    private String short_desc;
    private String practice_method;
    private String back_img;
    private String cover_img;
    /**
     * The inhale, exhale and holding durations are bare ints with no unit or range checks here; an
     * unset value reads as 0.
     */
    private int inhale_time;
    private String inhale_hint;
    private int exhale_time;
    private int holding_time;
    private String holding_hint;
    private String exhale_hint;
    private String back_music;
    /**
     * loop_count also defaults to 0 and accepts any int, negatives included.
     */
    private int loop_count;

    // 下载进度 控制
    private boolean isDowning;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * progress starts at 0 on each new instance even though it is declared below its accessors;
     * setProgress stores any int without clamping.
     */
    private int progress=0;

    public boolean isDowning() {
        return isDowning;
    }

    public void setDowning(boolean downing) {
        isDowning = downing;
    }

    public String getHolding_hint() {
        return holding_hint;
    }

    public void setHolding_hint(String holding_hint) {
        this.holding_hint = holding_hint;
    }

    public String getBack_music() {
        return back_music;
    }

    public void setBack_music(String back_music) {
        this.back_music = back_music;
    }

    public int getHolding_time() {
        return holding_time;
    }

    public void setHolding_time(int holding_time) {
        this.holding_time = holding_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExhale_hint() {
        return exhale_hint;
    }

    public void setExhale_hint(String exhale_hint) {
        this.exhale_hint = exhale_hint;
    }

    public String getInhale_hint() {
        return inhale_hint;
    }

    public void setInhale_hint(String inhale_hint) {
        this.inhale_hint = inhale_hint;
    }

    public int getInhale_time() {
        return inhale_time;
    }

    public void setInhale_time(int inhale_time) {
        this.inhale_time = inhale_time;
    }

    public int getLoop_count() {
        return loop_count;
    }

    public void setLoop_count(int loop_count) {
        this.loop_count = loop_count;
    }

    public int getExhale_time() {
        return exhale_time;
    }

    public void setExhale_time(int exhale_time) {
        this.exhale_time = exhale_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getPractice_method() {
        return practice_method;
    }

    public void setPractice_method(String practice_method) {
        this.practice_method = practice_method;
    }

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }
}
