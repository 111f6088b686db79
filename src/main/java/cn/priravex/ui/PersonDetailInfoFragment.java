/*
 * Shows and edits the signed-in user's personal profile. initData seeds height and weight from the
 * stored login info, then loadData fetches the profile, fills the labels, mirrors the values into
 * userTmp, saves them locally and only then calls getAreaDate to load the province/city/area tree.
 * Row clicks open picker dialogs that update labels and, for some rows, userTmp and the height,
 * weight and birth fields. changeProfileRequest builds request parameters from userTmp, the labels
 * and those fields, and on success copies userTmp into the stored login info. The address picker
 * opens only after the area tree has loaded, and its choice overwrites the three public area ids
 * that the request sends.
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
import cn.priravex.bean.AreaBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.custom.dialog.selectdialog.DataPickerDialog;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.custom.dialog.selectdialog.StringPickerDialog;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.widget.dialog.pickerview.builder.OptionsPickerBuilder;
import cn.priravex.widget.dialog.pickerview.listener.OnOptionsSelectListener;
import cn.priravex.widget.dialog.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：个人详情界面
 */
public class PersonDetailInfoFragment extends MiaoFragment {

	/**
	 * View references are null until initView binds them, so callers such as changeProfileRequest,
	 * which reads tv_sex and tv_birth, must run after the view is created.
	 */
	public EditText et_name;
	public EditText et_nick;
	public EditText et_id_number;
	public TextView tv_sex;
	public TextView tv_birth;
	public TextView tv_height;
	public TextView tv_weight;
	public TextView tv_weight_lose;
	public TextView tv_marriage;
	public TextView tv_degree;
	public TextView tv_job;
	public TextView tv_insurance;
	public TextView tv_address;

	/**
	 * Obtained in initView and used by loadData and changeProfileRequest, so initView must run
	 * before either of them.
	 */
	private NetModel netModel;
	/**
	 * One list shared by the height picker and the four enumeration pickers; onClick clears it on
	 * every click so each dialog gets only its own entries.
	 */
	private List<String> listData = new ArrayList<>();

	/**
	 * The order of each array matches its numeric codes: getValue maps code n to position n - 1.
	 * For example, marital code 2 maps to position 1, "已婚".
	 */
	private static final String[] MARITAL_STATUS = new String[]{"未婚", "已婚", "丧偶", "离异", "其他"};
	private static final String[] EDUCATION_LEVELS = new String[]{"初中", "高中", "中专及技校", "大学本科/大专", "研究生及以上"};
	private static final String[] PROFESSION = new String[]{"国家公务员", "专业技术人员", "职员", "企业管理员", "工人", "农民", "学生", "现役军人", "自由职业者", "个体经营者", "无业人员", "退(离)休人员", "其他"};
	private static final String[] MEDICAL_INSURANCE = new String[]{"城镇职工医保", "城镇居民医保", "新农合医保", "无", "其他"};

	/**
	 * Working copy of the profile. loadData fills it with server values, and pickers change single
	 * fields in it, so changeProfileRequest sends unchanged fields with their loaded values.
	 */
	private User userTmp = new User();


	private UserManager um;
	/**
	 * birth and id_number hold the raw server values. The id card shown in et_id_number may be
	 * masked, but id_number keeps the full string.
	 */
	private String birth, id_number, sex_name;
	/**
	 * Zero means not set. The labels then show the unset text, and changeProfileRequest leaves
	 * height and weight out of the request.
	 */
	private int height = 0;
	private double weight = 0;

