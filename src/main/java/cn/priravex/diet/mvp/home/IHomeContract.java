/*
 * Contract pairing the home page view and presenter. HomePresenter drives the view through these
 * callbacks, and the view calls the presenter to load a date, reload the current one, or open
 * analysis and food editing.
 */
package cn.priravex.diet.mvp.home;

import cn.priravex.diet.base.IBasePresenter;
import cn.priravex.diet.base.IBaseView;
import cn.priravex.diet.bean.home.BannerBean;
import cn.priravex.diet.bean.home.DietBean;
import cn.priravex.diet.bean.home.HomeFoodBean;
import cn.priravex.diet.bean.home.MainPanelBean;

import java.util.List;

public interface IHomeContract {

    interface IHomeView extends IBaseView<IHomePresenter> {
        void onMainBanner(List<BannerBean> bannerBeans);

        void onPanel(MainPanelBean panelBean);

        void onFood(HomeFoodBean homeFoodBean);

        void analysis(HomeFoodBean homeFoodBean);

        void editFood(DietBean dietBean);

        void setDate(String date);

        /**
         * HomePresenter passes true with a message when loading fails or analysis has no data, and
         * false with an empty message when loading completes.
         */
        void refreshComplete(boolean isFirst, String msg);
    }

    interface IHomePresenter extends IBasePresenter<IHomeView> {
        void getData(String date);

        /**
         * Reloads the date last passed to getData(String).
         */
        void getData();

        /**
         * 去分析
         */
        void toAnalysis();

        /**
         * 去编辑饮食
         *
         * @param type 之前的饮食类型
         */
        void toEditFood(int type);
    }
}
