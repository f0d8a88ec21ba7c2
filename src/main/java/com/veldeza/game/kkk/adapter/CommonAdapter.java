/*
 * Base for RecyclerView lists with a single row layout. Subclasses fill each row in convert, while
 * the adapter inflates the layout, counts the items and routes clicks and long clicks to one
 * optional OnItemClickListener. The list reference is stored as passed, so the caller's changes to
 * it show after the usual notify calls.
 */
package com.veldeza.game.kkk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldeza.game.kkk.adapter.holder.ViewHolder;
import com.veldeza.game.kkk.adapter.listener.OnItemClickListener;

import java.util.List;

/**
 * A list of items, each shown with one layout that convert fills.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final int layoutId;
    private final List<T> items;
    /**
     * Read at click time rather than at bind time, so setting or replacing it later also affects
     * rows already on screen.
     */
    private OnItemClickListener listener;

    public CommonAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, items.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the row's current place even if items moved after
                    // binding, and RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener this returns false, leaving the long click unconsumed.
                return listener != null && listener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
