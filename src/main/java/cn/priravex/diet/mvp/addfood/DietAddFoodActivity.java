/*
 * Shows a food's units, lets the user set an amount on one of two rulers and pick a date and meal,
 * then uploads the entry. initData reads the intent and asks the presenter for the units, and on
 * first creation for the date and meal list; the presenter answers through onFoodUnit and
 * onDateAndMeal. Ruler changes go to setKgKcal, which updates the calorie and gram labels and
 * copies unit, amount and food id into mDateMealBean. The OK button builds the upload from that
 * shared bean. A status of 1 from onUploadFoodMeal sets the DateMealManager refresh flag and
 * closes the screen.
 */
package cn.priravex.diet.mvp.addfood;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseactivity.core.UIUtils;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.diet.bean.addfood.AddFoodUnitBean;
import cn.priravex.diet.bean.addfood.AddFoodUploadBean;
import cn.priravex.diet.bean.addfood.DateMealBean;
import cn.priravex.diet.bean.addfood.StatusBean;
import cn.priravex.diet.bean.addfood.UnitBean;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.mvp.addfood.adapter.AddFoodAdapter;
import cn.priravex.diet.mvp.addfood.adapter.DateMealManager;
import cn.priravex.diet.mvp.fooddetail.FoodDetailActivity;
import cn.priravex.diet.widget.DietPickerView;
import cn.priravex.diet.widget.GalleryRecyclerView;
import cn.priravex.diet.widget.RulerView;
import cn.priravex.diet.widget.dietloopview.OnItemSelectedListener;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.YuanJiaoTransform;

import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.List;

public class DietAddFoodActivity extends MiaoActivity implements IAddFoodContract.IAddFoodView {

    public DietAddFoodActivity() {
    }

