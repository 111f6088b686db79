/*
 * Builds a styled message dialog through a fluent Builder. The setters only record the title, two
 * content lines, button texts and listeners, icon, background color, cancelability, text sizes and
 * colors. create() then reads all of them in one pass to inflate the layout and apply them. Views
 * whose text or resource is empty, null or 0 are hidden, and when one button is missing the
 * remaining one takes the base button background. Clicks are forwarded to the stored
 * DialogInterface.OnClickListener with the built dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE,
 * and setters called after create() do not affect a dialog already built.
 */
package cn.priravex.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.utils.MyShap;

public class CommonMsgDialog2 extends Dialog {

    public CommonMsgDialog2(Context context) {
        super(context);
    }

    public CommonMsgDialog2(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence content1;
        private CharSequence content2;

        private String positiveButtonText;
        private String negativeButtonText;
        private int drawableId;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private ImageView iv_dialog_icon;
        private ImageView iv_semicircle;
        /**
         * Defaults to false, so unless setCanCancel(true) is called, neither the back key nor a
         * touch outside cancels the dialog.
         */
        private boolean canCancel;

        /**
         * A color resource id, not a color value; create() resolves it through getColor() and
         * passes the result as both colors to MyShap.
         */
        private int colorId = R.color.white;

        private TextView tv_msg_dialog_title;
        private TextView tv_msg_dialog_content1;
        private TextView tv_msg_dialog_content2;

        /**
         * Each size is applied with TypedValue.COMPLEX_UNIT_DIP, so the default 20 renders as 20dp
         * at any screen density.
         */
        private float titleTextSize = 20;    //标题字体大小 dp
        /**
         * A color of 0 means keep the color from the layout, so a fully transparent 0x00000000
         * cannot be chosen through these setters.
         */
        private int titleTextColor = 0;    //标题字体颜色
        private float content1TextSize = 15;
        private int content1TextColor = 0;    //内容1字体颜色
        private float content2TextSize = 15;
        private int content2TextColor = 0;    //内容2字体颜色

        /**
         * 0 means no override; any other drawable id replaces the positive button's background at
         * the end of create().
         */
        private int rightButtonResId;

        public Builder(Context context, CharSequence title, CharSequence content1, CharSequence content2) {
            this.context = context;
            this.title = title;
            this.content1 = content1;
            this.content2 = content2;
        }

        public Builder(Context context, String title, String content1, String content2) {
            this.context = context;
            this.title = title;
            this.content1 = content1;
            this.content2 = content2;
        }

        public Builder setDialogBg(int colorId) {
            this.colorId = colorId;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setDialogIcon(int drawableId) {
            this.drawableId = drawableId;
            return this;
        }

        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Builder setTitleTextSize(float size) {
            this.titleTextSize = size;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder setContent1TextSize(float size) {
            this.content1TextSize = size;
            return this;
        }

        public Builder setContent1TextColor(int color) {
            this.content1TextColor = color;
            return this;
        }

        public Builder setContent2TextSize(float size) {
            this.content2TextSize = size;
            return this;
        }

        public Builder setContent2TextColor(int color) {
            this.content2TextColor = color;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 右面按钮的背景资源
         */
        public Builder setRightButtonBackgound(int drawableId) {
            // The resource is applied to the positive button, last in create(), so it also
            // overrides the base background given when there is no negative button.
            this.rightButtonResId = drawableId;
            return this;
        }


        /**
         * Each call builds a new dialog with R.style.CustomMyDialogStyle, and the builder's view
         * fields are reassigned to that latest dialog's views.
         */
        public CommonMsgDialog2 create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CommonMsgDialog2 dialog = new CommonMsgDialog2(context, R.style.CustomMyDialogStyle);
            View layout = inflater.inflate(R.layout.custom_dialog_msg_layout2, null);
            // MATCH_PARENT width and WRAP_CONTENT height are needed because the layout was
            // inflated with a null parent, which drops the root's XML layout params.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // getColor throws Resources.NotFoundException if colorId is not a valid color
            // resource, so an invalid setDialogBg value fails here.
            MyShap myShap = new MyShap(context, getColor(colorId), getColor(colorId), 15, 0);
            layout.findViewById(R.id.ll_msg_dialog_bg).setBackgroundDrawable(myShap.getDrawable());

            // Both flags follow canCancel, so back-key and outside-touch cancelling always agree.
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);

            iv_dialog_icon = (ImageView) layout.findViewById(R.id.iv_dialog_icon);
            iv_semicircle = (ImageView) layout.findViewById(R.id.iv_semicircle);
            // 0 is the no-icon marker; the icon and the semicircle view are shown or hidden
            // together, and the drawable is set as the icon's background rather than its image.
            if (drawableId != 0) {
                iv_semicircle.setVisibility(View.VISIBLE);
                iv_dialog_icon.setVisibility(View.VISIBLE);
                Resources res = context.getResources();
                Drawable drawable = res.getDrawable(drawableId);
                iv_dialog_icon.setBackgroundDrawable(drawable);
            } else {
                iv_semicircle.setVisibility(View.GONE);
                iv_dialog_icon.setVisibility(View.GONE);
            }

            tv_msg_dialog_title = (TextView) layout.findViewById(R.id.tv_msg_dialog_title);
            tv_msg_dialog_content1 = (TextView) layout.findViewById(R.id.tv_msg_dialog_content1);
            tv_msg_dialog_content2 = (TextView) layout.findViewById(R.id.tv_msg_dialog_content2);
            // TextUtils.isEmpty treats null and "" alike, so either hides the title and skips its
            // size and color.
            if (TextUtils.isEmpty(title)) {
                tv_msg_dialog_title.setVisibility(View.GONE);
            } else {
                tv_msg_dialog_title.setText(title);
                tv_msg_dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
                if (titleTextColor != 0) tv_msg_dialog_title.setTextColor(titleTextColor);
            }
            if (TextUtils.isEmpty(content1)) {
                tv_msg_dialog_content1.setVisibility(View.GONE);
            } else {
                // When content1 is the only text, it gets resColorFont. A nonzero
                // content1TextColor still wins because it is applied afterwards. Example: title
                // null and content2 "" give resColorFont, unless setContent1TextColor(x) was
                // called with x not 0.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content2)) {
                    tv_msg_dialog_content1.setTextColor(context.getResources().getColor(R.color.resColorFont));
                }
                tv_msg_dialog_content1.setText(content1);
                tv_msg_dialog_content1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content1TextSize);
                if (content1TextColor != 0) tv_msg_dialog_content1.setTextColor(content1TextColor);
            }
            if (TextUtils.isEmpty(content2)) {
                tv_msg_dialog_content2.setVisibility(View.GONE);
            } else {
                tv_msg_dialog_content2.setText(content2);
                tv_msg_dialog_content2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content2TextSize);
                if (content2TextColor != 0) tv_msg_dialog_content2.setTextColor(content2TextColor);
            }

