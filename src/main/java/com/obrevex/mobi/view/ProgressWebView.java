/*
 * Shows page-load progress as a thin horizontal bar drawn over the web content. The bar is a
 * 3-pixel-high child placed by absolute coordinates. The scroll override keeps it at the visible
 * top, and the chrome client hides it at 100 and shows it again for any lower value.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    private ProgressBar pb;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        pb = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pb.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(pb);

        setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Children of a WebView scroll with its content, so the bar is moved to the new scroll
        // offset; after scrolling 500 pixels down, y becomes 500, the top of the viewport.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) pb.getLayoutParams();
        lp.x = l;
        lp.y = t;
        pb.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                pb.setVisibility(GONE);
            } else {
                if (pb.getVisibility() == GONE)
                    pb.setVisibility(VISIBLE);
            }
            pb.setProgress(newProgress);
        }
    }
}
