package cn.priravex.bloodpressure.customview;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BpEditInputFilter implements InputFilter {
    public static final int MAX_VALUE = 300;//最大输入值
    public static final int PONTINT_LENGTH = 0;//小数点后的位数
    Pattern p = Pattern.compile("[0-9]");
    public CharSequence filterChar;

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        String oldtext = dest.toString();

        // 验证删除等按键
        if ("".equals(source.toString())) {
            return null;
        }

        if (".".equals(source.toString())) {
            // Returning null keeps the typed text as is; returning an empty string rejects it, so
            // a decimal point is never accepted.
            return "";
        }
        // Only a single digit is checked further. Any other non-empty input, such as a
        // multi-character paste, passes through unchanged.
        Matcher m = p.matcher(source);
        if (!m.matches()) {

            return null;
        }
        if (source.toString().equals("")) {

        } else {

            // The candidate is the old text with the digit put in place of the replaced range. For
            // example, "30" plus "1" gives 301, which is over 300, so for a plain insertion the digit is dropped.
            if (Integer.parseInt(oldtext.substring(0, dstart) + source.toString() + oldtext.substring(dend)) > MAX_VALUE) {
                filterChar = dest.subSequence(dstart, dend);

                return filterChar;
            }

        }


        filterChar = source.toString();

        return filterChar;
    }
}
