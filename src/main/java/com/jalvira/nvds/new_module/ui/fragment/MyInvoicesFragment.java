/*
 * Shows the user's invoices in a paged list, loaded with a Retrofit call that sends the stored
 * token, user type and user id. The first page loads when the view is created, and an
 * endless-scroll listener asks for later pages until a page arrives shorter than PAGE_SIZE. Each
 * page is handed to MyInvoiceAdapter.updateData together with its start index. Selecting a row
 * opens the invoice path with ACTION_VIEW, or shows a toast when there is none. The latest call is
 * kept so it can be cancelled in onDestroy.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.new_module.adapter.MyInvoiceAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.vo.InvoiceListVo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInvoicesFragment extends Fragment implements OnItemSelectListener<InvoiceListVo.DataVo> {

    private MyInvoiceAdapter myInvoiceAdapter;
    private final int PAGE_SIZE = 20;
    /**
     * Turned off once a response holds fewer than PAGE_SIZE rows and never turned back on.
     */
    private boolean moreItemLoad = true;
    /**
     * Holds only the most recent call; earlier enqueued calls are no longer referenced.
     */
    private Call<InvoiceListVo> mCall;
    /**
     * Kept so the previous toast can be cancelled, so repeated taps do not queue messages.
     */
    private Toast mToast;

    public MyInvoicesFragment() {
    }

    //region======================================== Fragment Life Cycle
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_invoices, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        // The first page is requested with start index 0, which is also the only case that shows a
        // progress dialog.
        loadMoreData(0);
    }

    @Override
    public void onDestroy() {
        // After cancel, Retrofit delivers onFailure to the callback instead of onResponse.
        if (mCall != null)
            mCall.cancel();
        super.onDestroy();
    }
    // endregion =================================== End Fragment Life Cycle

    // region=================================== Private Methods
    private void initView(View view){
        //Back
        view.findViewById(R.id.img_back).setOnClickListener(view1 ->
                requireFragmentManager().popBackStackImmediate());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(),DividerItemDecoration.VERTICAL));
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager, 5) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Ignores further load requests after a short page.
                if (!moreItemLoad)
                    return;

                // The listener's page value is passed straight through as start_index.
                loadMoreData(page);
            }
        });

        myInvoiceAdapter = new MyInvoiceAdapter(this);

        recyclerView.setAdapter(myInvoiceAdapter);

    }


    // region=================================== API
    private void loadMoreData(int startIndex) {
        HashMap<String, Object>  params= new HashMap<>();
        params.put("action", "invoicelist");
        params.put("auth_token", AppSetting.getString(getActivity(),"auth_token",""));
        params.put("user_type", AppSetting.getString(getActivity(),"user_type",""));
        params.put("type_id", AppSetting.getString(getActivity(),"user_id",""));
        params.put("start_index", startIndex);
        params.put("page_size", PAGE_SIZE);

        // Only the first page shows a dialog; later pages load silently, though each response
        // dismisses the dialog either way.
        if (startIndex == 0)
            DialogUtil.showProgressDialog(requireActivity(), getFragmentManager());


        Log.d("MyInvoicesFragment", "loadMoreData: start_index=" + startIndex);

        mCall = ApiClient.getApiService().apiInvoiceList(params);

        mCall.enqueue(new Callback<InvoiceListVo>() {
            @Override
            public void onResponse(Call<InvoiceListVo> call, Response<InvoiceListVo> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // requireContext throws if the fragment is detached; the catch below
                        // absorbs that along with any other error.
                        if (!Util.isAuthenticationError(requireContext(), response.body().getStatus_code())) {
                            if (response.body().getStatus()) {
                                // For example, 12 rows against a PAGE_SIZE of 20 ends paging.
                                if(response.body().getData().size()<PAGE_SIZE){
                                    moreItemLoad = false;
                                }
                                myInvoiceAdapter.updateData(startIndex, response.body().getData());

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<InvoiceListVo> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }
    // endregion =================================== End API


    @Override
    public void onItemSelect(int position, InvoiceListVo.DataVo invoice) {
        String invoicePath = invoice.getInvoicePath();

        // A null or empty path falls through to the toast.
        if (invoicePath != null && invoicePath.length() > 0){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(invoicePath));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the URI, the error is only logged and the user sees
                // nothing.
                e.printStackTrace();
            }
        }else {
            if (mToast != null)
                mToast.cancel();
            mToast = Toast.makeText(requireContext(), "Invoice is not available. Please check after few days", Toast.LENGTH_SHORT);
            mToast.show();
        }

    }
}
