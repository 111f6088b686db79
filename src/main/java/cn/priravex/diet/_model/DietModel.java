/*
 * A lazily created singleton that implements IdietModelInterf over the Retrofit Api. Most methods
 * build one Api Observable, hand it to ReClient.call with the caller's ProgressSuscriber, and
 * return the resulting Disposable so the caller can cancel. homePageInfo differs: with a network
 * it requests the eaten-food list and the main panel and caches each payload in a SaveObjectUtil
 * store named "diet". Without a network it replays those cached objects to the same subscriber.
 * Both branches build the cache key from profile id, a tag and the date string, so the formats
 * must stay in step.
 */
package cn.priravex.diet._model;

import android.content.Context;

import cn.priravex.account.UserManager;
import cn.priravex.baseactivity.AppManager;
import cn.priravex.diet.bean.addfood.AddFoodUnitBean;
import cn.priravex.diet.bean.addfood.StatusBean;
import cn.priravex.diet.bean.fooddetail.AllNutrimentBean;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.bean.foodsearch.FSNormalBean;
import cn.priravex.diet.bean.home.HomeFoodBean;
import cn.priravex.diet.bean.home.MainPanelBean;
import cn.priravex.diet.bean.homesearch.HomeSearchResultBean;
import cn.priravex.pressure.utils.SaveObjectUtil;
import cn.priravex.net.HttpResult;
import cn.priravex.net.ReClient;
import cn.priravex.net.ServerFactory;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonNetUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DietModel implements IdietModelInterf {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile DietModel INSTANCE;
    private Api api = ServerFactory.createService(Api.class);
    private DietModel(){

    }

    public static DietModel getInstance() {
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from each constructing one.
        if(INSTANCE == null) {
            synchronized (DietModel.class){
                if(INSTANCE == null){
                    INSTANCE = new DietModel();
                }
            }
        }

        //解决极端条件下,依然可能有空指针异常的概率
        if(INSTANCE.api == null){
            // Runs on every call, not only at creation, so a null api is rebuilt the next time
            // getInstance is used.
            INSTANCE.api = ServerFactory.createService(Api.class);
        }
        return INSTANCE;
    }



    /**
     * 按关键字分页搜索食物
     */
    @Override
    public Disposable  search(String keyWord, int page, ProgressSuscriber<List<HomeSearchResultBean>> r) {
        return ReClient.call(api.search(keyWord,page),r);
    }

    /**
     * 获取主面板信息（大卡路里。面板），同是已吃的食物列表；无网络时读取本地缓存
     */
    @Override
    public void homePageInfo(String diet_type, final String today, int option, ProgressSuscriber r) {
        // Needs a current activity from AppManager; only its application context is passed on to
        // the cache helper and UserManager.
        final Context cx = AppManager.getAppManager().currentActivity().getApplicationContext();
        final SaveObjectUtil objectUtil = new SaveObjectUtil(cx, "diet");
        // The branch is chosen once per call; a connection lost afterwards does not switch to the
        // cache.
        if (CommonNetUtil.checkNetStatus(cx)) {
            final Observable<HttpResult<HomeFoodBean>> foodEatAtDate = api.getFoodEatAtDate(diet_type, today, option)
                    .map(new Function<HttpResult<HomeFoodBean>, HttpResult<HomeFoodBean>>() {
                        @Override
                        public HttpResult<HomeFoodBean> apply(HttpResult<HomeFoodBean> homeFoodBeanHttpResult) throws Exception {
                            // map runs on each result before the subscriber gets it, so the
                            // payload (getData, not the wrapper) is saved first; for profile id 7
                            // the key is "7#homefood" followed by today.
                            objectUtil.setObject(UserManager.getInstance(cx).getProfile_id() + "#homefood" + today, homeFoodBeanHttpResult.getData());
                            return homeFoodBeanHttpResult;
                        }
                    });
            Observable<HttpResult<MainPanelBean>> mainPanel = api.getMainPanel(today)
                    .map(new Function<HttpResult<MainPanelBean>, HttpResult<MainPanelBean>>() {
                        @Override
                        public HttpResult<MainPanelBean> apply(HttpResult<MainPanelBean> mainPanelBeanHttpResult) throws Exception {
                            // The #homepanel tag keeps the panel apart from the food list stored
                            // for the same profile and day.
                            objectUtil.setObject(UserManager.getInstance(cx).getProfile_id() + "#homepanel" + today, mainPanelBeanHttpResult.getData());

                            return mainPanelBeanHttpResult;
                        }
                    });

            // Both observables go to ReClient with the one subscriber; since the method is void,
            // no Disposable reaches the caller.
            ReClient.call(foodEatAtDate, mainPanel, r);
        } else {
            // Offline, the cache is read on the io scheduler and results are delivered on the
            // Android main thread; the items are bare beans, not HttpResult wrappers, which the
            // raw-typed r accepts.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    HomeFoodBean object = objectUtil.getObject(UserManager.getInstance(cx).getProfile_id() +"#homefood" + today, HomeFoodBean.class);
                    // A missing entry is skipped, so r may get one, both or neither bean; the food
                    // list comes first when present.
                    if (object != null)
                        e.onNext(object);
                    MainPanelBean object1 = objectUtil.getObject(UserManager.getInstance(cx).getProfile_id() +"#homepanel" + today, MainPanelBean.class);
                    if (object1 != null)
                        e.onNext(object1);
                    // Completes even when nothing was cached, so r then sees onComplete with no
                    // items.
                    e.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r);
        }
    }


    @Override
    public Disposable foodDetail(String food_id, String code,final ProgressSuscriber<FoodDetailBean> r) {
        return ReClient.call(api.foodDetail(food_id, code),r);
    }

    @Override
    public Disposable foodDetailNutriList(String food_id, String code, ProgressSuscriber<ArrayList<AllNutrimentBean>> r) {
        return ReClient.call(api.foodDetailNutriList(food_id, code),r);
    }

    @Override
    public Disposable normalFood(ProgressSuscriber<List<FSNormalBean>> r) {
        return ReClient.call(api.normalFood(),r);
    }

    @Override
    public Disposable addFoodUnitData(String food_id, String code,ProgressSuscriber<AddFoodUnitBean> r) {
        return ReClient.call(api.getAddFoodUnit(food_id,code),r);
    }

    @Override
    public Disposable uploadFoodMeal(Map data, ProgressSuscriber<StatusBean> pro) {
        return ReClient.call(api.uploadFoodMeal(data),pro);
    }

    @Override
    public Disposable deleteFoodRecord(String recordId,  ProgressSuscriber<StatusBean> pro) {
        // Calls the Api method spelled deleteFoodRecird; the id is sent as the form field
        // record_id.
        return ReClient.call(api.deleteFoodRecird(recordId),pro);
    }

    @Override
    public Disposable getUserCondition(String dateBegin, String dateEnd, ProgressSuscriber<ArrayList<String>> pro) {
        return ReClient.call(api.getUserCondition(dateBegin,dateEnd),pro);
    }
}
