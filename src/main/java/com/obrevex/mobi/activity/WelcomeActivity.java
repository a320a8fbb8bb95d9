/*
 * Decides what the app shows at launch, then hands off to the main screen. onCreate binds the
 * three ViewStubs and shows the guide on a first launch or after an upgrade; otherwise it picks
 * the next stored splash ad in rotation. showAd inflates either the ad stub or the plain splash
 * stub and schedules skipRunnable, which opens the main screen and finishes. The skip button, the
 * ad image and onDestroy remove that pending runnable so it cannot open the main screen
 * afterwards. The guide path has no timer and leaves only when the guide's end button is pressed.
 */
package com.obrevex.mobi.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevex.mobi.R;
import com.obrevex.mobi.util.ActivityLauncher;
import com.obrevex.mobi.util.MainThread;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.VersionChecker;
import com.obrevex.mobi.model.PlatAd;
import com.obrevex.mobi.view.GuideView;

import java.util.List;

public class WelcomeActivity extends Activity {

    /**
     * 引导页 viewstub
     */
    @Bind(R.id.viewstub_guide_view)
    ViewStub mViewStubGuideView;
    /**
     * 启动页 viewstub
     */
    @Bind(R.id.viewstub_splash_view)
    ViewStub mViewStubSplashView;
    /**
     * 启动广告页 viewstub
     */
    @Bind(R.id.viewstub_ads_view)
    ViewStub mViewStubAdsView;

    GuideView guideView;
    View splashView;
    View adsView;

    /**
     * Set only by showAd. The delayed post, the skip and ad-image handlers, and onDestroy all use
     * it.
     */
    Runnable skipRunnable;

    /**
     * Milliseconds before skipRunnable runs: 1000 for the plain splash and 3000 when an ad is
     * shown.
     */
    int splashDelay = 1000, adsDelay = 3000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Binding must come before the stubs are inflated in showGuide or showAd.
        ButterKnife.bind(this);

        VersionChecker checker = new VersionChecker();
        if (checker.isFirstLaunch()) {
            showGuide();
        } else if (checker.isUpgrade()) {
            showGuide();
        } else {
            showSplashOrAds();
        }
    }

    private void showSplashOrAds() {
        SharedPreferences config = getSharedPreferences("APP_CONFIG", MODE_PRIVATE);
        String adsJson = config.getString("splashAds", "");
        // The ads are a JSON list stored under splashAds in APP_CONFIG and parsed with Gson.
        List<PlatAd> splashAds = new Gson().fromJson(adsJson, new TypeToken<List<PlatAd>>() {
        }.getType());
        PlatAd splashAd = null;
        if (!AppUtils.isListEmpty(splashAds)) {
            // Advances the stored index by one and wraps it by the list size, then saves it for
            // the next launch. With 3 ads and a stored 2, this gives (2+1)%3 = 0. With one ad, it
            // always gives 0.
            int lastIndex = (config.getInt("lastIndex", 0) + 1) % splashAds.size();
            config.edit().putInt("lastIndex", lastIndex).apply();
            splashAd = splashAds.get(lastIndex);
        }
        // When isListEmpty reports no ads, splashAd stays null and showAd shows the plain splash.
        showAd(splashAd);
    }

    private void showGuide() {
        // A ViewStub can be inflated only once. That holds here because each launch path inflates
        // a single stub.
        guideView = (GuideView) mViewStubGuideView.inflate();
        guideView.setOnGuideEndClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入主页面
                ActivityLauncher.launchMainActivity(WelcomeActivity.this);
                WelcomeActivity.this.finish();
            }
        });
    }

    private void showAd(final PlatAd ad) {
        skipRunnable = new Runnable() {
            @Override
            public void run() {
                ActivityLauncher.launchMainActivity(WelcomeActivity.this);
                WelcomeActivity.this.finish();
            }
        };
        String channel = AppUtils.getChannelName(this);
        // A null channel becomes empty so the contains checks below cannot throw.
        if (channel == null) {
            channel = "";
        }
        if (ad != null) {
            adsView = mViewStubAdsView.inflate();
            final ImageView adImage = (ImageView) adsView.findViewById(R.id.iv_ads);
            AppUtils.loadImageWithoutPlaceholder(adImage, ad.getPlatPicUrl());
            final TextView skipView = (TextView) adsView.findViewById(R.id.tv_skip);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled and the pending runnable removed before running it,
                    // so the main screen opens once even if the timer is about to fire.
                    skipView.setEnabled(false);
                    skipView.setClickable(false);
                    MainThread.getMainHandler().removeCallbacks(skipRunnable);
                    skipRunnable.run();
                }
            });
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adImage.setEnabled(false);
                    MainThread.getMainHandler().removeCallbacks(skipRunnable);
                    // Each click-tracking URL is requested, then the main screen opens with the
                    // ad's skip URL instead of going through the timer path.
                    for (String clickUrl : ad.getPlatClickUrls()) {
                        ApiClient.requestUrl(clickUrl);
                    }
                    ActivityLauncher.launchMainActivityWithUri(WelcomeActivity.this, ad.getPlatSkipUrl());
                    WelcomeActivity.this.finish();
                }
            });
            // The show-tracking URLs are requested once the ad view is set up.
            for (String showUrl : ad.getPlatShowUrls()) {
                ApiClient.requestUrl(showUrl);
            }
            MainThread.runOnMainThreadDelayed(skipRunnable, adsDelay);
        } else {
            splashView = mViewStubSplashView.inflate();
            View normalView = splashView.findViewById(R.id.view_slogan),
                    view360 = splashView.findViewById(R.id.view_360),
                    viewXiaomi = splashView.findViewById(R.id.view_xiaomi);
            if (channel.contains("360")) {
                // The null checks allow a splash layout that lacks any of these views.
                if (view360 != null) {
                    view360.setVisibility(View.VISIBLE);
                }
            } else if (channel.contains("")) {
                if (viewXiaomi != null) {
                    viewXiaomi.setVisibility(View.VISIBLE);
                }
            } else {
                if (normalView != null) {
                    normalView.setVisibility(View.VISIBLE);
                }
            }
            MainThread.runOnMainThreadDelayed(skipRunnable, splashDelay);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the transition when this screen closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending skipRunnable from opening the main screen after this activity is gone.
        MainThread.getMainHandler().removeCallbacks(skipRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
