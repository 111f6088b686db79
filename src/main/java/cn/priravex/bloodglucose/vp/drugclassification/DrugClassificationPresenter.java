/*
 * Runs the drug-category screen's requests through the model inherited from BasePresent. Each
 * result goes to the view's matching setter, and each failure's code and message go to onError.
 * The constructor registers the presenter with its view. Each request's Disposable is added to the
 * inherited disposables collection. unBind runs the base unBind before dropping the view
 * reference.
 */
package cn.priravex.bloodglucose.vp.drugclassification;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.DrugTypeBean;
import cn.priravex.bloodglucose.bean.NeedleListBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean.DataBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DrugClassificationPresenter extends BasePresent implements DrugClassificationContract.IDrugClassificationPresenter {

    private DrugClassificationContract.IDrugClassificationView view;


    public DrugClassificationPresenter(DrugClassificationContract.IDrugClassificationView view, Context context) {
        super(context);
        this.view = view;
        // Called from the constructor, so the view is handed this presenter before any request is
        // made.
        view.setPresenter(this);
    }

    @Override
    public void getData(String module, String sn, int type) {
        // For a type other than 1 or 2 neither branch runs, so no request is made and disposable
        // stays null.
        Disposable disposable = null;
        if (1 == type) {
            // Type 1 loads the categories for module and sn and delivers them to setData.
            disposable = mModel.getDrugClassificationData(module, sn, type, new ProgressSuscriber<List<DrugTypeBean>>() {
                @Override
                public void onNext(List<DrugTypeBean> drugTypeBeen) {
                    super.onNext(drugTypeBeen);
                    view.setData(drugTypeBeen);
                }

                @Override
                protected void onErro(int code, String msg) {
                    super.onErro(code, msg);
                    view.onError(code, msg);
                }
            });
        } else if (2 == type) {
            // Type 2 ignores module, sn and type and loads the needle list, which goes to
            // setNeedleListData.
            disposable = mModel.getNeedleListBean(new ProgressSuscriber<List<NeedleListBean>>() {
                @Override
                public void onNext(List<NeedleListBean> needleListBean) {
                    super.onNext(needleListBean);
                    view.setNeedleListData(needleListBean);
                }

                @Override
                protected void onErro(int code, String msg) {
                    super.onErro(code, msg);
                    view.onError(code, msg);
                }
            });
        }


        disposables.add(disposable);
    }

    @Override
    public void searchDrug(Map map) {
        // The map is passed to the model as given, and the whole response bean, not just its list,
        // goes to setSearchDrugData.
        Disposable disposable = mModel.getSearchDrug(map, new ProgressSuscriber<SearchDrugBean>() {
            @Override
            public void onNext(SearchDrugBean searchDrugBean) {
                super.onNext(searchDrugBean);
                view.setSearchDrugData(searchDrugBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code, msg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void getSpecificationKindData(Map map) {
        // The specification list goes to setSpecificationKindData, and failures go to onError like
        // the other requests.
        Disposable disposable = mModel.getSpecificationKindData(map, new ProgressSuscriber<List<DataBean>>() {
            @Override
            public void onNext(List<DataBean> list) {
                super.onNext(list);
                view.setSpecificationKindData(list);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code, msg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void unBind() {
        // The base unBind runs before the view is cleared.
        super.unBind();
        view = null;
    }
}
