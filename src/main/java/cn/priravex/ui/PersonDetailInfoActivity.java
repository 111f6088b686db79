/*
 * Loads the logged-in user's profile from the server, shows it in a row of text fields, lets the
 * user change values through picker dialogs, and posts the result back. initView binds the views
 * and routes row clicks to onClick; initData adds the save button, fills the weight picker lists
 * and calls loadData, which fills the views and seeds userTmp with the loaded values. Pickers
 * write into userTmp and the text views; on save, the category labels are turned back into numeric
 * codes and changeProfileRequest sends only the set fields. On success it copies userTmp into the
 * stored login info and closes.
 */
package cn.priravex.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.custom.dialog.selectdialog.DataPickerDialog;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.custom.dialog.selectdialog.StringPickerDialog;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人资料编辑
 */
public class PersonDetailInfoActivity extends MiaoActivity {

    /**
     * The order of each array defines the server codes: an entry's code is its position plus one,
     * and the final "其他" entry is sent as 99 instead. Education is shifted by one more (see the
     * save handler and loadData).
     */
    private static final String[] MARITAL_STATUS = new String[]{"未婚", "已婚", "丧偶", "离异", "其他"};
    private static final String[] EDUCATION_LEVELS = new String[]{"初中", "高中", "中专及技校", "大学本科/大专", "研究生及以上"};
    private static final String[] PROFESSION = new String[]{"国家公务员", "专业技术人员", "职员", "企业管理员", "工人", "农民", "学生", "现役军人", "自由职业者", "个体经营者", "无业人员", "退(离)休人员", "其他"};
    private static final String[] MEDICAL_INSURANCE = new String[]{"城镇职工医保", "城镇居民医保", "新农合医保", "无", "其他"};
    /**
     * One shared list, cleared at the start of every onClick and refilled for the height and
     * category pickers, so it only ever holds the items of the picker opened last.
     */
    private List<String> listData = new ArrayList();
    private TextView tv_sex, tv_birth, tv_height, tv_weight, tv_marriage, tv_degree, tv_job, tv_insurance, tv_weight_lose;
    private EditText et_name, et_id_number;
    private UserManager userManager;
    private NetModel model;
    /**
     * Birth date as a "yyyy-MM-dd" string, from the server or from the date picker.
     */
    private String birth;
    /**
     * Pending profile: seeded by loadData, updated by pickers and the save handler, then both sent
     * by changeProfileRequest and copied into the stored login user on success.
     */
    private User userTmp = new User();
    /**
     * Height in cm, 0 meaning unset; also used to preselect the height picker.
     */
    private int height = 0;
    private String sex_name;
    /**
     * Full ID number as loaded, kept so it can be sent again while the field still shows the
     * masked form.
     */
    private String id_number;


    @Override
    public void initView() {
        // Shared by loadData (fetch) and changeProfileRequest (update).
        model = NetModel.getModel();
        setStatusBarBackgroundColor(Color.WHITE);
        // Each row uses this activity as listener; onClick dispatches on the view id.
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_birth).setOnClickListener(this);

        findViewById(R.id.ll_height).setOnClickListener(this);
        findViewById(R.id.ll_weight).setOnClickListener(this);
        findViewById(R.id.ll_marriage).setOnClickListener(this);
        findViewById(R.id.ll_degree).setOnClickListener(this);
        findViewById(R.id.ll_job).setOnClickListener(this);
        findViewById(R.id.ll_insurance).setOnClickListener(this);
        findViewById(R.id.ll_weight_lose).setOnClickListener(this);
        tv_sex = findViewById(R.id.tv_sex);
        tv_birth = findViewById(R.id.tv_birth);

        tv_height = findViewById(R.id.tv_height);
        tv_weight = findViewById(R.id.tv_weight);
        tv_marriage = findViewById(R.id.tv_marriage);
        tv_degree = findViewById(R.id.tv_degree);
        tv_job = findViewById(R.id.tv_job);
        tv_insurance = findViewById(R.id.tv_insurance);
        tv_weight_lose = findViewById(R.id.tv_weight_lose);
        et_name = findViewById(R.id.et_name);
        // The name and ID fields are registered too, but their onClick cases only run the shared
        // steps before the switch.
        et_name.setOnClickListener(this);
        et_id_number = findViewById(R.id.et_id_number);
        et_id_number.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Must be set before loadData and the save request, which both check isLogin on it.
        userManager = UserManager.getInstance(this);
        setHeaderTitleName("个人资料");
        titleBarView.setDividerHeight(0);
        titleBarView.addRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String real_name = et_name.getText().toString().trim();
                String marital_status_name = tv_marriage.getText().toString().trim();

