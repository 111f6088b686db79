/*
 * Shows an abnormal-rhythm ECG strip in a full-width, wrap-height popup window. The Context
 * constructor inflates the layout, finds the wave view and sets the window's behaviour. createPop
 * then has that view build its background and plot the given samples, and returns the same popup
 * so calls can be chained. The no-argument constructor skips all of this setup, so createPop needs
 * an instance built with a Context.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cynenix.micms.R;

public class AbNormalECGPop extends PopupWindow {

    private View contentView;
    private Context mContext;
    private EcgWaveView mEcgWaveView;

    public AbNormalECGPop() {
    }

    public AbNormalECGPop(Context context) {
        mContext = context;
        initPop();
    }

    private void initPop() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.abnormal_rhythm_pop, null);
        setContentView(contentView);
        mEcgWaveView = contentView.findViewById(R.id.piece_ecg_wave);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setAnimationStyle(R.style.popwindow_anim_style);
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is consumed, and only while the popup is showing, so
                // the popup is dismissed. The matching key-up and every other key return false and
                // pass on to normal handling.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (isShowing()) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void drawWaveBg() {
        // The rectangle takes the wave view's current left and top as its origin, but uses its
        // declared layout width and height as the right and bottom values, so it follows the
        // layout's size attributes rather than the measured size.
        Rect bgRect = new Rect(mEcgWaveView.getLeft(), mEcgWaveView.getTop(),
                mEcgWaveView.getLayoutParams().width, mEcgWaveView.getLayoutParams().height);

        mEcgWaveView.setBgRect(bgRect);
        mEcgWaveView.initPopWaveParams();
        mEcgWaveView.drawBitmap();
        mEcgWaveView.drawPopWaveBg();
        mEcgWaveView.invalidate();
    }

    public AbNormalECGPop createPop(short[] data) {
        // The background is set up and drawn before the samples are loaded, so the wave is plotted
        // over the freshly drawn grid.
        drawWaveBg();
        mEcgWaveView.initWaveData(data);
        mEcgWaveView.drawWave();
        mEcgWaveView.invalidate();
        return this;
    }
}
