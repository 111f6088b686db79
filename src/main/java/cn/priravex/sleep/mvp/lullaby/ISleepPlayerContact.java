/*
 * Pairs the sleep music player screen with its presenter. The presenter plays a list from a given
 * position and resumes downloads. The view receives download errors, coded errors, a Wi-Fi
 * warning, the position being played and progress updates.
 */
package cn.priravex.sleep.mvp.lullaby;

import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.player.player.Music;
import cn.priravex.sleep.mvp.base.BasePresent;

import java.util.ArrayList;
import java.util.List;

public interface ISleepPlayerContact {

    interface ISleepMusicPresenter {
        void attachView(ISleepPlayerView mvpView);

        void detachView();

        //播放列表
        void play(List<Music> datas, int position);

        //继续下载
        void continueDown(int position, ArrayList<Music> datas);

        boolean isAttachView();
    }

    interface ISleepPlayerView extends BaseMvpView<BasePresent> {
        void onDownError(String string);


        void onError(int code, String string);


        void showWifiWarn();

        /**
         * Receives the index within the list passed to the presenter's play call.
         */
        void play(int position);

        void progress(int progress);
    }

}
