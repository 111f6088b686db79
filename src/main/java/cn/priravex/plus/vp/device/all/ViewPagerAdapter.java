package cn.priravex.plus.vp.device.all;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import cn.priravex.plus.vp.device.all.fragment.DeviceListFragment;

/**
 * The device catalogue's pages, one DeviceListFragment per device type; a page's title is its
 * fragment's tab name.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<DeviceListFragment> fragments;
    private final Context context;

    public ViewPagerAdapter(FragmentManager fm, List<DeviceListFragment> fragments, Context context) {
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

    /** The catalogue replaces its pages when the device types arrive: each page is its own item. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTabName();
    }
}
