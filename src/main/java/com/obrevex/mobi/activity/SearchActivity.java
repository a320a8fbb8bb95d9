/*
 * Runs keyword searches. The IME search action, the button and the history tags all go through
 * search(), which trims and saves the keyword, swaps the history panel for the results and calls
 * runSearch(). runSearch shows the loading overlay, creates the ResultAdapter once with the first
 * keyword, and tells the pager's first page to search. A MessageBus subscription, opened in
 * onCreate and closed in onDestroy, repeats runSearch on message 129 once a keyword exists.
 * showLoading, hideLoading and showError are public, so other code can switch the overlay.
 */
package com.obrevex.mobi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.adapter.ResultAdapter;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.fragment.LoadingFragment;
import com.obrevex.mobi.fragment.ResultListFragment;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.model.SearchHistory;
import com.obrevex.mobi.util.MessageBus;
import com.obrevex.mobi.view.FlexBoxLayout;
import com.obrevex.mobi.view.TagViewFactory;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Search screen: keyword box, history tags before the first search, then the result pages of
 * ResultAdapter under LoadingFragment. Bus 129 (retry) runs the last search again.
 */
public class SearchActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    private EditText keywordEdit;
    private View historyLayout;
    private FlexBoxLayout historyFlexBox;
    private View resultLayout;
    private View loadingView;
    private LoadingFragment loadingFragment;
    private ViewPager resultPager;
    private ResultAdapter resultAdapter;
    /**
     * Null until the first non-empty search; the retry message is ignored while it is null.
     */
    private String lastKeyword;
    /**
     * Held so that onDestroy can unsubscribe; otherwise the bus would keep calling into a
     * destroyed activity.
     */
    private Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keywordEdit = (EditText) findViewById(R.id.search_edit);
        historyLayout = findViewById(R.id.search_history_layout);
        historyFlexBox = (FlexBoxLayout) findViewById(R.id.search_history_flexbox);
        resultLayout = findViewById(R.id.search_result_layout);
        loadingView = findViewById(R.id.search_loading_fragment);
        // The overlay is a fragment placed in the layout, and loadingView is that fragment's view:
        // the fragment switches between the loading and error states, and the view's visibility
        // shows or hides it.
        loadingFragment = (LoadingFragment) getSupportFragmentManager().findFragmentById(R.id.search_loading_fragment);
        resultPager = (ViewPager) findViewById(R.id.search_result_pager);

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false, so the editor's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(keywordEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordEdit.getText().toString());
            }
        });
        findViewById(R.id.search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the stored keywords and the tags on screen are cleared, so the panel
                // matches the database.
                DataManager.getInstance().deleteAllSearchHistory();
                historyFlexBox.removeAllViews();
            }
        });
        // The tags are built once here, so keywords from later searches appear only when the
        // screen is opened again.
        showHistory();

        subscription = MessageBus.getInstance().toObservable().ofType(Message.class)
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        // Both checks are needed, because a 129 can arrive before any search, when
                        // there is no keyword to run.
                        if (message.what == 129 && lastKeyword != null) {
                            runSearch();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops any bus message from reaching the activity during
        // teardown.
        subscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Saved keywords, newest first, one tag each; a tag searches its keyword.
     */
    private void showHistory() {
        // Spacing between tags, in whatever unit FlexBoxLayout takes.
        historyFlexBox.setHorizontalSpace(10);
        historyFlexBox.setVerticalSpace(10);
        // One listener is shared by all tags and reads the keyword from the clicked view's text,
        // which is why each tag view is cast to a TextView.
        View.OnClickListener tagClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(((TextView) v).getText().toString());
            }
        };
        for (SearchHistory history : DataManager.getInstance().getSearchHistory()) {
            View tag = TagViewFactory.getInstance(getApplicationContext()).createTagView(history.getKeyword());
            tag.setOnClickListener(tagClick);
            historyFlexBox.addView(tag);
        }
    }

    private void search(String keyword) {
        // Trimming first means " news " and "news" are saved and searched the same way; input that
        // is empty or only spaces returns here with nothing saved or shown.
        keyword = keyword.trim();
        if (keyword.length() == 0) {
            return;
        }
        DataManager.getInstance().saveSearchHistory(keyword);
        lastKeyword = keyword;
        // The box is rewritten with the trimmed keyword, also when a tag supplied it, and the
        // cursor is placed at its end.
        keywordEdit.setText(keyword);
        keywordEdit.setSelection(keyword.length());
        hideSoftKeyboard();
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        runSearch();
    }

    private void runSearch() {
        showLoading();
        // The adapter is created once, so setKeyword runs only with the first keyword; later
        // keywords reach the page through page.search.
        if (resultAdapter == null) {
            resultAdapter = new ResultAdapter(getSupportFragmentManager(), this);
            resultAdapter.setKeyword(lastKeyword);
            resultPager.setAdapter(resultAdapter);
        }
        // The page the pager holds, also one restored after a recreate; a new page only keeps the
        // keyword here and searches it once its view is made.
        ResultListFragment page = (ResultListFragment) resultAdapter.instantiateItem(resultPager, 0);
        page.search(lastKeyword);
        // Ends the update that instantiateItem opened, after the page has been given the keyword.
        resultAdapter.finishUpdate(resultPager);
    }

    public void showLoading() {
        loadingFragment.showLoading();
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Only the visibility changes; the fragment keeps its last state until showLoading or
        // showError sets it again.
        loadingView.setVisibility(View.GONE);
    }

    public void showError() {
        loadingFragment.showError();
        loadingView.setVisibility(View.VISIBLE);
    }
}
