/*
 * Fetches the music spring list for one type through the shared PressureModel and pushes the
 * results to the view. A refresh first reads the local cache and hands any non-empty cached list
 * and its stored page to the view, then requests page 1 from the network. load requests a later
 * page. Each network subscription is kept in disposables so that unBind can cancel the ones still
 * running.
 */
package cn.priravex.pressure.vp.music_spring;

import android.content.Context;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.MusicListBean;
import cn.priravex.pressure.model.PressureModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MusicListPresenter implements IMusicListContract.IMusicListPresenter {

    private IMusicListContract.IMusicListView view;
    private PressureModel model;
    /**
     * Holds every request started by refresh and load; the list only grows, and unBind disposes
     * the entries that are still active.
     */
    private List<Disposable> disposables;
    /**
     * List category, sent to the server as a string; for example, 1 is sent as "1".
     */
    private int type;

    public MusicListPresenter(IMusicListContract.IMusicListView view, int type) {
        this.view = view;
        this.view.setPresenter(this);
        this.type = type;
        model = PressureModel.getIns();
        disposables = new ArrayList<>();
    }

    @Override
    public void init() {

    }

    @Override
    public void unBind() {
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
    public void refresh(Context app) {
        // The cache read returns the stored page synchronously, while the cached items arrive
        // through the subscriber; an empty or null cached list is dropped, so the view keeps its
        // current items.
        int page = model.getSpringListCahce(app, new ProgressSuscriber<List<MusicListBean>>() {
            @Override
            public void onNext(List<MusicListBean> musicListBeen) {
                super.onNext(musicListBeen);
                if (musicListBeen != null && musicListBeen.size() > 0)
                    view.refreshed(musicListBeen, true);
            }
        });
        if (page != 0)//大于0表示有缓存，现在是刷新数据
            view.setPage(page);
        // The network refresh always asks for page "1", and the view resets its page counter to 1
        // when this result arrives.
        Disposable disposable = model.musicList(type + "", "1", new ProgressSuscriber<List<MusicListBean>>() {
            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.refreshedErro(msg);
            }

            @Override
            public void onNext(List<MusicListBean> list) {
                super.onNext(list);
                view.refreshed(list, false);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void load(int startPage) {
        // startPage is the next page the view wants; for example, with two pages shown, page + 1
        // gives 3.
        Disposable disposable = model.musicList(type + "", startPage + "", new ProgressSuscriber<List<MusicListBean>>() {
            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.loadError(msg);
            }

            @Override
            public void onNext(List<MusicListBean> list) {
                super.onNext(list);
                view.loaded(list);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void saveSpringListCache(Context app, List<MusicListBean> list, int page) {
        // Stores the list together with its page, so a later refresh can restore both through
        // getSpringListCahce.
        model.saveSpringListCache(app, list, page);
    }
}
