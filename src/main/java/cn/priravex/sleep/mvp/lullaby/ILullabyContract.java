/*
 * Pairs the lullaby list screen, which receives either a list of music entries or an error
 * message, with a presenter that fetches a page of songs by labels, caches lists and tracks
 * whether a view is attached.
 */
package cn.priravex.sleep.mvp.lullaby;

import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.sleep.bean.lullaby.MusicListBean;
import cn.priravex.sleep.mvp.base.BasePresent;

import java.util.List;

public interface ILullabyContract {

    interface ILullayView extends BaseMvpView<BasePresent> {

        void onError(String msg);
        void onLullabyDataBack(List<MusicListBean> data);
    }

    interface ILullabyPresent {

        /**
         * The page number and page size are passed as strings.
         */
        void getLullabyData(String sleepSongLabels, String pageNow, String pageSize);

        void attachView(ILullayView mvpView);

        void detachView();

        boolean isAttachView();

        /**
         * 缓存数据
         */
        void cacheData(List object);
    }
}
