/*
 * Pager adapter for search results whose page count comes from tabTitles. Position 0 is a
 * ResultListFragment built from the current keyword and kept for reuse. Position 1 gets a new
 * CustomWebViewFragment for the keyword, and any other position an empty Fragment.
 */
package com.obrevex.mobi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrevex.mobi.fragment.CustomWebViewFragment;
import com.obrevex.mobi.fragment.ResultListFragment;

public class ResultAdapter extends FragmentPagerAdapter {

    private String[] tabTitles = {"搜新闻"};
    private Context context;
    private ResultListFragment listFragment;
    private String keyword;

    public ResultAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Must be called before page 0 is first built; after that the cached list fragment keeps the
     * keyword it was created with.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            if (listFragment == null) {
                listFragment = ResultListFragment.newInstance(keyword);
            }
            fragment = listFragment;
        } else if (position == 1) {
            fragment = CustomWebViewFragment.newInstance(keyword);
        } else {
            fragment = new Fragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // One title gives a count of 1, so only page 0 is requested.
        return tabTitles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

}
