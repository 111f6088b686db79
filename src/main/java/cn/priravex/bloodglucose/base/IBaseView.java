/*
 * View-side contract: a view receives the presenter that drives it.
 */
package cn.priravex.bloodglucose.base;

/**
 * 描述：UI层公用接口
 */
public interface IBaseView<T extends IBasePresenter> {
    void setPresenter(T presenter);
}
