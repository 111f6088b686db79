/*
 * Shows one day's diet dashboard: a collapsible header with the energy balance, intake and
 * metabolism figures, four meal rows (types 1, 2 and 3, plus one snack row that merges types 4 to
 * 6), an optional rotating banner, and a date picker. Data flows one way: onResume calls refresh,
 * or a calendar pick calls getData with a date, and the presenter answers through the IHomeView
 * callbacks onPanel, onFood, onMainBanner and refreshComplete, which fill the widgets. Meal rows
 * and add buttons write the current date and a meal type into the DateMealManager singleton before
 * starting the next screen, which picks the meal up from there. The AppBarLayout offset drives the
 * header's fading and shrinking, and a separate header indicator mirrors the pull-to-refresh
 * states.
 */
package cn.priravex.diet.mvp.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.HeaderLoadingLayout;
import cn.priravex.baseview.pulltorefresh.ILoadingLayout.State;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.diet.bean.home.BannerBean;
import cn.priravex.diet.bean.home.DietBean;
import cn.priravex.diet.bean.home.HomeFoodBean;
import cn.priravex.diet.bean.home.MainPanelBean;
import cn.priravex.diet.mvp.addfood.adapter.DateMealManager;
import cn.priravex.diet.mvp.analysis.OnekeyAnalysisActivity;
import cn.priravex.diet.mvp.diningdetails.DietDiningDetailsActicity;
import cn.priravex.diet.mvp.foodsearch.DietFoodSearchActivity;
import cn.priravex.diet.mvp.homefoodsearch.HomeSearchActivity;
import cn.priravex.diet.widget.CalendarDialog;
import cn.priravex.diet.widget.pullrefresh.DietHomeRefreshLayout;
import cn.priravex.diet.widget.pullrefresh.PullHeaderLoadLayout;
import cn.priravex.image.banner.BGABASEBanner;
import cn.priravex.image.banner.BGABannerBean;
import cn.priravex.image.banner.IItemClickListener;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The presenter field is assigned only in setPresenter. onCreate builds a HomePresenter with this
 * view but keeps no reference, so refresh relies on that presenter registering itself.
 */
public class DietHomeActivity extends MiaoActivity implements IHomeContract.IHomeView {
    /**
     * Timer that steps the banner. It is disposed before a new one is made and again in onDestroy,
     * so one timer runs at a time.
     */
    private Disposable bannerSubscribe;