	@Override
	public void initView() {
		netModel = NetModel.getModel();
		titleBarView.setVisibility(View.GONE);
		getViewById(R.id.ll_sex).setOnClickListener(this);
		getViewById(R.id.ll_birth).setOnClickListener(this);
		getViewById(R.id.ll_height).setOnClickListener(this);
		getViewById(R.id.ll_weight).setOnClickListener(this);
		getViewById(R.id.ll_marriage).setOnClickListener(this);
		getViewById(R.id.ll_degree).setOnClickListener(this);
		getViewById(R.id.ll_job).setOnClickListener(this);
		getViewById(R.id.ll_insurance).setOnClickListener(this);
		getViewById(R.id.ll_address).setOnClickListener(this);
		getViewById(R.id.ll_weight_lose).setOnClickListener(this);
		tv_sex = (TextView) getViewById(R.id.tv_sex);
		tv_birth = (TextView) getViewById(R.id.tv_birth);
		tv_height = (TextView) getViewById(R.id.tv_height);
		tv_weight = (TextView) getViewById(R.id.tv_weight);
		tv_marriage = (TextView) getViewById(R.id.tv_marriage);
		tv_degree = (TextView) getViewById(R.id.tv_degree);
		tv_job = (TextView) getViewById(R.id.tv_job);
		tv_insurance = (TextView) getViewById(R.id.tv_insurance);
		tv_address = (TextView) getViewById(R.id.tv_address);
		tv_weight_lose = (TextView) getViewById(R.id.tv_weight_lose);
		et_name = (EditText) getViewById(R.id.et_name);
		et_name.setOnClickListener(this);
		et_nick = (EditText) getViewById(R.id.et_nick);
		et_nick.setOnClickListener(this);
		et_id_number = (EditText) getViewById(R.id.et_id_number);
		et_id_number.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Height and weight come from the locally stored login info first, so the pickers have a
		// starting value before the network reply arrives; loadData overwrites them later.
		um = UserManager.getInstance(getActivity());
		height = um.geMLoginInfo().getHeight();
		weight = um.geMLoginInfo().getWeight();
		// Builds the weight picker lists before any click can open that dialog.
		intDialogData();
		loadData();
	}

	@Override
	public int getContentViewName() {
		return R.layout.fragment_person_detail_info;
	}

	private void loadData() {
		// Nothing is requested when no user is logged in, so every label keeps its layout default.
		if (um.isLogin()) {
			netModel.getSelfInfo(new ProgressSuscriber<User>(new MLoading(getActivity())) {
				@Override
				public void onNext(User selfBean) {
					super.onNext(selfBean);
					if (selfBean == null) {
						return;
					}
					String real_name = selfBean.getReal_name();
					String user_name = selfBean.getUser_name(); //昵称
					id_number = selfBean.getId_card();//身份证
					int sex = selfBean.getSex();//性别
					birth = selfBean.getBirth();//生日
					height = selfBean.getHeight();//身高
					weight = selfBean.getWeight();//体重
					int marital_status = selfBean.getMarital_status();//婚姻状况:未婚:1;已婚:2;丧偶:3;离异:4; 其他:99
					int education_levels = selfBean.getEducation_levels();//学历
					int profession = selfBean.getProfession();//职业：国家公务员:1;专业技术人员:2;职员:3;企业管理员:4;工人:5;农民:6;学生:7;现役军人:8;自由职业者:9;个体经营者:10;无业人员:11;退(离)休人员:12;其他:13
					int medical_insurance = selfBean.getMedical_insurance();//医保:城镇职工医保:1;城镇居民医保:2;新农合医保:3;无:4;其他:5

					String marital_value = getValue(MARITAL_STATUS, marital_status);
					// The education code is shifted down by one before lookup, unlike the other
					// three codes.
					String education_value = getValue(EDUCATION_LEVELS, education_levels - 1);
					String profession_value = getValue(PROFESSION, profession);
					String medical_value = getValue(MEDICAL_INSURANCE, medical_insurance);

					if (1 == sex) {
						sex_name = getString(R.string.man);//男
					} else if (2 == sex) {
						sex_name = getString(R.string.woman);//女
					} else {
						sex_name = getString(R.string.no_set);//未设置
					}

					et_name.setText(user_name);
					et_nick.setText(real_name);
					String id_number_1 = id_number;
					// Only 18-character ids are masked: characters 0–5 and 14–17 stay visible and
					// the 8 in between become asterisks. Ids of any other length are shown as they
					// are.
					if (!TextUtils.isEmpty(id_number) && id_number.length() == 18) {
						id_number_1 = id_number.substring(0, 6) + "********" + id_number.substring(14, 18);
					}
					et_id_number.setText(id_number_1);
					tv_sex.setText(sex_name);
					if (!TextUtils.isEmpty(birth)) {
						tv_birth.setText(birth);
					} else {
						tv_birth.setText(getString(R.string.no_set));
					}
					// A height of 175 shows as "175cm". A height of 0 shows the unset text.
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

					// userTmp gets the raw codes, not the display strings, so changeProfileRequest
					// sends codes back to the server.
					userTmp.setSex(sex);
					userTmp.setReal_name(real_name);
					userTmp.setUser_name(user_name);
					userTmp.setId_card(id_number);
					userTmp.setHeight(height);
					userTmp.setWeight(weight);
					userTmp.setBirth(birth);
					userTmp.setMedicalInsurance(medical_insurance);
					userTmp.setMarital_status(marital_status);
					userTmp.setProfession(profession);
					userTmp.setEducation_levels(education_levels);
					userTmp.setProvince_id(selfBean.getProvince_id());
					userTmp.setCity_id(selfBean.getCity_id());
					userTmp.setArea_id(selfBean.getArea_id());
					userTmp.setCommunityAddress(selfBean.getCommunityAddress());

					// Saves the fresh profile before getAreaDate runs, so the province, city and
					// area ids that getAreaDate looks up are this reply's values.
					UserManager.getInstance(getActivity()).saveLoginInfo(selfBean);//保存用户信息

					getAreaDate();
				}
			});
		}
	}

