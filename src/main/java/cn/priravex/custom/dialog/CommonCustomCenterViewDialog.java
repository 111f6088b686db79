/*
 * Builds a centred dialog from custom_center_view_dialog_layout. It holds a caller-supplied view
 * in a frame, with an optional title and up to two bottom buttons. The Builder setters only record
 * values. All inflation, view lookup and wiring happen in create(), which fills the Builder's
 * protected view fields as it goes. If one button has no text, it is hidden and the other gets the
 * res_dialog_btn_base_bg background.
 */
package cn.priravex.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.utils.MyShap;
import cn.priravex.utils.CommonUtils;

public class CommonCustomCenterViewDialog extends Dialog {

    public CommonCustomCenterViewDialog(Context context) {
        super(context);
    }

    public CommonCustomCenterViewDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CommonCustomCenterViewDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each call to create() builds a new dialog, but it reuses centerView and overwrites the view
     * fields below with the newest dialog's views.
     */
    public static class Builder {

        private Context context;

        /**
         * Resolved through getColor only inside create(), so it must name a color resource, not a
         * color value.
         */
        private int colorId = R.color.white;

        private View centerView;

        /**
         * These view fields stay null until create() runs and then point at the views of the last
         * dialog built.
         */
        protected TextView tvCustomCenterViewDialogTitle;

        protected FrameLayout flCustomCenterViewDialog;

        protected Button btnCustomCenterViewDialogNegativeButton;

        protected Button btnCustomCenterViewDialogPositiveButton;

        protected LinearLayout llCustomCenterViewDialogBg;

        private CharSequence title;
        private float titleTextSize = 15f;
        private int drawableId;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Defaults to false, so unless setCanCancel(true) is called, neither back nor an outside
         * touch closes the dialog.
         */
        private boolean canCancel;

        /**
         * centerView may be null, and the frame is then left empty. A non-null view can be added
         * to only one parent, so calling create() a second time with the same view makes addView
         * throw IllegalStateException.
         */
        public Builder(Context context, View centerView) {
            this.context = context;
            this.centerView = centerView;
        }

        public Builder setDialogBg(int colorId) {
            this.colorId = colorId;
            return this;
        }

        /**
         * 设置最底部确定按钮里的文字以及事件
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置最底部取消按钮里的文字以及事件
         */
        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置弹框是否可以取消
         */
        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        /**
         * 设置标题文字
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 设置标题文字大小
         */
        public Builder setTitleTextSize(float titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        /**
         * Runs in a fixed order: inflate and attach the layout, paint the rounded background, set
         * cancel behaviour, look up the views, then fill the content, title and buttons. Neither
         * button dismisses the dialog on its own, so each listener must call dismiss itself if it
         * should close.
         */
        public CommonCustomCenterViewDialog create() {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonCustomCenterViewDialog dialog = new CommonCustomCenterViewDialog(context);

            View layouts = inflater.inflate(R.layout.custom_center_view_dialog_layout,null);
            dialog.addContentView(layouts,new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The same color is passed twice, and the result replaces the background of the outer
            // layout.
            MyShap myShap = new MyShap(context, getColor(colorId), getColor(colorId), 15, 0);
            View ll_custom_center_view_dialog_bg = layouts.findViewById(R.id.ll_custom_center_view_dialog_bg);
            ll_custom_center_view_dialog_bg.setBackgroundDrawable(myShap.getDrawable());

            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);

            tvCustomCenterViewDialogTitle = layouts.findViewById(R.id.tv_custom_center_view_dialog_title);
            flCustomCenterViewDialog = layouts.findViewById(R.id.fl_custom_center_view_dialog);
            btnCustomCenterViewDialogNegativeButton = layouts.findViewById(R.id.btn_custom_center_view_dialog_negativeButton);
            btnCustomCenterViewDialogPositiveButton = layouts.findViewById(R.id.btn_custom_center_view_dialog_positiveButton);
            llCustomCenterViewDialogBg = layouts.findViewById(R.id.ll_custom_center_view_dialog_bg);

            if (centerView != null) {
                flCustomCenterViewDialog.addView(centerView);
            }

            // set title
            if (title == null) {
                // With no title, the text view is GONE, so the frame moves up into its space.
                tvCustomCenterViewDialogTitle.setVisibility(View.GONE);
            } else {
                tvCustomCenterViewDialogTitle.setText(title);
                // The size goes through CommonUtils.sp2px before setTextSize, starting from the
                // default of 15 unless setTitleTextSize changed it.
                tvCustomCenterViewDialogTitle.setTextSize(CommonUtils.sp2px(titleTextSize, 1));
            }

            // set the confirm button
            if (positiveButtonText != null) {
                btnCustomCenterViewDialogPositiveButton.setText(positiveButtonText);
                // With text but no listener, the button is visible but a click does nothing.
                if (positiveButtonClickListener != null) {
                    btnCustomCenterViewDialogPositiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                btnCustomCenterViewDialogPositiveButton.setVisibility(View.GONE);
                // The hidden positive button's background style moves to the negative button, so a
                // single remaining button gets the base background. If both texts are null, both
                // buttons end up GONE.
                btnCustomCenterViewDialogNegativeButton.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                btnCustomCenterViewDialogNegativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    btnCustomCenterViewDialogNegativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                btnCustomCenterViewDialogNegativeButton.setVisibility(View.GONE);
                // This mirrors the positive case: when only the positive text is set, it takes the
                // base background.
                btnCustomCenterViewDialogPositiveButton.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
            }
            // set the content view
            dialog.setContentView(layouts);
            return dialog;

        }
        /**
         * Looks up a color resource in the builder's context; create() calls it for colorId.
         */
        public int getColor(int id) {
            return context.getResources().getColor(id);
        }

    }

}
