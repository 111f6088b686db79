/*
 * View contract: a view receives its presenter through setPresenter.
 */
package cn.priravex.diet.base;

public interface IBaseView <T extends IBasePresenter> {
    void setPresenter(T presenter);
}
