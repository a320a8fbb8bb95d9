package com.webapp.browser.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.webapp.browser.R;
import com.webapp.browser.main.FontSettings;
import com.obrevex.mobi.base.view.ShareboardView;

/**
 * Two-page pager. Page 0 is the share board and page 1 is the font size settings.
 */
public class ShareViewPager extends ViewPager {

    private ShareboardView shareboardView;
    private TextRatingBar fontRatingBar;
    private View fontSettingView;
    private RadioGroup radioGroup;
    private PagerAdapter pagerAdapter;

    /**
     * Never intercepts touches, so drags reach the page views, such as the font rating bar,
     * instead of turning pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setRadioGroup(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    public ShareViewPager(Context context) {
        super(context);

        shareboardView = new ShareboardView(context);

        // Inflated without a parent so the adapter can add it to the pager itself.
        fontSettingView = inflate(context, R.layout.view_font_setting, null);
        FontSettings fontSettings = FontSettings.getInstance(getContext()); // 读取字体大小

        int rating = fontSettings.getFontLevel(); // 字体大小等级
        fontRatingBar = (TextRatingBar) fontSettingView.findViewById(R.id.rating_font);

        fontRatingBar.setRating(rating);
        fontRatingBar.setOnRatingListener(new TextRatingBar.OnRatingListener() {
            @Override
            public void onRatingChanged(int level) {
                // Each level change is saved immediately.
                FontSettings.getInstance(getContext()).setFontLevel(level); // 保存字体大小等级
            }
        });

        pagerAdapter = new SharePagerAdapter();
        setAdapter(pagerAdapter);


        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the external radio group in step with the selected page. Nothing happens
                // before setRadioGroup is called.
                if (radioGroup != null) {
                    if (position == 0) {
                        radioGroup.check(R.id.rb_0);
                    } else if (position == 1) {
                        radioGroup.check(R.id.rb_1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class SharePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check works because instantiateItem returns the page view itself.
            return view == object;
        }

        /**
         * Pages are fixed views that get reused. Any position other than 1 maps to the share
         * board.
         */
        public View getViewForPage(int position) {
            View view;
            switch (position) {
                case 1:
                    view = fontSettingView;
                    break;
                default:
                    view = shareboardView;
                    break;
            }
            return view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getViewForPage(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instance that instantiateItem added for this position.
            container.removeView(getViewForPage(position));
        }
    }

}
