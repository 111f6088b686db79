package cn.priravex.diet.mvp.diningdetails;

import cn.priravex.diet.base.IBaseModel;
import cn.priravex.diet.base.IBasePresenter;
import cn.priravex.diet.base.IBaseView;
import cn.priravex.diet.bean.addfood.StatusBean;
import cn.priravex.diet.bean.home.HomeFoodBean;

/**
 *饮食显示页面的请求数据 早、中、晚、加餐
 */
public interface IDiningDetails {
    /**
     * 早、中、晚、加餐表单对应的View层
     */
    interface IDiningDetailsView extends IBaseView<IDiningDetailsPresenter> {
        /**
         * @param homeFoodBean 饮食bean
         */
        void onDiningDetails(HomeFoodBean homeFoodBean);

        /**
         * 删除饮食记录结果
         * @param statusBean
         */
        void onDiningDetailDelete(StatusBean statusBean);

        /**
         * 错误
         * @param errorCode
         * @param msg
         */
        void onError(int errorCode,String msg);

    }


    /**
     * 早、中、晚、加餐表单的P层
     */
    interface IDiningDetailsPresenter extends IBasePresenter {
        /**
         * 早、中、晚、加餐表单的数据请求
         *
         * @param diet_type
         * @param date
         * @param option
         */
        void getDiningDetails(String diet_type, String date, int option);

        /**
         * 删除饮食记录
         * @param record_id 删除record id
         */
        void deleteDiningDetail(String record_id);//record的id

    }
    /**
     * 饮食显示Model层
     */
    interface IDiningDetailsModel extends IBaseModel {
    }
}
