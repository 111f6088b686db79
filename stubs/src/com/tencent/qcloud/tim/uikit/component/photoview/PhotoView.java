// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view showing the whole picture; a tap toggles a 2x zoom around the centre. */
public class PhotoView extends AppCompatImageView {
    private boolean zoomed;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            zoomed = !zoomed;
            setScaleX(zoomed ? 2f : 1f);
            setScaleY(zoomed ? 2f : 1f);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
