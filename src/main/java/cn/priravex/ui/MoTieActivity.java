/*
 * Connects a device screen to the Bussiness object and uploads one training session. connectMoTie
 * requests an openId, passes it and the intent's url to Bussiness, then registers this activity as
 * its listener. Bussiness then calls onActionListener with setup data (actions, device id, units),
 * which fills the dropdown and unit labels, and onBusinessListener with readings, which update the
 * fields and the text views. The back button, title back, system back and finish button all go
 * through uploadData, whose server reply decides whether the activity closes. onDestroy releases
 * the Bussiness instance.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.StoreUploadDataBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.storereport.SingleTrainningActivity;
import cn.priravex.utils.CommonLog;

import com.google.gson.JsonObject;
import com.yk.sport.Bussiness;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 魔贴界面
 */
public class MoTieActivity extends MiaoActivity implements Bussiness.OnBusinessListener {

    private RelativeLayout rl_top;
    private LinearLayout ll_instrument;
    private ImageView iv_back;
    /**
     * Training action names from onActionListener. A row's position here is the index passed to
     * setSwitchAction, so the order must match the trainingActions array. Each setup message
     * carrying actions refills it.
     */
    private List<String> list = new ArrayList<>();
    private TextView tv_instrument;
    private PopupWindow popupWindow;
    private Bussiness bussiness;
    private String url;
    private String trainingName;

    private NetModel netModel;
    private UserManager userManager;
    private String code;
    /**
     * Stays 0 until a message carries totalValue; uploadData reads 0 as "no data" and closes
     * without sending anything.
     */
    private float totalValue;
    private String groupValue = "";
    private float weight_speed;
    /**
     * Starts empty; uploadData also skips the request while it is empty, so both this and
     * totalValue must be set.
     */
    private String duration = "";
    private String unit;
    private String countUnit1;
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String unit1;
    private String unit2;
    private String unit3;
    private String unit4;
    private ImageView iv_finish;
    private TextView tv_total_group;
    private TextView tv_total_group_unit;
    private TextView tv_total_calorie;
    /**
     * Keeps its last value when a reading's kcalFormula is empty, so the upload sends the most
     * recent non-empty figure.
     */
    private float kcalFormula;
    private TextView tv_total_calorie_unit;
    private TextView tv_group;
    private TextView tv_group_value;
    private TextView tv_group_unit;
    private TextView tv_licheng;
    private TextView tv_licheng_unit;
    private TextView tv_time;
    private TextView tv_value1;
    private TextView tv_value2;
    private TextView tv_value3;
    private TextView tv_value4;
    private TextView tv_unit1;
    private TextView tv_unit2;
    private TextView tv_unit3;
    private TextView tv_unit4;
    private long site_id;
    /**
     * Set only by the finish button and never cleared; a successful upload reads it to decide
     * whether to open SingleTrainningActivity before closing.
     */
    private boolean isFromFinishButton = false;

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        setStatusBarBackgroundColor(getResources().getColor(R.color.color_353952));
        // The listener is attached later, in connectMoTie, after the openId reply, so no callbacks
        // are expected before that request succeeds.
        bussiness = Bussiness.getInstance(this);
        // Passed to parseMtData once the openId arrives; nothing else reads it.
        url = getIntent().getStringExtra("url");

