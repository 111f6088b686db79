/*
 * Empty model that only marks itself as a BaseModel.
 */
package cn.priravex.sport.mvp.base;

public class ModelImpl implements MvpInteface.BaseModel {
}
