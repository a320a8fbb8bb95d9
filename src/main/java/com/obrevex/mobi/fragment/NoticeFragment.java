/*
 * Displays the fragment_notice layout: newInstance creates the fragment with an empty argument
 * bundle, and createView inflates the layout and binds it with ButterKnife without keeping any
 * field or listener.
 */
package com.obrevex.mobi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseFragment;

public class NoticeFragment extends BaseFragment {

    public static NoticeFragment newInstance() {
        Bundle args = new Bundle();
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
