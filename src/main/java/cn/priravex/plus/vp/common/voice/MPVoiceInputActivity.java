/*
 * Lets the user speak one health reading (sport, sleep, temperature, weight, body fat or resting
 * heart rate), shows the parsed value and time for confirmation, then uploads it through
 * MPVoiceInputPresenter. Tapping the mic sends wake and record messages to the AIUI agent, and the
 * agent's listener passes result events to analysisVoice. analysisVoice reads the JSON result and
 * hands the matching intent to a per-type slot parser that fills etValue, etValue2, tvTime and
 * dataTime. On confirm, the edit fields are read into dataValue and checked, then the code
 * branches: sleep asks the server about overlaps, sport validates and looks up devices, fat may
 * ask for sex, and every other type uploads at once. Presenter callbacks continue each chain until
 * onUploadDataCallback finishes the screen. type_code, taken from the intent, decides the layout
 * and every branch, and dataTime and dataValue carry the reading from confirm into the later
 * callbacks.
 */
package cn.priravex.plus.vp.common.voice;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.CircularWaterRippleView;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.plus.MPUtils;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.vp.report.MPReportActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MPVoiceInputActivity extends MiaoActivity implements MPVoiceInputContract.IMPVoiceInputView, View.OnClickListener {

    /**
     * Prints at most one decimal digit and drops a trailing zero: 36.0 becomes "36", 36.5 stays
     * "36.5" and 70.46 becomes "70.5".
     */
    private DecimalFormat df = new DecimalFormat("#.#");
    /**
     * Set from intent extras in initView. type_code must be non-null because it is compared with
     * equals() right away. The values checked in this class are sport, sleep, temperature, weight
     * and fat or heart, plus bp and bg in the report check.
     */
    private String type_code, type_name;
    private MPVoiceInputPresenter mpVoiceInputPresenter;
    /**
     * Uses the form "yyyy-MM-dd HH:mm". It is filled by a time slot, by the picker, or by the
     * current time when a result carries no time. Confirm refuses to proceed while it is empty.
     */
    private String dataTime;
    /**
     * Computed only when confirm is pressed; for sleep it is a total in minutes. The overlap,
     * device and sex dialogs read it later, so it must not change between confirm and upload.
     */
    private double dataValue;
    /**
     * Starts as the default speed label and is replaced by a spoken sportAction slot.
     * getSportItemId then rewrites it into catalogue naming.
     */
    private String sportAction;
    /**
     * Set only by the first listener handed to the sex-selection dialog, which uploads with sex
     * value 3. When it is set, onUploadDataCallback skips the report screen for fat.
     */
    private boolean isFinish = false;

    protected TextView tvGuide;
    protected TextView tvGuide2;
    protected TextView tvAction;
    protected EditText etValue;
    protected EditText etValue2;
    protected TextView tvUnit, tvUnit1, tvUnit2;
    protected View line;
    protected ImageView ivGoFoward2;
    protected TextView tvTime;
    protected RelativeLayout rlTime;
    protected View line2;
    protected Button btnConfirm;
    protected Button btnReput;
    protected RelativeLayout rlVoiceInputEnd;
    protected ImageView ivVoice;
    protected TextView tvBottomTip;
    protected RelativeLayout rlVoice;
    protected LinearLayout llValue;
    protected TextView tv_voice_input_time_action;
    /**
     * Holds the presenter's sample sentence shown in tvGuide2 on the start view.
     */
    private CharSequence html;

    /**
     * Filled by onSportItemsCallback and null until then. While it is null, getSportItemId matches
     * nothing and sends nothing to the presenter.
     */
    private List<MPSportItemsBean.ItemsBean> mpSportItemsBeans;

    /**
     * AIUI speech agent
     */
    private AIUIAgent agent;
    protected CircularWaterRippleView voiceView;
    /**
     * Collects the raw result JSON and error text. analysisVoice writes it to the debug log in its
     * finally block.
     */
    private StringBuilder mNlpText;
    /**
     * Holds arg1 of the last state event. It is 0 before any state event arrives, so the first mic
     * tap always sends the wake message.
     */
    private int mAIUIState;// current AIUI state

    @Override
    public void initView() {
        // Gives the sport label a value before any speech arrives, so initEndView can show it even
        // when no sportAction slot is heard.
        sportAction = getString(R.string.mp_middle_speed);
        titleBarView.setDividerHeight(0);
        // The extras are read before createPresenter because the presenter's constructor takes
        // type_code.
        type_code = getIntent().getStringExtra("type_code");
        type_name = getIntent().getStringExtra("type_name");
        createPresenter();
        setHeaderTitleName(R.string.mp_voice_input);

        mNlpText = new StringBuilder();


        // Creates the agent before the mic listener below can use it. If creation fails, agent
        // stays null and only a toast is shown.
        checkAIUIAgent();

        tvGuide = (TextView) findViewById(R.id.tv_guide);
        tvGuide2 = (TextView) findViewById(R.id.tv_guide2);
        tvAction = (TextView) findViewById(R.id.tv_action);
        etValue = (EditText) findViewById(R.id.et_value);
        CommonUtils.settingCommonNumberFonts(context, etValue);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        line = findViewById(R.id.line);
        ivGoFoward2 = (ImageView) findViewById(R.id.iv_go_foward2);
        tvTime = (TextView) findViewById(R.id.tv_time);
        rlTime = (RelativeLayout) findViewById(R.id.rl_time);
        rlTime.setOnClickListener(this);
        line2 = findViewById(R.id.line2);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        btnReput = (Button) findViewById(R.id.btn_reput);
        btnReput.setOnClickListener(this);
        rlVoiceInputEnd = (RelativeLayout) findViewById(R.id.rl_voice_input_end);
        voiceView = (CircularWaterRippleView) findViewById(R.id.voiceView);
        // The ripple runs while recording. It is started by the mic tap and stopped by
        // initStartView, initEndView and analysisVoice.
        voiceView.setDuration(2000);
        voiceView.setStyle(Paint.Style.FILL);
        voiceView.setColor(getResources().getColor(R.color.mp_a38ce9));
        voiceView.setInterpolator(new AccelerateInterpolator(1.0f));
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        rlVoice = (RelativeLayout) findViewById(R.id.rl_voice);
        tvBottomTip = (TextView) findViewById(R.id.tv_bottom_tip);
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap only shows a toast, and no animation or AIUI message is
                // started.
                if (!CommonNetUtil.checkNetStatus(getApplicationContext())) {
                    MToast.showToast(getString(R.string.mp_please_connect_net));
                    return;
                }
                // isAnim stops a second record command from being sent while one is running. It is
                // cleared again by analysisVoice or by the error event.
                if (!isAnim) {
                    voiceView.setInitialRadius(200);
                    voiceView.start();
                    isAnim = true;

                    // wake AIUI up first unless it is already working (state 3)
                    if (3 != mAIUIState) {
                        AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
                        agent.sendMessage(wakeupMsg);
                    }

                    // start recording through the SDK
                    String params = "sample_rate=16000,data_type=audio";
                    AIUIMessage writeMsg = new AIUIMessage(22, 0, 0, params, null);
                    agent.sendMessage(writeMsg);
                }
            }
        });


        // Needs tvGuide, rlVoiceInputEnd, voiceView, rlVoice and tvBottomTip, which are all found
        // above. It also needs the presenter, which createPresenter built earlier.
        initStartView();

        tvUnit1 = (TextView) findViewById(R.id.tv_unit1);
        etValue2 = (EditText) findViewById(R.id.et_value2);
        CommonUtils.settingCommonNumberFonts(context, etValue2);
        tvUnit2 = (TextView) findViewById(R.id.tv_unit2);
        llValue = (LinearLayout) findViewById(R.id.ll_value);

        tvBottomTip.setText(getString(R.string.mp_press_button_speak) + type_name + getString(R.string.mp_state));
        tv_voice_input_time_action = (TextView) findViewById(R.id.tv_voice_input_time_action);
        // Sport is the only type that changes this label; the other types keep the layout's text.
        if (type_code.equals("sport")) {
            tv_voice_input_time_action.setText(getString(R.string.mp_time_begin));
        }


    }

    @Override
    public void createPresenter() {
        // The view is attached here and detached in onDestroy; presenter results come back through
        // the on*Callback methods.
        mpVoiceInputPresenter = new MPVoiceInputPresenter(type_code);
        mpVoiceInputPresenter.attachView(this);

    }

    @Override
    public void showLoding(String msg) {
        // The message argument is ignored; every call just shows the shared progress dialog.
        showProgressBarDialog();
    }

    @Override
    public void hideLoding() {
        hideProgressBar();
    }

    /**
     * Creates the AIUI agent if needed and sends the start command.
     *
     * @return whether an agent is available
     */
    private boolean checkAIUIAgent() {
        // Creates the agent lazily, so the start message is sent only once, right after a
        // successful creation.
        if (null == agent) {
            agent = AIUIAgent.createAgent(this, getAIUIParams(), listener);

            if (null != agent) {
                AIUIMessage startMsg = new AIUIMessage(5, 0, 0, null, null);
                agent.sendMessage(startMsg);
            }
        }

        if (null == agent) {
            final String strErrorTip = "\u521b\u5efa AIUI Agent \u5931\u8d25\uff01";
            MToast.showToast(strErrorTip);
        }

        return null != agent;
    }

    /**
     * Reads the AIUI configuration from the assets.
     *
     * @return the configuration text, or an empty string on failure
     */
    private String getAIUIParams() {
        // Returns the empty string if the asset cannot be read, and the agent is then created with
        // that empty configuration.
        String params = "";

        AssetManager assetManager = getResources().getAssets();
        try {
            InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
            // The buffer is sized from available() and filled by a single read. The bytes are
            // turned into text with the platform's default charset.
            byte[] buffer = new byte[ins.available()];

            ins.read(buffer);
            ins.close();

            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * AIUI event callback
     */
    private AIUIListener listener = new AIUIListener() {

        @Override
        public void onEvent(AIUIEvent event) {
            // The case numbers are AIUI event types. Only result, error and state events change
            // this screen; the others are only logged or toasted.
            switch (event.eventType) {
                // result
                case 1:
                    analysisVoice(event);
                    break;

                // error
                case 2: {
                    // Resets the screen to the prompt view and clears isAnim, so the mic can be
                    // tapped again after a failed recognition.
                    initStartView();
                    isAnim = false;
                    MToast.showToast(getString(R.string.mp_voice_try_again));
                    CommonLog.i(TAG, "on event: " + event.eventType);
                    mNlpText.append("\n");
                    mNlpText.append("\u9519\u8bef: " + event.arg1 + "\n" + event.info);
                }
                break;

                // state change
                case 3: {
                    // The mic handler reads this value to decide whether a wake message is needed
                    // before recording.
                    mAIUIState = event.arg1;

                    if (1 == mAIUIState) {
                        CommonLog.i(TAG, "\u667a\u80fd\u8bc6\u522b\u8fdb\u5165\u95f2\u7f6e\u72b6\u6001");
                    } else if (2 == mAIUIState) {
                        CommonLog.i(TAG, "STATE_READY");
                    } else if (3 == mAIUIState) {
                        CommonLog.i(TAG, "STATE_WORKING");
                    }
                }
                break;

                // wakeup
                case 4:
                    CommonLog.i(TAG, "\u5524\u9192\u4e8b\u4ef6EVENT_WAKEUP");
                    break;

                // command result; arg1 11 is the lexicon upload
                case 8: {
                    if (11 == event.arg1) {
                        CommonLog.i(TAG, "\u4e0a\u4f20" + (event.arg2 == 0 ? "\u6210\u529f" : "\u5931\u8d25"));
                    }
                }
                break;

                // recording started
                case 11: {
                    CommonLog.i(TAG, "on event: " + event.eventType);
                    MToast.showToast(getString(R.string.mp_voice_start_record));
                }
                break;

                // recording stopped
                case 12:
                    CommonLog.i(TAG, "on event: " + event.eventType);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Switches back to the prompt layout without clearing etValue, etValue2 or dataTime. After
     * "reput", values from the previous result stay until a new result overwrites them.
     */
    private void initStartView() {
        html = mpVoiceInputPresenter.getSampleString();
        tvGuide.setText(getString(R.string.mp_you_can_speak));
        tvGuide2.setText(html);
        rlVoiceInputEnd.setVisibility(View.GONE);
        voiceView.stop();
        rlVoice.setVisibility(View.VISIBLE);
        tvBottomTip.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the confirmation layout and sets the unit and label for type_code. For sleep it shows
     * two fields, hours in etValue and minutes in etValue2.
     */
    private void initEndView() {
        tvGuide.setText(getString(R.string.mp_what_you_input));
        rlVoiceInputEnd.setVisibility(View.VISIBLE);
        voiceView.stop();
        rlVoice.setVisibility(View.GONE);
        tvBottomTip.setVisibility(View.GONE);
        if (type_code.equals("sport")) {
            tvUnit.setText(getString(R.string.mp_minute));
            tvAction.setText(sportAction);
        } else if (type_code.equals("sleep")) {
            tvUnit.setText("");
            tvAction.setText(getString(R.string.mp_sleep));
            tvUnit.setVisibility(View.GONE);
            etValue2.setMinWidth(0);
            etValue2.setMinimumWidth(0);
            etValue.setMinWidth(0);
            etValue.setMinimumWidth(0);

            // Empty sleep fields are prefilled with "0", so a result that carries only hours or
            // only minutes still parses on confirm.
            if (etValue != null && (etValue.getText() == null || TextUtils.isEmpty(etValue.getText()))) {
                etValue.setText("0");
            }
            if (etValue2 != null && (etValue2.getText() == null || TextUtils.isEmpty(etValue2.getText()))) {
                etValue2.setText("0");
            }
            etValue2.setVisibility(View.VISIBLE);
            tvUnit1.setText(getString(R.string.mp_hour));
            tvUnit1.setVisibility(View.VISIBLE);
            tvUnit2.setText(getString(R.string.mp_minute));
            tvUnit2.setVisibility(View.VISIBLE);

        } else if (type_code.equals("temperature")) {
            tvUnit.setText("\u2103");
            tvAction.setText(getString(R.string.mp_temperature));
        } else if (type_code.equals("weight")) {
            tvUnit.setText(getString(R.string.mp_kg));
            tvAction.setText(getString(R.string.mp_weight));
        } else if (type_code.equals("fat")) {
            tvUnit.setText("%");
            tvAction.setText(getString(R.string.mp_body_fat));
        } else if (type_code.equals("heart")) {
            tvUnit.setText(getString(R.string.mp_times_per_minute));
            tvAction.setText(getString(R.string.mp_resting_heart_rate));
        }
    }


    @Override
    public void initData() {
        // Only sport needs the item catalogue, which getSportItemId matches spoken actions
        // against.
        if ("sport".equals(type_code)) {
            mpVoiceInputPresenter.getSportItems();
        }
    }


    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_voice_input;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // Handles the three views registered with this activity as click listener: confirm, reput
        // and the time row.
        if (v.getId() == R.id.btn_confirm) {
            // If parsing fails, the value stays 0, and confirm then rejects it as incomplete.
            double value = 0;
            try {
                if (etValue != null && etValue.getEditableText() != null && !TextUtils.isEmpty(etValue.getEditableText().toString()))
                    value = Double.valueOf(etValue.getEditableText().toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            double value2 = 0;
            try {
                if (etValue2 != null && etValue2.getEditableText() != null && !TextUtils.isEmpty(etValue2.getEditableText().toString()))
                    value2 = Double.valueOf(etValue2.getEditableText().toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (type_code.equals("sleep")) {
                // Sleep is stored in minutes: hours × 60 + minutes, so 7 and 30 give 450.
                dataValue = value * 60 + value2;
            } else {
                dataValue = value;
            }
            // An empty time or a zero value, including one that failed to parse, only shows the
            // "complete the data" toast.
            if (!TextUtils.isEmpty(dataTime) && dataValue != 0) {
                // && binds before ||, so this rejects a future time for every type except sport.
                // The first clause is already covered by the second. Sport's future check uses the
                // end time inside checkSportData.
                if (type_code.equals("sleep") && Long.valueOf(CommonTimeUtil.String2mLong(dataTime)) > System.currentTimeMillis()
                        || !type_code.equals("sport") && Long.valueOf(CommonTimeUtil.String2mLong(dataTime)) > System.currentTimeMillis()) {
                    MToast.showToast(getString(R.string.mp_input_tips_look_ahead));
                    return;
                }
                if (type_code.equals("sleep")) {
                    // check for overlapping sleep records before uploading
                    if (CommonNetUtil.checkNetStatus(getApplicationContext())) {
                        showLoding(null);
                        HashMap<String, String> hashMap = new HashMap<>();
                        // The first ten characters are the "yyyy-MM-dd" date part. The answer
                        // arrives in onSleepJudgeDataCallback, which uploads or asks first.
                        hashMap.put("date_time", dataTime.substring(0, 10));
                        mpVoiceInputPresenter.sleepJudgeDataDuplication(hashMap);
                    }
                } else if (type_code.equals("sport")) {
                    if (CommonNetUtil.checkNetStatus(context)) {
                        // String2mLong gives epoch milliseconds as a string, which checkSportData
                        // parses back into a long.
                        checkSportData(CommonTimeUtil.String2mLong(dataTime));
                    } else {
                        MToast.showToast(getString(R.string.mp_please_connect_net));
                    }
                } else if (type_code.equals("fat") && UserManager.getInstance(this).getSex() == 3) {
                    MPUtils.showSexSelectionDialog(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isFinish = true;
                            showLoding(null);
                            mpVoiceInputPresenter.uploadData(dataValue, dataTime, 3);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoding(null);
                            mpVoiceInputPresenter.uploadData(dataValue, dataTime, which);
                        }
                    });
                } else {
                    showLoding(null);
                    mpVoiceInputPresenter.uploadData(dataValue, dataTime);
                }
            } else {
                MToast.showToast(getString(R.string.mp_perfect_data));
            }
        } else if (v.getId() == R.id.btn_reput) {
            // Goes back to the prompt view so the user can speak again; the current values are
            // kept.
            initStartView();
        } else if (v.getId() == R.id.rl_time) {
            showTimedialog();
        }
    }


    /**
     * Validates the sport duration and start time before asking the server.
     */
    private void checkSportData(String measure_time) {
        // The end time is the start plus whole minutes: a 10:00 start with 45 minutes gives 10:45.
        // A fractional value such as 30.5 is cut to 30 by the long cast. If the end is later than
        // now, error2 is shown.
        long temp = Long.parseLong(measure_time);
        long time = temp + (long) dataValue * 60 * 1000;

        if (dataValue == 0) {
            showDialog(getString(R.string.mp_sport_input_error1));
        } else if (time > System.currentTimeMillis()) {
            showDialog(getString(R.string.mp_sport_input_error2));
        } else {
            showProgressBarDialog();
            // Progress stays visible until onCheckSportManualValidateCallback or a later step
            // hides it.
            mpVoiceInputPresenter.checkSportManualValidate(dataValue, temp);
        }
    }

    /**
     * A non-cancelable message with a single button that only dismisses it.
     */
    public void showDialog(String content) {
        CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, null, content, null);
        builder.setCanCancel(false).setPositiveButton(getString(R.string.mp_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CommonMsgDialog commonMsgDialog = builder.create();
        commonMsgDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the presenter's reference to this view and shuts the agent down.
        mpVoiceInputPresenter.detachView();
        agent.destroy();
        agent = null;
    }

    private boolean isAnim;

    /**
     * Switches to the confirmation layout before parsing, so it is shown even if parsing fails.
     * The JSON path is info.data[0]: params.sub decides the kind of result, and content[0].cnt_id
     * names the byte array in event.data. Those bytes decode as UTF-8 JSON whose "intent" field is
     * itself a JSON string.
     */
    private void analysisVoice(AIUIEvent event) {
        voiceView.stop();
        isAnim = false;
        initEndView();
        try {
            String text = event.info;
            JSONObject obj = new JSONObject(text);
            JSONObject data = obj.getJSONArray("data").getJSONObject(0);
            JSONObject params = data.getJSONObject("params");
            JSONObject content = data.getJSONArray("content").getJSONObject(0);

            if (content.has("cnt_id")) {
                String cnt_id = content.getString("cnt_id");
                JSONObject cntJson = new JSONObject(new String(event
                        .data.getByteArray(cnt_id), "utf-8"));

                mNlpText.append("\n");
                mNlpText.append(cntJson.toString());

                // Only "nlp" results fill the fields; any other kind is only appended to the log
                // text.
                String sub = params.optString("sub");
                if ("nlp".equals(sub)) {
                    // semantic understanding result
                    String resultStr = cntJson.optString("intent");
                    CommonLog.i(TAG, resultStr);
                    JSONObject intentJson = new JSONObject(resultStr);
                    String service = intentJson.optString("service");
                    String text2 = intentJson.optString("text");
                    // Replaces the sample sentence with the recognized text so the user can see
                    // what was heard.
                    if (!TextUtils.isEmpty(text2)) {
                        tvGuide2.setText(text2);
                    }
                    // The service is compared without regard to case, and only the first semantic
                    // entry is used. An intent that does not match type_code sets the labels but
                    // leaves the fields untouched.
                    if ("PRIRAVEX.brisavan".equalsIgnoreCase(service)) {
                        JSONArray semanticArray = intentJson.optJSONArray("semantic");
                        JSONObject pipeiIntentJson = semanticArray.optJSONObject(0);
                        if (pipeiIntentJson != null) {
                            String intent = pipeiIntentJson.optString("intent");
                            if (type_code.equals("sport")) {
                                tvUnit.setText(getString(R.string.mp_minute));
                                tvAction.setText(sportAction);
                                if ("movement_intent".equals(intent)) {
                                    analysisMovement(pipeiIntentJson);
                                }
                            } else if (type_code.equals("sleep")) {
                                tvUnit.setText("");
                                tvAction.setText(getString(R.string.mp_sleep));
                                tvUnit.setVisibility(View.GONE);
                                etValue2.setMinWidth(0);
                                etValue2.setMinimumWidth(0);
                                etValue.setMinWidth(0);
                                etValue.setMinimumWidth(0);
                                if ("sleep_intent".equals(intent)) {
                                    analysisSleep(pipeiIntentJson);
                                }
                            } else if (type_code.equals("temperature")) {
                                tvUnit.setText("\u2103");
                                tvAction.setText(getString(R.string.mp_temperature));
                                if ("thermometer_intent".equals(intent)) {
                                    analysisThermometer(pipeiIntentJson);
                                }
                            } else if (type_code.equals("weight")) {
                                tvUnit.setText(getString(R.string.mp_kg));
                                tvAction.setText(getString(R.string.mp_weight));
                                if ("weight_intent".equals(intent)) {
                                    analysisWeight(pipeiIntentJson);
                                }
                            } else if (type_code.equals("fat")) {
                                tvUnit.setText("%");
                                tvAction.setText(getString(R.string.mp_body_fat));
                                if ("fat_intent".equals(intent)) {
                                    analysisFat(pipeiIntentJson);
                                }
                            } else if (type_code.equals("heart")) {
                                tvUnit.setText(getString(R.string.mp_times_per_minute));
                                tvAction.setText(getString(R.string.mp_resting_heart_rate));
                                if ("heartRate_intent".equals(intent)) {
                                    analysisheartRate(pipeiIntentJson);
                                }
                            }
                        }
                    }
                    // Runs even when no intent matched, so a result with no time slot still gets
                    // the current time, and confirm will accept it.
                    if (TextUtils.isEmpty(dataTime)) {
                        dataTime = CommonTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm");
                        tvTime.setText(dataTime);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mNlpText.append("\n");
            mNlpText.append(e.getLocalizedMessage());
        } finally {
            // stop recording once a result has arrived
            String params = "sample_rate=16000,data_type=audio";
            AIUIMessage stopMsg = new AIUIMessage(23, 0, 0, params, null);
            agent.sendMessage(stopMsg);
            mNlpText.append("\n");
            CommonLog.d(TAG, mNlpText.toString());
        }
    }

    /**
     * Parses the slots of a sport intent.
     *
     * @param pipeiIntentJson
     */
    private void analysisMovement(JSONObject pipeiIntentJson) {
        try {
            JSONArray movementArray = pipeiIntentJson.optJSONArray("slots");
            if (movementArray != null) {
                // Hours and minutes are added into one total, and the field is rewritten after
                // each slot. value1 "1" and value2 "20" give 80 whichever comes first. A
                // non-numeric normValue throws, is caught below, and skips the remaining slots.
                int minute = 0;
                for (int i = 0; i < movementArray.length(); i++) {
                    JSONObject jo = movementArray.optJSONObject(i);
                    if ("time".equals(jo.optString("name"))) {
                        dataTime = analysisTime(jo);
                        tvTime.setText(dataTime);
                    } else if ("value2".equals(jo.optString("name"))) {
                        minute += Integer.valueOf(jo.optString("normValue"));
                        etValue.setText(minute + "");
                    } else if ("value1".equals(jo.optString("name"))) {
                        minute += Integer.valueOf(jo.optString("normValue")) * 60;
                        etValue.setText(minute + "");
                    } else if ("sportAction".equals(jo.optString("name"))) {
                        // The spoken action is shown as heard, then mapped and looked up in the
                        // catalogue.
                        sportAction = jo.optString("normValue");
                        tvAction.setText(sportAction);
                        getSportItemId();

                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSportItemId() {
        // Rewrites three specific spoken forms into the catalogue's naming; any other action
        // passes through unchanged.
        if ("\u4e2d\u901f\u8dd1".equals(sportAction)) {
            sportAction = "\u8dd1\u6b65-\u4e2d\u901f";
        } else if ("\u5feb\u8dd1".equals(sportAction)) {
            sportAction = "\u8dd1\u6b65-\u5feb\u901f";
        } else if ("\u6162\u8dd1".equals(sportAction)) {
            sportAction = "\u8dd1\u6b65-\u6162\u901f";
        }
        // The first item whose name contains the action wins. Its item id and mei_degreasing value
        // are passed to the presenter. With no list or no match, nothing is sent.
        if (mpSportItemsBeans != null) {
            for (int i = 0; i < mpSportItemsBeans.size(); i++) {
                if (mpSportItemsBeans.get(i).getName().contains(sportAction)) {
                    mpVoiceInputPresenter.setSportItemsData(mpSportItemsBeans.get(i).getItem_id(), mpSportItemsBeans.get(i).getMei_degreasing());
                    return;
                }
            }
        }
    }

    /**
     * Result of the sleep overlap check.
     *
     * @param statusBean
     */
    @Override
    public void onSleepJudgeDataCallback(StatusBean statusBean) {
        // Status 1 shows a non-cancelable confirmation dialog before uploading. Any other status
        // uploads at once. A null bean is treated as a network failure and hides the progress
        // dialog.
        if (statusBean != null) {
            if (statusBean.getStatus() == 1) {
                CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, "\u63d0\u793a", "\u624b\u52a8\u8f93\u5165\u7684\u7761\u7720\u6570\u636e\u4e0e\u5df2\u4fdd\u5b58\u7684\u6570\u636e\u6709\u91cd\u53e0\uff0c\u662f\u5426\u786e\u8ba4\u8981\u8986\u76d6\u5df2\u4fdd\u5b58\u7684\u8bb0\u5f55", null);
                builder.setCanCancel(false).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog from confirm is still showing, and
                        // onUploadDataCallback hides it.
                        mpVoiceInputPresenter.uploadData(dataValue, dataTime);
                        dialog.dismiss();
                    }
                }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideProgressBar();
                        dialog.dismiss();
                    }
                });
                CommonMsgDialog commonMsgDialog = builder.create();
                commonMsgDialog.show();
            } else {
                mpVoiceInputPresenter.uploadData(dataValue, dataTime);
            }
        } else {
            MToast.showToast("\u4eb2\uff0c\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a\uff5e");
            hideProgressBar();
        }
    }

    @Override
    public void onCheckSportManualValidateCallback(StatusBean statusBean) {
        // Status 1 means the server accepted the sport entry, so the next step is to look up the
        // user's devices. Any other status stops the chain and shows the server's message.
        if (statusBean != null) {
            int status = statusBean.getStatus();
            if (1 == status) {
                mpVoiceInputPresenter.getMyDeyiceData();
            } else {
                hideProgressBar();
                MToast.showToast(statusBean.getMsg());
            }
        } else {
            hideProgressBar();
            MToast.showToast("\u4eb2\uff0c\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a\uff5e");
        }
    }

    /**
     * Kept in a field so the button listeners can dismiss the dialog after uploading.
     */
    private MPGpsDialog hint_dialog;

    protected void showdialog(String device_name) {
        hint_dialog = new MPGpsDialog(this, R.layout.mp_sport_have_device, 320, 250);
        hint_dialog.show();
        TextView tv_data_source = (TextView) hint_dialog.findViewById(R.id.tv_data_source);
        tv_data_source.setText("\u662f\u5426\u968f\u8eab\u643a\u5e26" + device_name);

        hint_dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument records the user's answer: 1 for yes and 2 for no.
                mpVoiceInputPresenter.uploadData(dataValue, dataTime, 1);
                hint_dialog.dismiss();
            }
        });

        hint_dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpVoiceInputPresenter.uploadData(dataValue, dataTime, 2);
                hint_dialog.dismiss();
            }
        });
    }

    @Override
    public void onMyDeviceDataCallback(ArrayList<MPMyDeviceListBean> mpMyDeviceListBeans) {
        // Only the first group's devices are scanned. If several have status 2, the last of them
        // supplies the name.
        String device_name = null;
        if (mpMyDeviceListBeans != null && mpMyDeviceListBeans.size() > 0
                && mpMyDeviceListBeans.get(0) != null
                && mpMyDeviceListBeans.get(0).getDevice_list() != null
                && mpMyDeviceListBeans.get(0).getDevice_list().size() > 0) {
            List<MPMyDeviceListBean.DeviceListBean> deviceListBeans = mpMyDeviceListBeans.get(0).getDevice_list();
            for (int i = 0; i < deviceListBeans.size(); i++) {
                if (deviceListBeans.get(i).getStatus() == 2) {
                    device_name = deviceListBeans.get(i).getDevice_name();
                }
            }
        }
        // If a device is found, the progress is hidden and the user is asked before uploading.
        // Otherwise the upload runs with the progress from checkSportData still showing.
        if (!TextUtils.isEmpty(device_name)) {
            hideProgressBar();
            showdialog(device_name);
        } else {
            mpVoiceInputPresenter.uploadData(dataValue, dataTime);
        }
    }

    /**
     * Parses the slots of a sleep intent.
     *
     * @param pipeiIntentJson
     */
    private void analysisSleep(JSONObject pipeiIntentJson) {
        try {
            JSONArray movementArray = pipeiIntentJson.optJSONArray("slots");
            if (movementArray != null) {
                for (int i = 0; i < movementArray.length(); i++) {
                    JSONObject jo = movementArray.optJSONObject(i);
                    if ("time".equals(jo.optString("name"))) {
                        dataTime = analysisTime(jo);
                        tvTime.setText(dataTime);
                    } else if ("value2".equals(jo.optString("name"))) {
                        // value2 fills the minutes field and value1 fills the hours field. The
                        // unit labels are set each time, so they show even if initEndView ran
                        // before the slots were read.
                        int value = Integer.valueOf(jo.optString("normValue"));
                        etValue2.setVisibility(View.VISIBLE);
                        etValue2.setText(value + "");
                        tvUnit2.setVisibility(View.VISIBLE);
                        tvUnit2.setText("\u5206\u949f");
                    } else if ("value1".equals(jo.optString("name"))) {
                        int value = Integer.valueOf(jo.optString("normValue"));
                        etValue.setVisibility(View.VISIBLE);
                        etValue.setText(value + "");
                        tvUnit1.setVisibility(View.VISIBLE);
                        tvUnit1.setText("\u5c0f\u65f6");
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the slots of a body temperature intent.
     *
     * @param pipeiIntentJson
     */
    private void analysisThermometer(JSONObject pipeiIntentJson) {
        try {
            JSONArray movementArray = pipeiIntentJson.optJSONArray("slots");
            if (movementArray != null) {
                // value1 adds the whole part, and value2's digits become a fraction added to it.
                // "36" and "5" give 36.5, shown as "36.5". The sum is correct after both slots in
                // either order.
                float value = 0;
                for (int i = 0; i < movementArray.length(); i++) {
                    JSONObject jo = movementArray.optJSONObject(i);
                    if ("time".equals(jo.optString("name"))) {
                        dataTime = analysisTime(jo);
                        tvTime.setText(dataTime);
                    } else if ("value2".equals(jo.optString("name"))) {
                        // value2 holds the decimal digits
                        try {
                            // A bad value2 is caught here, so the whole part still shows; a bad
                            // value1 is caught by the outer try.
                            value += Float.valueOf("0." + Integer.valueOf(jo.optString("normValue")));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        etValue.setText(df.format(value));
                    } else if ("value1".equals(jo.optString("name"))) {
                        value += Float.valueOf(jo.optString("normValue"));
                        etValue.setText(df.format(value));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the slots of a weight intent.
     *
     * @param pipeiIntentJson
     */
    private void analysisWeight(JSONObject pipeiIntentJson) {
        try {
            JSONArray movementArray = pipeiIntentJson.optJSONArray("slots");
            if (movementArray != null) {
                for (int i = 0; i < movementArray.length(); i++) {
                    JSONObject jo = movementArray.optJSONObject(i);
                    if ("time".equals(jo.optString("name"))) {
                        dataTime = analysisTime(jo);
                        tvTime.setText(dataTime);
                    } else if ("value1".equals(jo.optString("name"))) {
                        // Only a value1 slot is read; any decimal part comes from the recognized
                        // number itself.
                        float value = Float.valueOf(jo.optString("normValue"));
                        etValue.setText(df.format(value));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the slots of a body fat intent.
     *
     * @param pipeiIntentJson
     */
    private void analysisFat(JSONObject pipeiIntentJson) {
        try {
            JSONArray movementArray = pipeiIntentJson.optJSONArray("slots");
            if (movementArray != null) {
                for (int i = 0; i < movementArray.length(); i++) {
                    JSONObject jo = movementArray.optJSONObject(i);
                    if ("time".equals(jo.optString("name"))) {
                        dataTime = analysisTime(jo);
                        tvTime.setText(dataTime);
                    } else if ("value1".equals(jo.optString("name"))) {
                        String normValue = jo.optString("normValue");
                        float value;
                        // Removes a percent sign if present, so "23.5%" and "23.5" both give 23.5.
                        if (normValue.contains("%")) {
                            normValue = normValue.replace("%", "");
                            value = Float.valueOf(normValue);
                        } else {
                            value = Float.valueOf(normValue);
                        }
                        etValue.setText(df.format(value));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the slots of a resting heart rate intent.
     *
     * @param pipeiIntentJson
     */
    private void analysisheartRate(JSONObject pipeiIntentJson) {
        try {
            JSONArray movementArray = pipeiIntentJson.optJSONArray("slots");
            if (movementArray != null) {
                for (int i = 0; i < movementArray.length(); i++) {
                    JSONObject jo = movementArray.optJSONObject(i);
                    if ("time".equals(jo.optString("name"))) {
                        dataTime = analysisTime(jo);
                        tvTime.setText(dataTime);
                    } else if ("value1".equals(jo.optString("name"))) {
                        // Heart rate is read as an integer; a value such as "72.5" throws and is
                        // caught below.
                        int value = Integer.valueOf(jo.optString("normValue"));
                        etValue.setText(value + "");
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * normValue holds a JSON string. Its "datetime" is used unless it is empty or shorter than
     * eleven characters, in which case "suggestDatetime" is used instead. A value shaped
     * yyyy-MM-ddTHH:mm:ss becomes "yyyy-MM-dd HH:mm". A date with no "T" gets the current HH:mm
     * added, and any failure returns the current date and time.
     */
    private String analysisTime(JSONObject jsonObject) {
        String timeStr = jsonObject.optString("normValue");
        try {
            JSONObject timeObj = new JSONObject(timeStr);
            String timeStr2 = timeObj.optString("datetime");
            if (TextUtils.isEmpty(timeStr2) || timeStr2.length() < 11)
                timeStr2 = timeObj.optString("suggestDatetime");
            if (timeStr2.contains("T")) {
                String[] times = timeStr2.split("T");
                timeStr2 = times[0];
                String time2 = times[1].substring(0, 5);
                return timeStr2 + " " + time2;
            } else {
                return timeStr2 + " " + CommonTimeUtil.getCurrentTime("HH:mm");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return CommonTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm");
        }
    }


    /**
     * Shows the date and time picker.
     */
    private void showTimedialog() {
        DatePickerDialog dialog = new DatePickerDialog.Builder(this)
                .setLocation(Gravity.BOTTOM)
                .setShowHour(true)
                .setDimAmount(0)
                .setDefaultYear(Calendar.getInstance().get(Calendar.YEAR))
                .setDefaultMonth(Calendar.getInstance().get(Calendar.MONTH))
                .setDefaultDay(Calendar.getInstance().get(Calendar.DATE) - 1)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(final int[] dates) {
                        // The array is read as year, month, day, hour and minute, with every field
                        // except the year padded to two digits. 3, 7, 9 and 5 give "-03-07 09:05"
                        // after the year. The month is used as the picker returns it.
                        String time_string = dates[0] + "-" + String.format("%02d", dates[1]) + "-"
                                + String.format("%02d", dates[2]) + " " + String.format("%02d", dates[3]) + ":"
                                + String.format("%02d", dates[4]);
                        tvTime.setText(time_string);
                        dataTime = time_string;
                    }
                })
                .create();
        dialog.show();

    }

    /**
     * Result of the data upload.
     *
     * @param statusBean
     */
    @Override
    public void onUploadDataCallback(StatusBean statusBean) {
        // Success means a non-zero record_id or status 1. Weight, fat, bp and bg open the report
        // for that record before this screen closes, except fat when isFinish is set. A failure
        // keeps the screen open and shows the server message or a network toast.
        hideLoding();
        if (statusBean != null && (statusBean.getRecord_id() != 0 || statusBean.getStatus() == 1)) {
            if (("weight".equals(type_code) || "fat".equals(type_code) || "bp".equals(type_code) || "bg".equals(type_code)) && !("fat".equals(type_code) && isFinish)) {
                Intent intent = new Intent(this, MPReportActivity.class);
                intent.putExtra("type", type_code);
                intent.putExtra("record_id", statusBean.getRecord_id());
                startActivity(intent);
            }
            finish();
        } else if (statusBean != null) {
            MToast.showToast(statusBean.getMsg());
        } else {
            MToast.showNetToast();
        }
    }

    @Override
    public void onSportItemsCallback(MPSportItemsBean mpSportItemsBean) {
        // A null bean leaves the earlier list, or null, in place.
        if (mpSportItemsBean != null) {
            mpSportItemsBeans = mpSportItemsBean.getItems();
        }
    }
}
