package cn.priravex.widget.dialog.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import cn.priravex.widget.dialog.pickerview.listener.CustomListener;
import cn.priravex.widget.dialog.pickerview.listener.OnOptionsSelectListener;
import cn.priravex.widget.dialog.pickerview.view.OptionsPickerView;

/**
 * 条件选择器的配置
 */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener optionsSelectListener;
    public String titleText = "";
    public int dividerColor = 0xFFDDDDDD;
    public int textColorCenter = 0xFF333333;
    public int cancelColor = 0xFF999999;
    public int submitColor = 0xFF00C4BF;
    public int contentTextSize = 18;
    public int layoutRes;
    public CustomListener customListener;
    public ViewGroup decorView;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    /**
     * 自定义顶部布局：由 customListener 给其中的控件设置事件（确定时调用 returnData）
     */
    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /**
     * 显示在这个容器里（不设置时以底部对话框显示）
     */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<T>(this);
    }
}
