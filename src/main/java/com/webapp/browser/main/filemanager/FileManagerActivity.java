/*
 * Lists the download records in the greenDAO Download table, newest first. It reuses the
 * stored-news screen and item layouts. The first load in onCreate and each pull-to-refresh run the
 * same query, so the list shows fresh records each time.
 */
package com.webapp.browser.main.filemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.base.view.RecyclerAdapter;
import com.obrevex.mobi.base.view.WrappedRecyclerView;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.gen.DownloadDao;
import com.obrevex.mobi.greendao.model.Download;
import com.obrevex.mobi.util.AppUtils;

/**
 * 下载管理：列出DownloadManagerImpl记录的下载及其状态，下拉刷新
 */
public class FileManagerActivity extends BaseActivity {
    /**
     * Indexed by Download state: 0 downloading, 1 finished, 2 failed; any other state would throw
     * in bindItem.
     */
    private static final String[] STATES = {"下载中", "已完成", "下载失败"};

    public static void start(Context context) {
        context.startActivity(new Intent(context, FileManagerActivity.class));
    }

    private WrappedRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("下载管理");
        recyclerView = (WrappedRecyclerView) findViewById(R.id.wrv_store);
        recyclerView.setup(new RecyclerAdapter.RecyclerViewHolderFactory() {
            @Override
            public RecyclerAdapter.RecyclerViewHolder createViewHolder(ViewGroup parent) {
                // Uses item_stored_news, filling its tv_title and tv_time with a download's title
                // and its state and time.
                return new DownloadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stored_news, parent, false));
            }
        }, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reruns the full query on the calling thread.
                loadDownloads();
            }
        });
        loadDownloads();
    }

    private void loadDownloads() {
        // orderDesc on the created column puts the newest downloads first.
        recyclerView.setData(DataManager.getInstance().getDownloadDao().queryBuilder()
                .orderDesc(DownloadDao.Properties.createdColumn).list());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stored_news;
    }

    private class DownloadViewHolder extends RecyclerAdapter.RecyclerViewHolder<Download> {
        TextView titleView, timeView;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bindItem(Download download) {
            titleView.setText(download.getTitle());
            // For example, state 1 gives "已完成" followed by two spaces and the creation time as
            // "yyyy-MM-dd HH:mm".
            timeView.setText(STATES[download.getState()] + "  " + AppUtils.formatDateTime(download.getCreated()));
        }
    }
}
