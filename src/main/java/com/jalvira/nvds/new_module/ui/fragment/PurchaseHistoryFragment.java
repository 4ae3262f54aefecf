/*
 * Shows the purchase-history menu with a cart badge and rows that open order, invoice,
 * packing-list and gallery screens. Each row replaces the content of `ch_flMainContainer` and adds
 * the change to the back stack, so Back returns here. The badge view is looked up in onViewCreated
 * and refreshed in onResume from the stored `cart_count` setting. Because onViewCreated runs
 * before onResume in the fragment lifecycle, the field is assigned before the first refresh reads
 * it.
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
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;

public class PurchaseHistoryFragment extends Fragment {

    /**
     * Cart badge, assigned in onViewCreated and read only by updateCartView.
     */
    private TextView tv_cart_count;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cart opens as its own activity; on return, onResume runs again and redraws the
        // badge.
        view.findViewById(R.id.img_cart).setOnClickListener(v -> startActivity(new Intent(requireContext(), CartListActivity.class)));
        tv_cart_count = (TextView) view.findViewById(R.id.tv_cart_count);

        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is refreshed on every resume, not only on creation, so changes made while
        // another screen was on top appear when this one returns.
        updateCartView();
    }

    private void updateCartView() {
        String count = AppSetting.getString(requireContext(), "cart_count", "0");
        // The match is on text, so only the exact string "0" hides the badge; a stored "3" shows a
        // badge reading 3.
        if (count.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(count);
        }
    }

    private void initView(View v) {

        v.findViewById(R.id.img_sideMenu).setOnClickListener(v1 -> HomeActivity.mDrawerLayout.openDrawer(Gravity.START));
        v.findViewById(R.id.ll_myOrder).setOnClickListener(v1 -> {
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            // The shared orders-list fragment is reused, with its arguments passed unchanged to
            // newInstance.
            transaction.replace(R.id.ch_flMainContainer, OrdersListFragment.newInstance("53", "My Order(s)",false));
            transaction.addToBackStack(null);
            transaction.commit();
        });
        v.findViewById(R.id.ll_myInvoices).setOnClickListener(v1 -> {
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            transaction.replace(R.id.ch_flMainContainer, new MyInvoicesFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        });
        v.findViewById(R.id.ll_packingList).setOnClickListener(v1 -> {
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            transaction.replace(R.id.ch_flMainContainer, new PackingListFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        });

        ////////////// PURCHASED ITEM GALLERY //////////////

        v.findViewById(R.id.ll_purchase_item_gallery).setOnClickListener(v1 -> {
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            // Unlike the other rows, this fragment gets the tag `dashboard_screen`, so it can be
            // found later through findFragmentByTag.
            transaction.replace(R.id.ch_flMainContainer, new PurchaseItemGalleryFragment(),"dashboard_screen");
            transaction.addToBackStack(null);
            transaction.commit();
        });

    }

}
