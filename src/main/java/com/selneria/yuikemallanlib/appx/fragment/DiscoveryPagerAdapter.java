/*
 * Provides the discovery screen's three tabs: an activity list, a hot album list and a share
 * category list. Titles are read from string resources kept since construction. Positions outside
 * 0 to 2 get a null fragment and a null title, and getCount must match the cases in both switches.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.R;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DiscoveryPagerAdapter extends FragmentPagerAdapter {

    private final Resources resources;

    public DiscoveryPagerAdapter(FragmentManager fm, Resources resources) {
        super(fm);

        this.resources = resources;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch(position) {
            case 0:
                fragment = new ActivitylistFragment();
                break;

            case 1:
                fragment = new AlbumHotlistFragment();
                break;

            case 2:
                fragment = new ShareCategorylistFragment();
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String text = null;

        switch(position) {
            case 0:
                text = resources.getString(R.string.yk_discovery_header_tab_text1);
                break;

            case 1:
                text = resources.getString(R.string.yk_discovery_header_tab_text2);
                break;

            case 2:
                text = resources.getString(R.string.yk_discovery_header_tab_text3);
                break;
        }

        return text;
    }

    @Override
    public int getCount() {
        // Unlike the brand and boutique pagers there is no fourth placeholder tab.
        return 3;
    }
}
