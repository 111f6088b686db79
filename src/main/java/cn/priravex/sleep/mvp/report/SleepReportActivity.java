/*
 * Shows the result of one night's sleep. A presenter fetches the bed-time and dream-state option
 * lists and then either the latest sleep record or the one whose id came in the intent, and it
 * calls back into this screen. DetailData turns the record into a quality label, labelled duration
 * rows paged four at a time in a ViewPager, a suggestion text and selection marks in two
 * six-column grids. An optional sleep-talk recording from the record's JSON plays through
 * MusicPlayer, and player callbacks drive the seek bar and the play button. The adapters hold the
 * same list and map objects that the callbacks clear and refill. On destroy, the chosen dream
 * state goes back through the presenter before the presenter is detached.
 */
package cn.priravex.sleep.mvp.report;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.player.player.Music;
import cn.priravex.player.player.MusicPlayer;
import cn.priravex.player.service.OnPlayerEventListener;
import cn.priravex.sleep.bean.home.SleepHomeBean;
import cn.priravex.sleep.bean.home.SleepSdkBean;
import cn.priravex.sleep.bean.report.DreamStateBean;
import cn.priravex.sleep.bean.report.SleepDataBean;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.sleep.mvp.report.adapter.SleepBedTimeRvAdapter;
import cn.priravex.sleep.mvp.report.adapter.SleepDataVpAdapter;
import cn.priravex.sleep.mvp.report.adapter.SleepDreamStateRvAdapter;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关灯睡觉——睡之结果页
 */

public class SleepReportActivity extends MiaoActivity implements IReportContract.IReportView, ViewPager.OnPageChangeListener, OnPlayerEventListener {
    /**
     * Shared with rvBedTimeAdapter. onBedTimeDataBack refills it in place and DetailData marks
     * entries by index, so its order must match sleepStates.
     */
    private List<BedTimeBean> bedTimeBean;
    /**
     * Shared with rvDreamAdapter. It is refilled in place, and DetailData indexes it by a position
     * in dreamStates.
     */
    private List<DreamStateBean> dreamStateBeen;
    private SleepBedTimeRvAdapter rvBedTimeAdapter;
    private SleepDreamStateRvAdapter rvDreamAdapter;
    private RecyclerView rvBedTime;
    private RecyclerView rvDreamState;
    /**
     * Title shown from initView until DetailData sets the record's date.
     */
    private String mTime = "2017.01.01";
    private final String format = "HH:mm";
    private int id;
    /**
     * Intent-extra value meaning no id was passed. initData then requests the home record instead
     * of a detail by id.
     */
    private static final int DEFAULT_VALUE = -1;
    //睡眠质量
    private TextView tvSleepState;
    //睡眠信息
    private ViewPager vpSleepData;
    private SleepDataVpAdapter sleepDataAdapter;
    //圆点
    private ImageView ivDot01, ivDot02;
    /**
     * Page whose dot currently shows the selected drawable. onPageSelected resets that dot and
     * then moves this index.
     */
    private int prePositon = 0;
    /**
     * Maps a pager page to its dot. It is filled only when the data spans two pages.
     */
    public SparseArray<ImageView> mImages = new SparseArray<>();
    //总建议
    private TextView tvAdvise;
    private ImageView ivRecord; //播放/暂停录音
    private TextView tvRecord;
    private LinearLayout llRecord;
    private TextView tvRecordDuration; // 录音的总时长
    private SeekBar sbProgress;
    private LinearLayout recordContent; //录音view的总布局
    //数据状态值
    private String[] quality = new String[]{"良好", "尚可", "差", "睡多了"};
    /**
     * A position in this array is used as the index into dreamStateBeen, so it must follow the
     * order of the list the presenter returns.
     */
    private String[] dreamStates = new String[]{"fond_dream", "nightmare", "no_dream"};
    /**
     * A position in this array is used as the index into bedTimeBean, so the two orders must
     * agree.
     */
    private String[] sleepStates = new String[]{"drink_wine", "high_pressure", "midnight_snack", "strange_bed", "had_sport", "tea_coffee"};
    private List dreamList = Arrays.asList(dreamStates);
    private List sleepList = Arrays.asList(sleepStates);