	/**
	 * 修改个人信息
	 *
	 * @param userTmp 要修改的基本信息实体
	 */
	public void changeProfileRequest(final User userTmp) {
		// Parameters are built in an anonymous HashMap subclass whose initializer reads userTmp,
		// the labels and this fragment's fields when the map is created. A field left empty, zero
		// or -1 is left out of the request rather than sent as blank.
		if (um.isLogin()) {
			HashMap<String, Object> params = new HashMap<String, Object>() {
				{
					if (!TextUtils.isEmpty(userTmp.getReal_name())) {
						put("real_name", userTmp.getReal_name());
					}
					if (!TextUtils.isEmpty(userTmp.getUser_name())) {
						put("user_name", userTmp.getUser_name());
					}

					// Sex is read from the label, not from userTmp: 女 sends 2, the unset label
					// sends nothing, and any other non-empty text sends 1.
					if (!TextUtils.isEmpty(tv_sex.getText().toString())
							&& !TextUtils.equals(getString(R.string.no_set), tv_sex.getText().toString())) {
						int sexState;
						if (TextUtils.equals("女", tv_sex.getText().toString())) {
							sexState = 2;
						} else {
							sexState = 1;
						}
						put("sex", "" + sexState);
					}


					// The birth date is read from the label, which holds a "yyyy-MM-dd" string or
					// the unset text. The unset text is never sent.
					if (!TextUtils.isEmpty(tv_birth.getText().toString())
							&& !TextUtils.equals(getString(R.string.no_set), tv_birth.getText().toString())) {
						put("birth", tv_birth.getText().toString());
					}

					// Height, weight and the three area ids come from this fragment's fields, not
					// from userTmp.
					if (0 != height) {
						put("height", height);
					}

					if (0 != weight) {
						put("weight", weight);
					}

					if (!TextUtils.isEmpty(userTmp.getId_card())) {
						put("id_card", userTmp.getId_card());
					}

					// -1 works as a "not chosen" value for the code fields. Any other value,
					// including 0, is sent as a string.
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

					if (-1 != userTmp.getReduce_weight_type()) {
						put("reduce_weight_type", "" + userTmp.getReduce_weight_type());
					}
					if (!TextUtils.isEmpty(userTmp.getHead_pic())) {
						put("headpic", userTmp.getHead_pic());
					}
					// These ids are set by getAreaDate when it matches the stored ids, or by the
					// address picker. A zero means no match or no choice, and the key is left out.
					if (province_id != 0) {
						put("province_id", province_id);
					}
					if (city_id != 0) {
						put("city_id", city_id);
					}
					if (area_id != 0) {
						put("area_id", area_id);
					}
				}
			};
			netModel.changeSelfInfo(params, new ProgressSuscriber<PostStatusBean>(new MLoading(getContext())) {
				@Override
				public void onNext(PostStatusBean postStatusBean) {
					super.onNext(postStatusBean);
					// Only status 1 updates local data. Any other status leaves the stored login
					// info untouched and shows no message.
					if (1 == postStatusBean.getStatus()) {
						// Copies every userTmp field, including ones that were not in the request,
						// into the stored user, so the local copy follows userTmp rather than the
						// parameters sent.
						User user = um.geMLoginInfo();
						user.setReal_name(userTmp.getReal_name());
						user.setUser_name(userTmp.getUser_name());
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
						user.setHead_pic(userTmp.getHead_pic());
						user.setProvince_id(userTmp.getProvince_id());
						user.setCity_id(userTmp.getCity_id());
						user.setArea_id(userTmp.getArea_id());
						um.saveLoginInfo(user);
						MToast.showToast("保存成功");
					}
				}
			});
		}
	}

