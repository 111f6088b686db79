package cn.priravex.bloodglucose.base;

/**
 * 描述：公用的presenter接口
 */
public interface IBasePresenter<V extends IBaseView> {
    /**
     * 绑定view
     * @param view
     */
    void bindView(V view);

    /**
     * 注销view
     */
    void unBind();
}
