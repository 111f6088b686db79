/*
 * Builds an input dialog with up to two text fields, a title, an optional icon and up to two
 * buttons. Callers chain the setters on an instance from init. Each setter only stores a value,
 * and convertView later copies those values onto the views it finds in the holder. convertView
 * also puts the icon, content, field and unit views into static fields, so the static getters and
 * setRightText2 act on whichever dialog was built most recently. Button clicks and item-2 clicks
 * pass the dialog to their listeners, which decide whether it closes.
 */
package cn.priravex.custom.dialogfragment;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.utils.MyShap;

/**
 * A new instance starts with these defaults: number input, left gravity, a 5-character limit, both
 * fields enabled and no icon.
 */
public class CommonInputDialogFragment extends BaseDialog {

    // 标题
    private String title;
    // 主布局背景色，默认为dialog_f2f2f2
    private int colorId = R.color.dialog_f2f2f2;
    // 文本
    private String text1;
    /**
     * Null until setInputText2 gets non-empty text. In that case setText in convertView shows an
     * empty field.
     */
    private String text2;
    // 内容
    private String content;
    // 单位
    private String unit1;
    /**
     * Set only through addItem2, which turns null into an empty string. It is shown only when tip2
     * is non-null.
     */
    private String unit2;
    // 图标 可为空自动隐藏
    private int drawableId;

    /**
     * Called with this dialog when the positive button is tapped. The listener is used only when
     * positiveButtonText is non-null, because a null text hides the button.
     */
    private DialogFragmentOnClickListener positiveButtonClickListener;
    private DialogFragmentOnClickListener negativeButtonClickListener;
    // 按钮名-左
    private String positiveButtonText;
    // 按钮名-右
    private String negativeButtonText;

    /**
     * Attached to the ll_item2 row container rather than to its EditText. It is attached even when
     * the row is hidden because tip2 is null.
     */
    private DialogFragmentOnClickListener item2ClickListener;

    private TextView tv_input_dialog_title;
    /**
     * These views are static, so they always point at the views of the dialog most recently built
     * by convertView, until that dialog's views are destroyed (then they are null again).
     */
    private static ImageView iv_icon;
    private static TextView tv_type_content;

    private static EditText et_input_dialog_item1;
    private static TextView tv_input_dialog_unit1;

    private static EditText et_input_dialog_item2;
    private static TextView tv_input_dialog_unit2;

    // 设置软键盘最大输入数
    private int inputLength = 5;

    // 设置输入提示
    private String tip1 = null;
    /**
     * A null tip2 hides the whole second row in convertView. A null tip1 only skips the hint and
     * unit of the first field.
     */
    private String tip2 = null;

    // 输入框内文字颜色
    private int textColorId;

    // 输入框内文字排列
    private int gravity = Gravity.LEFT;

    // 输入类型
    private int inputType = InputType.TYPE_CLASS_NUMBER;

    // 输入框是否可编辑
    private boolean enable1 = true;
    /**
     * Applied with setEnabled, so false keeps the field's text shown but stops editing.
     */
    private boolean enable2 = true;

    @Override
    public int intLayoutId() {
        return R.layout.custom_input_dialog;
    }

    /**
     * Returns "" until a dialog has been built and after its views are destroyed; in between returns
     * the trimmed text of the last built dialog.
     */
    public static String getInputText1() {
        return et_input_dialog_item1 == null ? "" : et_input_dialog_item1.getText().toString().trim();
    }

    /**
     * Same contract as getInputText1, for the second field. A hidden second row still returns
     * whatever text it holds.
     */
    public static String getInputText2() {
        return et_input_dialog_item2 == null ? "" : et_input_dialog_item2.getText().toString().trim();
    }

     /**
      * Works only after convertView has run and before the dialog's views are destroyed, because
      * the field is assigned only there and cleared in onDestroyView.
      */
     public static void setRightText2(String msg) {
         tv_input_dialog_unit2.setText(msg);
     }

    public static CommonInputDialogFragment init() {
        return new CommonInputDialogFragment();
    }

    public CommonInputDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonInputDialogFragment setPositiveButton(String name, DialogFragmentOnClickListener onDialogFragmentOnClickListener) {
        this.positiveButtonText = name;
        this.positiveButtonClickListener = onDialogFragmentOnClickListener;
        return this;
    }

