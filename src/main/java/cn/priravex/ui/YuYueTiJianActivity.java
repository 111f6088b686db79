/*
 * Books a health check at a store. It loads the store named by the "site_id" intent extra, shows
 * the store's images in a banner with its name and address, and prefills name, phone, birth date
 * and sex from the logged-in user. Pickers for sex, birth date and booking date, the five purpose
 * toggles and edits to the name field all call checkSubmit, which enables the submit button only
 * when the form is complete. Submitting reads the views into a parameter map and posts it, and on
 * success a dialog leads to the message screen. initView must run before initData, which uses the
 * user and the views it sets up.
 */
package cn.priravex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.StoreDetailBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog2;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.custom.dialog.selectdialog.StringPickerDialog;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.message.MessageMainActivity;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.widget.SelectTextView;
import cn.priravex.widget.banner.HealthyBanner;
import cn.priravex.widget.calendar.CalendarUtils;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 体检预约
 */
public class YuYueTiJianActivity extends MiaoActivity {


    /**
     * Derived by checkSubmit from the current form contents; changeSubmitState turns it into the
     * button's clickable state and background.
     */
    private boolean canSubmit = false;
    private HealthyBanner healthBanner;
    /**
     * Image URLs fed to the banner; holds one empty string until store images load, so the banner
     * has one slot that its loader leaves blank.
     */
    private List<String> banners_list = new ArrayList<>();
    private User user;
    private SelectTextView s1;
    private SelectTextView s2;
    private SelectTextView s3;
    private SelectTextView s4;
    private SelectTextView s5;
    private Button btn_submit;
    private EditText et_name;
    private RelativeLayout rl_sex;
    private RelativeLayout rl_birth;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_subscribe;
    private TextView tv_sex;
    private TextView tv_phone;
    private TextView tv_birth;
    private TextView tv_subscribe;
    /**
     * Last date built by the birth picker in yyyy-MM-dd form, kept even when it is rejected for
     * lying in the future.
     */
    private String birth;
    /**
     * Picker options; their order fixes sexPosition, and the submit branch matches these same two
     * strings to choose the sex code.
     */
    private ArrayList<String> sexData = new ArrayList<String>() {{
        add("男");
        add("女");
    }};
    /**
     * Index into sexData that the sex picker opens at; starts at 0 and follows each successful
     * pick.
     */
    private int sexPosition = 0;
    /**
     * Store detail from the latest getStoreInfo reply; stays null until one arrives, and the
     * submit map leaves out site_id while it is null.
     */
    private StoreDetailBean bean;
    private TextView tv_address;
    private NetModel netModel;
    private TextView tv_address_name;
    private TextView tv_change_store;
    /**
     * Store id from the launching intent (0 when the extra is absent), replaced when another store
     * is picked in StoreListActivity.
     */
    private long site_id;

