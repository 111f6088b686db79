package cn.priravex.bloodglucose;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the glucose and blood-pressure screens: picker lists, input cursor and larger
 * touch areas.
 */
public class Utils {

    /** Two-digit labels from start to end, end excluded: d(0, 24) gives "00" … "23". */
    public static List<String> d(int start, int end) {
        List<String> list = new ArrayList<>();
        for (int i = start; i < end; i++) {
            list.add(i < 10 ? "0" + i : "" + i);
        }
        return list;
    }

    /** Minute labels "00" … "59". */
    public static List<String> formatMinute() {
        return d(0, 60);
    }

    /** Gives the field a thin cursor in the module's purple. */
    public static void setEditTextCursorDrawable(EditText editText) {
        if (editText == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(0xFF987DE6);
        cursor.setSize((int) (2 * editText.getResources().getDisplayMetrics().density), -1);
        editText.setTextCursorDrawable(cursor);
    }

    /** Enlarges the touch area of view by the given pixels on each side, through its parent. */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
