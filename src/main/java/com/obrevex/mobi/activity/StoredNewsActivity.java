/*
 * Lists the news items the user has stored, reading them from DataManager when the screen opens,
 * when it is pulled to refresh, and after a delete. The recycler view gets a factory that inflates
 * one NewsViewHolder per row and a refresh listener that reloads the whole list. Each holder shows
 * the title and the formatted store time and opens the item's URL on tap. On a long press it asks
 * for confirmation before deleting the item by URL and reloading.
 */
package com.obrevex.mobi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.webapp.browser.main.BrowserNewsActivity;
import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.base.view.RecyclerAdapter;
import com.obrevex.mobi.base.view.WrappedRecyclerView;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.SharedState;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.model.StoredNews;

public class StoredNewsActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, StoredNewsActivity.class));
    }

    private WrappedRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (WrappedRecyclerView) findViewById(R.id.wrv_store);
        recyclerView.setup(new RecyclerAdapter.RecyclerViewHolderFactory() {
            @Override
            public RecyclerAdapter.RecyclerViewHolder createViewHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            public NewsViewHolder inflateHolder(ViewGroup parent) {
                // Inflating with attachToRoot false leaves attaching the row to the recycler view.
                return new NewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_stored_news, parent, false));
            }
        }, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStoredNews();
            }
        });
        loadStoredNews();
    }

    private void loadStoredNews() {
        // Replaces the whole list with a fresh read instead of updating single rows.
        recyclerView.setData(DataManager.getInstance().getStoredNews());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stored_news;
    }

    private class NewsViewHolder extends RecyclerAdapter.RecyclerViewHolder<StoredNews> {
        TextView titleView, timeView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bindItem(final StoredNews news) {
            titleView.setText(news.getTitle());
            timeView.setText(AppUtils.formatDateTime(news.getStore_time()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shared state is set before the browser screen starts: the token is reset and
                    // the item's URL becomes the share URL.
                    SharedState.userToken = "";
                    SharedState.shareUrl = news.getUrl();
                    BrowserNewsActivity.start(mContext, news.getUrl());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final uk.me.lewisdeane.ldialogs.a dialog = new uk.me.lewisdeane.ldialogs.a(StoredNewsActivity.this);
                    dialog.a("");
                    dialog.b(getString(R.string.cancel));
                    dialog.c(getString(R.string.confirm));
                    dialog.a(new uk.me.lewisdeane.ldialogs.a.a_2() {
                        @Override
                        public void a() {
                            DataManager.getInstance().deleteStoredNews(news.getUrl());
                            loadStoredNews();
                            dialog.cancel();
                        }

                        @Override
                        public void b() {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    // Returning true consumes the long press, so it is not also handled as a tap.
                    return true;
                }
            });
        }
    }
}
