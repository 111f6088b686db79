/*
 * Lets the user speak a blood glucose reading through an AIUI agent, shows the parsed value, time
 * and meal stage for confirmation, then uploads them through the presenter. initView creates and
 * starts the agent, and a tap on the microphone sends wakeup and start-recording messages. The
 * shared listener then fills tv_time, tv_stage and et_value from the semantic slots and switches
 * the layout between the normal and result states. Confirm checks the value and time, uploadData
 * turns the stage label into a 1–8 index, and onUploadCallback opens DataUnscrambleActivity when
 * it gets a nonzero record id. isAnim and mAIUIState are shared between the tap handler and the
 * listener.
 */
package cn.priravex.bloodglucose.vp.voiceinput;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.Utils;
import cn.priravex.bloodglucose.customview.BGEditInputFilter;
import cn.priravex.bloodglucose.customview.BgWaveVoiceView;
import cn.priravex.bloodglucose.vp.dataunscramble.DataUnscrambleActivity;
import cn.priravex.bloodglucose.vp.normalinput.BgNormalInputContract;
import cn.priravex.bloodglucose.vp.normalinput.BgNormalInputPresenter;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.custom.dialog.selectdialog.StringPickerDialog;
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

public class BgVoiceInputActivity extends MiaoActivity implements BgNormalInputContract.IBgNormalInputView {
	private final String TAG = BgVoiceInputActivity.class.getSimpleName();
	private BgNormalInputContract.IBgNormalInputPresenter mPresenter;
	private ImageView iv_voice;
	private BgWaveVoiceView voiceView;
	/**
	 * Set true by the tap that starts the wave and set false by the result or error event, so only
	 * one recording is started at a time.
	 */
	private boolean isAnim;
	private TextView tv_guide;
	private TextView tv_guide2;
	private TextView tv_bottom;
	/**
	 * Kept as a field so showNormalState can put the sample sentence back after a result has
	 * overwritten tv_guide2.
	 */
	private CharSequence html;
	private TextView tv_unit;
	private EditText et_value;
	private TextView tv_stage;// 选择餐段
	private TextView tv_time;// 选择时间
	private RelativeLayout rl_stage, rl_time, rl_voice;
	private Button btn_confirm, btn_reput;
	private String time_string;
	private View line;
	/**
	 * Captured once in initView; only its SECOND field is used, appended to the minute-precision
	 * time text so measure_time has seconds.
	 */
	private Calendar c;

	private AIUIAgent agent;
	/**
	 * aiui 状态
	 */
	private int mAIUIState;
	/**
	 * Collects raw result JSON and error text for debug logging; it is appended to on every event
	 * and never cleared.
	 */
	private StringBuilder mNlpText;

