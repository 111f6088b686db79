/*
 * Declares the home screen's MVP pair: the view takes home row beans and sport-way item lists
 * through its two callbacks, and the presenter, typed to that view, declares getHomeData with a
 * time and source string, plus getSportWayData.
 */
package cn.priravex.plus.vp.home;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPHomeBean;
import cn.priravex.plus.bean.MPSportItemsBean;

import java.util.ArrayList;
import java.util.List;

public class MPHomeContract {

    interface IMPHomeView extends BaseMvpView {

        void onHomeDataCallback(ArrayList<MPHomeBean> list);

        void onSportWayDataBack( List<MPSportItemsBean.ItemsBean> list);

    }

    abstract static class IMPHomePresenter extends BaseMvpPresenter<IMPHomeView> {

        protected abstract void getHomeData(long time, String from);

        abstract void getSportWayData();
    }

}
