/*
 * Pages one fragment per news channel and keeps a PagerViewNewsList per category name, so a
 * channel's list view survives when the pager recreates its fragment. setChannels replaces the
 * channel list, drops cached views for categories no longer present and refreshes the pager.
 * getItem wraps the cached or newly made view in a fresh ChangeViewFragment.
 */
package com.obrevex.mobi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obrevex.mobi.fragment.ChangeViewFragment;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.view.PagerViewNewsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsFragmentAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Keyed by category name; channels with the same name share one view.
     */
    private HashMap<String, PagerViewNewsList> viewCache = new HashMap<>();

    public NewsFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setChannels(List<Channel> channels) {
        // A null or empty list is ignored and the previous channels stay shown.
        if (channels!=null && !channels.isEmpty()) {
            this.channels.clear();
            this.channels.addAll(channels);
            removeStaleViews(this.channels);
            notifyDataSetChanged();
        }
    }

    /**
     * Example: cache keys {A, B} and new channels [B, C] remove A and keep B, while C is created
     * by its first getItem.
     */
    private void removeStaleViews(ArrayList<Channel> channels) {
        Set<Map.Entry<String, PagerViewNewsList>> entrySet = viewCache.entrySet();
        Iterator<Map.Entry<String, PagerViewNewsList>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PagerViewNewsList> entry = iterator.next();
            boolean found = false;

            for (Channel channel : channels) {
                if (entry.getKey().equals(channel.getCategoryname())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping over the entry set.
                iterator.remove();
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        //当不写这个方法的时候，notifyDataSetChanged()无效
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount(); the fragment is new on every call and only the view
        // is reused.
        Channel channel = channels.get(position);
        PagerViewNewsList view = viewCache.get(channel.getCategoryname());
        if (view == null) {
            view = PagerViewNewsList.create(context, channel);
            viewCache.put(channel.getCategoryname(), view);
        }
        return ChangeViewFragment.newInstance(channel).setNewsView(view);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getCategoryname();
    }

}
