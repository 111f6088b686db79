/*
 * Pairs the food detail screen with its presenter. The presenter fetches a food's nutrient list by
 * id and code, and the view receives either that list or a message to show.
 */
package cn.priravex.diet.mvp.fooddetail;

import cn.priravex.diet.base.IBasePresenter;
import cn.priravex.diet.base.IBaseView;
import cn.priravex.diet.bean.fooddetail.AllNutrimentBean;

import java.util.ArrayList;

public interface IFoodDetailContract {
     interface IFoodDetailView extends IBaseView<IFoodDetailPresenter> {
        void nutriList(ArrayList<AllNutrimentBean> list);
        void showTips(String msg);
    }

     interface IFoodDetailPresenter extends IBasePresenter<IFoodDetailView> {
        void getNutriList(String foodId,String code);
    }
}
