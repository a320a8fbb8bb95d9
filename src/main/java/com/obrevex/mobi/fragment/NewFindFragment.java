/*
 * Hosts a ViewPager with swiping turned off, whose pages come from NewFindPagerAdapter, and a
 * search bar that opens SearchActivity. createView binds the views, calls the video application's
 * onCreate and then setupPager, which hides the top bar. onDestroy unbinds the views.
 */
package com.obrevex.mobi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qihoo.video.application.QihuVideoApplication;
import com.obrevex.mobi.R;
import com.obrevex.mobi.activity.SearchActivity;
import com.obrevex.mobi.adapter.NewFindPagerAdapter;
import com.obrevex.mobi.base.BaseFragment;
import com.obrevex.mobi.base.BaseViewPager;

public class NewFindFragment extends BaseFragment {

    public static String searchConfigKey = "search_config";
    public static String openStatusKey = "open_status";

    @Bind(R.id.news_bar) LinearLayout newsBar;
    @Bind(R.id.news_bar_viewpager) BaseViewPager findViewPager;
    @Bind(R.id.news_bar_root) RelativeLayout searchBar;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_find, container, false);
        ButterKnife.bind(this, view);

        QihuVideoApplication.getInstance().onCreate();
        setupPager();
        return view;
    }

    public static NewFindFragment newInstance() {
        Bundle args = new Bundle();
        NewFindFragment fragment = new NewFindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.news_bar_root)
    public void showSearchActivity() {
        SearchActivity.start(getActivity());
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound fields. The adapter gets the child
     * fragment manager, so its pages are nested in this fragment. Swiping is turned off, one page
     * on each side of the current page is kept alive, and page 0 is shown first.
     */
    public void setupPager() {
        newsBar.setVisibility(View.GONE);
        findViewPager.setAdapter(new NewFindPagerAdapter(getChildFragmentManager(),appContext));
        findViewPager.setScrollble(false);
        findViewPager.setOffscreenPageLimit(1);
        findViewPager.setCurrentItem(0);
    }
}
