/*
 * Small dropdown menu with two actions: opening the QR scanning screen, or jumping to the device
 * list through Standardization. The constructor inflates the layout, sizes and styles the window,
 * and wires both items. showPopupWindow toggles the window, so a second call closes it. Each item
 * starts its target, then dismisses the menu.
 */
package cn.priravex.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.priravex.R;
import cn.priravex.baseview.utils.DensityUtil;
import cn.priravex.ui.ScanQRCodeActivity;
import cn.priravex.utils.CommonLog;

import com.brisavan.util.Standardization;

public class MainAddPopupWindow extends PopupWindow {

    private View conentView;
    private Activity context;

    public MainAddPopupWindow(Activity context) {
        this.context = context;
        // Inflated with a null parent, so the layout root's own size params are not applied; the
        // setters below decide the window size.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.add_popup_dialog, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(conentView);
        // Width is fixed at 100dp, converted to pixels for the screen density, while height
        // follows the content.
        this.setWidth(DensityUtil.dip2px(context,100));
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets the back key or a touch outside the
        // window dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // Color 0 is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);

        RelativeLayout item_scan = conentView.findViewById(R.id.item_scan);
        RelativeLayout item_bind = conentView.findViewById(R.id.item_bind);
        item_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                context.startActivity(new Intent(context, ScanQRCodeActivity.class));
                dismiss();
            }
        });
        item_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Standardization.getInstance().jumpAction(context,Standardization.URL_LINK_TYPE.DEVICE_LIST);
               dismiss();
            }
        });
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            CommonLog.d("cjycjy","offset x = "+(-parent.getMeasuredWidth()-20));
            // Drops below the anchor, shifted 20 pixels left, with gravity argument 5.
            this.showAsDropDown(parent,-20,0,5);
        } else {
            this.dismiss();
        }
    }
}
