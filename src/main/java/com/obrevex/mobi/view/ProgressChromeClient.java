/*
 * Drives a SwipeRefreshLayout's spinner from a WebView's load progress; the other overrides only
 * defer to the WebChromeClient defaults.
 */
package com.obrevex.mobi.view;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
	private SwipeRefreshLayout refreshLayout;

	public ProgressChromeClient(SwipeRefreshLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress runs from 0 to 100. The spinner shows below 40 and hides from 40 on, so 25
		// shows it and 40 hides it, well before the page finishes loading.
		if (newProgress < 40) {
            refreshLayout.setRefreshing(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url,
			String message, JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}
}
