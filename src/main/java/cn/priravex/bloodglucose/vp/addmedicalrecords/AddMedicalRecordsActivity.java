/*
 * Lets the user add a medication record, or edit one passed in as the "bean" extra, and sends it
 * through AddMedicalRecordsPresenter, closing the screen once the result status is 1. Drug details
 * come from three places: picker screens via onNewIntent, taps on recent-medication tags, and a
 * rename broadcast. All of them fill the shared fields drug_id, drug_name, drug_spec, drug_unit
 * and type. In add mode the form opens step by step: picking a drug shows the dosage row, and a
 * keyboard change with a dosage typed shows the time row and reminder button. Saving also stores a
 * short recently-used list under a key chosen by module, which initData reads back as tags.
 */
package cn.priravex.bloodglucose.vp.addmedicalrecords;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.AnimationUtil;
import cn.priravex.bloodglucose.Common;
import cn.priravex.bloodglucose.ListDataSave;
import cn.priravex.bloodglucose.Utils;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.DrugRemindBean;
import cn.priravex.bloodglucose.bean.MedicalRecordsBean;
import cn.priravex.bloodglucose.bean.NeedleListBean;
import cn.priravex.bloodglucose.bean.RegularMedicationBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.bloodglucose.vp.adddrugremind.AddDrugRemindActivity;
import cn.priravex.bloodglucose.vp.drugclassification.DrugClassificationActivity;
import cn.priravex.bloodglucose.vp.drugclassification.SelectDrugActivity;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.custom.dialogfragment.BaseDialog;
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment;
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener;
import cn.priravex.custom.tagview.TagContainerLayout;
import cn.priravex.custom.tagview.TagView;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 添加用药记录Activity
 */

