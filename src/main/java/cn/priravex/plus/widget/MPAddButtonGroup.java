/*
 * Builds a round "+" button at the bottom right in code, with a hidden column of entries above it
 * made from a list of data types. The button toggles open and closed. Opening shows the column,
 * dims this layout and an optional outside view, and makes the whole layout catch taps. A tap on
 * an entry closes the column and then passes the entry's position to the callback. A tap elsewhere
 * on the layout only closes the column. openState is the one flag the button reads to choose the
 * direction.
 */
package cn.priravex.plus.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.priravex.plus.bean.MPAddDataTypeBean;

/**
 * The "+" button of a measure's page. Tapping it opens a column of the ways to add data (one per
 * MPAddDataTypeBean, icon and name) over a dimmed screen; tapping an entry reports its position
 * and closes the column, as does tapping outside.
 */
public class MPAddButtonGroup extends RelativeLayout implements View.OnClickListener {

    public interface MPAddButtonItemClick {
        void onAddButtonItemClick(View v, int position);
    }

    private final TextView addButton;
    private final LinearLayout itemLayout;
    private final List<View> items = new ArrayList<>();
    private MPAddButtonItemClick mpAddButtonItemClick;
    private View backgroundView;
    private boolean openState;

    public MPAddButtonGroup(Context context) {
        this(context, null);
    }

    public MPAddButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(56);
        addButton = new TextView(context);
        addButton.setText("+");
        addButton.setTextColor(Color.WHITE);
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        addButton.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF987DE6);
        addButton.setBackground(circle);
        // The generated id lets the entry column be placed ABOVE the button by the rule further
        // down.
        addButton.setId(View.generateViewId());
        LayoutParams buttonParams = new LayoutParams(size, size);
        buttonParams.addRule(ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        buttonParams.setMargins(0, 0, dp(20), dp(30));
        addView(addButton, buttonParams);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openState) {
                    closeButtonAnimator();
                } else {
                    openButtonAnimator();
                }
            }
        });

        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setGravity(Gravity.END);
        itemLayout.setVisibility(GONE);
        LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemParams.addRule(ABOVE, addButton.getId());
        itemParams.addRule(ALIGN_PARENT_RIGHT);
        itemParams.setMargins(0, 0, dp(20), dp(10));
        addView(itemLayout, itemParams);
    }

    /**
     * One entry per data type; the list's first entry is the lowest, next to the "+", and an
     * entry's position counts from the top of the column (as the pages' handlers read it).
     */
    public void setImageIds(ArrayList<MPAddDataTypeBean> types) {
        itemLayout.removeAllViews();
        // Clearing both the column and items first lets this be called again to replace the
        // entries; a null list leaves the column empty.
        items.clear();
        if (types == null) {
            return;
        }
        for (int i = 0; i < types.size(); i++) {
            MPAddDataTypeBean type = types.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(0, dp(6), 0, dp(6));
            TextView name = new TextView(getContext());
            name.setText(type.getName());
            name.setTextColor(Color.WHITE);
            name.setPadding(0, 0, dp(10), 0);
            item.addView(name);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(type.getResId());
            item.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
            // Entries are inserted at index 0 below, so list order is reversed on screen: with 3
            // types, i = 0 sits lowest and gets tag 2, and i = 2 sits on top with tag 0.
            item.setTag(types.size() - 1 - i);
            item.setOnClickListener(this);
            itemLayout.addView(item, 0);
            items.add(item);
        }
    }

    /** The view that is dimmed while the entries are open. */
    public void setBackgroundView(View backgroundView) {
        this.backgroundView = backgroundView;
    }

    public void setMpAddButtonItemClick(MPAddButtonItemClick mpAddButtonItemClick) {
        this.mpAddButtonItemClick = mpAddButtonItemClick;
    }

    public boolean isOpenState() {
        return openState;
    }

    public void openButtonAnimator() {
        openState = true;
        itemLayout.setVisibility(VISIBLE);
        setBackgroundColor(0x99000000);
        // Making the layout itself clickable turns any tap outside the entries into onClick with v
        // == this, which closes the column.
        setClickable(true);
        setOnClickListener(this);
        if (backgroundView != null) {
            backgroundView.setAlpha(0.6f);
        }
        // A 45° turn makes the "+" read as a close sign while open.
        ObjectAnimator.ofFloat(addButton, "rotation", 0, 45).setDuration(200).start();
        ObjectAnimator.ofFloat(itemLayout, "alpha", 0, 1).setDuration(200).start();
    }

    public void closeButtonAnimator() {
        openState = false;
        // The column hides at once; only the button's rotation is animated back.
        itemLayout.setVisibility(GONE);
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(null);
        // Must come after setOnClickListener(null), because View.setOnClickListener makes a
        // non-clickable view clickable even for a null listener; the other order would leave the
        // layout swallowing taps.
        setClickable(false);
        if (backgroundView != null) {
            backgroundView.setAlpha(1f);
        }
        ObjectAnimator.ofFloat(addButton, "rotation", 45, 0).setDuration(200).start();
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            closeButtonAnimator();
            return;
        }
        // The tag is the Integer set in setImageIds, unboxed here.
        int position = (int) v.getTag();
        // Closing first means the callback already sees isOpenState() as false.
        closeButtonAnimator();
        if (mpAddButtonItemClick != null) {
            mpAddButtonItemClick.onAddButtonItemClick(v, position);
        }
    }

    /**
     * Converts dp to whole pixels, rounding half up: 20 dp at density 1.5 gives 30 + 0.5 = 30.5,
     * which casts to 30.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
