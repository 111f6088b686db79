/*
 * Presenter for the diet home page: it requests banner, panel and per-day food data for one date
 * from the shared DietModel and pushes each result to the bound IHomeView. The constructor binds
 * the view, registers itself with it and then calls init, which sets today's date as yyyy-MM-dd
 * and starts the first request. Banner and panel results are kept as latest-only fields, while
 * food results are cached per date in foodMap, so a view bound again through bindView is refilled
 * without a new request. unBind disposes the recorded subscriptions and then nulls both the list
 * and the view.
 */
package cn.priravex.diet.mvp.home;

import cn.priravex.diet._model.DietModel;
import cn.priravex.diet._model.IdietModelInterf;
import cn.priravex.diet.bean.home.BannerBean;
import cn.priravex.diet.bean.home.HomeFoodBean;
import cn.priravex.diet.bean.home.MainPanelBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePresenter implements IHomeContract.IHomePresenter {

    private IHomeContract.IHomeView view;
    /**
     * 订阅对象数组（为防止内存泄漏，页面退出后，必须释放）
     */
    private List<Disposable> disposables;
    /**
     * 食物信息集合
     */
    private Map<String, HomeFoodBean> foodMap = new HashMap<>();
    /**
     * 首页顶部banner数据
     */
    private List<BannerBean> bannerBeanList;
    /**
     * 顶部数字数据
     */
    private MainPanelBean panelBean;
    /**
     * 数据接口
     */
    private IdietModelInterf model = DietModel.getInstance();

    /**
     * 当前页的日期
     */
    private String currDate;

    public HomePresenter(IHomeContract.IHomeView view) {
        bindView(view);
        this.view.setPresenter(this);
        init();
    }

    @Override
    public void init() {
        disposables = new ArrayList<>();
        // 初始化日期
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currDate = df.format(new Date());
        getData(currDate);
    }

    @Override
    public void unBind() {
        // Only subscriptions not yet disposed are disposed. The list is filled in onSubscribe of
        // each request.
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables = null;
        view = null;
    }

    @Override
    public void bindView(IHomeContract.IHomeView view) {
        this.view = view;
        // Replays whatever is already held so a re-attached view shows it at once. On the first
        // call from the constructor nothing has been fetched and currDate is still null, so
        // nothing is pushed.
        if (this.bannerBeanList != null)
            view.onMainBanner(bannerBeanList);
        if (this.panelBean != null)
            view.onPanel(panelBean);
        if (foodMap.get(currDate) != null)
            view.onFood(foodMap.get(currDate));
    }

    /**
     * 为view获取数据
     */
    @Override
    public void getData() {
        getData(this.currDate);
    }

    /**
     * 去分析
     */
    @Override
    public void toAnalysis() {
        // Analysis needs the cached food for the current date. Without it, the view is told the
        // refresh ended, with a message instead.
        if (foodMap.get(currDate) != null)
            view.analysis(foodMap.get(currDate));
        else view.refreshComplete(true, "暂未获取到饮食数据");
    }

    /**
     * 去编辑饮食
     *
     * @param type 之前的饮食类型
     */
    @Override
    public void toEditFood(int type) {
    }

    @Override
    public void getData(final String yyyyMMdd) {
        // currDate is set before the request so that responses can check whether their date is
        // still the one on screen.
        currDate = yyyyMMdd;
        view.setDate(yyyyMMdd);
        model.homePageInfo("1,2,3,4,5,6", yyyyMMdd, 2, new ProgressSuscriber() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Recording the Disposable here lets unBind cancel requests that are still in
                // flight.
                disposables.add(d);
            }

            @Override
            public void onNext(Object resultBean) {
                super.onNext(resultBean);
                // One request yields several results, told apart by runtime type: HomeFoodBean,
                // any List (taken as banners) and MainPanelBean.
                if (resultBean instanceof HomeFoodBean) {
                    foodMap.put(yyyyMMdd, (HomeFoodBean) resultBean);
                    // A late result is still cached. If day A is requested, the user moves to day
                    // B, and A's food then arrives, it is stored under A but not shown.
                    if (yyyyMMdd.equals(currDate))
                        view.onFood((HomeFoodBean) resultBean);
                }
                if (resultBean instanceof List) {
                    bannerBeanList = (List<BannerBean>) resultBean;
                    view.onMainBanner((List<BannerBean>) resultBean);
                }
                if (resultBean instanceof MainPanelBean) {
                    panelBean = (MainPanelBean) resultBean;
                    view.onPanel((MainPanelBean) resultBean);
                }
                if (yyyyMMdd.equals(currDate))
                    view.setDate(yyyyMMdd);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Success ends the refresh with false and an empty message, while the error path
                // passes true and the server message.
                view.refreshComplete(false, "");
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.refreshComplete(true, msg);
            }
        });
    }
}
