/*
 * Screen for adding or editing a medication reminder plan, with four slots (breakfast, lunch,
 * supper, sleep) that each take a time and a dose. initView finds the views and reads an optional
 * DrugRemindBean extra, and initData fills the form from that bean and creates the presenter; both
 * must run before any click or save. The three radio groups share one onCheckedChanged, which
 * keeps type, period and start_date in step with the buttons. Saving checks the form, builds a
 * request map and passes it to AddDrugRemindPresenter. Save and delete results both come back
 * through dataResult or onError.
 */
package cn.priravex.bloodglucose.vp.adddrugremind;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.bloodglucose.Common;
import cn.priravex.bloodglucose.Utils;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.DrugRemindBean;
import cn.priravex.bloodglucose.bean.NeedleListBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.bloodglucose.customview.dietloopview.SleepPickerView;
import cn.priravex.bloodglucose.vp.drugclassification.DrugClassificationActivity;
import cn.priravex.bloodglucose.vp.drugclassification.SelectDrugActivity;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialogfragment.BaseDialog;
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment;
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The time, unit and dose arrays are filled in breakfast, lunch, supper, sleep order, so one index
 * means the same slot in all three and in the plan list.
 */
public class AddDrugRemindActivity extends MiaoActivity implements RadioGroup.OnCheckedChangeListener, AddDrugRemindContract.IAddDrugRemindView, TextWatcher {


    protected RadioButton rb_medicine;
    protected RadioButton rb_pill;
    protected RelativeLayout rl_medical4;


    protected RadioButton rb_everyday;
    protected RadioButton rb_every_other_day;
    protected View ll_start_time;
    protected RadioButton rb_today;
    protected RadioButton rb_tomorrow;

    protected TextView tv_medical_name;


    protected TextView tv_breakfast_time;
    protected TextView tv_lunch_time;
    protected TextView tv_supper_time;
    protected TextView tv_sleep_time;
    protected TextView[] time_textViews;

    protected TextView tv_breakfast_drug_unit; //剂量单位
    protected TextView lunch_drug_unit; //剂量单位
    protected TextView tv_supper_drug_unit; //剂量单位
    protected TextView tv_sleep_drug_unit; //剂量单位
    protected TextView unit_textViews[];

    protected EditText et_breakfast_dose; //剂量
    protected EditText et_lunch_dose; //剂量
    protected EditText et_supper_dose; //剂量
    protected EditText et_sleep_dose; //剂量
    protected EditText dose_EditTexts[];//剂量

    protected RelativeLayout rl_timeSelect;
    protected SleepPickerView pickerView;

    protected CheckBox rb_status;

    /**
     * Set from the bean in initData and changed only through onCheckedChanged; it picks which drug
     * picker jump() opens and which result onNewIntent accepts.
     */
    protected int type = 1;  //1-代表针剂  2-代表口服药
    protected long drug_id;
    protected String drug_name; //药品名称
    protected String drug_spec; //药品规格
    protected String drug_unit; //药品单位
    /**
     * Stays 0 for a new plan; toSaveData sends plan_id and calls editData only when it is
     * non-zero.
     */
    protected long plan_id;
    protected DrugRemindBean drugRemindBean;
    protected AddDrugRemindPresenter presenter;


    //时间数据
    protected int mHour = 8;
    protected int mMinutes = 30;
    //周期 1-代表每天 2-代表隔天
    protected int period = 1;

    //开始日期1=今天 2=明日
    protected int start_date = 1;


    //代表状态 1-开启 2-暂停
    protected int display = 1;

    /**
     * Number of slot entries toSaveData writes; it must not exceed the four views held in each
     * slot array.
     */
    protected int remindCount = 4;

    /**
     * Read from the incoming bean; 1 gives the edit title and the delete action, and 0 sets the
     * statistics tag in onResume.
     */
    protected int page_type = 0;//0代表新增 1代表编辑
    protected SearchDrugBean.DataBean dataBean;
    //设置该变量的目的为，不让将事件回调
    protected boolean isCancel = false;
    protected String module = "bg";
    @Override
    public int getContentViewName() {
        return R.layout.activity_add_drug_remind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AutoUtils.setSize(this, false,750, 1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(findViewById(R.id.root_add_drug_remind));

    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        // Only an edit launch carries the bean; without it drugRemindBean stays null and the page
        // acts as an add page.
        if (getIntent().hasExtra("DrugRemindBean")) {
            //编辑逻辑
            drugRemindBean = getIntent().getParcelableExtra("DrugRemindBean");
            page_type = drugRemindBean.getPage_type();
        }
        if (1 == page_type) {
            setHeaderTitleName("编辑用药方案");
            titleBarView.addRightText("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog();
                }
            });
        } else {
            setHeaderTitleName("添加用药方案");
        }


