/*
 * Shows a centred dialog built from the given layout, with a 0.4 dim behind it and a window size
 * converted from dp. With no size it is 300×300 dp and not cancelable. With l and h it uses that
 * width and height and can be cancelled, which is how SportNoRecordAct builds its 300×200 finish
 * dialog.
 */
package cn.garrotro.brisavan.sport.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.miaopuls1.util.R;

public class SportDialog extends Dialog {
    int mLayoutId;
    private WindowManager.LayoutParams lp;
    private Context mContext;
    private LayoutInflater inflater;

    public SportDialog(Context context, Integer id) {
        super(context, R.style.mps_sport_dialog_c);
        // Assigned before dip2px is called below, since dip2px reaches the display metrics through
        // mContext.
        this.mContext = context;
        this.mLayoutId = id.intValue();
        setContentView(this.mLayoutId);
        this.lp = getWindow().getAttributes();
        // 17 is Gravity.CENTER.
        this.lp.gravity = 17;
        this.lp.dimAmount = 0.4f;
        this.lp.alpha = 1.0f;
        this.lp.width = dip2px(300.0f);
        this.lp.height = dip2px(300.0f);
        getWindow().setAttributes(this.lp);
        setCancelable(false);
    }

    public SportDialog(Context context, Integer id, float l, float h) {
        super(context, R.style.mps_sport_dialog_c);
        this.mContext = context;
        this.mLayoutId = id.intValue();
        setContentView(this.mLayoutId);
        this.lp = getWindow().getAttributes();
        this.lp.gravity = 17;
        this.lp.dimAmount = 0.4f;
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
     * Scales by density and adds 0.5 so the truncating cast rounds to the nearest pixel. For
     * example, 300 dp at density 2.0 gives 600.5, which becomes 600.
     */
    public int dip2px(float dpValue) {
        float scale = this.mContext.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }
}