	@Override
	public void initView() {
		setStatusBarBackgroundColor(Color.WHITE);
		mPresenter = new BgNormalInputPresenter(this, this);
		titleBarView.setDividerHeight(0);
		setHeaderTitleName("语音录入");
		mNlpText = new StringBuilder();
		c = Calendar.getInstance();
		// On failure this shows a toast and leaves agent null, which makes the microphone tap do
		// nothing beyond the network check.
		checkAIUIAgent();

		voiceView = (BgWaveVoiceView) findViewById(R.id.voiceView);
		// 设置发散的时间
		voiceView.setDuration(2000);
		// 设置样式
		voiceView.setStyle(Paint.Style.FILL);
		// 设置颜色
		voiceView.setColor(getResources().getColor(R.color.bglu_a38ce9));
		//设置插入器
		voiceView.setInterpolator(new AccelerateInterpolator(1f));

		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide2 = (TextView) findViewById(R.id.tv_guide2);
		html = Html.fromHtml("今天"
				+ "<font color='#68bd49'><big><big>10点30分</big></big></font>测的"
				+ "<font color='#68bd49'><big><big></big></big></font>血糖是"
				+ "<font color='#68bd49'><big><big>7.6</big></big></font>");
		tv_guide2.setText((Spanned) html);

		tv_bottom = (TextView) findViewById(R.id.tv_bottom);

		et_value = (EditText) findViewById(R.id.et_value);
		// Typed edits pass through BGEditInputFilter, but confirm still parses the text as a float
		// and rejects what fails.
		InputFilter[] filter = {new BGEditInputFilter()};
		et_value.setFilters(filter);
		Utils.setEditTextCursorDrawable(et_value);
		CommonUtils.settingCommonNumberFonts(context, et_value);
		tv_unit = (TextView) findViewById(R.id.bgu_tv_unit);

		tv_stage = (TextView) findViewById(R.id.tv_stage);
		tv_time = (TextView) findViewById(R.id.tv_time);
		// Default is the current time in minutes; a voice time slot or the picker later replaces
		// it.
		tv_time.setText(
				CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
		rl_stage = (RelativeLayout) findViewById(R.id.rl_stage);
		rl_stage.setOnClickListener(this);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_time.setOnClickListener(this);

		rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);

		line = findViewById(R.id.line);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		btn_reput = (Button) findViewById(R.id.btn_reput);
		btn_reput.setOnClickListener(this);

		//注册事件
		iv_voice = (ImageView) findViewById(R.id.iv_voice);
		iv_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断网络
				if (!CommonNetUtil.checkNetStatus(
						getApplicationContext())) {
					MToast.showToast("请先连接网络");
					return;
				}
				// Repeated taps are ignored while the wave is animating, and all taps when no agent
				// was created. The result and error events clear isAnim and stop the wave.
				if (!isAnim && null != agent) {
					// Only the wave start is local; isAnim is cleared later by the listener, not
					// here.
					voiceView.setInitialRadius(200);
					voiceView.start();
					isAnim = true;

					// 如果当前已唤醒(3 = 工作中), 不再启动唤醒
					if (3 != mAIUIState) {
						// 先发送唤醒消息(7)，改变AIUI内部状态，只有唤醒状态才能接收语音输入
						AIUIMessage wakeupMsg =
								new AIUIMessage(7, 0, 0, "", null);
						agent.sendMessage(wakeupMsg);
					}
					// 开始录音(22)
					String params = "sample_rate=16000,data_type=audio";
					AIUIMessage writeMsg = new AIUIMessage(
							22, 0, 0, params, null);
					agent.sendMessage(writeMsg);
				}
			}
		});
	}

	/**
	 * 创建AIUIAgent
	 *
	 * @return 是否创建成功
	 */
	private boolean checkAIUIAgent() {
		// Creates the agent only once; a second call keeps the existing agent and sends no second
		// start message.
		if (null == agent) {
			agent = AIUIAgent.createAgent(this, getAIUIParams(), listener);
			if (null != agent) {
				// 启动AIUI(5)
				AIUIMessage startMsg = new AIUIMessage(5, 0, 0, null, null);
				agent.sendMessage(startMsg);
			}
		}
		if (null == agent) {
			final String strErrorTip = "创建 AIUI Agent 失败！";
			MToast.showToast(strErrorTip);
		}
		// Callers can use the return value; initView ignores it and relies on the agent field
		// instead.
		return null != agent;
	}

	/**
	 * 显示正常状态
	 */
	private void showNormalState() {
		// Used by the re-input button and by the error event; it hides every confirmation control
		// and restores the guide text.
		tv_guide.setVisibility(View.VISIBLE);
		tv_guide.setText("你可以这样说");
		tv_guide2.setTextColor(getResources().getColor(R.color.resColorFont));
		tv_guide2.setText(html);

		tv_bottom.setVisibility(View.VISIBLE);
		rl_voice.setVisibility(View.VISIBLE);

		rl_stage.setVisibility(View.GONE);
		rl_time.setVisibility(View.GONE);
		et_value.setVisibility(View.GONE);
		tv_unit.setVisibility(View.GONE);

		btn_confirm.setVisibility(View.GONE);
		btn_reput.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
	}

	/**
	 * 显示结果状态
	 */
	private void showResultState() {
		// Called before the result is parsed, so the editable fields appear even when parsing
		// fails, still holding their earlier values.
		tv_guide.setVisibility(View.VISIBLE);
		tv_guide.setText("你输入的是不是");
		tv_guide2.setVisibility(View.VISIBLE);

		rl_voice.setVisibility(View.GONE);
		rl_stage.setVisibility(View.VISIBLE);
		rl_time.setVisibility(View.VISIBLE);
		et_value.setVisibility(View.VISIBLE);
		tv_unit.setVisibility(View.VISIBLE);

		btn_confirm.setVisibility(View.VISIBLE);
		btn_reput.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		tv_bottom.setVisibility(View.GONE);
	}

	/**
	 * 组装数据并上传
	 */
	private void uploadData(final float bgValuef) {
		// An anonymous HashMap subclass whose initializer fills the map, so it can read tv_time,
		// tv_stage and the stage fields directly.
		HashMap<String, Object> params = new HashMap<String, Object>() {
			{
				// Both device fields are fixed at -3 for every voice entry.
				put("device_sn", -3);
				put("device_no", -3);
				put("glucose_value", bgValuef);
				//测量时间
				put("measure_time", CommonTimeUtil.myString2Long(
						tv_time.getText().toString() + ":" + c.get(Calendar.SECOND),
						"yyyy-MM-dd HH:mm:ss", true));
				//餐段
				String itemValue = tv_stage.getText().toString();
				// The index is the label's position in stages plus one; if the label matches none,
				// for example an empty stage or a spoken stage outside the list, stageIndex keeps
				// its last value, or 0 if none was ever set.
				if (stages[0].equals(itemValue)) {
					stageIndex = 1;
				} else if (stages[1].equals(itemValue)) {
					stageIndex = 2;
				} else if (stages[2].equals(itemValue)) {
					stageIndex = 3;
				} else if (stages[3].equals(itemValue)) {
					stageIndex = 4;
				} else if (stages[4].equals(itemValue)) {
					stageIndex = 5;
				} else if (stages[5].equals(itemValue)) {
					stageIndex = 6;
				} else if (stages[6].equals(itemValue)) {
					stageIndex = 7;
				} else if (stages[7].equals(itemValue)) {
					stageIndex = 8;
				}
				put("part_of_day", stageIndex);
			}
		};
		mPresenter.bgUpload(params);
	}

	@Override
	protected void onResume() {
		statistisTag = "血糖–语音录入";
		super.onResume();

	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The agent is destroyed and cleared before the presenter is unbound; the null checks keep
		// a second call harmless.
		if (agent != null) {
			agent.destroy();
		}
		agent = null;
		if (mPresenter == null) {
			return;
		}
		mPresenter.unBind();
		mPresenter = null;
	}


	/**
	 * AIUI Agent事件监听回调
	 */
	private AIUIListener listener = new AIUIListener() {
		@Override
		public void onEvent(AIUIEvent event) {
			switch (event.eventType) {
				case 1: {
					// 结果事件
					voiceView.stop();
					isAnim = false;
					showResultState();
					try {
						// The path is info.data[0]: params.sub says which result this is, and
						// content[0].cnt_id names a byte array in event.data that holds UTF-8
						// JSON.
						JSONObject bizParamJson = new JSONObject(event.info);
						JSONArray data = bizParamJson.getJSONArray("data");
						JSONObject data_json = data.getJSONObject(0);
						JSONObject params = data_json.getJSONObject("params");
						JSONArray content = data_json.getJSONArray("content");
						JSONObject cont_json = content.getJSONObject(0);
						if (cont_json.has("cnt_id")) {
							String cntId = cont_json.getString("cnt_id");

							byte[] cntData = event.data.getByteArray(cntId);
							JSONObject cntJson = new JSONObject(new String(cntData, "utf-8"));

							mNlpText.append("\n");
							mNlpText.append(cntJson.toString());

							String sub = params.optString("sub");
							// Only nlp results are parsed for slots; other subtypes are just added
							// to the log text.
							if ("nlp".equals(sub)) {
								// 解析得到语义结果
								String resultStr = cntJson.optString("intent");
								CommonLog.i(TAG, resultStr);
								// The intent field is itself JSON text, so it is parsed a second
								// time.
								JSONObject resultJson = new JSONObject(resultStr);
								String service = resultJson.optString("service");
								String text = resultJson.optString("text");
								if (!TextUtils.isEmpty(text)) {
									tv_guide2.setText(text);
								}

								// 当为血糖技能返回，提取语音识别结果
								if ("PRIRAVEX.blood".equalsIgnoreCase(service)) {
									// semantic[0] carries the intent; a missing or empty array
									// leaves the fields as they were, or throws into the catch
									// below.
									JSONArray schemalSet_JsonArr = resultJson.optJSONArray("semantic");
									JSONObject intent_JsonObj = schemalSet_JsonArr.optJSONObject(0);

									if (intent_JsonObj != null) {
										String intent = intent_JsonObj.optString("intent");
										if ("input_bg_value_intent".equals(intent)) {
											JSONArray slots = intent_JsonObj.optJSONArray("slots");
											if (slots != null) {
												// Slot order matters: a time slot sets the stage
												// through timeToStage, and a later stage slot
												// overwrites it.
												for (int ii = 0; ii < slots.length(); ii++) {
													JSONObject jo = slots.optJSONObject(ii);
													if ("time".equals(jo.optString("name"))) {
														String time = jo.optString("normValue");
														JSONObject timeJson = new JSONObject(time);
														String timeTemp = timeJson.optString("datetime");
														// Example: a datetime of the form date, "T", then
														// "10:30:00" gives hms "10:30", which timeToStage
														// maps to stages[1]. Text without a T throws an
														// index error, which the catch absorbs.
														String[] tmps = timeTemp.split("T");
														String ymd = tmps[0];
														String hms = tmps[1].substring(0, 5);
														tv_time.setText(ymd + " " + hms);
														tv_stage.setText(timeToStage(hms));
													}
													if ("stage".equals(jo.optString("name"))) {
														//餐段
														String stage = jo.optString("normValue");
														// When the normalized value is the literal "stage",
														// the raw spoken value is shown instead.
														if ("stage".equals(stage)) {
															stage = jo.optString("value");
														}
														tv_stage.setText(stage);
													}
													if ("value".equals(jo.optString("name"))) {
														//血糖值
														String bgvalue = jo.optString("normValue");
														et_value.setText(bgvalue);
													}
												}
											}
										}
									}
								}
							}
						}
					} catch (Throwable e) {
						// Any failure is only logged; the screen stays in the result state with
						// whatever fields were already set.
						e.printStackTrace();
						mNlpText.append("\n");
						mNlpText.append(e.getLocalizedMessage());
					} finally {
						// 停止录音(23)
						AIUIMessage stopMsg =
								new AIUIMessage(23, 0, 0, "sample_rate=16000,data_type=audio", null);
						// Sent in finally so recording stops whether or not the result parsed.
						agent.sendMessage(stopMsg);
					}
					mNlpText.append("\n");
					// 输出nlp结果
					CommonLog.d(TAG, mNlpText.toString());
					break;
				}
				case 2: {
					// 错误事件
					voiceView.stop();
					isAnim = false;
					showNormalState();
					// Code 20006 gets a hint about the recording permission; any other code is
					// shown with its info text.
					if (event.arg1 == 20006) {
						MToast.showToast("启动录音失败，请检查您的录音权限是否打开");
					} else {
						MToast.showToast("错误: " + event.arg1 + "\n" + event.info);
					}
					CommonLog.i(TAG, "on event: " + event.eventType);
					mNlpText.append("\n");
					mNlpText.append("错误: " + event.arg1 + "\n" + event.info);
					break;
				}
				case 3: {    // 状态事件
					mAIUIState = event.arg1;

					if (1 == mAIUIState) {
						// 闲置状态，AIUI未开启
						CommonLog.i(TAG, "智能识别进入闲置状态");
					} else if (2 == mAIUIState) {
						// AIUI已就绪，等待唤醒
						CommonLog.i(TAG, "STATE_READY");

					} else if (3 == mAIUIState) {
						// AIUI工作中，可进行交互
						CommonLog.i(TAG, "STATE_WORKING");

					}
					break;
				}
				case 4: {    // 唤醒事件
					CommonLog.i(TAG, "唤醒事件EVENT_WAKEUP");
					break;
				}
				case 8: {   // 命令返回
					// Only arg1 11 is logged, with arg2 0 read as success.
					if (11 == event.arg1) {
						// 上传用户词表返回
						CommonLog.i(TAG, "上传" + (event.arg2 == 0 ? "成功" : "失败"));
					}
					break;
				}
				case 11: {
					// 开始录音
					CommonLog.i(TAG, "on event: " + event.eventType);
					MToast.showToast("开始录音");
					break;
				}
				case 12: {
					// 停止录音
					CommonLog.i(TAG, "on event: " + event.eventType);
					break;
				}
				default:
					break;
			}

		}
	};

	/**
	 * 获取配置文件
	 *
	 * @return 配置内容
	 */
	private String getAIUIParams() {
		// Stays empty when the asset can't be opened or read.
		String params = "";

		AssetManager assetManager = getResources().getAssets();
		try {
			InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
			// The buffer is sized by available(), filled by one read, and decoded with the
			// platform default charset.
			byte[] buffer = new byte[ins.available()];

			ins.read(buffer);
			ins.close();

			params = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void initData() {
		// Copies the stage labels into stageList, which the stage picker shows.
		for (int i = 0; i < stages.length; i++) {
			stageList.add(stages[i]);
		}
	}

	private ArrayList<String> stageList = new ArrayList<>();
	private String[] stages = new String[]{"空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨"};
	/**
	 * Stage boundaries in seconds since midnight, compared in timeToStage against
	 * hour*3600+minute*60.
	 */
	private long mState_hour4 = 4 * 60 * 60;
	private long mState_hour8 = 8 * 60 * 60;
	private long mState_hour11 = 11 * 60 * 60;
	private long mState_hour13 = 13 * 60 * 60;
	private long mState_hour16 = 16 * 60 * 60;
	private long mState_hour18 = 18 * 60 * 60;
	private long mState_hour22 = 22 * 60 * 60;
	private long mState_hour24 = 24 * 60 * 60;
	/**
	 * 1-based stage number, set by the picker and recomputed from tv_stage in uploadData; 0 until
	 * one of them matches a label.
	 */
	private int stageIndex;

	/**
	 * @param v 被点击的控件
	 */
	@Override
	public void onNoDoubleClick(View v) {
		super.onNoDoubleClick(v);
		int vId = v.getId();
		switch (vId) {
			case R.id.rl_stage:
				showStageDialog();
				break;

			case R.id.rl_time:
				showTimedialog();
				break;
			case R.id.btn_confirm:
				try {
					String bgValue = et_value.getText().toString();
					// Empty or non-numeric text throws here and reaches the catch, which shows the
					// "enter correct data" toast.
					float bgValuef = Float.parseFloat(bgValue);
					// 25 itself is accepted; only values above it are refused.
					if (bgValuef > 25) {
						MToast.showToast("血糖值不能超过25");
						return;
					}
					long longdata = CommonTimeUtil.myString2Long(
							tv_time.getText().toString() + ":" + c.get(Calendar.SECOND),
							"yyyy-MM-dd HH:mm:ss", true);
					// A spoken or picked time later than now is refused before any upload.
					if (longdata > System.currentTimeMillis()) {
						MToast.showToast("录入时间不能大于当前时间");
						return;
					}
					// 组装数据，进行上传
					uploadData(bgValuef);
				} catch (Throwable e) {
					e.printStackTrace();
					MToast.showToast("请输入正确的数据");
				}
				break;
			case R.id.btn_reput:
				//跳转回刚进入页面的状态
				showNormalState();
				break;
		}
	}

	/**
	 * 显示时间选择框dialog
	 */
	private void showTimedialog() {
		DatePickerDialog dialog = new DatePickerDialog.Builder(this)
				.setLocation(Gravity.BOTTOM)
				.setShowHour(true)
				.setDimAmount(0.0f)
				.setDefaultYear(Calendar.getInstance().get(Calendar.YEAR))
				.setDefaultMonth(Calendar.getInstance().get(Calendar.MONTH))
				.setDefaultDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1)
				.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
					@Override
					public void onDateSelected(int[] ymd) {
						// Builds the same "yyyy-MM-dd HH:mm" text that the confirm check and
						// uploadData parse, zero-padding month, day, hour and minute.
						time_string = ymd[0] + "-" + String.format("%02d", ymd[1]) + "-" + String.format("%02d", ymd[2])
								+ " " + String.format("%02d", ymd[3]) + ":" + String.format("%02d", ymd[4]);
						tv_time.setText(time_string);
					}
				}).create();
		dialog.show();
	}

	/**
	 * 显示餐段选择框dialog
	 */
	public void showStageDialog() {
		StringPickerDialog.Builder builder = new StringPickerDialog.Builder(this);
		StringPickerDialog dialog = builder
				.setData(stageList)
				.setSelection(0).setTitle("选择时间段")
				.setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
					@Override
					public void onDataSelected(String itemValue) {
						tv_stage.setText(itemValue);
						// Sets stageIndex right away; uploadData still derives it again from
						// tv_stage before uploading.
						if (stages[0].equals(itemValue)) {
							stageIndex = 1;
						} else if (stages[1].equals(itemValue)) {
							stageIndex = 2;
						} else if (stages[2].equals(itemValue)) {
							stageIndex = 3;
						} else if (stages[3].equals(itemValue)) {
							stageIndex = 4;
						} else if (stages[4].equals(itemValue)) {
							stageIndex = 5;
						} else if (stages[5].equals(itemValue)) {
							stageIndex = 6;
						} else if (stages[6].equals(itemValue)) {
							stageIndex = 7;
						} else if (stages[7].equals(itemValue)) {
							stageIndex = 8;
						}
					}
				}).create();
		dialog.show();
	}

	@Override
	public void onUploadCallback(long record_id) {
		// A nonzero record id counts as success and is passed on to the interpretation screen
		// before this activity finishes.
		if (record_id != 0) {
			MToast.showToast("上传成功");
			startActivity(new Intent(getApplication(), DataUnscrambleActivity.class).putExtra("record_id", record_id));
			finish();
		} else {
			MToast.showToast("上传失败");
		}
	}

	@Override
	public void setPresenter(BgNormalInputContract.IBgNormalInputPresenter presenter) {

	}

	@Override
	public int getContentViewName() {
		return R.layout.activity_bg_voice_input;
	}

	/**
	 * 时间转换为餐段
	 *
	 * @param time 时间格式 HH:mm
	 * @return 餐段名称
	 */
	private String timeToStage(String time) {
		// Returns an empty string when the input has no single colon, or when the computed seconds
		// are 24h or more.
		String result = "";
		String[] times = time.split(":");
		if (times != null && times.length == 2) {
			int hour = Integer.parseInt(times[0]);
			int minute = Integer.parseInt(times[1]);
			// Example: "10:30" gives 10*3600+30*60 = 37800, which falls in [28800, 39600), so the
			// result is stages[1].
			long startHourInSeconds_hhmm = hour * 60 * 60 + minute * 60;
			// Times from 00:00 up to 04:00 map to the last label, stages[7].
			if (startHourInSeconds_hhmm >= 0 && startHourInSeconds_hhmm < mState_hour4) {
				result = stages[7];
			} else if (startHourInSeconds_hhmm >= mState_hour4 && startHourInSeconds_hhmm < mState_hour8) {
				result = stages[0];
			} else if (startHourInSeconds_hhmm >= mState_hour8 && startHourInSeconds_hhmm < mState_hour11) {
				result = stages[1];
			} else if (startHourInSeconds_hhmm >= mState_hour11 && startHourInSeconds_hhmm < mState_hour13) {
				result = stages[2];
			} else if (startHourInSeconds_hhmm >= mState_hour13 && startHourInSeconds_hhmm < mState_hour16) {
				result = stages[3];
			} else if (startHourInSeconds_hhmm >= mState_hour16 && startHourInSeconds_hhmm < mState_hour18) {
				result = stages[4];
			} else if (startHourInSeconds_hhmm >= mState_hour18 && startHourInSeconds_hhmm < mState_hour22) {
				result = stages[5];
			} else if (startHourInSeconds_hhmm >= mState_hour22 && startHourInSeconds_hhmm < mState_hour24) {
				result = stages[6];
			}
		}
		return result;
	}

}
