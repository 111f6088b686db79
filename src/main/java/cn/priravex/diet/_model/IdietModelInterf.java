/*
 * Contract for the diet data layer that presenters depend on; DietModel is the implementation that
 * BasePresent uses. Each method takes a ProgressSuscriber for its results, and most return a
 * Disposable for cancelling the request.
 */
package cn.priravex.diet._model;

import cn.priravex.diet.bean.addfood.AddFoodUnitBean;
import cn.priravex.diet.bean.addfood.StatusBean;
import cn.priravex.diet.bean.fooddetail.AllNutrimentBean;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.bean.foodsearch.FSNormalBean;
import cn.priravex.diet.bean.homesearch.HomeSearchResultBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IdietModelInterf {

    Disposable search(String keyWord, int page, ProgressSuscriber<List<HomeSearchResultBean>> r);

    /**
     * Returns void and takes a raw subscriber, since results may arrive as more than one type;
     * DietModel uses the first argument as diet_type, not as a date.
     */
    void homePageInfo(String date, final String today, int i, ProgressSuscriber r) ;

    Disposable foodDetail(String food_id, String code, ProgressSuscriber<FoodDetailBean> r);

    Disposable foodDetailNutriList(String food_id, String code, ProgressSuscriber<ArrayList<AllNutrimentBean>> r) ;

    Disposable normalFood(ProgressSuscriber<List<FSNormalBean>> r);

    Disposable addFoodUnitData(String food_id, String code,ProgressSuscriber<AddFoodUnitBean> r) ;

    Disposable uploadFoodMeal(Map data,ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable deleteFoodRecord(String record_id ,ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable getUserCondition(String dateBegin, String dateEnd, ProgressSuscriber<ArrayList<String>> progressSuscriber);
}
