/*
 * Draws the laid-out text itself instead of calling super.onDraw, spreading each line that is not
 * the end of a paragraph across the full width by adding equal gaps between its characters.
 */
package cn.priravex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 两端对齐的文本：除段落最后一行外，每行把剩余宽度平均分到字符之间
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout exists, normal TextView drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The paint needs the current color and state here because TextView's own drawing is
        // skipped.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = layout.getText();
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        canvas.save();
        // The origin moves to the top-left of the text area, so the baselines from the layout can
        // be used as they are.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float y = layout.getLineBaseline(i);
            // The last line, or a line ending in a newline, ends a paragraph and is drawn
            // left-aligned without gaps.
            boolean paragraphEnd = line.endsWith("\n") || i == layout.getLineCount() - 1;
            String content = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            // A line of fewer than two characters has no gap to widen, and content.length() - 1
            // would be 0 in the division below.
            if (paragraphEnd || content.length() < 2) {
                canvas.drawText(content, 0, y, paint);
                continue;
            }
            float lineWidth = paint.measureText(content);
            // For example, an available width of 300, a measured width of 270 and 11 characters
            // give gaps of 3 across 10 pairs, so the last character ends near the right edge.
            float gap = (available - lineWidth) / (content.length() - 1);
            float x = 0;
            for (int c = 0; c < content.length(); c++) {
                String ch = String.valueOf(content.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
        canvas.restore();
    }
}
