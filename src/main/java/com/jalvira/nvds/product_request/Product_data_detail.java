/*
 * Shows a paged list of product requests for the status given in the fragment arguments, fetching
 * pages of up to MAX_ITEM entries from the web service and handing them to
 * Product_data_detail_adpter. Each onResume, each dialog dismissal and each OK result for request
 * code 0 resets the page counter, rebuilds the views and a new adapter through initViews, and
 * requests the first page; the last two are skipped when Share.close_fragment is "Close". A scroll
 * listener asks for the next page once the end of the list is on screen, guarded by isLoading and
 * moreItemLoad. The HTTP callbacks clear isLoading, advance pageIndex and decide whether more
 * pages can follow. The arguments bundle must be present, since header, status and dealer_id are
 * read from it on every reload.
 */
package com.jalvira.nvds.product_request;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.product_request.Adpter.Product_data_detail_adpter;
import com.jalvira.nvds.product_request.model.Product_detail_model;
import com.jalvira.nvds.user_inquiry.DFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements OnCompleteListener so ResponseHandler can deliver page responses here, and
 * OnDismissListener so a closing dialog can start a reload.
 */
public class Product_data_detail extends Fragment implements OnCompleteListener, DialogInterface.OnDismissListener, DFragment.OnMyDialogResult {

    private View view;
    private TextView txt_header;
    RecyclerView viewList;
    private ImageView img_add;
    /**
     * Sent as page_size and also used as the short-page test. It is static, so it is shared by
     * every instance of this fragment, and each reload sets it back to 20.
     */
    private static int MAX_ITEM = 20;
    /**
     * Counts the pages received so far and is sent as start_index. It is 0 for the first request
     * and becomes 1 once the first page arrives.
     */
    private int pageIndex = 0;
    /**
     * Starts true so the scroll listener cannot request a page before the first response arrives.
     * loadChatList sets it and every callback clears it, so scrolling cannot start a second
     * request while one is pending.
     */
    private boolean isLoading = true;
    /**
     * Cleared once a page comes back shorter than MAX_ITEM, and set again whenever
     * initLayoutManager builds a new adapter.
     */
    private boolean moreItemLoad = true;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    public Product_data_detail() {

        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_dealer_detail_inquiry, container, false);

