/*
 * Serves a fixed list of fragments as pager pages, with optional tab titles taken by position.
 */
package com.dorvalin.mobileshop.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class  PpwColorSizeViewPagerAdapter extends FragmentPagerAdapter {
   private List<Fragment> dataSource;
   private List<String> titles;

    public PpwColorSizeViewPagerAdapter(FragmentManager fm, List<Fragment> dataSource,
                                        List<String> titles) {
        super(fm);
        this.titles=titles;
        this.dataSource = dataSource;
    }


    @Override
    public Fragment getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields no pages. When titles are given, they need at least as many
        // entries as there are fragments, or getPageTitle throws.
        return dataSource != null ? dataSource.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles!=null?titles.get(position):super.getPageTitle(position);
    }
}
