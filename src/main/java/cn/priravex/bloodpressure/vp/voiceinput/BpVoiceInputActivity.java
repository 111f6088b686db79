/*
 * Lets the user speak a blood-pressure reading, recognises it with an AIUI agent, fills the high
 * value, low value and time fields from the semantic result, and uploads the reading once the user
 * confirms it. initView creates the presenter and, through checkAIUIAgent, an agent configured
 * from an asset file. A tap on the microphone sends the wake and start-recording commands. The
 * listener then either parses a result into the fields and switches to the result layout, or shows
 * an error and returns to the voice layout. Confirm validates the fields and hands a parameter map
 * to the presenter, which reports back through onUploadCallback.
 */
package cn.priravex.bloodpressure.vp.voiceinput;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.Utils;
import cn.priravex.bloodglucose.customview.BgWaveVoiceView;
import cn.priravex.bloodpressure.customview.BpEditInputFilter;
import cn.priravex.bloodpressure.vp.bpdataunscramble.BpDataUnscrambleActivity;
import cn.priravex.bloodpressure.vp.normalinput.BpNormalInputContract;
import cn.priravex.bloodpressure.vp.normalinput.BpNormalInputPresenter;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the manual-entry view contract, so the same presenter that uploads manually typed
 * readings is used here and calls onUploadCallback when it finishes.
 */
public class BpVoiceInputActivity extends MiaoActivity implements BpNormalInputContract.IBpNormalInputView {

