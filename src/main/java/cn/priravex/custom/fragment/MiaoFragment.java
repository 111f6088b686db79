/*
 * Base fragment that loads data lazily and builds a standard header. lazyLoad runs once, when the
 * fragment is both visible to the user and has its view created, triggered by whichever of
 * setUserVisibleHint or onViewCreated comes second. setBaseContentView inflates the header layout
 * into ll_base_header. When that layout is the default header, it wires a back button that calls
 * finish on context and shows the app name as title. The progress hooks hide the default progress
 * view and show an MLoading dialog instead, created on show and dropped on hide.
 */
package cn.priravex.custom.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.priravex.R;
import cn.priravex.baseactivity.IBaseFragment;
import cn.priravex.baseactivity.core.UIUtils;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.custom.dialog.MLoading;

import java.util.ArrayList;

public abstract class MiaoFragment extends IBaseFragment {

    //title view 默认的布局ID
    protected final int DEFAULT_HEADER_VIEW_NAME = R.layout.lib_base_view_header;
    //请求网络数据出异常时，默认的布局信息ID
    protected final int DEFAULT_NO_NET_ERR_VIEW_NAME = R.layout.lib_base_view_no_net_err;
    //请求网络数据时进度对话框编号,使用自定义Dialog,按布局ID来取对应的dialog对象
    protected final int DEFAULT_PROGRESSBAR_VIEW_NAME = R.layout.lib_base_view_progressbar;
    //无数据时默认布局信息ID
    protected final int DEFAULT_NO_DATA_ERR_VIEW_NAME = R.layout.lib_base_view_no_data_err;
    /**页面状态**/
    private boolean isViewPrepare = false;// 标志位，标志页面已经初始化完成。
    /**
     * lazyLoadDataIfPrepared checks this flag, so a subclass setting it back to false lets the
     * next visibility change or view creation call lazyLoad again.
     */
    protected boolean hasLoadData = false;// 是否已被加载过一次，第二次就不再去请求数据了

    protected Activity mActivity;
    protected MTitleBarView titleBarView;
    protected MLoading loadingProgressView;//自定义对话框style


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepare = true;
        lazyLoadDataIfPrepared();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    private void lazyLoadDataIfPrepared() {
        if (getUserVisibleHint() && isViewPrepare && !hasLoadData) {
            lazyLoad();
            // The flag is set only after lazyLoad returns, so if lazyLoad throws, the next trigger
            // retries it.
            hasLoadData = true;
        }
    }

    /**
     * 页面可见且已初始化时加载一次数据,可被子类override
     **/
    public void lazyLoad() {

    }


    //设置一个点击事件的接收器
    protected View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backClick(v);
        }
    };



    /**
     * 布置内容View(e.g.信息部分),可被子类override
     **/
    @Override
    public void setBaseContentView() {
        super.setBaseContentView();
        //设置基本头部包含部分
        LinearLayout ll_header = (LinearLayout) getViewById(R.id.ll_base_header);
        // Clearing first keeps repeated calls from stacking several headers.
        ll_header.removeAllViews();
        headerView = UIUtils.inflate(context, getHeaderViewName(), ll_header);
        if (headerView != null) {
            ll_header.setVisibility(View.VISIBLE);
            // Only the default header has a titleBarView_header; for a custom layout titleBarView
            // stays null, and title setters do nothing.
            if (R.layout.lib_base_view_header == getHeaderViewName()) {//引用链的对象与左边值对象一致
                titleBarView = (MTitleBarView) UIUtils.getViewById(headerView, R.id.titleBarView_header);
                titleBarView.addLeftImg(R.drawable.base_back_black, backListener);
                setHeaderTitleName(R.string.app_name);
            }
        } else {
            ll_header.setVisibility(View.GONE);
        }

        if (noNetErrView != null) {
            // Reload clicks are routed to this fragment's onClick.
            UIUtils.getViewById(noNetErrView, R.id.custom_reload).setOnClickListener(this);//对ui重新加载设置监听事件
        }
    }


    //设置头部标题名
    public void setHeaderTitleName(int titleNameid) {
        // A 0 id means no string resource, so nothing is set.
        if (titleNameid != 0)
            setHeaderTitleName(context.getResources().getString(titleNameid));
    }

    //设置头部头部标题名
    public void setHeaderTitleName(String titleName) {
        if (titleBarView != null)
            titleBarView.setTitleText(titleName);
    }


    /*-----------------------------初始化基本信息部分完毕---------------------------------*/


    /**
     * 获取title View 布局信息
     */
    @Override
    public int getHeaderViewName() {
        return R.layout.lib_base_view_header;
    }

    /**
     * 获取NoNetErr View 布局信息
     */
    @Override
    public int getNoNetErrViewName() {
        return R.layout.lib_base_view_no_net_err;//默认基类错误页面
    }

    /**
     * 获取ProgressBar View 布局信息
     */
    @Override
    public int getProgressBarViewName() {
        return R.layout.lib_base_view_progressbar;
    }

    @Override
    public int getNoDataErrViewName() {
        return R.layout.lib_base_view_no_data_err;
    }

    /*--------------------------------加载数据相关方法--------------------------*/

    //使用自定义Dialog,按布局ID来取对应的dialog对象
    @Override
    protected void mainThreadShowProgressBarDialog() {
        super.mainThreadShowProgressBarDialog();

        // The default progress view is hidden so that only the MLoading dialog shows.
        hideProgressBarView(); // 隐藏默认的progressBarView，使用自定义的dialog
        // 显示自定义的dialog
        if (null != loadingProgressView) {
            loadingProgressView.show();
        } else {
            // The dialog is built lazily on first show, or after hideProgressBarDialog has
            // discarded it.
            loadingProgressView = new MLoading(getContext());
            loadingProgressView.show();
        }
    }

    @Override
    protected void hideProgressBarDialog() {
        super.hideProgressBarDialog();
        if (loadingProgressView != null) {
            loadingProgressView.cancel();
            // Dropping the reference means the next show builds a fresh dialog.
            loadingProgressView = null;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only clicks on the no-network area trigger the retry hook; other ids get just the
        // superclass handling above.
        if (v.getId() == R.id.rl_base_no_net_err) {
            noNetErrViewOnClick();
        }
    }


    //关闭
    public void closeClick(View view) {
        context.finish();
    }


    //返回键
    public void backClick(View view) {
        context.finish();
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }


    //首页重复点击底部首页 回顶部
    public void onHomeTag(int mCurrentIndex, ArrayList<String> listStr) {

    }

}
