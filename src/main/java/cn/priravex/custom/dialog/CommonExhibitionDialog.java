/*
 * Builds a fixed-layout dialog from custom_exhibition_dialog_layout. It has a title, two
 * subtitles, two content lines, an optional sized image, one text button and a close icon. The
 * Builder setters only store values, except setImage, which turns its sizes into pixels right
 * away. create() inflates the layout, shows or hides each view according to those values, and
 * keeps the dialog in a field so the click handlers can hand it to the listeners. The close icon
 * always dismisses the dialog, but the positive button only calls its listener.
 */
package cn.priravex.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.custom.utils.MyShap;

public class CommonExhibitionDialog extends Dialog {

    public CommonExhibitionDialog(Context context) {
        super(context);
    }

    public CommonExhibitionDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private int colorId = R.color.white;

        private boolean canCancel;
        private String title;
        private String subtitle1;
        private String subtitle2;
        private String content1;
        private String content2;
        private String positiveButtonText;
        /**
         * Zero means no image, and create() then hides the ImageView, so a resource id of 0 can't
         * be shown.
         */
        private int imageId;
        /**
         * Stored already run through DensityUtil.dip2px in setImage, so create() writes them
         * straight into the layout params.
         */
        private int imageWidth;
        private int imageHeight;

        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        private TextView tv_exhibition_dialog_title;
        private TextView tv_exhibition_dialog_subtitle1;
        private TextView tv_exhibition_dialog_subtitle2;
        private TextView tv_exhibition_dialog_content1;
        private TextView tv_exhibition_dialog_content2;
        private Button iv_dialog_positiveButton;
        private ImageView iv_exhibition_dialog;

        /**
         * Always the dialog from the latest create() call; click handlers read this field when
         * clicked, so building a second dialog switches both dialogs' handlers to the newer
         * instance.
         */
        private CommonExhibitionDialog dialog;

        /**
         * title may be null; create() then makes the title view INVISIBLE instead of GONE, so its
         * space stays in the layout.
         */
        public Builder(Context context, String title) {
            this.context = context;
            this.title = title;
        }

        public Builder setDialogBg(int colorId) {
            this.colorId = colorId;
            return this;
        }

        /**
         * width and height are converted right away with this builder's context; if setImage is
         * never called, imageId stays 0 and the image is hidden.
         */
        public Builder setImage(int imageId, int width, int height) {
            this.imageId = imageId;
            this.imageWidth = DensityUtil.dip2px(context, width);
            this.imageHeight = DensityUtil.dip2px(context, height);
            return this;
        }

        public Builder setSubtitle1(String subtitle1) {
            this.subtitle1 = subtitle1;
            return this;
        }

        public Builder setSubtitle2(String subtitle2) {
            this.subtitle2 = subtitle2;
            return this;
        }

        public Builder setContent1(String content1) {
            this.content1 = content1;
            return this;
        }

        public Builder setContent2(String content2) {
            this.content2 = content2;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        /**
         * This listener has no text button of its own and runs from the close icon in create().
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Every visibility choice rests on the stored values: a null positive text hides the
         * button, imageId 0 hides the image, and each text view is hidden or filled separately.
         * setCanCancel defaults to false, so by default only the close icon or a listener can
         * close it.
         */
        public CommonExhibitionDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new CommonExhibitionDialog(context);

            View layout = inflater.inflate(R.layout.custom_exhibition_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            MyShap myShap = new MyShap(context, getColor(colorId), getColor(colorId), 15, 0);
            View ll_exhibition_dialog_bg = layout.findViewById(R.id.ll_exhibition_dialog_bg);
            ll_exhibition_dialog_bg.setBackgroundDrawable(myShap.getDrawable());

            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);

            tv_exhibition_dialog_title = (TextView) layout.findViewById(R.id.tv_exhibition_dialog_title);
            tv_exhibition_dialog_subtitle1 = (TextView) layout.findViewById(R.id.tv_exhibition_dialog_subtitle1);
            tv_exhibition_dialog_subtitle2 = (TextView) layout.findViewById(R.id.tv_exhibition_dialog_subtitle2);
            tv_exhibition_dialog_content1 = (TextView) layout.findViewById(R.id.tv_exhibition_dialog_content1);
            tv_exhibition_dialog_content2 = (TextView) layout.findViewById(R.id.tv_exhibition_dialog_content2);

            iv_dialog_positiveButton = (Button) layout.findViewById(R.id.iv_dialog_positiveButton);
            iv_exhibition_dialog = (ImageView) layout.findViewById(R.id.iv_exhibition_dialog);

            if (positiveButtonText != null) {
                iv_dialog_positiveButton.setText(positiveButtonText);
                // With text but no listener, the button is shown but a click does nothing; it
                // never dismisses the dialog itself.
                if (positiveButtonClickListener != null) {
                    iv_dialog_positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                iv_dialog_positiveButton.setVisibility(View.GONE);
            }

            // set negativeButton in x
            layout.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog , DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            if (imageId == 0) {
                iv_exhibition_dialog.setVisibility(View.GONE);
            } else {
                // The image is set as the view's background, not its source, so it stretches to
                // the width and height applied below.
                iv_exhibition_dialog.setBackgroundResource(imageId);
                ViewGroup.LayoutParams layoutParams = iv_exhibition_dialog.getLayoutParams();
                layoutParams.height = imageHeight;
                layoutParams.width = imageWidth;
                iv_exhibition_dialog.setLayoutParams(layoutParams);
            }

            // set title
            if (title == null) {
                // INVISIBLE keeps the title's height, unlike the GONE used for the other text
                // views.
                tv_exhibition_dialog_title.setVisibility(View.INVISIBLE);
            } else {
                tv_exhibition_dialog_title.setText(title);
            }
            // TextUtils.isEmpty treats null and "" alike, so either hides content1; the same rule
            // holds for both subtitles.
            if (TextUtils.isEmpty(content1)) {
                tv_exhibition_dialog_content1.setVisibility(View.GONE);
            } else {
                tv_exhibition_dialog_content1.setText(content1);
            }
            if (TextUtils.isEmpty(subtitle1)) {
                tv_exhibition_dialog_subtitle1.setVisibility(View.GONE);
            } else {
                tv_exhibition_dialog_subtitle1.setText(subtitle1);
            }
            if (TextUtils.isEmpty(subtitle2)) {
                tv_exhibition_dialog_subtitle2.setVisibility(View.GONE);
            } else {
                tv_exhibition_dialog_subtitle2.setText(subtitle2);
            }
            // Only null hides content2: setContent2("") leaves an empty but visible TextView that
            // still takes up its padding.
            if (content2 == null) {
                tv_exhibition_dialog_content2.setVisibility(View.GONE);
            } else {
                tv_exhibition_dialog_content2.setText(content2);
            }
            dialog.setContentView(layout);
            return dialog;

        }

        /**
         * Looks up a color resource in the builder's context; create() calls it with colorId for
         * the background.
         */
        public int getColor(int id) {
            return context.getResources().getColor(id);
        }
    }

}
