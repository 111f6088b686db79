/*
 * Presents a breathing-exercise list: it shows any cached list first, then fetches page 1 from the
 * model, loads later pages on demand, and downloads single items into a local cache. Each
 * subscription is recorded so unBind can cancel it. Download subscriptions are kept apart, keyed
 * by Disposable, so that a cancelled download's files can be deleted. unBind nulls view, model and
 * context, and the other methods depend on these.
 */
package cn.priravex.pressure.vp.breathe;

import android.content.Context;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.BreathBean;
import cn.priravex.pressure.model.IPressModel;
import cn.priravex.pressure.model.PressureModel;
import cn.priravex.utils.CommonNetUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BreathListPresenter implements IBreathContact.IBreathListPresenter {
    private IBreathContact.IBreathListView view;
    private IPressModel model;
    private Context context;
    /**
     * Maps each download subscription to the item it saves, so unBind can remove that item's cache
     * files when it cancels the download.
     */
    private Map<Disposable, BreathBean> disposables;
    /**
     * List refresh and paging subscriptions, which unBind disposes without any file cleanup.
     */
    private List<Disposable> disposableList;

    public BreathListPresenter(Context app, IBreathContact.IBreathListView view) {
        this.view = view;
        view.setPresenter(this);
        model = PressureModel.getIns();
        context = app;
        disposables = new HashMap<>();
        disposableList = new ArrayList<>();
    }

    @Override
    public void init() {


    }

    @Override
    public void unBind() {
        // Only downloads not yet disposed lose their files here. A finished download disposes
        // itself in onCompleted, so its cache is kept.
        for (Disposable d : disposables.keySet()) {
            if (!d.isDisposed()) {
                d.dispose();
                // 删除该条数据所对应的文件
                this.model.deleteBreathCache(context, "" + disposables.get(d).getId(), disposables.get(d).getBack_music());
            }
        }
        for (int i = 0; i < disposableList.size(); i++) {
            Disposable disposable = disposableList.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        // The list callbacks check view for null, so any result that arrives after this point
        // skips the view update.
        this.view = null;
        this.model = null;
        this.context = null;
    }

    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void refresh() {
        ProgressSuscriber<List<BreathBean>> progressSuscriber = new ProgressSuscriber<List<BreathBean>>() {
            @Override
            public void onNext(List<BreathBean> breathBeen) {
                super.onNext(breathBeen);
                // A null or empty cached list is ignored and the network result decides the
                // content. The flag true here, against false for the network result, lets the view
                // tell the two sources apart.
                if (breathBeen != null && breathBeen.size() > 0) {
                    if (view != null) {
                        view.refreshed(breathBeen, true);
                    }

                }
            }
        };
        // The cache read returns a page number. A result of 0 leaves the view's page unchanged.
        int page = model.getBreathListCache(context, progressSuscriber);
        if (page != 0) {
            view.setPage(page);
        }
        disposableList.add(progressSuscriber);
        // Refresh always requests page 1 from the network, even after cached data was shown.
        Disposable disposable = model.breathList(1, new ProgressSuscriber<List<BreathBean>>() {
            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                if (view != null) view.refreshedErro(msg);
            }

            @Override
            public void onNext(List<BreathBean> list) {
                super.onNext(list);
                if (view != null) view.refreshed(list, false);
            }
        });
        disposableList.add(disposable);
    }

    @Override
    public void load(int page) {
        Disposable disposable = model.breathList(page, new ProgressSuscriber<List<BreathBean>>() {
            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                if (view != null) view.loadError(msg);
            }

            @Override
            public void onNext(List<BreathBean> list) {
                super.onNext(list);
                if (view != null) view.loaded(list);
            }
        });
        disposableList.add(disposable);
    }

    @Override
    public boolean hasCache(String data, String file_name, Context app) {
        return model.hasBreathCache(context, file_name, data);
    }

    @Override
    public void saveCahe(final BreathBean breathBean, boolean isContinue) {
        // With isContinue set, the download starts at once. Otherwise it starts only on a "wifi"
        // connection; another connection type asks the view for a warning, and no connection shows
        // a tip.
        if (isContinue) {
            continuSaveCahe(breathBean);
        } else if (CommonNetUtil.checkNetStatus(context)) {
            String netType = CommonNetUtil.getNetworkStateStr(context);
            if ("wifi".equals(netType)) {
                //wifi
                continuSaveCahe(breathBean);
            } else {
                view.showWifiWarn(breathBean);
            }
        } else {
            view.showtips("亲,网络不给力啊~");
        }
    }

    @Override
    public void continuSaveCahe(final BreathBean breathBean) {
        Disposable disposable = model.saveBreathCache(context, breathBean, new ProgressSuscriber() {
            @Override
            protected void onStart() {
                super.onStart();
                // The item is flagged as downloading before any progress arrives, so the view can
                // redraw it in that state.
                breathBean.setDowning(true);
                view.notifyItem(breathBean);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                view.notifyItem(breathBean);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.notifyItem(breathBean);
                // Self-disposal on completion makes unBind skip this entry and keep the finished
                // files.
                if (!isDisposed()) {
                    dispose();
                }
            }


            @Override
            public void onError(Throwable e) {
                // This and onErro do the same cleanup: delete the item's files, show a tip, clear
                // the downloading flag and refresh the whole list.
                super.onError(e);
                // 删除该条数据所对应的文件
                model.deleteBreathCache(context, "" + breathBean.getId(), breathBean.getBack_music());
                view.showtips("下载失败，请您在稳定的网络情况下进行下载");
                breathBean.setDowning(false);
                view.notifyData();
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // 删除该条数据所对应的文件
                model.deleteBreathCache(context, "" + breathBean.getId(), breathBean.getBack_music());
                view.showtips("下载失败，请您在稳定的网络情况下进行下载");
                breathBean.setDowning(false);
                view.notifyData();
            }
        });
        // The entry stays in the map after completion. unBind relies on isDisposed to tell
        // finished downloads from running ones.
        disposables.put(disposable, breathBean);
    }

    @Override
    public void saveListCache(List<BreathBean> breathBeen, int page) {
        // Stores the list with its page for the cache read in the next refresh.
        model.saveBreathListCache(context, breathBeen, page);
    }

}
