/*
 * Declares the three roles of the food search screen: a model for search history, a view that
 * receives results, and a presenter the view calls. NormalDataModel, DietFoodSearchActivity and
 * DietFSPresenter implement them.
 */
package cn.priravex.diet.mvp.foodsearch;

import cn.priravex.diet.base.IBaseModel;
import cn.priravex.diet.base.IBasePresenter;
import cn.priravex.diet.base.IBaseView;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.bean.foodsearch.FSNormalBean;
import cn.priravex.diet.bean.homesearch.HomeSearchHistoryBean;
import cn.priravex.diet.bean.homesearch.HomeSearchResultBean;

import java.util.List;

public interface IDietFSContract {

    interface IDietFSModel extends IBaseModel<IDietFSPresenter> {
        /**
         * Moves key to the front of the history; the change stays in memory until
         * saveSearchHistory.
         */
        void cacheSearchHistory(String key);

        List<HomeSearchHistoryBean> getSearchHistoryData();

        void saveSearchHistory();

    }

    interface IDietFSView extends IBaseView<IDietFSPresenter> {
        void onSearchResult(List<HomeSearchResultBean> searchBean);
        void onSearchHistory(List<HomeSearchHistoryBean> historyData);

        void onNormalFood(List<FSNormalBean> value);
        void onFoodDetail(FoodDetailBean foodDetailBean);

        /**
         * Called for pages after the first; haveMore tells whether another pull-up should load.
         */
        void onLodMoreData(List<HomeSearchResultBean> search, boolean haveMore);

        void refreshComplete(boolean isSuccess, String tip);
    }

    interface IDietFSPresenter extends IBasePresenter {
        void getNormalFood();

        void getSearchFood(String value,int pageNum);

        void getSearchHistory();

        void getFoodDetail(String id, String code);

        void loadMoreFood(int currentPageNum);
    }

}
