// Stand-in for the Qihoo video app's main fragment: shows a plain placeholder in the 视频 tab.
package com.qihoo.video.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class VideoFragment extends Fragment {

    public static Fragment a() {
        return new VideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView label = new TextView(getActivity());
        label.setText("视频（暂未接入）");
        label.setTextSize(18);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        label.setGravity(Gravity.CENTER);
        return label;
    }
}
