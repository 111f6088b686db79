/*
 * Shows a list of sleep records handed in under the "datas" extra, one row per record, through
 * SleepChartRvAdapter. initView builds the RecyclerView and its adapter. initData relies on that
 * adapter, because it refills the list the adapter was built on and then refreshes it. A missing
 * or empty list shows the no-data layout instead.
 */
package cn.priravex.plus.vp.sleep.detail;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.plus.bean.SleepDetailListBean;

import java.util.ArrayList;

public class MPSleepDetailActivity extends MiaoActivity implements
		MPSleepDetailContract.IMPSleepDetailView {

	protected RecyclerView rvHistoryList;
	private SleepChartRvAdapter sleepChartRvAdapter;
	private ArrayList<Object> sleepChartListBeen = new ArrayList<>();

	private MPSleepDetailPresenter mpSleepDetailPresenter;

	@Override
	public void initView() {
		
		setHeaderTitleName("睡眠详情");
		
		rvHistoryList = (RecyclerView) findViewById(R.id.rvHistoryList);
		LinearLayoutManager lineLayoutManager = new LinearLayoutManager(getApplicationContext());
		rvHistoryList.setLayoutManager(lineLayoutManager);
		// Replaces the field's initial list, so the adapter below is bound to this instance, which
		// initData later clears and refills.
		sleepChartListBeen = new ArrayList<>();
		sleepChartRvAdapter = new SleepChartRvAdapter(sleepChartListBeen,context);
		rvHistoryList.setAdapter(sleepChartRvAdapter);

	}

	@Override
	public void initData() {
		createPresenter();
		
		SleepDetailListBean sleepDetailListBean = getIntent().getParcelableExtra("datas");
		// A null bean, a null list and an empty list are all handled the same way, and the adapter
		// stays empty.
		if(sleepDetailListBean == null || sleepDetailListBean.getList() == null || sleepDetailListBean.getList().size() == 0){
			showNoDataErrView();
			return;
		}
		
		sleepChartListBeen.clear();
		sleepChartListBeen.addAll(sleepDetailListBean.getList());
		// Besides the shared list filled above, the adapter also receives the bean's list directly
		// through setList.
		sleepChartRvAdapter.setList(sleepDetailListBean.getList());
		sleepChartRvAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void createPresenter() {
		mpSleepDetailPresenter = new MPSleepDetailPresenter();
		mpSleepDetailPresenter.attachView(this);
	}

	@Override
	public void showLoding(String msg) {}

	@Override
	public void hideLoding() {}

	@Override
	public int getContentViewName() {
		return R.layout.activity_mpsleep_detail;
	}

	@Override
	public int getNoDataErrViewName() {
		return R.layout.view_mp_no_data;
	}


}
