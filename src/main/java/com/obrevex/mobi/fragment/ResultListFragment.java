/*
 * Drives paged keyword search. search sends a first-page request through SearchService. The scroll
 * listener sends a follow-up request with fields from the last result once the last row is in
 * view. onResult then either replaces the adapter or appends to it. The shared loading and
 * appending flags stop the listener from sending another page while one is out, and they tell the
 * callbacks which kind of request answered. Answers for any keyword but the current one are
 * dropped.
 */
package com.obrevex.mobi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrevex.mobi.R;
import com.obrevex.mobi.activity.SearchActivity;
import com.obrevex.mobi.adapter.SearchResultAdapter;
import com.obrevex.mobi.base.BaseFragment;
import com.obrevex.mobi.manager.SearchService;
import com.obrevex.mobi.model.SearchResultNewsModel;
import com.webapp.browser.main.BrowserNewsActivity;

/**
 * The "搜新闻" page: the first page of SearchService's results, the next page appended when the
 * list is scrolled to its end. Loading and error are shown by SearchActivity.
 */
public class ResultListFragment extends BaseFragment implements SearchService.SearchListener,
        SearchResultAdapter.SearchItemClickListener {

    private String keyword;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SearchResultAdapter adapter;
    private SearchService searchService;
    /**
     * True from sending a request until an answer for the current keyword arrives; while it is
     * true, scrolling sends nothing.
     */
    private boolean loading;
    /**
     * Whether the outstanding request is a next page (append, errors silent) or a first page
     * (replace, error screen).
     */
    private boolean appending;

    public static ResultListFragment newInstance(String keyword) {
        ResultListFragment fragment = new ResultListFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.search_result_recycler);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The listener reads the adapter field on each scroll, so it sees the adapter that
                // onResult swaps in, and searchResult is null until a first page arrives; with 20
                // rows, row 19 in view meets 19 >= 20 - 1 and loads the next page.
                if (!loading && adapter.searchResult != null
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        adapter = new SearchResultAdapter(activity);
        adapter.setOnItemClickListener(this);
        searchService = new SearchService(this);
        search(getArguments().getString("keyword"));
        return view;
    }

    /**
     * Searches the first page of a keyword; before the view exists it only keeps the keyword.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        // Kept in the arguments because createView searches that argument, so the latest keyword
        // is used.
        getArguments().putString("keyword", keyword);
        if (searchService != null) {
            loading = true;
            appending = false;
            searchService.search(keyword, null, null, null);
        }
    }

    private void loadNextPage() {
        SearchResultNewsModel last = adapter.searchResult;
        loading = true;
        appending = true;
        // Passes the last result's stkey, lastcol and split-word fields back, where a first page
        // passes null for all three.
        searchService.search(keyword, last.getStkey(), last.getLastcol(), last.getSplitwordsarr());
    }

    @Override
    public void onStart(String word) {
    }

    @Override
    public void onResult(String word, SearchResultNewsModel model) {
        // Drops answers for a replaced keyword and answers arriving when the fragment is not
        // added.
        if (!isAdded() || !word.equals(keyword)) {
            return;
        }
        loading = false;
        if (appending) {
            adapter.appendSearchResult(model);
        } else {
            // A new keyword starts from an empty list: the adapter keeps its rows on an empty
            // result. getItemCount reads searchResult, so the adapter is attached once it is set.
            adapter = new SearchResultAdapter(activity);
            adapter.setOnItemClickListener(this);
            adapter.setSearchResult(model);
            recyclerView.setAdapter(adapter.searchResult != null ? adapter : null);
            recyclerView.scrollToPosition(0);
            ((SearchActivity) activity).hideLoading();
        }
    }

    @Override
    public void onFailure(String word) {
        if (!isAdded() || !word.equals(keyword)) {
            return;
        }
        loading = false;
        // A failed next page only clears loading, so the next scroll tries it again.
        if (!appending) {
            ((SearchActivity) activity).showError();
        }
    }

    @Override
    public void onItemClick(SearchResultNewsModel.ResultNewsData data) {
        BrowserNewsActivity.start(activity, data.getUrl());
    }
}
