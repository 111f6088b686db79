/*
 * Drives the nature-sound screen. It fetches the sound list and the saved history from the shared
 * model, passes the results to the view, and runs downloads of single items through the model's
 * cache. down() decides from the network state whether to start a download, and continueDown()
 * starts it, with at most three running at once. Each download's subscriber updates the bean's
 * downing flag and asks the view to redraw that item. The Disposable of every started download is
 * kept with its bean, so unBind() can cancel unfinished ones and delete their cache entries; view
 * callbacks check for null because results can arrive after unBind() has cleared the view.
 */
package cn.priravex.pressure.vp.naturemusic;

import android.content.Context;
import android.net.Uri;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.NatureBean;
import cn.priravex.pressure.model.IPressModel;
import cn.priravex.pressure.model.PressureModel;
import cn.priravex.utils.CommonNetUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NaturePresenter implements INatureContract.INaturePresenter {

    Context context;
    private INatureContract.INatureView view;
    private IPressModel model;
    /**
     * Maps each download's Disposable to the bean it fetches. Entries are only ever added, and
     * unBind() uses the bean to build the id and file URL passed to deleteNatureCache().
     */
    private Map<Disposable,NatureBean> disposables;
    /**
     * Holds the beans whose download is in flight. Its size is the limit checked in
     * continueDown(), and an entry leaves only through the subscriber's onError or onComplete.
     */
    private ArrayList<NatureBean>  downQueen;

    public NaturePresenter(INatureContract.INatureView view, Context context) {
        this.view = view;
        // Registers this presenter with the view straight away, so the view can call back into it.
        view.setPresenter(this);
        model = PressureModel.getIns();
        disposables=new HashMap<>();
        this.context=context;
        downQueen=new ArrayList<>();
    }

    @Override
    public void init() {

    }

    @Override
    public void unBind() {
        // Clearing the view first makes every later subscriber callback skip its view update.
        view=null;
        for (Disposable d : disposables.keySet()) {
            // Only downloads that are still running are cancelled, and each of them also has its
            // cache entry deleted by id and file URL; finished downloads keep their files.
            if (!d.isDisposed()) {
                d.dispose();
                model.deleteNatureCache(context,"" + disposables.get(d).getId(),disposables.get(d).getFile_url());
            }
        }
    }

    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void list(Context app) {
           model.natureList(app,new ProgressSuscriber<List<NatureBean>>() {
               @Override
               public void onNext(List<NatureBean> natureBeen) {
                   super.onNext(natureBeen);
                  if (view!=null) {
                      view.listData(natureBeen);
                  }
               }
           });
    }

    @Override
    public void continueDown(Context context,NatureBean natureBean) {
        // With three beans already queued, the request is refused with a message and nothing is
        // recorded. For example, a fourth tap while three downloads run only shows the message.
        if (downQueen.size()>=3){
            view.showMsg("最多同时下载3个音效");
            return;
        }
        downQueen.add(natureBean);
        Disposable disposable = model.saveNatureCache(context,natureBean, new ProgressSuscriber() {
           int timer=0;

            @Override
            protected void onStart() {
                super.onStart();
                // down() checks this downing flag to ignore repeated taps on an item whose
                // download has started.
                natureBean.setDowning(true);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the bean goes back to not downloading with zero progress, its cache
                // entry is deleted and the subscription disposed. It then leaves downQueen, so the
                // slot is freed and the item can be downloaded again.
                natureBean.setDowning(false);
                natureBean.setDownProgrees(0);
                model.deleteNatureCache(context,""+natureBean.getId(),natureBean.getFile_url());
                dispose();
                if (view!=null) {
                    view.notifydata(natureBean);
                }
                if (downQueen.contains(natureBean)){
                    downQueen.remove(natureBean);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (!isDisposed()){
                    dispose();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();

                // Completion frees the queue slot and clears downing, so the adapter hides this
                // item's progress view on the redraw.
                if (downQueen.contains(natureBean)){
                    downQueen.remove(natureBean);
                }

                natureBean.setDowning(false);
                if (view!=null) {
                    view.notifydata(natureBean);
                }
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Each emitted value triggers a redraw of this item, so the row shows the bean's
                // current progress.
                if (view!=null) {
                    view.notifydata(natureBean);
                }
            }
        });
        disposables.put(disposable,natureBean);
    }

    @Override
    public void down(Context context, NatureBean natureBean) {
        // A bean whose download is already running is ignored, so a second tap starts nothing.
        if (natureBean.isDowning()){
            return;
        }
        if (CommonNetUtil.checkNetStatus(context)){
            String networkStateStr = CommonNetUtil.getNetworkStateStr(context);
            // Only a network type reported as "wifi" starts the download directly. Any other
            // connected type asks the view to warn the user and hands it the bean.
            if ("wifi".equals(networkStateStr)) {
                continueDown(context, natureBean);
            }else {
               view.showWifiWarn(natureBean);
            }
        }else {
            view.showMsg("亲,网络不给力啊~");
        }
    }

    @Override
    public Uri hasCache(Context app, String id, String path) {
        return model.hasNatureCache(app,id,path);
    }

    @Override
    public void saveHistory(List<NatureBean> list) {
        // Uses the context given to the constructor, not one passed per call.
        model.saveNatureHistory(context,list);
    }

    @Override
    public void getHis() {
        model.natureHistroy(context, new ProgressSuscriber<List<NatureBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(List<NatureBean> list) {
                super.onNext(list);
                if (view!=null) {
                    view.onHistory(list);
                }
            }
        });
    }

    @Override
    public void reportScore(String ids) {
        model.reportScore("3",ids);
    }
}
