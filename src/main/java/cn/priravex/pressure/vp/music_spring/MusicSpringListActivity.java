/*
 * Shows the music spring list in a two-column pull-to-refresh grid and opens the player when an
 * item is tapped. On start and on pull-down it asks the presenter to refresh, which may first
 * deliver cached items and a saved page number before the fresh network data. Pull-up asks for the
 * page after the current one. The page counter and the item list are shared between the callbacks:
 * a network refresh resets to page 1, and each non-empty load appends items and advances the page.
 * Both paths save the whole list with its page to cache.
 */
package cn.priravex.pressure.vp.music_spring;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshRecycleView;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.pressure.bean.MusicListBean;
import cn.priravex.pressure.widget.AutoRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

//音乐泉水列表
public class MusicSpringListActivity extends MiaoActivity implements IMusicListContract.IMusicListView {

    private ImageView imBack;
    private LinearLayout llNonet;
    private ImageView customNetImg;
    private Button btnReload;
    private PullToRefreshRecycleView recyclerview;
    private SpringAdapter springAdapter;
    private LinearLayout llHeader;
    private TextView tvHeader;
    /**
     * Backs the adapter directly, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MusicListBean> springBeanList = new ArrayList<>();
    private IMusicListContract.IMusicListPresenter presenter;
    /**
     * Last page whose items are in springBeanList; pull-up requests page + 1.
     */
    private int page = 1;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The constructor calls setPresenter, so the field is already set before any base class
        // callback runs.
        presenter = new MusicListPresenter(this, 1);
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        // These fields are assigned in initView, so they must already be set when these scaling
        // calls run.
        AutoUtils.auto(llHeader);
        AutoUtils.auto(tvHeader);
        AutoUtils.auto(llNonet);
    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume so the tag is in place when the base class handles the
        // resume.
        statistisTag = "音乐泉水页面";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        setStatusBarBackgroundrResource(R.color.resPrimaryColor);
        imBack = findViewById(R.id.imback);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llNonet = findViewById(R.id.ll_nonet);
        customNetImg = findViewById(R.id.custom_net_img);
        btnReload = findViewById(R.id.btn_reload);
        llHeader = findViewById(R.id.ll_header);
        tvHeader = findViewById(R.id.textView);
        recyclerview = findViewById(R.id.recyclerview);
        gridLayoutManager = new GridLayoutManager(this, 2);
        RecyclerView refreshableView = recyclerview.getRefreshableView();
        refreshableView.setLayoutManager(gridLayoutManager);
        springAdapter = new SpringAdapter(springBeanList);
        recyclerview.setAdapter(springAdapter);
        refreshableView.setAdapter(springAdapter);
        springAdapter.setOnItemClickListener(new AutoRecyclerViewAdapter.OnItemClickListener<MusicListBean>() {
            @Override
            public void onItemClick(int i, MusicListBean musicListBean) {
                // Passes the tapped index and the whole current list, so the player receives every
                // loaded item and the index to start from.
                Intent intent = new Intent(MusicSpringListActivity.this, SpringPlayerActivity.class);
                intent.putExtra("position", i);
                intent.putExtra("music", springBeanList);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Retry from the no-network panel: it starts a refresh and shows a progress dialog that
        // refreshed or refreshedErro hides. It also hides the panel until a refresh fails again
        // with an empty list.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh(getApplicationContext());
                showProgressBarDialog();
                llNonet.setVisibility(View.GONE);
            }
        });
        recyclerview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.refresh(getApplicationContext());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.load(page + 1);
            }
        });
        // Initial load when the screen starts; cached items may appear before the network result.
        presenter.refresh(getApplicationContext());
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getContentViewName() {
        return R.layout.pressure_activity_music_spring_list;
    }

    //上边下拉刷新的回调
    @Override
    public void refreshed(List<MusicListBean> list, boolean isFromCahce) {
        recyclerview.onPullDownRefreshComplete();
        hideProgressBar();

        // Only network results reset paging and overwrite the cache with page 1; cached results
        // keep the page restored by setPage, such as 3.
        if (!isFromCahce) {
            page = 1;
            presenter.saveSpringListCache(getApplicationContext(), list, page);
        }
        // The list is replaced, not merged, and a null list leaves the grid empty.
        springBeanList.clear();
        if (list != null) {
            springBeanList.addAll(list);
        }
        springAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshedErro(String msg) {
        recyclerview.onPullDownRefreshComplete();
        MToast.showToast(msg);
        hideProgressBar();
        // Items already shown, such as cached ones, stay visible; the no-network panel appears
        // only when nothing is listed.
        if (springBeanList.size() == 0) {
            llNonet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    //底部加载更多回调
    @Override
    public void loaded(List<MusicListBean> list) {

        // An empty or null result leaves page unchanged, so the next pull-up asks for the same
        // page again. For example, with page 1, pull-up requests 2; a non-empty answer is
        // appended, page becomes 2, and the whole list is cached with 2.
        if (list != null && list.size() > 0) {//缓存列表
            springBeanList.addAll(list);
            page++;
            presenter.saveSpringListCache(getApplicationContext(), springBeanList, page);
        }
        springAdapter.notifyDataSetChanged();
        recyclerview.onPullUpRefreshComplete();
    }

    @Override
    public void loadError(String msg) {
        // page is not advanced, so the next pull-up requests the same page again.
        recyclerview.onPullUpRefreshComplete();
        MToast.showToast(msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled whenever the screen is destroyed, including for recreation.
        if (presenter != null) {
            presenter.unBind();
            presenter = null;
        }
    }


    @Override
    public void setPresenter(IMusicListContract.IMusicListPresenter presenter) {
        this.presenter = presenter;
    }
}
