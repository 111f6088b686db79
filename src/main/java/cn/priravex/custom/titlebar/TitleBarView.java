/*
 * Inflates a custom title-bar layout into this LinearLayout and keeps references to its back icon,
 * left text, title, right icon and right text. Once built, the back icon and left text share a
 * listener that finishes the hosting Activity, and both right views are hidden. Callers then swap
 * listeners and pick which single view shows on each side. setBackgroundColor also paints the
 * inner header layout, so the bar and the header stay one colour.
 */
package cn.priravex.custom.titlebar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;

public class TitleBarView extends LinearLayout {
    public static final String TAG = TitleBarView.class.getSimpleName();
    public Context mContext;
    private ImageView back, right_img;
    private TextView title, left_text, right_txt;
    private View wf_header_view_layout;
    /**
     * Default back action. It casts the context to Activity, so a tap throws ClassCastException if
     * the view was built with any other context.
     */
    private OnClickListener backOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ((Activity) mContext).finish();
        }
    };

    /**
     * This two-argument constructor is the one layout inflation uses when the bar is declared in
     * XML.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_title_bar_layout, this);
        // Every lookup must happen before the two calls below, because they dereference back,
        // left_text and both right views.
        wf_header_view_layout = findViewById(R.id.wf_header_view_layout);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right_img = (ImageView) findViewById(R.id.right_img);
        right_txt = (TextView) findViewById(R.id.right_txt);
        left_text = (TextView) findViewById(R.id.left_text);
        setBackListener(backOnClickListener);
        setRightGone();
    }


    /**
     * Replaces the default finish action on both left views at once, so whichever of them is
     * visible reacts the same way.
     */
    public void setBackListener(OnClickListener listener) {
        back.setOnClickListener(listener);
        left_text.setOnClickListener(listener);
    }

    public void setRightListener(OnClickListener listener) {
        right_img.setOnClickListener(listener);
        right_txt.setOnClickListener(listener);
    }

    /**
     * Switches the left side from icon to text; the text already has the back listener from
     * setBackListener.
     */
    public void setLeftTextVisiable() {
        back.setVisibility(GONE);
        left_text.setVisibility(VISIBLE);
    }

    public void setLeftText(int resId) {
        left_text.setText(getResources().getString(resId));

    }

    public void setLeftText(String txt) {
        left_text.setText(txt);

    }

    public TextView getLeftTextView() {
        return left_text;

    }

    public void setRightGone() {
        right_img.setVisibility(GONE);
        right_txt.setVisibility(GONE);
    }

    /**
     * The right side shows at most one view: each of these two setters hides the other.
     */
    public void setRightImgVisiable() {
        right_img.setVisibility(VISIBLE);
        right_txt.setVisibility(GONE);
    }

    public void setRightTextVisiable() {
        right_img.setVisibility(GONE);
        right_txt.setVisibility(View.VISIBLE);
    }

    public void setRightImg(int resId) {
        right_img.setImageResource(resId);
    }

    public void setRightText(int resId) {
        setRightText(getResources().getString(resId));
    }

    public void setRightText(String text) {
        right_txt.setText(text);
    }

    public void setRightTextColor(int color) {
        right_txt.setTextColor(color);
    }

    public TextView getNormalRightTextView() {
        return right_txt;
    }

    public ImageView getNormalRightImageView() {
        return right_img;
    }

    public ImageView getNormalBackView() {
        return back;
    }

    public void setTitleClickListener(OnClickListener listener) {
        title.setOnClickListener(listener);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setBackButtonImageResource(int resId) {
        back.setImageResource(resId);
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // This stays null until initView finds the header, so a call made before then colours only
        // the bar itself.
        if (wf_header_view_layout != null) {
            wf_header_view_layout.setBackgroundColor(color);
        }
    }

    public void setTitleText(String title) {
        // A null or empty title is replaced by a fixed default string rather than leaving the bar
        // blank.
        title = TextUtils.isEmpty(title) ? "加拿大健康" : title;
        this.title.setText(title);
    }

    public void setTitleText(int title) {
        setTitleText(getResources().getString(title));
    }
}