    /**
     * Maps a page index to the up to four rows shown on that page. sleepDataAdapter holds this
     * same map object, so DetailData clears and refills it rather than replacing it.
     */
    private Map<Integer, List<SleepDataBean>> sleepVpData; //viewpage 数据
    private SleepSdkBean sleepSdkBean;

    private IReportContract.IReportPresent mPrersent;
    private Context mContext;
    private LinearLayout llDots;
    /**
     * Null until a record arrives. While it is null, onPrepared ignores play requests.
     */
    private SleepHomeBean sleepHomeBean; //当前展示的睡眠数据
    private String recordPath; //详情的录音地址

    /**
     * Labels for the rows currently shown. DetailData swaps in one of the three arrays below
     * according to the record's device number, and each array must have as many entries as the
     * Spannable array built for that case.
     */
    private String[] mVarName = new String[]{"0"};
    /**
     * Eight labels used when device_no is "-1", in the same order as the Spannables are arranged
     * for that case.
     */
    private String[] mSdkName = new String[]{"入睡时间", "醒来时间", "睡眠时长",
            "入睡时长", "深睡", "浅睡", "醒/梦", "翻身次数"};
    private String[] mNamesDevice = new String[]{"入睡时间", "醒来时间", "睡眠时长","深睡"};

    private String[] mNamesInput = new String[]{"入睡时间", "醒来时间", "睡眠时长"};

    /**
     * Length of the playing recording as MusicPlayer reports it at start. It converts between the
     * seek bar percent and the player position.
     */
    private float mDuration;


    @Override
    public int getContentViewName() {
        return R.layout.sleep_activity_report;
    }

    @Override
    protected void onResume() {
        statistisTag = "关灯睡觉结果页";
        super.onResume();
        // If setting the lock-screen flag throws, the player is initialised with the application
        // instead, and the flag is not set again afterwards.
        try {
            MusicPlayer.setCanLockScreen(false);
        } catch (Exception ex) {
            MusicPlayer.init(getApplication());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.parseColor("#68bd49"));
        mContext = getApplicationContext();
        final int titleBarColor = getResources().getColor(R.color.color_68bd49);
        setHeaderTitleName(mTime, -1);
        titleBarView.setBackgroundColor(titleBarColor);
        titleBarView.setDividerHeight(0);
        setBackButtonImageResource(R.drawable.base_back_white);
        findView();
        // Both record views send clicks to onNoDoubleClick, which acts only on ivRecord.
        ivRecord.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        vpSleepData.addOnPageChangeListener(this);
        // Six-column grids for the bed-time and dream option items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
        rvBedTime.setLayoutManager(gridLayoutManager);
        final GridLayoutManager dreamGridLayoutManager = new GridLayoutManager(context, 6);
        rvDreamState.setLayoutManager(dreamGridLayoutManager);
    }

    @Override
    public void initData() {
        int value = getIntent().getIntExtra("id", DEFAULT_VALUE);
        // The field id starts at 0, so on the first run this copies the extra, including
        // DEFAULT_VALUE when none was sent.
        if (id != DEFAULT_VALUE) {
            id = value;
        }
        // The adapters are created over empty collections that later callbacks fill in place and
        // then notify.
        sleepVpData = new HashMap<>();
        sleepDataAdapter = new SleepDataVpAdapter(mContext, sleepVpData);
        vpSleepData.setAdapter(sleepDataAdapter);
        bedTimeBean = new ArrayList<>();
        rvBedTimeAdapter = new SleepBedTimeRvAdapter(bedTimeBean);
        rvBedTime.setAdapter(rvBedTimeAdapter);

        dreamStateBeen = new ArrayList<>();
        rvDreamAdapter = new SleepDreamStateRvAdapter(dreamStateBeen);
        rvDreamState.setAdapter(rvDreamAdapter);

        // The option lists are requested before the record. DetailData marks entries in them by
        // index, so it needs them already delivered.
        mPrersent = new ReportPresent(context);
        mPrersent.attachView(this);
        mPrersent.getBedTime();
        mPrersent.getDreamState();
        // With no id, the latest record is loaded and onHomeDataBack stores its id. Otherwise the
        // record is fetched by id and answered in onSleepDetailByIdBack.
        if (id == DEFAULT_VALUE) {
            mPrersent.getSleepHomeData();
        } else {
            mPrersent.getSleepDetailByID(id + "");
        }
    }


