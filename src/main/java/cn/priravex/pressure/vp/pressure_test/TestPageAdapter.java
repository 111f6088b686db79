package cn.priravex.pressure.vp.pressure_test;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One questionnaire page per fragment of the list it is given; the list may grow while shown.
 */
public class TestPageAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> fragments;

    public TestPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
