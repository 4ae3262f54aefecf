/*
 * Shows a manage-profile menu with map and profile choices, and swaps in the chosen screen as a
 * child fragment. Picking a choice hides the menu container llparts, shows frameLayout and
 * replaces its content through the child fragment manager. onBackPressed reverses that toggle
 * before letting the activity handle back.
 */
package com.jalvira.nvds.architect_login.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;

public class Architect_profile extends Fragment {
    private LinearLayout llparts;
    private FrameLayout frameLayout;

    private TextView tvMap;
    private TextView tvProfile;
    private TextView txt_back;
    private TextView txt_header;
    private ImageView img_sidemenu;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.architect_manage_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        frameLayout = view.findViewById(R.id.frame);
        llparts = view.findViewById(R.id.ll_parts);
        tvProfile = view.findViewById(R.id.tv_profile);
        tvMap = view.findViewById(R.id.tv_map);
        txt_back = view.findViewById(R.id.txt_back);
        img_sidemenu = view.findViewById(R.id.img_sidemenu);
        txt_header = view.findViewById(R.id.txt_header);
        txt_header.setText("Manage Profile");
        initListener();
    }

    private void initListener() {
        txt_back.setOnClickListener(view -> {
            // Pops the host manager's top entry right away, whether or not a child screen is
            // showing.
            getFragmentManager().popBackStackImmediate();
        });

        img_sidemenu.setOnClickListener(view -> {
            ArchitectHomepageActivity.drawer.openDrawer(Gravity.START);
        });


        tvMap.setOnClickListener(view -> {
            // Each tap creates a new instance, so the chosen screen always starts fresh.
            changeFragment(new Architect_map(), "map");
        });

        tvProfile.setOnClickListener(view -> {
            changeFragment(new Architect_Profile_fragment(), "profile");
        });

    }

    /**
     * Clears any child back stack first, then replaces the frame's content without recording a
     * back stack entry. Returning to the menu is therefore left to onBackPressed rather than to
     * the child stack.
     */
    public void changeFragment(Fragment fragment, String tag) {
        llparts.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);

        FragmentManager manager = getChildFragmentManager();
        // Popping up to and including the first entry empties the whole child stack; the pop is
        // queued, not run at once.
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frame, fragment, tag);
        ft.disallowAddToBackStack();
        ft.commit();
    }

    /**
     * From a chosen screen, goes back to the menu by toggling visibility only, leaving the child
     * fragment in the frame. From the menu, it clears the activity's static fragment field and
     * hands back to the activity.
     */
    public void onBackPressed() {
        if (frameLayout.getVisibility() == View.VISIBLE) {
            llparts.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
        } else {
            ArchitectHomepageActivity.fragment=null;
            requireActivity().onBackPressed();
        }
    }

}
