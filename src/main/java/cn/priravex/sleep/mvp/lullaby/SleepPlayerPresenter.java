/*
 * Decides how a track may start and forwards cache progress to the attached view. play registers
 * the cache listener for the track's URL. It then calls the view's play directly when the file is
 * cached, on wifi, or with no network (plus an error), and calls showWifiWarn on any other
 * network. continueDown skips those checks. attachView must run before play, since every branch
 * uses mView.
 */
package cn.priravex.sleep.mvp.lullaby;

import android.content.Context;

import cn.priravex.player.player.Music;
import cn.priravex.player.utils.CacheProxy;
import cn.priravex.sleep.mvp.base.BasePresent;
import cn.priravex.utils.CommonNetUtil;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SleepPlayerPresenter extends BasePresent implements ISleepPlayerContact.ISleepMusicPresenter {
    private ISleepPlayerContact.ISleepPlayerView mView;
    private List<Disposable> disposables = new ArrayList<>();
    private Context mContext;
    /**
     * One listener object serves all tracks, so detachView can unregister it with a single call.
     */
    private final CacheListener cacheListener;

    public SleepPlayerPresenter(Context applicationContext) {
        super(applicationContext);
        mContext = applicationContext;
        cacheListener = new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                mView.progress(percentsAvailable);
            }
        };
    }

    @Override
    public void detachView() {
        super.detachView();
        HttpProxyCacheServer proxy = CacheProxy.getProxy(mContext);
        CacheListener listener = cacheListener;
        if (listener != null) {
            proxy.unregisterCacheListener(listener);
        }
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * 准备 做包装
     * 1 、 判断缓存，
     * 2 、有：直接播放
     * 3 、无 ：判断网络，有返回：
     * 4： wifi: 直接 play
     * 5 ：反之 ：给出流量警告
     */
    @Override
    public void play(List<Music> musics, int position) {
        // position must be a valid index into musics.
        String musicUrl = musics.get(position).getPath();
        HttpProxyCacheServer proxy = CacheProxy.getProxy(mContext);
        // 添加本次缓存监听
        proxy.registerCacheListener(cacheListener, musicUrl);
        // The listener is registered before the cache check, so it is in place whichever way the
        // track starts.
        boolean hasCache = proxy.isCached(musicUrl);
        if (!hasCache) {
            if (CommonNetUtil.checkNetStatus(mContext)) {
                String netStatus = CommonNetUtil.getNetworkStateStr(mContext);
                if ("wifi".equals(netStatus)) {
                    mView.play(position);
                } else {
                    //此处警告流量
                    mView.showWifiWarn();
                }
            } else {
                // With no network, the view is still told to play and is also shown an error.
                mView.play(position);
                mView.onError(0, "亲,网络不给力啊~");
            }
        } else {
            mView.play(position);
            // A cached track reports 100 percent right away, filling the cache ring.
            mView.progress(100);
        }
    }

    @Override
    public void continueDown(int position, ArrayList<Music> musics) {
        String musicUrl = musics.get(position).getPath();
        HttpProxyCacheServer proxy = CacheProxy.getProxy(mContext);
        // 添加本次缓存监听
        proxy.registerCacheListener(cacheListener, musicUrl);
        mView.play(position);
    }

    @Override
    public void attachView(ISleepPlayerContact.ISleepPlayerView mvpView) {
        this.mView = mvpView;
    }
}