    @Override
    public void initView() {
        statusBarTheme = 1;
        netModel = NetModel.getModel();
        user = UserManager.getInstance(this).geMLoginInfo();
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleBarView.removeAllActions();
        titleBarView.addLeftAction(new MTitleBarView.ImageAction(R.drawable.base_back_white) {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        // Rechecks the form after every edit of the name, including the setText call made in
        // initData.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmit();
            }
        });
        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_change_store = (TextView) findViewById(R.id.tv_change_store);
        // Each click listener registered here is this activity; the view ids are handled in
        // onNoDoubleClick.
        tv_change_store.setOnClickListener(this);
        tv_subscribe = (TextView) findViewById(R.id.tv_subscribe);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(this);
        rl_birth = (RelativeLayout) findViewById(R.id.rl_birth);
        rl_birth.setOnClickListener(this);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_phone.setOnClickListener(this);
        rl_subscribe = (RelativeLayout) findViewById(R.id.rl_subscribe);
        rl_subscribe.setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_sex.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        s1 = (SelectTextView) findViewById(R.id.s1);
        s1.setOnClickListener(this);
        s2 = (SelectTextView) findViewById(R.id.s2);
        s2.setOnClickListener(this);
        s3 = (SelectTextView) findViewById(R.id.s3);
        s3.setOnClickListener(this);
        s4 = (SelectTextView) findViewById(R.id.s4);
        s4.setOnClickListener(this);
        s5 = (SelectTextView) findViewById(R.id.s5);
        s5.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        healthBanner = (HealthyBanner) findViewById(R.id.healthBanner);
        // The single empty entry gives the banner one slot before the store reply; loadImage
        // returns early on it and leaves the image view untouched.
        banners_list.clear();
        banners_list.add("");
        healthBanner.initBanner(banners_list);
        healthBanner.setImageLoader(new HealthyBanner.ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String mHomeBannerBean) {
                // Empty URLs, such as the initial slot, are skipped before any scaling or loading
                // happens.
                if (TextUtils.isEmpty(mHomeBannerBean)) {
                    return;
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!TextUtils.isEmpty(mHomeBannerBean)) {
                    // Picasso shows the placeholder drawable while loading and the same drawable
                    // if loading fails.
                    Picasso.with(YuYueTiJianActivity.this).load(mHomeBannerBean).placeholder(R.drawable.placholder_rectangle).error(R.drawable.placholder_rectangle).into(imageView);
                }
            }
        });
    }

    @Override
    public void initData() {
        // getStoreInfo below reads this field, so it must be set first.
        site_id = getIntent().getLongExtra("site_id", 0);
        tv_phone.setText(user.getMobile());
        if (!TextUtils.isEmpty(user.getReal_name())){
            et_name.setText(user.getReal_name());
        }
        String userBirth = user.getBirth();
        if (!TextUtils.isEmpty(userBirth))
        tv_birth.setText(userBirth);
        // Any sex value other than 1 is shown as "女".
        tv_sex.setText(user.getSex() == 1 ? "男" : "女");
        getStoreInfo();
        // Sets the button's starting state from the values prefilled above.
        checkSubmit();
    }

    private void getStoreInfo() {
        // Fetches the store for the current site_id behind a progress dialog; called from initData
        // and again after a new store is picked.
        netModel.getStoreDetail(site_id, new ProgressSuscriber<StoreDetailBean>(new ProgressDialog(this)) {
            @Override
            public void onNext(StoreDetailBean storeDetailBean) {
                super.onNext(storeDetailBean);
                bean = storeDetailBean;
                if (bean != null) {
                    // The banner is replaced only when the list exists, is non-empty and its first
                    // URL is non-empty; otherwise the previous images stay. For example a list
                    // ["", "b"] keeps the old banner.
                    if (bean.getImage_url() != null && bean.getImage_url().size() > 0 && !TextUtils.isEmpty(bean.getImage_url().get(0))) {
                        banners_list.clear();
                        for (int i = 0; i < bean.getImage_url().size(); i++) {
                            banners_list.add(bean.getImage_url().get(i));
                        }
                        healthBanner.resetData(banners_list);
                    }
                    // Name and address update whenever the reply is non-null, even when the images
                    // were not replaced.
                    tv_address_name.setText(bean.getTitle());
                    tv_address.setText(bean.getAddress());
                }
            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_yuyue_tijian;
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        // Takes focus off the name field before any click is handled, such as opening a picker or
        // another screen.
        et_name.clearFocus();
        switch (id) {
            case R.id.tv_change_store:
                Intent intent = new Intent(this, StoreListActivity.class);
                intent.putExtra("from", 1);
                // Request code 100 pairs with the check in onActivityResult, which also expects
                // result code 100.
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_submit:
                // The anonymous map subclass's initializer runs right here, reading the views'
                // text as it stands at the moment of the click.
                HashMap<String, Object> params = new HashMap<String, Object>() {{
                    if (bean != null) {
                        put("site_id", bean.getId());
                    }
                    put("name", et_name.getText().toString());
                    // The sex code comes from the shown text: "男" gives 1, "女" gives 2, and any
                    // other text keeps 3.
                    int sex_param = 3;
                    if ("男".equals(tv_sex.getText().toString())) {
                        sex_param = 1;
                    } else if ("女".equals(tv_sex.getText().toString())) {
                        sex_param = 2;
                    }
                    put("sex", sex_param);
                    if (!TextUtils.isEmpty(tv_birth.getText().toString())) {
                        put("birth", tv_birth.getText().toString());
                    }
                    // Mobile is taken from the user object rather than tv_phone, which initData
                    // filled from the same getter.
                    put("mobile", user.getMobile());
                    // reserve_time is the picked booking date text passed through
                    // CommonTimeUtil.String3mLong.
                    put("reserve_time", CommonTimeUtil.String3mLong(tv_subscribe.getText().toString()));
                    // Selected option labels are joined with "&". s5 adds no separator, so the
                    // trim below removes only one left by s1–s4: s1 "A" and s3 "C" selected gives
                    // "A&C&", trimmed to "A&C"; only s5 "E" gives "E"; none selected gives "".
                    String purpose = "";
                    if (s1.isSelect()) purpose = purpose + s1.getText().toString() + "&";
                    if (s2.isSelect()) purpose = purpose + s2.getText().toString() + "&";
                    if (s3.isSelect()) purpose = purpose + s3.getText().toString() + "&";
                    if (s4.isSelect()) purpose = purpose + s4.getText().toString() + "&";
                    if (s5.isSelect()) purpose = purpose + s5.getText().toString();
                    if (!TextUtils.isEmpty(purpose) && purpose.endsWith("&")) {
                        purpose = purpose.substring(0, purpose.length() - 1);
                    }
                    put("purpose", purpose);
                }};
                netModel.subscribeStore(params, new ProgressSuscriber<PostStatusBean>(new MLoading(this)) {
                    @Override
                    public void onNext(PostStatusBean postStatusBean) {
                        super.onNext(postStatusBean);
                        // Status 1 counts as success; any other status shows a failure toast and
                        // keeps the user on this screen with the form intact.
                        if (postStatusBean.getStatus() == 1) {
                            CommonMsgDialog2.Builder builder = new CommonMsgDialog2.Builder(YuYueTiJianActivity.this, "提交成功", "24小时内，我们会为您安排健康顾问与您联系~", null);
                            // The dialog cannot be cancelled, so its confirm button is the exit;
                            // it opens MessageMainActivity with the "tab" extra 1 and finishes
                            // this screen.
                            builder.setCanCancel(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent i = new Intent(YuYueTiJianActivity.this, MessageMainActivity.class);
                                    i.putExtra("tab",1);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            CommonMsgDialog2 commonMsgDialog = builder.create();
                            commonMsgDialog.show();
                        } else {
                            MToast.showToast("预约失败");
                        }
                    }
                });
                break;
            case R.id.rl_birth:
                showBirthDialog();
                break;
            case R.id.rl_sex:
            case R.id.tv_sex:
                showSexDialog();
                break;
            case R.id.rl_subscribe:
                showSubscribeDialog();
                break;
            // Each purpose chip toggles its own selection and rechecks the form, since at least
            // one purpose must be selected to submit.
            case R.id.s1:
                s1.setSelect(!s1.isSelect());
                checkSubmit();
                break;
            case R.id.s2:
                s2.setSelect(!s2.isSelect());
                checkSubmit();
                break;
            case R.id.s3:
                s3.setSelect(!s3.isSelect());
                checkSubmit();
                break;
            case R.id.s4:
                s4.setSelect(!s4.isSelect());
                checkSubmit();
                break;
            case R.id.s5:
                s5.setSelect(!s5.isSelect());
                checkSubmit();
                break;
        }
    }

    /**
     * Requires non-empty name, sex, birth date, phone and booking date text plus at least one
     * selected purpose; one empty field, or no purpose selected, disables submit.
     */
    private void checkSubmit() {
        if (!TextUtils.isEmpty(et_name.getText().toString()) &&
                !TextUtils.isEmpty(tv_sex.getText().toString()) &&
                !TextUtils.isEmpty(tv_birth.getText().toString()) &&
                !TextUtils.isEmpty(tv_phone.getText().toString()) &&
                !TextUtils.isEmpty(tv_subscribe.getText().toString()) &&
                (s1.isSelect() || s2.isSelect() || s3.isSelect() || s4.isSelect() || s5.isSelect()))
            canSubmit = true;
        else
            canSubmit = false;
        changeSubmitState();
    }

    /**
     * Besides clickability, swaps the background between the solid and the alpha60 green drawable
     * so the disabled state is visible.
     */
    private void changeSubmitState() {
        if (canSubmit) {
            btn_submit.setClickable(true);
            btn_submit.setBackgroundResource(R.drawable.shape_green_round5);
        } else {
            btn_submit.setClickable(false);
            btn_submit.setBackgroundResource(R.drawable.shape_green_round5_alpha60);
        }
    }

    private void showBirthDialog() {
        DatePickerDialog dialog = new DatePickerDialog.Builder(YuYueTiJianActivity.this)
                .setLocation(Gravity.BOTTOM)
                .setDefaultYear(1980)
                .setDefaultMonth(0).setDefaultDay(0)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

                    @Override
                    public void onDateSelected(int[] dates) {
                        // Month and day are zero-padded to two digits, so dates {1990, 3, 7} give
                        // "1990-03-07".
                        birth = dates[0] + "-" + String.format("%02d", dates[1]) + "-" + String.format("%02d", dates[2]);
                        long current_time = System.currentTimeMillis();
                        Long select_time = CommonTimeUtil.String3mLong(birth);
                        // A date later than now is rejected with a toast and tv_birth keeps its
                        // previous text, though the birth field still holds the rejected value.
                        if (select_time > current_time) {
                            MToast.showToast("时间不能大于当前时间");
                        } else {
                            tv_birth.setText(birth);
                        }
                        // Runs in both branches, so the button state always matches tv_birth after
                        // a pick.
                        checkSubmit();
                    }
                }).create();
        dialog.show();
    }

    private void showSexDialog() {
        StringPickerDialog.Builder builder = new StringPickerDialog.Builder(this);
        StringPickerDialog dialog = builder.setData(sexData)
                .setSelection(sexPosition)
                .setTitle("选择性别")
                .setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {

                    @Override
                    public void onDataSelected(String item_value) {
                        // Finds the picked string's index so the next opening starts there; a
                        // value that matches no entry leaves sexPosition and tv_sex unchanged.
                        for (int i = 0; i < sexData.size(); i++) {
                            if (item_value.equals(sexData.get(i))) {
                                sexPosition = i;
                                tv_sex.setText(sexData.get(sexPosition));
                            }
                        }
                        checkSubmit();
                    }
                })
                .create();
        dialog.show();
    }

    private void showSubscribeDialog() {
        StringPickerDialog.Builder builder = new StringPickerDialog.Builder(this);
        // Options run from today's date in yyyy-MM-dd to the date
        // CalendarUtils.getDistanceDate(90) returns, listed by getBetweenDate; the picker opens on
        // the first entry.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = sdf.format(new Date());
        String endDate = CalendarUtils.getDistanceDate(90);
        List<String> orderList = CalendarUtils.getBetweenDate(startDate, endDate);
        StringPickerDialog dialog = builder.setData(orderList)
                .setSelection(0)
                .setTitle("选择预约日期")
                .setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {

                    @Override
                    public void onDataSelected(String item_value) {
                        // The picked string is stored as shown and is what the submit handler
                        // later converts into reserve_time.
                        tv_subscribe.setText(item_value);
                        checkSubmit();
                    }
                })
                .create();
        dialog.show();
    }


    /**
     * Makes the field focusable in touch mode and focuses it, then asks the input method manager
     * to show the keyboard with SHOW_FORCED and also toggles the soft input.
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from StoreListActivity (request 100) that also sets result code 100
        // reloads the store; site_id is read from the result data, with 0 when the extra is
        // missing.
        if (requestCode == 100 && resultCode == 100) {
            site_id = data.getLongExtra("site_id", 0);
            getStoreInfo();
        }
    }
}
