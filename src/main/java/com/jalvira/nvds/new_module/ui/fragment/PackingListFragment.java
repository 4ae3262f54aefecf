/*
 * Lists the user's packing slips twenty at a time and opens a slip's file when a row is tapped.
 * onViewCreated builds the list and requests page 0, and the scroll listener requests later pages
 * until a reply holds fewer than twenty rows. The latest request is kept in mCall so onDestroy can
 * cancel it.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.new_module.adapter.DealerPackingAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.vo.PackingSlipListVo;
import com.jalvira.nvds.vo.PackingSlipVo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackingListFragment extends Fragment implements OnItemSelectListener<PackingSlipListVo> {
    private DealerPackingAdapter packingAdapter;

    private static final int PAGE_SIZE = 20;
    private boolean moreItemLoad = true;
    /**
     * Holds only the most recent request, because each loadMoreData call overwrites it, so
     * onDestroy can cancel at most that one.
     */
    private Call<PackingSlipVo> mCall;

    public PackingListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_packing_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadMoreData(0);
    }

    @Override
    public void onDestroy() {
        // A cancelled Retrofit call is reported through onFailure rather than onResponse, and that
        // callback here only logs and dismisses the dialog.
        if (mCall != null) mCall.cancel();
        super.onDestroy();
    }

    private void initView(View view) {
        view.findViewById(R.id.img_back).setOnClickListener(v -> requireFragmentManager().popBackStackImmediate());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL));

        // PAGE_SIZE / 4 = 5 is passed as the listener's second argument, and load requests are
        // ignored once moreItemLoad is false.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager, PAGE_SIZE / 4) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!moreItemLoad) return;
                loadMoreData(page);
            }
        });

        packingAdapter = new DealerPackingAdapter(this);
        recyclerView.setAdapter(packingAdapter);
    }

    private void loadMoreData(int pageNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "packingslip");
        params.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
        params.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        params.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
        params.put("start_index", pageNumber);
        params.put("page_size", PAGE_SIZE);

        // Only page 0 shows the progress dialog; every response and failure dismisses it.
        if (pageNumber == 0)
            DialogUtil.showProgressDialog(requireActivity(), getFragmentManager());

        mCall = ApiClient.getApiService().apiPackingList(params);
        mCall.enqueue(new Callback<PackingSlipVo>() {
            @Override
            public void onResponse(Call<PackingSlipVo> call, Response<PackingSlipVo> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    // All of the body handling sits inside the try, so an exception from the
                    // authentication check, the success flag or the data list is logged and that
                    // page is dropped.
                    try {//response body may be null,http error,token error,already handled if condition
                        if (Util.isAuthenticationError(requireContext(), response.body().getResponseCode()))
                            return;
                        if (response.body().getSuccess()) {
                            // For example, 12 rows where 20 were asked for marks the last page,
                            // while an exactly full page of 20 allows one more request.
                            if (response.body().getData().size() < PAGE_SIZE) {
                                moreItemLoad = false;
                            }
                            packingAdapter.updateData(pageNumber, response.body().getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PackingSlipVo> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }


    @Override
    public void onItemSelect(int position, PackingSlipListVo item) {
        // A non-empty file path is opened with ACTION_VIEW, and if no installed app can handle it
        // the ActivityNotFoundException is only logged. A null or empty path shows a toast
        // instead.
        String invoiceFile = item.getFilePath();
        if (invoiceFile != null && invoiceFile.length() > 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(invoiceFile));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // The previous toast is cancelled first, so rapid taps replace the message instead of
            // queuing several.
            if (mToast != null) mToast.cancel();
            mToast = Toast.makeText(requireContext(), "Invoice is not available. Please check after few days", Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    /**
     * Kept between taps so that the next tap can cancel it.
     */
    private Toast mToast;
}
