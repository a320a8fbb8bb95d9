/*
 * Lists the stored news browsing history from DataManager in a WrappedRecyclerView, and each row
 * opens its url in BrowserNewsActivity. loadHistory is the one path that fills the list; it runs
 * on create, on pull-to-refresh and after the menu clears the table. Rows appear in the order
 * getNewsHistory returns them.
 */
package com.obrevex.mobi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.webapp.browser.main.BrowserNewsActivity;
import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.base.view.RecyclerAdapter;
import com.obrevex.mobi.base.view.WrappedRecyclerView;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.model.NewsHistory;
import com.obrevex.mobi.util.AppUtils;

/**
 * 浏览记录：最新的在前，点击打开，菜单"清空"删除全部
 */
public class NewsHistoryActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewsHistoryActivity.class));
    }

    /**
     * Assigned in onCreate; loadHistory uses it, so it must not run before that.
     */
    private WrappedRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("浏览记录");
        recyclerView = (WrappedRecyclerView) findViewById(R.id.wrv_store);
        // Each row is inflated from item_stored_news into a HistoryViewHolder, and the refresh
        // listener just rereads the table.
        recyclerView.setup(new RecyclerAdapter.RecyclerViewHolderFactory() {
            @Override
            public RecyclerAdapter.RecyclerViewHolder createViewHolder(ViewGroup parent) {
                return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stored_news, parent, false));
            }
        }, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }
        });
        loadHistory();
    }

    private void loadHistory() {
        // Rereads the whole table on every call and replaces the list's data, so after
        // deleteAllNewsHistory the list shows empty.
        recyclerView.setData(DataManager.getInstance().getNewsHistory());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stored_news;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only menu item, always shown in the action bar.
        menu.add("清空").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Because only the one item was added, the selection is not checked: any item clears all
     * history and then reloads the list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DataManager.getInstance().deleteAllNewsHistory();
        loadHistory();
        return true;
    }

    /**
     * Binds one NewsHistory to a row: the title, the creation time formatted by AppUtils, and a
     * click that opens its url. The listener is set again on each bind, so a reused row opens its
     * current item.
     */
    private class HistoryViewHolder extends RecyclerAdapter.RecyclerViewHolder<NewsHistory> {
        TextView titleView, timeView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bindItem(final NewsHistory history) {
            titleView.setText(history.getTitle());
            timeView.setText(AppUtils.formatDateTime(history.getCreated()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BrowserNewsActivity.start(view.getContext(), history.getUrl());
                }
            });
        }
    }
}
