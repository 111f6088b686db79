/*
 * Contract for the pressure module's data layer, which mixes network calls with local caches.
 * Remote calls take a ProgressSuscriber and return a Disposable so the caller can cancel them,
 * while cache reads and writes take a Context. Several entries come in pairs keyed the same way,
 * such as saving and reading the press-state cache, or checking and deleting a cached file by the
 * same folder and cover image.
 */
package cn.priravex.pressure.model;

import android.content.Context;
import android.net.Uri;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.player.down.DownloadProgressListener;
import cn.priravex.pressure.bean.BreathBean;
import cn.priravex.pressure.bean.MusicListBean;
import cn.priravex.pressure.bean.NatureBean;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.bean.TestContent;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface IPressModel {
    /**
     * answer takes the end flag as a String, just as the endFlag field of Api.answerTest is typed.
     */
    Disposable answer(Context context, String questionID, String answer, String end_flag, ProgressSuscriber suscriber);

    boolean isGuidedTest(Context context);
    void guidedTest(Context context);

    Disposable pressState(ProgressSuscriber suscriber);
    void savePressStateCache(Context context,PressStateBean s);
    PressStateBean pressStateFromCache(Context context);

    /**
     * 呼吸练习数据
     * @param suscriber
     * @return
     */
    Disposable breathList(int pageNo, ProgressSuscriber suscriber);
    Disposable saveBreathCache(Context context,BreathBean breath,ProgressSuscriber suscriber);

    //音乐模块
    Disposable natureList(Context context,ProgressSuscriber suscriber);

    /**
     * 保存音频列表缓存
     * @param context
     * @param musics
     */
    void saveSpringListCache(Context context, List<MusicListBean> musics,int pageNo);

    /**
     * 获取音频列表缓存
     * @param context
     */
    int getSpringListCahce(Context context, ProgressSuscriber suscriber);

    /**
     * 获取呼吸列表缓存
     * @param context
     */
    int getBreathListCache(Context context, ProgressSuscriber suscriber);
    /**
     * 保存呼吸列表缓存
     * @param context
     */
    void saveBreathListCache(Context context, List<BreathBean> breaths,int pageNo);

    /**
     * 获取音频 历史列表缓存
     * @param context
     */
    Disposable natureHistroy(Context context, ProgressSuscriber suscriber);

    /**
     *   保存音频缓存
     */
    Disposable saveNatureCache(Context context, NatureBean nature, ProgressSuscriber suscriber);

    /**
     * hasNatureCache answers with a Uri while hasBreathCache returns only a boolean, so only the
     * nature check hands back a location the caller can use.
     */
    Uri hasNatureCache(Context context, String folder, String coverImg);

    boolean hasBreathCache(Context context, String folder, String coverImg);

    void saveNatureHistory(Context context,List<NatureBean> nature);

    void deleteNatureCache(Context context,String folder,String coverImg);

    void deleteBreathCache(Context context, String folder, String coverImg);

    Disposable gradeIntro(ProgressSuscriber suscriber);

    /**
     * testContent is the one call here whose subscriber is typed, to TestContent; the others take
     * a raw ProgressSuscriber.
     */
    Disposable testContent(ProgressSuscriber<TestContent> suscriber);

    Disposable musicList(String type, String pageNo, ProgressSuscriber suscriber);

    /**
     *  保存缓存
     * @param musicUrl
     * @param listener
     */
    Disposable saveCache(Context context, String musicUrl, DownloadProgressListener listener,ProgressSuscriber progressSuscriber);
    Uri hasCache(Context context,String musicName);

    void deleteCache(Context context,String name);
    /**
     * reportScore returns void and takes no subscriber, so the caller gets no Disposable to cancel
     * and no result to observe.
     */
    void reportScore(String type, String id);
}
