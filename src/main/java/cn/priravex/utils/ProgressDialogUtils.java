/*
 * Builds and shows a loading dialog whose content is a custom layout with a rotating image, fixed
 * at 260 by 225 dp. The dialog is already showing when returned, and the caller must dismiss it
 * because neither the back key nor an outside touch can.
 */
package cn.priravex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;

public class ProgressDialogUtils {

    /**
     * 创建苏人睡眠设备加载中的dialog
     */
    public static ProgressDialog createSurenProgressDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.progress_suren_sleep, null);
        ImageView iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.sleep_load_rotation);
        iv_loading.startAnimation(animation);

        ProgressDialog proDialog = new ProgressDialog(context, R.style.CustomMyDialogStyle);
        proDialog.setCancelable(false);
        proDialog.setCanceledOnTouchOutside(false);
        // setContentView comes after show, so the custom view replaces the content the dialog
        // builds when first shown.
        proDialog.show();
        proDialog.setContentView(view);
        //固定对话框尺寸
        WindowManager.LayoutParams params = proDialog.getWindow().getAttributes();
        // dip2px turns density-independent units into pixels, so the dialog keeps the same
        // physical size across screen densities.
        params.width = DensityUtil.dip2px(context, 260f);
        params.height = DensityUtil.dip2px(context, 225f);
        proDialog.getWindow().setAttributes(params);
        return proDialog;
    }

}
