/*
 * Pages plain views, one PagerViewNewsList per channel, cached by category name. Scrolling back to
 * a page reuses the same view instead of building a new one. The channel list is the caller's own
 * list, held by reference.
 */
package com.obrevex.mobi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.view.PagerViewNewsList;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsPagerAdapter extends PagerAdapter {

    private Context context;
    private HashMap<String, PagerViewNewsList> viewCache;
    private ArrayList<Channel> channels;

    public NewsPagerAdapter(Context context, ArrayList<Channel> channels) {
        this.context = context;
        this.channels = channels;
        this.viewCache = new HashMap<>();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Channel channel = channels.get(position);
        PagerViewNewsList view = viewCache.get(channel.getCategoryname());
        if (view == null) {
            view = PagerViewNewsList.create(context, channel);
            viewCache.put(channel.getCategoryname(), view);
        }else {
            // A view can have only one parent, so a cached view still attached elsewhere is
            // detached before it is added to the container.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the container but stays in the cache for the next instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its view itself, so identity decides the match.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getCategoryname();
    }
}