    /**
     * Records which scroll region the app bar was last in, so the offset listener acts once per
     * region change and not on every pixel of scrolling.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Controls the one-key analysis button. onFood resets it to false, and it turns true once any
     * meal row, or the snack row, has at least one record.
     */
    private boolean canOneKey = false;
    private int type;
    /**
     * Set by getData by comparing the chosen date with today. onMainBanner shows the banner only
     * while this is true.
     */
    private boolean isToday = true;
    /**
     * The date handed to DateMealManager and to the calendar dialog. The calendar pick replaces
     * it. getData compares dates in yyyy-MM-dd form.
     */
    private String mCurrentDate = CommonTimeUtil.getTodayDate();
    private String cacheNeme = "DietUserInfo";
    private SharedPreferencesUtil cache;
    /**
     * Only disposed in onDestroy, and only if it is still active.
     */
    private Disposable adsDisposable;
    private IHomeContract.IHomePresenter mPresenter;
    private AppBarLayout appBar;
    private boolean isShowPersonInfo;
    private CollapsingToolbarLayoutState state;
    private PopupWindow popupWindows;
    private CollapsingToolbarLayout collapsing_toolbar;
    private FrameLayout contentview;
    private LinearLayout llExpended;
    private LinearLayout llIntaked;
    private TextView tvIntaked;
    private TextView tvExpended;
    private TextView tvDate;
    private RelativeLayout rlDate;
    private TextView tvEnergySum;
    /**
     * One third of the pull header's height, measured once the window has focus. onPull uses it as
     * the distance for a full pull.
     */
    private int mHeaderHeight;
    /**
     * Baseline text size in pixels, captured before any scrolling happens. The offset listener
     * always scales from this value, so repeated scrolling never compounds the shrink.
     */
    private float tvEnerguSumTextSize;
    private RelativeLayout rlHead;
    private TextView tvYTips;
    private TextView tvTipsAndKK;
    private TextView tvKK;
    private ImageView imOnekeyAnalysis;
    private View imBack;
    private RelativeLayout rlBanner;
    private BGABASEBanner imBanner;
    private View imCloseBanner;
    private ImageView ivToSearch;
    private RelativeLayout rlBreakfirst;
    private TextView tvFoodBreakfirst;
    private TextView tvAdviseBreakfirst;
    private TextView tvSumBreakfirst;
    private ImageView imAddBreakfirst;
    private View lineBreakfirst;
    private ImageView imAddNoon;
    private RelativeLayout rlNoon;
    private View lineNoon;
    private TextView tvFoodNoon;
    private TextView tvAdviseNoon;
    private TextView tvSumNoon;
    private ImageView imAddDinner;
    private RelativeLayout rlDinner;
    private TextView tvFoodDinner;
    private TextView tvAdviseDinner;
    private TextView tvSumDinner;
    private View lineDinner;
    private RelativeLayout rlsnacks;
    private TextView tvFoodsnacks;
    private TextView tvAdvisesnacks;
    private TextView tvSumsnacks;
    private ImageView imAddsnacks;
    private View linesnacks;
    private DietHomeRefreshLayout pullView;
    private HeaderLoadingLayout headerLoadview;

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The 750x1334 design size is set before super.onCreate, and AutoUtils.auto runs after it
        // once the views exist.
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(this);
        // Pads the header by the status bar height so its content sits below the status bar.
        findViewById(R.id.llHeader).setPadding(0, this.getStatusHeight(this.context), 0, 0);
        // tvEnergySum is assigned only in initView, so initView has already run inside
        // super.onCreate by this point.
        this.tvEnerguSumTextSize = this.tvEnergySum.getTextSize();
        // A fresh activity creates its presenter here. One that already holds a presenter rebinds
        // this view to it instead.
        if (this.mPresenter == null) {
            new HomePresenter(this);
        } else {
            this.mPresenter.bindView(this);
        }

        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        this.cache = sp.getSharedPreferencesUtil(this.context, this.cacheNeme);
    }

    protected void onResume() {
        // The tag is set before the base onResume call. refresh then runs on every resume, so
        // returning from the add-food or meal-detail screens reloads the data.
        this.statistisTag = "饮食首页";
        super.onResume();
        this.refresh();
    }

    protected void onPause() {
        super.onPause();
    }

    public int getContentViewName() {
        return R.layout.diet_activity_home;
    }

    public void setPresenter(IHomeContract.IHomePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Asks the presenter for data with no date argument and no progress dialog. Pull-to-refresh,
     * onResume and the analysis button all use this path.
     */
    private void refresh() {
        this.mPresenter.getData();
    }

    /**
     * Shows the progress dialog, requests the chosen date, then updates the date label. For any
     * day other than today it also zeroes the three header figures, whitens them and clears the
     * analysis flag until the presenter's callbacks fill them again.
     */
    private void getData(String yyyyMMdd) {
        this.showProgressBarDialog();
        this.mPresenter.getData(yyyyMMdd);
        this.setDate(yyyyMMdd);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = dateFormat.format(new Date());
        // The parameter must be in yyyy-MM-dd form, despite its name, or it will never equal
        // today's string and every date is treated as not today.
        if (!todayStr.equals(yyyyMMdd)) {
            this.isToday = false;
            this.tvEnergySum.setTextColor(Color.WHITE);
            this.tvIntaked.setTextColor(Color.WHITE);
            this.tvExpended.setTextColor(Color.WHITE);
            this.tvEnergySum.setText("0");
            this.tvIntaked.setText("0");
            this.tvExpended.setText("0");
            this.canOneKey = false;
            this.imOnekeyAnalysis.setImageResource(R.drawable.diet_bt_onekey_analysis);
        } else {
            this.isToday = true;
        }
    }

    /**
     * Turns a yyyy-MM-dd string into a month-and-day label with no leading zeros. If parsing
     * fails, the stack trace is printed and the label keeps its old text.
     */
    public void setDate(String date) {
        Date date1 = null;

        try {
            date1 = (new SimpleDateFormat("yyyy-MM-dd")).parse(date);
            SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
            tvDate.setText(dateFormat.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the three header figures, then the status tip. Each figure shows its number only
     * within -9999..9999 inclusive; outside that range it shows the text 9999+, with no sign even
     * for large negatives. For example, 12000 becomes 9999+ and -150 stays -150.
     */
    public void onPanel(MainPanelBean mainPanelBean) {
        String dvalue;
        if (mainPanelBean.getD_value() <= 9999 && mainPanelBean.getD_value() >= -9999) {
            dvalue = mainPanelBean.getD_value() + "";
        } else {
            dvalue = "9999+";
        }

        String intaked;
        if (mainPanelBean.getIntake() <= 9999 && mainPanelBean.getIntake() >= -9999) {
            intaked = mainPanelBean.getIntake() + "";
        } else {
            intaked = "9999+";
        }

        String expended;
        if (mainPanelBean.getMetabolism() <= 9999 && mainPanelBean.getMetabolism() >= -9999) {
            expended = mainPanelBean.getMetabolism() + "";
        } else {
            expended = "9999+";
        }

        this.tvEnergySum.setText(dvalue);
        this.tvIntaked.setText(intaked);
        this.tvExpended.setText(expended);
        // Status 0 and 2 both show the "can still eat" tip in white, and status 1 shows the "ate
        // too much" tip in the other colour. Any other value leaves the tip and colour as they
        // were.
        if (mainPanelBean.getDiet_status() == 0) {
            this.tvYTips.setText("还可以吃");
            this.tvEnergySum.setTextColor(Color.WHITE);
        } else if (mainPanelBean.getDiet_status() == 1) {
            this.tvYTips.setText("多吃了");
            this.tvEnergySum.setTextColor(-36352);
        } else if (mainPanelBean.getDiet_status() == 2) {
            this.tvYTips.setText("还可以吃");
            this.tvEnergySum.setTextColor(Color.WHITE);
        }

        // Builds the collapsed-header label from the tip just chosen plus the kilocalorie unit. It
        // must run after the status branch so it carries the new tip.
        this.tvTipsAndKK.setText(this.tvYTips.getText() + "(千卡)");
    }

    /**
     * Resets the analysis flag and the snack texts, then runs every DietBean through showFood. The
     * snack row's total starts empty, so the first snack entry starts the sum afresh.
     */
    public void onFood(HomeFoodBean food) {
        List<DietBean> diet = food.getDiet();
        // Shared with every showFood call; it collects the distinct snack names from types 4 to 6.
        final List<String> addonList = new ArrayList();
        this.imOnekeyAnalysis.setImageResource(R.drawable.diet_bt_onekey_analysis);
        this.canOneKey = false;
        this.tvFoodsnacks.setText("");
        this.tvSumsnacks.setText("");
        // fromIterable with no scheduler emits synchronously on this thread, so addonList is
        // complete by the time the size check below runs.
        Observable.fromIterable(diet).subscribe(new Observer<DietBean>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(DietBean value) {
                DietHomeActivity.this.showFood(value, addonList);
            }

            public void onError(Throwable e) {
            }

            public void onComplete() {
            }
        });
        // With snacks present, the names are joined with commas, so "apple" and "nuts" give
        // "apple,nuts". The row's total, advice and divider are then shown.
        if (addonList.size() > 0) {
            this.canOneKey = true;
            this.imOnekeyAnalysis.setImageResource(R.drawable.diet_bt_onekey_analysis);
            this.tvAdvisesnacks.setVisibility(View.VISIBLE);
            this.tvSumsnacks.setVisibility(View.VISIBLE);
            this.linesnacks.setVisibility(View.VISIBLE);
            StringBuffer text = new StringBuffer();
            Iterator<String> iterator = addonList.iterator();

            while (iterator.hasNext()) {
                String next = iterator.next();
                if (iterator.hasNext()) {
                    text.append(next + ",");
                } else {
                    text.append(next);
                }
            }

            this.tvFoodsnacks.setText(text.toString());
            // Strips the two-character kilocalorie suffix and rounds the accumulated total. For
            // example, "123.6千卡" becomes 124, shown as "124千卡".
            Float sum = Float.valueOf(this.tvSumsnacks.getText().toString().replace("千卡", ""));
            this.tvSumsnacks.setText(Math.round(sum) + "千卡");
        } else {
            // With no snacks, the food line shows the advice text that showFood left in
            // tvAdvisesnacks, which carries the upper intake bound.
            this.tvAdvisesnacks.setVisibility(View.GONE);
            this.tvSumsnacks.setVisibility(View.GONE);
            this.linesnacks.setVisibility(View.GONE);
            this.tvFoodsnacks.setText(this.tvAdvisesnacks.getText());
        }

    }

    /**
     * Picks the row widgets for meal type 1, 2 or 3 and binds the row to its detail screen. Snack
     * types 4, 5 and 6 instead merge into the single snack row and return early, before the shared
     * meal code below.
     */
    private void showFood(DietBean dietBean, List<String> addonList) {
        TextView tvAdvice = null;
        TextView tvSum = null;
        TextView tvFood = null;
        StringBuffer food = new StringBuffer();
        View line = null;
        List<DietBean.RecordsBean> records = dietBean.getRecords();
        int type = dietBean.getType();
        if (type == 1) {
            tvFood = this.tvFoodBreakfirst;
            tvSum = this.tvSumBreakfirst;
            tvAdvice = this.tvAdviseBreakfirst;
            line = this.lineBreakfirst;
            this.rlBreakfirst.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    DietHomeActivity.this.dealJump("1");
                }
            });
        } else if (type == 2) {
            tvFood = this.tvFoodNoon;
            tvSum = this.tvSumNoon;
            tvAdvice = this.tvAdviseNoon;
            line = this.lineNoon;
            this.rlNoon.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    DietHomeActivity.this.dealJump("2");
                }
            });
        } else if (type == 3) {
            tvFood = this.tvFoodDinner;
            tvSum = this.tvSumDinner;
            tvAdvice = this.tvAdviseDinner;
            line = this.lineDinner;
            this.rlDinner.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    DietHomeActivity.this.dealJump("3");
                }
            });
        } else if (type == 4 || type == 5 || type == 6) {
            // Skips names already collected, so a food recorded under two snack types appears
            // once.
            if (records != null && records.size() > 0) {
                for (int i = 0; i < records.size(); ++i) {
                    String food_name = records.get(i).getFood_name();
                    if (!addonList.contains(food_name)) {
                        addonList.add(food_name);
                    }
                }
            }

            this.rlsnacks.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    DietHomeActivity.this.dealJump("4");
                }
            });
            // A total text longer than two characters means a number precedes the kilocalorie
            // suffix, so this entry's calories are added to it. For example, "80.0千卡" plus 50
            // gives "130.0千卡". The sum is added only once some snack name has been collected.
            if (addonList.size() > 0) {
                if (this.tvSumsnacks.getText().length() > 2) {
                    Double sum = Double.valueOf(this.tvSumsnacks.getText().toString().replace("千卡", ""));
                    Double addOnSumCalory = sum + dietBean.getCalory();
                    this.tvSumsnacks.setText(addOnSumCalory + "千卡");
                } else {
                    this.tvSumsnacks.setText(Double.valueOf(dietBean.getCalory()) + "千卡");
                }
            }

            // Colours the running snack total against this entry's upper bound, using the same
            // colour pair as the main meals.
            if (this.tvSumsnacks.getText().length() > 2) {
                Double addOnSumCalory1 = Double.valueOf(this.tvSumsnacks.getText().toString().replace("千卡", ""));
                if (addOnSumCalory1 > dietBean.getRecommend_intake_end()) {
                    this.tvSumsnacks.setTextColor(-111027);
                } else {
                    this.tvSumsnacks.setTextColor(-4408132);
                }
            }

            // The snack advice shows only the upper bound, while main meals show a begin~end
            // range.
            this.tvAdvisesnacks.setText("建议摄入" + dietBean.getRecommend_intake_end() + " 千卡");
            return;
        }

        // A main meal with records turns on analysis, lists its foods comma-separated with no
        // trailing comma, and shows its calories coloured by whether they exceed the upper bound.
        if (records != null && records.size() > 0) {
            this.imOnekeyAnalysis.setImageResource(R.drawable.diet_bt_onekey_analysis);
            this.canOneKey = true;

            for (int i = 0; i < records.size(); ++i) {
                food.append(records.get(i).getFood_name() + (i == records.size() - 1 ? "" : ","));
            }

            tvFood.setText(food);
            tvSum.setText(dietBean.getCalory() + " 千卡");
            if (dietBean.getCalory() > dietBean.getRecommend_intake_end()) {
                tvSum.setTextColor(-111027);
            } else {
                tvSum.setTextColor(-4408132);
            }

            tvAdvice.setText("建议摄入" + dietBean.getRecommend_intake_begin() + "~" + dietBean.getRecommend_intake_end() + " 千卡");
            tvAdvice.setVisibility(View.VISIBLE);
            tvSum.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            // With no records, the sum, advice and divider are hidden and the food line shows the
            // recommended range instead.
            tvAdvice.setVisibility(View.GONE);
            tvSum.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tvFood.setText("建议摄入" + dietBean.getRecommend_intake_begin() + "~" + dietBean.getRecommend_intake_end() + " 千卡");
        }

    }

    private void dealJump(String type) {
        this.jumpToDiningDetils(type);
    }

    /**
     * Shows the banner only when the list is non-empty, the user has not closed it in this
     * process, and today is being viewed. Otherwise the banner area is hidden.
     */
    public void onMainBanner(final List<BannerBean> bannerList) {
        if (bannerList != null && bannerList.size() != 0 && !bannerClosed && this.isToday) {
            this.rlBanner.setVisibility(View.VISIBLE);
            ArrayList bgaBannerBeans = new ArrayList();

            for (int i = 0; i < bannerList.size(); ++i) {
                BGABannerBean bannerBean = new BGABannerBean();
                String path = bannerList.get(i).getImg_url();
                // The width passed here, 375dp in pixels, is used only when the banner's own width
                // is not yet usable.
                path = this.handleImagePath(this.imBanner, path, DensityUtil.dip2px(this.imBanner.getContext(), 375.0F), true);
                bannerBean.setImgPath(path);
                bannerBean.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bgaBannerBeans.add(bannerBean);
            }

            this.imBanner.setDatas(bgaBannerBeans);
            this.imBanner.setItemClickListener(new IItemClickListener() {
                public void onClickCallback(Object data) {
                }

                public void onLongClickCallback(Object data) {
                }
            });
            // Drops any earlier rotation timer so repeated callbacks never leave two timers
            // stepping the same banner.
            if (this.bannerSubscribe != null && !this.bannerSubscribe.isDisposed()) {
                this.bannerSubscribe.dispose();
            }

            // The first tick comes after 5 seconds, then one every 6 seconds, delivered on the
            // main thread. Tick n selects page n modulo the list size, so 3 banners cycle 0, 1, 2,
            // 0. Built-in autoplay is switched off in initView, so this timer is the only
            // rotation.
            this.bannerSubscribe = Observable.interval(5L, 6L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                public void accept(Long aLong) throws Exception {
                    DietHomeActivity.this.imBanner.setCurrentItem(aLong.intValue() % bannerList.size());
                }
            });
        } else {
            this.rlBanner.setVisibility(View.GONE);
        }

    }

    /**
     * Static, so a close survives the activity being recreated within the same process. It is
     * assigned only here and by the close button.
     */
    private static boolean bannerClosed = false;

    // Appends an OSS resize parameter to images from the app's own image hosts
    public String handleImagePath(View curImg, String curImgPath, int targetWidth, boolean formatJpg) {
        // A null view or an empty path yields a fixed placeholder URL. Paths from other hosts, or
        // ones that already carry a processing parameter, come back unchanged.
        if (curImg != null && !TextUtils.isEmpty(curImgPath)) {
            if (!curImgPath.contains("images-one.example") && !curImgPath.contains("images-two.example") && !curImgPath.contains("images-three.example")) {
                return curImgPath;
            } else if (curImgPath.contains("x-oss-process")) {
                return curImgPath;
            } else {
                // Width choice: the view's own width if it is between 1 and 2000, else targetWidth
                // if it is between 1 and 1999, else 720. For example, a view not yet laid out
                // (width 0) with a target of 750 gives w_750.
                int tempW = curImg.getWidth();
                if (tempW <= 0 || tempW > 2000) {
                    if (targetWidth > 0 && targetWidth < 2000) {
                        tempW = targetWidth;
                    } else {
                        tempW = 720;
                    }
                }

                // formatJpg also asks the image service to convert the result to JPEG.
                return curImgPath + String.format(formatJpg ? "?x-oss-process=image/resize,m_lfit,w_%d/format,jpg" : "?x-oss-process=image/resize,m_lfit,w_%d", new Object[]{Integer.valueOf(tempW)});
            }
        } else {
            return "http://noicon";
        }
    }

    /**
     * Ends the pull animation and hides the progress dialog on both success and failure. The
     * message is toasted only on error.
     */
    public void refreshComplete(boolean erro, String msg) {
        this.pullView.onPullDownRefreshComplete();
        this.hideProgressBar();
        if (erro) {
            MToast.showToast(msg);
        }

    }

    /**
     * Opens the analysis screen with the food bean under the "data" extra, but only when the
     * network check passes. Otherwise it shows the network toast.
     */
    public void analysis(HomeFoodBean foodBean) {
        if (CommonNetUtil.checkNetStatus(this)) {
            Intent intent = new Intent(this, OnekeyAnalysisActivity.class);
            intent.putExtra("data", foodBean);
            this.startActivity(intent);
        } else {
            MToast.showNetToast();
        }

    }

    public void editFood(DietBean diet) {
    }

    /**
     * The singleton must be given the date and meal type before the search screen starts, because
     * the intent itself carries neither.
     */
    private void jumpToAddFood(String type) {
        DateMealManager meal = DateMealManager.getInstance();
        meal.setDate(this.mCurrentDate);
        meal.setType(type + "", true);
        Intent intent = new Intent(this.context, DietFoodSearchActivity.class);
        // The request code is 1. When the user comes back, onResume's refresh reloads the data.
        this.startActivityForResult(intent, 1);
    }

    /**
     * Same hand-off as adding food: the date and meal type go through DateMealManager, and the
     * intent carries no extras.
     */
    private void jumpToDiningDetils(String type) {
        Intent intent = new Intent(this.context, DietDiningDetailsActicity.class);
        DateMealManager meal = DateMealManager.getInstance();
        meal.setDate(this.mCurrentDate);
        meal.setType(type, true);
        this.startActivity(intent);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Wires the static click targets once, from initView. The add buttons map breakfast, noon,
     * dinner and snacks to types "1" to "4", the same codes showFood binds for the detail screens.
     */
    private void viewAction() {
        this.imBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DietHomeActivity.this.finish();
            }
        });
        this.rlDate.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                DietHomeActivity.this.showCalendar();
            }
        });
        // Without any recorded meal, a tap re-requests the data and asks the user to record a meal
        // before viewing the analysis.
        this.imOnekeyAnalysis.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (DietHomeActivity.this.canOneKey) {
                    DietHomeActivity.this.mPresenter.toAnalysis();
                } else {
                    DietHomeActivity.this.refresh();
                    MToast.showToast("请录入餐次后查看分析结果");
                }

            }
        });
        this.ivToSearch.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(DietHomeActivity.this, HomeSearchActivity.class);
                DietHomeActivity.this.startActivity(intent);
            }
        });
        // Hides the banner and sets the static flag, so later onMainBanner calls keep it hidden.
        this.imCloseBanner.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DietHomeActivity.this.rlBanner.setVisibility(View.GONE);
                DietHomeActivity.bannerClosed = true;
            }
        });
        this.imAddBreakfirst.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DietHomeActivity.this.jumpToAddFood("1");
            }
        });
        this.imAddNoon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DietHomeActivity.this.jumpToAddFood("2");
            }
        });
        this.imAddDinner.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DietHomeActivity.this.jumpToAddFood("3");
            }
        });
        this.imAddsnacks.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DietHomeActivity.this.jumpToAddFood("4");
            }
        });
        // Only pull-down does anything here, and it reloads through refresh. Pull-up is left
        // empty.
        this.pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LinearLayout>() {
            public void onPullDownToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
                DietHomeActivity.this.refresh();
            }

            public void onPullUpToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity builds its own presenter, so cleanup runs on every destroy.
        if (this.popupWindows != null && this.popupWindows.isShowing()) {
            this.popupWindows.dismiss();
        }

        if (this.adsDisposable != null && !this.adsDisposable.isDisposed()) {
            this.adsDisposable.dispose();
        }

        if (this.bannerSubscribe != null && !this.bannerSubscribe.isDisposed()) {
            this.bannerSubscribe.dispose();
        }

        if (this.mPresenter != null) {
            this.mPresenter.unBind();
            this.mPresenter = null;
        }

    }

    /**
     * Focus arrives after layout, so the header height is real here. Before this runs,
     * mHeaderHeight is still 0.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // For example, a header 300px tall gives 100, so a pull of 50px reports 0.5.
        this.mHeaderHeight = this.headerLoadview.getHeight() / 3;
    }

    protected boolean isTooltipTitleBar() {
        return true;
    }

    /**
     * Runs before onCreate reads tvEnergySum. Pull refresh starts disabled, and the inner layout
     * is inflated into the refreshable view first, so the lookups below can find its children.
     */
    public void initView() {
        this.pullView = (DietHomeRefreshLayout) this.findViewById(R.id.pullToRefreshLinerLayout);
        this.pullView.setPullRefreshEnabled(false);
        View.inflate(this, R.layout.diet_inner_activity_home, this.pullView.getRefreshableView());
        this.imBack = this.findViewById(R.id.im_back);
        this.appBar = (AppBarLayout) this.findViewById(R.id.appbar);
        this.collapsing_toolbar = (CollapsingToolbarLayout) this.findViewById(R.id.collapsing_toolbar);
        this.collapsing_toolbar.setPadding(0, getStatusHeight(context), 0, 0);
        this.llIntaked = (LinearLayout) this.findViewById(R.id.ll_intaked);
        this.llExpended = (LinearLayout) this.findViewById(R.id.ll_expended);
        this.tvIntaked = (TextView) this.findViewById(R.id.tv_intaked);
        this.tvExpended = (TextView) this.findViewById(R.id.tv_expended);
        CommonUtils.settingCommonNumberFonts(this, this.tvExpended);
        CommonUtils.settingCommonNumberFonts(this, this.tvIntaked);
        this.tvDate = (TextView) this.findViewById(R.id.tv_date);
        this.tvYTips = (TextView) this.findViewById(R.id.tv_ytips);
        this.tvTipsAndKK = (TextView) this.findViewById(R.id.tv_tip_kk);
        this.tvKK = (TextView) this.findViewById(R.id.tvkk);
        this.tvEnergySum = (TextView) this.findViewById(R.id.tv_energy_sum);
        CommonUtils.settingCommonNumberFonts(this, this.tvEnergySum);
        this.imOnekeyAnalysis = (ImageView) this.findViewById(R.id.im_onekey_analysis);
        this.rlDate = (RelativeLayout) this.findViewById(R.id.rl_date);
        this.rlHead = (RelativeLayout) this.findViewById(R.id.rl_head);
        this.contentview = (FrameLayout) this.findViewById(R.id.contentview);
        this.rlBanner = (RelativeLayout) this.findViewById(R.id.rl_banner);
        this.imCloseBanner = this.findViewById(R.id.im_close_banner);
        this.imBanner = (BGABASEBanner) this.findViewById(R.id.im_banner);
        // Built-in autoplay and the page indicator are off; onMainBanner's timer drives rotation
        // instead.
        this.imBanner.setAutoPlayAble(false);
        this.imBanner.setIndicatorInfo(false, 0);
        this.imBanner.setAutoPlayInterval(5000);
        this.imBanner.setPageChangeDuration(1000);
        this.ivToSearch = (ImageView) this.findViewById(R.id.iv_to_search);
        this.rlBreakfirst = (RelativeLayout) this.getViewById(R.id.rl_breakfirst);
        this.tvFoodBreakfirst = (TextView) this.findViewById(R.id.tv_food_breakfirst);
        this.tvAdviseBreakfirst = (TextView) this.findViewById(R.id.tv_advise_breakfirst);
        this.tvSumBreakfirst = (TextView) this.findViewById(R.id.tv_sum_breakfirst);
        this.imAddBreakfirst = (ImageView) this.findViewById(R.id.im_add_breakfirst);
        this.lineBreakfirst = this.findViewById(R.id.line_breakfirst);
        this.rlNoon = (RelativeLayout) this.getViewById(R.id.rl_noon);
        this.lineNoon = this.findViewById(R.id.line_noon);
        this.tvFoodNoon = (TextView) this.findViewById(R.id.tv_food_noon);
        this.tvAdviseNoon = (TextView) this.findViewById(R.id.tv_advise_noon);
        this.tvSumNoon = (TextView) this.findViewById(R.id.tv_sum_noon);
        this.imAddNoon = (ImageView) this.findViewById(R.id.im_add_noon);
        this.rlDinner = (RelativeLayout) this.getViewById(R.id.rl_dinner);
        this.tvFoodDinner = (TextView) this.findViewById(R.id.tv_food_dinner);
        this.tvAdviseDinner = (TextView) this.findViewById(R.id.tv_advise_dinner);
        this.tvSumDinner = (TextView) this.findViewById(R.id.tv_sum_dinner);
        this.imAddDinner = (ImageView) this.findViewById(R.id.im_add_dinner);
        this.lineDinner = this.findViewById(R.id.line_dinner);
        this.rlsnacks = (RelativeLayout) this.getViewById(R.id.rl_snacks);
        this.tvFoodsnacks = (TextView) this.findViewById(R.id.tv_food_snacks);
        this.tvAdvisesnacks = (TextView) this.findViewById(R.id.tv_advise_snacks);
        this.tvSumsnacks = (TextView) this.findViewById(R.id.tv_sum_snacks);
        this.imAddsnacks = (ImageView) this.findViewById(R.id.im_add_snacks);
        this.linesnacks = this.findViewById(R.id.line_snacks);
        this.viewAction();
        // Adds a custom header indicator to rlHead and hides the pull layout's own header, so only
        // this indicator shows refresh progress. It starts hidden.
        this.headerLoadview = new PullHeaderLoadLayout(this);
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(-201, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.rlHead.addView(this.headerLoadview, headParams);
        this.headerLoadview.setPadding(0, DensityUtil.dip2px(this, 2.0F), 0, 0);
        AnimationDrawable drawable = (AnimationDrawable) this.getResources().getDrawable(R.drawable.pull_loading_w);
        this.headerLoadview.setLoadDrawable(drawable);
        this.headerLoadview.setHeaderBackGround(0);
        this.headerLoadview.setVisibility(View.GONE);
        HeaderLoadingLayout pullViewHeaderLoadingLayout = (HeaderLoadingLayout) this.pullView.getHeaderLoadingLayout();
        pullViewHeaderLoadingLayout.setHeaderBackGround(0);
        pullViewHeaderLoadingLayout.setVisibility(View.GONE);
        // Mirrors each pull state onto the custom indicator, keeping the two in step.
        this.pullView.setPullStateChangeListener(new DietHomeRefreshLayout.OnPullStateChangeListener() {
            public void onChange(State state, boolean isPullDown) {
                // After a pull-down ends, the indicator is reset and hidden 150ms later instead of
                // at once.
                if (state == State.RESET && isPullDown) {
                    DietHomeActivity.this.rlHead.postDelayed(new Runnable() {
                        public void run() {
                            DietHomeActivity.this.headerLoadview.setState(State.RESET);
                            DietHomeActivity.this.headerLoadview.setVisibility(View.GONE);
                        }
                    }, 150L);
                }

                if (state == State.RELEASE_TO_REFRESH) {
                    DietHomeActivity.this.headerLoadview.setState(State.RELEASE_TO_REFRESH);
                }

                if (state == State.PULL_TO_REFRESH) {
                    DietHomeActivity.this.headerLoadview.setState(State.PULL_TO_REFRESH);
                }

                if (state == State.REFRESHING) {
                    DietHomeActivity.this.headerLoadview.setState(State.REFRESHING);
                }

            }

            // Reports the pull distance as a fraction of mHeaderHeight, for example a delta of 50
            // over 100 gives 0.5. The indicator is visible only while the delta is positive.
            public void onPull(float delta) {
                float per = Math.abs(delta) / (float) DietHomeActivity.this.mHeaderHeight;
                DietHomeActivity.this.headerLoadview.onPull(per);
                DietHomeActivity.this.headerLoadview.setVisibility(delta > 0.0F ? View.VISIBLE : View.GONE);
            }
        });
        // Returns false, so the pull layout still receives every touch event and this listener
        // only observes them.
        this.pullView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When the finger lifts short of release or refreshing, the indicator is reset.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A release-to-refresh state is left alone, so the refresh can proceed, and a
                    // refreshing state is re-asserted on the indicator.
                    if (DietHomeActivity.this.pullView.getmPullDownState() == State.RELEASE_TO_REFRESH || DietHomeActivity.this.pullView.getmPullDownState() == State.REFRESHING) {
                        if (DietHomeActivity.this.pullView.getmPullDownState() == State.REFRESHING) {
                            DietHomeActivity.this.headerLoadview.setState(State.REFRESHING);
                        }
                    } else {
                        DietHomeActivity.this.headerLoadview.setState(State.RESET);
                    }
                }

                return false;
            }
        });
        // Starts expanded. The listener below keeps the state enum in step with the scroll
        // position.
        this.appBar.setExpanded(true);
        this.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded, and an absolute offset of at least the
                // total scroll range means fully collapsed. Anything between counts as
                // intermediate, and each region change reapplies the pull-refresh setting.
                if (verticalOffset == 0) {
                    if (DietHomeActivity.this.state != DietHomeActivity.CollapsingToolbarLayoutState.EXPANDED) {
                        DietHomeActivity.this.state = DietHomeActivity.CollapsingToolbarLayoutState.EXPANDED;
                        DietHomeActivity.this.pullView.setPullRefreshEnabled(false);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (DietHomeActivity.this.state != DietHomeActivity.CollapsingToolbarLayoutState.COLLAPSED) {
                        DietHomeActivity.this.state = DietHomeActivity.CollapsingToolbarLayoutState.COLLAPSED;
                        DietHomeActivity.this.pullView.setPullRefreshEnabled(false);
                    }
                } else if (DietHomeActivity.this.state != DietHomeActivity.CollapsingToolbarLayoutState.INTERNEDIATE) {
                    DietHomeActivity.this.pullView.setPullRefreshEnabled(false);
                    DietHomeActivity.this.state = DietHomeActivity.CollapsingToolbarLayoutState.INTERNEDIATE;
                }

                // The offset runs from 0 down to minus the scroll range, so part runs from 0 when
                // expanded to 1 when collapsed.
                float scale = ((float) verticalOffset + 0.0F) / (float) appBarLayout.getTotalScrollRange();
                float part = Math.abs(scale);
                // The energy figure shrinks to about 80% of its size at full collapse. At part 0.5
                // it is about 90%, and the intake and metabolism blocks are half transparent.
                DietHomeActivity.this.tvEnergySum.setTextSize(TypedValue.COMPLEX_UNIT_PX, DietHomeActivity.this.tvEnerguSumTextSize * (1.0F - part * 0.19999999F));
                DietHomeActivity.this.llExpended.setAlpha(1.0F - part);
                DietHomeActivity.this.llIntaked.setAlpha(1.0F - part);
                // The analysis button is gone by half collapse, and the tip and unit by 40%. The
                // combined tip label fades in linearly as part rises.
                DietHomeActivity.this.imOnekeyAnalysis.setAlpha(1.0F - part * 2.0F);
                DietHomeActivity.this.tvKK.setAlpha(1.0F - part * 2.5F);
                DietHomeActivity.this.tvYTips.setAlpha(1.0F - part * 2.5F);
                DietHomeActivity.this.tvTipsAndKK.setAlpha(1.0F * part);
                DietHomeActivity.this.rlDate.setAlpha(1.0F - part);
            }
        });
    }

    public void initData() {
    }

    /**
     * Opens the calendar at the current date only when the network check passes. Otherwise it
     * shows the network toast.
     */
    private void showCalendar() {
        if (CommonNetUtil.checkNetStatus(this.context)) {
            CalendarDialog.Builder builder = new CalendarDialog.Builder(this.context);
            builder.setmCurrentDay(this.mCurrentDate);
            builder.create().show();
            builder.setOnItemClickListener(new CalendarDialog.onItemClickListener() {
                public void onItemClick(String mCurrentDay) {
                    // The picked date becomes the one used for later jumps to add food or details.
                    DietHomeActivity.this.mCurrentDate = mCurrentDay;
                    // The row listeners are cleared until showFood rebinds them for the new date's
                    // data, so taps cannot open details in between.
                    DietHomeActivity.this.rlBreakfirst.setOnClickListener(null);
                    DietHomeActivity.this.rlNoon.setOnClickListener(null);
                    DietHomeActivity.this.rlDinner.setOnClickListener(null);
                    DietHomeActivity.this.rlsnacks.setOnClickListener(null);
                    DietHomeActivity.this.getData(mCurrentDay);
                }
            });
        } else {
            MToast.showNetToast();
        }

    }
}
