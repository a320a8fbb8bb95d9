/*
 * Puts a RecyclerView with a vertical linear layout inside a SwipeRefreshLayout. setup creates the
 * adapter and hooks the pull gesture, and setData feeds the adapter and ends the spinner the pull
 * started.
 */
package com.obrevex.mobi.base.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * Pull-to-refresh vertical list.
 */
public class WrappedRecyclerView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;
    /**
     * Null until setup runs, so setup has to come before setData.
     */
    private RecyclerAdapter adapter;

    public WrappedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call builds a new adapter, so earlier items are gone until the next setData.
     */
    public void setup(RecyclerAdapter.RecyclerViewHolderFactory factory, OnRefreshListener listener) {
        adapter = new RecyclerAdapter(factory);
        recyclerView.setAdapter(adapter);
        setOnRefreshListener(listener);
    }

    /**
     * Shows the items and stops the refresh spinner.
     */
    public void setData(List<?> data) {
        adapter.setData(data);
        setRefreshing(false);
    }
}
