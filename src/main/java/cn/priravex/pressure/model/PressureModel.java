/*
 * Supplies the data behind a stress-relief feature: pressure state, music and breathing lists,
 * assessment questions, answer submission and score reporting, plus local caches of lists and
 * downloaded audio. Network work goes through the shared Api proxy, either via ReClient.call or a
 * hand-built RxJava chain that runs on the io scheduler and delivers on the main thread to the
 * caller's ProgressSuscriber, which is then returned as the Disposable. Cached objects live in
 * SaveObjectUtil stores and SharedPreferences files, and audio lives in the internal music dir
 * under names from FileUtils.getMp3FileName. A download is found again only if the check and
 * delete methods build the same key string: breath audio uses id+url, nature audio uses
 * id+"nature"+path, and the generic cache uses the url alone.
 */
package cn.priravex.pressure.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.priravex.account.UserManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.net.HttpResult;
import cn.priravex.net.ReClient;
import cn.priravex.net.ServerFactory;
import cn.priravex.net.exception.ApiException;
import cn.priravex.net.exception.ErroResumeFunc;
import cn.priravex.net.func.HttpResultFunc;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.player.down.DownMusic;
import cn.priravex.player.down.DownloadProgressListener;
import cn.priravex.player.utils.FileUtils;
import cn.priravex.pressure.bean.AnswerStatus;
import cn.priravex.pressure.bean.BreathBean;
import cn.priravex.pressure.bean.GradeIntro;
import cn.priravex.pressure.bean.MusicListBean;
import cn.priravex.pressure.bean.NatureBean;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.bean.TestContent;
import cn.priravex.pressure.bean.TestListBean;
import cn.priravex.pressure.bean.UserAssementID;
import cn.priravex.pressure.utils.SaveObjectUtil;
import cn.priravex.utils.CommonLog;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single shared model reached through getIns; it holds no per-call state apart from the Api proxy.
 */
public class PressureModel implements IPressModel{

    /**
     * Service proxy built once in the constructor and shared by every network method.
     */
    private Api api;

    private static PressureModel ins;

    private PressureModel(){
        api=ServerFactory.createService(Api.class);
    }

    /**
     * Lazily creates the instance on the first call and returns the same one afterwards.
     */
    public static PressureModel getIns(){
        if(ins==null){
            ins=new PressureModel();
        }
        return ins;
    }

    @Override
    public Disposable pressState(ProgressSuscriber progressSuscriber) {
        // ReClient.call wires the request to the subscriber; the returned Disposable lets the
        // caller cancel it.
        Observable<HttpResult<PressStateBean>> observable=api.state();
        return ReClient.call(observable,progressSuscriber);
    }

    @Override
    public PressStateBean pressStateFromCache(Context app){
        // The key carries the current profile id, so each profile reads only its own cached state;
        // answer() writes to this same key after a successful submission.
        SaveObjectUtil saveObjectUtil=new SaveObjectUtil(app,"mjk-pressure");
        return saveObjectUtil.getObject("pressState"+UserManager.getInstance(app).getProfile_id(),PressStateBean.class);
    }

    @Override
    public void savePressStateCache(final Context app, PressStateBean content){
        SaveObjectUtil saveObjectUtil=new SaveObjectUtil(app,"mjk-pressure");
        saveObjectUtil.setObject("pressState"+UserManager.getInstance(app).getProfile_id(),content);
    }

    @Override
    public Disposable musicList(String type, String pageno, ProgressSuscriber suscriber) {
        // Page size is fixed at 10 and sent as a string, like the other arguments.
        Observable<HttpResult<List<MusicListBean>>> observable=api.musicList(type,pageno,"10");
        return ReClient.call(observable,suscriber);
    }

    @Override
    public void saveSpringListCache(final Context app, final List<MusicListBean> list, final int page) {
        // List and page are stored together under fixed keys, so each call replaces the previous
        // snapshot.
        SaveObjectUtil saveObjectUtil=new SaveObjectUtil(app,"springlist");
        saveObjectUtil.setObject("list",list);
        saveObjectUtil.setObject("page",page);
    }

