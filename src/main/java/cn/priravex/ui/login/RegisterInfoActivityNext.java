/*
 * A three-step registration wizard that collects sex and birthday, then height and weight, then
 * nickname and region, each on its own fragment, before uploading them as the new user's profile.
 * The next button and the back controls move the shared index between steps, and showFragment
 * swaps the visible fragment inside one FragmentManager transaction. On the last step,
 * uploadUserInfo reads values straight from the three fragments, sends them through NetModel,
 * updates the cached login user and opens HomePage. If fine-location permission is already
 * granted, initView also asks for one location fix and queries the nearest site with its
 * coordinates. showFragment relies on fm and btn_next, which initView assigns.
 */
package cn.priravex.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostInfoBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.QuerySiteBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.MLoading;
import cn.garrotro.brisavan.sport.map.LBSManager;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.HomePage;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.HashMap;
import java.util.Map;

public class RegisterInfoActivityNext extends MiaoActivity {
    private FragmentManager fm;
    private FragmentRegistInfo1 info1;
    private FragmentRegistInfo2 info2;
    private FragmentRegistInfo3 info3;
    private PostInfoBean bean;
    /**
     * Current wizard step, kept in the range 1 to 3. The back and next handlers use it to decide
     * whether to change page, upload or leave.
     */
    private int index = 1;
    private Button btn_next;
    private NetModel netModel;

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        titleBarView.removeAllActions();
        titleBarView.setDividerHeight(0);
        titleBarView.addLeftImg(R.drawable.base_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On step 1 the arrow does nothing; the title bar is also hidden there.
                if (index > 1)
                    showFragment(index - 1);
            }
        });
        titleBarView.setVisibility(View.GONE);
        fm = getSupportFragmentManager();
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps 1 and 2 advance. Step 3 uploads instead, so uploading can only start after
                // every fragment has been created.
                if (index < 3)
                    showFragment(index + 1);
                else
                    uploadUserInfo();
            }
        });
        // Only checks an existing grant and never requests the permission, so without it no
        // location lookup happens.
        if (PermissionChecker.checkSelfPermission(this,
                "android.permission.ACCESS_FINE_LOCATION")
                == PermissionChecker.PERMISSION_GRANTED) {
            toUpdateData();
        }
    }

    @Override
    public void initData() {
        // Parcelable passed to every fragment under the same "data" key in showFragment.
        bean = getIntent().getParcelableExtra("data");
        showFragment(1);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_register_info_next;
    }

    private void uploadUserInfo() {

        try {
            // Reads fields directly from the fragments, so info1, info2 and info3 must already be
            // non-null. Any exception here or in the date parsing is caught below and only
            // printed.
            final int sex = info1.check_sex_layout.getCheckId();
            final int heightValue = info2.heightValue;
            final double weightValue = info2.weightValue;
            final String username = info3.et_nickname.getText().toString();
            final String birthStr = info1.tv_birthday.getText().toString();
            // Converts the displayed birthday format to ISO form, for example "1990年05月03日"
            // becomes "1990-05-03".
            final String time = CommonTimeUtil.fomateTime("yyyy年MM月dd日","yyyy-MM-dd",birthStr);

            // Height, weight, nickname, birth date and province are required; zero counts as unset
            // for the numeric values. On failure a toast is shown and nothing is sent.
            if (heightValue == 0 || weightValue == 0 || TextUtils.isEmpty(username) || TextUtils.isEmpty(time) ||
                    info3.province_id == 0) {
                MToast.showToast("请先完善数据");
                return;
            }

            Map<String, Object> map = new HashMap<String, Object>() {{
                put("sex", sex);
                put("birth", time);
                put("height", heightValue);
                put("weight", weightValue);
                put("user_name", username);
                if (info3.province_id != 0)
                    put("province_id", info3.province_id);
                // City and area are optional and are omitted from the request while they are still
                // 0.
                if (info3.city_id != 0)
                    put("city_id", info3.city_id);
                if (info3.area_id != 0)
                    put("area_id", info3.area_id);
            }};

            netModel.uploadNewUserInfo(map, new ProgressSuscriber<PostStatusBean>(new MLoading(this)) {
                @Override
                public void onNext(PostStatusBean postStatusBean) {
                    super.onNext(postStatusBean);
                    // Only sex, birth, height, weight and name are written back to the stored
                    // user; the region ids are not.
                    User user = UserManager.getInstance(RegisterInfoActivityNext.this).geMLoginInfo();
                    user.setSex(sex);
                    user.setBirth(time);
                    user.setHeight(heightValue);
                    user.setWeight(weightValue);
                    user.setUser_name(username);
                    UserManager.getInstance(RegisterInfoActivityNext.this).saveLoginInfo(user);
                    // Starts the home page without finishing this activity.
                    startActivity(new Intent(RegisterInfoActivityNext.this, HomePage.class));
                }

                @Override
                protected void onErro(int code, String message) {
                    super.onErro(code, message);
                    MToast.showToast("网络异常，请重新上传");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showFragment(int index) {
        // Hides all existing fragments, then shows or adds one. Each fragment is added once and
        // kept afterwards, so input survives moving back and forth between steps.
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        Bundle b = new Bundle();
        b.putParcelable("data", bean);
        switch (index) {
            case 1:
                if (info1 != null)
                    ft.show(info1);
                else
                    ft.add(R.id.content_layout, (info1 = (FragmentRegistInfo1) FragmentRegistInfo1.instantiate(this, FragmentRegistInfo1.class.getName(), b)));
                // Hidden on the first step because there is no earlier page to return to.
                titleBarView.setVisibility(View.GONE);
                btn_next.setText("继续");
                this.index = 1;
                break;
            case 2:
                if (info2 != null)
                    ft.show(info2);
                else
                    ft.add(R.id.content_layout, (info2 = (FragmentRegistInfo2) FragmentRegistInfo2.instantiate(this, FragmentRegistInfo2.class.getName(), b)));
                titleBarView.setVisibility(View.VISIBLE);
                btn_next.setText("继续");
                this.index = 2;
                break;
            case 3:
                if (info3 != null)
                    ft.show(info3);
                else
                    ft.add(R.id.content_layout, (info3 = (FragmentRegistInfo3) FragmentRegistInfo3.instantiate(this, FragmentRegistInfo3.class.getName(), b)));
                titleBarView.setVisibility(View.VISIBLE);
                // The last step relabels the button, because pressing it now uploads.
                btn_next.setText("进入CWI");
                this.index = 3;
                break;
        }
        ft.commit();
    }

    private void hideFragments(FragmentTransaction ft) {
        if (info1 != null)
            ft.hide(info1);
        if (info2 != null)
            ft.hide(info2);
        if (info3 != null)
            ft.hide(info3);
    }

    @Override
    public void onBackPressed() {
        // System back mirrors the title arrow and only leaves the activity from step 1.
        if (index > 1) {
            showFragment(index - 1);
        } else
            super.onBackPressed();
    }

    /**
     * @Description: 定位获取当前定位信息
     */
    private void toUpdateData() {

        // Requests a single fix. An error code of 0 means success; other codes are only logged.
        LBSManager.getInstance(this).onceLocation(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation == null) {

                } else {
                    if (amapLocation.getErrorCode() == 0) {
                        // Coordinates are turned into strings by concatenating them with an empty
                        // string.
                        getNearestSite(amapLocation.getLongitude() + "", amapLocation.getLatitude() + "");
                    } else {
                        //定位失败
                        CommonLog.e("TodayMainHeadFragment", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });
    }

    private void getNearestSite(String logtitude, String latitude) {
        netModel.queryNearestSite(new HashMap<String, Object>(3) {{
            put("longitude", logtitude);
            put("latitude", latitude);
        }}, new ProgressSuscriber<QuerySiteBean>() {
            @Override
            public void onNext(QuerySiteBean querySiteBean) {
                // The returned site is only passed on to the base subscriber.
                super.onNext(querySiteBean);
            }
        });
    }

}
