/*
 * Dialog that shows a given layout centered with the mps_sport_dialog_c style and sizes its window
 * in dp converted to pixels. The two-argument constructor makes a 300 by 300 dp dialog with 0.5
 * dim that cannot be cancelled. The four-argument one takes width and height in dp, dims to 0.9
 * and is cancelable.
 */
package cn.garrotro.brisavan.sport.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.miaopuls1.util.R;

public class GpsDialog extends Dialog {
    private LayoutInflater inflater;
    private WindowManager.LayoutParams lp;
    private Context mContext;
    int mLayoutId;

    public GpsDialog(Context context,Integer id) {
        super(context, R.style.mps_sport_dialog_c);
        mContext = context;
        // The layout id is stored in mLayoutId as it is set as content; mContext must be assigned
        // before dip2px runs below.
        setContentView(mLayoutId = id);
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.5f;           // 黑暗度
            lp.alpha = 1f;                  // 透明度
        lp.width = dip2px(300);
        lp.height = dip2px(300);

        this.getWindow().setAttributes(lp);
        // Back press does not cancel this dialog; code has to dismiss it.
        setCancelable(false); // true桌面返回键有效。
    }

    public GpsDialog(Context context,Integer id,float  width,float height) {
        super(context, R.style.mps_sport_dialog_c);
        mContext = context;
        setContentView(mLayoutId = id);
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.9f;           // 黑暗度
            lp.alpha = 1f;                  // 透明度
        lp.width = dip2px(width);
        lp.height = dip2px(height);

        this.getWindow().setAttributes(lp);
        setCancelable(true); // true桌面返回键有效。
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 300 dp at density 2.625 gives 787.5 + 0.5 = 788.0,
        // truncated to 788.
        return (int) (dpValue * scale + 0.5f);
    }
}
