/*
 * Shows a day's energy breakdown: a header with basal metabolism and total calories, a list of
 * sport items, and a footer for calories reported by another device. Data comes from a
 * SportMainBean in the "sportBean" intent extra. If that extra is absent, the presenter fetches it
 * for the "date" extra or for today, and it arrives in onDataBack. Either path ends in setData,
 * which builds the adapter.
 */
package cn.priravex.sport.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseactivity.core.UIUtils;
import cn.priravex.sport.Common;
import cn.priravex.sport.adapter.HeaderFooterAdapterWrapper;
import cn.priravex.sport.adapter.SportPowerAdapter;
import cn.priravex.sport.bean.SportInfoItem;
import cn.priravex.sport.bean.SportMainBean;
import cn.priravex.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.sportpowerconsume.SportPowerModel;
import cn.priravex.sport.mvp.sportpowerconsume.SportPowerPresent;
import cn.priravex.sport.utils.SportUtils;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：能量消耗
 */
public class SportPowerConsumption extends BaseMvpActivity<SportPowerPresent, SportPowerModel> implements MvpInteface.View {
    private RecyclerView rv_power;
    private ArrayList<SportInfoItem> sportInfoItem;
    private SportMainBean sportMainBean;

    @Override
    public int getContentViewName() {
        return R.layout.sport_power;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("能量消耗");

        rv_power = (RecyclerView) getViewById(R.id.rc_power);
        rv_power.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        SportMainBean sportBean = getIntent().getParcelableExtra("sportBean");
        sportMainBean = sportBean;

        // With no bean passed in, the date extra decides which day the presenter loads, and
        // today's date is the fallback.
        if (sportBean == null) {
            if (getIntent().hasExtra("date")) {
                mPresenter.getData(this, getIntent().getStringExtra("date"));
            } else {
                mPresenter.getData(this, CommonTimeUtil.getTodayDate());
            }

        } else {
            sportInfoItem = sportBean.getSport_items();
            setData();
        }

    }

    @Override
    public void onDataBack(String tag, Object data) {
        sportMainBean = (SportMainBean) data;
        // instanceof is false for null, so a response without an item list is ignored; only the
        // SPORT_POWER_DATA tag fills the list.
        if (sportMainBean.getSport_items() instanceof List) {
            if (tag == Common.SPORT_POWER_DATA) {
                sportInfoItem = sportMainBean.getSport_items();
                setData();
            }
        }

    }

    @Override
    public void onDataError(String tag, String data) {

    }

    @Override
    protected void onResume() {
        statistisTag = "运动－能量消耗详情";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Builds a new header and footer on every call; if sportInfoItem is null, no adapter is set
     * and the list stays empty.
     */
    private void setData() {
        View header = UIUtils.inflate(this, R.layout.sport_power_item_heder, null);
        View footer = UIUtils.inflate(this, R.layout.sport_power_item_footer, null);

        TextView tv_day_kcal = header.findViewById(R.id.tv_day_kcal);
        TextView tv_base_kcal = header.findViewById(R.id.tv_base_kcal);

        double baseMetabolism = sportMainBean.getBasal_metabolism();
        tv_base_kcal.setText(SportUtils.FourToFive(baseMetabolism) + "千卡");

        double totalKcal = sportMainBean.getTotal_calories();
        tv_day_kcal.setText(SportUtils.FourToFive(totalKcal) + "千卡");


        TextView tv_other_kcal = footer.findViewById(R.id.tv_other_kcal);
        TextView tv_device_name = footer.findViewById(R.id.tv_device_name);


        if (sportInfoItem != null) {
            HeaderFooterAdapterWrapper adapterWrapper = new HeaderFooterAdapterWrapper(new SportPowerAdapter(sportInfoItem, context));
            if (sportInfoItem.size() > 0) {
                // i advances only when nothing is removed, so adjacent type-3 items are not
                // skipped. For types [1,3,3], i=0 keeps the first item; at i=1 the second is
                // removed, the third moves into index 1 and is removed too. Each type-3 item
                // overwrites the footer text, so the last one's calories and source are shown.
                // Removing them from the list the adapter holds keeps them out of the rows.
                for (int i = 0; i < sportInfoItem.size(); ) {
                    if (sportInfoItem.get(i).getType() == 3) {//其他设备数据
                        double kcal = sportInfoItem.get(i).getCalories();
                        tv_other_kcal.setText(SportUtils.FourToFive(kcal) + "千卡");

                        tv_device_name.setText(sportInfoItem.get(i).getData_source());
                        sportInfoItem.remove(i);
                    } else {
                        i++;
                    }
                }

            }
            // The footer is hidden unless a type-3 item set a non-empty source name.
            if (TextUtils.isEmpty(tv_device_name.getText().toString())) {
                footer.setVisibility(View.GONE);
            } else {
                footer.setVisibility(View.VISIBLE);
            }
            adapterWrapper.addFooterView(footer);
            adapterWrapper.addHeaderView(header);
            rv_power.setAdapter(adapterWrapper);
        }


    }
}