        return view;
    }

    /*
     * initialize views
     * */

    private void initViews() {

        img_add = (ImageView) view.findViewById(R.id.img_add);


        // Only a dealer_sub_user has the add button gated by stored rights; every other user type
        // sees it.
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {


            Gson gson = new Gson();
            String json = AppSetting.getString(getActivity(), "hashmap_subuser_right", "");

            // The stored rights are a JSON object keyed by right number. If no key "203" is
            // present, the button keeps whatever visibility it already had.
            HashMap<String, Object> map = gson.fromJson(
                    json, new TypeToken<HashMap<String, Object>>() {
                    }.getType()
            );

            // right "203" decides whether a sub user may add product requests
            for (Map.Entry<String, Object> entry : map.entrySet()) {

                if (entry.getKey().equals("203")) {

                    if (entry.getValue().equals("0")) {
                        img_add.setVisibility(View.GONE);
                    } else {
                        img_add.setVisibility(View.VISIBLE);
                    }

                }

            }


        } else {
            img_add.setVisibility(View.VISIBLE);
        }

        // Replaces the main container with an add-request fragment that gets an empty bundle, and
        // adds the transaction to the back stack. Back then returns to this list, which onResume
        // reloads.
        img_add.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Add_product_request_fragment fragment = new Add_product_request_fragment();

                Bundle bundle = new Bundle();

                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.ch_flMainContainer, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        view.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment off the back stack synchronously.
                getFragmentManager().popBackStackImmediate();
            }
        });
        txt_header = (TextView) view.findViewById(R.id.txt_header);
        txt_header.setText(getArguments().getString("header"));

        viewList = (RecyclerView) view.findViewById(R.id.rv_dealer_inquiry_detail);
        initLayoutManager();
    }

    private void initLayoutManager() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        viewList.setLayoutManager(layoutManager);
        // Each initViews call replaces the previous adapter and whatever rows it held. The new one
        // receives this fragment plus the status, dealer_id and header arguments.
        Product_data_detail_adpter adapter = new Product_data_detail_adpter(this, getActivity(), getActivity().getSupportFragmentManager(), getArguments().getString("status"), getArguments().getString("dealer_id"), getArguments().getString("header"));
        viewList.setAdapter(adapter);
        moreItemLoad = true;
        // Clearing first keeps repeated initViews calls from stacking listeners that would each
        // request a page.
        viewList.clearOnScrollListeners();
        viewList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 8 rows on screen, the first at position 12, and 20 rows in all gives 8
                // + 12 = 20 >= 20, so the next page is requested. With the first row at position
                // 5, 13 < 20 and nothing happens.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (!isLoading && moreItemLoad && (visibleItemCount + pastVisiblesItems >= totalItemCount)) {
                    loadChatList();
                }
            }
        });


    }

    /**
     * Posts a get_product_request form for the current pageIndex and page size. The reply comes
     * back through ResponseHandler to onSuccessComplete, onFailComplete or onError, and each of
     * them dismisses the progress dialog.
     */
    private void loadChatList() {
        isLoading = true;

        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        valuePairs.add(new NameValuePair("action", "get_product_request"));
        // The dealer sent here is the stored user_id, not the dealer_id argument given to the
        // adapter.
        valuePairs.add(new NameValuePair("dealer_id", AppSetting.getString(getActivity(), "user_id", "")));
        valuePairs.add(new NameValuePair("status_id", getArguments().getString("status")));
        valuePairs.add(new NameValuePair("product_request_id", ""));
        valuePairs.add(new NameValuePair("start_index", pageIndex));
        valuePairs.add(new NameValuePair("page_size", MAX_ITEM));


        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());


        new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST,
                valuePairs,
                WsRequestCode.REQUEST_CODE_PRODUCT_DETAIL_REQUEST, new ResponseHandler(this)).execute();


    }


    @Override
    public void onSuccessComplete(Object result, int reqCode) {
        CommonUtil.dismissProgressDialog();
        switch (reqCode) {
            case WsRequestCode.REQUEST_CODE_PRODUCT_DETAIL_REQUEST:
                isLoading = false;
                Product_detail_model product_detail_model = (Product_detail_model) result;
                // Incremented before the check below, so the first page after a reload sees
                // pageIndex 1 and replaces the adapter's items, while later pages go through
                // setItems.
                pageIndex++;
                // Example: with MAX_ITEM 20, a page of 12 entries ends paging. A page of exactly
                // 20 leaves it open, and the next page stops it if it comes back empty.
                if (MAX_ITEM > product_detail_model.getData().size()) {
                    moreItemLoad = false;
                }
                Product_data_detail_adpter adapter = (Product_data_detail_adpter) viewList.getAdapter();
                if (adapter != null && pageIndex == 1) {
                    adapter.setAllItems(product_detail_model.getData());
                } else if (adapter != null) {
                    adapter.setItems(product_detail_model.getData());
                }


                break;
        }
    }

    @Override
    public void onFailComplete(Object errorData, int reqCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo errorData1 = (BaseVo) errorData;
        // When Util.isAuthenticationError returns true no toast is shown. Otherwise the server's
        // error text is shown, or its message when the error text is empty.
        if (!Util.isAuthenticationError(getActivity(), errorData1.getStatus_code())) {
            String errorMassage;
            if (errorData1.getError().length() > 0) {
                errorMassage = errorData1.getError();
            } else {
                errorMassage = errorData1.getMessage();
            }
            Toast.makeText(getActivity(), errorMassage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object error) {
        // Clearing isLoading lets a later scroll retry the same page, since pageIndex was not
        // advanced.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo errorData1 = (BaseVo) error;
        Toast.makeText(getActivity(), errorData1.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    //Dismiss listener for model
    @Override
    public void onDismiss(final DialogInterface dialog) {
        Log.e("TAG", "on dismiss-->");
        // A dismissed dialog reloads from the first page unless Share.close_fragment holds
        // "Close".
        if (!Share.close_fragment.equals("Close")) {
            pageIndex=0;
            MAX_ITEM = 20;
            initViews();
            loadChatList();

        }
    }

    @Override
    public void onResume() {
        // Every resume starts over by resetting the page counter and page size, rebuilding views
        // and adapter, and requesting the first page.
        pageIndex=0;
        MAX_ITEM = 20;
        initViews();
        loadChatList();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK reloads, and again only when Share.close_fragment is
        // not "Close".
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (!Share.close_fragment.equals("Close")) {
                pageIndex=0;
                MAX_ITEM = 20;
                initViews();
                loadChatList();

            }
        }
    }

    @Override
    public void finish(boolean close_fragment) {
        Log.e("TAG", "that is call finish");

    }
}
