/*
 * Binds and releases the welcome screen's three ViewStub fields, casting each found view to
 * ViewStub and naming the field when an id is missing.
 */
package com.obrevex.mobi.activity;

import butterknife.ButterKnife;

import com.obrevex.mobi.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mViewStubGuideView = finder.castView(finder.findRequiredView(source,
        R.id.viewstub_guide_view, "field 'mViewStubGuideView'"), R.id.viewstub_guide_view,
        "field 'mViewStubGuideView'");
    target.mViewStubSplashView = finder.castView(finder.findRequiredView(source,
        R.id.viewstub_splash_view, "field 'mViewStubSplashView'"), R.id.viewstub_splash_view,
        "field 'mViewStubSplashView'");
    target.mViewStubAdsView = finder.castView(finder.findRequiredView(source,
        R.id.viewstub_ads_view, "field 'mViewStubAdsView'"), R.id.viewstub_ads_view, "field 'mViewStubAdsView'");
  }

  /**
   * Nulls the stubs so the activity drops its references after unbind.
   */
  @Override public void unbind(T target) {
    target.mViewStubGuideView = null;
    target.mViewStubSplashView = null;
    target.mViewStubAdsView = null;
  }
}
