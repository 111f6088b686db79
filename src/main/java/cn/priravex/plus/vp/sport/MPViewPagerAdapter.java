/*
 * Serves a ViewPager one page per fragment in the given list, and asks for every page to be
 * rebuilt whenever notifyDataSetChanged is called.
 */
package cn.priravex.plus.vp.sport;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the sport charts, one fragment each. POSITION_NONE lets notifyDataSetChanged rebuild
 * the pages when new history arrives.
 */
public class MPViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so the caller can change the list and then call notifyDataSetChanged;
     * getCount reads its size each time.
     */
    private final List<? extends Fragment> fragments;
    private final Context context;

    public MPViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, Context context) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
