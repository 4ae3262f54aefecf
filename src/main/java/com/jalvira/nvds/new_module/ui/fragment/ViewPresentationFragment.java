/*
 * Home screen for presentations: it shows a cart badge and the counts of master and shared
 * presentations, and opens the master list, the shared list or a new-presentation editor in the
 * main container. onViewCreated binds the views and listeners, and onResume refreshes the badge
 * from stored settings and fetches the counts through a Retrofit call whose callback fills the two
 * count labels. For dealer sub-users, the create button's visibility follows a stored rights map.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.PresentationCount;
import com.jalvira.nvds.presentation.Fragment.add_new_presentation_fragment;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewPresentationFragment extends Fragment {

    /**
     * The two count labels are bound at the end of initView and are written only from the count
     * callback.
     */
    private TextView tv_cart_count, tv_masterPresentation, txt_presentation_shared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_presentatiom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_cart).setOnClickListener(v -> startActivity(new Intent(requireContext(), CartListActivity.class)));
        tv_cart_count = view.findViewById(R.id.tv_cart_count);
        initView(view);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the badge and counts reflect changes made in the
        // screens it opened.
        super.onResume();
        updateCartView();
        updatePresentationCount();
    }

    private void updatePresentationCount() {
        // Offline, no progress dialog is shown and no request is made.
        if (!AppUtils.isNetworkAvailableWithDialog(requireActivity())) return;

        DialogUtil.showProgressDialog(requireActivity(), requireFragmentManager());

        HashMap<String, Object> param = new HashMap<>();
        param.put("auth_token", AppSetting.getString(requireContext(), "auth_token", ""));
        param.put("action", "presentation_count");

        Call<PresentationCount> call = ApiClient.getApiService().apiGetPresentationCount(param);
        // Asynchronous; the progress dialog is dismissed in both the response and the failure
        // callback.
        call.enqueue(new Callback<PresentationCount>() {
            @Override
            public void onResponse(Call<PresentationCount> call, Response<PresentationCount> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    PresentationCount responseData = response.body();
                    // On an HTTP error, an empty body or an unsuccessful payload, the labels keep
                    // their previous text.
                    if (responseData.getSuccess()) {
                        tv_masterPresentation.setText(responseData.getData().getPresentationCount());
                        txt_presentation_shared.setText(responseData.getData().getSharedPresentationCount());
                    }
                }
            }

            @Override
            public void onFailure(Call<PresentationCount> call, Throwable t) {
                DialogUtil.dismissProgressDialog();
            }
        });
    }


    private void initView(View view) {
        view.findViewById(R.id.img_sideMenu).setOnClickListener((v) -> HomeActivity.mDrawerLayout.openDrawer(GravityCompat.START));

        view.findViewById(R.id.ll_masterPres).setOnClickListener(v -> {
            FragmentTransaction ft = requireFragmentManager().beginTransaction();
            // Each navigation replaces the main container and is added to the back stack, so Back
            // returns here.
            ft.replace(R.id.ch_flMainContainer, new MasterPresentationFragment());
            ft.addToBackStack(null);
            ft.commit();
        });

        view.findViewById(R.id.ll_sharedPres).setOnClickListener(v -> {
            FragmentTransaction ft = requireFragmentManager().beginTransaction();
            ft.replace(R.id.ch_flMainContainer, new SharedPresentationFragment());
            ft.addToBackStack(null);
            ft.commit();
        });

        // Changes only the create button's visibility; its click listener is attached afterwards
        // either way.
        hasEditRight(view);

        view.findViewById(R.id.tv_createNewPresentation).setOnClickListener(v -> {
            // Sets the shared flag Share.edit_architect and passes from=add to
            // add_new_presentation_fragment.
            Share.edit_architect = true;
            Fragment fragment = new add_new_presentation_fragment();
            Bundle bundle = new Bundle();
            bundle.putString("from", "add");
            fragment.setArguments(bundle);

            FragmentTransaction ft = requireFragmentManager().beginTransaction();
            ft.replace(R.id.ch_flMainContainer, fragment);
            ft.addToBackStack(null);
            ft.commit();
        });

        tv_masterPresentation = view.findViewById(R.id.tv_masterPresentation);
        txt_presentation_shared = view.findViewById(R.id.txt_presentation_shared);
    }

    private void updateCartView() {
        String cartItemTotal = AppSetting.getString(requireContext(), "cart_count", "0");
        // The count is stored as a string: exactly "0" hides the badge, and any other value, such
        // as "3", is shown as it is.
        if (cartItemTotal.equals("0")) tv_cart_count.setVisibility(View.GONE);
        else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(cartItemTotal);
        }
    }

    private void hasEditRight(View view) {
        // For other user types the create button keeps its layout visibility.
        if (AppSetting.getString(requireContext(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            String subUserRight = AppSetting.getString(requireContext(), "hashmap_subuser_right", "");
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // Parses the stored JSON of rights into a key-to-value map.
            Map<String, Object> map = gson.fromJson(subUserRight, type);

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Only key "205" is used: value "0" hides the create button and any other value
                // shows it; if the key is absent, visibility is unchanged.
                if (entry.getKey().equals("205")) {
                    if (entry.getValue().equals("0")) {
                        view.findViewById(R.id.tv_createNewPresentation).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.tv_createNewPresentation).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
