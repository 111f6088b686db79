/*
 * Marker interface tying a model type to a presenter type.
 */
package cn.priravex.diet.base;

public interface IBaseModel<T extends IBasePresenter> {
}