    /**
     * Gives two results: the cached list reaches the subscriber later on the main thread, while
     * the saved page number is read on the calling thread and returned at once, or 0 when none was
     * saved.
     */
    @Override
    public int getSpringListCahce(final Context app, ProgressSuscriber suscriber) {
        final SaveObjectUtil saveObjectUtil=new SaveObjectUtil(app,"springlist");
        Observable.create(new ObservableOnSubscribe<List<MusicListBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MusicListBean>> e) throws Exception {
                List<MusicListBean> list=saveObjectUtil.getObject("list",List.class);
                e.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(suscriber);
        Integer page=saveObjectUtil.getObject("page",Integer.class);
        if(page!=null){
            return page;
        }else {
            return 0;
        }

    }

    @Override
    public Disposable breathList(int pageno, ProgressSuscriber suscriber) {
        // Breathing exercises are fetched five per page.
        Observable<HttpResult<List<BreathBean>>> observable=api.breathList(pageno,5);
        return ReClient.call(observable,suscriber);
    }

    @Override
    public void deleteBreathCache(final Context app, String id, String url) {
        // The name must come from the same id+url string used in saveBreathCache, or the wrong
        // file would be targeted; clearing the flag afterwards makes hasBreathCache report false.
        final String fileName= FileUtils.getMp3FileName(id+url);
        FileUtils.delete(FileUtils.getInternalMusicDir(app)+fileName);
        SharedPreferencesUtil util=SharedPreferencesUtil.getSharedPreferencesUtil(app,"mjk_presure");
        util.save("cache_breath"+id+url,false);
    }

    @Override
    public boolean hasBreathCache(Context app,  String id, String url) {
        SharedPreferencesUtil util=SharedPreferencesUtil.getSharedPreferencesUtil(app,"mjk_presure");
        // Answers from the preference flag alone without touching the file; the flag becomes true
        // only when a download reports done.
        boolean h=util.read("cache_breath"+id+url,false);
        return h;
    }

    @Override
    public Disposable saveBreathCache(final Context app, final BreathBean breathBean, final ProgressSuscriber suscriber) {
        // Progress callback: while running it marks the bean as downloading, stores the percentage
        // and pushes the bean to the subscriber; when done it clears the downloading mark and
        // records the cache flag under the same id+url key that hasBreathCache reads.
        DownMusic downMusic=new DownMusic(breathBean.getBack_music(), new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (done){
                    breathBean.setDowning(false);
                    SharedPreferencesUtil util=SharedPreferencesUtil.getSharedPreferencesUtil(app,"mjk_presure");
                    util.save("cache_breath"+breathBean.getId()+breathBean.getBack_music(),true);
                }else{
                    CommonLog.e((100*bytesRead)/contentLength+"");
                    breathBean.setDowning(true);
                    // Multiplying before dividing keeps long integer division from truncating to
                    // zero: 2500 of 10000 bytes gives 250000/10000 = 25.
                    breathBean.setProgress((int)((100*bytesRead)/contentLength));
                    suscriber.onNext(breathBean);
                }

            }
        });
        String fileName=FileUtils.getMp3FileName(breathBean.getId()+breathBean.getBack_music());

