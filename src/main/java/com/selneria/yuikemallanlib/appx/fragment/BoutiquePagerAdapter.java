/*
 * Supplies a four-tab pager: tabs 0 to 2 are BoutiquelistFragment instances that differ only in
 * the SortOrder they are given (New, Hot, Cheapest), and tab 3 is an EmptyFragment showing that
 * tab's own title. Titles come from string resources through the Resources kept since
 * construction. getItem calls getPageTitle for the last tab, so both switches and getCount must
 * agree on the positions.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.R;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BoutiquePagerAdapter extends FragmentPagerAdapter {

    private final Resources resources;

    public BoutiquePagerAdapter(FragmentManager fm, Resources resources) {
        super(fm);

        this.resources = resources;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Positions outside 0 to 3 match no case and return null.
        switch(position) {
            case 0:
                fragment = new BoutiquelistFragment().setSortType(SortOrder.New);
                break;

            case 1:
                fragment = new BoutiquelistFragment().setSortType(SortOrder.Hot);
                break;

            case 2:
                fragment = new BoutiquelistFragment().setSortType(SortOrder.Cheapest);
                break;

            case 3:
                // The placeholder reuses the tab title as its text, so changing tab_text4 changes
                // both.
                fragment = new EmptyFragment().setText(getPageTitle(position).toString());
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String text = null;

        switch(position) {
            case 0:
                text = resources.getString(R.string.yk_boutique_header_tab_text1);
                break;

            case 1:
                text = resources.getString(R.string.yk_boutique_header_tab_text2);
                break;

            case 2:
                text = resources.getString(R.string.yk_boutique_header_tab_text3);
                break;

            case 3:
                text = resources.getString(R.string.yk_boutique_header_tab_text4);
                break;
        }

        return text;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem and getPageTitle.
        return 4;
    }
}
