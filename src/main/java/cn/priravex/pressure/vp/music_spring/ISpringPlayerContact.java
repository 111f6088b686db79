/*
 * Declares the player screen's contract. The presenter reports an id, plays a music list from a
 * position and continues a download from a position. The view shows a Wi-Fi warning, plays a
 * position, reports play or download errors and shows progress.
 */
package cn.priravex.pressure.vp.music_spring;

import cn.priravex.player.player.Music;
import cn.priravex.pressure.base.IBasePresenter;
import cn.priravex.pressure.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

public interface ISpringPlayerContact {
    interface ISpringPresenter extends IBasePresenter {
        void report(String id);

        void play(List<Music> data, int position);

        void continueDown(int position, ArrayList<Music> data);
    }

    interface ISpringPlayerView extends IBaseView<ISpringPresenter> {
        void showWifiWarn();

        void play(int position);

        void onError(String msg);

        void onDownError(String msg);

        void progress(int p);
    }

}