    /**
     * Only refreshes the pager and does not store the list. A null list leaves the pager
     * unchanged.
     */
    @Override
    public void onSleepDataLocalBack(List list) {
        if (list == null) {
            return;
        }
        sleepDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBedTimeDataBack(List<BedTimeBean> stateBean) {
        if (stateBean == null) {
            return;
        }
        // Replaced in place so the adapter's reference stays valid. A null result keeps the
        // current options.
        bedTimeBean.clear();
        bedTimeBean.addAll(stateBean);
        rvBedTimeAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDreamStateDataBack(List<DreamStateBean> dreamBeen) {
        if (dreamBeen == null) {
            return;
        }
        dreamStateBeen.clear();
        dreamStateBeen.addAll(dreamBeen);
        rvDreamAdapter.notifyDataSetChanged();

    }

    @Override
    public void onHomeDataBack(SleepHomeBean sleepHomeBean) {
        // Keeps the record's id so that onDestroy updates the dream state of the record that was
        // shown.
        id = sleepHomeBean.getId();
        DetailData(sleepHomeBean);
    }

    @Override
    public void onSleepDetailByIdBack(SleepHomeBean sleepHomeBean) {
        DetailData(sleepHomeBean);
    }


    /**
     * Fills the screen from one record. Numeric fields arrive as strings, and an empty field shows
     * "-" for both the hour and minute parts. A non-numeric field would make the parse calls
     * throw.
     */
    private void DetailData(SleepHomeBean sleepHomeBean) {
        this.sleepHomeBean = sleepHomeBean;
        setHeaderTitleName(sleepHomeBean.getDate_time(), -1);
        // A quality of -1 shows "无". Otherwise 1 picks quality[0] and 3 picks quality[2], and 0
        // also falls back to quality[0].
        int value = Integer.parseInt(sleepHomeBean.getQuality());
        switch (value) {
            case -1:
                tvSleepState.setText("无");
                break;
            default:
                tvSleepState.setText(quality[value > 0 ? value - 1 : 0]);
                break;
        }
        // somniloquy_monitor is a JSON array, and only the url_address and duration of its first
        // object are used. A parse error leaves the path empty and the duration 0.
        String record = sleepHomeBean.getSomniloquy_monitor();
        int recordDuration = 0;
        recordPath = "";
        if (!TextUtils.isEmpty(record)) {
            try {
                JSONArray jsonArray = new JSONArray(record);
                JSONObject jb = jsonArray.getJSONObject(0);
                recordPath = jb.optString("url_address");
                recordDuration = jb.optInt("duration", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tvRecordDuration.setText(getRecordTime(recordDuration));
        // Without a recording URL the whole recording block is hidden, and nothing here makes it
        // visible again.
        if (TextUtils.isEmpty(recordPath)) {
            recordContent.setVisibility(View.GONE);
        }
        String startTemp = sleepHomeBean.getStart_at();
        String[] start;
        if (TextUtils.isEmpty(startTemp)) {
            start = new String[]{"-", "-"};
        } else {
            // The start time is formatted as HH:mm and split into hour and minute, so "23:15"
            // gives {"23","15"}.
            start = CommonTimeUtil.getTime2(startTemp, format).split(":");
        }
        String endTemp = sleepHomeBean.getEnd_at();
        String[] end;
        if (TextUtils.isEmpty(endTemp)) {
            end = new String[]{"-", "-"};
        } else {
            end = CommonTimeUtil.getTime2(endTemp, format).split(":");
        }
        String fallsleep = sleepHomeBean.getFall_sleep();
        String[] startDuration;
        if (TextUtils.isEmpty(fallsleep)) {
            startDuration = new String[]{"-", "-"};
        } else {
            // These durations are seconds that getDuration turns into hour and minute strings.
            startDuration = getDuration(Long.parseLong(fallsleep));
        }
        String sleepDurationTmp = sleepHomeBean.getDuration();
        String[] sleepDuration;
        if (TextUtils.isEmpty(sleepDurationTmp)) {
            sleepDuration = new String[]{"-", "-"};
        } else {
            sleepDuration = getDuration(Long.parseLong(sleepDurationTmp));
        }
        // Fixed noise score. Its entry, mValues[3], is not put into any Spannable array.
        String noisi = "0";
        String deepSleepTemp = sleepHomeBean.getEffect_duration();
        String[] deepSleep;
        if (TextUtils.isEmpty(deepSleepTemp)) {
            deepSleep = new String[]{"-", "-"};
        } else {
            deepSleep = getDuration(Long.parseLong(deepSleepTemp));
        }
        String lightSleepTemp = sleepHomeBean.getLight_sleep();
        String[] ss;
        if (TextUtils.isEmpty(lightSleepTemp)) {
            ss = new String[]{"-", "-"};
        } else {
            ss = getDuration(Long.parseLong(lightSleepTemp));
        }
        String dreamWakeTemp = sleepHomeBean.getWake_dream();
        String[] dreamWake;
        if (TextUtils.isEmpty(dreamWakeTemp)) {
            dreamWake = new String[]{"-", "-"};
        } else {
            dreamWake = getDuration(Long.parseLong(dreamWakeTemp));
        }
        String countTemp = sleepHomeBean.getTurn_over_times();
        String s = TextUtils.isEmpty(countTemp) ? "-" : countTemp;
        // Index order: 0 start, 1 time to fall asleep, 2 sleep length, 3 noise, 4 deep sleep, 5
        // light sleep, 6 wake/dream, 7 turn-over count, 8 end. For a start of 23:15 the first
        // value is "23时15分钟".
        String[] mValues = {start[0] + "时" + start[1] + "分钟",
                startDuration[0] + "小时" + startDuration[1] + "分钟", sleepDuration[0] + "小时"
                + sleepDuration[1] + "分钟", noisi + "分", deepSleep[0] + "小时" + deepSleep[1] +
                "分钟", ss[0] + "小时" +
                ss[1] + "分钟", dreamWake[0] + "小时" +
                dreamWake[1] + "分钟",
                s + "次", end[0] + "时" + end[1] + "分钟"};

        // Styles only the digits. In "23时15分钟" the spans cover [0,2) for "23" and [3,5) for "15".
        Spannable spannable1 = new SpannableString(mValues[0]);
        spannable1.setSpan(new TextAppearanceSpan(mContext, R.style.textStyleSpecial), 0,
                mValues[0].indexOf("时")
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable1.setSpan(new TextAppearanceSpan(mContext, R.style.textStyleSpecial),
                mValues[0].indexOf("时") + 1, mValues[0].indexOf("分")
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable spannable2 = getSpannable(mValues[1]);

        Spannable spannable3 = getSpannable(mValues[2]);

        Spannable spannable5 = getSpannable(mValues[4]);

        Spannable spannable6 = getSpannable(mValues[5]);

        Spannable spannable7 = getSpannable(mValues[6]);

        // Styles the count before "次", for example "12" in "12次".
        Spannable spannable8 = new SpannableString(mValues[7]);
        spannable8.setSpan(new TextAppearanceSpan(mContext, R.style.textStyleSpecial), 0,
                mValues[7].indexOf("次")
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The end time gets the same two digit spans as the start time.
        Spannable spannable9 = new SpannableString(mValues[8]);
        spannable9.setSpan(new TextAppearanceSpan(mContext, R.style.textStyleSpecial), 0,
                mValues[8].indexOf("时")
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable9.setSpan(new TextAppearanceSpan(mContext, R.style.textStyleSpecial),
                mValues[8].indexOf("时") + 1, mValues[8].indexOf("分")
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable[] spannables;
        // device_no "-1" shows all eight SDK rows and "-2" shows only the three entered times. Any
        // other device shows four rows ending with deep sleep. Labels and Spannables are paired by
        // position.
        if ("-1".equals(sleepHomeBean.getDevice_no())) {
            mVarName = mSdkName;
            spannables = new Spannable[]{spannable1, spannable9, spannable3,
                    spannable2, spannable5, spannable6, spannable7, spannable8};
        } else if ("-2".equals(sleepHomeBean.getDevice_no())) {
            mVarName = mNamesInput;
            spannables = new Spannable[]{spannable1, spannable9, spannable3};
        } else {
            mVarName = mNamesDevice;
            spannables = new Spannable[]{spannable1, spannable9, spannable3, spannable5};
        }
        Map<Integer, List<SleepDataBean>> map = new HashMap<>();
        List<SleepDataBean> list = new ArrayList<>();
        for (int i = 0; i < mVarName.length; i++) {
            SleepDataBean tempData = new SleepDataBean();
            tempData.setName(mVarName[i]);
            tempData.setSpannable(spannables[i]);
            list.add(tempData);
        }
        // A page holds at most four rows. Eight rows give page 0 rows 0-3 and page 1 rows 4-7,
        // while three or four rows give a single page.
        if (list.size() <= 4) {
            map.put(0, list);
        } else {
            List<SleepDataBean> list1 = list.subList(0, 4);
            List<SleepDataBean> list2 = list.subList(4, list.size());
            map.put(0, list1);
            map.put(1, list2);
        }
        // The dots appear only with two pages, which is also when mImages gets the views that
        // onPageSelected looks up.
        if (map.size() > 1) {
            llDots.setVisibility(View.VISIBLE);
            mImages.put(0, ivDot01);
            mImages.put(1, ivDot02);
        } else {
            llDots.setVisibility(View.GONE);
        }
        // Refills the map the adapter already holds instead of replacing it.
        sleepVpData.clear();
        sleepVpData.putAll(map);
        sleepDataAdapter.notifyDataSetChanged();
        tvAdvise.setText(sleepHomeBean.getSuggest());
        // Commas are stripped before the lookup, so "nightmare," matches "nightmare". The index of
        // the match selects the same position in dreamStateBeen.
        String dreamState = sleepHomeBean.getDream_status().replace(",", "");
        int i = dreamList.indexOf(dreamState);
        if (i != -1) {
            dreamStateBeen.get(i).setSelect(true);
            rvDreamAdapter.notifyDataSetChanged();
        }

        // Each comma-separated bedtime code found in sleepStates marks the option at that index.
        // Unknown codes are skipped.
        String[] sleepState = sleepHomeBean.getBedtime_status().split(",");
        for (int j = 0; j < sleepState.length; j++) {
            int temp = sleepList.indexOf(sleepState[j]);
            if (temp != -1) {
                bedTimeBean.get(temp).setSelect(true);
                rvBedTimeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Styles the hour and minute numbers of an "H小时M分钟" string. For "1小时30分钟" the spans cover "1"
     * at [0,1) and "30" at [3,5).
     */
    public Spannable getSpannable(String value) {
        Spannable spannable = new SpannableString(value);
        spannable.setSpan(new TextAppearanceSpan(mContext, R.style.textStyleSpecial), 0,
                value.indexOf("小时")
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(mContext, R.style.textStyleSpecial),
                value.indexOf("时") + 1, value.indexOf("分")
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onError(int result, String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback started from this screen.
        MusicPlayer.stop();
        // Sends the current dream-state selection for id to the presenter, then detaches the
        // presenter and drops the reference.
        mPrersent.updateDreamState(id, rvDreamAdapter.getSelectState());
        mPrersent.detachView();
        mPrersent = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets the previous page's dot and highlights the new one. Both pages need entries in
        // mImages.
        ImageView preView = mImages.get(prePositon);
        ImageView view = mImages.get(position);
        preView.setImageResource(R.drawable.sleep_circle_normal);
        view.setImageResource(R.drawable.sleep_circle_select);
        prePositon = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void findView() {
        tvSleepState = (TextView) getViewById(R.id.tvSleepState);
        vpSleepData = (ViewPager) getViewById(R.id.vpSleepData);
        ivDot01 = (ImageView) getViewById(R.id.ivDot01);
        ivDot02 = (ImageView) getViewById(R.id.ivDot02);
        tvAdvise = (TextView) getViewById(R.id.tvAdvise);
        rvBedTime = (RecyclerView) getViewById(R.id.rvBedTime);
        rvDreamState = (RecyclerView) getViewById(R.id.rvDreamState);
        recordContent = (LinearLayout) getViewById(R.id.recordContent);
        ivRecord = (ImageView) getViewById(R.id.ivRecord);
        tvRecord = (TextView) getViewById(R.id.tv_record);
        llRecord = (LinearLayout) getViewById(R.id.llRecord);
        tvRecordDuration = (TextView) getViewById(R.id.recordDuration);
        sbProgress = (SeekBar) getViewById(R.id.sbProgress);
        llDots = (LinearLayout) getViewById(R.id.llDots);
        // The seek bar works in percent of the recording length. onPublish and the seek listener
        // convert using mDuration.
        sbProgress.setMax(100);
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.ivRecord:
                // A player that is already playing or paused just toggles. Otherwise a new
                // playback of recordPath starts.
                if (MusicPlayer.isPlaying() || MusicPlayer.isPausing()) {
                    MusicPlayer.playPause();
                } else {
                    onPrepared();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Starts the recording in single mode and registers this screen for player events. The seek
     * listener is set again on every start.
     */
    private void onPrepared() {
        if (sleepHomeBean == null) {
            return;
        }
        Music m = new Music();
        MusicPlayer.setSingleMode();
        m.setPath(recordPath);
        MusicPlayer.play(m);
        MusicPlayer.setMusicEventListener(this);
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts percent back to a player position. Progress 50 with mDuration 120000
                // seeks to 60000.
                MusicPlayer.seekTo((int) (seekBar.getProgress() * mDuration / 100));
            }
        });
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void showLoding(String msg) {

    }

    @Override
    public void hideLoding() {

    }

    /**
     * Splits a count of seconds into whole hours and the remaining minutes, dropping seconds. 5430
     * gives {"1","30"}.
     */
    public String[] getDuration(long time) {
        // [0] 小时 [1] 分钟
        String[] data = new String[2];
        long hour = time / 3600;
        long minute = (time - hour * 3600) / 60;
        data[0] = hour + "";
        data[1] = minute + "";
        return data;
    }

    /**
     * Returns true without looking at the track.
     */
    @Override
    public boolean onChange(Music music) {
        return true;
    }

    @Override
    public void onPlayerStart() {
        // The length is read when playback starts and then drives onPublish and seeking.
        mDuration = MusicPlayer.getDuration();
        ivRecord.setSelected(true);
        tvRecord.setText("暂停");
    }

    @Override
    public void onPlayerPause() {
        ivRecord.setSelected(false);
        tvRecord.setText("播放");
    }

    @Override
    public void onPublish(int position) {
        // Shows the position as a percent of the length. 30000 of 120000 gives 25.
        sbProgress.setProgress((int) (position * 100 / mDuration));

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onTimer(long remain) {

    }

    @Override
    public void onMusicListUpdate() {

    }

    @Override
    public void onComplete(MediaPlayer mediaPlayer) {
        // On completion the player is stopped and the bar and button are reset to the play state.
        MusicPlayer.stop();
        sbProgress.setProgress(0);
        ivRecord.setSelected(false);
        tvRecord.setText("播放");
    }

    /**
     * The audio-focus callbacks all return false and take no action.
     */
    @Override
    public boolean onFocusLossForever() {
        return false;
    }

    @Override
    public boolean onFocusLossMoment() {
        return false;
    }

    @Override
    public boolean onFocusLossInstant() {
        return false;
    }

    @Override
    public boolean onFocuseGain() {
        return false;
    }

    /**
     * Formats seconds for the recording label. Up to 60 gives plain seconds such as "45s", up to
     * 3600 gives minutes and seconds (125 is "2m5s"), and anything longer gives hours and minutes
     * (3725 is "1h2m").
     */
    public String getRecordTime(int recordDuration) {
        if (recordDuration <= 60) {
            return recordDuration + "s";
        } else if (3600 >= recordDuration && recordDuration > 60) {
            int minute = recordDuration / 60;
            int second = recordDuration - minute * 60;
            return minute + "m" + second + "s";
        } else if (3600 < recordDuration) {
            int hour = recordDuration / 3600;
            int minute = (recordDuration - hour * 3600) / 60;
            return hour + "h" + minute + "m";
        }
        return "0s";
    }
}
