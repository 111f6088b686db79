/*
 * Contract between the home search view and HomeSearchPresenter. The view asks for searches, the
 * history cache and food details, and the presenter answers through refreshed, loaded, cache,
 * foodDetail and showTips.
 */
package cn.priravex.diet.mvp.homefoodsearch;

import cn.priravex.diet.base.IBasePresenter;
import cn.priravex.diet.base.IBaseView;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.bean.homesearch.HomeSearchHistoryBean;
import cn.priravex.diet.bean.homesearch.HomeSearchResultBean;

import java.util.List;

public interface IHomeSearchContract {

    interface IHomeSearchView extends IBaseView<IHomeSearchPresenter> {
        void refreshed(List<HomeSearchResultBean> data);

        /**
         * Called for pages after the first, with currentPage set to the requested page. The first
         * page arrives through refreshed instead.
         */
        void loaded(List<HomeSearchResultBean> data, int currentPage);

        /**
         * Receives the whole history list, newest first, after each search with results and on
         * getCache.
         */
        void cache(List<HomeSearchHistoryBean> cache);

        void showTips(String msg);

        /**
         * 拿到食物详情后
         */
        void foodDetail(FoodDetailBean detailBean);
    }

    interface IHomeSearchPresenter extends IBasePresenter<IHomeSearchView> {
        /**
         * 搜索
         *
         * @param key 关键字
         */
        void search(String key, int page);

        /**
         * 获取缓存
         */
        void getCache();

        /**
         * 进入食物详情页面前，获取详情数据
         */
        void getFoodDetail(String food_id, String restaurantCode);
    }
}
