package app.material.adapter;

import androidx.fragment.app.Fragment;

import b.n.d.l;
import b.n.d.q;

import java.util.List;

/**
 * Page count and pages come straight from the public fragments list, by position.
 */
public class MaterialPagerAdapter extends q {

    public List<Fragment> fragments;

    public MaterialPagerAdapter(l fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public Fragment v(int position) {
        return fragments.get(position);
    }
}
