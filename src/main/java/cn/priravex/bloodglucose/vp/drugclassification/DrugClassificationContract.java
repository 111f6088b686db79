/*
 * Declares the view and presenter interfaces for the drug-category screen. The presenter loads
 * categories or needle lists through getData and runs searches and specification lookups from
 * parameter maps. Every result comes back through the matching view setter, and every failure
 * through onError with its code and message.
 */
package cn.priravex.bloodglucose.vp.drugclassification;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.DrugTypeBean;
import cn.priravex.bloodglucose.bean.NeedleListBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean.DataBean;

import java.util.List;
import java.util.Map;

public class DrugClassificationContract {

    interface IDrugClassificationView extends IBaseView<IDrugClassificationPresenter> {

        void setData(List<DrugTypeBean> data);

        void setSearchDrugData(SearchDrugBean data);

        void setSpecificationKindData(List<DataBean> data);

        void setNeedleListData(List<NeedleListBean> data);

        void onError(int code, String msg);
    }

    interface IDrugClassificationPresenter extends IBasePresenter {
        //搜索药品
        void searchDrug(Map map);

        //获取规格类别
        void getSpecificationKindData(Map map);

        //获取药品或针剂
        void getData(String module, String sn, int type);
    }
}
