package com.obrevex.mobi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.view.PagerViewNewsList;

/**
 * One page of the news pager: shows the channel's PagerViewNewsList.
 */
public class ChangeViewFragment extends Fragment {
    private PagerViewNewsList newsView;

    public static ChangeViewFragment newInstance(Channel channel) {
        ChangeViewFragment fragment = new ChangeViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    // 使用Adapter缓存的频道列表视图
    public ChangeViewFragment setNewsView(PagerViewNewsList newsView) {
        this.newsView = newsView;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (newsView == null) {
            newsView = PagerViewNewsList.create(getActivity(), (Channel) getArguments().getSerializable("channel"));
        }
        // A cached view may still hang in the pager from the fragment it was made for.
        ViewGroup parent = (ViewGroup) newsView.getParent();
        if (parent != null) parent.removeView(newsView);
        return newsView;
    }
}
