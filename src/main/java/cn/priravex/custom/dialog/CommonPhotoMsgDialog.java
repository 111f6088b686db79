/*
 * Builds a message dialog from a photo-show layout through a fluent Builder whose setters only
 * store values. create() applies those values in one pass: background color, optional icon, title,
 * two content lines with their sizes, and up to two buttons. Unlike CommonMsgDialog2.Builder, it
 * creates the dialog without a style id, offers no text color setters, and tests the title with a
 * null check rather than TextUtils.isEmpty. Text sizes pass through CommonUtils.sp2px with a
 * factor of 1.0F before TextView.setTextSize. Clicks are forwarded to the stored listener with the
 * built dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package cn.priravex.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.utils.MyShap;
import cn.priravex.utils.CommonUtils;

public class CommonPhotoMsgDialog extends Dialog {

    public CommonPhotoMsgDialog(Context context) {
        super(context);
    }

    public CommonPhotoMsgDialog(Context context, int theme) {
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
        private boolean canCancel;

        /**
         * A color resource id resolved in create() through getColor(); an id that is not a color
         * resource throws Resources.NotFoundException there.
         */
        private int colorId = R.color.white;

        private TextView tv_msg_dialog_title;
        private TextView tv_msg_dialog_content1;
        private TextView tv_msg_dialog_content2;

        /**
         * All three sizes default to 15 and stay untouched until create() reads them.
         */
        private float titleTextSize = 15;    //标题字体大小 sp
        private float content1TextSize = 15;
        private float content2TextSize = 15;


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
            return this;
        }

        public Builder setTitleTextSize(float size) {
            this.titleTextSize = size;
            return this;
        }

        public Builder setContent1TextSize(float size) {
            this.content1TextSize = size;
            return this;
        }

        public Builder setContent2TextSize(float size) {
            this.content2TextSize = size;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog through the one-argument constructor, so no custom style
         * id is passed, and the view fields are reassigned to the newest dialog.
         */
        public CommonPhotoMsgDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonPhotoMsgDialog dialog = new CommonPhotoMsgDialog(context);
            View layout = inflater.inflate(R.layout.custom_dialog_photoshow_msg_layout, null);
            // MATCH_PARENT width and WRAP_CONTENT height are needed because the inflate used a
            // null parent.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            MyShap myShap = new MyShap(context, getColor(colorId), getColor(colorId), 15, 0);
            layout.findViewById(R.id.ll_msg_dialog_bg).setBackgroundDrawable(myShap.getDrawable());

            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);

            iv_dialog_icon = (ImageView) layout.findViewById(R.id.iv_dialog_icon);
            iv_semicircle = (ImageView) layout.findViewById(R.id.iv_semicircle);
            // 0 hides both the icon and the semicircle view; any other id is loaded with
            // Resources.getDrawable and set as the icon's background, not its image source.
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
            // Only null hides the title; an empty string leaves the title view visible with no
            // text.
            if (title == null) {
                tv_msg_dialog_title.setVisibility(View.GONE);
            } else {
                tv_msg_dialog_title.setText(title);
                tv_msg_dialog_title.setTextSize(CommonUtils.sp2px(titleTextSize, 1.0F));
            }
            // The content lines use TextUtils.isEmpty, so both null and "" hide them.
            if (TextUtils.isEmpty(content1)) {
                tv_msg_dialog_content1.setVisibility(View.GONE);
            } else {
                // These are null checks, so content1 gets resColorFont only when title and
                // content2 are both null. For example, a title of "" counts as present and
                // content1 keeps the layout color.
                if (title == null && content2 == null) {
                    tv_msg_dialog_content1.setTextColor(context.getResources().getColor(R.color.resColorFont));
                }
                tv_msg_dialog_content1.setText(content1);
                tv_msg_dialog_content1.setTextSize(CommonUtils.sp2px(content1TextSize, 1.0F));
            }
            if (TextUtils.isEmpty(content2)) {
                tv_msg_dialog_content2.setVisibility(View.GONE);
            } else {
                tv_msg_dialog_content2.setText(content2);
                tv_msg_dialog_content2.setTextSize(CommonUtils.sp2px(content2TextSize, 1.0F));
            }

            Button btn_msg_dialog_positiveButton = (Button) layout.findViewById(R.id.btn_msg_dialog_positiveButton);
            Button btn_msg_dialog_negativeButton = (Button) layout.findViewById(R.id.btn_msg_dialog_negativeButton);
            // Null text hides the positive button and gives the negative one the base background.
            // A null listener leaves a visible button without a click handler from here.
            if (positiveButtonText != null) {
                btn_msg_dialog_positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    btn_msg_dialog_positiveButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Forwarding does not dismiss the dialog; the listener must call
                            // dismiss() on the passed dialog if it should close.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                btn_msg_dialog_positiveButton.setVisibility(View.GONE);
                btn_msg_dialog_negativeButton.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
            }
            // Mirrors the positive case; when both texts are null, both buttons are hidden.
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
