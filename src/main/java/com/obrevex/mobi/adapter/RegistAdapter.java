/*
 * Pages a fixed list of caller-supplied views, adding each to the container when shown and
 * removing it when the pager discards it.
 */
package com.obrevex.mobi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RegistAdapter extends PagerAdapter {
    private Context context;
    private List<View> views;

    public RegistAdapter(Context context, List<View> guideViews) {
        this.context = context;
        this.views = guideViews;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by position in the list, so the list must not change while the pager
        // is showing it.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        // The same view object is returned so that isViewFromObject matches it by identity.
        return views.get(position);
    }
}
