/*
 * The Builder gathers the lists, start positions, texts and window options, and create() assembles
 * the content. That content is a top bar from the inherited buildTopBar, then a row holding the
 * first LoopView, and the separator and second LoopView when data2 has items, plus an optional
 * unit label. Both wheels are non-looping and start without notifying. The cancel button only
 * dismisses; the confirm button dismisses and then reports the wheel values joined by a dot, so
 * wheels on 60 and 5 give 60.5.
 */
package cn.priravex.custom.dialog.selectdialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列滚轮选择框（整数部分和小数部分，如体重 60.5），选中后回调"整数.小数"
 */
public class DataPickerDialog extends StringPickerDialog {

    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue);
    }

    public DataPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private List<String> data = new ArrayList<>();
        private List<String> data2 = new ArrayList<>();
        /**
         * Start positions; newLoop clamps each into its list, so 99 with ten items becomes 9.
         */
        private int selection;
        private int selection2;
        private int location = Gravity.BOTTOM;
        private String title;
        private String unit;
        private String separator = ".";
        private String finishText = "确定";
        private boolean canCancel = true;
        /**
         * A negative value keeps the theme's window dim; create() applies only values of 0 or
         * more.
         */
        private float dimAmount = -1;
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> data) {
            this.data = data == null ? new ArrayList<String>() : data;
            return this;
        }

        public Builder setData2(List<String> data2) {
            this.data2 = data2 == null ? new ArrayList<String>() : data2;
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setSelection2(int selection2) {
            this.selection2 = selection2;
            return this;
        }

        /** 弹窗位置（Gravity） */
        public Builder setLocation(int location) {
            this.location = location;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        /** Text shown between the two wheels; the value handed back stays "first.second". */
        public Builder setSeparator(String separator) {
            this.separator = separator;
            return this;
        }

        public Builder setFinishText(String finishText) {
            this.finishText = finishText;
            return this;
        }

        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DataPickerDialog create() {
            // The dialog and both wheels are final because the click listeners below capture them.
            final DataPickerDialog dialog = new DataPickerDialog(context, R.style.ms_dialog);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            final LoopView loop1 = newLoop(data, selection);
            final LoopView loop2 = newLoop(data2, selection2);
            LinearLayout bar = buildTopBar(context, title, Color.parseColor("#999999"), Color.parseColor("#00C4BF"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // listener, data and data2 are read from the builder when the button
                            // is pressed, not when create() ran. An empty first list reports
                            // nothing.
                            if (listener != null && !data.isEmpty()) {
                                String value = loop1.getCurrentItemValue();
                                // With no second list, the value is the first wheel alone, without
                                // a dot.
                                if (!data2.isEmpty()) {
                                    value = value + "." + loop2.getCurrentItemValue();
                                }
                                listener.onDataSelected(value);
                            }
                        }
                    });
            ((TextView) bar.getChildAt(2)).setText(finishText);
            root.addView(bar);
            LinearLayout wheels = new LinearLayout(context);
            wheels.setOrientation(LinearLayout.HORIZONTAL);
            wheels.setGravity(Gravity.CENTER_VERTICAL);
            wheels.addView(loop1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The separator and second wheel are added only when data2 has items, matching the
            // confirm handler.
            if (!data2.isEmpty()) {
                wheels.addView(newText(context, separator, Color.parseColor("#333333")));
                wheels.addView(loop2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (unit != null && unit.length() > 0) {
                TextView tvUnit = newText(context, unit, Color.parseColor("#333333"));
                // The unit label follows the wheels with 24 dp of right padding.
                tvUnit.setPadding(0, 0, dp(context, 24), 0);
                wheels.addView(tvUnit);
            }
            root.addView(wheels);
            showAt(dialog, root, location);
            // canCancel governs both the back key and touches outside the window.
            dialog.setCancelable(canCancel);
            dialog.setCanceledOnTouchOutside(canCancel);
            if (dimAmount >= 0 && dialog.getWindow() != null) {
                dialog.getWindow().setDimAmount(dimAmount);
            }
            return dialog;
        }

        private LoopView newLoop(List<String> list, int position) {
            LoopView loopView = new LoopView(context);
            // The list is set before the position so that setCurrentItemNotNotify clamps against
            // the new list; with the list still empty, it would keep any non-negative position.
            loopView.setArrayList(list);
            loopView.setNotLoop();
            loopView.setRect();
            loopView.setCurrentItemNotNotify(position);
            return loopView;
        }
    }
}
