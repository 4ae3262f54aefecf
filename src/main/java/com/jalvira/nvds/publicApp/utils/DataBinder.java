/*
 * Builds fixed navigation-drawer menus for three sets of users: public, main and architect. Each
 * entry is a DrawerItem made from a number, a drawable resource and a label. Every call creates
 * and returns a fresh ArrayList, so a caller may change its list without affecting later calls. In
 * most lists the number passed first differs from the entry's position for some entries. Code
 * reacting to a selection has to tell these two values apart.
 */
package com.jalvira.nvds.publicApp.utils;

import com.jalvira.nvds.R;
import com.jalvira.nvds.publicApp.model.DrawerItem;

import java.util.ArrayList;

public class DataBinder {
    /**
     * Nine entries, listed in display order. Their numbers run 0, 1, 2, 4, 5, 9, 7, 6, 8, skipping
     * 3. For example, Enquiry sits at index 6 but carries 7.
     */
    public static ArrayList<DrawerItem> getPublicDrawerItems() {
        ArrayList<DrawerItem> drawerItems = new ArrayList<>();
        drawerItems.add(new DrawerItem(0, R.drawable.icon_menu_news_update, "Home"));
        drawerItems.add(new DrawerItem(1, R.drawable.ic_login_natural, "Natural Veneers"));
        drawerItems.add(new DrawerItem(2, R.drawable.ic_login_nsd, "NSD"));
        drawerItems.add(new DrawerItem(4, R.drawable.ic_login_about, "About us"));
        drawerItems.add(new DrawerItem(5, R.drawable.icon_menu_dead_stock, "Veneer 3D Texture"));
        drawerItems.add(new DrawerItem(9, R.drawable.ic_login_download, "Veneer Encyclopedia"));
        drawerItems.add(new DrawerItem(7, R.drawable.ic_login_inquiry, "Enquiry"));
        drawerItems.add(new DrawerItem(6, R.drawable.ic_login_contact, "Contact us"));
        // Log in/Register is placed last in the public list although its number is 8, not the
        // highest.
        drawerItems.add(new DrawerItem(8, R.drawable.ic_login, "Log in/Register"));
        return drawerItems;
    }

    /**
     * Thirteen entries numbered 0 to 14, with 5 and 9 absent. The first two are swapped against
     * their numbers, so index 0 carries 1 and index 1 carries 0. Home carries 13 at index 2.
     * Labels embed a newline so they split over two lines.
     */
    public static ArrayList<DrawerItem> getMainDrawerItems() {
        ArrayList<DrawerItem> drawerItems = new ArrayList<>();
        drawerItems.add(new DrawerItem(1, R.drawable.icon_menu_venner_gallery, "Veneer\nGallery"));
        drawerItems.add(new DrawerItem(0, R.drawable.icon_menu_dashboard, "My\nDashboard"));
        drawerItems.add(new DrawerItem(13, R.drawable.icon_menu_news_update, "Home"));
        drawerItems.add(new DrawerItem(2, R.drawable.icon_menu_manage_order, "Manage\nOrders"));
        drawerItems.add(new DrawerItem(3, R.drawable.icon_menu_cancelled_order, "Canceled\nOrders"));
        drawerItems.add(new DrawerItem(4, R.drawable.icon_menu_customer_inquiry, "Customer\nInquires"));
        drawerItems.add(new DrawerItem(6, R.drawable.icon_menu_dealer_request, "Product\nRequest"));
        drawerItems.add(new DrawerItem(8, R.drawable.icon_menu_purchase_history, "Purchase\nHistory"));
        drawerItems.add(new DrawerItem(7, R.drawable.icon_menu_presentation, "View\nCollection "));
        drawerItems.add(new DrawerItem(10, R.drawable.icon_menu_discussion, "View\nDiscussion"));
        drawerItems.add(new DrawerItem(11, R.drawable.icon_menu_app_gallery, "Application\nGallery"));
        drawerItems.add(new DrawerItem(12, R.drawable.icon_menu_promotional_material, "Promotional\nMaterial Request"));
        drawerItems.add(new DrawerItem(14, R.drawable.icon_menu_loyalty_points, "Loyalty\nPoints"));
        return drawerItems;
    }

    /**
     * Thirteen entries numbered 0 to 12 with no gaps. Only the first two are out of order, so from
     * index 2 on each entry's number equals its index. Logout comes last with 12.
     */
    public static ArrayList<DrawerItem> getArchitectDrawableItem() {
        ArrayList<DrawerItem> drawerItems = new ArrayList<>();
        drawerItems.add(new DrawerItem(1, R.drawable.icon_menu_dashboard, "Live Veneer\nGallery"));
        drawerItems.add(new DrawerItem(0, R.drawable.icon_menu_news_update, "Home"));
        drawerItems.add(new DrawerItem(2, R.drawable.icon_menu_presentation, "Presentation"));
        drawerItems.add(new DrawerItem(3, R.drawable.icon_menu_venner_gallery, "Natural\nVeneers"));
        drawerItems.add(new DrawerItem(4, R.drawable.ic_login_nsd, "NSD"));
        drawerItems.add(new DrawerItem(5, R.drawable.ic_login_about, "About us"));
        drawerItems.add(new DrawerItem(6, R.drawable.icon_menu_dealer_request, "Veneer 3D\nTextures"));
        drawerItems.add(new DrawerItem(7, R.drawable.ic_login_download, "Veneer\nEncyclopedia"));
        drawerItems.add(new DrawerItem(8, R.drawable.ic_login_contact, "Contact us"));
        drawerItems.add(new DrawerItem(9, R.drawable.icon_menu_dead_stock, "Application\nGallery"));
        drawerItems.add(new DrawerItem(10, R.drawable.icon_menu_loyalty_points, "Loyalty\nPoint"));
        drawerItems.add(new DrawerItem(11, R.drawable.ic_login_inquiry, "Enquire"));
        drawerItems.add(new DrawerItem(12, R.drawable.icon_menu_logout, "Logout"));
        return drawerItems;
    }
}
