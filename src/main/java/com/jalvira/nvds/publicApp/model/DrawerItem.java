package com.jalvira.nvds.publicApp.model;

import android.support.annotation.DrawableRes;

/**
 * One row of a side menu. The id, not the position, tells the host which screen to open.
 */
public class DrawerItem {

    public DrawerItem(int id, @DrawableRes int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    private int id;

    private int icon;

    private String title;

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
