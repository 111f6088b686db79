package cn.priravex.dataswap.zxing2;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Helpers of the code-entry screens: a clear button inside an input field and an inline error.
 */
public class Util {

    /** Shows the drawable at the field's right end while it has text; tapping it clears the field. */
    public static void setEditWithClearButton(final EditText editText, int drawableRes) {
        final Drawable clear = editText.getResources().getDrawable(drawableRes);
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Drawable[] d = editText.getCompoundDrawables();
                editText.setCompoundDrawables(d[0], d[1], s.length() > 0 ? clear : null, d[3]);
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable right = editText.getCompoundDrawables()[2];
                if (right != null && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() > editText.getWidth() - editText.getPaddingRight() - right.getIntrinsicWidth()) {
                    editText.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /** Shows message as the field's error and focuses it. */
    public static void showEditError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }
}
