/*
 * Defines the two sides of the music list screen. The view receives refreshed or loaded items,
 * errors and a restored page number. The presenter refreshes from cache and network, loads a given
 * page and saves the list with its page to cache.
 */
package cn.priravex.pressure.vp.music_spring;

import android.content.Context;

import cn.priravex.pressure.base.IBasePresenter;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.MusicListBean;

import java.util.List;

public interface IMusicListContract {

    interface IMusicListView extends IBaseView<IMusicListPresenter> {

        void refreshed(List<MusicListBean> list, boolean isFromCahce);

        void refreshedErro(String msg);

        void setPage(int page);

        void loaded(List<MusicListBean> list);

        void loadError(String msg);

    }

    interface IMusicListPresenter extends IBasePresenter {

        void refresh(Context application);

        void load(int page);

        void saveSpringListCache(Context application, List<MusicListBean> list, int page);
    }
}
