/*
 * Checks custom views and a fragment that are built here directly rather than through any screen.
 * A LoadingLayout is switched through its three states. An AdsViewPager must tell a tap from a
 * swipe. A BiPagerIndicator tracks a plain ViewPager. A FixedDurationScroller overrides the
 * duration given by the caller. A NoticeFragment inflates its view. A bare FragmentActivity serves
 * as context and fragment host, and the small helpers feed synthetic touches and throwaway pages.
 */
package com.obrevex.mobi.start;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.fragment.NoticeFragment;
import com.obrevex.mobi.view.AdsViewPager;
import com.obrevex.mobi.view.BiPagerIndicator;
import com.obrevex.mobi.view.FixedDurationScroller;
import com.obrevex.mobi.view.LoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The controls that no screen places, each doing its own job.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanControlsTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own resumed
     * activity.
     */
    private final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

    @Test
    public void loadingLayoutStates() {
        LoadingLayout layout = new LoadingLayout(activity);
        TextView tip = (TextView) layout.findViewById(R.id.tv_tip);
        layout.setLoadingState(LoadingLayout.LoadingState.Loading);
        // The Loading state must show the "正在加载" tip and the progress bar.
        assertEquals("正在加载", tip.getText().toString());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.pb_loading).getVisibility());
        layout.setLoadingState(LoadingLayout.LoadingState.Error);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.iv_error).getVisibility());
        layout.setLoadingState(LoadingLayout.LoadingState.Success);
        // Success hides the whole layout, not only the spinner or the error image.
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void adsViewPagerReportsTapNotSwipe() {
        AdsViewPager pager = new AdsViewPager(activity);
        pager.setAdapter(pages(3));
        pager.setCurrentItem(2, false);
        final List<Integer> clicks = new ArrayList<>();
        pager.setOnItemClickListener(pos -> clicks.add(pos));
        // A move of 3px is expected to count as a tap on the current item 2, and a 100px move as a
        // swipe. After setCanScroll(false) even a still tap is not reported, so exactly one click,
        // at position 2, is recorded.
        gesture(pager, 100, 103);
        gesture(pager, 100, 200);
        pager.setCanScroll(false);
        gesture(pager, 100, 100);
        assertEquals("[2]", clicks.toString());
    }

    @Test
    public void biPagerIndicatorFollowsItsPager() {
        // The two labels come from the custom attributes, as they would from XML.
        BiPagerIndicator indicator = new BiPagerIndicator(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.biFirstLabel, "推荐").addAttribute(R.attr.biSecondLabel, "关注").build());
        TextView first = (TextView) indicator.findViewById(R.id.text0);
        TextView second = (TextView) indicator.findViewById(R.id.text1);
        assertEquals("推荐|关注", first.getText() + "|" + second.getText());
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(pages(2));
        indicator.setViewPager(pager);
        // Selecting page 1 is expected to color the second label #39b9fe and draw it larger than
        // the first.
        pager.setCurrentItem(1);
        assertEquals(Color.parseColor("#39b9fe"), second.getCurrentTextColor());
        assertTrue(second.getTextSize() > first.getTextSize());
        // Tapping a label drives the pager, so the link works in both directions.
        first.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.parseColor("#39b9fe"), first.getCurrentTextColor());
    }

    @Test
    public void fixedDurationScrollerIgnoresCallersDuration() {
        FixedDurationScroller scroller = new FixedDurationScroller(activity, null);
        // The 50ms passed by the caller is ignored and the default of 1000ms is used; after
        // setDuration(300), a call without a duration uses 300.
        scroller.startScroll(0, 0, 100, 0, 50);
        assertEquals(1000, scroller.getDuration());
        scroller.setDuration(300);
        scroller.startScroll(0, 0, 100, 0);
        assertEquals(300, scroller.getDuration());
    }

    @Test
    public void noticeFragmentInflatesItsLayout() {
        NoticeFragment fragment = NoticeFragment.newInstance();
        // commitNow() attaches the fragment synchronously, so the view can be checked straight
        // away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView().isShown());
    }

    /**
     * The down and up events share y=10 and are 10ms apart; only the x distance varies. They go to
     * onTouchEvent directly, with no parent interception.
     */
    private static void gesture(View view, float downX, float upX) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, upX, 10, 0));
    }

    /**
     * Each page is a plain empty View. isViewFromObject uses identity, because instantiateItem
     * returns the same view that it adds to the container.
     */
    private PagerAdapter pages(final int count) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
        };
    }
}
