/*
 * One-line search field whose IME action is set to search and which listens to its own editor
 * actions. Either the search action or an enter key press sends the trimmed text to the
 * OnSearchListener, and the same listener is also attached for focus changes when it is set.
 */
package cn.priravex.diet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search box: the keyboard's search (or enter) key hands the trimmed text to the listener, which
 * also hears when the box gains or loses focus.
 */
public class SearchEditText extends AppCompatEditText implements TextView.OnEditorActionListener {

    public interface OnSearchListener {
        void onSearch(String value);

        void onFocusChange(View v, boolean hasFocus);
    }

    private OnSearchListener onSearchListener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(this);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
        // The focus listener is installed here, so focus changes are forwarded only after
        // setOnSearchListener has been called, and a later setOnFocusChangeListener call would
        // replace it.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onSearchListener != null) {
                    onSearchListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the enter key's down event counts, so one press does not search twice.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
            if (onSearchListener != null) {
                onSearchListener.onSearch(getText() == null ? "" : getText().toString().trim());
            }
            // The action is consumed even when no listener is set, so the keyboard's default
            // handling does not run.
            return true;
        }
        return false;
    }
}
