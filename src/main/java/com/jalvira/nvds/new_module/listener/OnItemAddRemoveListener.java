/*
 * Callback told when an item is added or removed, given that item.
 */
package com.jalvira.nvds.new_module.listener;

public interface OnItemAddRemoveListener<T> {
    void onItemAdd(T t);

    void onItemRemove(T t);
}