	/**
	 * Takes a 1-based code. For index 1..length it returns temp[index - 1]; for 99 it returns "其他"
	 * (99 is above every array length); anything else, including 0 and negative values, returns
	 * "未设置". Example: getValue(MEDICAL_INSURANCE, 3) returns temp[2], "新农合医保".
	 */
	private String getValue(String[] temp, int index) {
		if (index > 0 && index <= temp.length) {
			return temp[index - 1];
		} else if (99 == index) {
			return "其他";
		}
		return "未设置";
	}

	/**
	 * Position + 1 gives the sex code: "男" is 1 and "女" is 2, which matches the codes loadData
	 * reads.
	 */
	private ArrayList<String> sexData = new ArrayList<String>() {
		{
			add("男");
			add("女");
		}
	};

	/**
	 * Remembers the last picked sex position so the dialog reopens on it. It starts at 0 whatever
	 * sex was loaded.
	 */
	private int sexPosition = 0;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clearing focus on the name field before any dialog opens keeps the keyboard's field from
		// staying active behind the picker.
		et_name.clearFocus();
		listData.clear();
		switch (v.getId()) {
			case R.id.et_name:
			case R.id.et_id_number:

				break;
			case R.id.ll_sex://点击性别
				final StringPickerDialog.Builder builder = new StringPickerDialog.Builder(
						getActivity());
				final StringPickerDialog dialog = builder
						.setData(sexData)
						.setSelection(sexPosition)
						.setLeftTextColor(getResources().getColor(R.color.color_68bd49))
						.setRightTextColor(getResources().getColor(R.color.color_68bd49))
						.setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
							@Override
							public void onDataSelected(String itemValue) {
								// Looks up the picked string in sexData. The matching position i
								// gives sex code i + 1 in userTmp, and the label shows the same
								// string.
								for (int i = 0; i < sexData.size(); i++) {
									if (itemValue.equals(sexData.get(i))) {
										sexPosition = i;
										tv_sex.setText(sexData.get(sexPosition));
										userTmp.setSex(sexPosition + 1);
									}
								}
							}
						}).create();
				dialog.show();
				break;
			case R.id.ll_birth://点击生日
				// An empty birth falls back to "1990-01-01" before it is stored in userTmp, so the
				// field is never empty once this dialog opens.
				if (TextUtils.isEmpty(birth)) {
					birth = "1990-01-01";
				}
				userTmp.setBirth(birth);
				String birthString = tv_birth.getText().toString();
				// Splits a label such as "1985-07-20" on "-" into year 1985, month 7 and day 20
				// for the dialog defaults. If the label is unset, the previous defaults (1990, 1,
				// 1) stay.
				if (!TextUtils.isEmpty(birthString) && !"未设置".equals(birthString)) {
					String[] split2 = birthString.split("-");
					delYeay = Integer.valueOf(split2[0]);
					delMonth = Integer.valueOf(split2[1]);
					delDay = Integer.valueOf(split2[2]);
				}
				final DatePickerDialog.Builder builder0 = new DatePickerDialog.Builder(getActivity());
				// Month and day are passed minus one, as zero-based positions: month 7 is passed
				// as 6.
				DatePickerDialog dialog0 = builder0.setLocation(Gravity.BOTTOM)
						.setDefaultYear(delYeay)
						.setDefaultMonth(delMonth - 1)
						.setDefaultDay(delDay - 1)
						.setBirthday(UserManager.getInstance(getActivity()).getBirth())
						.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
							@Override
							public void onDateSelected(int[] dates) {
								// Pads month and day to two digits: the picks 1990, 3 and 5 become
								// "1990-03-05", the same format the label split above expects.
								birth = dates[0] + "-"
										+ String.format("%02d", dates[1]) + "-"
										+ String.format("%02d", dates[2]);

								long current_time = System.currentTimeMillis();
								Long select_time = CommonTimeUtil.String3mLong(birth);
								// The chosen date is turned into a long and compared with
								// System.currentTimeMillis(). A later date only shows a toast, and
								// the label and userTmp keep their old value.
								if (select_time > current_time) {
									MToast.showToast("时间不能大于当前时间");
								} else {
									tv_birth.setText(birth);
									userTmp.setBirth(birth);
								}
							}
						}).create();
				dialog0.show();
				break;
			case R.id.ll_height:
				// Builds 211 entries, "40" through "250", so position p stands for p + 40 cm.
				for (int i = 40; i <= 250; i++) {
					listData.add("" + i);
				}
				final StringPickerDialog.Builder builder1 = new StringPickerDialog.Builder(
						getActivity());
				// Opens on position height - 40, for example 135 for 175 cm. With no height it
				// opens on position 130, which is 170 cm.
				final StringPickerDialog dialog1 = builder1
						.setData(listData)
						.setSelection(0 == height ? 130 : height - 40)
						.setLeftTextColor(getResources().getColor(R.color.color_68bd49))
						.setRightTextColor(getResources().getColor(R.color.color_68bd49))
						.setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
							@Override
							public void onDataSelected(String itemValue) {
								// Finds the picked string's position i and stores height i + 40 in
								// the field and in userTmp. Picking "175" matches i = 135, giving
								// 175.
								for (int i = 0; i < listData.size(); i++) {
									if (itemValue.equals(listData.get(i))) {
										height = i + 40;
										userTmp.setHeight(height);
										tv_height.setText(height + "cm");
									}
								}
							}
						}).create();
				dialog1.show();
				break;
			case R.id.ll_weight:
				// The two columns come from intDialogData: 0–220 and 0–9. The dialog always opens
				// on positions 60 and 0, whatever the current weight is.
				DataPickerDialog dialog2 = new DataPickerDialog.Builder(getActivity())
						.setUnit("kg")
						.setData(data)
						.setData2(data2)
						.setLocation(Gravity.BOTTOM)
						.setSelection(60)
						.setSelection2(0)
						.setTitle("取消").setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
							//确定
							@Override
							public void onDataSelected(String itemValue) {
								// Double.valueOf throws on a non-numeric string, so this depends
								// on the dialog passing a plain number. The same value goes to
								// userTmp, the weight field and the label.
								userTmp.setWeight(Double.valueOf(itemValue));
								weight = Double.valueOf(itemValue);
								tv_weight.setText(itemValue + "kg");
							}
						}).create();
				dialog2.show();
				break;
			case R.id.ll_weight_lose:
				break;

			case R.id.ll_marriage:
				for (String name : MARITAL_STATUS) {
					listData.add(name);
				}
				// These four pickers only change the label. userTmp keeps the code that was loaded
				// for that row.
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
			case R.id.ll_address:
				// isLoaded is set only after getAreaDate has filled the three option lists, so the
				// picker never opens with partly built data.
				if (isLoaded) {
					showPickerView();//选择地址
				} else {
					MToast.showToast("城市信息加载中...");
				}
				break;
		}
	}

	/**
	 * Always opens on the first entry and writes the picked string into the given TextView,
	 * without touching any other state.
	 */
	public void showStringDialog(List<String> list, final TextView textView) {
		final StringPickerDialog.Builder builder1 = new StringPickerDialog.Builder(
				getActivity());
		final StringPickerDialog dialog1 = builder1
				.setData(list)
				.setSelection(0)
				.setTitle(" ")
				.setLeftTextColor(getResources().getColor(R.color.color_68bd49))
				.setRightTextColor(getResources().getColor(R.color.color_68bd49))
				.setOnDataSelectedListener(new StringPickerDialog.OnDataSelectedListener() {
					//确定
					@Override
					public void onDataSelected(String itemValue) {
						textView.setText(itemValue);
					}
				}).create();
		dialog1.show();
	}

	private ArrayList<String> data, data2;
	/**
	 * Default date positions for the birth picker. The birth click overwrites them from the label,
	 * so they carry over between openings.
	 */
	private Integer delYeay = 1990, delMonth = 1, delDay = 1;

	/**
	 * Fills the weight picker columns: data holds "0" to "220", and data2 holds "0" to "9".
	 */
	private void intDialogData() {
		data = new ArrayList<>();
		for (int i = 0; i <= 220; i++) {
			data.add("" + i);
		}
		data2 = new ArrayList<>();
		for (int i = 0; i <= 9; i++) {
			data2.add("" + i);
		}
	}

	/**
	 * Public and read by changeProfileRequest. getAreaDate and the address picker both write them,
	 * so the last one to run decides what is sent.
	 */
	public int area_id;  //区县 id
	public int city_id;  //市级 id
	public int province_id;//省级 id


	/**
	 * The three lists are parallel: options2Items.get(i) holds the cities of province i, and
	 * options3Items.get(i).get(c) holds the areas of city c in that province. The address picker
	 * indexes them with its three selected positions.
	 */
	private List<AreaBean> options1Items = new ArrayList<>();//开始获取数据，为第一级
	private ArrayList<ArrayList<AreaBean>> options2Items = new ArrayList<>();//每一个第一级，对应的第二级
	private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();//每一个第二级，对应的第三级
	private boolean isLoaded = false;

	private void getAreaDate() {
		NetModel.getModel().getAreaList(new ProgressSuscriber<List<AreaBean>>() {
			@Override
			public void onNext(List<AreaBean> areaBeans) {
				super.onNext(areaBeans);
				// The first level is the reply list itself. The loop below adds one city list and
				// one nested area list for each province, in the same order.
				options1Items = areaBeans;

				for (int i = 0; i < areaBeans.size(); i++) {//遍历省份
					ArrayList<AreaBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
					ArrayList<ArrayList<AreaBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

					for (int c = 0; c < areaBeans.get(i).getAreaTreeDTOList().size(); c++) {//遍历该省份的所有城市
						cityList.add(areaBeans.get(i).getAreaTreeDTOList().get(c));
						//该城市的所有地区列表
						ArrayList<AreaBean> city_AreaList = new ArrayList<>();
						city_AreaList.addAll(areaBeans.get(i).getAreaTreeDTOList().get(c).getAreaTreeDTOList());
						province_AreaList.add(city_AreaList);//添加城市所有地区数据
					}
					options2Items.add(cityList);
					options3Items.add(province_AreaList);
				}
				// Set before the stored ids are matched, so the address picker can open even if no
				// province matches.
				isLoaded = true;

				User user = UserManager.getInstance(getActivity()).geMLoginInfo();
				String province = "";
				String city = "";
				String area = "";
				//三级获取选中的省市区
				if (areaBeans != null && areaBeans.size() > 0) {
					// Scans the whole tree and compares area numbers with the stored ids. Each
					// match sets the name and the public id, and the three levels are matched on
					// their own. With province 11 and city 1101 stored, both ids are set even if
					// the area id finds no match.
					for (int i = 0; i < areaBeans.size(); i++) {//遍历省份
						AreaBean p_bean = areaBeans.get(i);
						if (p_bean.getAreaNumber() == user.getProvince_id()) {
							province = p_bean.getAreaName();
							province_id = p_bean.getAreaNumber();
							CommonLog.d("AreaLog", "province = " + province);
						}
						List<AreaBean> c_list = p_bean.getAreaTreeDTOList();//获取该省下的市
						if (c_list != null && c_list.size() > 0) {
							for (int j = 0; j < c_list.size(); j++) {
								AreaBean c_bean = c_list.get(j);
								if (c_bean.getAreaNumber() == user.getCity_id()) {
									city = c_bean.getAreaName();
									city_id = c_bean.getAreaNumber();
									CommonLog.d("AreaLog", "city = " + city);
								}

								List<AreaBean> a_list = c_bean.getAreaTreeDTOList();//获取该市下的县区
								if (a_list != null && a_list.size() > 0) {
									for (int k = 0; k < a_list.size(); k++) {
										AreaBean a_bean = a_list.get(k);
										if (a_bean.getAreaNumber() == user.getArea_id()) {
											area = a_bean.getAreaName();
											area_id = a_bean.getAreaNumber();
											CommonLog.d("AreaLog", "area = " + area);
										}
									}
								}
							}
						}
					}
				}
				// Parts that found no match stay empty strings, so the label can show only spaces.
				tv_address.setText(province + " " + city + " " + area);

			}
		});
	}

	private OptionsPickerView pvOptions;

	private void showPickerView() {//弹出选择器
		// The picker is built once and reused. Its lists are handed over only at build time, and
		// later calls just show it again if it is hidden.
		if (pvOptions == null) {
			pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int options2, int options3, View v) {
					CommonLog.d("onOptionsSelect", "options1 = " + options1 + ", options2 = " + options2 + ", options3 = " + options3);

					// Resets all three ids first, so a level with no entries leaves its id at zero
					// instead of keeping an older choice.
					province_id = 0;
					city_id = 0;
					area_id = 0;

					//返回的分别是三个级别的选中位置
					String opt1tx = options1Items.size() > 0 ?
							options1Items.get(options1).getPickerViewText() : "";

					// Each level is read only when its list at the chosen position is non-empty. A
					// province with no cities gives an empty city and area name.
					String opt2tx = options2Items.size() > 0
							&& options2Items.get(options1).size() > 0 ?
							options2Items.get(options1).get(options2).getAreaName() : "";

					String opt3tx = options2Items.size() > 0
							&& options3Items.get(options1).size() > 0
							&& options3Items.get(options1).get(options2).size() > 0 ?
							options3Items.get(options1).get(options2).get(options3).getAreaName() : "";

					final String tx = opt1tx + " " + opt2tx + " " + opt3tx;

					province_id = options1Items.size() > 0 ? options1Items.get(options1).getAreaNumber() : 0;

					// city_id is taken only when the province has cities, and area_id only when
					// the chosen city has areas. A missing level keeps the zero set above.
					if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {//有市
						city_id = options2Items.get(options1).get(options2).getAreaNumber();
						if (options3Items.get(options1).get(options2).size() > 0) {//有区县
							area_id = options3Items.get(options1).get(options2).get(options3).getAreaNumber();
						}
					}

					CommonLog.d("AreaLog", "province_id = " + province_id + ", city_id = " + city_id + ", area_id = " + area_id);

					// The label update is posted to the UI thread. If the fragment is detached,
					// getActivity() returns null here.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_address.setText(tx);
						}
					});
				}
			})

					.setTitleText("城市选择")
					.setDividerColor(getResources().getColor(R.color.color_cecece))
					.setTextColorCenter(Color.BLACK) //设置选中项文字颜色
					.setCancelColor(getResources().getColor(R.color.color_00c4bf))
					.setSubmitColor(getResources().getColor(R.color.color_00c4bf))
					.setContentTextSize(20)
					.build();

			pvOptions.setPicker(options1Items, options2Items, options3Items);
			pvOptions.show();
		} else {
			if (!pvOptions.isShowing()) {
				pvOptions.show();
			}
		}
	}


}
