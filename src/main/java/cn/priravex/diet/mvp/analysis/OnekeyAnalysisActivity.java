/*
 * Builds the one-tap diet analysis screen from a HomeFoodBean passed in the launching Intent under
 * "data". initView finds the views, pairs each meal list and the nutrient list with an adapter,
 * wires the two tip icons and styles both pie charts. initData, which needs those lists and
 * adapters to exist, then fills the per-meal food lists, computes each meal's share of calories
 * and each macronutrient's share of energy, sets the high/low/suitable labels and icons, and feeds
 * both charts. All later steps read homeFoodBean and the view fields set up in initView.
 */
package cn.priravex.diet.mvp.analysis;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.diet.bean.home.DietBean;
import cn.priravex.diet.bean.home.HomeFoodBean;
import cn.priravex.diet.bean.home.NutrimentinDietBean;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OnekeyAnalysisActivity extends MiaoActivity {

    private ImageView imTipsNutriment;
    private ImageView imTipsCalorie;
    private ImageView imBreakfirstArrow;
    private TextView tvBreackfirstArrowText;
    private TextView tvLunchArrowText;
    private ImageView imLunchArrow;
    private TextView tvDinnerArrowText;
    private ImageView imDinnerArrow;
    private TextView tvBreackfirstPercent;
    private TextView tvLunchPercent;
    private TextView tvDinnerPercent;
    private View llBreakfirst;
    private View llBreakfirstAddon;
    private View llLunch;
    private View llHightea;
    private View llDinner;
    private View llDinnerAddon;
    private TextView tvProteinCount;
    private ImageView imProteinArrow;
    private TextView tvProteinArrowText;
    private TextView tvCarbohyrateCount;
    private ImageView imCabohydrateArrow;
    private TextView tvCabohydrateArrowText;
    private TextView tvFatCount;
    private ImageView imFatArrow;
    private TextView tvFatArrowText;
    private PieChart chartMeal;
    private PieChart chartNutriment;
    private ListView listViewBreakFirst;
    private ListView listViewBreakFirstAddon;
    private ListView listViewLunch;
    private ListView listViewDinnerAddon;
    private ListView listViewDinner;
    private ListView listViewHightea;
    private ListView listViewNutriment;

    /**
     * The six record lists start empty in initView and are handed to their adapters there, so
     * setFoodIncomeData fills them in place and then only needs notifyDataSetChanged to refresh
     * the ListViews.
     */
    private ArrayList<DietBean.RecordsBean> foodIncomeBreakfirst; //早餐列表
    private ArrayList<DietBean.RecordsBean> foodIncomeBreakfirstAddon; //早加餐列表
    private ArrayList<DietBean.RecordsBean> foodIncomeLunch; //午餐列表
    private ArrayList<DietBean.RecordsBean> foodIncomeDinner; //晚餐列表
    private ArrayList<DietBean.RecordsBean> foodIncomeDinnerAddon; //晚加餐列表
    private ArrayList<DietBean.RecordsBean> foodIncomeHightea; //下午茶列表
    private FoodIncomeAdapter foodIncomeBreakfirstAdapter;
    private FoodIncomeAdapter foodIncomeBreakfirstAddonAdapter;
    private FoodIncomeAdapter foodIncomeLunchAdapter;
    private FoodIncomeAdapter foodIncomeDinnerAdapter;
    private FoodIncomeAdapter foodIncomeDinnerAddonAdapter;
    private FoodIncomeAdapter foodIncomeHighteaAdapter;
    /**
     * Backing list of nutriment rows for nutrimentAdapter, created in initView and filled by
     * setMutrimentData.
     */
    private ArrayList<NutrimentinDietBean> nutrimentInFoodList; //营养成分列表
    private NutrimentAdapter nutrimentAdapter;
    /**
     * Day summary read from the Intent in initData; every set* method takes its diet records, gram
     * totals, recommended intake and sex from it.
     */
    private HomeFoodBean homeFoodBean;
    private ScrollView scrolledContent;


    @Override
    public void initData() {
        // The caller must put a HomeFoodBean under "data", because each of the four steps below
        // dereferences homeFoodBean without a null check.
        homeFoodBean = (HomeFoodBean) getIntent().getSerializableExtra("data");

        setFoodIncomeData();    //设置摄入食物数据
        setMealCalory(); //设置三餐数据
        setNutrimentData();//设置营养元素数据
        setMutrimentData();//设置营养成分数据
    }

    /**
     * Sums calories per meal group, turns each sum into a percentage of the three-meal total,
     * labels it against a fixed band and draws the meal pie chart.
     */
    private void setMealCalory() {
        double breakfirstCalory = 0;
        double lunchCalory = 0;
        double dinnerCalory = 0;

        List<DietBean> diet = homeFoodBean.getDiet();
        // With no diet list, labels, percents and the chart keep whatever the layout shows.
        if (null == diet) return;

        for (int i = 0; i < diet.size(); i++) {
            DietBean dietBean = diet.get(i);
            int type = dietBean.getType();
            ArrayList<DietBean.RecordsBean> records = dietBean.getRecords();

            // A DietBean with no records is skipped even if its calory value is nonzero, so only
            // meals with logged food count.
            if (records != null && records.size() > 0) {
                // Types 1 and 4 are the breakfast and breakfast add-on lists in setFoodIncomeData,
                // so breakfast here includes its add-on; likewise 2 and 5 put afternoon tea into
                // lunch, and 3 and 6 put the dinner add-on into dinner.
                if (type == 1 || type == 4) {
                    breakfirstCalory += dietBean.getCalory();
                }
                if (type == 3 || type == 6) {
                    dinnerCalory += dietBean.getCalory();
                }
                if (type == 2 || type == 5) {
                    lunchCalory += dietBean.getCalory();
                }
            }
        }
        // 总热 量 以三餐总热量的总和作为计算基准
        double totalCalory = breakfirstCalory + lunchCalory + dinnerCalory;
        // Returning here also avoids dividing by zero below; the labels and chart stay untouched
        // when nothing with calories was recorded.
        if (totalCalory == 0) return;

        // 分别算出每餐热量摄入占总热量的百分比
        double rateFirst = breakfirstCalory * 100 / totalCalory;
        // Breakfast is suitable from 25 to 30 percent inclusive. Example: 500, 700 and 800 kcal
        // give a total of 2000, so breakfast is 25.0, which is not below 25 and is labelled "合适".
        if (rateFirst > 30) {
            tvBreackfirstArrowText.setText("偏高");
            imBreakfirstArrow.setImageResource(R.drawable.diet_ic_piangao);
        } else if (rateFirst < 25) {
            tvBreackfirstArrowText.setText("偏低");
            imBreakfirstArrow.setImageResource(R.drawable.diet_ic_piandi);
        } else {
            tvBreackfirstArrowText.setText("合适");
            imBreakfirstArrow.setImageResource(R.drawable.diet_ic_shihe);
        }
        tvBreackfirstPercent.setText(String.format("%.1f", rateFirst) + "%");

        // Lunch is suitable from 30 to 40 percent inclusive; in the 500/700/800 example it is 35.0
        // and labelled "合适".
        double rateLunch = lunchCalory * 100 / totalCalory;
        if (rateLunch > 40) {
            tvLunchArrowText.setText("偏高");
            imLunchArrow.setImageResource(R.drawable.diet_ic_piangao);
        } else if (rateLunch < 30) {
            tvLunchArrowText.setText("偏低");
            imLunchArrow.setImageResource(R.drawable.diet_ic_piandi);
        } else {
            tvLunchArrowText.setText("合适");
            imLunchArrow.setImageResource(R.drawable.diet_ic_shihe);
        }
        tvLunchPercent.setText(String.format("%.1f", rateLunch) + "%");

        // Dinner uses the same 30 to 40 band as lunch; 800 of 2000 gives exactly 40.0, which is
        // not above 40 and so is "合适".
        double rateDinner = dinnerCalory * 100 / totalCalory;
        if (rateDinner > 40) {
            tvDinnerArrowText.setText("偏高");
            imDinnerArrow.setImageResource(R.drawable.diet_ic_piangao);
        } else if (rateDinner < 30) {
            tvDinnerArrowText.setText("偏低");
            imDinnerArrow.setImageResource(R.drawable.diet_ic_piandi);
        } else {
            tvDinnerArrowText.setText("合适");
            imDinnerArrow.setImageResource(R.drawable.diet_ic_shihe);
        }
        tvDinnerPercent.setText(String.format("%.1f", rateDinner) + "%");

        // Order fixes the colour per slice: index 0 is breakfast, 1 lunch, 2 dinner.
        double[] mealData = new double[]{rateFirst, rateLunch, rateDinner};

        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Zero shares get no slice, and a colour is added only together with its entry, so the
        // colours list stays aligned with the slices that remain. The index i is attached to each
        // entry as its data.
        for (int i = 0; i < mealData.length; i++) {
            if (mealData[i] != 0) {
                yVals1.add(new PieEntry((float) mealData[i], i));
                xVals.add("");
                if (i == 0) {
                    colors.add(-3938911);
                }
                if (i == 1) {
                    colors.add(-9913015);
                }
                if (i == 2) {
                    colors.add(-12935466);
                }
            }
        }
        // The data set's label is empty, and the description is blanked in initPieCharts, so the
        // chart shows only the slices.
        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setColors(colors);
        PieData data = new PieData(set1);
        chartMeal.setData(data);
        chartMeal.invalidate();

        chartMeal.getLegend();
    }

    private void setNutrimentData() {
        // Energy uses 4 kcal per gram for carbohydrate and protein and 9 for fat. Example: 250 g
        // carbohydrate, 60 g fat and 80 g protein give 1000 + 540 + 320 = 1860 kcal.
        double calory_total = homeFoodBean.getCarbohydrate_total() * 4.0 + homeFoodBean.getFat_total() * 9.0 + homeFoodBean.getProtein_total() * 4.0;
        // The gram counts show even with nothing eaten; the chart and labels need some energy.
        tvCarbohyrateCount.setText(homeFoodBean.getCarbohydrate_total() + "克");
        tvFatCount.setText(homeFoodBean.getFat_total() + "克");
        tvProteinCount.setText(homeFoodBean.getProtein_total() + "克");
        if (calory_total == 0) return;
        // 饼状图数据的设置
        // 碳水化合物摄入量占总热量的百分比
        double rateCarb = homeFoodBean.getCarbohydrate_total() * 400.0 / calory_total;
        // 脂肪摄入量占总热量的百分比
        double rateFat = homeFoodBean.getFat_total() * 900.0 / calory_total;
        // 蛋白质摄入量占总热量的百分比
        double rateProtein = homeFoodBean.getProtein_total() * 400.0 / calory_total;
        //运算结果String化
        String strRateCarb = String.format(Locale.US, "%.1f", rateCarb);
        String strRateProtein = String.format(Locale.US, "%.1f", rateProtein);
        // The chart's fat slice is 100 minus the rounded carbohydrate and protein shares, so the
        // three slices add up to 100. In the example 100 - 53.8 - 17.2 gives 29.0.
        String StrRateFat = String.format(Locale.US, "%.1f", 100 - Float.valueOf(strRateCarb) - Float.valueOf(strRateProtein));

        // The chart uses the rounded values, with protein first, then carbohydrate, then fat, so
        // index 0, 1 and 2 pick the colours in that order.
        double[] nutrimentData = {Double.valueOf(strRateProtein), Double.valueOf(strRateCarb), Double.valueOf(StrRateFat)};
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < nutrimentData.length; i++) {
            if (nutrimentData[i] != 0) {
                yVals1.add(new PieEntry((float) nutrimentData[i], i));
                xVals.add("");
                if (i == 0) {
                    colors.add(-3938911);
                }
                if (i == 1) {
                    colors.add(-9913015);
                }
                if (i == 2) {
                    colors.add(-12935466);
                }
            }
        }
        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setColors(colors);
        PieData data = new PieData(set1);
        chartNutriment.setData(data);
        chartNutriment.invalidate();

        // 碳水化合物
        // Carbohydrate counts as "合适" from 50 to 65 percent of energy inclusive.
        if (rateCarb < 50) {
            tvCabohydrateArrowText.setText("偏低");
            imCabohydrateArrow.setImageResource(R.drawable.diet_ic_piandi);
        } else if (rateCarb > 65) {
            tvCabohydrateArrowText.setText("偏高");
            imCabohydrateArrow.setImageResource(R.drawable.diet_ic_piangao);
        } else {
            tvCabohydrateArrowText.setText("合适");
            imCabohydrateArrow.setImageResource(R.drawable.diet_ic_shihe);
        }
        //脂肪
        // Fat counts as "合适" from 20 to 30 percent of energy inclusive.
        if (rateFat < 20) {
            tvFatArrowText.setText("偏低");
            imFatArrow.setImageResource(R.drawable.diet_ic_piandi);
        } else if (rateFat > 30) {
            tvFatArrowText.setText("偏高");
            imFatArrow.setImageResource(R.drawable.diet_ic_piangao);
        } else {
            tvFatArrowText.setText("合适");
            imFatArrow.setImageResource(R.drawable.diet_ic_shihe);
        }
        //蛋白质
        double recommend = homeFoodBean.getRecomment_intake();
        int sex = homeFoodBean.getSex();
        double recRate;
        // Sex 1 uses 26000 and any other value uses 22000. Example: a recommended intake of 2000
        // gives a target of 13.0 percent for sex 1 and 11.0 otherwise. A recommended intake of 0
        // makes the target infinite, so protein is then labelled "偏低".
        if (sex == 1) {
            recRate = 26000 / recommend;
        } else {
            recRate = 22000 / recommend;
        }
        // Only an exact match with recRate gives "合适"; any other value is labelled high or low.
        if (rateProtein > recRate) {
            tvProteinArrowText.setText("偏高");
            imProteinArrow.setImageResource(R.drawable.diet_ic_piangao);
        } else if (rateProtein < recRate) {
            tvProteinArrowText.setText("偏低");
            imProteinArrow.setImageResource(R.drawable.diet_ic_piandi);
        } else {
            tvProteinArrowText.setText("合适");

            imProteinArrow.setImageResource(R.drawable.diet_ic_shihe);
        }

    }

    private void setFoodIncomeData() {
        //默认全部显示
        llBreakfirst.setVisibility(View.VISIBLE);
        listViewBreakFirst.setVisibility(View.VISIBLE);
        llBreakfirstAddon.setVisibility(View.VISIBLE);
        listViewBreakFirstAddon.setVisibility(View.VISIBLE);
        llLunch.setVisibility(View.VISIBLE);
        listViewLunch.setVisibility(View.VISIBLE);
        llHightea.setVisibility(View.VISIBLE);
        listViewHightea.setVisibility(View.VISIBLE);
        llDinner.setVisibility(View.VISIBLE);
        listViewDinner.setVisibility(View.VISIBLE);
        llDinnerAddon.setVisibility(View.VISIBLE);
        listViewDinnerAddon.setVisibility(View.VISIBLE);

        List<DietBean> diet = homeFoodBean.getDiet();
        // With no diet list all six sections stay visible with empty lists.
        if (null == diet) return;

        for (int i = 0; i < diet.size(); i++) {
            DietBean dietBean = diet.get(i);
            int type = dietBean.getType();
            ArrayList<DietBean.RecordsBean> records = dietBean.getRecords();
            if (records != null && records.size() > 0) {
                // Several DietBeans of the same type have their records added one after another to
                // the same list.
                if (type == 1) {
                    foodIncomeBreakfirst.addAll(records);
                    foodIncomeBreakfirstAdapter.notifyDataSetChanged();
                }
                if (type == 2) {
                    foodIncomeLunch.addAll(records);
                    foodIncomeLunchAdapter.notifyDataSetChanged();
                }
                if (type == 3) {
                    foodIncomeDinner.addAll(records);
                    foodIncomeDinnerAdapter.notifyDataSetChanged();
                }
                if (type == 4) {
                    foodIncomeBreakfirstAddon.addAll(records);
                    foodIncomeBreakfirstAddonAdapter.notifyDataSetChanged();
                }
                if (type == 5) {
                    foodIncomeHightea.addAll(records);
                    foodIncomeHighteaAdapter.notifyDataSetChanged();
                }
                if (type == 6) {
                    foodIncomeDinnerAddon.addAll(records);
                    foodIncomeDinnerAddonAdapter.notifyDataSetChanged();
                }
            }
        }
        // Sections whose list is still empty after the loop are hidden with their header views;
        // GONE also frees their layout space.
        if (foodIncomeBreakfirst.size() == 0) {
            llBreakfirst.setVisibility(View.GONE);
            listViewBreakFirst.setVisibility(View.GONE);
        }
        if (foodIncomeBreakfirstAddon.size() == 0) {
            llBreakfirstAddon.setVisibility(View.GONE);
            listViewBreakFirstAddon.setVisibility(View.GONE);
        }
        if (foodIncomeLunch.size() == 0) {
            llLunch.setVisibility(View.GONE);
            listViewLunch.setVisibility(View.GONE);
        }
        if (foodIncomeHightea.size() == 0) {
            llHightea.setVisibility(View.GONE);
            listViewHightea.setVisibility(View.GONE);
        }
        if (foodIncomeDinner.size() == 0) {
            llDinner.setVisibility(View.GONE);
            listViewDinner.setVisibility(View.GONE);
        }
        if (foodIncomeDinnerAddon.size() == 0) {
            llDinnerAddon.setVisibility(View.GONE);
            listViewDinnerAddon.setVisibility(View.GONE);
        }
    }

    private void setMutrimentData() {
        // Copies the bean's element list into the adapter's backing list and refreshes it, so the
        // adapter keeps the list it was built with.
        nutrimentInFoodList.addAll(homeFoodBean.getElements());
        nutrimentAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Both tip icons open an H5 page through ModuleJumpUtil_New with the "AllH5V" target. The URL
     * is passed as the "url" extra.
     */
    private void viewAction() {
        imTipsCalorie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The page address is the host from H5Urls followed by a fixed path, so only the
                // host changes between environments.
                intent.putExtra("url", H5Urls.getH5Host() + "/knowledge/threeMealsProportion.html");
                ModuleJumpUtil_New.toJump(OnekeyAnalysisActivity.this, "AllH5V", intent, false);
            }
        });

        imTipsNutriment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", H5Urls.getH5Host() + "/knowledge/nutritionProportion.html");
                ModuleJumpUtil_New.toJump(OnekeyAnalysisActivity.this, "AllH5V", intent, false);
            }
        });
    }


    @Override
    public void backClick(View view) {
        // The header back action just finishes this screen.
        finish();
    }

    @Override
    public int getContentViewName() {
        // The layout whose ids initView looks up.
        return R.layout.diet_activity_onekey_analysis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化屏幕适配
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(scrolledContent);
    }

    @Override
    protected void onResume() {
        // The tag is assigned before super.onResume, so it is already set when the parent's
        // onResume runs.
        statistisTag = "一键分析页面";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        // Looks up every view, pairs each ListView with its own list and adapter, then wires
        // clicks and chart styling. initData relies on all of this being done first.
        setStatusBarBackgroundColor(Color.WHITE);

        llBreakfirst = findViewById(R.id.ll_breakfirst);
        llBreakfirstAddon = findViewById(R.id.ll_breakfirst_addon);
        llLunch = findViewById(R.id.ll_lunch);
        llHightea = findViewById(R.id.ll_hightea);
        llDinner = findViewById(R.id.ll_dinner);
        llDinnerAddon = findViewById(R.id.ll_dinner_addon);

        imTipsNutriment = (ImageView) findViewById(R.id.im_tips_nutriment);
        tvProteinCount = (TextView) findViewById(R.id.tv_protein_count);
        imProteinArrow = (ImageView) findViewById(R.id.im_protein_arrow);
        tvProteinArrowText = (TextView) findViewById(R.id.tv_protein_arrow_text);
        tvCarbohyrateCount = (TextView) findViewById(R.id.tv_carbohyrate_count);
        imCabohydrateArrow = (ImageView) findViewById(R.id.im_cabohydrate_arrow);
        tvCabohydrateArrowText = (TextView) findViewById(R.id.tv_cabohydrate_arrow_text);
        tvFatCount = (TextView) findViewById(R.id.tv_fat_count);
        imFatArrow = (ImageView) findViewById(R.id.im_fat_arrow);
        tvFatArrowText = (TextView) findViewById(R.id.tv_fat_arrow_text);

        imTipsCalorie = (ImageView) findViewById(R.id.im_tips_calorie);
        tvBreackfirstPercent = (TextView) findViewById(R.id.tv_breackfirst_percent);
        imBreakfirstArrow = (ImageView) findViewById(R.id.im_breakfirst_arrow);
        tvBreackfirstArrowText = (TextView) findViewById(R.id.tv_breackfirst_arrow_text);
        tvLunchPercent = (TextView) findViewById(R.id.tv_lunch_percent);
        imLunchArrow = (ImageView) findViewById(R.id.im_lunch_arrow);
        tvLunchArrowText = (TextView) findViewById(R.id.tv_lunch_arrow_text);
        tvDinnerPercent = (TextView) findViewById(R.id.tv_dinner_percent);
        imDinnerArrow = (ImageView) findViewById(R.id.im_dinner_arrow);
        tvDinnerArrowText = (TextView) findViewById(R.id.tv_dinner_arrow_text);

        setHeaderTitleName("饮食分析");
        scrolledContent = (ScrollView) findViewById(R.id.scrolledcontent);
        chartMeal = (PieChart) findViewById(R.id.chart_meal);
        chartNutriment = (PieChart) findViewById(R.id.chart_nutriment);

        listViewBreakFirst = (ListView) findViewById(R.id.listview_breakfirst);
        // Each meal section gets its own list and its own FoodIncomeAdapter, all using the same
        // item layout.
        foodIncomeBreakfirst = new ArrayList<DietBean.RecordsBean>();
        foodIncomeBreakfirstAdapter = new FoodIncomeAdapter(this, foodIncomeBreakfirst, R.layout.diet_item_analysis_income_1);
        listViewBreakFirst.setAdapter(foodIncomeBreakfirstAdapter);

        listViewBreakFirstAddon = (ListView) findViewById(R.id.listview_breakfirst_addon);
        foodIncomeBreakfirstAddon = new ArrayList<DietBean.RecordsBean>();
        foodIncomeBreakfirstAddonAdapter = new FoodIncomeAdapter(this, foodIncomeBreakfirstAddon, R.layout.diet_item_analysis_income_1);
        listViewBreakFirstAddon.setAdapter(foodIncomeBreakfirstAddonAdapter);

        listViewLunch = (ListView) findViewById(R.id.listview_lunch);
        foodIncomeLunch = new ArrayList<DietBean.RecordsBean>();
        foodIncomeLunchAdapter = new FoodIncomeAdapter(this, foodIncomeLunch, R.layout.diet_item_analysis_income_1);
        listViewLunch.setAdapter(foodIncomeLunchAdapter);

        listViewDinnerAddon = (ListView) findViewById(R.id.listview_dinner_addon);
        foodIncomeDinnerAddon = new ArrayList<DietBean.RecordsBean>();
        foodIncomeDinnerAddonAdapter = new FoodIncomeAdapter(this, foodIncomeDinnerAddon, R.layout.diet_item_analysis_income_1);
        listViewDinnerAddon.setAdapter(foodIncomeDinnerAddonAdapter);

        listViewDinner = (ListView) findViewById(R.id.listview_dinner);
        foodIncomeDinner = new ArrayList<DietBean.RecordsBean>();
        foodIncomeDinnerAdapter = new FoodIncomeAdapter(this, foodIncomeDinner, R.layout.diet_item_analysis_income_1);
        listViewDinner.setAdapter(foodIncomeDinnerAdapter);

        listViewHightea = (ListView) findViewById(R.id.listview_hightea);
        foodIncomeHightea = new ArrayList<DietBean.RecordsBean>();
        foodIncomeHighteaAdapter = new FoodIncomeAdapter(this, foodIncomeHightea, R.layout.diet_item_analysis_income_1);
        listViewHightea.setAdapter(foodIncomeHighteaAdapter);

        // The nutrient list uses NutrimentAdapter with its own row layout. It stays empty until
        // setMutrimentData fills it.
        listViewNutriment = (ListView) findViewById(R.id.listview_nutriment);
        nutrimentInFoodList = new ArrayList<NutrimentinDietBean>();
        nutrimentAdapter = new NutrimentAdapter(this, nutrimentInFoodList, R.layout.diet_item_nutriment_list);
        listViewNutriment.setAdapter(nutrimentAdapter);

        // These run last because they use the tip icons and charts found above.
        viewAction();
        initPieCharts();
    }


    /**
     * Sets up both charts before any data arrives: no touch, no centre text or hole, rotation
     * starting at 0 and values shown as percentages.
     */
    private void initPieCharts() {
        chartMeal.setClickable(false);
        chartMeal.setDrawCenterText(false);//是否画中心文字
        chartMeal.setTouchEnabled(false);//触摸
        chartMeal.setDrawHoleEnabled(false);//中间空心
        // One Description with empty text is shared by both charts, which hides the description on
        // each.
        Description description = new Description();
        description.setText("");
        chartMeal.setDescription(description);
        chartMeal.setRotationAngle(0);
        // Percent mode shows each slice as its share of the data set's sum; the values passed in
        // are already percentages that add up to about 100.
        chartMeal.setUsePercentValues(true);
        // The X and Y animations each last 1500 ms.
        chartMeal.animateXY(1500, 1500);

        chartNutriment.setClickable(false);
        chartNutriment.setDrawCenterText(false);//是否画中心文字
        chartNutriment.setTouchEnabled(false);//触摸
        chartNutriment.setDrawHoleEnabled(false);//中间空心
        chartNutriment.setDescription(description);
        chartNutriment.setRotationAngle(0);
        chartNutriment.setUsePercentValues(true);
        chartNutriment.animateXY(1500, 1500);
    }

}
