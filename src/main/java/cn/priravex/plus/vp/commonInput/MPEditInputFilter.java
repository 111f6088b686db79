package cn.priravex.plus.vp.commonInput;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Manual-input filter: digits with at most one decimal place and no value above the measure's
 * maximum. A keystroke that breaks either rule is dropped.
 */
public class MPEditInputFilter implements InputFilter {
    private float maxValue = Float.MAX_VALUE;

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.length() == 0) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length()).toString();
        if (!result.matches("\\d+(\\.\\d?)?")) {
            return "";
        }
        if (Float.parseFloat(result) > maxValue) {
            return "";
        }
        return null;
    }
}