        netModel = NetModel.getModel();
        userManager = UserManager.getInstance(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The activity is the click listener; onNoDoubleClick switches on this id and on
        // ll_instrument.
        iv_back.setOnClickListener(this);
        ll_instrument = (LinearLayout) findViewById(R.id.ll_instrument);
        ll_instrument.setOnClickListener(this);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_instrument = (TextView) findViewById(R.id.tv_instrument);

        tv_total_group = (TextView) findViewById(R.id.tv_total_group);
        tv_total_group_unit = (TextView) findViewById(R.id.tv_total_group_unit);
        tv_total_calorie = (TextView) findViewById(R.id.tv_total_calorie);
        tv_total_calorie_unit = (TextView) findViewById(R.id.tv_total_calorie_unit);
        tv_group = (TextView) findViewById(R.id.tv_group);
        tv_group_value = (TextView) findViewById(R.id.tv_group_value);
        tv_group_unit = (TextView) findViewById(R.id.tv_group_unit);
        tv_licheng = (TextView) findViewById(R.id.tv_licheng);
        tv_licheng_unit = (TextView) findViewById(R.id.tv_licheng_unit);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_value1 = (TextView) findViewById(R.id.tv_value1);
        tv_value2 = (TextView) findViewById(R.id.tv_value2);
        tv_value3 = (TextView) findViewById(R.id.tv_value3);
        tv_value4 = (TextView) findViewById(R.id.tv_value4);
        tv_unit1 = (TextView) findViewById(R.id.tv_unit1);
        tv_unit2 = (TextView) findViewById(R.id.tv_unit2);
        tv_unit3 = (TextView) findViewById(R.id.tv_unit3);
        tv_unit4 = (TextView) findViewById(R.id.tv_unit4);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        // Uses its own listener rather than the id switch, and sets the flag before uploading so
        // that the success branch knows to open the report page.
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromFinishButton = true;
                uploadData();
            }
        });

    }

    /**
     * Builds a new popup and adapter over the shared list. It is called from onActionListener, so
     * popupWindow stays null until the first setup message arrives.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dropdown_instrument, null);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        CustomARecyclerViewAdapter<String> adapter = new CustomARecyclerViewAdapter<String>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.dropdown_instrument_item;
            }

            @Override
            public void convert(VH holder, final String data, final int position) {
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                tv_name.setText(data);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_instrument.setText(data);
                        // Selecting a row replaces the default first action, so the upload sends
                        // the chosen name.
                        trainingName = data;

                        popupWindow.dismiss();
                        bussiness.setSwitchAction(position);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {

        // Only starts the openId request; the device data then arrives through the two Bussiness
        // callbacks.
        connectMoTie();
    }


    @Override
    public int getContentViewName() {
        return R.layout.activity_motie;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {

            case R.id.iv_back:
                uploadData();
                break;

            case R.id.ll_instrument:
                // Before the first setup message there is no popup, so a tap here does nothing.
                if (popupWindow == null) return;
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(rl_top);

                } else {
                    popupWindow.dismiss();
                }
                break;

        }
    }

    @Override
    public void backClick(View view) {
        uploadData();
    }

    @Override
    public void onBackPressed() {
        // uploadData only starts an asynchronous request; its result decides whether to finish.
        uploadData();
    }

    /**
     * The order matters: setUserId comes before parseMtData, and the listener is attached right
     * after. If the reply is JSON null, none of these calls happen and the screen gets no data.
     */
    private void connectMoTie() {
        netModel.getMoTieOpenIdAndToken(new ProgressSuscriber<JsonObject>(new ProgressDialog(this)) {
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                if (!jsonObject.isJsonNull()) {
                    String openId = jsonObject.get("openId").getAsString();
                    jsonObject.get("token").getAsString();
                    bussiness.setUserId(openId);
                    bussiness.parseMtData(url);
                    bussiness.setOnBusinessListener(MoTieActivity.this);
                } else {
                    CommonLog.d("cjy", "获取openid失败");
                }
            }
        });
    }

    @Override
    public void onBusinessListener(String s) {
        CommonLog.d("motie", "onBusinessListener s = " + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("totalValue")) {
                // Parsed only when present, so readings without totalValue keep the previous
                // total.
                totalValue = Float.parseFloat(jsonObject.optString("totalValue"));
            }
            // Parsed whether or not the key is there. optString gives "" for a missing key and
            // parseFloat("") throws, so the rest of that message is skipped, text views included,
            // while values assigned above are kept.
            weight_speed = Float.parseFloat(jsonObject.optString("weight_speed"));
            duration = jsonObject.optString("time");
            if (!TextUtils.isEmpty(jsonObject.optString("kcalFormula"))) {
                kcalFormula = Float.parseFloat(jsonObject.optString("kcalFormula"));
            }
            value1 = jsonObject.optString("value1");
            value2 = jsonObject.optString("value2");
            value3 = jsonObject.optString("value3");
            value4 = jsonObject.optString("value4");
            groupValue = jsonObject.optString("groupValue");

            // The views show the raw strings from the message, not the parsed floats.
            tv_total_group.setText(jsonObject.optString("totalValue") + "");
            tv_total_calorie.setText(jsonObject.optString("kcalFormula") + "");
            // Wraps groupValue in a Chinese "group N" label; groupValue itself is uploaded
            // unchanged.
            tv_group.setText("第" + groupValue + "组");

            tv_licheng.setText(jsonObject.optString("weight_speed") + "");

            // rtdValue is only displayed; it is not stored or uploaded.
            tv_group_value.setText(jsonObject.optString("rtdValue") + "");
            tv_time.setText(jsonObject.optString("time") + "");
            // Empty values leave the previous text on screen. value1 to value4 are not uploaded.
            if (!TextUtils.isEmpty(value1)) {
                tv_value1.setText(value1);
            }
            if (!TextUtils.isEmpty(value2)) {
                tv_value2.setText(value2);
            }
            if (!TextUtils.isEmpty(value3)) {
                tv_value3.setText(value3);
            }
            if (!TextUtils.isEmpty(value4)) {
                tv_value4.setText(value4);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects "H:M:S"; for example, "01:02:03" gives 1*3600 + 2*60 + 3 = 3723. A string with fewer
     * than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    public int durationToSeconde(String duration) {
        String[] split = duration.split(":");
        int s = 0;
        s = Integer.valueOf(split[0]) * 60 * 60 + Integer.valueOf(split[1]) * 60 + Integer.valueOf(split[2]);
        return s;
    }

    /**
     * Device setup message. Each call carrying actions refills list, and every call builds a new
     * popup window.
     */
    @Override
    public void onActionListener(String s) {
        CommonLog.d("motie", "onActionListener s = " + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optJSONArray returns null when the key is missing. A missing or empty array leaves
            // list and trainingName as they were.
            JSONArray jsonArray = jsonObject.optJSONArray("trainingActions");
            if (jsonArray != null && jsonArray.length() > 0) {
                list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.optJSONObject(i);
                    list.add(data.optString("trainingName"));
                }
                // The first action becomes the default upload name until the user picks another
                // row.
                trainingName = list.get(0);
                tv_instrument.setText(trainingName);
            }
            // The popup is rebuilt on every setup message, even one without actions.
            initPopupWindow();
            // The device id is sent as "code" in the upload; the server rejects unknown codes with
            // error 20028.
            code = jsonObject.optString("deviceId");
            countUnit1 = jsonObject.optString("countUnit1");
            unit = jsonObject.optString("unit");
            unit1 = jsonObject.optString("unit1");
            unit2 = jsonObject.optString("unit2");
            unit3 = jsonObject.optString("unit3");
            unit4 = jsonObject.optString("unit4");
            if (jsonObject.has("totalValue")) {
                totalValue = Float.parseFloat(jsonObject.optString("totalValue"));
            }
            // Both count labels use countUnit, while countUnit1 is kept only to be uploaded.
            tv_total_group_unit.setText(jsonObject.optString("countUnit") + "");
            tv_group_unit.setText(jsonObject.optString("countUnit") + "");
            tv_licheng_unit.setText(unit + "");
            tv_unit1.setText(jsonObject.optString("unit1") + "");
            tv_unit2.setText(jsonObject.optString("unit2") + "");
            tv_unit3.setText(jsonObject.optString("unit3") + "");
            tv_unit4.setText(jsonObject.optString("unit4") + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    DecimalFormat df = new DecimalFormat("#.00");
    private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    /**
     * Sends the collected fields, and the reply decides what happens next. Example: with
     * totalValue 0, or duration still "", it shows a toast and finishes at once without a request.
     * Otherwise, status 1 finishes, after first opening the report page if the finish button
     * started the upload; any other status also finishes.
     */
    private void uploadData() {
        if (totalValue == 0 || TextUtils.isEmpty(duration)) {
            MToast.showToast("未生成数据");
            finish();
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                // site_id is never assigned here, so it uploads as the long default 0.
                put("siteId", site_id);
                put("code", code);
                put("totalValue", totalValue);
                put("countUnit1", countUnit1);
                put("weight_speed", weight_speed);
                put("unit", unit);
                put("trainingName", trainingName);
                put("time", duration);
                put("kcalFormula", kcalFormula);
                put("groupValue", groupValue);
            }
        };
        netModel.uploadMotieData(params, new ProgressSuscriber<StoreUploadDataBean>(new ProgressDialog(this)) {
            @Override
            public void onNext(StoreUploadDataBean s) {
                super.onNext(s);
                if (s.getStatus() == 1) {
                    MToast.showToast("数据保存成功");
                    if (isFromFinishButton) {
                        Intent intent = new Intent(MoTieActivity.this, SingleTrainningActivity.class);
                        intent.putExtra("id", s.getId());
                        startActivity(intent);
                    }
                    finish();
                } else {
                    MToast.showToast("数据保存失败");
                    finish();
                }
            }

            @Override
            protected void onErro(int code, String message) {
                super.onErro(code, message);
                // Code 20029, whose toast says the session was too short, is the one error that
                // leaves the activity open so training can go on; every other error finishes.
                if (code == 20028) {
                    MToast.showToast("此魔贴code不存在");
                    finish();
                } else if (code == 20029) {
                    MToast.showToast("运动时长过短");
                } else {
                    MToast.showToast(code + message);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against initView not having run; otherwise releases the instance obtained there.
        if (bussiness != null) {
            bussiness.onDestroy();
        }
    }
}
