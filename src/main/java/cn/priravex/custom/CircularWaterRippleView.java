package cn.priravex.custom;

import android.content.Context;
import android.util.AttributeSet;

import cn.priravex.bloodglucose.customview.BgWaveVoiceView;

/**
 * The spreading-circles view of the hub's voice input; the same view as the glucose voice input's
 * BgWaveVoiceView under the name the hub uses.
 */
public class CircularWaterRippleView extends BgWaveVoiceView {

    public CircularWaterRippleView(Context context) {
        super(context);
    }

    public CircularWaterRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
