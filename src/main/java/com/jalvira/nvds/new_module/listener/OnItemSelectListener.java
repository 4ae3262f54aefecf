/*
 * Single callback that reports which item, at which position, was selected.
 */
package com.jalvira.nvds.new_module.listener;

public interface OnItemSelectListener<T> {
    void onItemSelect(int position, T t);
}