        RadioGroup rg_medical_way = (RadioGroup) findViewById(R.id.rg_medical_way);
        // rg_medical_way, rg_period and rg_start_time all report to the same onCheckedChanged,
        // which tells them apart by the checked button id.
        rg_medical_way.setOnCheckedChangeListener(this);
        rb_medicine = ((RadioButton) findViewById(R.id.rb_medicine));
        rb_pill = ((RadioButton) findViewById(R.id.rb_pill));
        rl_medical4 = ((RelativeLayout) findViewById(R.id.rl_medical4));


        RadioGroup rg_period = (RadioGroup) findViewById(R.id.rg_period);
        rg_period.setOnCheckedChangeListener(this);
        rb_everyday = ((RadioButton) findViewById(R.id.rb_everyday));
        rb_every_other_day = ((RadioButton) findViewById(R.id.rb_every_other_day));


        ll_start_time = findViewById(R.id.ll_start_time);

        RadioGroup rg_start_time = (RadioGroup) findViewById(R.id.rg_start_time);
        rg_start_time.setOnCheckedChangeListener(this);
        rb_today = ((RadioButton) findViewById(R.id.rb_today));
        rb_tomorrow = ((RadioButton) findViewById(R.id.rb_tomorrow));

        // These views and btn_save pass this activity as their click listener; the clicks are
        // handled in onNoDoubleClick.
        findViewById(R.id.rl_medical_name).setOnClickListener(this);

        tv_medical_name = ((TextView) findViewById(R.id.tv_medical_name));

        tv_breakfast_time = ((TextView) findViewById(R.id.tv_breakfast_time));
        tv_lunch_time = ((TextView) findViewById(R.id.tv_lunch_time));
        tv_supper_time = ((TextView) findViewById(R.id.tv_supper_time));
        tv_sleep_time = ((TextView) findViewById(R.id.tv_sleep_time));

        tv_breakfast_time.setOnClickListener(this);
        tv_lunch_time.setOnClickListener(this);
        tv_supper_time.setOnClickListener(this);
        tv_sleep_time.setOnClickListener(this);

        time_textViews = new TextView[]{tv_breakfast_time, tv_lunch_time, tv_supper_time, tv_sleep_time};

        tv_breakfast_drug_unit = ((TextView) findViewById(R.id.tv_breakfast_drug_unit));
        lunch_drug_unit = ((TextView) findViewById(R.id.tv_lunch_drug_unit));
        tv_supper_drug_unit = ((TextView) findViewById(R.id.tv_supper_drug_unit));
        tv_sleep_drug_unit = ((TextView) findViewById(R.id.tv_sleep_drug_unit));
        unit_textViews = new TextView[]{tv_breakfast_drug_unit, lunch_drug_unit, tv_supper_drug_unit, tv_sleep_drug_unit};

        et_breakfast_dose = ((EditText) findViewById(R.id.et_breakfast_dose));
        et_lunch_dose = ((EditText) findViewById(R.id.et_lunch_dose));
        et_supper_dose = ((EditText) findViewById(R.id.et_supper_dose));
        et_sleep_dose = ((EditText) findViewById(R.id.et_sleep_dose));

        Utils.setEditTextCursorDrawable(et_breakfast_dose);
        Utils.setEditTextCursorDrawable(et_lunch_dose);
        Utils.setEditTextCursorDrawable(et_supper_dose);
        Utils.setEditTextCursorDrawable(et_sleep_dose);
        // One shared watcher for all four dose fields; afterTextChanged cuts each to two decimal
        // places.
        et_breakfast_dose.addTextChangedListener(this);
        et_lunch_dose.addTextChangedListener(this);
        et_supper_dose.addTextChangedListener(this);
        et_sleep_dose.addTextChangedListener(this);
        dose_EditTexts = new EditText[]{et_breakfast_dose, et_lunch_dose, et_supper_dose, et_sleep_dose};

