/*
 * Serves a fixed list of fragments to a pager by position, passing the behavior flag straight
 * through to FragmentPagerAdapter.
 */
package app.material.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MaterialPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page count and order follow this stored list; it is read on every call.
     */
    public List<Fragment> fragments;

    public MaterialPagerAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
