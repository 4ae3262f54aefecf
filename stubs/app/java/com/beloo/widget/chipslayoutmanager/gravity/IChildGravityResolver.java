/*
 * Replacement for the layout library com.beloo.widget.chipslayoutmanager, written for this app from
 * its callers.
 */
package com.beloo.widget.chipslayoutmanager.gravity;

/** Gives the gravity (android.view.Gravity bits) of the item at position within its row. */
public interface IChildGravityResolver {
    int getItemGravity(int position);
}
