/*
 * Callback that reports a tap or long press on a position's item.
 */
package com.jalvira.nvds.new_module.listener;

public interface OnAdapterEventListener<T> {
    void onItemSelect(int position, T t);

    void onItemLongClick(int position, T t);
}
