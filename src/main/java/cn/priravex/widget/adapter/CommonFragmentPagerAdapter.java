/*
 * FragmentPagerAdapter over the caller's lists. The fragment list sets the page count, and the
 * title list is optional.
 */
package cn.priravex.widget.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of fixed fragments; page i shows fragments.get(i) titled titles.get(i).
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The same instance is returned every time; FragmentPagerAdapter asks for it only when the
        // fragment for that page is not already in the FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list, or one shorter than the pages, gives null titles for the pages it
        // lacks.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
