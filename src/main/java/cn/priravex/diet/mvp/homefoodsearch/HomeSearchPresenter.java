/*
 * Presenter for food search from the home page: it runs paged keyword searches and food-detail
 * requests through DietModel and keeps a short search history. The history list is read from
 * SaveObjectUtil storage named DIET under the key historyList when init runs. It is changed in
 * memory as searches succeed and written back only in unBind. Each request's Disposable is
 * collected so that unBind can dispose those still running. After unBind, the view and context are
 * null.
 */
package cn.priravex.diet.mvp.homefoodsearch;

import android.content.Context;

import cn.priravex.custom.dialog.MLoading;
import cn.priravex.diet._model.DietModel;
import cn.priravex.diet._model.IdietModelInterf;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.bean.homesearch.HomeSearchHistoryBean;
import cn.priravex.diet.bean.homesearch.HomeSearchResultBean;
import cn.priravex.pressure.utils.SaveObjectUtil;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchPresenter implements IHomeSearchContract.IHomeSearchPresenter {

    private final MLoading mLoading;
    private IHomeSearchContract.IHomeSearchView view;
    private Context context;
    private List<Disposable> subscriptions;
    private SaveObjectUtil objectUtil;

    private List<HomeSearchHistoryBean> historyBeanList;

    public HomeSearchPresenter(IHomeSearchContract.IHomeSearchView searchView, Context context) {
        this.context = context;
        mLoading = new MLoading(context);
        this.view = searchView;
        this.view.setPresenter(this);
        init();
    }

    @Override
    public void init() {
        subscriptions = new ArrayList<>();
        objectUtil = new SaveObjectUtil(context, "DIET");
        historyBeanList = objectUtil.getObject("historyList", List.class);
        // With no stored history a fresh empty list is used, so the rest of the presenter never
        // sees a null history.
        if (historyBeanList == null) historyBeanList = new ArrayList<>();
    }

    @Override
    public void unBind() {
        // Saving here, before teardown, is what carries the history over to the next instance.
        objectUtil.setObject("historyList", historyBeanList);
        for (int i = 0; i < subscriptions.size(); i++) {
            Disposable subscription = subscriptions.get(i);
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }

        subscriptions = null;
        view = null;
        context = null;
    }

    @Override
    public void bindView(IHomeSearchContract.IHomeSearchView view) {
        this.view = view;
    }


    private IdietModelInterf model = DietModel.getInstance();

    @Override
    public void search(final String key, final int page) {

        Disposable subscription = model.search(key, page, new ProgressSuscriber<List<HomeSearchResultBean>>() {
            @Override
            public void onNext(List<HomeSearchResultBean> resultBeanList) {
                super.onNext(resultBeanList);
                // Page 1 replaces the shown results, while later pages are handed over with their
                // page number.
                if (page == 1) {
                    view.refreshed(resultBeanList);
                } else {
                    view.loaded(resultBeanList, page);
                }
                // Only keywords that found something go into the history.
                if (resultBeanList.size() > 0) {
                    // Any earlier entry for the same keyword is removed, so the new entry moves to
                    // the front instead of repeating.
                    for (int i = 0; i < historyBeanList.size(); i++) {
                        if (historyBeanList.get(i).getKey().equals(key)) {
                            historyBeanList.remove(i);
                        }
                    }
                    historyBeanList.add(0, new HomeSearchHistoryBean(key));
                    int size = historyBeanList.size();
                    // The list is cut to six entries, indices 0 to 5. With six entries and a new
                    // key, the insert makes seven and index 6 is removed. A repeated key keeps the
                    // size at six.
                    if (size > 6) {
                        for (int i = size - 1; i > 5; i--) {
                            historyBeanList.remove(i);
                        }
                    }
                    view.cache(historyBeanList);
                }

            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.showTips(msg);
            }
        });
        // Here the Disposable is the one returned by model.search, rather than one taken in
        // onSubscribe.
        subscriptions.add(subscription);
    }

    @Override
    public void getCache() {
        // Pushes the in-memory history, which may include searches not yet saved.
        view.cache(historyBeanList);
    }

    /**
     * 请求食物详情
     */
    @Override
    public void getFoodDetail(String food_id, String restaurantCode) {
        // This subscriber is given the MLoading built in the constructor and true, whereas search
        // uses the no-argument subscriber.
        Disposable subscription  = model.foodDetail(food_id, restaurantCode, new ProgressSuscriber<FoodDetailBean>(mLoading, true) {
            @Override
            public void onNext(FoodDetailBean foodDetailBean) {
                super.onNext(foodDetailBean);
                view.foodDetail(foodDetailBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.showTips(msg);
            }
        });
        subscriptions.add(subscription);
    }
}
