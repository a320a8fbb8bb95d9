/*
 * Shows two channel lists in one grid, and getItemViewType is the single place that maps a
 * position to a used cell, the header, a spare cell or the close row. A long press on a used cell
 * starts a drag, and onItemMove reorders use to match. A tap on a spare cell moves that channel
 * from bak to the end of use and marks it used; taps on used cells and on the close row go to the
 * listeners that were set.
 */
package com.obrevex.mobi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.greendao.model.Channel;

import java.util.List;

/**
 * Channel grid of ChannelEditPopup: the used channels (type 1) come first, so a cell's position is
 * its index in use; then the "more channels" header (type 2), the spare channels (type 3) and the
 * close row (type 4). Edits change the given lists themselves.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ItemTouchHelper helper;
    private List<Channel> use;
    private List<Channel> bak;
    private OnChannelClickListener channelClickListener;
    private View.OnClickListener closeClickListener;

    public interface OnChannelClickListener {
        void onChannelClick(View view, int position);
    }

    public ChannelAdapter(Context context, ItemTouchHelper helper, List<Channel> use, List<Channel> bak) {
        this.context = context;
        this.helper = helper;
        this.use = use;
        this.bak = bak;
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        channelClickListener = listener;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeClickListener = listener;
    }

    // 拖动排序
    public void onItemMove(int from, int to) {
        // Removing and then inserting at the target shifts the cells in between. For example, use
        // [A, B, C] moved from 0 to 2 becomes [B, C, A]. notifyItemMoved reports this as one move,
        // without a full rebind.
        use.add(to, use.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 used and 2 spare, the count is 7, so positions 0–2 are used, 3 is the
        // header, 4–5 are spare and 6 is the close row. With no spare channels, the close row
        // directly follows the header.
        if (position < use.size()) return 1;
        if (position == use.size()) return 2;
        if (position == getItemCount() - 1) return 4;
        return 3;
    }

    @Override
    public int getItemCount() {
        return use.size() + bak.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The header and the close row share item_channel_title, and both channel types share
        // item_channel.
        int layout = (viewType == 1 || viewType == 3) ? R.layout.item_channel : R.layout.item_channel_title;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // viewType is captured per holder, which holds because a holder is reused only for its own
        // type. The position, by contrast, is read at click time, since moves change it.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (viewType == 1 && channelClickListener != null) {
                    channelClickListener.onChannelClick(v, position);
                } else if (viewType == 3) {     // 添加到我的频道
                    // position - use.size() - 1 turns a grid position into a bak index; in the
                    // example above, position 4 is bak[0]. Afterwards use grows and bak shrinks,
                    // so later positions shift and the whole grid is rebound.
                    Channel channel = bak.remove(position - use.size() - 1);
                    channel.setUse(true);
                    use.add(channel);
                    notifyDataSetChanged();
                } else if (viewType == 4 && closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
            }
        });
        if (viewType == 1) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only used cells get this listener, so only they can be dragged.
                    helper.startDrag(holder);
                    return true;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of both layouts is cast to a TextView, for the channel cells as well as the
        // header and close rows.
        TextView textView = (TextView) holder.itemView;
        int type = getItemViewType(position);
        if (type == 1) {
            textView.setText(use.get(position).getCategoryname());
        } else if (type == 3) {
            textView.setText("+ " + bak.get(position - use.size() - 1).getCategoryname());
        } else {
            textView.setText(type == 2 ? "点击添加更多频道" : "收起");
        }
    }
}