    private IAddFoodContract.IAddFoodPresenter mPresenter;
    private TextView foodName;
    private TextView tvKcal;
    private TextView tvKg, tvMeal;
    private LinearLayout llout;
    private ImageView pageState,ivFoodDetail;
    private GalleryRecyclerView indecator;
    private ImageView foodIcon;
    private RulerView ruler,ruler2;
    private TextView selectWeight;
    private ViewGroup rulerView,diningView;
    private Activity mSelf;
    private LinearLayout change;
    private LinearLayout foodDetails, estimatingFood;
    /**
     * Current ruler reading, written by the ruler listener and read by setKgKcal. It starts at
     * 100, which the gram formula in selectRuler maps to position 0.
     */
    private float mCurrentRulerValue = 100;
    private AddFoodAdapter addFoodAdapter;
    /**
     * Unit label last highlighted in the gallery, kept so the next selection can reset it to the
     * light colour.
     */
    private TextView lastView;
    /**
     * Holds the chosen date and meal positions plus the unit, amount and food id. It is null until
     * onDateAndMeal runs, and while it is null the OK button does nothing.
     */
    private DateMealBean mDateMealBean;
    private AddFoodUnitBean mFoodBean;
    private DietPickerView pickerView;
    private TextView foodUnit;
    /**
     * Reference time for the date and meal list; it is replaced by the DateMealManager date
     * whenever that date is non-empty.
     */
    private long defalutTime=System.currentTimeMillis();
    /**
     * Nonzero only when an existing record is being edited; the default of 0 sends the upload
     * without a record id.
     */
    private long record_id;
    private TextView tvDate;
    private Button btnOk, btnDateOk,btnCancel;
    /**
     * Unit name and amount of an existing entry, taken from the intent. A non-empty unit makes
     * onFoodUnit preselect that unit and place the ruler from amount.
     */
    private String unit;
    private double amount;
    private Context mContext;
    /**
     * Set when the user touches the unit gallery. Only then does a selection rebuild the ruler,
     * and the flag is cleared again after one rebuild.
     */
    private boolean isInitRuler2=false;

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 and later, a translucent or floating window gets its orientation fixed before
        // super.onCreate. setRequestedOrientation drops requests under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UIUtils.isTranslucentOrFloating(this)) {
            UIUtils.fixOrientation(this);
        }
        mSelf = this;
        AutoUtils.setSize(this,false,750,1334 );
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UIUtils.isTranslucentOrFloating(this)) {

        }else {
            super.setRequestedOrientation(requestedOrientation);
        }

    }

    @Override
    public int getContentViewName() {
        return R.layout.diet_activity_addfood;
    }

    @Override
    public void initView() {
        mContext=getApplicationContext();
        // Stretches the window to full size in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        View viewById = findViewById(R.id.ll_add_food);
        AutoUtils.auto(viewById);

        rulerView = (ViewGroup) getViewById(R.id.rulerView);
        ruler = (RulerView) getViewById(R.id.ruler);
        ruler2 = (RulerView) getViewById(R.id.ruler2);
        btnOk = (Button) getViewById(R.id.btn_ok);
        tvKg = (TextView) getViewById(R.id.tv_kg);
        tvKcal = (TextView) getViewById(R.id.tv_kcal);
        llout = (LinearLayout) getViewById(R.id.ll_out);
        pageState = (ImageView) getViewById(R.id.iv_state);
        btnCancel = (Button) getViewById(R.id.btn_cancel);
        foodUnit = (TextView) getViewById(R.id.food_unit);

        //头部
        indecator = (GalleryRecyclerView) getViewById(R.id.indicator);
        foodName = (TextView) getViewById(R.id.tv_food_name);
        foodIcon = (ImageView) getViewById(R.id.iv_food_icon);

        change = (LinearLayout) getViewById(R.id.change_content);
        ivFoodDetail = (ImageView) getViewById(R.id.iv_food_details);
        foodDetails = (LinearLayout) getViewById(R.id.ll_food_details);
        selectWeight = (TextView) getViewById(R.id.tv_select_weight);
        estimatingFood = (LinearLayout) getViewById(R.id.ll_estimating_food);

        diningView = (ViewGroup) getViewById(R.id.diningView);
        pickerView = (DietPickerView) getViewById(R.id.picker_view);
        tvMeal = (TextView) getViewById(R.id.tv_meal);
        tvDate = (TextView) getViewById(R.id.tv_date);
        btnDateOk = (Button) getViewById(R.id.btn_date_ok);

        // The activity itself listens on all seven clickable views, and onNoDoubleClick tells them
        // apart by id.
        llout.setOnClickListener(this);
        change.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnDateOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        foodDetails.setOnClickListener(this);
        estimatingFood.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        DateMealManager instance = DateMealManager.getInstance();
        String date = instance.getDate();
        String food_id = intent.getStringExtra("food_id");
        record_id = intent.getLongExtra("record_id", 0);
        unit = intent.getStringExtra("unit");
        amount = intent.getDoubleExtra("amount", 0);
        // When this is false, the details icon is hidden and its row stops reacting to clicks.
        boolean showFoodDetail = intent.getBooleanExtra("showFoodDetail", true);
        if (!showFoodDetail){
            ivFoodDetail.setVisibility(View.INVISIBLE);
            foodDetails.setOnClickListener(null);
        }

        if (!TextUtils.isEmpty(date))
            defalutTime = CommonTimeUtil.String3mLong(date);

        // The presenter is created once, so onNewIntent re-reads record_id, unit and amount and
        // fetches the food units again, but not the date and meal.
        if (mPresenter==null){
            mPresenter = new AddFoodPresenter(this,context);
            mPresenter.getDateAndMeal(defalutTime);
        }
        // Units are fetched on every call, with an empty second argument, so a new intent
        // refreshes the food shown.
        mPresenter.getAddFoodUnit(food_id,"");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that initData reads the new extras instead of the launching
        // ones.
        setIntent(intent);
        initData();
    }

    @Override
    public void setPresenter(IAddFoodContract.IAddFoodPresenter presenter) {
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public void onFoodUnit(AddFoodUnitBean foodBeen) {
        mFoodBean = foodBeen;
        foodName.setText(foodBeen.getFood_name());
        Picasso.with(this).load(foodBeen.getThumb_image_url()).transform(new YuanJiaoTransform(this)).into(foodIcon);

        final List<UnitBean> unitbeans = foodBeen.getUnits();
        // With no units, the name and icon are shown but no ruler is configured.
        if (unitbeans==null || unitbeans.isEmpty())return;
        addFoodAdapter = new AddFoodAdapter(unitbeans,context);
        indecator.setAdapter(addFoodAdapter);
        indecator.setTouchDownlistem(new GalleryRecyclerView.TouchDownListem() {
            @Override
            public void onTouchDown() {
                isInitRuler2=true;
            }
        });
        indecator.setOnViewSelectedListener(new GalleryRecyclerView.OnViewSelectedListener() {
            @Override
            public void onSelected(View view, int pos) {
                if (view==null){return;}
                // Item 0 and the previously highlighted label are reset to the light colour before
                // the selected label turns green, so only one label stays highlighted.
                if (addFoodAdapter!=null)
                    addFoodAdapter.changeViewColor(0,R.color.resColorFontLight);
                if (lastView!=null)
                    lastView.setTextColor( getResources().getColor(R.color.resColorFontLight));
                final TextView textView = (TextView) view.findViewById(R.id.tv_unit_name);
                textView.setTextColor(getResources().getColor(R.color.diet_68BD49));
                lastView = textView;
                UnitBean unitBean = unitbeans.get(pos);
                if (unitBean==null)return;
                String unit = unitBean.getUnit_name();
                foodUnit.setText(unit);
                // A selection that no touch preceded leaves the ruler as it is. After a touch, the
                // ruler is reset to the default position for the chosen unit.
                if (isInitRuler2){
                    selectRuler2(unitBean, unit);
                    isInitRuler2 =false;
                }

            }
        });

        // An existing entry's unit selects the matching unit and places the ruler from amount.
        // Otherwise the first unit is shown on the gram-range ruler (0 to 999, step 1) at position
        // 0, and the labels are computed for the current reading.
        if (!TextUtils.isEmpty(unit)){
            dealDafaultSatus(unitbeans);
        }else {
            UnitBean unitBean = unitbeans.get(0);
            intRuler(ruler,0,999,0,10,1f,10, unitBean);
            setKgKcal(unitBean);
        }
    }

    private void dealDafaultSatus(List<UnitBean> unitbeans) {
        // Falls back to the first unit when no unit name equals the intent's unit; with duplicate
        // names, the first match wins.
        int pos=0;
        if (!TextUtils.isEmpty(unit)){
            for (int i = 0; i < unitbeans.size(); i++) {
                UnitBean unitBeana = unitbeans.get(i);
                String tempUnit = unitBeana.getUnit_name();
                if (unit.equals(tempUnit)){
                    pos=i;
                    break;
                }
            }
        }
        indecator.setSelectPosition(pos);
        UnitBean unitBean = unitbeans.get(pos);
        // The ruler is chosen from the intent's unit string, not from the matched bean's name. The
        // two differ only when no name matched.
        selectRuler(unitBean, unit);
    }

    @Override
    public void onFoodDetail(FoodDetailBean foodDetailBean) {
        Intent intent = new Intent(this, FoodDetailActivity.class);
        intent.putExtra("data",foodDetailBean);
        startActivity(intent);
    }

    @Override
    public void onDateAndMeal(final DateMealBean dateMealBean) {
        mDateMealBean = dateMealBean;
        final List<String> dates = dateMealBean.getDates();
        final List<String> meals = mDateMealBean.getMeals();
        // Both texts are looked up by the bean's stored positions, so those positions must be
        // valid indexes into the date and meal lists.
        tvDate.setText(""+dates.get(mDateMealBean.getDatePosition()));
        tvMeal.setText(""+meals.get(mDateMealBean.getMealPosition()));
        pickerView.setDefault_postion(mDateMealBean.getDatePosition());
        pickerView.setDefault_postion2(mDateMealBean.getMealPosition());
        pickerView.setDataList(dates)
                .setDataList2(meals)
                .init();
        // Each wheel writes its index back into mDateMealBean, which the OK button reads later
        // when it builds the upload.
        pickerView.setOnItemSelectListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tvDate.setText(""+dates.get(index));
                mDateMealBean.setDatePosition(index);
            }
        }, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tvMeal.setText(""+meals.get(index));
                mDateMealBean.setMealPosition(index);

            }
        });
    }

    @Override
    public void onUploadFoodMeal(StatusBean bean) {
        // Only status 1 counts as success, and the shared refresh flag is set before the screen
        // finishes. Any other status leaves the screen open with no message.
        if (bean.getStatus()==1){
            DateMealManager.getInstance().setRefresh(true);
            MToast.showToast("添加成功");
            finish();
        }
    }

    @Override
    public void onError(int code, String msg) {

    }




    /**
     * Called after a touch-driven unit change. Units whose name contains 克 get the gram ruler (0
     * to 999, 10 small marks, step 1) at position 0. Other units get ruler2 (0 to 99, 2 small
     * marks, step 0.5) at -198, which by the formula in selectRuler is an amount of 1.
     */
    private void selectRuler2(UnitBean unitBean, String unit) {
        if (unit.contains("克")) {
            ruler.setVisibility(View.VISIBLE);
            ruler2.setVisibility(View.INVISIBLE);
            intRuler(ruler,0,999,0,10,1f,10, unitBean);
        } else {
            ruler.setVisibility(View.INVISIBLE);
            ruler2.setVisibility(View.VISIBLE);
            intRuler(ruler2,0,99,-198,2,0.5f,1, unitBean);
        }
    }

    /**
     * Places the ruler from the stored amount, truncated to int. Grams use amount-100, so 150
     * gives 50; other units use amount*2-200, so 1.5 gives -197. Amounts of 100 and 1 give the
     * defaults that selectRuler2 uses.
     */
    private void selectRuler(UnitBean unitBean, String unit) {
        if (unit.contains("克")) {
            ruler.setVisibility(View.VISIBLE);
            ruler2.setVisibility(View.INVISIBLE);
            intRuler(ruler,0,999,(int)(amount-100),10,1f,10, unitBean);
        } else {
            ruler.setVisibility(View.INVISIBLE);
            ruler2.setVisibility(View.VISIBLE);
            intRuler(ruler2,0,99,(int)(amount*2-200),2,0.5f,1, unitBean);
        }
    }


    /**
     * Updates the readout for the current ruler value. Once both the food bean and the date/meal
     * bean have arrived, it also records unit id, amount and food id in mDateMealBean for the
     * upload; before that, only the labels change.
     */
    private void setKgKcal(UnitBean unitBean) {
        if (unitBean==null)return;
        String unit = unitBean.getUnit_name();
        // 交互选中框重量
        if (unit.contains("克")) {
            int mCurrentRulerValue = (int) this.mCurrentRulerValue;
            // Gram readings are shown as whole numbers, while other units keep the fraction, for
            // example 1.5.
            selectWeight.setText(""+mCurrentRulerValue);
        } else {
            selectWeight.setText(""+ this.mCurrentRulerValue);
        }


        //热量计算
        double units_kcal = this.mCurrentRulerValue * unitBean.getUnit_calory();
        // 克数
        int unit_g = (int) (this.mCurrentRulerValue * unitBean.getUnit_g());
        // Calories are value times unit_calory rounded half up, so 1.5 × 93.0 = 139.5 shows 140.
        // Grams are value times unit_g truncated by the int cast, so 1.5 × 85 = 127.5 shows 127.
        BigDecimal subData = new BigDecimal(units_kcal).setScale(0, BigDecimal.ROUND_HALF_UP);
        tvKcal.setText(subData + "千卡");
        tvKg.setText(String.format("%d", unit_g) + "克");
        // Returns before recording anything if either bean has not arrived yet.
        if (null == mFoodBean | null == mDateMealBean) return;
        mDateMealBean.setUnit_id(unitBean.getUnit_id());
        mDateMealBean.setAmount(this.mCurrentRulerValue);
        mDateMealBean.setFood_id(mFoodBean.getFood_id());
    }

    /**
     * Sets range, mark spacing, step and starting position on the given ruler and replaces its
     * listener. The unitBean captured here is the one every later reading is computed against.
     */
    private void intRuler(final RulerView ruler, int startVlaue, int endVlaue, final int position, int smallPartitionCount, float Minvalue, int partitionValue, final UnitBean unitBean) {

        ruler.setStartValue(startVlaue);
        ruler.setEndValue(endVlaue);
        ruler.setPartitionWidthInDP(100f);
        ruler.setPartitionValue(partitionValue);
        ruler.setSmallPartitionCount(smallPartitionCount);
        ruler.setMinValue(Minvalue);
        ruler.setOriginValueSmall(position);
        ruler.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int intval, int fltval) {
                CommonLog.e(TAG,"intval:"+intval+"fltval:"+fltval);
                float mCurrentRulerValue=0;
                // The small-mark count set by intRuler decides the step. With 10 (the gram ruler),
                // intval 150 and fltval 0 give 150; otherwise fltval counts halves, so intval 1
                // and fltval 1 give 1.5.
                if (ruler.getmSmallPartitionCount()==10){
                    mCurrentRulerValue=intval+fltval;
                }else {
                    mCurrentRulerValue=intval + fltval/2f;
                }
                // The field must be written before setKgKcal runs, because that method reads the
                // field rather than taking a parameter.
                DietAddFoodActivity.this.mCurrentRulerValue=mCurrentRulerValue;
                setKgKcal(unitBean);
            }
        });

    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (id == R.id.ll_food_details) {
            // 更多菜品详情
            if (CommonNetUtil.checkNetStatus(context)){
                if (mFoodBean!=null)
                mPresenter.getFoodDetail( mFoodBean.getFood_id(),"1");
            }else {
                MToast.showNetToast();
            }
        } else if (id == R.id.btn_ok) {
            //完成按钮
            if (!CommonNetUtil.checkNetStatus(context)){
                MToast.showNetToast();
                return;
            }
            if (mDateMealBean == null) return;
            AddFoodUploadBean bean = new AddFoodUploadBean();
            bean.setFood_id(mDateMealBean.getFood_id());
            bean.setDiet_type(mDateMealBean.getMealType());
            bean.setDate(mDateMealBean.getmSelectData());
            bean.setUnit_id(mDateMealBean.getUnit_id());
            bean.setAmount(mDateMealBean.getAmount());
            // A record id is attached only when editing, that is, when the intent supplied a
            // nonzero one.
            if (record_id!=0)
            bean.setRecord_id(record_id);
            mPresenter.uploadFoodMeal(bean);
        } else if (id == R.id.btn_date_ok) {
            // Confirming the date and meal swaps back to the ruler panel.
            changeViewState();
        } else if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.change_content) {
            changeViewState();
        } else if (id == R.id.ll_estimating_food) {
            Intent intent = new Intent();
            intent.putExtra("url","http://fc.boohee.com/web/pages/food_weight.html");
            // Opens the page in the url extra through the module router under the key AllH5V.
            ModuleJumpUtil_New.toJump(mSelf, "AllH5V", intent, false);
        } else if (id == R.id.ll_out) {
            finish();
        }
    }

    private void changeViewState() {
        // Only GONE counts as hidden. Each call swaps the ruler panel with the date/meal picker
        // and flips the arrow icon to match.
        if (rulerView.getVisibility() == View.GONE) {
            rulerView.setVisibility(View.VISIBLE);
            diningView.setVisibility(View.GONE);
            pageState.setImageResource(R.drawable.diet_add_food_up);
        } else {
            rulerView.setVisibility(View.GONE);
            diningView.setVisibility(View.VISIBLE);
            pageState.setImageResource(R.drawable.diet_add_food_down);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is unbound on every destroy.
        if (mPresenter != null) {
            mPresenter.unBind();
            mPresenter = null;
        }
    }
}
