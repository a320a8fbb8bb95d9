/*
 * Shows either a loading image or an error image in one place. Tapping the error image posts a
 * message with what 129 on MessageBus so that its receivers can react, for example by retrying.
 * Views are bound in createView, which starts in the loading state, and unbound in onDestroy.
 */
package com.obrevex.mobi.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseFragment;
import com.obrevex.mobi.util.MessageBus;

public class LoadingFragment extends BaseFragment {

    @Bind(R.id.search_loading_image_action)
    ImageView actionImage;
    @Bind(R.id.search_loading_image_error)
    ImageView errorImage;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_search_loading, container, false);
        ButterKnife.bind(this, view);
        showLoading();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets both image fields to null, so showLoading and showError must not be
        // called after this.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.search_loading_image_error)
    public void searchTryAgain () {
        // The message carries only its what code, 129, which is how MessageBus receivers tell this
        // request apart.
        Message msg = new Message();
        msg.what = 129;
        MessageBus.getInstance().send(msg);
    }

    /**
     * Shows the loading image and hides the error image; createView calls this so the fragment
     * starts in the loading state.
     */
    public void showLoading () {
        actionImage.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
    }

    /**
     * Shows the error image, the retry tap target, in place of the loading image.
     */
    public void showError () {
        actionImage.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
    }

}
