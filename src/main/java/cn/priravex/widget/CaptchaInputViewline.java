/*
 * EditText limited to numeric input and at most six characters; the one-argument constructor
 * chains to the two-argument one, so both set the same input type and filter.
 */
package cn.priravex.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Verification-code input of a fixed length (6 digits).
 */
public class CaptchaInputViewline extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    public CaptchaInputViewline(Context context) {
        this(context, null);
    }

    public CaptchaInputViewline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces every filter, including one that android:maxLength in XML would add.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
    }

    public int getPasswordLength() {
        return PASSWORD_LENGTH;
    }
}
