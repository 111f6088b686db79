/*
 * Serves the food detail view's request for a food's full nutrient list. It fetches the list
 * through the DietModel singleton and caches each non-empty result by food id, so a repeated
 * request is answered without a new fetch. Each fetch's Disposable is kept so that unBind can
 * cancel any still running and then drop the view. The constructor passes itself to the view
 * through setPresenter and then sets up the model, subscription list and cache.
 */
package cn.priravex.diet.mvp.fooddetail;

import cn.priravex.diet._model.DietModel;
import cn.priravex.diet._model.IdietModelInterf;
import cn.priravex.diet.bean.fooddetail.AllNutrimentBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodDetailPresenter implements IFoodDetailContract.IFoodDetailPresenter {
    private List<Disposable> subscriptions;
    private IdietModelInterf model;
    private IFoodDetailContract.IFoodDetailView view;
    /**
     * Maps a food id to its nutrient list and lives as long as this presenter. The activity builds
     * a new presenter in onCreate, so each new activity starts with an empty cache.
     */
    private HashMap<String, ArrayList<AllNutrimentBean>> listHashMap;

    public FoodDetailPresenter(IFoodDetailContract.IFoodDetailView view) {
        this.view = view;
        view.setPresenter(this);
        init();
    }

    @Override
    public void init() {
        model = DietModel.getInstance();
        subscriptions = new ArrayList<Disposable>();
        listHashMap = new HashMap<>();

    }

    @Override
    public void unBind() {
        // Disposing each unfinished request keeps its response from reaching the view, which is
        // released right after.
        for (int i = 0; i < subscriptions.size(); i++) {
            Disposable disposable = subscriptions.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        subscriptions = null;
        view = null;
    }

    @Override
    public void bindView(IFoodDetailContract.IFoodDetailView view) {
        this.view = view;
    }

    //用 Map 缓存已获取的营养素列表
    @Override
    public void getNutriList(final String food_id, String code) {
        // A cached id is answered at once on the caller's thread, with no request made.
        if (listHashMap.containsKey(food_id)) {
            view.nutriList(listHashMap.get(food_id));
        } else {
            final Disposable disposable = model.foodDetailNutriList(food_id, code, new ProgressSuscriber<ArrayList<AllNutrimentBean>>() {
                @Override
                public void onNext(ArrayList<AllNutrimentBean> list) {
                    super.onNext(list);
                    // Null or empty results show a failure tip and are not cached, so the next tap
                    // tries the request again.
                    if (list == null || list.size() == 0) {
                        view.showTips("营养元素获取失败");
                    } else {
                        listHashMap.put(food_id, list);// 保存一份在map中
                        view.nutriList(list);
                    }
                }

                @Override
                protected void onErro(int code, String msg) {
                    super.onErro(code, msg);
                    view.showTips(msg);
                }
            });
            subscriptions.add(disposable);
        }
    }
}