public class AddMedicalRecordsActivity extends MiaoActivity implements AddMedicalRecordsContract.IAddMedicalRecordsView, TagView.OnTagClickListener, RadioGroup.OnCheckedChangeListener {
    protected View rl_medical_time;
    protected TextView tv_time;
    protected Button btn_set_warn;
    protected TextView tv_medical_name;
    protected EditText et_medical_dosage;
    protected RadioButton rb_medicine;
    protected RadioButton rb_pill;
    protected TextView tv_unit;
    protected View rl_medical_dosage;
    protected View ll_regular_medication;
    /**
     * Tag texts for tagcontainerLayout, built from the first entries of regularMedicationlist in
     * the same order, so index i here and index i there name the same medication; onTagClick and
     * onTagLongClick rely on this.
     */
    protected List<String> list = new ArrayList<>();
    protected AddMedicalRecordsPresenter presenter;
    /**
     * Catalogue id of the chosen drug; 0 means none, as set for a free-typed name, and
     * postDataToService then leaves drug_id out of the request.
     */
    protected long drug_id;
    /**
     * 1 for the non-injection way and 2 for injection (rb_pill); it decides which picker the name
     * row opens and which onNewIntent extras are accepted.
     */
    protected int type = 1;
    /**
     * Each path that sets this replaces a null or empty spec with "", so it can be appended to the
     * name label and compared with equals in toSaveData.
     */
    protected String drug_spec;
    protected String drug_name;
    protected String drug_unit;
    protected double drug_dose;
    protected ListDataSave dataSave;
    /**
     * Recently used medications for the current module, loaded in initData; null when nothing has
     * been stored yet.
     */
    protected List<RegularMedicationBean> regularMedicationlist;
    protected TagContainerLayout tagcontainerLayout;
    protected ChangeNameBroadcastReceiver broadcastReceiver;
    /**
     * Raised when the user cancels the way-change dialog, so the radio button that is re-checked
     * by code is not taken as a new change by onCheckedChanged.
     */
    protected boolean isCancel = false;
    /**
     * Non-null only in edit mode. It makes postDataToService call editData instead of addData, and
     * supplies record_id and the id used for deletion.
     */
    protected MedicalRecordsBean.ListBean bean;
    protected int display;
    /**
     * Picks the storage key, "bg_medication_list" or "bp_medication_list", and is also sent as the
     * module parameter; any other value skips loading and saving the recent list.
     */
    protected String module = "bg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set for anything the base class
        // does during that call; the add-mode reveal in onSoftkeyboardChange depends on it.
        needMonitorSoftkeyboardChange = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_add_medical_records;
    }

    @Override
    public void initView() {
        //设置header为白
        setStatusBarBackgroundColor(Color.WHITE);
        titleBarView.setDividerColor(getResources().getColor(R.color.bglu_e9e9e9));
        View rl_medical_way = findViewById(R.id.rl_medical_way);
        RadioGroup rg_medical_way = (RadioGroup) findViewById(R.id.rg_medical_way);
        rb_medicine = (RadioButton) findViewById(R.id.rb_medicine);
        rb_pill = (RadioButton) findViewById(R.id.rb_pill);
        rg_medical_way.setOnCheckedChangeListener(this);
        View rl_medical_name = findViewById(R.id.rl_medical_name);
        rl_medical_name.setOnClickListener(this);
        tv_medical_name = (TextView) findViewById(R.id.tv_medical_name);
        rl_medical_dosage = findViewById(R.id.rl_medical_dosage);
        et_medical_dosage = (EditText) findViewById(R.id.et_medical_dosage);
        Utils.setEditTextCursorDrawable(et_medical_dosage);
        et_medical_dosage.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps at most two digits after the dot. For "3.456", posDot is 1 and 5-1-1 = 3 > 2,
            // so the character at index 4 is deleted, giving "3.45". Changing the Editable calls
            // this method again, so a paste such as "1.23456" loses one digit per call until two
            // remain. Text with no dot, or with the dot first, is left alone.
            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        ll_regular_medication = findViewById(R.id.ll_regular_medication);
        tagcontainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
        tagcontainerLayout.setOnTagClickListener(this);
        rl_medical_time = findViewById(R.id.rl_medical_time);
        rl_medical_time.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_set_warn = (Button) findViewById(R.id.btn_set_warn);
        btn_set_warn.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        //如果是编辑，直接显示用药剂量和用药时间
        Intent intent = getIntent();
        // Edit mode shows the dosage and time rows at once, makes the reminder button fully opaque
        // and adds a delete action to the title bar.
        if (intent.hasExtra("bean")) {
            setHeaderTitleName("编辑用药记录");
            rl_medical_dosage.setVisibility(View.VISIBLE);
            rl_medical_time.setVisibility(View.VISIBLE);
            btn_set_warn.setAlpha(1);
            titleBarView.addRightText("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog();
                }
            });
        } else {
            setHeaderTitleName("添加用药记录");
            // Add mode animates in only the way and name rows; the dosage and time rows are
            // revealed later by onNewIntent, onTagClick and onSoftkeyboardChange.
            AnimationUtil.translationX(rl_medical_way, 0);
            AnimationUtil.translationX(rl_medical_name, 400);
        }
    }

    @Override
    public void initData() {
        presenter = new AddMedicalRecordsPresenter(this, context);
        // Registered here and unregistered in onDestroy; it lets another screen rename the drug
        // while this one stays open.
        broadcastReceiver = new ChangeNameBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Common.CHANGE_MED_NAME_ACTION);
        registerReceiver(broadcastReceiver, filter);
        //获取常用药记录列表
        if ("bg".equals(module)) {
            regularMedicationlist = ListDataSave.getList(context, "bg_medication_list");
        } else if ("bp".equals(module)) {
            regularMedicationlist = ListDataSave.getList(context, "bp_medication_list");
        }
        Intent intent = getIntent();
        if (!intent.hasExtra("bean")) {
            //设置初始获取当前时间
            String medical_time = CommonTimeUtil.getFormatTimeFromTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
            tv_time.setText(medical_time);
            // With nothing stored, the recent-medication section is hidden and the rest of
            // add-mode setup is skipped; the time text is already set above.
            if (null == regularMedicationlist || regularMedicationlist.size() == 0) {
                ll_regular_medication.setVisibility(View.GONE);
                return;
            } else {
                ll_regular_medication.setVisibility(View.VISIBLE);
                list.clear();
                // Shows at most five tags, so eight stored entries give tags for indices 0 to 4.
                // Each tag is name + spec + two spaces + dose + unit; for name "A", empty spec,
                // dose "10" and unit "mg" that is "A  10mg".
                int n = regularMedicationlist.size() > 5 ? 5 : regularMedicationlist.size();
                for (int i = 0; i < n; i++) {
                    RegularMedicationBean regularMedicationBean = regularMedicationlist.get(i);
                    String spec = regularMedicationBean.getDrug_spec();
                    if (TextUtils.isEmpty(spec)) {
                        spec = "";
                    }
                    list.add(regularMedicationBean.getMedical_name() + spec + "  "
                            + regularMedicationBean.getDrug_dose() + regularMedicationBean.getMedical_unit());
                }
                tagcontainerLayout.setTags(list);
            }
        } else {
            //编辑
            bean = intent.getParcelableExtra("bean");
            if (bean == null)
                return;
            drug_id = bean.getDrug_id();
            drug_spec = bean.getDrug_spec();
            if (TextUtils.isEmpty(drug_spec)) {
                drug_spec = "";
            }
            drug_unit = bean.getDrug_unit();
            drug_name = bean.getDrug_name();
            drug_dose = bean.getDrug_dose();
            type = bean.getType();
            // type is set before the radio button is checked. When onCheckedChanged fires, the new
            // button already matches type, so no change dialog appears.
            if (2 == type) {
                rb_pill.setChecked(true);
            } else {
                rb_medicine.setChecked(true);
            }

            tv_medical_name.setText(drug_name + (drug_spec));
            // drug_dose is a double, so 5 shows as "5.0"; the two-decimal watcher leaves that text
            // unchanged.
            et_medical_dosage.setText(drug_dose + "");
            tv_unit.setText(drug_unit);
            String medical_time = CommonTimeUtil.getFormatTimeFromTimestamp(bean.getUse_time(), "yyyy-MM-dd HH:mm");
            tv_time.setText(medical_time);
            ll_regular_medication.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation and then has the presenter delete the record by bean id; it is only
     * reachable in edit mode, because only edit mode adds the delete action.
     */
    private void deleteDialog() {
        CommonMsgDialogFragment.init()
                .setText(null, "确认要删除吗？", null)
                .setContent1TextSize(16)
                .setPositiveButton("确定", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        presenter.deleteDrugRecord(bean.getId());
                    }
                })
                .setNegativeButton("取消", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                    }
                })
                .setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("dataBean")) {
            SearchDrugBean.DataBean dataBean = intent.getParcelableExtra("dataBean");
            drug_id = dataBean.getId();
            drug_spec = TextUtils.isEmpty(dataBean.getDrug_spec()) ? "" : dataBean.getDrug_spec();
            drug_unit = dataBean.getDrug_unit();
            drug_name = dataBean.getDrug_name();
            tv_medical_name.setText(drug_name + drug_spec);
            tv_unit.setText(drug_unit);
        } else if (intent.hasExtra("listBean") && 2 == type) {//2为针剂
            NeedleListBean.ListBean listBean = intent.getParcelableExtra("listBean");
            drug_id = listBean.getId();
            drug_spec = TextUtils.isEmpty(listBean.getDrug_spec()) ? "" : listBean.getDrug_spec();
            drug_unit = listBean.getDrug_unit();
            drug_name = listBean.getDrug_name();
            tv_medical_name.setText(drug_name + drug_spec);
            tv_unit.setText(drug_unit);
        } else if (intent.hasExtra("drug_name")) {
            drug_name = intent.getStringExtra("drug_name");
            drug_unit = "";
            drug_id = 0L;
            tv_medical_name.setText(drug_name);
            drug_spec = "";
            tv_unit.setText("");
        }
        Intent i = getIntent();
        if (!i.hasExtra("bean")) {
            // The dosage row becomes visible after the first pick, so later picks only update the
            // labels and do not replay the reveal animation.
            if (rl_medical_dosage.getVisibility() == View.VISIBLE) {
                //编辑用药剂量,为可见时不执行下面动画
                return;
            }
            AnimationUtil.upAndAlphaAnimation(rl_medical_dosage, 200, 500);
            ll_regular_medication.setVisibility(View.GONE);
            rl_medical_dosage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Routes clicks from the views registered in initView. The name row opens SelectDrugActivity,
     * passing type and jump_type 1, for injections (type 2), and the classification screen
     * otherwise.
     */
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.btn_save://保存记录
                toSaveData();
                break;
            case R.id.rl_medical_name://药品分类
                if (2 == type) {//针剂
                    Intent intent = new Intent(this, SelectDrugActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("jump_type", 1);
                    startActivity(intent);
                } else {
                    jumpDrugClassification();
                }
                break;
            case R.id.rl_medical_time://用药时间
                showTimedialog();
                break;
            case R.id.btn_set_warn://设置提醒
                jumpAddDrugRemind();
                break;
        }
    }

    protected void jumpDrugClassification() {
        Intent intent = new Intent(this, DrugClassificationActivity.class);
        intent.putExtra("jump_type", 1);
        startActivity(intent);
    }

    /**
     * Builds a DrugRemindBean from the current drug fields with display 1 and page_type 0, and
     * hands it to the reminder screen. It reads the fields as they are, even if no drug has been
     * chosen yet.
     */
    protected void jumpAddDrugRemind() {
        DrugRemindBean dataBean = new DrugRemindBean();
        dataBean.setDrug_name(drug_name);
        dataBean.setDrug_spec(drug_spec);
        dataBean.setDrug_unit(drug_unit);
        dataBean.setDrug_type(type);
        dataBean.setDrug_id(drug_id);
        dataBean.setDisplay(1);
        dataBean.setPage_type(0);
        Intent intent = new Intent(context.getApplicationContext(), AddDrugRemindActivity.class);
        intent.putExtra("DrugRemindBean", dataBean);
        startActivity(intent);
    }

    /**
     * Validates against what is shown, not the fields: an empty name label or dosage text stops
     * with a toast. The unit is read from tv_unit.
     */
    private void toSaveData() {
        String medicalName = tv_medical_name.getText().toString();
        String medicalDosage = et_medical_dosage.getText().toString();
        String unit = tv_unit.getText().toString();
        if (TextUtils.isEmpty(medicalName)) {
            MToast.showToast("请选择药品名称");
            return;
        }
        if (TextUtils.isEmpty(medicalDosage)) {
            MToast.showToast("请输入用药剂量");
            return;
        }
        //保存到常用用药列表里，无重复的记录。若重复的话就删除之前的记录
        RegularMedicationBean regularMedicationBean = new RegularMedicationBean();
        regularMedicationBean.setMedical_name(drug_name);
        regularMedicationBean.setDrug_spec(drug_spec);
        regularMedicationBean.setDrug_id(drug_id);
        regularMedicationBean.setDrug_dose(medicalDosage);
        regularMedicationBean.setMedical_unit(unit);
        regularMedicationBean.setSave_time(System.currentTimeMillis());
        regularMedicationBean.setType(type);
        if (null == regularMedicationlist) {
            regularMedicationlist = new ArrayList<>();
        }
        // Removes at most one entry. It is either the first entry among indices 0 to 4 that
        // matches name, dosage and spec, so re-saving replaces it instead of duplicating it, or,
        // with no match there and five or more entries, the one at index 4. So five entries and no
        // match stay at five after the add, while three entries grow to four.
        for (int i = 0; i < regularMedicationlist.size(); i++) {
            String name = regularMedicationlist.get(i).getMedical_name();
            String dosage = regularMedicationlist.get(i).getDrug_dose();
            String spec = regularMedicationlist.get(i).getDrug_spec();
            if (drug_name.equals(name) && dosage.equals(medicalDosage) && drug_spec.equals(spec)) {
                regularMedicationlist.remove(i);
                break;
            }
            if (i > 3) {
                regularMedicationlist.remove(i);
                break;
            }
        }
        //保存数据
        regularMedicationlist.add(regularMedicationBean);
        // Ordered by RegularMedicationBean's own compareTo before storing, so the tag order on the
        // next open follows that ordering rather than insertion order.
        Collections.sort(regularMedicationlist);
        if ("bg".equals(module)) {
            ListDataSave.putList(context, "bg_medication_list", regularMedicationlist);
        } else if ("bp".equals(module)) {
            ListDataSave.putList(context, "bp_medication_list", regularMedicationlist);
        }
        // The recent list is stored before the request is sent, so the entry is kept even when the
        // server call fails.
        postDataToService(medicalDosage);
    }

    /**
     * Builds the request with an anonymous HashMap subclass. record_id is added only in edit mode
     * and drug_id only when it is non-zero. use_time is added only when the time text is not
     * blank, which can happen after showChangeDialog clears it.
     */
    private void postDataToService(final String medicalDosage) {
        final String time = tv_time.getText().toString().trim();
        HashMap<String, String> params = new HashMap<String, String>() {{
            if (bean != null)
                put("record_id", bean.getId() + "");
            put("type", type + "");
            put("module", module);
            put("drug_name", drug_name);
            put("drug_dose", medicalDosage);
            if (0 != drug_id)
                put("drug_id", drug_id + "");
            if (!TextUtils.isEmpty(time))
                put("use_time", CommonTimeUtil.String2mLong(time));
        }};
        // The presence of bean alone decides between editing the existing record and adding a new
        // one.
        if (bean != null) {
            presenter.editData(params);
        } else {
            presenter.addData(params);
        }

    }

    /**
     * Bottom date-and-hour picker whose defaults are built from the current Calendar values.
     */
    private void showTimedialog() {
        DatePickerDialog dialog = new DatePickerDialog.Builder(this)
                .setLocation(Gravity.BOTTOM)
                .setShowHour(true)
                .setDimAmount(0)
                .setDefaultYear(Calendar.getInstance().get(Calendar.YEAR))
                .setDefaultMonth(Calendar.getInstance().get(Calendar.MONTH))
                .setDefaultDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int[] dates) {
                        // Builds "yyyy-MM-dd HH:mm" from the picker values in order: year, month,
                        // day, hour, minute. Each of the last four is padded to two digits, so 3
                        // becomes "03", matching the format initData writes and postDataToService
                        // parses.
                        String time_string = dates[0] + "-" + String.format("%02d", dates[1]) + "-" + String.format("%02d", dates[2])
                                + " " + String.format("%02d", dates[3]) + ":" + String.format("%02d", dates[4]);
                        long time_long = CommonTimeUtil.myString2Long(time_string, "yyyy-MM-dd HH:mm", true);
                        // Only times strictly before now are accepted; a future time shows a toast
                        // and keeps the previous text.
                        if (System.currentTimeMillis() > time_long) {
                            tv_time.setText(time_string);
                        } else {
                            MToast.showToast("用药时间不能选择超过当前的时间");
                        }
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void setPresenter(AddMedicalRecordsContract.IAddMedicalRecordsPresenter presenter) {

    }


    /**
     * Shared result callback for add, edit and delete. Status 1 closes the screen; any other
     * status leaves it open without a message.
     */
    @Override
    public void dataResult(BloodGlucoseStatusBean data) {
        if (data == null) {
            return;
        }
        if (1 == data.getStatus()) {
            finish();
        }
    }

    @Override
    public void onError(int code, String msg) {
        MToast.showToast(msg);
    }

    /**
     * i indexes regularMedicationlist directly, which works because the tags were built from its
     * leading entries in order. Setting type before setChecked keeps onCheckedChanged from opening
     * the change dialog.
     */
    @Override
    public void onTagClick(int i, String s) {
        RegularMedicationBean bean = regularMedicationlist.get(i);
        drug_name = bean.getMedical_name();
        drug_spec = bean.getDrug_spec();
        if (TextUtils.isEmpty(drug_spec))
            drug_spec = "";
        drug_id = bean.getDrug_id();
        type = bean.getType();
        if (2 == type) {
            rb_pill.setChecked(true);
        } else {
            rb_medicine.setChecked(true);
        }
        tv_medical_name.setText(drug_name + drug_spec);
        drug_unit = bean.getMedical_unit();
        tv_unit.setText(drug_unit);
        et_medical_dosage.setText(bean.getDrug_dose());
        ll_regular_medication.setVisibility(View.GONE);
        rl_medical_dosage.setVisibility(View.VISIBLE);
        AnimationUtil.upAndAlphaAnimation(rl_medical_dosage, 200, 500);
    }

    /**
     * After confirmation, the same index is removed from the tag texts, the stored list and the
     * view so that the three stay aligned, and the shorter list is saved at once.
     */
    @Override
    public void onTagLongClick(final int i, String s) {
        CommonMsgDialogFragment.init()
                .setText(null, "确认要删除吗", null)
                .setContent1TextSize(16)
                .setPositiveButton("确定", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        list.remove(i);
                        regularMedicationlist.remove(i);
                        tagcontainerLayout.removeTag(i);
                        if ("bg".equals(module)) {
                            ListDataSave.putList(context, "bg_medication_list", regularMedicationlist);
                        } else if ("bp".equals(module)) {
                            ListDataSave.putList(context, "bp_medication_list", regularMedicationlist);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                    }
                })
                .setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onTagCrossClick(int i) {

    }

    /**
     * In add mode, any keyboard show or hide with a non-empty dosage reveals the time row once.
     * The reminder button then fades to full opacity after a 500 ms delay; popUp itself is not
     * checked.
     */
    @Override
    protected void onSoftkeyboardChange(boolean popUp) {
        super.onSoftkeyboardChange(popUp);
        Intent i = getIntent();
        if (!i.hasExtra("bean")) {//新增
            if (rl_medical_time.getVisibility() == View.VISIBLE) {
                //用药时间已可见时不执行下面动画
                return;
            }
            if (TextUtils.isEmpty(et_medical_dosage.getText())) {
                return;
            }
            rl_medical_time.setVisibility(View.VISIBLE);
            btn_set_warn.setVisibility(View.VISIBLE);
            AnimationUtil.upAndAlphaAnimation(rl_medical_time, 200, 500);
            btn_set_warn.animate().alpha(1).setStartDelay(500);
        }

    }

    /**
     * A user change of way updates type at once and asks for confirmation only if a drug name is
     * already shown. For example, type 1 with a name shown and a tap on rb_pill sets type to 2 and
     * opens the dialog.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //用药分类变换的时候
        if (!isCancel) {
            String medicalName = tv_medical_name.getText().toString();
            switch (checkedId) {
                case R.id.rb_medicine:
                    if (2 == type) {//如果原来是2，用类型更换变成非针剂
                        type = 1;
                        if (!TextUtils.isEmpty(medicalName)) {//已经选择过药物
                            showChangeDialog();
                        }
                    }
                    break;
                case R.id.rb_pill://针剂
                    if (1 == type) {//如果原来是1，用类型更换变成针剂
                        type = 2;
                        if (!TextUtils.isEmpty(medicalName)) {//已经选择过药物
                            showChangeDialog();
                        }
                    }
                    break;
            }
        } else {
            // Reached when the cancel button re-checks the previous radio button in code. The flag
            // is cleared and type follows that button, so after the example above type returns to
            // 1.
            isCancel = false;
            switch (checkedId) {
                case R.id.rb_medicine:
                    type = 1;
                    break;
                case R.id.rb_pill://针剂
                    type = 2;
                    break;
            }
        }

    }

    /**
     * Confirming clears the name, dosage and time text but not the drug fields, so a new pick must
     * follow. Cancelling flips the radio button back through the isCancel path.
     */
    private void showChangeDialog() {
        CommonMsgDialogFragment.init()
                .setText("提示", "修改用药方式需要重新填写用药信息，确定修改吗？", null)
                .setContent1TextSize(16)
                .setTitleColor(R.color.resColorFont)
                .setPositiveButton("确定", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        tv_medical_name.setText("");
                        et_medical_dosage.setText("");
                        tv_time.setText("");
                    }
                })
                .setNegativeButton("取消", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        isCancel = true;
                        //点击取消的时候
                        if (rb_medicine.isChecked()) {
                            rb_pill.setChecked(true);
                        } else if (rb_pill.isChecked()) {
                            rb_medicine.setChecked(true);
                        }
                    }
                })
                .setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }



    @Override
    protected void onResume() {
        onPageStart();
        super.onResume();
    }

    @Override
    protected void onPause() {
        onPageEnd();
        super.onPause();
    }

    /**
     * Both page hooks run before super so the base class sees statistisTag; a tag is set only in
     * add mode, and both hooks set the same value.
     */
    protected void onPageStart() {
        Intent i = getIntent();
        if (!i.hasExtra("bean")) {
            statistisTag = "添加用药记录";
        }
    }

    protected void onPageEnd() {
        Intent i = getIntent();
        if (!i.hasExtra("bean")) {
            statistisTag = "添加用药记录";
        }
    }


    /**
     * presenter and broadcastReceiver are both created in initData, so a null presenter means the
     * receiver was never registered and the early return skips unregistering.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null == presenter)
            return;
        presenter.unBind();
        presenter = null;
        if (null != broadcastReceiver)
            unregisterReceiver(broadcastReceiver);
    }

    /**
     * Non-static inner receiver that updates the shared drug_name and the name label when
     * "medName" is non-empty and differs. Unlike the other paths, the label it sets leaves out
     * drug_spec.
     */
    public class ChangeNameBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String change_name = intent.getStringExtra("medName");
            if (!TextUtils.isEmpty(change_name) && !change_name.equals(drug_name)) {
                drug_name = change_name;
                tv_medical_name.setText(change_name);
            }
        }
    }

}
