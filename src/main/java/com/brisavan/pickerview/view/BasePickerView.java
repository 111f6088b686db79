/*
 * Builds a picker's whole view tree and its dialog in the constructor and reads the Style once
 * there, so later Style changes don't reach the title bar or the window. Subclasses fill wheelRow
 * through addWheel and implement returnData. Confirm calls returnData and then closes; cancel only
 * closes. show, isShowing and dismiss go straight to the dialog.
 */
package com.brisavan.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A picker shown as a dialog: a title bar with cancel and confirm, and a row of wheels
 * (platform NumberPickers), each with an optional label after it.
 */
public abstract class BasePickerView {

    /** What a builder sets on every picker. */
    public static class Style {
        public String titleText = "";
        public int cancelColor = 0xFF999999;
        public int submitColor = 0xFF3092F9;
        public int dividerColor = 0xFFDDDDDD;
        public int contentTextSize = 18;
        /**
         * Used only when isDialog is true; otherwise the window is pinned to the bottom.
         */
        public int gravity = Gravity.BOTTOM;
        public boolean isDialog = false;
        public boolean isCenterLabel = true;
    }

    protected final Context context;
    protected final Style style;
    protected final LinearLayout wheelRow;
    private final Dialog dialog;
    private final Button submit;

    protected BasePickerView(Context context, Style style) {
        this.context = context;
        this.style = style;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(style.cancelColor);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        TextView title = new TextView(context);
        title.setText(style.titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF333333);
        submit = new Button(context);
        submit.setText("确定");
        submit.setTextColor(style.submitColor);
        submit.setBackgroundColor(Color.TRANSPARENT);
        bar.addView(cancel);
        // Zero width with weight 1 lets the title take all the space between the two buttons,
        // keeping them at the ends.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(style.dividerColor);
        // The height here is in pixels, so the line is 1 px on every screen density.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER);
        root.addView(wheelRow);

        dialog = new Dialog(context);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves the white root as the only visible surface.
            // setLayout then stretches the dialog to the full screen width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(style.isDialog ? style.gravity : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // returnData runs before dismiss so the subclass reads the wheels while the dialog
                // is still up. The listener gets the confirm button as its view.
                returnData(v);
                dismiss();
            }
        });
    }

    /** Tells the select listener what is picked. */
    protected abstract void returnData(View v);

    /** Adds a wheel and, when label is not empty, its label after it. */
    protected NumberPicker addWheel(String label, int xOffset) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
        // values change by scrolling, not typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 gives every wheel an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = xOffset;
        wheelRow.addView(picker, params);
        // Null counts as empty here, so a builder's default null labels leave just the wheel.
        if (label != null && !label.isEmpty()) {
            TextView text = new TextView(context);
            text.setText(label);
            text.setTextSize(style.contentTextSize);
            text.setTextColor(0xFF333333);
            wheelRow.addView(text);
        }
        return picker;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
