/*
 * Hosts one of two child fragments in the R.id.parent container and picks which one from the
 * stored order state. initData hides the title bar and fetches the user's own info. On a non-null
 * result it stores the real name as the IM nickname, saves the login info, then calls
 * switchFragment. switchFragment also runs whenever the fragment is unhidden, so a changed order
 * state takes effect on return. Each child is created once, then only hidden or shown, never
 * replaced.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.insurance.FragmentInsurance;
import cn.priravex.ui.insurance.FragmentMainPlan;

import com.tencent.qcloud.tim.uikit.utils.IMUserManager;

public class FragmentMain extends MiaoFragment {

    FrameLayout parent;
    private FragmentToday1 fragmentToday1;
    private FragmentInsurance fragmentInsurance;
    private FragmentMainPlan fragmentMainPlan;
    private FragmentTransaction fragmentTransaction;

    @Override
    public void initView() {
        parent = getViewById(R.id.parent);
    }

    @Override
    public void initData() {
        titleBarView.setVisibility(View.GONE);
        getUserinfo();
    }

    /**
     * The request runs with a progress dialog on the host activity; a null result returns early,
     * so no child is shown until a later unhide calls switchFragment.
     */
    private void getUserinfo() {
        NetModel.getModel().getSelfInfo(new ProgressSuscriber<User>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(User selfBean) {
                super.onNext(selfBean);
                if (null == selfBean) {
                    return;
                }
                IMUserManager.setNickname(selfBean.getReal_name());


                // Saving comes before switchFragment, so the order state read there is the one
                // present after this save.
                UserManager.getInstance(getActivity()).saveLoginInfo(selfBean);
                switchFragment();
            }
        });
    }


    @Override
    public int getContentViewName() {
        return R.layout.layout_framelayout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            switchFragment();
        }
    }

    private void switchFragment() {
        // An order state of 0 selects FragmentToday1; any other value, for example 2, selects
        // FragmentMainPlan.
        int orderState = UserManager.getInstance(getActivity()).getOrderState();
        //切换HomeFragment
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Both existing children are hidden first, so only the one added or shown below ends up
        // visible.
        hideFragments(fragmentTransaction);
        if (orderState == 0) {
            // The first visit adds a new instance to the container; later visits reuse the same
            // instance and just show it.
            if (fragmentToday1 == null) {
                fragmentToday1 = new FragmentToday1();
                fragmentTransaction.add(R.id.parent, fragmentToday1);
            } else {
                fragmentTransaction.show(fragmentToday1);
            }
        } else {
            if (fragmentMainPlan == null) {
                fragmentMainPlan = new FragmentMainPlan();
                fragmentTransaction.add(R.id.parent, fragmentMainPlan);
            } else {
                fragmentTransaction.show(fragmentMainPlan);
            }
        }
        // This commits even after the host state was saved instead of throwing, and such a
        // transaction can be lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (fragmentToday1 != null) {
            fragmentTransaction.hide(fragmentToday1);
        }
        if (fragmentMainPlan != null) {
            fragmentTransaction.hide(fragmentMainPlan);
        }
    }
}