        File file=new File(FileUtils.getInternalMusicDir(app)+fileName);
        // The download reports to the same subscriber that is returned as the Disposable.
        downMusic.download(breathBean.getBack_music(),file,suscriber);
        return suscriber;
    }

    @Override
    public void saveBreathListCache(final Context app, final List<BreathBean> list, final int page) {
        // Same snapshot scheme as the spring list, kept in its own store so the two lists never
        // overwrite each other.
        SaveObjectUtil saveObjectUtil=new SaveObjectUtil(app,"breathlist");
        saveObjectUtil.setObject("list",list);
        saveObjectUtil.setObject("page",page);
    }

    @Override
    public  int getBreathListCache(final Context app, ProgressSuscriber suscriber) {
        final SaveObjectUtil saveObjectUtil=new SaveObjectUtil(app,"breathlist");
        Observable.create(new ObservableOnSubscribe<List<BreathBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BreathBean>> e) throws Exception {
                List<BreathBean> list=saveObjectUtil.getObject("list",List.class);
                e.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(suscriber);
        Integer page=saveObjectUtil.getObject("page",Integer.class);
        if(page!=null){
            return page;
        }else {
            return 0;
        }
    }


    @Override
    public Uri hasCache(Context app, String url) {
        // Keyed by the url alone, matching saveCache and deleteCache; returns null when no file
        // exists.
        String fileName=FileUtils.getMp3FileName(url);
        boolean having=FileUtils.exists(FileUtils.getInternalMusicDir(app)+fileName);
        if (having) {
            File file=new File(FileUtils.getInternalMusicDir(app)+fileName);
            // The Uri is built by parsing the plain file path string.
            Uri uri=Uri.parse(FileUtils.getInternalMusicDir(app)+fileName);
            return uri;
        }
        return null;
    }

    @Override
    public Disposable saveCache(final Context app, final String url, DownloadProgressListener listener, final ProgressSuscriber suscriber) {
        // Progress goes to the caller's listener; the file name comes from the url alone so
        // hasCache can find it later.
        DownMusic downMusic=new DownMusic(url,listener);
        String fileName=FileUtils.getMp3FileName(url);

        File file=new File(FileUtils.getInternalMusicDir(app)+fileName);
        downMusic.download(url,file,suscriber);
        return suscriber;
    }

    @Override
    public void deleteCache(Context app, String url) {
        String fileName=FileUtils.getMp3FileName(url);
        FileUtils.delete(FileUtils.getInternalMusicDir(app)+fileName);
    }

    @Override
    public void guidedTest(Context app) {
        // One-way flag: nothing here resets it, and isGuidedTest reads false until this runs.
        SharedPreferencesUtil.getSharedPreferencesUtil(app,"mjk_presure")
                .save("pressure_testguid",true);
    }

    @Override
    public boolean isGuidedTest(Context app) {
        return SharedPreferencesUtil.getSharedPreferencesUtil(app,"mjk_presure")
                .read("pressure_testguid",false);
    }

    @Override
    public Disposable testContent(ProgressSuscriber<TestContent> suscriber) {
        // Chains two requests: fetch the assessment list with fixed arguments, take the first
        // entry's question URL, fetch that raw text and parse it into a TestContent. An empty
        // assessment list makes get(0) throw, and that error reaches the subscriber through the
        // same error path as network failures.
        Observable<HttpResult<TestListBean>> observable=api.pressTestList("5","1","1");
        observable.map(new HttpResultFunc<TestListBean>())
                .flatMap(new Function<TestListBean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(TestListBean testListBean) throws Exception {
                        return api.prestTestContent(testListBean.getAssessment_list().get(0)
                                .getAssessment_question_url());
                    }
                })
                .map(new Function<String, TestContent>() {
                    @Override
                    public TestContent apply(String testListBean) throws Exception {
                        // the response is a JS assignment; strip the prefix to get plain JSON
                        String json=testListBean.replace("var assessment = ","");
                        JSONObject jsonObject=new JSONObject(json);
                        TestContent testContent=new TestContent();
                        TestContent.QBean qBean=null;
                        // getInt and getString throw JSONException when the key is absent, which
                        // fails the whole stream rather than yielding a partial result.
                        testContent.setAssessment_id(jsonObject.getInt("assessment_id"));
                        testContent.setAssessment_name(jsonObject.getString("assessment_name"));
                        List<TestContent.QBean> list=new ArrayList<>();
                        // Every top-level key is scanned; only keys starting with "q_" are
                        // questions, so assessment_id and assessment_name are skipped, and
                        // questions arrive in whatever order keys() yields.
                        Iterator<String> it=jsonObject.keys();
                        while (it.hasNext()){
                            String k=it.next();
                            if(k.startsWith("q_")){
                                JSONObject jo=jsonObject.getJSONObject(k);
                                qBean=new TestContent.QBean();
                                // Description is optional and defaults to empty, while
                                // question_name, question_type and option are required.
                                if(jo.has("description")){
                                    qBean.setDescription(jo.getString("description"));
                                }else  qBean.setDescription("");
                                qBean.setQuestion_name(jo.getString("question_name"));
                                qBean.setQuestion_type(jo.getInt("question_type"));
                                // The question code is the key minus its prefix, e.g. "q_12"
                                // becomes "12".
                                qBean.setQuestionCode(k.replace("q_",""));
                                JSONArray ja=jo.getJSONArray("option");
                                List<TestContent.QBean.OptionBeanXXXXX> optlist=new ArrayList<>();
                                for(int p=0;p<ja.length();p++){
                                    JSONObject o=ja.getJSONObject(p);
                                    TestContent.QBean.OptionBeanXXXXX option=new TestContent.QBean.OptionBeanXXXXX();
                                    option.setOption_code(o.getString("option_code"));
                                    option.setOption_name(o.getString("option_name"));
                                    option.setScore(o.getInt("score"));
                                    // optString yields an empty string when to_question_code is
                                    // missing, so options that lead nowhere carry "" instead of
                                    // failing.
                                    option.setTo_question_code(o.optString("to_question_code"));
                                    optlist.add(option);
                                }
                                // Options are shuffled on every fetch; each score stays on its own
                                // option, so scoring is unaffected by display order.
                                Collections.shuffle(optlist);
                                qBean.setOption(optlist);
                                list.add(qBean);
                            }
                        }
                        testContent.setQustion(list);
                        return testContent;
                    }
                })
                .onErrorResumeNext(new ErroResumeFunc())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(suscriber);
        // The chain is subscribed with the caller's subscriber, which is also the handle returned
        // for cancelling it.
        return suscriber;
    }

    @Override
    public Disposable answer(final Context app, String assessment_id, String assessment_name, final String ans,final ProgressSuscriber suscriber) {
        // Runs three requests in order, each unwrapped by HttpResultFunc: obtain a user assessment
        // id from the assessment id and name, submit the answers under that id, then reload the
        // pressure state. The new state is cached before delivery so pressStateFromCache matches
        // what the subscriber receives.
        Observable<HttpResult<UserAssementID>> observable=api.userAssessmentId(assessment_id,assessment_name);
        observable.map(new HttpResultFunc<UserAssementID>())
                .flatMap(new Function<UserAssementID, ObservableSource<HttpResult<AnswerStatus>>>() {
                    @Override
                    public ObservableSource<HttpResult<AnswerStatus>> apply(UserAssementID userAssementID) throws Exception {
                        return api.answerTest(userAssementID.getUsr_assessment_id(),ans,"1");
                    }
                })
                .map(new HttpResultFunc<AnswerStatus>())
                .flatMap(new Function<AnswerStatus, ObservableSource<HttpResult<PressStateBean>>>() {
                    @Override
                    public ObservableSource<HttpResult<PressStateBean>> apply(AnswerStatus answerStatus) throws Exception {
                        // Only status 1 counts as success; anything else aborts the chain with an
                        // ApiException of code 0 and a fixed failure message, so no state is
                        // fetched or cached.
                        if(answerStatus.getStatus()==1){
                            return api.state();
                        }else throw new ApiException(0,"答题失败");
                    }
                })
                .map(new HttpResultFunc<PressStateBean>())
                .map(new Function<PressStateBean, PressStateBean>() {
                    @Override
                    public PressStateBean apply(PressStateBean pressStateBean) throws Exception {
                        // Runs on the io scheduler, before observeOn moves delivery to the main
                        // thread.
                        savePressStateCache(app,pressStateBean);
                        return pressStateBean;
                    }
                })
                .onErrorResumeNext(new ErroResumeFunc())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(suscriber);
        return suscriber;
    }


    @Override
    public Disposable gradeIntro(ProgressSuscriber suscriber) {
        // Plain request with no caching.
        Observable<HttpResult<List<GradeIntro>>> observable=api.gradeIntro();
        return ReClient.call(observable,suscriber);
    }

    @Override
    public Disposable natureList(final Context app, ProgressSuscriber suscriber) {
        // Reads the bundled "naturelist" asset as a JSON array of NatureBean on the io scheduler;
        // any read or parse failure is routed to the subscriber through tryOnError.
        Observable.create(new ObservableOnSubscribe<List<NatureBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<NatureBean>> e) throws Exception {
                try {
                    InputStream is = app.getAssets().open("naturelist");

                    // The buffer is sized from available() and filled with a single read call
                    // before decoding.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    Gson gson=new Gson();
                    // Arrays.asList returns a fixed-size list backed by the array, so callers
                    // cannot add or remove entries.
                    List<NatureBean> list= Arrays.asList(gson.fromJson(new String(buffer),NatureBean[].class));
                    e.onNext(list);
                    e.onComplete();
                }catch (Exception ex){
                    e.tryOnError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(suscriber);
        return suscriber;
    }

    @Override
    public Disposable natureHistroy(final Context app, ProgressSuscriber suscriber) {
        Observable.create(new ObservableOnSubscribe<List<NatureBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<NatureBean>> e) throws Exception {
                SharedPreferencesUtil sp=SharedPreferencesUtil.getSharedPreferencesUtil(app,"pressure_nature_hist");
                Gson gson=new Gson();
                // An empty string is the default for a missing key, so "no history" reaches the
                // subscriber as onError with a bare Exception rather than as an empty list.
                String json=sp.read("press_nature_hist","");
                if(TextUtils.isEmpty(json)){
                    e.tryOnError(new Exception());
                }else {
                    NatureBean[] list=gson.fromJson(json,NatureBean[].class);
                    List<NatureBean> list1=Arrays.asList(list);
                    e.onNext(list1);
                }
                // After tryOnError has terminated the stream, this onComplete has no effect; it
                // completes only the success path.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(suscriber);
        return suscriber;
    }

    @Override
    public void saveNatureHistory(Context app, List<NatureBean> list) {
        // Stores the whole list as one JSON string, replacing the previous history; natureHistroy
        // reads it back.
        SharedPreferencesUtil sp=SharedPreferencesUtil.getSharedPreferencesUtil(app,"pressure_nature_hist");
        Gson gson=new Gson();
        String json=gson.toJson(list);
        sp.save("press_nature_hist",json);
    }

    @Override
    public void deleteNatureCache(final Context app, final String id, final String path) {
        Log.e("deleteNatureCache", 1 + "");
        // Deletes on the io scheduler without blocking the caller; the empty observer discards
        // every signal, so callers get no notice of completion or failure.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Key id+"nature"+path must match saveNatureCache and hasNatureCache.
                String fname = FileUtils.getMp3FileName(id + "nature" + path);
                FileUtils.delete(FileUtils.getInternalMusicDir(app) + fname);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public Uri hasNatureCache(Context app, String id, String path) {
        // Same key as saveNatureCache; returns null when the file does not exist.
        String fname = FileUtils.getMp3FileName(id + "nature" + path);
        if (FileUtils.exists(FileUtils.getInternalMusicDir(app) + fname)) {
            Uri uri = Uri.parse(FileUtils.getInternalMusicDir(app) + fname);
            return uri;
        }
        return null;
    }

    @Override
    public Disposable saveNatureCache(final Context app, final NatureBean natureBean, final ProgressSuscriber suscriber) {
        // Path of the target file, captured by the listener so a finished download can point the
        // bean's music at the local copy.
        String uriP=Uri.parse(FileUtils.getInternalMusicDir(app)+FileUtils.getMp3FileName(natureBean.getId() + "nature" + natureBean.getFile_url())).toString();
        final String finalUriPath=uriP;
        DownMusic downMusic = new DownMusic(natureBean.getFile_url(), new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // On completion progress is reset to 0 and the music path is switched to the local
                // file; nothing is emitted to the subscriber here.
                if (done) {
                    natureBean.setDownProgrees(0);
                    natureBean.getMusic().setPath(finalUriPath);
                } else {
                    // Same percentage arithmetic as saveBreathCache, but the subscriber receives
                    // the raw bytesRead count instead of the bean.
                    natureBean.setDownProgrees((int) ((100 * bytesRead) / contentLength));
                    suscriber.onNext(bytesRead);
                }
            }
        });
        String fname = FileUtils.getMp3FileName(natureBean.getId() + "nature" + natureBean.getFile_url());
        File file = new File(FileUtils.getInternalMusicDir(app) + fname);
        Uri uri = Uri.parse(FileUtils.getInternalMusicDir(app) + fname);
        uriP=uri.toString();
        // The subscriber passed in also receives the download's own signals and is returned as the
        // Disposable.
        downMusic.download(natureBean.getFile_url(), file, suscriber);
        return suscriber;
    }

    @Override
    public void reportScore(String type, String id) {
        // Fire-and-forget: a fresh subscriber is used and the Disposable is dropped, so the caller
        // cannot observe or cancel the report.
        Observable<HttpResult<Object>> observable=api.reportScore(type,id);
        ReClient.call(observable,new ProgressSuscriber<Object>());
    }
}
