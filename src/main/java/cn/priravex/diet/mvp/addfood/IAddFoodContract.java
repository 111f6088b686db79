/*
 * Contract between the add-food screen, its presenter and its model. The view calls the
 * presenter's three fetch methods and its upload method, and gets each result back through the
 * matching on… callback, plus onError with a code and message.
 */
package cn.priravex.diet.mvp.addfood;

import cn.priravex.diet.base.IBaseModel;
import cn.priravex.diet.base.IBasePresenter;
import cn.priravex.diet.base.IBaseView;
import cn.priravex.diet.bean.addfood.AddFoodUnitBean;
import cn.priravex.diet.bean.addfood.AddFoodUploadBean;
import cn.priravex.diet.bean.addfood.DateMealBean;
import cn.priravex.diet.bean.addfood.StatusBean;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;

public interface IAddFoodContract {
    interface IAddFoodView extends IBaseView<IAddFoodPresenter>{
        void onFoodUnit(AddFoodUnitBean foodBean);
        void onFoodDetail(FoodDetailBean foodDetailBean);
        void onDateAndMeal(DateMealBean dateMealBean);
        void onUploadFoodMeal(StatusBean bean);
        void onError(int code, String msg);
    }


    interface IAddFoodPresenter extends IBasePresenter{
        /**
         * The activity passes an empty diet_type.
         */
        void getAddFoodUnit(String foodId, String diet_type);
        void getFoodDetail(String foodId, String range);
        /**
         * The activity passes either its creation time from System.currentTimeMillis or the parsed
         * DateMealManager date.
         */
        void getDateAndMeal(long time);
        void uploadFoodMeal(AddFoodUploadBean bean);

    }

    interface IAddFoodModel extends IBaseModel{
        void getDateAndMeal(long defalutTime, DateMealBean dateMealBean);
    }
}
