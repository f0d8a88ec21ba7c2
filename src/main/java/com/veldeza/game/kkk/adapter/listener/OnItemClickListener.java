package com.veldeza.game.kkk.adapter.listener;

import android.view.View;

import com.veldeza.game.kkk.adapter.holder.ViewHolder;

/** Told when a list item is clicked or long-clicked. */
public interface OnItemClickListener {
    void onItemClick(View view, ViewHolder holder, int position);

    boolean onItemLongClick(View view, ViewHolder holder, int position);
}
