/*
 * Presenter contract: set up, attach a typed view, release on unBind.
 */
package cn.priravex.diet.base;

public interface IBasePresenter <V extends IBaseView> {
   void init();
   void bindView(V view);
   void unBind();

}
