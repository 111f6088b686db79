package com.pelvinix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/** The loading indicator shown while a task page loads. */
public class CommonStandLoading extends Dialog {

    public CommonStandLoading(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
