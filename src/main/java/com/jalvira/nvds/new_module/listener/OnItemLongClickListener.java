/*
 * Two long-press callbacks, for adding or removing the item at a position.
 */
package com.jalvira.nvds.new_module.listener;

public interface OnItemLongClickListener<T> {
    void onAddItemLongClick(int position, T t);

    void onRemoveItemLongClick(int position, T t);
}
