/*
 * Builds a message dialog with an optional icon, a title, two lines of content and up to two
 * buttons. Setters on an instance from init only store values, and convertView applies them to the
 * views in the holder. Any of title, content1 or content2 left null hides its view, and a drawable
 * id of 0 hides the icon together with its semicircle. Each shown button gets its text, and it
 * gets a click handler only when a listener was given. The handler passes the dialog to the
 * listener without dismissing it.
 */
package cn.priravex.custom.dialogfragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.utils.MyShap;

public class CommonMsgDialogFragment extends BaseDialog {


    // 标题
    private String title;
    // 主布局背景色，默认为white
    private int colorId = R.color.white;
    // 标题颜色，默认为resPrimaryColor
    private int colorTitleId = R.color.resPrimaryColor;
    // 内容1
    private String content1;
    // 内容2
    private String content2;
    // 图标 可为空自动隐藏
    private int drawableId;

    /**
     * Used only when positiveButtonText is non-null, because a null text hides the button.
     */
    private DialogFragmentOnClickListener positiveButtonClickListener;
    private DialogFragmentOnClickListener negativeButtonClickListener;
    // 按钮名-左
    private String positiveButtonText;
    // 按钮名-右
    private String negativeButtonText;

    private TextView tv_msg_dialog_title;
    private TextView tv_msg_dialog_content1;
    private TextView tv_msg_dialog_content2;

    // 标题、内容1、内容2字体大小
    private float titleTextSize = 15f;
    /**
     * Passed to TextView.setTextSize(float), which reads the value in scaled pixels, so 15f means
     * 15sp.
     */
    private float content1TextSize = 15f;
    private float content2TextSize = 15f;

    /**
     * The icon and the semicircle behind it are shown or hidden together.
     */
    private ImageView iv_dialog_icon;
    private ImageView iv_semicircle;

    @Override
    public int intLayoutId() {
        return R.layout.custom_dialog_msg_layout;
    }

    public static CommonMsgDialogFragment init() {
        return new CommonMsgDialogFragment();
    }

    /**
     * Each argument may be null, and a null one hides its view at build time. For example,
     * setText(null, msg, null) shows only content1.
     */
    public CommonMsgDialogFragment setText(String title, String content1, String content2) {
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        return this;
    }

    public CommonMsgDialogFragment setDialogBg(int colorResourceId) {
        this.colorId = colorResourceId;
        return this;
    }

    public CommonMsgDialogFragment setTitleColor(int colorResourceId) {
        this.colorTitleId = colorResourceId;
        return this;
    }

    public CommonMsgDialogFragment setPositiveButton(String name, DialogFragmentOnClickListener onDialogFragmentOnClickListener) {
        this.positiveButtonText = name;
        this.positiveButtonClickListener = onDialogFragmentOnClickListener;
        return this;
    }

    /**
     * Drawable resource id. 0, the default, hides both the icon and the semicircle.
     */
    public CommonMsgDialogFragment setDialogIcon(int id) {
        this.drawableId = id;
        return this;

    }

    /**
     * Applied only when the title is non-null.
     */
    public CommonMsgDialogFragment setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public CommonMsgDialogFragment setContent1TextSize(float content1TextSize) {
        this.content1TextSize = content1TextSize;
        return this;
    }

    public CommonMsgDialogFragment setContent2TextSize(float content2TextSize) {
        this.content2TextSize = content2TextSize;
        return this;
    }

    public CommonMsgDialogFragment setNegativeButton(String name, DialogFragmentOnClickListener onDialogFragmentOnClickListener) {
        this.negativeButtonText = name;
        this.negativeButtonClickListener = onDialogFragmentOnClickListener;
        return this;
    }

    @Override
    public void convertView(final ViewHolder holder, final BaseDialog dialog) {
        // 设置主背景色
        MyShap bg = new MyShap(getContext(), getColor(colorId), getColor(colorId), 15, 0);
        holder.getView(R.id.ll_msg_dialog_bg).setBackgroundDrawable(bg.getDrawable());

        iv_dialog_icon = (ImageView) holder.getView(R.id.iv_dialog_icon);
        iv_semicircle = (ImageView) holder.getView(R.id.iv_semicircle);
        // 图标
        if (drawableId != 0) {
            iv_semicircle.setVisibility(View.VISIBLE);
            iv_dialog_icon.setVisibility(View.VISIBLE);

            Resources res = getContext().getResources();
            Drawable tempImg = res.getDrawable(drawableId);
            iv_dialog_icon.setBackgroundDrawable(tempImg);
        } else {
            iv_semicircle.setVisibility(View.GONE);
            iv_dialog_icon.setVisibility(View.GONE);
        }

        // 设置标题
        tv_msg_dialog_title = (TextView) holder.getView(R.id.tv_msg_dialog_title);
        // The title color is applied even when the title is hidden just below.
        tv_msg_dialog_title.setTextColor(getResources().getColor(colorTitleId));
        tv_msg_dialog_content1 = (TextView) holder.getView(R.id.tv_msg_dialog_content1);
        tv_msg_dialog_content2 = (TextView) holder.getView(R.id.tv_msg_dialog_content2);

        if (this.title == null) {
            tv_msg_dialog_title.setVisibility(View.GONE);
        } else {
            tv_msg_dialog_title.setText(title);
            tv_msg_dialog_title.setTextSize(titleTextSize);
        }

        // content1 uses INVISIBLE and keeps its space, while title and content2 use GONE.
        if (this.content1 == null) {
            tv_msg_dialog_content1.setVisibility(View.INVISIBLE);
        } else {
            // 如果无标题和内容2
            if (this.title == null && this.content2 == null) {
                tv_msg_dialog_content1.setTextColor(getColor(R.color.resColorFont));
            }
            tv_msg_dialog_content1.setText(content1);
            tv_msg_dialog_content1.setTextSize(content1TextSize);
        }
        if (this.content2 == null) {
            tv_msg_dialog_content2.setVisibility(View.GONE);
        } else {
            tv_msg_dialog_content2.setText(content2);
            tv_msg_dialog_content2.setTextSize(content2TextSize);
        }

        Button btn_msg_dialog_positiveButton = (Button) holder
                .getView(R.id.btn_msg_dialog_positiveButton);
        Button btn_msg_dialog_negativeButton = (Button) holder
                .getView(R.id.btn_msg_dialog_negativeButton);
        // 设置主按钮
        if (this.positiveButtonText != null) {
            // A handler is registered through the holder only when a listener exists, and the
            // handler does not dismiss the dialog.
            btn_msg_dialog_positiveButton.setText(positiveButtonText);
            if (positiveButtonClickListener != null) {
                holder.setOnClickListener(R.id.btn_msg_dialog_positiveButton,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog);
                            }
                        });
            }
        } else {
            // With only a negative button, that button takes the base background. With neither
            // text, both buttons are hidden.
            btn_msg_dialog_positiveButton.setVisibility(View.GONE);
            btn_msg_dialog_negativeButton
                    .setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
        }
        // 设置次按钮
        if (this.negativeButtonText != null) {
            btn_msg_dialog_negativeButton.setText(negativeButtonText);
            if (negativeButtonClickListener != null) {
                holder.setOnClickListener(R.id.btn_msg_dialog_negativeButton,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(dialog);
                            }
                        });
            }
        } else {
            btn_msg_dialog_negativeButton.setVisibility(View.GONE);
            btn_msg_dialog_positiveButton
                    .setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
        }

    }
}
