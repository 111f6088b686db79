/*
 * Fills each row of a permission list with its name, a clickable usage-rule link and a status
 * label. Tapping the row opens the system settings page, and tapping the rule link opens an H5
 * page chosen by the bean's page type. The status label is "Enabled" (已开启) when the permission is
 * granted and "Go to settings" (去设置) otherwise. Camera and phone-state permissions are checked
 * through ContextCompat, and all other permissions through PermissionsChecker.
 */
package cn.priravex.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bean.PermissionBean;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.permission.joker.api.apply.PermissionsChecker;
import cn.priravex.permission.joker.api.support.PermissionsPageManager;

import java.util.List;

public class PermissionAdapter extends CustomARecyclerViewAdapter<PermissionBean> {
    private OnItemClickListener onItemClickListener;
    /**
     * The activity is the context for permission checks and also starts the settings and H5
     * screens.
     */
    private Activity mAct;

    public PermissionAdapter(Activity activity, List datas) {
        super(datas);
        mAct = activity;

    }

    @Override
    public CustomARecyclerViewAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        CustomARecyclerViewAdapter.VH mVH = super.onCreateViewHolder(parent, viewType);

        return mVH;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mycenter_permission_item;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH vh, PermissionBean data, int position) {
        TextView tvName = vh.getView(R.id.tv_name);
        TextView tvDesc = vh.getView(R.id.tv_desc);
        TextView tvState = vh.getView(R.id.tv_state);
        tvName.setText(data.getName());
        // The visible text is the fixed prefix 查看详细 ("view details") followed by the bean's rule
        // title, coloured blue by the font tag that Html.fromHtml renders.
        String str = "查看详细<font color='#488AF5'>" + data.getDesc() + "</font>";
        tvDesc.setText(Html.fromHtml(str));
        // The listener is re-set on every bind, so a recycled row always opens settings for the
        // current activity; the description view has its own listener and handles its own taps.
        vh.getConvertView().setOnClickListener(view -> mAct.startActivity(PermissionsPageManager.getSettingIntent(mAct )));
        tvDesc.setOnClickListener(view -> {
            // For example, page type 2 builds permissionPage + "?type=2", and the Bluetooth entry
            // with page type 9 builds "?type=9".
            String action = H5Urls.permissionPage + "?type=" + data.getPageType();
            ModuleJumpUtil_New.toJump(mAct,action);
        });

        // Only camera, and phone state on KITKAT or later, use lacksPermission; on older releases
        // phone state falls through to the PermissionsChecker branch.
        if(Manifest.permission.CAMERA.equals(data.getPermission())){
            if(this.lacksPermission(Manifest.permission.CAMERA)){
                tvState.setText("去设置");
            }else{
                tvState.setText("已开启");
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Manifest.permission.READ_PHONE_STATE.equals(data.getPermission())) {
            if(this.lacksPermission(Manifest.permission.READ_PHONE_STATE)){
                tvState.setText("去设置");
            }else{
                tvState.setText("已开启");
            }
        }else {
            if(PermissionsChecker.isPermissionGranted(mAct,data.getPermission())) {
                tvState.setText("已开启");
            }else {
                tvState.setText("去设置");
            }
        }
    }

    private boolean lacksPermission(String permission) {
        // Only an exact PERMISSION_DENIED result counts as lacking, so any other result shows
        // "Enabled".
        return ContextCompat.checkSelfPermission(mAct, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public interface OnItemClickListener {
        void onClick(View view, String route);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
