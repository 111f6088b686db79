/*
 * Four-choice picker built from four ImageViews. A tap maps the tapped view to a number from 1 to
 * 4, stores it in checkId and swaps backgrounds so that only the chosen icon shows its selected
 * drawable and the rest show their _un drawables. Callers read the choice with getCheckId or
 * preset it with setCheckId, which repaints the same way.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.priravex.R;
import cn.priravex.utils.CommonLog;

public class CheckMoodLayout extends LinearLayout implements View.OnClickListener {

    /**
     * 0 means nothing is chosen yet; the constructor sets no backgrounds, so the initial look
     * comes from the inflated layout.
     */
    private int checkId = 0;

    private ImageView iv1, iv2, iv3, iv4;

    public CheckMoodLayout(Context context) {
        this(context, null);
    }

    public CheckMoodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null root and added afterwards, so layout params on the XML root are
        // dropped and addView applies this LinearLayout's defaults.
        View v = LayoutInflater.from(context).inflate(R.layout.mood_radio_group, null);
        addView(v);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv1.setOnClickListener(this);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv2.setOnClickListener(this);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv3.setOnClickListener(this);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv1:
                checkId = 1;
                break;
            case R.id.iv2:
                checkId = 2;
                break;
            case R.id.iv3:
                checkId = 3;
                break;
            case R.id.iv4:
                checkId = 4;
                break;

            default:
                break;
        }
        // A click from any view other than the four keeps the previous checkId, which is then
        // simply applied again.
        setCheckId(checkId);
        CommonLog.d("test", "checkId = " + getCheckId());
    }

    public int getCheckId() {
        return checkId;
    }

    /**
     * Values outside 1 to 4, including 0, are stored as given but leave every background
     * unchanged, so getCheckId can report a number the icons do not show.
     */
    public void setCheckId(int checkId) {
        this.checkId = checkId;

        if (checkId == 1) {
            iv1.setBackgroundResource(R.drawable.icon_mood_verywell);
            iv2.setBackgroundResource(R.drawable.icon_mood_good_un);
            iv3.setBackgroundResource(R.drawable.icon_mood_ordinary_un);
            iv4.setBackgroundResource(R.drawable.icon_mood_bad_un);
        } else if (checkId == 2) {
            iv1.setBackgroundResource(R.drawable.icon_mood_verywell_un);
            iv2.setBackgroundResource(R.drawable.icon_mood_good);
            iv3.setBackgroundResource(R.drawable.icon_mood_ordinary_un);
            iv4.setBackgroundResource(R.drawable.icon_mood_bad_un);
        } else if (checkId == 3) {
            iv1.setBackgroundResource(R.drawable.icon_mood_verywell_un);
            iv2.setBackgroundResource(R.drawable.icon_mood_good_un);
            iv3.setBackgroundResource(R.drawable.icon_mood_ordinary);
            iv4.setBackgroundResource(R.drawable.icon_mood_bad_un);
        } else if (checkId == 4) {
            iv1.setBackgroundResource(R.drawable.icon_mood_verywell_un);
            iv2.setBackgroundResource(R.drawable.icon_mood_good_un);
            iv3.setBackgroundResource(R.drawable.icon_mood_ordinary_un);
            iv4.setBackgroundResource(R.drawable.icon_mood_bad);
        }
    }
}
