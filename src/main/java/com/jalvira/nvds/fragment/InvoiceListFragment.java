/*
 * Lists invoices fetched from the server twenty at a time in a vertical list, loading more as the
 * user scrolls to the end. onCreateView reads the arguments, builds the list and sends the first
 * request; the scroll listener sends the next one only when no request is in flight and the last
 * page was full. Each answer reaches onSuccessComplete, onFailComplete or onError, where pageIndex
 * advances and the first page replaces the adapter items while later pages append. setSearchQuery
 * restarts paging and, while a request is still running, defers the new search through
 * searchPending until that request answers. Long clicks collect selected rows in a SparseArray
 * keyed by position.
 */
package com.jalvira.nvds.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.log.CustomLogHandler;
import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.adapter.GroupListAdapter;
import com.jalvira.nvds.adapter.InvoiceListAdapter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.GroupListVo;
import com.jalvira.nvds.vo.InvoiceListVo;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListFragment extends Fragment implements OnCompleteListener, GroupListAdapter.OnItemLongClickListner {
    public static final String TAG = InvoiceListFragment.class.getName();
    private static String BUNDLE_DEALER_ID = "dealer_id";
    private static String BUNDLE_SEARCH_QUERY = "search_query";
    /**
     * Activity captured in onCreateView and used for the toasts and the authentication check in
     * the callbacks.
     */
    private Context mContect;
    public View view;
    private RecyclerView viewList;
    private TextView tvLoading;
    /**
     * Pages received so far; it is also sent as start_index, so the third request asks for index
     * 2.
     */
    private int pageIndex = 0;
    /**
     * moreItemLoad turns false after a short page and back to true on a new search. isLoading is
     * set by loadDataSet and cleared by the callbacks, and together the two gate the scroll
     * listener.
     */
    private boolean moreItemLoad = true, isLoading = true;
    /**
     * A search set while a request is in flight waits for that request's answer, which is then
     * dropped as stale and the search sent.
     */
    private boolean searchPending;
    /**
     * Scroll metrics, written on every scroll event and read only inside the listener.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Page size sent as page_size; a shorter answer ends scroll loading.
     */
    private static final int MAX_ITEM = 20;
    private String mDealerId, mSearchText;
    private SparseArray<GroupListVo.DataVo> mAssignGroupList;

    public static Fragment newInstance() {
        return new InvoiceListFragment();
    }

    /**
     * Arguments are attached only when a dealer id is given, so a search query passed with a null
     * dealer id is dropped.
     */
    public static Fragment newInstance(String dealerId, String searchQuery) {
        InvoiceListFragment fragment = new InvoiceListFragment();
        if (dealerId != null) {
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_DEALER_ID, dealerId);
            bundle.putString(BUNDLE_SEARCH_QUERY, searchQuery);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_invoice_list, container, false);
        mContect = getActivity();
        initBundle();
        initViews(view);
        pageIndex = 0;
        // pageIndex is reset first so the answer is treated as the first page and replaces the
        // empty list.
        loadDataSet();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDealerId = bundle.getString(BUNDLE_DEALER_ID);
            mSearchText = bundle.getString(BUNDLE_SEARCH_QUERY);
        }
    }

    private void initViews(View view) {
        viewList = (RecyclerView) view.findViewById(R.id.fi_rvInvoiceList);
        tvLoading = (TextView) view.findViewById(R.id.figl_tvLoading);
        initLayoutManager();
    }

    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        viewList.setLayoutManager(layoutManager);
        // This fragment is passed to the adapter as its listener, and the adapter starts with an
        // empty list until the first page arrives.
        viewList.setAdapter(new InvoiceListAdapter(getActivity(), this));
        ((InvoiceListAdapter) viewList.getAdapter()).setAllItems(new ArrayList<>(10));

        viewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last row is on screen when the first visible position plus the number of
                // visible rows reaches the item count; for example, 12 + 8 >= 20 asks for the next
                // page.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // Skipping while a request runs keeps one scroll gesture from sending the same
                // page several times, and moreItemLoad stops requests after the last page.
                if (!isLoading && moreItemLoad) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loadDataSet();
                    }
                }
            }
        });
    }

    private void loadDataSet() {
        tvLoading.setVisibility(View.VISIBLE);

        if (pageIndex == 0) {
            tvLoading.setText("Loading...");
        } else {
            tvLoading.setText("Loading more data...");
        }
        // Set before the request is built so scroll events during it do not start a second
        // request, and so setSearchQuery defers instead of sending.
        isLoading = true;

        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        listParams.add(new NameValuePair("action", "invoicelist"));
        listParams.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
        listParams.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
        listParams.add(new NameValuePair("start_index", pageIndex));
        listParams.add(new NameValuePair("page_size", MAX_ITEM));
        // Search text and dealer id are sent only when present; an empty search requests the
        // unfiltered list.
        if (mSearchText != null && mSearchText.length() > 0) {
            listParams.add(new NameValuePair("term_search", mSearchText));
        }
        if (mDealerId != null) {
            listParams.add(new NameValuePair("dealer_id", mDealerId));
        }
        FormHttpCaller caller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, listParams, WsRequestCode.REQUEST_CODE_INVOICE_LIST, new ResponseHandler(this));
        caller.execute();
    }

    @Override
    public void onSuccessComplete(Object response, int WsResponseCode) {
        if (WsResponseCode == WsRequestCode.REQUEST_CODE_INVOICE_LIST) {
            // Returns before any state changes when a search is waiting, so the stale page is
            // never shown and isLoading stays true for the new request; the progress dialog is not
            // dismissed on this path.
            if (sendPendingSearch()) return;
            isLoading = false;
            tvLoading.setVisibility(View.GONE);
            InvoiceListVo dataListVo = (InvoiceListVo) response;
            // Incremented before the adapter branch, so pageIndex 1 means the first page.
            pageIndex++;
            // Fewer than MAX_ITEM rows, for example 7 of 20, marks the last page and ends scroll
            // loading.
            if (MAX_ITEM > dataListVo.getData().size()) {
                moreItemLoad = false;
            }
            view.findViewById(R.id.figl_tvNoDataFound).setVisibility(View.GONE);
            viewList.setVisibility(View.VISIBLE);

            InvoiceListAdapter adapter = (InvoiceListAdapter) viewList.getAdapter();
            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(dataListVo.getData());
            } else if (adapter != null) {
                adapter.setItems(dataListVo.getData());
            }
        }
        CommonUtil.dismissProgressDialog();
    }

    @Override
    public void onFailComplete(Object response, int WsResponseCode) {
        // Checked before the request code, so a deferred search is sent after a failure of any
        // request.
        if (sendPendingSearch()) return;
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        tvLoading.setVisibility(View.GONE);
        if (WsResponseCode == WsRequestCode.REQUEST_CODE_INVOICE_LIST) {
            BaseVo baseVo = (BaseVo) response;
            if (!Util.isAuthenticationError(mContect, baseVo.getStatus_code())) {
                String errorMessage = null;
                if (baseVo.getError() != null && baseVo.getError().length() > 0) {
                    errorMessage = baseVo.getError();
                } else {
                    errorMessage = baseVo.getMessage();
                }
                Toast.makeText(mContect, errorMessage, Toast.LENGTH_SHORT).show();
            }
            // Only a failure on the first page hides the list. A failing later page keeps the rows
            // already shown, and since isLoading is cleared and pageIndex is unchanged, the next
            // scroll asks for the same page again.
            if (getView() != null && pageIndex == 0) {
                getView().findViewById(R.id.figl_tvNoDataFound).setVisibility(View.VISIBLE);
                viewList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(Object response) {
        // As in the other callbacks, a waiting search replaces handling of this error.
        if (sendPendingSearch()) return;
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        tvLoading.setVisibility(View.GONE);
        BaseVo baseVo = (BaseVo) response;
        CustomLogHandler.printVerbose(TAG, baseVo.getCustomException().getMessage());
        Toast.makeText(mContect, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
        if (getView() != null && pageIndex == 0) {
            getView().findViewById(R.id.figl_tvNoDataFound).setVisibility(View.VISIBLE);
            viewList.setVisibility(View.GONE);
        }
    }

    public void setUpdateDataVo(int position, GroupListVo.DataVo vo) {
        ((GroupListAdapter) viewList.getAdapter()).setUpdatItem(position, vo);
    }

    public boolean isLongClickEnable() {
        if (viewList == null) {
            return false;
        }
        return ((GroupListAdapter) viewList.getAdapter()).getLongClickEnable();
    }

    public void setLongClickEnable(boolean isLongClickEnable) {
        GroupListAdapter adapter = ((GroupListAdapter) viewList.getAdapter());
        if (mAssignGroupList != null) {
            for (int index = 0; index < mAssignGroupList.size(); index++) {
                adapter.setItemUnSelect(mAssignGroupList.keyAt(index));
            }
            mAssignGroupList.clear();
            mAssignGroupList = null;
        }
        adapter.setLongClickEnable(isLongClickEnable);
    }

    @Override
    public void onAddItemLongClick(int position, GroupListVo.DataVo vo) {
        // The first selection creates the array; selecting a position again overwrites its entry.
        if (mAssignGroupList == null) {
            mAssignGroupList = new SparseArray<>();
        }
        mAssignGroupList.put(position, vo);
        CustomLogHandler.printVerbose(TAG, "Added Assing:--" + mAssignGroupList.size());
    }

    /**
     * Number of rows currently selected; 0 when nothing has been selected since the last reset.
     */
    public int getAssignCount() {
        if (mAssignGroupList != null) {
            return mAssignGroupList.size();
        }
        return 0;
    }

    @Override
    public void onRemoveItemLongClick(int position, GroupListVo.DataVo vo) {
        if (mAssignGroupList != null && mAssignGroupList.size() > 0) {
            mAssignGroupList.remove(position);
            CustomLogHandler.printVerbose(TAG, "Remove Assing:--" + mAssignGroupList.size());

        }
    }

    /**
     * Resets paging so the answer replaces the list. While a request is in flight the search is
     * only recorded, and sendPendingSearch sends it when that request answers. A later search
     * before then just overwrites mSearchText, so only the newest text is sent.
     */
    public void setSearchQuery(String searchQuery) {
        Log.e("TAG", "that are call setSearchQuery--->"+searchQuery);
        this.mSearchText = searchQuery;
        pageIndex = 0;
        moreItemLoad = true;
        if (isLoading) {
            searchPending = true;
            return;
        }
        loadDataSet();
    }

    /**
     * Drops the answer that came in for the query before the pending search, and sends the search.
     */
    private boolean sendPendingSearch() {
        if (!searchPending) return false;
        // Cleared before loadDataSet so a search set during the new request can defer again.
        searchPending = false;
        loadDataSet();
        return true;
    }
}