    public CommonInputDialogFragment setNegativeButton(String name, DialogFragmentOnClickListener onDialogFragmentOnClickListener) {
        this.negativeButtonText = name;
        this.negativeButtonClickListener = onDialogFragmentOnClickListener;
        return this;
    }

    public CommonInputDialogFragment setItem2ClickListener(DialogFragmentOnClickListener onDialogFragmentOnClickListener) {
        this.item2ClickListener = onDialogFragmentOnClickListener;
        return this;
    }

    /**
     * Passing a null tip1 means convertView sets neither a hint nor a unit for the first field. A
     * null unit is stored as an empty string.
     */
    public CommonInputDialogFragment addItem1(String tip1, String unit1) {
        this.tip1 = tip1;
        if (unit1 != null) {
            this.unit1 = unit1;
        } else {
            this.unit1 = "";
        }
        return this;
    }

    /**
     * Passing a null tip2 hides the second row at build time, even if a unit is given.
     */
    public CommonInputDialogFragment addItem2(String tip2, String unit2) {
        this.tip2 = tip2;
        if (unit2 != null) {
            this.unit2 = unit2;
        } else {
            this.unit2 = "";
        }
        return this;
    }

    public CommonInputDialogFragment setDialogBg(int colorResourceId) {
        this.colorId = colorResourceId;
        return this;
    }

    public CommonInputDialogFragment setIconBg(int drawableResourceId) {
        this.drawableId = drawableResourceId;
        return this;
    }

    /**
     * The limit covers both fields. For example, with num 3 the LengthFilter built in convertView
     * rejects a fourth character typed into either field.
     */
    public CommonInputDialogFragment setMaxLength(int num) {
        this.inputLength = num;
        return this;
    }

