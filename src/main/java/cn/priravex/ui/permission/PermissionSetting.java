/*
 * Shows the system-permission screen as a vertical list of permission rows, each with a title, a
 * rule description, a manifest permission and an H5 page type. The list is rebuilt and a new
 * PermissionAdapter is attached in every onResume. Because of this, each status label is checked
 * again when the user comes back from the settings page.
 */
package cn.priravex.ui.permission;

import android.Manifest;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.bean.PermissionBean;
import cn.priravex.custom.activity.MiaoActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionSetting extends MiaoActivity {

    /**
     * names, desc and permission are parallel arrays: index i of each describes one row, so they
     * must keep the same length and order.
     */
    private String[] names = {"允许加拿大健康查看位置信息", "允许加拿大健康使用相机功能", "允许加拿大健康使用麦克风功能", "允许加拿大健康使用存储功能",
            "允许加拿大健康使用日历功能", "允许加拿大健康使用电话功能",  "允许加拿大健康使用传感器功能"};
    private String[] desc = {"位置信息使用规则", "相机功能使用规则", "麦克风功能使用规则","存储功能使用规则",
            "日历功能使用规则", "电话功能使用规则", "传感器功能使用规则"};
    private String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.BODY_SENSORS};

    RecyclerView rvPermission;

    PermissionAdapter mAdapter;
    @Override
    public void initView() {
        rvPermission = (RecyclerView) findViewById(R.id.rv_permission);
        titleBarView.setTitleText("系统权限设置");
        titleBarView.setDividerHeight(0);

    }



    @Override
    public void initData() {


        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvPermission.setLayoutManager(manager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list and adapter are built on each resume, so returning from system settings
        // re-runs every permission check in the adapter.
        List<PermissionBean> mData = new ArrayList<>();



        // Seven rows come from the arrays, with page types 1 to 7; for example, index 1 (camera)
        // gets page type 2.
        for (int i = 0; i < names.length; i++) {
            PermissionBean permissionBean = new PermissionBean();
            permissionBean.setName(names[i]);
            permissionBean.setDesc(desc[i]);
            permissionBean.setPermission(permission[i]);
            permissionBean.setPageType(i + 1);// H5 page types start at 1
            mData.add(permissionBean);
        }

        // Bluetooth is appended after the loop with a fixed page type of 9 instead of the next
        // index-based value, which would have been 8.
        PermissionBean blueBean = new PermissionBean();
        blueBean.setName("允许加拿大健康使用蓝牙功能");
        blueBean.setDesc("蓝牙功能使用规则");
        blueBean.setPermission(Manifest.permission.BLUETOOTH);
        blueBean.setPageType(9);
        mData.add(blueBean);

        mAdapter = new PermissionAdapter(context, mData);
        rvPermission.setAdapter(mAdapter);
    }

    @Override
    public int getContentViewName() {
        return R.layout.mycenter_permission_setting;
    }
}
