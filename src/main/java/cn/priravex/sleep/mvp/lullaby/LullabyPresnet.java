/*
 * Loads the lullaby list for the attached view from two sources at once: a list cached on disk and
 * a network page request. Both subscribers share a one-element flag, so the network result, once
 * it arrives, keeps a later cached list from overwriting it. cacheData writes the list under the
 * same store name and key that readCache reads. The view must be attached before getLullabyData is
 * called, and detachView clears it.
 */
package cn.priravex.sleep.mvp.lullaby;

import android.content.Context;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.sleep.bean.lullaby.MusicList;
import cn.priravex.sleep.bean.lullaby.MusicListBean;
import cn.priravex.sleep.mvp._model.ISleepNetModel;
import cn.priravex.sleep.mvp._model.SleepNetModel;
import cn.priravex.sleep.mvp.base.BasePresent;
import cn.priravex.pressure.utils.SaveObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LullabyPresnet extends BasePresent implements ILullabyContract.ILullabyPresent {

    //model
    private ISleepNetModel mNetModel;

    //view
    private ILullabyContract.ILullayView mView;

    public LullabyPresnet(Context context) {
        super(context);
        mNetModel = SleepNetModel.getInstance();
    }

    /**
     * The cached list and the network request start independently. A cached list that arrives
     * after the network data is ignored.
     */
    @Override
    public void getLullabyData(String sleepSongLabels, String pageNow, String pageSize) {
        // A final one-element array lets both anonymous subscribers read and change the same flag.
        final boolean[] netArrived = {false};
        //先读取缓存数据
        readCache(new ProgressSuscriber<List<MusicListBean>>() {
            @Override
            public void onNext(List<MusicListBean> musicListBeen) {
                super.onNext(musicListBeen);
                // The cached list is shown only if a view is attached, no network result has come
                // yet, and the list is not empty.
                if (mView != null && !netArrived[0] && musicListBeen != null && musicListBeen.size() > 0)
                    mView.onLullabyDataBack(musicListBeen);
            }
        });
        Disposable disposable = mNetModel.getLullabyList(sleepSongLabels, pageNow, pageSize, new ProgressSuscriber<MusicList>() {
            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.onError(msg);
            }

            @Override
            public void onNext(MusicList musicList) {
                super.onNext(musicList);
                // The flag is set before the view is updated, so a cached list that is delivered
                // afterwards is ignored.
                netArrived[0] = true;
                mView.onLullabyDataBack(musicList.getList());
            }
        });
        // The request is added to the shared subscriptions so it is tracked with the presenter's
        // other work.
        subscriptions.add(disposable);
    }

    @Override
    public void attachView(ILullabyContract.ILullayView mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        this.mView = null;
    }

    @Override
    public void cacheData(List object) {
        // The store name "sleeplist" and key "list" must match those in readCache, or the cache
        // will never be found.
        SaveObjectUtil util = new SaveObjectUtil(mContext, "sleeplist");
        util.setObject("list", object);
    }


    /**
     * 读取缓存
     */
    public int readCache(ProgressSuscriber suscriber) {
        final SaveObjectUtil util = new SaveObjectUtil(mContext, "sleeplist");
        Observable
                .create(new ObservableOnSubscribe<List<MusicListBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<MusicListBean>> e) throws Exception {
                        // The read runs on an IO thread and the result comes back on the main
                        // thread; if no list is stored, nothing is emitted.
                        List<MusicListBean> list = (List<MusicListBean>) util.getObject("list", List.class);
                        if (list != null)
                            e.onNext(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(suscriber);

        Integer page = (Integer) util.getObject("page", Integer.class);
        return 0;
    }
}
