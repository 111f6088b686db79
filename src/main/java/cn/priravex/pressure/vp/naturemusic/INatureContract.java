/*
 * Declares the view and presenter pair for the nature-sound screen. The presenter loads the sound
 * list and history, downloads files, saves history and reports scores. It answers through the
 * view's callbacks with list data, single-item refreshes, messages, saved history and a warning
 * before downloading without wifi.
 */
package cn.priravex.pressure.vp.naturemusic;

import android.content.Context;
import android.net.Uri;

import cn.priravex.pressure.base.IBasePresenter;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.NatureBean;

import java.util.List;

public interface INatureContract {

    interface INatureView extends IBaseView<INaturePresenter> {

        void listData(List<NatureBean> natureBlist);

        void notifydata(NatureBean natureBean);

        void showMsg(String msg);

        void onHistory(List<NatureBean> list);

        void showWifiWarn(NatureBean natureBean);
    }

    interface INaturePresenter extends IBasePresenter {


        void list(Context applicationContext);

        /**
         * The screen treats a null result as "not downloaded yet" and then calls down instead of
         * playing.
         */
        Uri hasCache(Context applicationContext, String id, String file_url);

        void reportScore(String toString);

        void getHis();

        void saveHistory(List<NatureBean> beanlist);

        void continueDown(Context applicationContext, NatureBean natureBean);

        void down(Context applicationContext, NatureBean natureBean);
    }
}