    /**
     * Null or empty text is ignored, so an earlier non-empty value is kept rather than cleared.
     */
    public CommonInputDialogFragment setInputText1(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.text1 = text;
        }
        return this;
    }

    /**
     * The gravity, input type and text color setters affect only the first field. The second field
     * keeps what its layout defines.
     */
    public CommonInputDialogFragment setInputTextGravity1(int GravityDirection) {
        this.gravity = GravityDirection;
        return this;
    }

    public CommonInputDialogFragment setInputType1(int InputType) {
        this.inputType = InputType;
        return this;
    }

    /**
     * 0 is the unset value and leaves the layout's text color in place.
     */
    public CommonInputDialogFragment setInputTextColor1(int colorResourceId) {
        this.textColorId = colorResourceId;
        return this;
    }

    public CommonInputDialogFragment setTypeContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
        }
        return this;
    }

    public CommonInputDialogFragment setInputText2(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.text2 = text;
        }
        return this;
    }

    public CommonInputDialogFragment setEditTextEnable1(boolean enable) {
        this.enable1 = enable;
        return this;
    }

    public CommonInputDialogFragment setEditTextEnable2(boolean enable) {
        this.enable2 = enable;
        return this;
    }

    @Override
    public void onDestroyView() {
        // The static views let go of this dialog's views, and so of its Activity; those of a
        // dialog built after it stay.
        if (getView() != null && et_input_dialog_item1 == getView().findViewById(R.id.et_input_dialog_item1)) {
            iv_icon = null;
            tv_type_content = null;
            et_input_dialog_item1 = null;
            tv_input_dialog_unit1 = null;
            et_input_dialog_item2 = null;
            tv_input_dialog_unit2 = null;
        }
        super.onDestroyView();
    }

    @Override
    public void convertView(final ViewHolder holder, final BaseDialog dialog) {

        // 设置主背景色
        MyShap bg = new MyShap(getContext(), getColor(colorId), getColor(colorId), 15, 0);
        // 设置输入框背景
        MyShap input_bg = new MyShap(getContext(), getColor(R.color.white), getColor(R.color.white), 10, 0);
        // The main background is built from colorId. Both input rows get drawables from one white
        // MyShap object.
        holder.getView(R.id.ll_input_dialog_bg).setBackgroundDrawable(bg.getDrawable());
        holder.getView(R.id.ll_item1).setBackgroundDrawable(input_bg.getDrawable());
        holder.getView(R.id.ll_item2).setBackgroundDrawable(input_bg.getDrawable());

        // 图标
        iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        // drawableId 0 is the unset default, so without a setIconBg call the icon is GONE and
        // takes no space.
        if (drawableId == 0) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setBackgroundResource(drawableId);
            iv_icon.setVisibility(View.VISIBLE);
        }

        tv_type_content = (TextView) holder.getView(R.id.tv_type_content);
        tv_type_content.setText(content);

        et_input_dialog_item1 = (EditText) holder.getView(R.id.et_input_dialog_item1);
        tv_input_dialog_unit1 = (TextView) holder.getView(R.id.tv_input_dialog_unit1);

        // text1 is set before the length filter is installed, so initial text longer than
        // inputLength is kept. In the second field the filter comes first, and TextView applies
        // filters inside setText. So, for example, a 7-character text2 with the default limit
        // shows as 5 characters.
        et_input_dialog_item1.setText(text1);
        et_input_dialog_item1.setEnabled(enable1);
        // A zero color id means unset, so the layout's color stays.
        if (textColorId != 0) {
            et_input_dialog_item1.setTextColor(getColor(textColorId));
        }
        et_input_dialog_item1.setGravity(gravity);
        et_input_dialog_item1.setInputType(inputType);
        et_input_dialog_item1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});

        et_input_dialog_item2 = (EditText) holder.getView(R.id.et_input_dialog_item2);
        tv_input_dialog_unit2 = (TextView) holder.getView(R.id.tv_input_dialog_unit2);

        et_input_dialog_item2.setEnabled(enable2);
        et_input_dialog_item2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});
        et_input_dialog_item2.setText(text2);

        // The unit of the first field is set only together with its hint, so addItem1 must be
        // called for the unit to show.
        if (tip1 != null) {
            // 设置提示和单位
            et_input_dialog_item1.setHint(tip1);
            tv_input_dialog_unit1.setText(unit1);
        }

        // The second row's visibility is decided on every build, so without an addItem2 call the
        // dialog shows one field.
        if (tip2 != null) {
            // 设置提示和单位
            holder.getView(R.id.ll_item2).setVisibility(View.VISIBLE);
            et_input_dialog_item2.setHint(tip2);
            tv_input_dialog_unit2.setText(unit2);
        } else {
            holder.getView(R.id.ll_item2).setVisibility(View.GONE);
        }

        // 设置标题
        tv_input_dialog_title = (TextView) holder.getView(R.id.tv_input_dialog_title);
        // INVISIBLE rather than GONE, so the title's space stays in the layout.
        if (this.title == null) {
            tv_input_dialog_title.setVisibility(View.INVISIBLE);
        } else {
            tv_input_dialog_title.setText(title);
        }

        Button btn_input_dialog_positiveButton = (Button) holder.getView(R.id.btn_input_dialog_positiveButton);
        Button btn_input_dialog_negativeButton = (Button) holder.getView(R.id.btn_input_dialog_negativeButton);

        // 设置主按钮
        if (this.positiveButtonText != null) {
            // A handler is set only when a listener exists. It passes the dialog and does not
            // dismiss it, so the listener must dismiss if the dialog should close.
            btn_input_dialog_positiveButton.setText(positiveButtonText);
            if (positiveButtonClickListener != null) {
                btn_input_dialog_positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog);
                    }
                });
            }
        } else {
            // With no positive text, the negative button takes the base background. If both texts
            // are null, both buttons are hidden.
            btn_input_dialog_positiveButton.setVisibility(View.GONE);
            btn_input_dialog_negativeButton.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
        }

        // 设置次按钮
        if (this.negativeButtonText != null) {
            btn_input_dialog_negativeButton.setText(negativeButtonText);
            if (negativeButtonClickListener != null) {
                btn_input_dialog_negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog);
                    }
                });
            }
        } else {
            btn_input_dialog_negativeButton.setVisibility(View.GONE);
            btn_input_dialog_positiveButton.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
        }

        // The row click is wired through the holder only when a listener was set.
        if (item2ClickListener != null) {
            // 设置条目2点击
            holder.setOnClickListener(R.id.ll_item2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item2ClickListener.onClick(dialog);
                }
            });
        }

    }
}
