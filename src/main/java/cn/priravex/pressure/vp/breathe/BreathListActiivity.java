/*
 * Shows the breath-exercise list as a pull-to-refresh RecyclerView backed by BreathAdapter and a
 * presenter that loads list pages, caches them and downloads each item's music. The reload button,
 * pull down, pull up and item taps all call into the presenter. The presenter answers through the
 * IBreathListView callbacks, which update breathBeanList, the page counter and the no-network
 * panel. onCreate builds the presenter before super.onCreate, and onDestroy unbinds and clears it.
 */
package cn.priravex.pressure.vp.breathe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshRecycleView;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.pressure.bean.BreathBean;
import cn.priravex.pressure.widget.AutoRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 呼吸法
 */

public class BreathListActiivity extends MiaoActivity implements IBreathContact.IBreathListView {

    private LinearLayout llNonet, llHeader;
    private ImageView customNetImg;
    private Button btnReload;
    private TextView tvHeader;
    private View imBack;
    private PullToRefreshRecycleView recyclerview;
    private LinearLayoutManager linearLayoutManager;
    private BreathAdapter breathAdapter;
    /**
     * The adapter is built on this same list instance, so refreshed and loaded change it in place
     * and then notify the adapter instead of replacing the list.
     */
    private List<BreathBean> breathBeanList = new ArrayList<>();
    private IBreathContact.IBreathListPresenter presenter;
    /**
     * Holds the last page appended. It starts at 1, is reset to 1 by a network refresh, goes up in
     * loaded, and can be set by the presenter through setPage. After two successful loads it is 3,
     * so the next pull-up asks for 4.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = new BreathListPresenter(getApplicationContext(), this);
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        // tvHeader, llHeader and llNonet are assigned in initView, so they must already be found
        // by this point.
        AutoUtils.auto(tvHeader);
        AutoUtils.auto(llHeader);
        AutoUtils.auto(llNonet);
    }

    @Override
    protected void onResume() {
        statistisTag = "呼吸法页面";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundrResource(R.color.resPrimaryColor);

        llNonet = (LinearLayout) findViewById(R.id.ll_nonet);
        customNetImg = (ImageView) findViewById(R.id.custom_net_img);
        btnReload = (Button) findViewById(R.id.btn_reload);
        imBack = findViewById(R.id.im_back);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llHeader = (LinearLayout) findViewById(R.id.ll_header);
        tvHeader = ((TextView) findViewById(R.id.textView));
        recyclerview = ((PullToRefreshRecycleView) findViewById(R.id.recyclerview));
        // Turns on pull-up loading, which reaches onPullUpToRefresh and the next-page request.
        recyclerview.setPullLoadEnabled(true);
        linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView refreshableView = recyclerview.getRefreshableView();
        ((DefaultItemAnimator) refreshableView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshableView.setLayoutManager(linearLayoutManager);
        // The adapter shares breathBeanList and the presenter, and it asks the presenter for cache
        // state on every bind.
        breathAdapter = new BreathAdapter(breathBeanList, presenter);
        recyclerview.setAdapter(breathAdapter);
        refreshableView.setAdapter(breathAdapter);


    }

    @Override
    public int getContentViewName() {
        return R.layout.pressure_activity_breath_list;
    }

    @Override
    public void initData() {
        // Reload hides the no-network panel and shows a progress dialog; refreshed or
        // refreshedErro later hides it through hideProgressBar.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.refresh();
                showProgressBarDialog();
                llNonet.setVisibility(View.GONE);
            }
        });
        recyclerview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                presenter.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                // Asks for the page after the last one loaded. page itself moves on only in
                // loaded, once results arrive.
                presenter.load(page + 1);
            }
        });
        // Initial load; its results come back through refreshed or refreshedErro.
        presenter.refresh();
        breathAdapter.setOnItemClickListener(new AutoRecyclerViewAdapter.OnItemClickListener<BreathBean>() {
            @Override
            public void onItemClick(int pos, BreathBean breathBean) {
                // Taps are ignored while a download is running. A cached item opens
                // BreathPlayerActivity with the bean as the "breath" extra; an uncached one is
                // passed to saveCahe with false.
                if (breathBean.isDowning()) {
                    return;
                }
                boolean hasCache = presenter.hasCache(breathBean.getBack_music(), "" + breathBean.getId(), getApplicationContext());
                if (hasCache) {
                    Intent intent = new Intent(BreathListActiivity.this, BreathPlayerActivity.class);
                    intent.putExtra("breath", breathBean);
                    startActivity(intent);
                } else {
                    presenter.saveCahe(breathBean, false);
                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setPresenter(IBreathContact.IBreathListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshed(List<BreathBean> list, boolean fromStorage) {
        recyclerview.onPullDownRefreshComplete();
        hideProgressBar();
        // A null or empty list leaves the current rows untouched. Only network results, where
        // fromStorage is false, reset page to 1 and are written to the list cache, so data read
        // back from storage is not saved again.
        if (list != null && list.size() > 0) {
            if (!fromStorage) {
                page = 1;
                presenter.saveListCache(list, page);
            }
            breathBeanList.clear();
            if (list != null)
                breathBeanList.addAll(list);
            breathAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void refreshedErro(String msg) {
        recyclerview.onPullDownRefreshComplete();
        hideProgressBar();
        // The no-network panel appears only when no rows are shown yet; otherwise the toast alone
        // reports the error.
        if (breathBeanList.size() == 0) {
            llNonet.setVisibility(View.VISIBLE);
        }
        MToast.showToast(msg);
    }

    @Override
    public void loaded(List<BreathBean> list) {
        // page goes up only when a non-empty page arrives. The whole accumulated list is then
        // cached with the new page number, so two pages of 10 save 20 items under page 2.
        if (list != null && list.size() > 0) {
            breathBeanList.addAll(list);
            page++;
            presenter.saveListCache(breathBeanList, page);
        }
        // The adapter is notified and the pull-up indicator cleared even when nothing new arrived.
        breathAdapter.notifyDataSetChanged();
        recyclerview.onPullUpRefreshComplete();
    }

    @Override
    public void loadError(String msg) {
        recyclerview.onPullUpRefreshComplete();
        MToast.showToast(msg);
    }

    @Override
    public void notifyData() {
        // Posted through runOnUiThread so the adapter is touched on the main thread whichever
        // thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                breathAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void showtips(String tips) {

    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onDownError(String err) {

    }

    @Override
    public void notifyItem(final BreathBean breathBean) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag makes the next convert skip the cover image, so a progress update does
                // not restart Picasso; the row is found by indexOf on breathBeanList.
                breathAdapter.setLoadUpdate(true);
                breathAdapter.notifyItemChanged(breathBeanList.indexOf(breathBean));

            }
        });
    }

    @Override
    public void showWifiWarn(final BreathBean bean) {
        CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, "流量提醒", "当前网络无wifi,继续下载可能会被运营商收取流量费用", null);
        builder.setCanCancel(false).setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                presenter.continuSaveCahe(bean);
            }
        }).setNegativeButton("更换网络后下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        CommonMsgDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is unbound whenever the activity is destroyed, including for recreation.
        if (presenter != null) {
            presenter.unBind();
            presenter = null;
        }
    }
}
