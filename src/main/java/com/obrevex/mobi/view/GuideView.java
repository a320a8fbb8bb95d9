/*
 * A four-page introduction built from GuidePage views in a ViewPager, with a circle indicator and
 * a horizontal flip transition. The constructor inflates view_guide, binds the pager and the
 * indicator, then builds the pages. Only the fourth page gets a start button, and tapping it calls
 * the listener given to setOnGuideEndClickListener. The adapter reuses the same page views instead
 * of creating new ones.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.obrevex.mobi.R;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GuideView extends RelativeLayout {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.view_pager_indicator)
    CircleIndicator mViewPagerIndicator;

    /**
     * It is called with a null view and then cleared, so each listener that is set runs at most
     * once.
     */
    View.OnClickListener endClickListener;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_guide, this);
        // Must run before setupPages, which uses mViewPager and mViewPagerIndicator.
        ButterKnife.bind(this);

        setupPages();
    }

    private void setupPages() {
        List<GuidePage> pages = new ArrayList<>();
        GuidePage guidePage1 = new GuidePage(getContext());
        guidePage1.setImageResource(R.mipmap.guide_page1);

        pages.add(guidePage1);
        GuidePage guidePage2 = new GuidePage(getContext());
        guidePage2.setImageResource(R.mipmap.guide_page2);
        pages.add(guidePage2);
        GuidePage guidePage3 = new GuidePage(getContext());
        guidePage3.setImageResource(R.mipmap.guide_page3);
        pages.add(guidePage3);
        GuidePage guidePage4 = new GuidePage(getContext());
        guidePage4.setImageResource(R.mipmap.guide_page4);
        guidePage4.setButtonClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set, or after the listener has fired, does nothing.
                if (endClickListener != null) {
                    endClickListener.onClick(null);
                    endClickListener = null;
                }
            }
        });
        pages.add(guidePage4);

        GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(pages);
        mViewPager.setAdapter(guideViewPagerAdapter);
        mViewPagerIndicator.setViewPager(mViewPager);
        // The true argument asks ViewPager to draw pages in reverse order.
        mViewPager.setPageTransformer(true, new FlipHorizontalTransformer());
    }

    public void setOnGuideEndClickListener(OnClickListener onGuideEndClickListener) {
        this.endClickListener = onGuideEndClickListener;
    }

    public class GuideViewPagerAdapter extends PagerAdapter {

        private List<GuidePage> pages;

        public GuideViewPagerAdapter(List<GuidePage> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt views, so the same object is added here and removed in
            // destroyItem, and isViewFromObject matches them by identity.
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the pager but keeps it in the list, so it can be added again
            // when the user swipes back.
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
