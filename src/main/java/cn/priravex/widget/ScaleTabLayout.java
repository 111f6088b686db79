/*
 * TabLayout that keeps its own copy of titles and, after setupWithViewPager has built the tabs,
 * writes them over the tab texts in index order. setDataList has to be called before
 * setupWithViewPager, because titles set later are not applied until the next setup.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip over a ViewPager whose tab titles come from setDataList, in pager order.
 */
public class ScaleTabLayout extends TabLayout {

    private final List<String> dataList = new ArrayList<>();

    public ScaleTabLayout(Context context) {
        super(context);
    }

    public ScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(List<String> list) {
        // The titles are copied, so later edits to the caller's list have no effect; a null list
        // clears them.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // The loop stops at the shorter count, so tabs beyond the list keep the pager's own
        // titles, and extra titles are ignored.
        for (int i = 0; i < getTabCount() && i < dataList.size(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setText(dataList.get(i));
            }
        }
    }
}