                String education_levels_name = tv_degree.getText().toString().trim();
                String profession_name = tv_job.getText().toString().trim();

                String medical_insurance_name = tv_insurance.getText().toString().trim();
                // Labels shown as "未设置" by getValue are in no array, so they give -1 and that
                // field is left out of the request.
                int marital_status = getkey(marital_status_name, MARITAL_STATUS);
                int education_levels = getkey(education_levels_name, EDUCATION_LEVELS);
                // Education codes start at 2: e.g. "高中" is at position 2, so it is sent as 3;
                // loadData subtracts one to reverse this.
                if (-1 != education_levels) {
                    education_levels += 1;
                }
                int profession = getkey(profession_name, PROFESSION);

                int medical_insurance = getkey(medical_insurance_name, MEDICAL_INSURANCE);

                userTmp.setReal_name(real_name);
                // An empty field leaves the ID loaded into userTmp; text containing "*" is still
                // the masked display, so the full loaded ID is restored; anything else is taken as
                // newly typed.
                if (!TextUtils.isEmpty(et_id_number.getText().toString())) {
                    if (!et_id_number.getText().toString().contains("*")) {
                        userTmp.setId_card(et_id_number.getText().toString());
                    } else {
                        userTmp.setId_card(id_number);
                    }
                }
                // The last "其他" entry maps to 99, which getValue turns back into "其他" on load;
                // e.g. profession "其他" is the 13th entry, so 13 becomes 99.
                if (5 == marital_status) {
                    marital_status = 99;
                }
                if (13 == profession) {
                    profession = 99;
                }
                if (5 == medical_insurance) {
                    medical_insurance = 99;
                }
                userTmp.setMarital_status(marital_status);
                userTmp.setEducation_levels(education_levels);
                userTmp.setProfession(profession);
                userTmp.setMedicalInsurance(medical_insurance);
                changeProfileRequest(userTmp);

            }
        });

        intDialogData();
        loadData();
    }

    /**
     * 编辑个人资料请求
     */
    private void changeProfileRequest(User userTmp) {
        // Without a login, saving does nothing.
        if (!userManager.isLogin())
            return;

        // Map built in an instance initializer; each key is added only when its value is set:
        // non-empty strings, non-zero sex, positive height and weight, and codes other than -1.
        // Height and weight go in as numbers, the rest as strings.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                if (!TextUtils.isEmpty(userTmp.getReal_name())) {
                    put("real_name", userTmp.getReal_name());
                }
                if (0 != userTmp.getSex()) {
                    put("sex", "" + userTmp.getSex());
                }
                if (!TextUtils.isEmpty(userTmp.getBirth())) {
                    put("birth", "" + userTmp.getBirth());
                }
                if (0 < userTmp.getHeight()) {
                    put("height", userTmp.getHeight());
                }
                if (0 < userTmp.getWeight()) {
                    put("weight", userTmp.getWeight());
                }
                if (!TextUtils.isEmpty(userTmp.getId_card())) {
                    put("id_card", userTmp.getId_card());
                }
                if (-1 != userTmp.getMarital_status()) {
                    put("marital_status", "" + userTmp.getMarital_status());
                }
                if (-1 != userTmp.getEducation_levels()) {
                    put("education_levels", "" + userTmp.getEducation_levels());
                }
                if (-1 != userTmp.getProfession()) {
                    put("profession", "" + userTmp.getProfession());
                }
                if (-1 != userTmp.getMedicalInsurance()) {
                    put("medical_insurance", "" + userTmp.getMedicalInsurance());
                }
                // No picker changes this value; it is only carried over from the loaded profile.
                if (-1 != userTmp.getReduce_weight_type()) {
                    put("reduce_weight_type", "" + userTmp.getReduce_weight_type());
                }

            }
        };
        model.changeSelfInfo(params, new ProgressSuscriber<PostStatusBean>(new MLoading(this)) {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);

                // Only status 1 is treated as success; any other status leaves the screen open
                // with no local change.
                if (1 == postStatusBean.getStatus()) {
                    // Every userTmp field is copied, including ones left out of the request, so
                    // the cached login info matches this screen's values.
                    User user = userManager.geMLoginInfo();
                    user.setReal_name(userTmp.getReal_name());
                    user.setSex(userTmp.getSex());
                    user.setBirth(userTmp.getBirth());
                    user.setHeight(userTmp.getHeight());
                    user.setWeight(userTmp.getWeight());
                    user.setMarital_status(userTmp.getMarital_status());
                    user.setEducation_levels(userTmp.getEducation_levels());
                    user.setProfession(userTmp.getProfession());
                    user.setMedicalInsurance(userTmp.getMedicalInsurance());
                    user.setReduce_weight_type(userTmp.getReduce_weight_type());
                    user.setId_card(userTmp.getId_card());
                    user.setEnterprise_name(userTmp.getEnterprise_name());

                    userManager.saveLoginInfo(user);
                    MToast.showToast("保存成功");
                    finish();
                }
            }
        });
    }

    /**
     * 加载个人资料(编辑前)
     */
    private void loadData() {

        if (!userManager.isLogin())
            return;

        // Fills the views and seeds userTmp from the response; a null response leaves both as they
        // were.
        model.getSelfInfo(new ProgressSuscriber<User>(new MLoading(this)) {
            @Override
            public void onNext(User selfBean) {
                super.onNext(selfBean);
                if (selfBean == null)
                    return;

                String real_name = selfBean.getReal_name();
                // Stored unmasked in the field; only the displayed copy is masked below.
                id_number = selfBean.getId_card();
                int sex = selfBean.getSex();
                birth = selfBean.getBirth();
                height = selfBean.getHeight();
                double weight = selfBean.getWeight();
                int marital_status = selfBean.getMarital_status();
                int education_levels = selfBean.getEducation_levels();
                int profession = selfBean.getProfession();
                int medical_insurance = selfBean.getMedical_insurance();
                // Codes become labels through getValue; education is shifted back first, e.g. code
                // 3 becomes 2, which reads entry "高中".
                String marital_value = getValue(MARITAL_STATUS, marital_status);
                String education_value = getValue(EDUCATION_LEVELS, education_levels - 1);
                String profession_value = getValue(PROFESSION, profession);
                String medical_value = getValue(MEDICAL_INSURANCE, medical_insurance);


                // Same mapping as the sex picker, which stores position plus one: 1 is male, 2
                // female, anything else unset.
                if (1 == sex) {
                    sex_name = getString(R.string.man);
                } else if (2 == sex) {
                    sex_name = getString(R.string.woman);
                } else {
                    sex_name = getString(R.string.no_set);
                }

                et_name.setText(real_name);
                // Local copy shadows the field. An 18-character ID is shown as its first 6
                // characters, 8 asterisks and characters 14 to 17, keeping the length at 18; other
                // lengths are shown as they are.
                String id_number=PersonDetailInfoActivity.this.id_number;
                if(!TextUtils.isEmpty(PersonDetailInfoActivity.this.id_number)&&PersonDetailInfoActivity.this.id_number.length()==18){
                     id_number =PersonDetailInfoActivity.this.id_number.substring(0, 6) + "********" + PersonDetailInfoActivity.this.id_number.substring(14,18);
                }
                et_id_number.setText(id_number);
                tv_sex.setText(sex_name);
                if (!TextUtils.isEmpty(birth)) {
                    tv_birth.setText(birth);
                } else {
                    tv_birth.setText(getString(R.string.no_set));
                }
                // Zero height or weight is shown as unset rather than "0cm" or "0.0kg".
                if (0 != height) {
                    tv_height.setText(height + "cm");
                } else {
                    tv_height.setText(getString(R.string.no_set));
                }
                if (0 != weight) {
                    tv_weight.setText(weight + "kg");
                } else {
                    tv_weight.setText(getString(R.string.no_set));
                }
                tv_marriage.setText(marital_value);
                tv_degree.setText(education_value);
                tv_job.setText(profession_value);
                tv_insurance.setText(medical_value);

                // Seeding userTmp with the raw loaded codes and full ID means fields the user
                // never touches are sent back unchanged.
                userTmp.setSex(sex);
                userTmp.setReal_name(real_name);
                userTmp.setId_card(PersonDetailInfoActivity.this.id_number);
                userTmp.setHeight(height);
                userTmp.setWeight(weight);
                userTmp.setBirth(birth);
                userTmp.setMedicalInsurance(medical_insurance);
                userTmp.setMarital_status(marital_status);
                userTmp.setProfession(profession);
                userTmp.setEducation_levels(education_levels);
                userTmp.setReduce_weight_type(selfBean.getReduce_weight_type());
                userTmp.setEnterprise_name(selfBean.getEnterprise_name());
            }
        });
    }

    /**
     * Converts a 1-based code to its label: 1 to length reads temp[code - 1], 99 gives "其他", and
     * anything else, including 0 and -1, gives "未设置".
     */
    private String getValue(String[] temp, int inger) {
        if (0 < inger && inger <= temp.length) {
            return temp[inger - 1];
        } else if (99 == inger) {
            return "其他";
        } else {
            return "未设置";
        }
    }

    /**
     * 文本在数组中的序号(从1开始)，找不到返回-1
     */
    private int getkey(String text, String[] temp) {
        // Exact, case-sensitive match on trimmed view text; the first matching position wins.
        for (int i = 0; i < temp.length; i++) {
            if (text.equals(temp[i])) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        et_name.clearFocus();
        // Cleared before the switch so the category and height pickers start from an empty list.
        listData.clear();
        switch (v.getId()) {
            case R.id.et_name:
                break;
            case R.id.et_id_number:
                break;
            case R.id.ll_sex:
                StringPickerDialog.Builder builder = new StringPickerDialog.Builder(this);
                // Preselects sexPosition, which starts at 0 and is changed only by this picker,
                // not by the loaded profile.
                final StringPickerDialog dialog = builder.setData(sexData).setSelection(sexPosition)
                        .setLeftTextColor(getResources().getColor(R.color.color_68bd49))
                        .setRightTextColor(getResources().getColor(R.color.color_68bd49))
                        .setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
                            @Override
                            public void onDataSelected(String itemValue) {
                                for (int i = 0; i < sexData.size(); i++) {
                                    if (itemValue.equals(sexData.get(i))) {
                                        sexPosition = i;
                                        tv_sex.setText(sexData.get(sexPosition));
                                        // Sex code is position plus one: "男" gives 1, "女" gives 2.
                                        userTmp.setSex(sexPosition + 1);
                                    }
                                }
                            }
                        }).create();

                dialog.show();
                break;
            case R.id.ll_birth:
                if(TextUtils.isEmpty(birth)){
                    birth="1990-01-01";
                }
                String birthString = tv_birth.getText().toString();
                // Parses the shown date into the picker defaults; when the row shows "未设置" the
                // previous defaults (1990-1-1 at first) are kept. Assumes three dash-separated
                // numeric parts.
                if (!TextUtils.isEmpty(birthString) && !"未设置".equals(birthString)) {
                    String[] split = birthString.split("-");
                    delYeay = Integer.valueOf(split[0]);
                    delMonth = Integer.valueOf(split[1]);
                    delDay = Integer.valueOf(split[2]);
                }

                DatePickerDialog.Builder builder2 = new DatePickerDialog.Builder(this);
                // Month and day defaults are passed zero-based: e.g. 1990-05-12 gives month 4 and
                // day 11.
                DatePickerDialog dialog2 = builder2.setLocation(Gravity.BOTTOM).setDefaultYear(delYeay).setDefaultMonth(delMonth - 1)
                        .setDefaultDay(delDay - 1).setBirthday(UserManager.getInstance(getApplication()).getBirth())
                        .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(int[] dates) {
                                // Pads month and day to two digits: {1990, 5, 3} gives
                                // "1990-05-03".
                                birth = dates[0] + "-" + String.format("%02d", dates[1]) + "-" + String.format("%02d", dates[2]);
                                long current_time = System.currentTimeMillis();
                                long select_time = CommonTimeUtil.String3mLong(birth);
                                // A future date only shows a toast; the birth row and userTmp keep
                                // their previous value.
                                if (select_time > current_time) {
                                    MToast.showToast("时间不能大于当前时间");
                                } else {
                                    tv_birth.setText(birth);
                                    userTmp.setBirth(birth);
                                }

                            }
                        }).create();

                dialog2.show();
                break;
            case R.id.ll_height:

                // 211 choices, 40 to 250 cm, so list index equals height minus 40.
                for (int i = 40; i <= 250; i++) {
                    listData.add(i + "");
                }

                StringPickerDialog.Builder builder3 = new StringPickerDialog.Builder(this);
                // With no height the picker opens at index 130, i.e. 170 cm; otherwise at the
                // current height, e.g. 165 cm gives 125.
                int selection = 130;
                if (0 == height) {
                    selection = 130;
                } else {
                    selection = height - 40;
                }
                final StringPickerDialog dialog3 = builder3.setData(listData).setSelection(selection)
                        .setLeftTextColor(getResources().getColor(R.color.color_68bd49))
                        .setRightTextColor(getResources().getColor(R.color.color_68bd49))
                        .setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
                            @Override
                            public void onDataSelected(String itemValue) {
                                for (int i = 0; i < listData.size(); i++) {
                                    if (itemValue.equals(listData.get(i))) {
                                        // Converts the index back to cm: index 125 gives 165.
                                        height = i + 40;
                                        userTmp.setHeight(height);
                                        tv_height.setText(height + "cm");

                                    }
                                }
                            }
                        }).create();

                dialog3.show();
                break;
            case R.id.ll_weight:

                // Two columns from intDialogData: whole kilograms and one decimal digit. Indexes
                // 60 and 0 are entries "60" and "0"; the current weight is not preselected.
                DataPickerDialog dialog4 = new DataPickerDialog.Builder(this)
                        .setUnit("kg")
                        .setData(data)
                        .setData2(data2)
                        .setLocation(Gravity.BOTTOM)
                        .setSelection(60)
                        .setSelection2(0)
                        .setTitle("体重")
                        .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                            @Override
                            public void onDataSelected(String itemValue) {
                                // The picked value must be a numeric string, or Double.valueOf
                                // throws NumberFormatException.
                                userTmp.setWeight(Double.valueOf(itemValue));
                                tv_weight.setText(itemValue + "kg");
                            }
                        }).create();
                dialog4.show();
                break;
            case R.id.ll_weight_lose:
                break;
            case R.id.ll_marriage:
                // The four category rows only set the label text; the save handler derives the
                // codes from that text.
                for (String name : MARITAL_STATUS) {
                    listData.add(name);
                }
                showStringDialog(listData, tv_marriage);
                break;
            case R.id.ll_degree:
                for (String name : EDUCATION_LEVELS) {
                    listData.add(name);
                }
                showStringDialog(listData, tv_degree);

                break;
            case R.id.ll_job:
                for (String name : PROFESSION) {
                    listData.add(name);
                }
                showStringDialog(listData, tv_job);
                break;
            case R.id.ll_insurance:
                for (String name : MEDICAL_INSURANCE) {
                    listData.add(name);
                }
                showStringDialog(listData, tv_insurance);
                break;
        }
    }

    /**
     * Always opens at the first entry; the chosen label is written straight into the given view.
     */
    public void showStringDialog(List<String> list, final TextView textView) {
        StringPickerDialog.Builder builder = new StringPickerDialog.Builder(this);
        StringPickerDialog dialog = builder.setData(list).setSelection(0).setTitle(" ")
                .setLeftTextColor(getResources().getColor(R.color.color_68bd49))
                .setRightTextColor(getResources().getColor(R.color.color_68bd49))
                .setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue) {
                        textView.setText(itemValue);
                    }
                }).create();

        dialog.show();
    }

    /**
     * Filled by intDialogData and used only by the weight picker.
     */
    private ArrayList<String> data, data2;
    private ArrayList<String> sexData = new ArrayList<String>() {
        {
            add("男");
            add("女");
        }
    };

    /**
     * Date picker defaults, overwritten from the birth row's text each time that row is clicked.
     */
    private Integer delYeay = 1990, delMonth = 1, delDay = 1;
    private int sexPosition = 0;

    /**
     * Builds 221 whole-kilogram strings "0" to "220" and ten decimal digits "0" to "9".
     */
    private void intDialogData() {

        data = new ArrayList<String>();
        for (int i = 0; i <= 220; i++) {
            data.add("" + i);
        }

        data2 = new ArrayList<String>();
        for (int i = 0; i <= 9; i++) {

            data2.add("" + i);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getContentViewName() {
        // The layout must contain every view id looked up in initView and initData.
        return R.layout.activity_person_detail_info;
    }
}
