/*
 * Shows the nutrients passed in the "data" intent extra as a vertical list, one row each. initView
 * gives the adapter an empty list, and initData later fills that same list and refreshes it, so
 * initView must run before initData.
 */
package cn.priravex.diet.mvp.fooddetail;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.diet.bean.fooddetail.AllNutrimentBean;

import java.util.ArrayList;
import java.util.List;

public class NutriListActivity extends MiaoActivity {

    private RecyclerView rcNutriment;
    private NutriListAdapter nutriListAdapter;
    /**
     * Shared with nutriListAdapter and filled in place, never replaced, so the adapter keeps
     * seeing it.
     */
    private List<AllNutrimentBean>nutrimentBeanList;
    private ArrayList<AllNutrimentBean> data;
    private LinearLayout contentview;

    @Override
    public int getContentViewName() {
        return R.layout.diet_activity_nutri_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, ahead of anything that runs inside it.
        AutoUtils.setSize(NutriListActivity.this,false,750,1334);
        super.onCreate(savedInstanceState);
        // contentview is only assigned in initView, so this call needs initView to have run by
        // now.
        AutoUtils.auto(contentview);

    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("营养元素");
        contentview = (LinearLayout) findViewById(R.id.contentview);
        rcNutriment = (RecyclerView) findViewById(R.id.rc_nutriment);
        rcNutriment.setLayoutManager(new LinearLayoutManager(this));

        nutrimentBeanList = new ArrayList<>();
        nutriListAdapter = new NutriListAdapter(nutrimentBeanList);
        rcNutriment.setAdapter(nutriListAdapter);

    }

    @Override
    public void initData() {
        data = getIntent().getParcelableArrayListExtra("data");
        nutrimentBeanList.addAll(data);
        nutriListAdapter.notifyDataSetChanged();
    }
}