        rl_timeSelect = ((RelativeLayout) findViewById(R.id.rl_timeSelect));
        rl_timeSelect.setOnClickListener(this);
        pickerView = ((SleepPickerView) findViewById(R.id.timeSelect));
        rb_status = ((CheckBox) findViewById(R.id.rb_status));

        // Maps the switch to display: checked gives 1 and unchecked gives 2. This value is sent as
        // is in the save map.
        rb_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    display = 1;
                else
                    display = 2;

            }
        });

        findViewById(R.id.btn_save).setOnClickListener(this);
    }


    @Override
    public void initData() {
        if (null != drugRemindBean) {

            // type is assigned before rb_pill is checked. When that check fires onCheckedChanged,
            // type is already 2, so the type-change branch does not run and no dialog appears
            // while the form is being filled.
            if (2 == (type = drugRemindBean.getDrug_type())) {
                rb_pill.setChecked(true);
            } else {
                rb_medicine.setChecked(true);
            }
            drug_id = drugRemindBean.getDrug_id();
            drug_name = drugRemindBean.getDrug_name();
            drug_unit = drugRemindBean.getDrug_unit();
            drug_spec = drugRemindBean.getDrug_spec();
            plan_id = drugRemindBean.getId();
            if (!TextUtils.isEmpty(drug_unit)) {
                // Writes the unit into all four unit labels, and only when the bean has one.
                for (int i = 0; i < 4; i++) {
                    unit_textViews[i].setText(drug_unit);
                }
            }
            tv_medical_name.setText(drug_name + drug_spec);

            List<DrugRemindBean.PlanBean> plan;
            // Plan entries are matched to slots by position, so the plan can hold at most four
            // entries. An empty start time or a dose of 0 leaves that slot blank.
            if (null != (plan = drugRemindBean.getPlan()) && plan.size() > 0) {
                for (int i = 0; i < plan.size(); i++) {
                    if (TextUtils.isEmpty(plan.get(i).getStart_time())) {
                        time_textViews[i].setText("");
                    } else {
                        time_textViews[i].setText(plan.get(i).getStart_time());
                    }

                    if (0 == plan.get(i).getDose()) {
                        dose_EditTexts[i].setText("");
                    } else {
                        dose_EditTexts[i].setText(plan.get(i).getDose() + "");
                    }

                }

            }

            // Checking rb_every_other_day also fires onCheckedChanged, which sets period to 2. The
            // explicit VISIBLE does the same thing as that callback.
            if (2 == drugRemindBean.getPeriod()) {
                rb_every_other_day.setChecked(true);
                ll_start_time.setVisibility(View.VISIBLE);
            }

            if (2 == drugRemindBean.getStart_date()) {
                rb_tomorrow.setChecked(true);
            }

            if (1 == drugRemindBean.getDisplay()) {
                rb_status.setChecked(true);
            } else {
                rb_status.setChecked(false);
            }

        } else {
            //新增逻辑
            rb_status.setChecked(true);
        }
        // The presenter is created here, after the views are set up; until then delete and save
        // would have no presenter to call.
        presenter = new AddDrugRemindPresenter(this, context);
        pickerView.setDefault_postion(mHour);
        pickerView.setDefault_postion2(mMinutes);
        // The hour list and the minute list are set first, then init() builds the picker using the
        // default positions set above.
        pickerView.setDataList(Utils.d(0,24)).setDataList2(Utils.formatMinute()).init();
    }

    //删除用药提醒接口
    private void deleteDialog() {
        CommonMsgDialogFragment.init()
                .setText(null, "确认要删除吗", null)
                .setContent1TextSize(16)
                .setPositiveButton("确定", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        // Deletes by the bean's id. Success goes through dataResult, which shows a
                        // toast and closes the screen just as a save does.
                        presenter.deleteDrugRemind(drugRemindBean.getId());
                    }
                })
                .setNegativeButton("取消", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                    }
                })
                .setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }


    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (id == R.id.rl_medical_name) {
            jump();
        } else if (id == R.id.rl_timeSelect) {
            rl_timeSelect.setVisibility(View.GONE);
        } else if (id == R.id.tv_breakfast_time) {
            showTimeView(tv_breakfast_time);
        } else if (id == R.id.tv_lunch_time) {
            showTimeView(tv_lunch_time);
        } else if (id == R.id.tv_supper_time) {
            showTimeView(tv_supper_time);
        } else if (id == R.id.tv_sleep_time) {
            showTimeView(tv_sleep_time);
        } else if (id == R.id.btn_save) {
            if (verifyData()) {
                toSaveData();
            }
        }
    }

    protected void jump() {
        // Oral drugs (type 2) open SelectDrugActivity with the type. Any other type opens
        // DrugClassificationActivity. The pick comes back through onNewIntent.
        if (2 == type) {
            //跳到口服药
            Intent intent = new Intent(this, SelectDrugActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, DrugClassificationActivity.class));
        }
    }

    //验证必要的数据
    private boolean verifyData() {
        // Two checks: a drug must be shown, and at least one of the four doses must be filled.
        // Empty time fields do not block saving.
        if (TextUtils.isEmpty(tv_medical_name.getText())) {
            MToast.showToast("请先添加药品");
            return false;
        }
        if (TextUtils.isEmpty(dose_EditTexts[0].getText()) && TextUtils.isEmpty(dose_EditTexts[1].getText())
                && TextUtils.isEmpty(dose_EditTexts[2].getText()) && TextUtils.isEmpty(dose_EditTexts[3].getText())) {
            MToast.showToast("请填写用药剂量");
            return false;
        }
        return true;
    }

    //保存记录数据
    private void toSaveData() {
        // The progress dialog opened here is closed by hideProgressBar in dataResult or onError.
        showProgressBarDialog();
        final JSONArray jsonArray = new JSONArray();
        try {
            // Every slot is sent, even blank ones, as strings taken from the views; a row with
            // only a lunch dose still gives four entries, three with empty start_time and dose.
            for (int i = 0; i < remindCount; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("start_time", time_textViews[i].getText().toString());
                jsonObject.put("dose", dose_EditTexts[i].getText().toString());
                jsonArray.put(jsonObject);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The map is filled inside an anonymous HashMap subclass (double-brace initialisation), so
        // plan_id is included only for an existing plan.
        final HashMap<String, Object> map = new HashMap<String, Object>() {{
            put("module", module);
            if (0 != plan_id) {
                put("plan_id", plan_id);
            }
            put("display", display);
            put("drug_type", type);
            put("drug_name", drug_name);
            put("drug_spec", drug_spec);
            put("drug_id", drug_id);
            put("drug_unit", drug_unit);
            put("period", period);
            put("start_date", start_date);
            put("data", jsonArray);

        }};
        // A non-zero plan_id, which comes only from an edit bean, picks the edit request;
        // otherwise the add request is sent.
        if (0 != plan_id) {
            //编辑保存
            presenter.editData(map);

        } else {
            //新增保存
            presenter.addData(map);

        }
    }

    private void showTimeView(TextView textView) {
        rl_timeSelect.setVisibility(View.VISIBLE);
        // The picker gets the target label and the overlay, so the chosen time can be written back
        // to that one slot.
        pickerView.setView(textView, rl_timeSelect);
    }

    //搜索药品后返回回调的方法
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A dataBean pick is taken whatever the type. A listBean pick is taken only for oral drugs
        // (type 2), and any other intent changes nothing. Either pick replaces the drug fields and
        // sets the unit on all four slots.
        if (intent.hasExtra("dataBean")) {
            dataBean = intent.getParcelableExtra("dataBean");
            drug_name = dataBean.getDrug_name();
            drug_spec = dataBean.getDrug_spec();
            drug_id = dataBean.getId();
            drug_unit = dataBean.getDrug_unit();

            tv_medical_name.setText(drug_name + drug_spec);
            for (int i = 0; i < 4; i++) {
                unit_textViews[i].setText(drug_unit);
            }

        } else if (intent.hasExtra("listBean") && 2 == type) {
            NeedleListBean.ListBean listBean = intent.getParcelableExtra("listBean");
            drug_name = listBean.getDrug_name();
            drug_spec = listBean.getDrug_spec();
            drug_id = listBean.getId();
            drug_unit = listBean.getDrug_unit();
            tv_medical_name.setText(drug_name + drug_spec);

            for (int i = 0; i < 4; i++) {
                unit_textViews[i].setText(drug_unit);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Normal path: the dialog appears only when the type really changes and a drug name is
        // already shown. type is updated before the dialog, so cancelling has to put it back.
        if (!isCancel) {
            String medical_name = tv_medical_name.getText().toString();
            if (R.id.rb_medicine == checkedId) {
                if (2 == type) {
                    type = 1;
                    if (!TextUtils.isEmpty(medical_name)) {
                        showChangeDialog();
                    }
                }

            } else if (R.id.rb_pill == checkedId) {
                if (1 == type) {
                    type = 2;

                    if (!TextUtils.isEmpty(medical_name)) {
                        showChangeDialog();
                    }
                }
            }
        } else {
            isCancel = false;
            if (R.id.rb_medicine == checkedId) {
                type = 1;
            } else if (R.id.rb_pill == checkedId) {
                type = 2;
            }

        }

        // These ids come from the period and start-date groups, so they are checked whatever the
        // isCancel branch did above. Choosing every day hides the start-date row, but start_date
        // keeps its last value.
        if (R.id.rb_everyday == checkedId) {
            period = 1;
            ll_start_time.setVisibility(View.GONE);
        } else if (R.id.rb_every_other_day == checkedId) {
            period = 2;
            ll_start_time.setVisibility(View.VISIBLE);
        } else if (R.id.rb_today == checkedId) {
            start_date = 1;
        } else if (R.id.rb_tomorrow == checkedId) {
            start_date = 2;
        }


    }

    private void showChangeDialog() {
        CommonMsgDialogFragment.init().
                setText("提示", "修改用药方式需要重新填写用药信息，确定修改吗？", null)
                .setContent1TextSize(16).setTitleColor(R.color.resColorFont)
                .setPositiveButton("确定", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        // Confirming clears the shown drug name and all doses, so verifyData will
                        // require a new drug. The drug_id and name fields stay as they were until
                        // the next pick.
                        baseDialog.dismiss();
                        tv_medical_name.setText("");
                        for (int i = 0; i < 4; i++) {
                            dose_EditTexts[i].setText("");
                        }
                    }
                }).setNegativeButton("取消", new DialogFragmentOnClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                baseDialog.dismiss();
                isCancel = true;
                // Checks the opposite button to undo the user's switch; that check fires
                // onCheckedChanged again, and isCancel makes it only restore type.
                if (rb_medicine.isChecked()) {
                    rb_pill.setChecked(true);
                } else if (rb_pill.isChecked()) {
                    rb_medicine.setChecked(true);
                }
            }
        }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    @Override
    public void setPresenter(AddDrugRemindContract.IAddDrugRemindPresenter presenter) {

    }

    @Override
    public void dataResult(BloodGlucoseStatusBean data) {
        hideProgressBar();
        if (null == data) {
            return;
        }
        if (1 == data.getStatus()) {
            MToast.showToast("操作成功");

            // On success the drug name is broadcast under Common.CHANGE_MED_NAME_ACTION before the
            // screen closes; it is not sent if no name was set.
            if (!TextUtils.isEmpty(drug_name)) {
                Intent broadIntent = new Intent();
                broadIntent.setAction(Common.CHANGE_MED_NAME_ACTION);
                broadIntent.putExtra("medName", drug_name);
                sendBroadcast(broadIntent);
            }
            finish();
        }
    }

    @Override
    public void onError(int code, String msg) {
        hideProgressBar();
        MToast.showToast(msg);
    }

    @Override
    protected void onResume() {
        if(page_type == 0) {
            // Only add pages get this tag, and it is set before super.onResume() runs.
            statistisTag = "添加用药提醒";

        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is created only in initData, so it may still be null here. It is unbound and
        // dropped so that later callbacks do not reach this activity.
        if (null == presenter) {
            return;
        }
        presenter.unBind();
        presenter = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable edt) {
        String temp = edt.toString();

        int posDot = temp.indexOf(".");
        // Trims dose input to two decimal places. posDot <= 0 skips text with no dot or a leading
        // dot. For "1.234", posDot is 1 and 5 - 1 - 1 = 3 > 2, so delete(4, 5) gives "1.23". The
        // delete fires this watcher again, so longer pasted input loses one digit per pass until
        // two remain.
        if (posDot <= 0) return;
        if (temp.length() - posDot - 1 > 2) {
            edt.delete(posDot + 3, posDot + 4);
        }

    }


}
