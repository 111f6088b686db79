/*
 * Decides whether a selected track may start, based on whether the shared cache proxy already
 * holds its URL and on the network type, and reports the answer back through the view. Before each
 * decision it moves its single cache listener to the track's URL, so download percentages reach
 * view.progress. play either calls view.play, asks for a mobile-data prompt through showWifiWarn,
 * or calls view.play together with a no-network error. continueDown is the path taken after the
 * user accepts mobile data.
 */
package cn.priravex.pressure.vp.music_spring;

import android.content.Context;

import cn.priravex.player.player.Music;
import cn.priravex.player.utils.CacheProxy;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.model.IPressModel;
import cn.priravex.pressure.model.PressureModel;
import cn.priravex.utils.CommonNetUtil;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpringPlayerPresenter implements ISpringPlayerContact.ISpringPresenter {
    private ISpringPlayerContact.ISpringPlayerView view;
    private IPressModel model;
    private List<Disposable> disposables;
    /**
     * A single listener instance, re-pointed at each new URL and removed in unBind.
     */
    private final CacheListener cacheListener;
    private Context app;

    public SpringPlayerPresenter(ISpringPlayerContact.ISpringPlayerView view, Context app){
        this.view = view;
        // Hands itself to the view before the model and listener fields are set.
        view.setPresenter(this);
        this.model = PressureModel.getIns();
        disposables = new ArrayList<>();
        this.app = app;
        cacheListener = new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                view.progress(percentsAvailable);
            }
        };
    }

    @Override
    public void init() {
    }

    @Override
    public void unBind() {
        HttpProxyCacheServer proxy = CacheProxy.getProxy(app);
        if (cacheListener != null)
            proxy.unregisterCacheListener(cacheListener);
        // Disposes each tracked subscription that is still live.
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void play(List<Music> item,int position) {
        String url = item.get(position).getPath();
        HttpProxyCacheServer proxy = CacheProxy.getProxy(app);
        // Unregister, then register, so the listener follows only the newest URL.
        proxy.unregisterCacheListener(cacheListener);
        proxy.registerCacheListener(cacheListener, url);
        // Cached: play at once and show full secondary progress. Uncached on wifi: play. Uncached
        // on another network: the view prompts. Offline: play anyway and show an error.
        boolean cached = proxy.isCached(url);
        if (!cached) {
            if (CommonNetUtil.checkNetStatus(app)) {
                String stateStr = CommonNetUtil.getNetworkStateStr(app);
                if ("wifi".equals(stateStr)) {
                    view.play(position);
                } else {
                    view.showWifiWarn();
                }
            } else {
                view.play(position);
                view.onError("亲,网络不给力啊~");
            }
        } else {
            view.play(position);
            view.progress(100);
        }
    }

    @Override
    public void continueDown(int position,ArrayList<Music> musics) {
        // Same listener move as play, without the cache or network checks.
        String url = musics.get(position).getPath();
        HttpProxyCacheServer proxy = CacheProxy.getProxy(app);
        proxy.unregisterCacheListener(cacheListener);
        proxy.registerCacheListener(cacheListener, url);
        view.play(position);
    }

    @Override
    public void report(String resouceId) {
        // Passes the fixed value "1" together with the finished track's id.
        model.reportScore("1",resouceId);
    }
}