    private BgWaveVoiceView voiceView;
    /**
     * True from a microphone tap that starts a session until the next result or error event clears
     * it.
     */
    private boolean isAnim;
    /**
     * Captured once in initView; only its SECOND field is used, appended to the minute-precision
     * text of tv_time to build the measure time.
     */
    private Calendar c;
    /**
     * Written only by the date picker, holding the last chosen time text.
     */
    private String time_string;
    private RelativeLayout rl_time;
    /**
     * Kept as a field so showNormalState can restore the example sentence after a result has
     * replaced tv_guide2's text.
     */
    private CharSequence html;
    private TextView tv_time;
    private EditText et_value_h, et_value_l;
    private RelativeLayout rl_voice;
    private LinearLayout ll_value;
    private View line;
    private Button btn_confirm;
    private Button btn_reput;
    private TextView tv_guide2;

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        mPresenter=new BpNormalInputPresenter(this,this);
        titleBarView.setDividerHeight(0);
        setHeaderTitleName("语音录入");
        // The listener appends to this builder on every result and error, so it must exist before
        // the agent is created.
        mNlpText = new StringBuilder();
        c = Calendar.getInstance();
        checkAIUIAgent();
        voiceView = (BgWaveVoiceView) findViewById(R.id.voiceView);
        voiceView.setDuration(2000);
        voiceView.setStyle(Paint.Style.FILL);
        voiceView.setColor(getResources().getColor(R.color.bglu_a38ce9));
        voiceView.setInterpolator(new AccelerateInterpolator(1.0f));
        tv_guide = (TextView) findViewById(R.id.tv_guide);
        tv_guide2 = (TextView) findViewById(R.id.tv_guide2);
        html = Html.fromHtml("今天<font color='#68bd49'><big><big>10点30分</big></big></font>测的高压是<font color='#68bd49'><big><big>120</big></big></font>低压是<font color='#68bd49'><big><big>80</big></big></font>");
        tv_guide2.setText(html);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        et_value_h = (EditText) findViewById(R.id.et_value_h);
        et_value_l = (EditText) findViewById(R.id.et_value_l);
        // The same filter array and instance are shared by both value fields.
        InputFilter[] inputFilters = {new BpEditInputFilter()};
        et_value_h.setFilters(inputFilters);
        et_value_l.setFilters(inputFilters);
        // 光标颜色
        Utils.setEditTextCursorDrawable(et_value_h);
        Utils.setEditTextCursorDrawable(et_value_l);
        // 字体
        CommonUtils.settingCommonNumberFonts(context, et_value_h);
        CommonUtils.settingCommonNumberFonts(context, et_value_l);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // Confirm and upload re-parse this text as "yyyy-MM-dd HH:mm" plus ":ss", so any text
        // written here must keep that minute-level format.
        tv_time.setText(CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_time.setOnClickListener(this);
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        ll_value = (LinearLayout) findViewById(R.id.ll_value);
        line = findViewById(R.id.line);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_reput = (Button) findViewById(R.id.btn_reput);
        btn_reput.setOnClickListener(this);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No session starts while offline; the tap only shows a toast asking for a
                // connection.
                if (!CommonNetUtil.checkNetStatus(getApplicationContext())) {
                    MToast.showToast("请先连接网络");
                    return;
                }
                // isAnim stops a second tap from sending the start-recording commands again while
                // a session is running. It is cleared by a result event or an error event. Without
                // an agent (creation failed) taps do nothing.
                if (!isAnim && null != agent) {
                    // 设置半径寬度
                    voiceView.setInitialRadius(200);
                    //开始动画
                    voiceView.start();
                    isAnim = true;
                    // 非工作状态(3)时先发送唤醒命令(7)
                    if (3 != mAIUIState) {
                        AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
                        agent.sendMessage(wakeupMsg);
                    }
                    // 打开AIUI内部录音机，开始录音
                    String params = "sample_rate=16000,data_type=audio";
                    AIUIMessage writeMsg = new AIUIMessage(22, 0, 0, params, null);
                    agent.sendMessage(writeMsg);
                }
            }
        });
    }

    /**
     * Set once by checkAIUIAgent and stays null if creation failed. onDestroy destroys it and sets
     * it back to null.
     */
    private AIUIAgent agent;
    /**
     * Holds arg1 of the latest state event. It starts at 0, so the first tap before any state
     * event always sends the wake command.
     */
    private int mAIUIState;
    private ImageView iv_voice;
    /**
     * Collects raw result JSON and error text for the debug log only. It is never cleared, so it
     * grows with every event of the session.
     */
    private StringBuilder mNlpText;
    private TextView tv_bottom;
    private TextView tv_guide;
    private final String TAG = "BpVoiceInputActivity";
    private ArrayList<String> stageList = new ArrayList<>();

    /**
     * Creates the agent only when none exists, so repeated calls reuse it, and sends the start
     * command only after creation succeeds. On failure it shows a toast and returns false.
     */
    private boolean checkAIUIAgent() {
        if (null == agent) {
            this.agent = AIUIAgent.createAgent(this, getAIUIParams(), listener);
            // 启动命令
            AIUIMessage startMsg = new AIUIMessage(5, 0, 0, null, null);
            if (null != agent) agent.sendMessage(startMsg);
        }
        if (null == agent) {
            final String str = "创建 AIUI Agent 失败！";
            MToast.showToast(str);
        }
        return agent != null;
    }

    @Override
    public void initData() {

    }

    /**
     * Taps arrive here through the base class's double-click guard, with this activity registered
     * as the listener in initView.
     */
    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.rl_time:
                showTimedialog();
                break;
            case R.id.btn_confirm:
                try {
                    String bpValue_h = et_value_h.getText().toString();
                    // An empty or non-numeric field throws NumberFormatException here, which the
                    // catch below turns into the "enter correct data" toast.
                    int bpValueh = Integer.parseInt(bpValue_h);
                    String bpValue_l = et_value_l.getText().toString();
                    int bpValuel = Integer.parseInt(bpValue_l);
                    // Only a low value above the high value is rejected. For example, high 80 and
                    // low 120 is refused, while equal values pass.
                    if (bpValuel > bpValueh) {
                        MToast.showToast("高压值不能低于低压值");
                        return;
                    }
                    //这里也要判断测量时间不能大于当前时间
                    long l = CommonTimeUtil.myString2Long(tv_time.getText().toString()+":"+c.get(Calendar.SECOND), "yyyy-MM-dd HH:mm:ss", true);
                    if (l > System.currentTimeMillis()) {
                        MToast.showToast("录入时间不能大于当前时间");
                        return;
                    }
                    // uploadData computes the measure time again from the same text, so the value
                    // it sends matches the one checked here.
                    uploadData(bpValueh, bpValuel);
                } catch (Throwable e) {
                    e.printStackTrace();
                    MToast.showToast("请输入正确的数据");
                }
                break;
            case R.id.btn_reput:
                showNormalState();
                break;
        }
    }

    /**
     * Returns to the voice layout and restores the example sentence and its colour. The value
     * fields are not cleared, so earlier numbers remain until a new result overwrites them.
     */
    private void showNormalState() {
        tv_guide.setVisibility(View.VISIBLE);
        tv_guide.setText("你可以这样说");
        tv_guide2.setTextColor(getResources().getColor(R.color.resColorFont));
        tv_guide2.setText(html);
        tv_bottom.setVisibility(View.VISIBLE);
        rl_voice.setVisibility(View.VISIBLE);
        ll_value.setVisibility(View.GONE);
        rl_time.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_reput.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * Shows the value, time and button widgets. tv_guide2 keeps whatever text it had, which is the
     * recognised sentence when one was returned.
     */
    private void showResultState() {
        tv_guide.setVisibility(View.VISIBLE);
        tv_guide.setText("你输入的是不是");
        tv_guide2.setVisibility(View.VISIBLE);
        rl_voice.setVisibility(View.GONE);
        ll_value.setVisibility(View.VISIBLE);
        rl_time.setVisibility(View.VISIBLE);
        btn_confirm.setVisibility(View.VISIBLE);
        btn_reput.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        tv_bottom.setVisibility(View.GONE);
    }

    /**
     * Builds the map with an anonymous HashMap subclass whose initializer block fills the fixed
     * device and module entries. The measure time comes from tv_time plus c's second, as in the
     * confirm check.
     */
    private void uploadData(final int high_press, final int low_press) {
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("device_sn", -3);
            put("device_no", -3);
            put("high_press", high_press);
            put("low_press", low_press);
            put("module", "bp");
            put("measure_time", CommonTimeUtil.myString2Long(tv_time.getText().toString()+":"+c.get(Calendar.SECOND), "yyyy-MM-dd HH:mm:ss", true));
        }};
        mPresenter.bpUpload(params);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_bp_voice_input;
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it with the platform
     * default charset. On IOException the empty string is returned and passed to createAgent.
     */
    private String getAIUIParams() {
        String params = "";
        AssetManager assetManager = getResources().getAssets();
        try {
            InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    private AIUIListener listener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent event) {
            switch (event.eventType) {
                case 4: // 唤醒事件
                    CommonLog.i(TAG, "唤醒事件EVENT_WAKEUP");
                    break;
                case 1: { // 结果事件
                    // The animation stops and the result layout is shown before parsing, so the
                    // result layout still appears, with the previous field values, if parsing
                    // fails.
                    voiceView.stop();
                    isAnim = false;
                    showResultState();
                    try {
                        JSONObject bizParamJson = new JSONObject(event.info);
                        // Only the first entry of "data" and the first entry of "content" are
                        // examined.
                        JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
                        JSONObject params = data.getJSONObject("params");
                        JSONObject content = data.getJSONArray("content").getJSONObject(0);
                        if (content.has("cnt_id")) {
                            String cnt_id = content.getString("cnt_id");
                            // The bytes for the result are stored in event.data under the cnt_id
                            // key and decoded as UTF-8 JSON.
                            JSONObject cntJson = new JSONObject(new String(event.data.getByteArray(cnt_id), "utf-8"));
                            mNlpText.append("\n");
                            mNlpText.append(cntJson.toString());
                            final String sub = params.optString("sub");
                            // Only "nlp" sub-results are parsed into the fields; any other kind is
                            // appended to the log and nothing more.
                            if ("nlp".equals(sub)) {
                                // 解析得到语义结果
                                String resultStr = cntJson.optString("intent");
                                CommonLog.i(TAG, resultStr);
                                JSONObject intentJson = new JSONObject(resultStr);
                                String service = intentJson.optString("service");
                                String text = intentJson.optString("text");
                                if (!TextUtils.isEmpty(text)) {
                                    tv_guide2.setText(text);
                                }
                                //先确认是不是我们自己的service 然后解析它 看里面的slots  找到需要的数据  只需要高低压 以及时间
                                if ("PRIRAVEX.blood".equalsIgnoreCase(service)) {
                                    JSONArray semantic = intentJson.optJSONArray("semantic");
                                    JSONObject pipeiIntentJson = semantic.optJSONObject(0);
                                    if (pipeiIntentJson != null) {
                                        String intentStr = pipeiIntentJson.optString("intent");
                                        if ("input_bp_value_intent".equals(intentStr)) {
                                            JSONArray slots = pipeiIntentJson.optJSONArray("slots");
                                            if (slots != null) {
                                                //循环体内就只找value 以及时间
                                                for (int i = 0; i < slots.length(); i++) {
                                                    JSONObject jo = slots.optJSONObject(i);
                                                    if ("time".equals(jo.optString("name"))) {
                                                        //需要找到normValue里的datetime
                                                        //按T拆分，取日期和时分
                                                        String timeStr = jo.optString("normValue");
                                                        JSONObject timeObj = new JSONObject(timeStr);
                                                        String timeStr2 = timeObj.optString("datetime");
                                                        // A datetime such as "<date>T10:30:00" splits into
                                                        // the date part and "10:30", taken from the first
                                                        // five characters of the time part. A value without
                                                        // "T" throws here and is caught below.
                                                        String[] times = timeStr2.split("T");
                                                        String timeStr21 = times[0];
                                                        String time2 = times[1].substring(0, 5);
                                                        tv_time.setText(timeStr21 + " " + time2);
                                                    }
                                                    if ("value1".equals(jo.optString("name"))) {
                                                        et_value_h.setText(jo.optString("normValue"));
                                                    }
                                                    if ("value2".equals(jo.optString("name"))) {
                                                        et_value_l.setText(jo.optString("normValue"));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        mNlpText.append("\n");
                        mNlpText.append(e.getLocalizedMessage());
                    } finally {
                        // 停止录音
                        AIUIMessage stopMsg = new AIUIMessage(23, 0, 0, "sample_rate=16000,data_type=audio", null);
                        agent.sendMessage(stopMsg);
                    }
                    mNlpText.append("\n");
                    CommonLog.d(TAG, mNlpText.toString());
                }
                break;
                case 2: { // 错误事件
                    voiceView.stop();
                    isAnim = false;
                    showNormalState();
                    // Code 20006 gets a message pointing at the recording permission; any other
                    // code shows the raw code and info text.
                    if (event.arg1 == 20006) {
                        MToast.showToast("启动录音失败，请检查您的录音权限是否打开");
                    } else {
                        MToast.showToast("错误: " + event.arg1 + "\n" + event.info);
                    }
                    CommonLog.i(TAG, "on event: " + event.eventType);
                    mNlpText.append("\n");
                    mNlpText.append("错误: " + event.arg1 + "\n" + event.info);
                }
                break;
                case 11: { // 开始录音事件
                    CommonLog.i(TAG, "on event: " + event.eventType);
                    MToast.showToast("开始录音");
                }
                break;
                case 12: { // 停止录音事件
                    CommonLog.i(TAG, "on event: " + event.eventType);
                }
                break;
                case 3: {    // 状态事件
                    // The stored state is read by the microphone tap to decide whether to send the
                    // wake command first.
                    mAIUIState = event.arg1;
                    if (1 == mAIUIState) {
                        // 闲置状态
                        CommonLog.i(TAG, "智能识别进入闲置状态");
                    } else if (2 == mAIUIState) {
                        CommonLog.i(TAG, "STATE_READY");
                    } else if (3 == mAIUIState) {
                        CommonLog.i(TAG, "STATE_WORKING");
                    }
                }
                break;
                case 8: { // 命令返回事件
                    // Of the command-return events, only those with arg1 11 are logged, with arg2
                    // 0 reported as success.
                    if (11 == event.arg1) {
                        CommonLog.i(TAG, "上传" + (0 == event.arg2 ? "成功" : "失败"));
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Assigned before super.onResume, so any use of the tag in the base class's onResume sees
        // this value.
        statistisTag = "血压--语音录入";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showTimedialog() {
        // The defaults come from a fresh Calendar, not from c or the time currently shown in
        // tv_time.
        DatePickerDialog create = new DatePickerDialog.Builder(this).setLocation(80).setShowHour(true).setDimAmount(0f).setDefaultYear(Calendar.getInstance().get(Calendar.YEAR)).setDefaultMonth(Calendar.getInstance().get(Calendar.MONTH)).setDefaultDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1).setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                // Month, day, hour and minute are zero-padded, so 9 and 5 become "09" and "05",
                // keeping the format that the confirm check parses. The year is not padded.
                time_string = dates[0] + "-" + String.format("%02d", dates[1]) + "-" + String.format("%02d", dates[2]) + " " + String.format("%02d", dates[3]) + ":" + String.format("%02d", dates[4]);
                tv_time.setText(time_string);
            }
        }).create();
        create.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the agent and clears the reference, then unbinds the presenter if it is still
        // set.
        if (agent != null) agent.destroy();
        agent = null;
        if (this.mPresenter == null)
            return;
        this.mPresenter.unBind();
        this.mPresenter = null;
    }

    @Override
    public void setPresenter(BpNormalInputContract.IBpNormalInputPresenter presenter) {

    }

    private BpNormalInputContract.IBpNormalInputPresenter mPresenter;

    @Override
    public void onUploadCallback(long record_id) {
        // A record_id of 0 is treated as failure. Any other id is passed to the data-unscramble
        // screen, and this activity finishes so that Back does not return to voice entry.
        if (record_id != 0) {
            MToast.showToast("上传成功");
            //跳转到数据拆解
            Intent intent = new Intent(getApplication(), BpDataUnscrambleActivity.class);
            intent.putExtra("record_id", record_id);
            startActivity(intent);
            finish();
        } else {
            MToast.showToast("上传失败");
            return;
        }
    }
}
