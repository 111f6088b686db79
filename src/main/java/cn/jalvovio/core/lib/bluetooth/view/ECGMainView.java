package cn.jalvovio.core.lib.bluetooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Holder of the ECG curve the ECG drivers draw into an image: setData puts a new ECGView with
 * the samples, scale (largest sample value) and number of samples across.
 */
public class ECGMainView extends FrameLayout {

    private ECGView ecgView;

    public ECGMainView(Context context) {
        super(context);
    }

    public ECGMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Float> data, int ecgDataMax, float ecgDataSize) {
        if (ecgView == null || ecgView.getParent() != this) {
            ecgView = new ECGView(getContext());
            addView(ecgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        ecgView.setEcgDataMax(ecgDataMax);
        ecgView.setEcgDataSize(ecgDataSize);
        ecgView.setData(data);
    }

    public ECGView getEcgView() {
        return ecgView;
    }
}
