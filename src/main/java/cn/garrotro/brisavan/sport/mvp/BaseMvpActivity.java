/*
 * Base activity for the MVP screens: onCreate obtains the presenter and model, checks that the
 * subclass implements MvpInteface.BaseView, and wires view and model into the presenter through
 * setVM. All of this happens before BaseActivity's own onCreate runs, so code there can already
 * use mPresenter.
 */
package cn.garrotro.brisavan.sport.mvp;

import android.app.Activity;
import android.os.Bundle;

import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.base.PresenterImpl;
import cn.garrotro.brisavan.sport.ui.BaseActivity;
import cn.priravex.baseview.MToast;
import cn.priravex.sport.utils.TUtil;

import java.util.ArrayList;

/**
 * Mvp基类 E-》presenter;F-》Model;当前实体必须实现interface
 */

public abstract  class BaseMvpActivity<E extends PresenterImpl,F extends MvpInteface.BaseModel> extends BaseActivity{
    public E mPresenter;
    private F mModel;
    public Activity mContext;
    protected final String TAG = getClass().getName();
    public ArrayList<SportWayDetail> sportWay;
    public SportWayDetail sportWayBean;
    protected UserManager um;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext=this;
        um = UserManager.getInstance(this);
        MToast.init(this);
        // Indexes 0 and 1 are the positions of E and F in the class's type parameter list.
        mPresenter= TUtil.getT(this,0);
        mModel= TUtil.getT(this,1);
        // The check comes before setVM, so a subclass without the view interface fails here with
        // its class name in the message.
        if(!(this instanceof MvpInteface.BaseView)){
            throw new RuntimeException(TAG+"必须实现MvpInteface.BaseView");
        }
        mPresenter.setVM(this,mModel);
        super.onCreate(savedInstanceState);

    }
}
