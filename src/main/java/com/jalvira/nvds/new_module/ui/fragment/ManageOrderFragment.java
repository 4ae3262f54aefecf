/*
 * Shows totals for inquiries, quotations, orders and cancellation requests, each on a tile that
 * opens the matching order list, plus a cart-count badge. The totals come from one Retrofit call
 * made when the view is created, with a progress dialog shown while it runs. The badge is read
 * from stored settings on every onResume, so it is refreshed each time the screen comes back to
 * the foreground.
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
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.ManageOrder;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageOrderFragment extends Fragment {
    private TextView tv_cart_count;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_orders, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_sideMenu).setOnClickListener(v -> HomeActivity.mDrawerLayout.openDrawer(Gravity.START));
        view.findViewById(R.id.img_cart).setOnClickListener(v -> startActivity(new Intent(requireContext(), CartListActivity.class)));
        // Assigned here, before the first onResume calls updateCartView, which uses it.
        tv_cart_count = view.findViewById(R.id.tv_cart_count);
        initView(view);
        getApiData(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartView();
    }

    /**
     * The stored count defaults to "0", so a missing value hides the badge just as a zero count
     * does. Any other string, such as "3", is shown as it is.
     */
    private void updateCartView() {
        String cartCount = AppSetting.getString(requireContext(), "cart_count", "0");
        if (cartCount.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(cartCount);
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.ll_inquiry).setOnClickListener(v -> {
            fragmentTransaction("50", "View Inquiry");
        });
        view.findViewById(R.id.ll_quotation).setOnClickListener(v -> {
            fragmentTransaction("52", "View Quotation");
        });
        view.findViewById(R.id.ll_order).setOnClickListener(v -> {
            fragmentTransaction("53", "View Order");
        });
        view.findViewById(R.id.ll_cancellationRequest).setOnClickListener(v -> {
            fragmentTransaction("77", "View Cancellation Request");
        });
    }

    /**
     * Replaces the main container's content with an OrdersListFragment built from the given type
     * code and title. The transaction is added to the back stack, so Back returns to these tiles.
     */
    private void fragmentTransaction(String type, String title) {
        FragmentTransaction transaction = requireFragmentManager().beginTransaction();
        transaction.replace(R.id.ch_flMainContainer, OrdersListFragment.newInstance(type, title));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows the progress dialog before the request is sent. Both callbacks dismiss it first, so it
     * closes on success, on an error reply and on network failure. parentView is the view from
     * onViewCreated, and the four counts are written into it.
     */
    private void getApiData(View parentView) {
        DialogUtil.showProgressDialog(requireActivity(), requireFragmentManager());
        HashMap<String, Object> map = new HashMap<>();
        map.put("auth_token", AppSetting.getString(requireContext(), "auth_token", ""));
        map.put("action", "totalorders");
        map.put("user_type", AppSetting.getString(requireContext(), "user_type", ""));
        map.put("type_id", AppSetting.getString(requireContext(), "user_id", ""));

        ApiClient.getApiService().apiManageOrderTotal(map).enqueue(new Callback<ManageOrder>() {
            @Override
            public void onResponse(Call<ManageOrder> call, Response<ManageOrder> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    // If the authentication check throws, the exception is logged and processing
                    // goes on to the success check.
                    try {
                        if (Util.isAuthenticationError(requireContext(), response.body().getResponseCode())) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (response.body().getSuccess()) {
                        // Each total is set as text straight from the reply's data object, one
                        // value per tile.
                        ManageOrder.Data data = response.body().getData();
                        ((TextView) parentView.findViewById(R.id.tv_inquiry)).setText(data.getTotalInquiry());
                        ((TextView) parentView.findViewById(R.id.tv_quotation)).setText(data.getTotalQuatation());
                        ((TextView) parentView.findViewById(R.id.tv_order)).setText(data.getTotalOrder());
                        ((TextView) parentView.findViewById(R.id.tv_cancellationRequest)).setText(data.getTotalCancellationRequest());
                    }
                }
            }

            @Override
            public void onFailure(Call<ManageOrder> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }
}
