/*
 * Builds a dialog from the given layout resource, centres it and sizes its window in dp converted
 * to pixels. The two-argument constructor gives a fixed 300×300 dp box with 0.5 dim that Back
 * cannot cancel. The four-argument constructor takes width and height in dp, dims at 0.9 and can
 * be cancelled.
 */
package cn.garrotro.brisavan.sport.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.miaopuls1.util.R;

public class InputDialog extends Dialog {
    int mLayoutId;
    private WindowManager.LayoutParams lp;
    private Context mContext;
    private LayoutInflater inflater;

    public InputDialog(Context context, Integer id) {
        super(context, R.style.mps_sport_dialog_c);
        // mContext must be set before the dip2px calls below, because dip2px reads the display
        // density through it.
        this.mContext = context;
        this.mLayoutId = id.intValue();
        setContentView(this.mLayoutId);
        this.lp = getWindow().getAttributes();
        // 17 is Gravity.CENTER, which centres the window both horizontally and vertically.
        this.lp.gravity = 17;
        this.lp.dimAmount = 0.5f;
        this.lp.alpha = 1.0f;
        this.lp.width = dip2px(300.0f);
        this.lp.height = dip2px(300.0f);
        getWindow().setAttributes(this.lp);
        setCancelable(false);
    }

    public InputDialog(Context context, Integer id, float l, float h) {
        super(context, R.style.mps_sport_dialog_c);
        this.mContext = context;
        this.mLayoutId = id.intValue();
        setContentView(this.mLayoutId);
        this.lp = getWindow().getAttributes();
        this.lp.gravity = 17;
        this.lp.dimAmount = 0.9f;
        this.lp.alpha = 1.0f;
        this.lp.width = dip2px(l);
        this.lp.height = dip2px(h);
        getWindow().setAttributes(this.lp);
        setCancelable(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Multiplies by the screen density and adds 0.5 before the int cast, which rounds to the
     * nearest pixel. For example, 33 dp at density 1.5 is 49.5, plus 0.5 is 50.0, and the cast
     * gives 50.
     */
    public int dip2px(float dpValue) {
        float scale = this.mContext.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }
}
