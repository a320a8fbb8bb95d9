/*
 * Pager adapter for a single page holding FragmentEasynews.
 */
package com.obrevex.mobi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrevex.mobi.fragment.FragmentEasynews;

public class NewFindPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public NewFindPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return FragmentEasynews.newInstance();
        } else {
            return new Fragment();
        }
    }

    /**
     * With a count of 1 the pager only asks for position 0; any other position would get an empty
     * Fragment.
     */
    @Override
    public int getCount() {
        return 1;
    }

}
