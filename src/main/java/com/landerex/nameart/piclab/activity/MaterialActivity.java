/*
 * Screen with a toolbar and four swipeable tabs of material categories: background, frame, sticker
 * and pattern fragments. onCreate must bind views first, then set the action bar and build the
 * fragment list, and then hand the list to the pager adapter and link the tabs to the pager. Each
 * tab gets a custom title view whose colour is switched by a tab-selection listener.
 */
package com.landerex.nameart.piclab.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.material.adapter.MaterialPagerAdapter;
import app.material.category.BackgroundCategoryFragment;
import app.material.category.FrameCategoryFragment;
import app.material.category.PatternCategoryFragment;
import app.material.category.StickerCategoryFragment;

import com.google.android.material.tabs.TabLayout;
import com.yourname.pub.camera.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public List<Fragment> fragments;

    /**
     * Titles are matched to tabs by index, so their order must follow the order of fragments built
     * in init.
     */
    public final String[] tabTitles = {"Background", "Frame", "Sticker", "Pattern"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        bindViews();
        init();
        setupViewPager();
    }

    public final void bindViews() {
        toolbar = findViewById(R.id.tbMaterial);
        tabLayout = findViewById(R.id.tabMaterial);
        viewPager = findViewById(R.id.viewpagerMaterial);
    }

    public final void init() {
        setSupportActionBar(toolbar);
        fragments = new ArrayList<>();
        // The order of addition fixes page order in the pager and must match tabTitles.
        fragments.add(new BackgroundCategoryFragment());
        fragments.add(new FrameCategoryFragment());
        fragments.add(new StickerCategoryFragment());
        fragments.add(new PatternCategoryFragment());
    }

    public final void setupViewPager() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and other
        // pages the adapter keeps stay at most started.
        MaterialPagerAdapter materialPagerAdapter = new MaterialPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        viewPager.setAdapter(materialPagerAdapter);
        // Links tab count and selection to the pager. setupTabs runs after this, so the tabs
        // already exist when they receive custom views.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Assumes every tab has a custom view containing tvTabTitle text. setupTabs gives
                // one to each tab.
                TextView title = tab.getCustomView().findViewById(R.id.tvTabTitle);
                title.setTextColor(getResources().getColor(R.color.tabUnSelectorColor));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selection uses selected_color, a different resource from tabSelectorColor, which
                // setupTabs gives the first tab at start.
                TextView title = tab.getCustomView().findViewById(R.id.tvTabTitle);
                title.setTextColor(getResources().getColor(R.color.selected_color));
            }
        });
        setupTabs();
    }

    public final void setupTabs() {
        // Tab i takes tabTitles[i], so the tab count must not exceed four. Only tab 0 starts in
        // the selected colour, matching the pager's starting page.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Inflated without a parent; the tab attaches it through setCustomView.
            View customView = LayoutInflater.from(MaterialActivity.this).inflate(R.layout.custom_tab_view, null);
            TextView title = customView.findViewById(R.id.tvTabTitle);
            title.setText(tabTitles[i]);

            // Set first tab selected by default
            int colorRes = (i == 0) ? R.color.tabSelectorColor : R.color.tabUnSelectorColor;
            title.setTextColor(getResources().getColor(colorRes));

            tabLayout.getTabAt(i).setCustomView(customView);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed to back handling, and super still runs for the item afterward.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
