/*
 * Builds the dialog's content in code: a centred vertical layout with 16 dp padding that holds a
 * spinner and the loading text. Cancelling is switched off.
 */
package cn.garrotro.brisavan.sport.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Small modal "loading" dialog shown while the flavour saves or uploads. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels with the screen density; for example, density 2 gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        layout.addView(text);
        setContentView(layout);
        // Neither the back key nor a touch outside can close the dialog, so the code that shows it
        // must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
