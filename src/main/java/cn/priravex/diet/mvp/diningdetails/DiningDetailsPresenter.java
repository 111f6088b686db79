/*
 * Connects the dining-details view to the model. Each request goes through mModel, inherited from
 * BasePresent, with a ProgressSuscriber that shows the one MLoading dialog. Each outcome is handed
 * to the view's onDiningDetails, onDiningDetailDelete or onError. Every subscription's Disposable
 * is added to the inherited subscriptions collection.
 */
package cn.priravex.diet.mvp.diningdetails;

import android.content.Context;

import cn.priravex.custom.dialog.MLoading;
import cn.priravex.diet.base.BasePresent;
import cn.priravex.diet.base.IBaseView;
import cn.priravex.diet.bean.addfood.StatusBean;
import cn.priravex.diet.bean.home.HomeFoodBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

/**
 * 中间层，负责沟通view和model，访问model获得网络数据，操作view进行前端界面的逻辑交互
 *
 */
public class DiningDetailsPresenter extends BasePresent implements IDiningDetails.IDiningDetailsPresenter {
    private IDiningDetails.IDiningDetailsView mView;
    /**
     * One loading dialog is shared by the list request and the delete request.
     */
    private final MLoading mLoading;

    public DiningDetailsPresenter(IDiningDetails.IDiningDetailsView view, Context context) {
        super(context);
        this.mView = view;
        mLoading = new MLoading(context);
    }


    /**
     *  根据当前页面，为早餐、午餐、晚餐或加餐列表请求数据
     * @param diet_type 1.2.3 代表 早中晚餐
     * @param date 准确时间
     * @param option 请求选项
     */
    @Override
    public void getDiningDetails(String diet_type, String date, int option) {
        // diet_type can hold several codes, such as "4,5,6", and date and option are passed to the
        // model unchanged.
        mModel.homePageInfo(diet_type,
                date,
                option, new ProgressSuscriber<Object>(mLoading,true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The Disposable is collected in onSubscribe because this call's return
                        // value is not kept.
                        subscriptions.add(d);
                    }

                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        // Only a HomeFoodBean payload reaches the view. A null or any other type
                        // is dropped without a callback.
                        if (object != null && object instanceof HomeFoodBean) {
                            //获取到饮食数据bean
                            HomeFoodBean homeFoodBean = (HomeFoodBean) object;
                            //完成数据显示
                            mView.onDiningDetails(homeFoodBean);
                        }
                    }

                    @Override
                    protected void onErro(int code, String msg) {
                        super.onErro(code, msg);
                        // Failures go to the view after the base subscriber has run its own error
                        // handling.
                        mView.onError(code, msg);
                    }
                });
    }

    /**
     * 删除record数据
     * @param record_id
     */
    @Override
    public void deleteDiningDetail(String record_id) {
        Disposable disposable = mModel.deleteFoodRecord(record_id, new ProgressSuscriber<StatusBean>(mLoading,true) {
            @Override
            public void onNext(StatusBean statusBean) {
                super.onNext(statusBean);
                mView.onDiningDetailDelete(statusBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.onError(code, msg);
            }
        });
        // Here the Disposable is the return value of deleteFoodRecord, so it is collected after
        // the call rather than in onSubscribe.
        subscriptions.add(disposable);
    }

    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void unBind() {
        super.unBind();
    }
}
