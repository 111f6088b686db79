/*
 * Collects a health questionnaire (birth date, height, weight and six lifestyle answers) and
 * submits it with a report number, then opens the resulting report page. initData reads the report
 * number and builds the numeric picker lists, and initView wires every row and prefills what the
 * logged-in user already has. Row clicks arrive in onNoDoubleClick, which opens a picker whose
 * listener writes the chosen text into that row's TextView. Those TextViews are the only store of
 * answers: bind reads them back, turns lifestyle labels into list positions and posts them.
 * Because of that, each label shown must match an entry in its list exactly.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.selectdialog.DataPickerDialog;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.custom.dialog.selectdialog.StringPickerDialog;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrisaVanMachineInputActivity extends MiaoActivity {


    /**
     * Each TextView holds the value picked for its row and is read back by bind; the matching
     * RelativeLayout is the clickable row that opens the picker.
     */
    private TextView  tv_birth,tv_height,tv_weight,tv_smoke,tv_sport,tv_wine,tv_fast_food,tv_pressure,tv_sleep;
    private RelativeLayout rl_birth,rl_height,rl_weight,rl_smoke,rl_sport,rl_wine,rl_fast_food,rl_pressure,rl_sleep;
    private Button btn;

    /**
     * These codes tell showStringDialog's listener which TextView receives the picked label; they
     * only need to be distinct from each other.
     */
    private static final int TYPE_SMOKE=1;
    private static final int TYPE_SPORT=2;
    private static final int TYPE_WINE=3;
    private static final int TYPE_FAST_FOOD=4;
    private static final int TYPE_PRESSURE=5;
    private static final int TYPE_SLEEP=6;


    /**
     * Entry order is the data contract: bind sends the position of the chosen label as smokeLevel,
     * so "不吸烟" sends 0 and the last entry sends 4. Reordering or rewording an entry changes what
     * the server receives.
     */
    private List<String> listSmoke=new ArrayList<String>(){
        {
            add("不吸烟");
            add("最多5支烟");
            add("最多10支烟");
            add("最多15支烟");
            add("多达20支香烟");
        }
    };
    /**
     * bind sends this list's position plus one as sportLevel, so "最多30分钟" sends 1 and "不运动" sends
     * 4.
     */
    private List<String> listSport=new ArrayList<String>(){
        {
            add("最多30分钟");
            add("最多20分钟");
            add("最多10分钟");

            add("不运动");
        }
    };
    /**
     * Sent as drinkLevel using the raw position, 0 to 4.
     */
    private List<String> listWine=new ArrayList<String>(){
        {
            add("不饮酒");
            add("每天一杯");
            add("每天两杯");
            add("每天三杯");
            add("每天4杯");
        }
    };
    /**
     * Sent as dietLevel using the raw position, 0 to 4.
     */
    private List<String> listFood=new ArrayList<String>(){
        {
            add("不吃快餐");
            add("一周一次");
            add("一周二次");
            add("一周三次");
            add("一周四次");
        }
    };

    /**
     * bind adds one to this position for pressureLevel, giving 1 to 3.
     */
    private List<String> listPressure=new ArrayList<String>(){
        {
            add("无压力倾向");
            add("较大压力倾向");
            add("压力过大倾向");

        }
    };
    /**
     * Sent as sleepLevel using the raw position. Some labels repeat ones in listFood, but each
     * lookup in bind searches only its own list, so they do not collide.
     */
    private List<String> listSleep=new ArrayList<String>(){
        {
            add("睡眠充足");
            add("一周一次");
            add("一周两次");
            add("一周三次");
            add("一周四次");
        }
    };

    /**
     * Built by initList during initData and handed to the height and weight pickers. They stay
     * null until then.
     */
    private List<String> listHeight,listWeight,listWeight2;

    @Override
    public void initView() {
        netModel=NetModel.getModel();
        // The user supplies the prefill values here and the profile id and token that bind sends.
        user=UserManager.getInstance(this).geMLoginInfo();
        titleBarView.setTitleText("关注健康 让您更健康");
        rl_birth=(RelativeLayout) findViewById(R.id.rl_birth);
        rl_birth.setOnClickListener(this);
        rl_height=(RelativeLayout) findViewById(R.id.rl_height);
        rl_height.setOnClickListener(this);
        rl_weight=(RelativeLayout) findViewById(R.id.rl_weight);
        rl_weight.setOnClickListener(this);
        rl_smoke=(RelativeLayout) findViewById(R.id.rl_smoke);
        rl_smoke.setOnClickListener(this);
        rl_sport=(RelativeLayout) findViewById(R.id.rl_sport);
        rl_sport.setOnClickListener(this);
        rl_wine=(RelativeLayout) findViewById(R.id.rl_wine);
        rl_wine.setOnClickListener(this);
        rl_fast_food=(RelativeLayout) findViewById(R.id.rl_fast_food);
        rl_fast_food.setOnClickListener(this);
        rl_pressure=(RelativeLayout) findViewById(R.id.rl_pressure);
        rl_pressure.setOnClickListener(this);
        rl_sleep=(RelativeLayout) findViewById(R.id.rl_sleep);
        rl_sleep.setOnClickListener(this);


        tv_birth=(TextView) findViewById(R.id.tv_birth);
        tv_height=(TextView) findViewById(R.id.tv_height);
        tv_weight=(TextView) findViewById(R.id.tv_weight);
        tv_smoke=(TextView) findViewById(R.id.tv_smoke);
        tv_sport=(TextView) findViewById(R.id.tv_sport);
        tv_wine=(TextView) findViewById(R.id.tv_wine);
        tv_fast_food=(TextView) findViewById(R.id.tv_fast_food);
        tv_pressure=(TextView) findViewById(R.id.tv_pressure);
        tv_sleep=(TextView) findViewById(R.id.tv_sleep);

        btn=(Button)findViewById(R.id.btn);
        btn.setOnClickListener(this);

        // Height or weight of 0 counts as unknown and is left blank, so bind still refuses to
        // submit until a real value is picked.
        if (!TextUtils.isEmpty(user.getBirth())) {
            tv_birth.setText(user.getBirth());
        }
        if (user.getHeight()!=0) {
            tv_height.setText(user.getHeight()+"");
        }
        if (user.getWeight()!=0) {
            tv_weight.setText(user.getWeight()+"");
        }
    }

    /**
     * A list position equals its value: height runs 0 to 250 (251 entries), so setSelection(160)
     * starts at 160. Weight whole kilograms run 0 to 200, and the second column holds the tenths
     * digit 0 to 9.
     */
    private void initList(){
        listHeight=new ArrayList<>();
        for(int i=0;i<=250;i++){
            listHeight.add(i+"");
        }

        listWeight=new ArrayList<>();
        listWeight2=new ArrayList<>();
        for(int i=0;i<=200;i++){
            listWeight.add(i+"");
        }
        for(int i=0;i<=9;i++){
            listWeight2.add(i+"");
        }

    }
    private String reportNumber;
    private NetModel netModel;
    @Override
    public void initData() {
        // The same report number goes into the bind request and into the report URL opened on
        // success.
        reportNumber = getIntent().getStringExtra("reportNumber");
        initList();
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_mp_machine_input;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // Each row id opens its own picker and the button submits. Ids not listed here are
        // ignored.
        switch (v.getId()){
            case R.id.rl_birth:
                showBirthDialog();
                break;
            case R.id.rl_height:
                showHeightDialog();
                break;
            case R.id.rl_weight:
                showWeightDialog();
                break;
            case R.id.rl_smoke:
                showStringDialog(TYPE_SMOKE,listSmoke);
                break;
            case R.id.rl_sport:
                showStringDialog(TYPE_SPORT,listSport);
                break;
            case R.id.rl_wine:
                showStringDialog(TYPE_WINE,listWine);
                break;
            case R.id.rl_fast_food:
                showStringDialog(TYPE_FAST_FOOD,listFood);
                break;
            case R.id.rl_pressure:
                showStringDialog(TYPE_PRESSURE,listPressure);
                break;
            case R.id.rl_sleep:
                showStringDialog(TYPE_SLEEP,listSleep);
                break;
            case R.id.btn:
                bind();
                break;
        }
    }

    private void bind(){
        // All nine fields must be non-empty. Otherwise the user gets a toast and no request is
        // sent.
        if(TextUtils.isEmpty(tv_birth.getText().toString())||TextUtils.isEmpty(tv_height.getText().toString())||TextUtils.isEmpty(tv_weight.getText().toString())||TextUtils.isEmpty(tv_smoke.getText().toString())||
                TextUtils.isEmpty(tv_sport.getText().toString())||TextUtils.isEmpty(tv_sleep.getText().toString())||TextUtils.isEmpty(tv_wine.getText().toString())||TextUtils.isEmpty(tv_pressure.getText().toString())||
                TextUtils.isEmpty(tv_fast_food.getText().toString())){
            MToast.showToast("请填写完整数据后再提交");
            return;
        }
        // Birthday, stature and weight are sent as the displayed text, while lifestyle answers are
        // sent as list positions.
        HashMap<String, Object> objectMap = new HashMap<String, Object>() {{
            put("profile_id", user.getProfile_id());
            put("birthday", tv_birth.getText().toString());
            put("report_number", reportNumber);
            put("stature", tv_height.getText().toString());
            put("weight", tv_weight.getText().toString());
            put("token", user.getToken());
            // Labels are written only by showStringDialog from these same lists, so indexOf finds
            // the picked row. For example, picking "最多10分钟" sends sportLevel 2 + 1 = 3.
            put("smokeLevel", listSmoke.indexOf(tv_smoke.getText().toString()));
            put("sportLevel", listSport.indexOf(tv_sport.getText().toString())+1);
            put("sleepLevel", listSleep.indexOf(tv_sleep.getText().toString()));
            put("drinkLevel", listWine.indexOf(tv_wine.getText().toString()));
            put("pressureLevel", listPressure.indexOf(tv_pressure.getText().toString())+1);
            put("dietLevel", listFood.indexOf(tv_fast_food.getText().toString()));
        }};
        netModel.bindBrisaVanReport(objectMap, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean bean) {
                super.onNext(bean);
                // Only status 1 counts as success. In that case the report URL is the base plus
                // the report number plus "&sign=1", it opens in the "AllH5V" page, and this screen
                // finishes so Back does not return to the filled form. Any other status shows a
                // failure toast.
                if (bean.getStatus()==1) {
                    Intent intent=new Intent();
                    intent.putExtra("url", H5Urls.MPMachineReport+reportNumber+"&sign=1");
                    ModuleJumpUtil_New.toJump(BrisaVanMachineInputActivity.this, "AllH5V",intent,false);
                    BrisaVanMachineInputActivity.this.finish();
                }else {
                    MToast.showToast("绑定失败");
                }
            }
        });
    }

    private String timeString;
    private User user;
    /**
     * The picked date is stored both in timeString and in tv_birth; bind reads only the TextView.
     */
    private void showBirthDialog() {

        DatePickerDialog datePickerDialog = new DatePickerDialog.Builder(context)
                .setLocation(80)
                .setShowHour(false)
                .setDimAmount(0f)
                .setDefaultYear(1990)
                .setDefaultMonth(0)
                .setDefaultDay(0)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int[] dates) {
                        // Builds year-month-day with the month and day zero-padded to two digits,
                        // using the numbers exactly as the dialog reports them. For example,
                        // {1990, 3, 7} becomes "1990-03-07".
                        timeString = dates[0] + "-" + String.format("%02d", dates[1]) + "-" + String.format("%02d", dates[2]);
                        tv_birth.setText(timeString);
                    }
                })
                .create();
        datePickerDialog.show();
    }

    private void showHeightDialog() {
        // Uses listHeight, so initData must have run before this row is tapped.
        StringPickerDialog.Builder builder = new StringPickerDialog.Builder(this);
        StringPickerDialog stringPickerDialog = builder.setData(listHeight)
                .setUnit("CM")
                .setSelection(160)
                .setTitle("选择身高")
                .setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue) {
                        // The picked string is stored unchanged and later sent as stature.
                        tv_height.setText(itemValue);

                    }
                }).create();

        stringPickerDialog.show();
    }

    /**
     * type is final so the anonymous listener can read it after this method returns. A type
     * matching no constant leaves every field unchanged.
     */
    private void showStringDialog(final  int type,  List<String> list) {
        StringPickerDialog.Builder builder = new StringPickerDialog.Builder(this);
        StringPickerDialog stringPickerDialog = builder.setData(list)
                .setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue) {
                        if(type==TYPE_SMOKE){
                            tv_smoke.setText(itemValue);
                        }else if(type==TYPE_SPORT){
                            tv_sport.setText(itemValue);
                        }else if(type==TYPE_WINE){
                            tv_wine.setText(itemValue);
                        }else if(type==TYPE_FAST_FOOD){
                            tv_fast_food.setText(itemValue);
                        }else if(type==TYPE_PRESSURE){
                            tv_pressure.setText(itemValue);
                        }else if(type==TYPE_SLEEP){
                            tv_sleep.setText(itemValue);
                        }
                    }
                }).create();

        stringPickerDialog.show();
    }


    private void showWeightDialog() {

        // Two columns give whole kilograms and tenths. The default selections 60 and 0 rely on a
        // position equalling its value.
        DataPickerDialog pickerDialog = new DataPickerDialog.Builder(this)
                .setUnit("KG")
                .setData(listWeight)
                .setData2(listWeight2)
                //弹窗出现的位置
                .setLocation(80)
                //默认选择的值
                .setSelection(60)
                .setSelection2(0)
                .setTitle("体重")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue) {
                        // The dialog composes the string from both columns, and it is shown here
                        // and sent unchanged as weight by bind.
                        tv_weight.setText(itemValue);

                    }
                }).create();
        pickerDialog.show();
    }

}
