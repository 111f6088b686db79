package cn.priravex.bloodglucose.customview;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Glucose input: digits with at most one decimal place, and no value above MAX_VALUE (the dial's
 * 25 mmol/L). A keystroke that breaks either rule is dropped.
 */
public class BGEditInputFilter implements InputFilter {
    public static final float MAX_VALUE = 25;
    public static final int POINT_LENGTH = 1;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.length() == 0) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length()).toString();
        if (!result.matches("\\d*(\\.\\d{0," + POINT_LENGTH + "})?") || result.startsWith(".")) {
            return "";
        }
        try {
            if (Float.parseFloat(result) > MAX_VALUE) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
