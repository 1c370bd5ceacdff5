/*
 * Builds the four tabs of the brand screen: a ranking list, a recommendation list, the
 * visited-brand list and an EmptyFragment titled with the fourth tab's title. Titles come from
 * string resources. getItem relies on getPageTitle for position 3, and both switches must cover
 * the same positions that getCount reports.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.R;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BrandPagerAdapter extends FragmentPagerAdapter {

    private final Resources resources;

    public BrandPagerAdapter(FragmentManager fm, Resources resources) {
        super(fm);

        this.resources = resources;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Any position other than 0 to 3 yields null.
        switch(position) {
            case 0:
                fragment = new BrandRankinglistFragment();
                break;

            case 1:
                fragment = new BrandRecommendFragment();
                break;

            case 2:
                fragment = new BrandVisitedFragment();
                break;

            case 3:
                fragment = new EmptyFragment().setText(getPageTitle(position).toString());
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String text = null;

        // Tab 1 takes tab_text3 and tab 2 takes tab_text2, so the resource numbering does not
        // follow the tab order here.
        switch(position) {
            case 0:
                text = resources.getString(R.string.yk_brand_header_tab_text1);
                break;

            case 1:
                text = resources.getString(R.string.yk_brand_header_tab_text3);
                break;

            case 2:
                text = resources.getString(R.string.yk_brand_header_tab_text2);
                break;

            case 3:
                text = resources.getString(R.string.yk_brand_header_tab_text4);
                break;
        }

        return text;
    }

    @Override
    public int getCount() {
        // Keep in step with the four cases above.
        return 4;
    }
}
