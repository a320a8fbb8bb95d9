/*
 * News reader around one WebView and a CommentBar. The url comes from the intent extra set by
 * start. Font zoom follows the FontSettings preferences through a listener registered in onCreate
 * and removed in onDestroy. The bar's callbacks toggle the stored state in DataManager, fill
 * SharedState before opening the share popup, and post comments through ApiClient.
 */
package com.webapp.browser.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.obrevex.mobi.R;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.model.NewsHistory;
import com.obrevex.mobi.greendao.model.StoredNews;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.SuccessResponse;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.SharedState;
import com.webapp.browser.widget.CommentBar;

/**
 * News page: a WebView with the comment bar (comment, store, share) below it. Each loaded page is
 * recorded in the news history.
 */
public class BrowserNewsActivity extends BaseBrowserActivity implements CommentBar.OnClickCallbacks {
    // 字体等级对应的网页缩放：小/中/大/超大
    private static final int[] TEXT_ZOOMS = {85, 100, 120, 140};

    private WebView webView;
    private CommentBar commentBar;
    private String url;

    // 分享弹窗的字体页修改字体后立即生效
    private SharedPreferences.OnSharedPreferenceChangeListener fontListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Fires for any key in the font preferences file and simply reapplies the current
            // level.
            applyFontLevel();
        }
    };

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserNewsActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This same url is the key for the stored state and comments, even after the WebView moves
        // to another page.
        url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Runs for each finished page, including links followed inside the WebView, so each
            // one adds a history entry.
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // 记录浏览历史
                DataManager.getInstance().saveNewsHistory(new NewsHistory(pageUrl, getPageTitle(), System.currentTimeMillis()));
            }
        });
        // Set once here because the listener only reacts to later changes.
        applyFontLevel();
        // SharedPreferences holds listeners weakly, which is why this one is kept in a field. It
        // must be unregistered in onDestroy.
        getSharedPreferences(FontSettings.PREFS_NAME, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(fontListener);

        commentBar = (CommentBar) findViewById(R.id.comment_bar);
        commentBar.setOnClickCallbacks(this);
        // The bar shows the stored state before the page starts loading.
        commentBar.setLiked(DataManager.getInstance().isNewsStored(url));
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences(FontSettings.PREFS_NAME, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(fontListener);
        super.onDestroy();
    }

    private void applyFontLevel() {
        // The level indexes TEXT_ZOOMS and must be 0..3: level 2 sets 120% text zoom.
        webView.getSettings().setTextZoom(TEXT_ZOOMS[FontSettings.getInstance(this).getFontLevel()]);
    }

    private String getPageTitle() {
        String title = webView.getTitle();
        // Falls back to the url while the WebView has no title yet, for example before the first
        // page finishes.
        return AppUtils.isStringEmpty(title) ? url : title;
    }

    // 收藏/取消收藏
    @Override
    public void onLikeClick() {
        DataManager dataManager = DataManager.getInstance();
        // Toggle: when stored is true the entry is deleted, the bar shows unliked and the toast
        // reads 已取消收藏.
        boolean stored = dataManager.isNewsStored(url);
        if (stored) {
            dataManager.deleteStoredNews(url);
        } else {
            dataManager.saveStoredNews(new StoredNews(url, getPageTitle(), System.currentTimeMillis()));
        }
        commentBar.setLiked(!stored);
        AppUtils.showToast(this, stored ? "已取消收藏" : "已收藏");
    }

    @Override
    public void onCommentClick() {
        commentBar.setEditing(true);
    }

    @Override
    public void onShareClick() {
        // The share board reads these fields, so they must be set before showShare.
        SharedState.shareUrl = url;
        SharedState.shareTitle = getPageTitle();
        SharedState.shareText = getPageTitle();
        SharedState.shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_default);
        showShare(commentBar, 1);
    }

    @Override
    public void onSubmitClick() {
        final EditText commentEdit = (EditText) findViewById(R.id.et_comment);
        // The text is trimmed before posting; the input is cleared only on success.
        ApiClient.postComment(url, commentEdit.getText().toString().trim(), new ResponseCallback<SuccessResponse>() {
            @Override
            public void onSuccess(SuccessResponse data) {
                commentEdit.setText("");
                commentBar.setEditing(false);
                AppUtils.showToast(BrowserNewsActivity.this, "评论成功");
            }

            @Override
            public void onError(int code, String message) {
                // On error the text stays in the box, so it can be sent again.
                AppUtils.showToast(BrowserNewsActivity.this, message);
            }
        });
    }
}
