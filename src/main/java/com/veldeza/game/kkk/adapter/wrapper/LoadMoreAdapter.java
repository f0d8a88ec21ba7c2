/*
 * Wraps another adapter and, once a footer layout is set, appends one footer row whose binding
 * drives paging. While the state is 2, binding the footer calls onNoMoreData; otherwise it calls
 * onLoadMore at most once until this wrapper reports a full data change. All other positions pass
 * straight through to the inner adapter.
 */
package com.veldeza.game.kkk.adapter.wrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Adds a footer to a list: when it comes into view it asks for more (state 1), or tells that
 * there is no more (state 2).
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface LoadMoreListener {
        void onLoadMore();

        void onNoMoreData(android.view.View footer);
    }

    /**
     * Lets the footer be told apart from the inner adapter's view types as long as those never use
     * this value.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final Context context;
    private int loadMoreLayoutId;
    private int loadState = 1;
    /**
     * Set when onLoadMore fires and cleared only by onChanged, that is, notifyDataSetChanged on
     * this wrapper. Notifying the inner adapter or an item range leaves it set and blocks further
     * loads.
     */
    private boolean loading;
    private LoadMoreListener listener;

    @SuppressWarnings("rawtypes")
    public LoadMoreAdapter(RecyclerView.Adapter inner, Context context) {
        this.inner = inner;
        this.context = context;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loading = false;
            }
        });
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if (loadMoreLayoutId != 0) {
            // The footer sits at the inner item count; for example, 10 inner items put it at
            // position 10. Rebinding it applies the new state.
            notifyItemChanged(inner.getItemCount());
        }
    }

    public void setLoadMoreLayoutId(int loadMoreLayoutId) {
        this.loadMoreLayoutId = loadMoreLayoutId;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(loadMoreLayoutId, parent, false)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        } else if (listener != null) {
            if (loadState == 2) {
                listener.onNoMoreData(holder.itemView);
            } else if (!loading) {
                loading = true;
                listener.onLoadMore();
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no footer layout there is no footer: 10 inner items count as 10, or 11 once a
        // layout id is set.
        return inner.getItemCount() + (loadMoreLayoutId != 0 ? 1 : 0);
    }
}
