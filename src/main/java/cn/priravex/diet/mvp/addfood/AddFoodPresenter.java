/*
 * Presenter for the add-food screen. It joins the local model, which builds the date and meal
 * choices, with the network model inherited from BasePresent, which loads units and food details
 * and uploads a meal record. Each network call wraps its callbacks in a ProgressSuscriber that
 * forwards success or error to the view. The resulting Disposable is stored in the inherited
 * subscriptions. Once unBind runs, both the local model and the view are null, so every call here
 * must come before it.
 */
package cn.priravex.diet.mvp.addfood;

import android.content.Context;

import cn.priravex.baseview.MToast;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.diet.base.BasePresent;
import cn.priravex.diet.base.IBaseView;
import cn.priravex.diet.bean.addfood.AddFoodUnitBean;
import cn.priravex.diet.bean.addfood.AddFoodUploadBean;
import cn.priravex.diet.bean.addfood.DateMealBean;
import cn.priravex.diet.bean.addfood.StatusBean;
import cn.priravex.diet.bean.addfood.UnitBean;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 饮食模块添加饮食界面的{@link IAddFoodContract.IAddFoodPresenter}实现类。
 *
 */

public class AddFoodPresenter extends BasePresent implements IAddFoodContract.IAddFoodPresenter{
    private IAddFoodContract.IAddFoodModel mLocalModel;
    private IAddFoodContract.IAddFoodView mView;
    /**
     * One loading dialog is shared by getFoodDetail and uploadFoodMeal; getAddFoodUnit is created
     * without it.
     */
    private final MLoading mLoading;

    public AddFoodPresenter(IAddFoodContract.IAddFoodView view, Context context) {
        super(context);
        mView=view;
        mLocalModel=new AddFoodLocalModel(context);
        mLoading=new MLoading(context);
    }

    /**
     * 解绑P层和View层
     */
    @Override
    public void unBind() {
        // The parent unBind runs first, and only then are this class's own references cleared.
        super.unBind();
        mLocalModel =null;
        mView=null;
    }

    /**
     *绑定BaseView界面，预留
     *
     * @param baseView baseView
     */
    @Override
    public void bindView(IBaseView baseView) {

    }

    /**
     * 获取单位数据
     *
     * @param food_id food_id
     */
    @Override
    public void getAddFoodUnit(String food_id,String code) {
        Disposable apply = mModel.addFoodUnitData(food_id,code, new ProgressSuscriber<AddFoodUnitBean>() {
            @Override
            public void onNext(AddFoodUnitBean addFoodUnitBean) {
                super.onNext(addFoodUnitBean);
                List<UnitBean> units = null;
                if(addFoodUnitBean!=null) {
                    units = addFoodUnitBean.getUnits();
                    // Adds a synthetic "克" unit with unit_g 1. Its unit_calory is the response
                    // calory divided by 100; for example, a calory of 250 gives 2.5.
                    UnitBean unitBean=new UnitBean();
                    unitBean.setUnit_name("克");
                    unitBean.setUnit_g(1);
                    unitBean.setUnit_calory(addFoodUnitBean.getCalory()/100f);
                    // Inserting at index 0 puts grams first in the list. This needs getUnits to
                    // return a non-null, modifiable list.
                    units.add(0,unitBean);//添加"克"
                }
                addFoodUnitBean.setUnits(units);
                // The view is told only when a unit list exists; otherwise nothing reaches it on
                // success.
                if(units!=null) {
                    mView.onFoodUnit(addFoodUnitBean);
                }

            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // This error shows a toast before the code and message are passed on to the view,
                // unlike the other two requests.
                MToast.showToast("添加失败");
                mView.onError(code,msg);
            }
        });
        subscriptions.add(apply);
    }

    /**
     * 获取食物详情
     *
     * @param foodCode 餐饮code
     */
    @Override
    public void getFoodDetail(String foodCode,String code) {
        // The shared loading dialog goes to ProgressSuscriber here, and the parsed detail goes to
        // the view unchanged.
        Disposable apply = mModel.foodDetail(foodCode, code,new ProgressSuscriber<FoodDetailBean>(mLoading, true){
            @Override
            public void onNext(FoodDetailBean foodDetailBean) {
                super.onNext(foodDetailBean);
                mView.onFoodDetail(foodDetailBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.onError(code,msg);
            }
        });
        subscriptions.add(apply);
    }

    /**
     * 获取本次饮食日期餐段
     *
     * @param time
     */
    @Override
    public void getDateAndMeal(long time) {
        // Runs synchronously with no network request: a fresh bean is filled by the local model
        // and handed straight to the view.
        DateMealBean bean=new DateMealBean();
        mLocalModel.getDateAndMeal(time, bean);
        mView.onDateAndMeal(bean);
    }

    /**
     * 上传饮食记录
     *
     */
    @Override
    public void uploadFoodMeal(AddFoodUploadBean foodUploadBean){
        // Every parameter goes as a string. Numeric fields are concatenated with "", while date
        // and food_id pass through unchanged and may be null, which HashMap accepts.
        Map<String, String> param = new HashMap<>();
        param.put("diet_type",foodUploadBean.getDiet_type()+"");
        param.put("unit_id",foodUploadBean.getUnit_id()+"");
        param.put("amount",foodUploadBean.getAmount()+"");
        param.put("date",foodUploadBean.getDate());
        param.put("food_id",foodUploadBean.getFood_id());
        param.put("record_id",foodUploadBean.getRecord_id() + "");
        // The shared loading dialog goes to ProgressSuscriber here as well. The server's status
        // bean is returned to the view without inspection, so the view decides what counts as
        // success.
        Disposable apply = mModel.uploadFoodMeal(param, new ProgressSuscriber<StatusBean>(mLoading, false) {
            @Override
            public void onNext(StatusBean uploadStatusBean) {
                super.onNext(uploadStatusBean);
                mView.onUploadFoodMeal(uploadStatusBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.onError(code,msg);
            }
        });
        subscriptions.add(apply);
    }
}
