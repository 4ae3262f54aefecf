/*
 * Lists the dealer's architects from the server, MAX_ITEM rows per request. getdata_architect_list
 * posts a fetch with the current pageIndex, and the ResponseHandler callbacks dismiss the progress
 * dialog and clear isLoading. A scroll listener asks for the next page once the last row is
 * visible, unless a request is running or a short page has ended the list; onResume resets to the
 * first page. The first page goes to setAllItems and later ones to setItems, and an empty list
 * shows the no-data text.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalvira.nvds.Util;
import com.jalvira.nvds.assign_new_group.AddNewArchitectActivity;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.profile_manager.model.ArchitectList_model_pageindex;
import com.jalvira.nvds.profile_manager.profile_manager_adapter.ArchitectAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchitectsFragment extends Fragment implements OnCompleteListener {

    private static final String TAG = "ArchitectsFragment";

    private RecyclerView rv_architect_fragment;
    ArchitectAdapter adapter;
    private TextView no_data_found;

    /**
     * Page size sent to the server; a reply with fewer rows than this ends paging.
     */
    private final int MAX_ITEM = 10;
    /**
     * Counts successful fetches since the last reset and is sent as start_index, so successive
     * requests send 0, 1, 2 and so on.
     */
    private int pageIndex = 0;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Set by each fetch and cleared by the callbacks, so scrolling and onResume don't start a
     * second request while one is running.
     */
    private boolean isLoading = true;
    /**
     * Turns false on a short page; scrolling then stops fetching until onResume sets it back.
     */
    private boolean moreItemLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_architects, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.img_back).setOnClickListener(view1 -> {
            requireFragmentManager().popBackStackImmediate();
        });
        no_data_found = (TextView) view.findViewById(R.id.no_data_found_fragment_architects);
        initView(view);
        this.getdata_architect_list();
    }

    private void initView(View view) {
        // sub users without right "210" may not add architects
        if (AppSetting.getString(requireContext(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Gson gson = new Gson();
            Type mapType = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            HashMap<String, Object> map = gson.fromJson(AppSetting.getString(requireContext(), "hashmap_subuser_right", ""), mapType);
            // Only key "210" with the string value "0" hides the button; Gson parses a JSON number
            // 0 as a Double, which does not equal "0", and a missing key leaves the button
            // visible.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getKey().equals("210") && entry.getValue().equals("0")) {
                    view.findViewById(R.id.txt_add_architect).setVisibility(View.GONE);
                }
            }
        }
        view.findViewById(R.id.txt_add_architect).setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), AddNewArchitectActivity.class));
        });
        rv_architect_fragment = (RecyclerView) view.findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        rv_architect_fragment.setLayoutManager(linearLayoutManager);
        // onSuccessComplete reads back the adapter attached here through getAdapter.
        rv_architect_fragment.setAdapter(new ArchitectAdapter(requireContext()));
        new ArchitectAdapter(requireContext()).notifyDataSetChanged();
        rv_architect_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                if (!isLoading && moreItemLoad) {
                    // Example: 4 rows visible starting at position 6 of 10 gives 4 + 6 >= 10, so
                    // the next page is requested.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        getdata_architect_list();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back to the first page so the list is rebuilt on return, e.g. after adding an architect.
        // Skipped while a request is in flight, such as the first load from onViewCreated.
        if (!isLoading) {
            this.pageIndex = 0;
            this.moreItemLoad = true;
            this.getdata_architect_list();
        }
    }

    /**
     * Marks a request in flight before sending; the reply reaches this fragment's
     * OnCompleteListener methods through ResponseHandler with REQUEST_CODE_FETCH_ARCHITECT.
     */
    private void getdata_architect_list() {
        isLoading = true;
        List arrayList = new ArrayList();
        arrayList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        arrayList.add(new NameValuePair("action", "fetch_architect"));
        arrayList.add(new NameValuePair("dealer_id", AppSetting.getString(getActivity(), "user_id", "")));
        arrayList.add(new NameValuePair("start_index", pageIndex));
        arrayList.add(new NameValuePair("page_size", MAX_ITEM));
        Log.d(TAG, "getdata_architect_list: 129" + arrayList.toString());
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, arrayList, WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT, new ResponseHandler(this)).execute();
    }

    @Override
    public void onSuccessComplete(Object obj, int requestCode) {
        // The dialog is closed for every request code, but only the architect fetch is handled
        // below.
        CommonUtil.dismissProgressDialog();
        if (requestCode == WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT) {
            isLoading = false;
            Log.d(TAG, "onSuccessComplete: 140 "+obj.toString());
            ArchitectList_model_pageindex architectList_model = (ArchitectList_model_pageindex) obj;
            // Incremented before the adapter check, so pageIndex == 1 means this reply is the
            // first page since the last reset, which is how onResume rebuilds the list.
            pageIndex++;
            // Example: a reply of 7 rows (7 < 10) stops paging; exactly 10 keeps it on, so one
            // more fetch may come back empty.
            if (MAX_ITEM > architectList_model.getData().size()) {
                moreItemLoad = false;
            }
            adapter = (ArchitectAdapter) rv_architect_fragment.getAdapter();
            if(adapter != null && pageIndex == 1){
                adapter.setAllItems(architectList_model.getData());
            }else if(adapter != null){
                adapter.setItems(architectList_model.getData());
            }
            if (adapter == null || adapter.getItemCount() == 0) {
                no_data_found.setVisibility(View.VISIBLE);
            } else {
                no_data_found.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailComplete(Object obj, int requestCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        // When Util reports an authentication error nothing more happens here; otherwise the error
        // text is shown if non-empty, else the message, and the no-data text is made visible.
        if (!Util.isAuthenticationError(requireContext(), baseVo.getStatus_code())) {
            if (baseVo.getError().length() > 0) {
                Toast.makeText(requireContext(), baseVo.getError(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(requireContext(), baseVo.getMessage(), Toast.LENGTH_SHORT).show();
            }
            if (adapter == null) {
                no_data_found.setVisibility(View.VISIBLE);
            } else {
                no_data_found.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(Object obj) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        Toast.makeText(requireContext(), ((BaseVo) obj).getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
