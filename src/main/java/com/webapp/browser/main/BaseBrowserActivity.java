package com.webapp.browser.main;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.webapp.browser.widget.AutoDismissPopup;
import com.webapp.browser.widget.ShareViewPager;

public abstract class BaseBrowserActivity extends BaseActivity {

    /**
     * Shows the share popup at the bottom of anchor's window: a ShareViewPager with the share board
     * (rb_0) and the font page (rb_1). The share board takes link, title, text and image from
     * SharedState. type 2 shares the app from the mine tab.
     */
    public static void showShare(View anchor, int type) {
        View content = View.inflate(anchor.getContext(), R.layout.popup_share, null);
        final ShareViewPager pager = new ShareViewPager(anchor.getContext());
        RadioGroup radioGroup = (RadioGroup) content.findViewById(R.id.rg_share);
        pager.setRadioGroup(radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                pager.setCurrentItem(checkedId == R.id.rb_1 ? 1 : 0);
            }
        });
        ((ViewGroup) content.findViewById(R.id.layout_share_pager)).addView(pager);

        new AutoDismissPopup(content).showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
