/*
 * Supplies the main screen's tabs. The title list built in the constructor drives the page count,
 * each page's fragment and each tab's icon view. The "视频" tab is left out when the app's channel
 * name contains a fixed substring. Tab positions therefore differ per channel and must be looked
 * up by title through getTabPosition, not hard-coded. getItemPosition returns POSITION_NONE so
 * every page is recreated on notifyDataSetChanged.
 */
package com.obrevex.mobi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.video.fragment.VideoFragment;
import com.obrevex.mobi.R;
import com.obrevex.mobi.fragment.FragmentFreeWifi;
import com.obrevex.mobi.fragment.MineFragment;
import com.obrevex.mobi.fragment.NewFindFragment;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.view.MainTabItemFactory;

import java.util.ArrayList;
import java.util.List;

public class NewMainPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<String> titles;

    public NewMainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Insertion order is tab order; for example, without the "视频" entry, "我的" moves from
        // position 3 to 2.
        titles = new ArrayList<>();
        titles.add("WiFi");
        titles.add("新闻");
        if (!AppUtils.getChannelName(this.context).contains("baidu")){
            titles.add("视频");
        }
        titles.add("我的");
    }

    public List<String> getTitles() {
        return titles;
    }

    public int getTabPosition(String tab) {
        String target;
        if (TextUtils.isEmpty(tab)) {
            target = "WiFi";
        } else if (tab.equals("topnews://top")) {
            target = "新闻";
        } else if (tab.equals("topnews://video")) {
            target = "视频";
        } else if (tab.equals("topnews://mine")) {
            target = "我的";
        } else {
            return -2;
        }

        int targetPos = -1;
        for (int i = 0; i < titles.size(); i++) {
            if (target.equals(titles.get(i))) {
                targetPos = i;
                break;
            }
        }
        return targetPos;
    }

    /**
     * The icon is chosen by title; any other title falls back to the Wi-Fi icon.
     */
    public View createTabView(String tab) {
        MainTabItemFactory tabItemFactory = new MainTabItemFactory(context);
        View customView = null;
        switch (tab) {
            case "WiFi":
                customView = tabItemFactory.createTabView(tab, R.drawable.bar_table_item_wifi);
                break;
            case "新闻":
                customView = tabItemFactory.createTabView(tab, R.drawable.bar_table_item_news);
                break;
            case "视频":
                customView = tabItemFactory.createTabView(tab, R.drawable.bar_table_item_video);
                break;
            case "我的":
                customView = tabItemFactory.createTabView(tab, R.drawable.bar_table_item_mine);
                break;
            default:
                customView = tabItemFactory.createTabView(tab, R.drawable.bar_table_item_wifi);
        }
        return customView;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are chosen by title, not by index, so leaving out a tab shifts the fragments along
        // with the titles.
        Fragment fragment;
        switch (titles.get(position)) {
            case "WiFi":
                fragment = FragmentFreeWifi.newInstance();
                break;
            case "新闻":
                fragment = NewFindFragment.newInstance();
                break;
            case "视频":
                fragment = VideoFragment.a();
                break;
            case "我的":
                fragment = MineFragment.newInstance();
                break;
            default:
                fragment = FragmentFreeWifi.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