            Button btn_msg_dialog_positiveButton = (Button) layout.findViewById(R.id.btn_msg_dialog_positiveButton);
            Button btn_msg_dialog_negativeButton = (Button) layout.findViewById(R.id.btn_msg_dialog_negativeButton);
            // Null text hides the positive button and gives the negative one the base background;
            // an empty string still shows it. A non-null text with a null listener shows a button
            // that has no click handler from here.
            if (positiveButtonText != null) {
                btn_msg_dialog_positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    btn_msg_dialog_positiveButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The forwarded click does not dismiss the dialog; the listener must
                            // call dismiss() on the passed dialog if it should close.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                btn_msg_dialog_positiveButton.setVisibility(View.GONE);
                btn_msg_dialog_negativeButton.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
            }

            // Mirrors the positive case; if both texts are null, both buttons end up hidden.
            if (negativeButtonText != null) {
                btn_msg_dialog_negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    btn_msg_dialog_negativeButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                btn_msg_dialog_negativeButton.setVisibility(View.GONE);
                btn_msg_dialog_positiveButton.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
            }

            // This runs after both branches above, so a nonzero rightButtonResId replaces any base
            // background already set on the positive button.
            if (btn_msg_dialog_positiveButton != null && rightButtonResId != 0) {
                btn_msg_dialog_positiveButton.setBackgroundResource(rightButtonResId);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Resolves a color resource id to an ARGB int through the builder's context.
         */
        public int getColor(int id) {
            return context.getResources().getColor(id);
        }
    }
}
