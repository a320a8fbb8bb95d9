/*
 * Keeps its own copy of a list of items and shows them through holders that a caller-supplied
 * factory creates, with a single view type for every row; each bind hands the item at that
 * position to the holder's bindItem.
 */
package com.obrevex.mobi.base.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose holders come from a factory and bind one item each.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    public interface RecyclerViewHolderFactory {
        RecyclerViewHolder createViewHolder(ViewGroup parent);
    }

    public abstract static class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {

        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindItem(T item);
    }

    private final RecyclerViewHolderFactory factory;
    private final List<Object> items = new ArrayList<Object>();

    public RecyclerAdapter(RecyclerViewHolderFactory factory) {
        this.factory = factory;
    }

    /**
     * Copies the list, so later changes to the caller's list show only after another setData; null
     * just empties the adapter, and every call redraws the whole list.
     */
    public void setData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent);
    }

    /**
     * The holder's type parameter is unchecked, so an item of a type the holder does not accept
     * fails with a ClassCastException inside its bindItem.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
