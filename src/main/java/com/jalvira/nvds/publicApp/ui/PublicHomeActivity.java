/*
 * Hosts the visitor's home screen: onCreate wires a drawer toggle to the toolbar, fills a
 * three-column grid with the public drawer items and, on a fresh start only, shows the Home news
 * fragment. Each tap on a drawer item closes the drawer and passes that item's id to
 * navigationBtnClick. That method sets the toolbar title and swaps one fragment into
 * fragment_container, or opens a chooser for login or registration. The static mDrawerLayout is
 * set in onCreate, taken back in onResume when null, and cleared in onDestroy only while it still
 * points at this instance's layout. Back closes the drawer first, then returns to Home before
 * leaving.
 */
package com.jalvira.nvds.publicApp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.LoginActivity;
import com.jalvira.nvds.fragment.NewsUpdatesFragment;
import com.jalvira.nvds.publicApp.model.DrawerItem;
import com.jalvira.nvds.publicApp.ui.fragment.ContactUsFragment;
import com.jalvira.nvds.publicApp.ui.fragment.NaturalVeneersFragment;
import com.jalvira.nvds.publicApp.ui.fragment.WebFragment;
import com.jalvira.nvds.publicApp.utils.DataBinder;

import java.util.ArrayList;

/**
 * Home of a visitor who skipped login: a drawer of DataBinder.getPublicDrawerItems() over one
 * fragment_container. The drawer items open the same kinds of screen as the architect's drawer.
 */
public class PublicHomeActivity extends AppCompatActivity {

    /**
     * Kept so the inner listeners and the dialog builder can pass the activity as a context, where
     * this would mean the listener itself.
     */
    private final AppCompatActivity activity = this;
    /**
     * Static, so fragments can open the drawer of the most recently created instance.
     */
    public static DrawerLayout mDrawerLayout;
    private Toolbar toolbar;
    /**
     * Tag of the Home fragment; onBackPressed looks it up to tell whether Home is the screen on
     * show.
     */
    private static final String HOME = "newsUpdates";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_home);

        toolbar = findViewById(R.id.toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        // Ties the toolbar's navigation button to the drawer; syncState then makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        RecyclerView rvNavigation = findViewById(R.id.rvNavigation);
        // Three columns, so the drawer lays out its items as a grid of icons with titles rather
        // than as a list.
        rvNavigation.setLayoutManager(new GridLayoutManager(activity, 3));
        rvNavigation.setAdapter(new DrawerAdapter(DataBinder.getPublicDrawerItems()));

        // On recreation the fragment manager restores the shown fragment itself, so replacing it
        // with Home again would lose what the visitor had open.
        if (savedInstanceState == null) navigationBtnClick(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance's onDestroy may have cleared the shared field, and this reclaims it for
        // the activity now in front.
        if (mDrawerLayout == null) mDrawerLayout = findViewById(R.id.drawer_layout);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only when it holds this instance's own layout, so a newer
        // instance's drawer stays reachable while a destroyed view is not kept.
        if (mDrawerLayout == findViewById(R.id.drawer_layout)) mDrawerLayout = null;
        super.onDestroy();
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Maps a drawer item id (not its position) to a screen.
     */
    private void navigationBtnClick(int id) {
        // An id with no case here leaves the current screen unchanged.
        switch (id) {
            case 0:
                setToolbarTitle("Home");
                changeFragment(new NewsUpdatesFragment(), HOME);
                break;
            case 1:
                setToolbarTitle("Natural Veneers");
                changeFragment(new NaturalVeneersFragment(), "naturalVeneers");
                break;
            case 2:
                openWebFragment("https://www.vendor.example/speciality-division?app=1", "NSD");
                break;
            case 4:
                openWebFragment("https://www.vendor.example/aboutus?app=1", "About Us");
                break;
            case 5:
                // This case and id 9 open the same page; only the title and the tag differ.
                openWebFragment("https://www.vendor.example/downloads?app=1", "Veneer 3D Texture");
                break;
            case 9:
                openWebFragment("https://www.vendor.example/downloads?app=1", "Veneer Encyclopedia");
                break;
            case 6:
                // Contact Us and Enquiry both show a new ContactUsFragment and differ only in
                // title and tag.
                setToolbarTitle("Contact Us");
                changeFragment(new ContactUsFragment(), "contactUs");
                break;
            case 7:
                setToolbarTitle("Enquiry");
                changeFragment(new ContactUsFragment(), "enquiry");
                break;
            case 8:
                // Nothing is replaced here: the chooser starts LoginActivity for the first row and
                // PublicRegisterActivity for the second, and this home stays beneath it.
                new AlertDialog.Builder(activity)
                        .setTitle("Log in/Register")
                        .setItems(new String[]{"Log in", "Register"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(activity, which == 0 ? LoginActivity.class : PublicRegisterActivity.class));
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Puts the link under webLink and the title under tag in the fragment's arguments; the title
     * also becomes the toolbar title and the transaction tag.
     */
    private void openWebFragment(String uri, String name) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webLink", uri);
        bundle.putString("tag", name);
        webFragment.setArguments(bundle);
        setToolbarTitle(name);
        changeFragment(webFragment, name);
    }

    /**
     * Replace removes whatever the container holds, and nothing is added to the back stack, so the
     * back stack count stays at zero and onBackPressed's Home rule decides what Back does.
     */
    private void changeFragment(Fragment fragment, String name) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, name);
        transaction.commit();
    }

    /**
     * Back closes an open drawer, then returns to Home, and leaves only from Home.
     */
    @Override
    public void onBackPressed() {
        // Example: on Contact Us with the drawer shut, the count is zero and no fragment has the
        // HOME tag, so Back shows Home; a second Back finds HOME and lets the activity finish.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0
                && getSupportFragmentManager().findFragmentByTag(HOME) == null) {
            navigationBtnClick(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds each DrawerItem's icon and title into a row; the list is fixed when the adapter is
     * built.
     */
    private class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {
        private ArrayList<DrawerItem> drawerMenuList;

        DrawerAdapter(ArrayList<DrawerItem> drawerMenuList) {
            this.drawerMenuList = drawerMenuList;
        }

        @Override
        public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DrawerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_main_drawer_item, parent, false));
        }

        @Override
        public void onBindViewHolder(DrawerViewHolder holder, int position) {
            holder.imgIcon.setImageResource(drawerMenuList.get(position).getIcon());
            holder.tvTitle.setText(drawerMenuList.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return drawerMenuList.size();
        }

        class DrawerViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgIcon;
            private TextView tvTitle;

            DrawerViewHolder(View itemView) {
                super(itemView);
                imgIcon = itemView.findViewById(R.id.imgIcon);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                // Reads the item at the holder's current adapter position and routes by its id, so
                // the list order need not follow the ids.
                itemView.setOnClickListener(v -> {
                    if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    navigationBtnClick(drawerMenuList.get(getAdapterPosition()).getId());
                });
            }
        }
    }
}
