/*
 * Shows a permission reminder as a custom dialog with a rounded, coloured card, a title, a message
 * and up to two buttons. The Builder collects text, colour and click listeners, and create()
 * inflates permission_dialog_msg_layout, fills it and returns the dialog without showing it. A
 * button whose text was never set is hidden, and the remaining button gets the base background.
 * Clicks only forward to the listener with the dialog and the button constant. Nothing in this
 * class dismisses the dialog, so the listener must do so.
 */
package cn.priravex.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.priravex.R;

public class MiaoPermissionDialog extends Dialog {

    /**
     * Set only through the setter; the Builder does not fill it.
     */
    private MiaoPermissionBean miaoPermissionBean;

    public MiaoPermissionDialog(Context context) {
        super(context);
    }

    public MiaoPermissionDialog(Context context, int theme) {
        super(context, theme);
    }

    public MiaoPermissionBean getMiaoPermissionBean() {
        return miaoPermissionBean;
    }

    public void setMiaoPermissionBean(MiaoPermissionBean miaoPermissionBean) {
        this.miaoPermissionBean = miaoPermissionBean;
    }

    /**
     * dp==>px
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel for positive values: at density 2.75, 15dp gives 41.25 + 0.5
        // = 41.75, truncated to 41.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence content1;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * OnClickListener here resolves to DialogInterface.OnClickListener, which is why the
         * dialog and a button constant are passed on click.
         */
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        /**
         * A colour resource id rather than a colour value; it is white unless setDialogBg is
         * called and is resolved in create().
         */
        private int colorId = R.color.white;
        /**
         * Drives both touch-outside and back-key cancelling in create(); its default is false.
         */
        private boolean canCancel;
        /**
         * Held on the Builder and replaced on each create() call.
         */
        private TextView tv_msg_dialog_title;
        private TextView tv_msg_dialog_content1;

        /**
         * Uses a fixed title and appends the bean's permissionContent label to a fixed
         * instruction, so the bean must be non-null; the camera bean, for example, ends the
         * message with "相机".
         */
        public Builder(Context context, MiaoPermissionBean miaoPermissionBean) {
            this.context = context;
            this.title = "权限提醒";
            this.content1 = "请在[应用信息-权限]选项中，允许妙健康访问你的" + miaoPermissionBean.getPermissionContent();
        }

        public Builder(Context context, String title, String content1) {
            this.context = context;
            this.title = title;
            this.content1 = content1;
        }

        public Builder(Context context, CharSequence title, CharSequence content1) {
            this.context = context;
            this.title = title;
            this.content1 = content1;
        }

        public Builder setDialogBg(int colorId) {
            this.colorId = colorId;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setCanCancel(boolean canCancel) {
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public MiaoPermissionDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The permission_dialog style is the dialog's theme; the card look comes from the
            // drawable built below.
            final MiaoPermissionDialog dialog = new MiaoPermissionDialog(context, R.style.permission_dialog);
            View layout = inflater.inflate(R.layout.permission_dialog_msg_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Fill and a zero-width stroke use the same colour, with 15dp corners converted to
            // pixels.
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(getColor(colorId));
            gd.setCornerRadius(dip2px(context, 15));
            gd.setStroke(dip2px(context, 0), getColor(colorId));
            layout.findViewById(R.id.ll_msg_dialog_bg).setBackgroundDrawable(gd);
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);

            tv_msg_dialog_title = (TextView) layout.findViewById(R.id.tv_msg_dialog_title);
            tv_msg_dialog_content1 = (TextView) layout.findViewById(R.id.tv_msg_dialog_content1);
            tv_msg_dialog_title.setText(title);
            tv_msg_dialog_content1.setText(content1);
            final Button btn_msg_dialog_positiveButton = (Button) layout.findViewById(R.id.btn_msg_dialog_positiveButton);
            final Button btn_msg_dialog_negativeButton = (Button) layout.findViewById(R.id.btn_msg_dialog_negativeButton);
            // Text set without a listener leaves the button visible but without a click handler.
            if (null != positiveButtonText) {
                btn_msg_dialog_positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    btn_msg_dialog_positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The dialog stays open after this call unless the listener dismisses
                            // it.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // The lone remaining button gets the base background; if neither text is set, both
                // buttons end up hidden.
                btn_msg_dialog_positiveButton.setVisibility(View.GONE);
                btn_msg_dialog_negativeButton.setBackgroundResource(R.drawable.permission_dialog_btn_base_bg);
            }
            if (null != negativeButtonText) {
                btn_msg_dialog_negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    btn_msg_dialog_negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                btn_msg_dialog_negativeButton.setVisibility(View.GONE);
                btn_msg_dialog_positiveButton.setBackgroundResource(R.drawable.permission_dialog_btn_base_bg);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Resolves a colour resource against the builder's context.
         */
        public int getColor(int id) {
            return context.getResources().getColor(id);
        }
    }
}
