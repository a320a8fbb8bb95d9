/*
 * Lets ItemTouchHelper move rows of view type 1 in any of four directions and forwards each move
 * to ChannelAdapter.onItemMove. Swiping gets no directions, and a drag starts only when the
 * adapter asks for it.
 */
package com.obrevex.mobi.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.obrevex.mobi.adapter.ChannelAdapter;

/**
 * Drags the used channels (view type 1) of ChannelAdapter into a new order.
 */
public class DragSortCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Other view types get no flags, so they cannot be picked up.
        if (viewHolder.getItemViewType() != 1) return 0;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refusing targets of other types keeps a dragged row inside the type-1 block.
        if (target.getItemViewType() != 1) return false;
        ((ChannelAdapter) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    // ChannelAdapter starts the drag itself on a long press
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
