package com.obrevex.mobi.activity;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mViewStubGuideView = (ViewStub) finder.castView((View) finder.findRequiredView(source,
        R.id.viewstub_guide_view, "field 'mViewStubGuideView'"), R.id.viewstub_guide_view,
        "field 'mViewStubGuideView'");
    target.mViewStubSplashView = (ViewStub) finder.castView((View) finder.findRequiredView(source,
        R.id.viewstub_splash_view, "field 'mViewStubSplashView'"), R.id.viewstub_splash_view,
        "field 'mViewStubSplashView'");
    target.mViewStubAdsView = (ViewStub) finder.castView((View) finder.findRequiredView(source,
        R.id.viewstub_ads_view, "field 'mViewStubAdsView'"), R.id.viewstub_ads_view, "field 'mViewStubAdsView'");
  }

  @Override public void unbind(T target) {
    target.mViewStubGuideView = null;
    target.mViewStubSplashView = null;
    target.mViewStubAdsView = null;
  }
}
