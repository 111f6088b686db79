/*
 * Presenter for the food search screen: it asks mModel for common foods, pages of search results
 * and food detail, and passes each answer to the view. A separate NormalDataModel keeps the local
 * search history. That history grows only from searches that return results and is written out
 * when the presenter is unbound. Each request's Disposable goes into subscriptions, which init
 * replaces with an empty list. The last search text is kept so loadMoreFood can ask for further
 * pages of the same query.
 */
package cn.priravex.diet.mvp.foodsearch;

import android.content.Context;

import cn.priravex.custom.dialog.MLoading;
import cn.priravex.diet.base.BasePresent;
import cn.priravex.diet.base.IBaseView;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.bean.foodsearch.FSNormalBean;
import cn.priravex.diet.bean.homesearch.HomeSearchResultBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DietFSPresenter extends BasePresent implements IDietFSContract.IDietFSPresenter {

    private IDietFSContract.IDietFSView mView;
    private IDietFSContract.IDietFSModel mLocatModel;
    private final MLoading mLoading;
    /**
     * Last query sent to getSearchFood; loadMoreFood reuses it for later pages.
     */
    private String searchContent = "";

    /**
     * A later page holding exactly this many items means more may follow; the activity uses the
     * same value.
     */
    private                int searchResultPageSize = 30;//搜索结果
    public DietFSPresenter(IDietFSContract.IDietFSView view, Context context) {
        super(context);
        mView = view;
        mLocatModel = new NormalDataModel(context);
        mLoading = new MLoading(context);
        // Runs last so subscriptions exists before any request is made.
        init();
    }

    @Override
    public void init() {
        subscriptions = new ArrayList<>();
    }

    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void unBind() {
        super.unBind();
        // History is saved before mLocatModel is dropped two lines below.
        mLocatModel.saveSearchHistory();
        mView = null;
        mLocatModel = null;
    }

    @Override
    public void getNormalFood() {
        Disposable subscribe = mModel.normalFood(new ProgressSuscriber<List<FSNormalBean>>(mLoading, true) {
            @Override
            public void onNext(List<FSNormalBean> fsNormalBean) {
                super.onNext(fsNormalBean);
                if (fsNormalBean != null) {
                    mView.onNormalFood(fsNormalBean);
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // isSuccess is false, so the activity's refreshComplete shows no toast.
                mView.refreshComplete(false, "");
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.refreshComplete(false, msg);
            }
        });
        subscriptions.add(subscribe);

    }

    @Override
    public void getSearchFood(final String content, final int pageNum) {
        searchContent = content;
        Disposable subscription = mModel.search(content, pageNum, new ProgressSuscriber<List<HomeSearchResultBean>>(mLoading, true) {
            @Override
            public void onNext(List<HomeSearchResultBean> list) {
                super.onNext(list);
                if (list != null ) {
                    if (list.size() > 0) {
                        // Only searches that found something go into history.
                        mLocatModel.cacheSearchHistory(content);
                    }
                    // Page 1 replaces the view's results and later pages append: a full page of 30
                    // reports more to load, while 29 reports none.
                    if(pageNum>1){
                        if(list.size()==searchResultPageSize){
                            mView.onLodMoreData(list, true);
                        }else{
                            mView.onLodMoreData(list, false);
                        }
                    }else{
                        mView.onSearchResult(list);
                    }

                }
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.refreshComplete(false, msg);
                // A later page that fails ends the pull-up as an empty page does, with no more to
                // load, so no page is skipped.
                if (pageNum > 1)
                    mView.onLodMoreData(new ArrayList<HomeSearchResultBean>(), false);
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void getSearchHistory() {
        mView.onSearchHistory(mLocatModel.getSearchHistoryData());
    }

    @Override
    public void getFoodDetail(String foodCode, String code) {
        Disposable subscription = mModel.foodDetail(foodCode, code, new ProgressSuscriber<FoodDetailBean>(mLoading, true) {
            @Override
            public void onNext(FoodDetailBean foodDetailBean) {
                super.onNext(foodDetailBean);
                // The detail goes straight to the view, which opens the detail screen with it.
                mView.onFoodDetail(foodDetailBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.refreshComplete(false, msg);
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void loadMoreFood(int pageNum) {
        // Reuses the query from the last getSearchFood, so it only makes sense after a search.
        getSearchFood(searchContent,pageNum);
    }
}
