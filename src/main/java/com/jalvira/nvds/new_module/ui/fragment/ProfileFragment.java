/*
 * Shows the profile menu and wires each row once the view exists. Three rows swap a new fragment
 * into the host container `ch_flMainContainer` and record the change on the back stack. One row
 * starts `CustomerProfileActivity` instead, and the side-menu icon opens the drawer held
 * statically by `HomeActivity`. The sub-user row is hidden when the stored `user_type` is
 * `dealer_sub_user`.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.CustomerProfileActivity;
import com.jalvira.nvds.activity.HomeActivity;

public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the fragment manager; attaching
        // here as well would insert the layout twice.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wiring runs here rather than in onCreateView, so the lookups search the layout that was
        // just returned and attached.
        initView(view);
    }

    private void initView(View view) {

        String userType = AppSetting.getString(getActivity(), "user_type", "");
        // The check ignores case, so a stored `DEALER_SUB_USER` also hides the row.
        if (userType.equalsIgnoreCase("dealer_sub_user")) {
            // GONE removes the row from layout so no gap is left; the listener set on it below can
            // then never be triggered.
            view.findViewById(R.id.tv_subUser).setVisibility(View.GONE);
        }

        // Reads the static drawer field at tap time, so `HomeActivity` must have assigned it by
        // then.
        view.findViewById(R.id.img_sideMenu).setOnClickListener(v -> HomeActivity.mDrawerLayout.openDrawer(Gravity.START));
        view.findViewById(R.id.tv_profile).setOnClickListener(v -> {
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            transaction.replace(R.id.ch_flMainContainer, new ManageProfileFragment());
            // Recording the replace lets Back pop the child screen and restore this menu.
            transaction.addToBackStack(null);
            transaction.commit();
        });
        view.findViewById(R.id.tv_contactPerson).setOnClickListener(v -> {
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            transaction.replace(R.id.ch_flMainContainer, new ContactPersonFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        });
        view.findViewById(R.id.tv_subUser).setOnClickListener(v -> {
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            transaction.replace(R.id.ch_flMainContainer, new UserFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        });
        // A separate activity is started, so this fragment stays in the container underneath and
        // resumes when it finishes.
        view.findViewById(R.id.tv_architects).setOnClickListener(v -> getActivity().startActivity(new Intent(getActivity(), CustomerProfileActivity.class)));
    }

}
