/*
 * Shows one food's details from a FoodDetailBean passed in the launching intent: header image and
 * name, a traffic-light portion badge, an appraisal, the calorie line, three macronutrient rings
 * with high and low labels, and its unit weights. onCreate builds the presenter, which registers
 * itself through setPresenter. initView looks up the views and creates the adapter over
 * nutriWeightBeanList, and initData depends on both when it fills the screen from the bean.
 * Tapping the more-nutrients text asks the presenter for the full list, which returns through
 * nutriList or showTips; both of these close the progress dialog. The record button opens the
 * add-food screen for this food.
 */
package cn.priravex.diet.mvp.fooddetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.diet.bean.fooddetail.AllNutrimentBean;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.bean.fooddetail.FoodDetailNutriWeightBean;
import cn.priravex.diet.mvp.addfood.DietAddFoodActivity;
import cn.priravex.diet.widget.NoScrollListView;
import cn.priravex.diet.widget.RingProgressBar;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.CommonUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FoodDetailActivity extends MiaoActivity implements IFoodDetailContract.IFoodDetailView {
    /**
     * Read from the intent extra "data"; initData replaces its calory with a value rebuilt from
     * the three macronutrients.
     */
    private FoodDetailBean data;
    private IFoodDetailContract.IFoodDetailPresenter presenter;
    private TextView tvWeightCarb;
    private RingProgressBar ringCarb;
    private TextView tvPercentCarb;
    private TextView tvHighCarb;
    private TextView tvLowCarb;
    private RingProgressBar ringProtein;
    private TextView tvPercentProtein;
    private TextView tvHighProtein;
    private TextView tvLowProtein;
    private TextView tvWeightProtein;
    private RingProgressBar ringFat;
    private TextView tvPercentFat;
    private TextView tvHighFat;
    private TextView tvLowFat;
    private TextView tvWeightFat;
    private ImageView imHead;
    private TextView tvCalorie;
    private TextView tvDescription;
    private TextView tvMoreNutriment;
    private TextView tvAmountNutriL1;
    private TextView tvWeightNutriL1;
    private TextView tvCalorieNutroL1;
    private TextView tvAmountNutriL2;
    private TextView tvWeightNutriL2;
    private TextView tvCalorieNutroL2;
    private NoScrollListView noscrolllistNutri;
    private TextView tvMoreExpand;
    private TextView tvLessCollapse;
    private View lineExpandH;
    private View lineExpandB;
    private ImageView imBack;
    private TextView tvFoodTitleName;
    private TextView tvRecord;
    /**
     * Backing list shared with detailBottomNutriAdpter; it holds only the units after the first
     * two, which appear in the collapsible list.
     */
    private List<FoodDetailNutriWeightBean> nutriWeightBeanList;
    private String mFoodId;
    private DetailBottomNutriAdpter detailBottomNutriAdpter;
    private View lineInUnit;
    private FrameLayout flUnitRow2;
    private View tvUnitLable;
    private TextView tvAmount;
    private View lineHeadNoscroll;
    private View viewHeadEmptyspace;
    private View line_description_bg;

    @Override
    public void setPresenter(IFoodDetailContract.IFoodDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void nutriList(ArrayList<AllNutrimentBean> list) {
        // Closes the dialog shown when the request started, then opens NutriListActivity with the
        // whole list as a parcelable extra.
        hideProgressBar();
        Intent intent = new Intent(this, NutriListActivity.class);
        intent.putParcelableArrayListExtra("data", list);
        startActivity(intent);
    }

    @Override
    public void showTips(String msg) {
        hideProgressBar();
        MToast.showToast(msg);
    }

    @Override
    public void initData() {
        // The extra is required; without it getParcelableExtra returns null and the next line
        // throws.
        data = getIntent().getParcelableExtra("data");
        mFoodId = data.getFood_id(); // 保存一份食物ID 供添加进度进入 详情页使用
        tvFoodTitleName.setText(data.getName());
        String url = CommonImageUtil.handleImagePath(imHead, data.getLarge_image_url(), DensityUtil.dip2px(this, 375));
        Picasso.with(this).load(url).into(imHead);

        int light = data.getLight();// 红绿灯状态0 灰色 1绿色 2 黄 3红
        // Light values outside 0 to 3 leave the badge as the layout defines it.
        if (light == 0) tvAmount.setVisibility(View.GONE);
        if (light == 1) {
            tvAmount.setText("推荐");
            tvAmount.setBackgroundResource(R.drawable.diet_fooddetail_amount_bg_green);
        }
        if (light == 2) {
            tvAmount.setText("适量");
            tvAmount.setBackgroundResource(R.drawable.diet_fooddetail_amount_bg_yellow);
        }
        if (light == 3) {
            tvAmount.setText("少量");
            tvAmount.setBackgroundResource(R.drawable.diet_fooddetail_amount_bg_red);
        }

        // Without an appraisal, the text and its background line are hidden and a spacer is shown
        // in their place.
        if (TextUtils.isEmpty(data.getAppraise())) {
            tvDescription.setVisibility(View.GONE);
            viewHeadEmptyspace.setVisibility(View.VISIBLE);
            line_description_bg.setVisibility(View.GONE);
        } else {
            tvDescription.setText(data.getAppraise());
        }

        // This line shows the calory from the intent, truncated to an integer, before that value
        // is recomputed below for the rings.
        tvCalorie.setText("热量：" + (int) data.getCalory() + "千卡");
        // All six labels start hidden, so each macronutrient shows at most the one label its
        // remark selects.
        tvLowCarb.setVisibility(View.GONE);
        tvLowFat.setVisibility(View.GONE);
        tvLowProtein.setVisibility(View.GONE);
        tvHighCarb.setVisibility(View.GONE);
        tvHighFat.setVisibility(View.GONE);
        tvHighProtein.setVisibility(View.GONE);

        // 三个环形百分比：按三大营养素重新算出热量
        // cho(g)×4 kcal/g+脂肪(g)×9 kcal/g+蛋白质(g)×4 kcal/g
        data.setCalory(data.getCarbohydrate() * 4 + data.getFat() * 9 + data.getProtein() * 4);

        // 碳水化合物
        double remarkCarbohydrate = data.getRemark_carbohydrate();
        // Remark 1 shows the low label and remark 2 the high label; any other value shows neither.
        // Fat and protein follow the same rule.
        if (remarkCarbohydrate == 1) {
            tvLowCarb.setVisibility(View.VISIBLE);
        } else if (remarkCarbohydrate == 2) {
            tvHighCarb.setVisibility(View.VISIBLE);
        }
        tvWeightCarb.setText(data.getCarbohydrate() + "克");
        // Each rate is that nutrient's share of the recomputed energy, set to 0 when it is zero.
        // With 10 g carbohydrate, 2 g fat and 5 g protein the total is 40 + 18 + 20 = 78, so
        // carbRate is 40 / 78 ≈ 0.513, shown as 51%.
        float carbRate = data.getCalory() == 0 ? 0 : (float) ((data.getCarbohydrate() * 4) / data.getCalory());
        ringCarb.setRate(carbRate);
        tvPercentCarb.setText(Math.round(carbRate * 100) + "%");

        // 脂肪
        int remarkFat = data.getRemark_fat();
        if (remarkFat == 1) {
            tvLowFat.setVisibility(View.VISIBLE);
        } else if (remarkFat == 2) {
            tvHighFat.setVisibility(View.VISIBLE);
        }
        tvWeightFat.setText(data.getFat() + "克");
        // In the same example, fatRate is 18 / 78 ≈ 0.231, shown as 23%.
        float fatRate = data.getCalory() == 0 ? 0 : (float) ((data.getFat() * 9) / data.getCalory());
        ringFat.setRate(fatRate);
        tvPercentFat.setText(Math.round(fatRate * 100) + "%");

        // 蛋白质
        int remarkProtein = data.getRemark_protein();
        if (remarkProtein == 1) {
            tvLowProtein.setVisibility(View.VISIBLE);
        } else if (remarkProtein == 2) {
            tvHighProtein.setVisibility(View.VISIBLE);
        }
        tvWeightProtein.setText(data.getProtein() + "克");
        float proteinRate = (float) ((data.getProtein() * 4) / data.getCalory());
        // Protein takes the remainder, so the three rates sum to exactly 1 and the printed
        // percentages to exactly 100. In the example, 100 − 51 − 23 gives 26%.
        ringProtein.setRate(data.getCalory() == 0 ? 0 : 1 - fatRate - carbRate);
        tvPercentProtein.setText((data.getCalory() == 0 ? 0 : 100 - Math.round(fatRate * 100) - Math.round(carbRate * 100)) + "%");

        //单位重量 三行数据 第一和第二行 需要判断其余为点击获取更多并且展开
        List<FoodDetailNutriWeightBean> units = data.getUnits();
        //单位重量为零
        if (units.size() == 0) {
            lineInUnit.setVisibility(View.GONE);
            tvUnitLable.setVisibility(View.INVISIBLE);
            lineExpandB.setVisibility(View.GONE);
            lineExpandH.setVisibility(View.GONE);
        }
        // The size checks add up. One unit fills row one, and two units also reveal row two. Five
        // units additionally move units 3 to 5 into the collapsible list.
        if (units.size() >= 1) {
            FoodDetailNutriWeightBean weightBean = units.get(0);
            tvAmountNutriL1.setText("一"+weightBean.getUnit_name());
            tvWeightNutriL1.setText(Math.round(weightBean.getUnit_g()) + "克");
            tvCalorieNutroL1.setText(weightBean.getUnit_calory() + "千卡");
        }
        if (units.size() >= 2) {
            flUnitRow2.setVisibility(View.VISIBLE);
            lineInUnit.setVisibility(View.VISIBLE);
            FoodDetailNutriWeightBean weightBean = units.get(1);
            tvAmountNutriL2.setText("一"+weightBean.getUnit_name());
            tvWeightNutriL2.setText(Math.round(weightBean.getUnit_g()) + "克");
            tvCalorieNutroL2.setText(weightBean.getUnit_calory() + "千卡");
        }
        if (units.size() > 2) {
            tvMoreExpand.setVisibility(View.VISIBLE);
            lineExpandB.setVisibility(View.VISIBLE);
            // Appending to the list the adapter already holds, then notifying, is what makes the
            // extra rows appear. The list stays hidden until the expand button is tapped.
            nutriWeightBeanList.addAll(data.getUnits().subList(2,data.getUnits().size()));
            detailBottomNutriAdpter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Needs the views looked up in initView, which calls it last.
     */
    private void viewsAction() {
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvMoreExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expand and collapse toggle the same four views in opposite directions, so only
                // one of the two buttons is visible at a time.
                tvMoreExpand.setVisibility(View.GONE);
                tvLessCollapse.setVisibility(View.VISIBLE);
                noscrolllistNutri.setVisibility(View.VISIBLE);
                lineHeadNoscroll.setVisibility(View.VISIBLE);//刚开始gone 展开第一个营养素item和虚线
            }
        });
        tvLessCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoreExpand.setVisibility(View.VISIBLE);
                tvLessCollapse.setVisibility(View.GONE);
                noscrolllistNutri.setVisibility(View.GONE);
                lineHeadNoscroll.setVisibility(View.GONE);
            }
        });
        tvMoreNutriment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter answers from its cache when this food was fetched before.
                presenter.getNutriList(data.getFood_id(), "");
                showProgressBarDialog();
            }
        });
    }

    @Override
    protected boolean isTooltipTitleBar() { return true; }

    @Override
    public int getContentViewName() {
        return R.layout.diet_activity_food_detail;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter's constructor calls setPresenter, so the presenter field is already set
        // when super.onCreate runs.
        new FoodDetailPresenter(this);
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(this);
    }

    @Override
    public void initView() {
        //头部让出状态栏高度
        View ll_header = findViewById(R.id.llHeader);
        ll_header.setPadding(0,getStatusHeight(context),0,0);

        imHead = (ImageView) findViewById(R.id.im_head);
        viewHeadEmptyspace = findViewById(R.id.view_head_emptyspace);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        line_description_bg = findViewById(R.id.line_description_bg);
        tvCalorie = (TextView) findViewById(R.id.tv_calorie);

        ringCarb = (RingProgressBar) findViewById(R.id.ring_carb);
        tvPercentCarb = (TextView) findViewById(R.id.tv_percent_carb);
        tvHighCarb = (TextView) findViewById(R.id.tv_high_carb);
        tvLowCarb = (TextView) findViewById(R.id.tv_low_carb);
        tvWeightCarb = (TextView) findViewById(R.id.tv_weight_carb);

        ringProtein = (RingProgressBar) findViewById(R.id.ring_protein);
        tvPercentProtein = (TextView) findViewById(R.id.tv_percent_protein);
        tvHighProtein = (TextView) findViewById(R.id.tv_high_protein);
        tvLowProtein = (TextView) findViewById(R.id.tv_low_protein);
        tvWeightProtein = (TextView) findViewById(R.id.tv_weight_protein);

        ringFat = (RingProgressBar) findViewById(R.id.ring_fat);
        tvPercentFat = (TextView) findViewById(R.id.tv_percent_fat);
        tvHighFat = (TextView) findViewById(R.id.tv_high_fat);
        tvLowFat = (TextView) findViewById(R.id.tv_low_fat);
        tvWeightFat = (TextView) findViewById(R.id.tv_weight_fat);

        tvMoreNutriment = (TextView) findViewById(R.id.tv_more_nutriment);
        tvAmountNutriL1 = (TextView) findViewById(R.id.tv_amount_nutri_l_1);
        tvWeightNutriL1 = (TextView) findViewById(R.id.tv_weight_nutri_l_1);
        tvCalorieNutroL1 = (TextView) findViewById(R.id.tv_calorie_nutro_l_1);
        tvAmountNutriL2 = (TextView) findViewById(R.id.tv_amount_nutri_l_2);
        tvWeightNutriL2 = (TextView) findViewById(R.id.tv_weight_nutri_l_2);
        tvCalorieNutroL2 = (TextView) findViewById(R.id.tv_calorie_nutro_l_2);
        lineHeadNoscroll = findViewById(R.id.line_head_noscroll);
        noscrolllistNutri = (NoScrollListView) findViewById(R.id.noscrolllist_nutri);

        tvMoreExpand = (TextView) findViewById(R.id.tv_more_expand);
        tvLessCollapse = (TextView) findViewById(R.id.tv_less_collapse);
        lineExpandH = findViewById(R.id.line_expands_head);
        lineExpandB = findViewById(R.id.line_expands_bottom);
        imBack = (ImageView) findViewById(R.id.im_back);
        tvFoodTitleName = (TextView) findViewById(R.id.tv_food_title_name);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        lineInUnit = findViewById(R.id.line_in_unit);
        flUnitRow2 = (FrameLayout) findViewById(R.id.fl_unit_row2);
        tvUnitLable = findViewById(R.id.tv_unit_lable);

        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps are ignored, so a burst of taps opens a single add-food
                // screen.
                if(CommonUtils.isDoubleClick(v.getId())){
                    return;
                }
                jumpToAddFood();
            }
        });

        // Created here so that initData can append units past the first two to this same list.
        nutriWeightBeanList = new ArrayList<>();
        detailBottomNutriAdpter = new DetailBottomNutriAdpter(this, nutriWeightBeanList, R.layout.diet_item_food_detail_unitweight);
        noscrolllistNutri.setAdapter(detailBottomNutriAdpter);

        viewsAction();
    }

    //跳转到添加膳食页面
    private void jumpToAddFood() {
        // Without a network connection no screen opens and only the network toast is shown.
        // Otherwise the add-food screen gets the saved food id and showFoodDetail set to false.
        if (CommonNetUtil.checkNetStatus(context)) {
            Intent intent = new Intent(context, DietAddFoodActivity.class);
            intent.putExtra("food_id", mFoodId);
            intent.putExtra("showFoodDetail",false);
            startActivity(intent);
        } else MToast.showNetToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity builds its own presenter, so this one is always released.
        if (presenter != null) {
            presenter.unBind();
            presenter = null;
        }
    }
}
