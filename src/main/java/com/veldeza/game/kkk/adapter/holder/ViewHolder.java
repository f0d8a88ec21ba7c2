/*
 * Wraps a row view and caches child lookups by id, so repeated binds skip findViewById.
 */
package com.veldeza.game.kkk.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** A list item's views, found once by id. */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // An id that is not in the row caches null, which the check above treats as a miss, so
            // that lookup runs again every time.
            views.put(id, view);
        }
        return view;
    }

    /**
     * The view under id must be a TextView, or the cast throws.
     */
    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }
}
