/*
 * A dialog that tells the user a permission is missing and offers up to two buttons. The nested
 * Builder collects a title, a message, button texts, click listeners and a background colour
 * resource. Its create() then inflates the layout, paints a rounded background, fills in the texts
 * and wires the buttons. Each create() call builds a new dialog. The dialog also carries a
 * MiaoPermissionBean that the caller sets after create(), so that click handlers can read which
 * permission it concerns.
 */
package cn.garrotro.brisavan.sport.permissions;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brisavan.util.Standardization;
import com.miaopuls1.util.R;

/**
 * 自定义权限dialog样式
 */
public class MiaoPermissionDialog extends Dialog {

    /**
     * The Builder never sets this field. The manager sets it right after create() and reads it
     * back in the positive-button handler.
     */
    private MiaoPermissionBean miaoPermissionBean;

    public MiaoPermissionDialog(Context context) {
        super(context);
    }

    public MiaoPermissionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Multiplies by the screen density and adds 0.5 so that the int cast rounds to the nearest
     * pixel. For example, 15dp at density 1.5 gives 22.5 + 0.5 = 23.0, which becomes 23.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics()
                .density;
        return (int) (dpValue * scale + 0.5f);
    }

    public MiaoPermissionBean getMiaoPermissionBean() {
        return miaoPermissionBean;
    }

    public void setMiaoPermissionBean(MiaoPermissionBean miaoPermissionBean) {
        this.miaoPermissionBean = miaoPermissionBean;
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence content1;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Nothing assigns this field, and setCanCancel ignores its argument, so it stays false. As
         * a result, create() makes every dialog ignore outside touches and the back key.
         */
        private boolean canCancel;
        /**
         * Holds a colour resource id, not a colour value; getColor resolves it during create().
         */
        private int colorId=R.color.white;
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;

        private TextView tv_msg_dialog_title, tv_msg_dialog_content1;

        /**
         * Builds the default title and a message that ends with the bean's display text. The bean
         * must be non-null. If its content is null, string concatenation appends the text "null".
         */
        public Builder(Context context,
                       MiaoPermissionBean miaoPermissionBean) {
            this.context = context;
            this.title = "权限提醒";
            this.content1 = "请在["+"应用信息-"+"权限]选项中，允许示例应用访问你的" +
                    miaoPermissionBean.getPermissionContent();
        }

        public Builder(Context context,
                       CharSequence title,
                       CharSequence content1) {
            this.context = context;
            this.title = title;
            this.content1 = content1;
        }

        public Builder(Context context,
                       String titleStr,
                       String content1Str) {
            this.context = context;
            this.title = titleStr;
            this.content1 = content1Str;
        }

        public Builder setDialogBg(int color){
            this.colorId=color;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setCanCancel(boolean canCancel) {
            //暂不支持，点击空白处和返回键不关闭
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Steps run in this order: inflate the layout, attach it, paint the background, apply the
         * cancel flags, set the texts, configure the buttons, then set the content view. A button
         * whose text is null is hidden. A button with text but no listener is shown and does
         * nothing when clicked. Listeners receive this dialog and BUTTON_POSITIVE or
         * BUTTON_NEGATIVE, and the dialog is not dismissed automatically, so each listener must
         * call dismiss itself.
         */
        public MiaoPermissionDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MiaoPermissionDialog dialog = new MiaoPermissionDialog(context, R.style.mps_permission_dialog);
            // The layout is inflated with no parent, so its size comes from the MATCH_PARENT by
            // WRAP_CONTENT params passed on the next line.
            View layout = inflater.inflate(R.layout.mps_permission_dialog_msg_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            //对话框背景：圆角和背景色
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getColor(colorId));
            // The corners use a 15dp radius, and the stroke width is 0dp, so no border is drawn
            // even though a stroke colour is given.
            gd.setCornerRadius(dip2px(context, 15));
            gd.setStroke(dip2px(context, 0),
                    getColor(colorId));
            // The rounded drawable goes on the inner container view, not on the dialog window. The
            // window's own look comes from the mps_permission_dialog style.
            layout.findViewById(R.id.ll_msg_dialog_bg).setBackgroundDrawable(gd);

            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);
            tv_msg_dialog_title = (TextView) layout.findViewById(R.id.tv_msg_dialog_title);
            tv_msg_dialog_content1 = (TextView) layout.findViewById(R.id.tv_msg_dialog_content1);
            tv_msg_dialog_title.setText(title);
            tv_msg_dialog_content1.setText(content1);
            Button btn_msg_dialog_positiveButton = (Button) layout.
                    findViewById(R.id.btn_msg_dialog_positiveButton);
            Button btn_msg_dialog_negativeButton = (Button) layout.
                    findViewById(R.id.btn_msg_dialog_negativeButton);
            // Only the positive button takes the theme colour; the negative button keeps the
            // colour set in the layout.
            btn_msg_dialog_positiveButton.setTextColor(Standardization.THEME_COLOR);
            if (positiveButtonText != null) {
                btn_msg_dialog_positiveButton.setText(positiveButtonText);

                if (positiveButtonClickListener != null) {
                    btn_msg_dialog_positiveButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                btn_msg_dialog_positiveButton.setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                btn_msg_dialog_negativeButton.setText(negativeButtonText);

                if (negativeButtonClickListener != null) {
                    btn_msg_dialog_negativeButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                btn_msg_dialog_negativeButton.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Resolves a colour resource id to its ARGB value through the context's Resources.
         */
        public int getColor(int colorId) {
            return context.getResources().getColor(colorId);
        }
    }
}
