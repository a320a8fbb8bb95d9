/*
 * Shows the user's in-use and backup channel lists in a four-column, drag-sortable grid inside a
 * popup, then saves and broadcasts the result when the popup closes. The constructor loads both
 * lists, gives them to the adapter, and registers a dismiss handler, so saveChannelChanges later
 * writes the same list objects the adapter edited.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.PopupWindow;

import com.obrevex.mobi.R;
import com.obrevex.mobi.adapter.ChannelAdapter;
import com.obrevex.mobi.analytics.Analytics;
import com.obrevex.mobi.callback.DragSortCallback;
import com.obrevex.mobi.base.view.BasePopupView;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.model.ChannelHelper;
import com.obrevex.mobi.util.MessageBus;

import java.util.List;

/**
 * 发现频道编辑框视图
 *
 */
public class ChannelEditPopup extends BasePopupView {

    private Context context;
    private RecyclerView recyclerView;

    private List<Channel> useChannels;
    private List<Channel> bakChannels;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * -1 means no channel was tapped; notifyChannelChanged uses this to decide whether to send the
     * no-change message.
     */
    private int selectedIndex = -1;

    public ChannelEditPopup(Context context) {
        super(View.inflate(context, R.layout.popup_channel_edit, null));

        this.context = context;
        recyclerView = (RecyclerView) contentView.findViewById(R.id.channel_recycler_view);

        // The lists must be loaded before setupRecycler, which hands them to the adapter and reads
        // useChannels in the click handler.
        loadChannels();
        setupRecycler();

        // The caller's listener runs first, then saving, so that listener fires before any change
        // message is sent on MessageBus.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                saveChannelChanges();
            }
        });
    }

    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void loadChannels() {
        useChannels = ChannelHelper.getUseChannels();
        bakChannels = ChannelHelper.getBakChannels();
    }

    private void setupRecycler() {
        final GridLayoutManager lm = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(lm);

        ItemTouchHelper.Callback callback = new DragSortCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);

        final ChannelAdapter adapter = new ChannelAdapter(context, helper, useChannels, bakChannels);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // Item view types 1 and 3 take one of the four spans, so four of them fill a row;
                // every other type takes a whole row.
                return (viewType == 1
                        || viewType == 3) ? 1
                        : 4;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnChannelClickListener(new ChannelAdapter.OnChannelClickListener() {
            @Override
            public void onChannelClick(View view, int position) {
                Analytics.onEventWithParam(context, "\u6807\u7b7e",
                        "type", useChannels.get(position).getTitle());
                // Set before dismiss() so the dismiss handler, which sends the messages, sees the
                // tapped position.
                selectedIndex = position;
                dismiss();
            }
        });
        adapter.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void saveChannelChanges() {
        List<Channel> oldUseChannels = ChannelHelper.getUseChannels();
        // Compares the stored list, read again from ChannelHelper, with the edited list; only a
        // difference rewrites storage, deleting all channels before saving both lists.
        boolean changed = ChannelHelper.compareChannels(oldUseChannels, useChannels);
        if (changed) {
            ChannelHelper.deleteAllChannels();
            ChannelHelper.saveChannels(useChannels, bakChannels);
        }

        // 通知频道改变
        notifyChannelChanged(changed);
    }

    /**
     * A changed order sends message 49 with the index, which may be -1, and the new list. Without
     * a change, message 50 with the index is sent only if a channel was tapped. For example,
     * tapping position 2 without reordering sends what=50, arg1=2.
     */
    private void notifyChannelChanged(boolean changed) {
        if (changed) {
            Message m = Message.obtain();
            m.what = 49;
            m.arg1 = selectedIndex;
            m.obj = useChannels;
            MessageBus.getInstance().send(m);
        } else if (selectedIndex != -1) {
            Message m = Message.obtain();
            m.what = 50;
            m.arg1 = selectedIndex;
            MessageBus.getInstance().send(m);
        }
    }
}
