/*
 * Shows lullaby tracks in a two-column pull-to-refresh grid and opens a detail screen for the
 * tapped track. initView builds the title bar and wires up the grid, the adapter and the refresh
 * listener. initData then creates the presenter and asks it for the list. The first load and each
 * pull-down send the presenter the same request. Its onLullabyDataBack or onError callback closes
 * the refresh header, and a non-null result replaces the contents of the list the adapter draws
 * from. The presenter is detached again in onDestroy.
 */
package cn.priravex.sleep.mvp.lullaby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshRecycleView;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.sleep.bean.lullaby.MusicListBean;
import cn.priravex.sleep.mvp.lullaby.adapter.LullabyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 催眠曲
 */
public class SleeplullabyActivity extends MiaoActivity
        implements
        ILullabyContract.ILullayView,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private PullToRefreshRecycleView pullRefresh;
    private LullabyAdapter mAdapter;
    /**
     * Backing list shared by reference with the adapter, so it is changed in place and never
     * reassigned. It is also sent whole to the detail screen on a tap.
     */
    private ArrayList<MusicListBean> musicListBeens;
    private Context mContext;
    private ILullabyContract.ILullabyPresent mPresent;

    @Override
    public int getContentViewName() {
        return R.layout.sleep_activity_lullaby;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(getResources().getColor(R.color.custom_987de6));
        // Application context, used only to build the detail-screen intent in the click listener.
        mContext = getApplicationContext();
        int titleResource = R.color.color_68bd49;
        int titleColor = getResources().getColor(titleResource);
        setHeaderTitleName("催眠曲",Color.WHITE);
        titleBarView.setBackgroundColor(titleColor);
        titleBarView.setDividerHeight(0);
        setBackButtonImageResource(R.drawable.base_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findView();
        // A span count of 2 gives two tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        RecyclerView rvMusic = pullRefresh.getRefreshableView();
        rvMusic.setLayoutManager(gridLayoutManager);
        musicListBeens = new ArrayList<>();
        // The adapter keeps this same list object, so assigning a new list to musicListBeens later
        // would leave the grid showing the old one.
        mAdapter = new LullabyAdapter(context,musicListBeens);
        mAdapter.setOnItemClickListener(new LullabyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Sends the tapped index together with the whole current list, rather than the
                // single tapped item.
                Intent intent = new Intent(mContext, SleepMusicDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("music",musicListBeens);
                startActivity(intent);
            }
        });
        rvMusic.setAdapter(mAdapter);
        pullRefresh.setAdapter(mAdapter);
        // Load-more is switched off; if a pull-up is ever reported, onPullUpToRefresh just closes
        // the footer.
        pullRefresh.setPullLoadEnabled(false);
        pullRefresh.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        mPresent = new LullabyPresnet(context);
        mPresent.attachView(this);
        // Uses the same three string arguments as onPullDownToRefresh, so a pull-down repeats this
        // first request exactly.
        mPresent.getLullabyData("1","1","100");
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresent.getLullabyData("1","1","100");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        pullRefresh.onPullUpRefreshComplete();
    }

    @Override
    public void onLullabyDataBack(List<MusicListBean> musicListBeans) {
        // The header is closed before the null check, so a null result still ends the refresh.
        pullRefresh.onPullDownRefreshComplete();
        if (musicListBeans == null) return;
        // A non-null result is handed back to the presenter to cache before the grid changes.
        mPresent.cacheData(musicListBeans);

        // Clearing and refilling keeps the list instance the adapter holds; notifyDataSetChanged
        // then rebinds every tile.
        musicListBeens.clear();
        musicListBeens.addAll(musicListBeans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        // An error only closes the header; the grid keeps whatever it showed before.
        pullRefresh.onPullDownRefreshComplete();
    }

    private void findView() {
        pullRefresh = (PullToRefreshRecycleView) getViewById(R.id.pullToRefresh);
    }

    @Override
    protected void onResume() {
        statistisTag = "催眠曲页面";
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showLoding(String hintMsg) {
        pullRefresh = (PullToRefreshRecycleView) getViewById(R.id.pullToRefresh);
    }

    @Override
    public void hideLoding() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of attachView in initData; the field is nulled so the detached presenter is
        // not used again.
        if (mPresent != null){
            mPresent.detachView();
            mPresent = null;
        }
    }
}
