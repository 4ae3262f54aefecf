/*
 * Fetches a paged list of records with the "fetch_architect" action, sending the stored user_id as
 * dealer_id, and shows them in a RecyclerView. onCreate requests the first page, and the scroll
 * listener requests the next one each time the end of the list is visible. pageIndex, isLoading
 * and moreItemLoad are shared between the listener and the callbacks, and a "no data" view is
 * shown when nothing has been loaded. The add control opens AddNewArchitectActivity and closes
 * this screen.
 */
package com.jalvira.nvds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.assign_new_group.AddNewArchitectActivity;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.profile_manager.model.ArchitectList_model_pageindex;
import com.jalvira.nvds.profile_manager.profile_manager_adapter.ArchitectAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomerProfileActivity extends AppCompatActivity implements OnCompleteListener

{
    private static final String TAG = "ArchitectsFragment";
    private RecyclerView rv_architect_fragment;
    ArchitectAdapter adapter;
    private TextView no_data_found;
    /**
     * Page size; a reply with fewer items than this stops paging.
     */
    private final int MAX_ITEM = 10;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private int pageIndex = 0;
    /**
     * Stays true until the first reply, so scrolling cannot request a page while one is still
     * pending.
     */
    private boolean isLoading = true;
    private boolean moreItemLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_profile);

        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());

        no_data_found = findViewById(R.id.no_data_found_fragment_architects);

        initView();
        getdata_architect_list();
    }

    private void initView() {
        findViewById(R.id.txt_add_architect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is closed after the add screen opens, so it is not left on the back
                // stack behind it.
                startActivity(new Intent(CustomerProfileActivity.this, AddNewArchitectActivity.class));
                finish();
            }
        });

        rv_architect_fragment = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_architect_fragment.setLayoutManager(layoutManager);
        rv_architect_fragment.setAdapter(new ArchitectAdapter(CustomerProfileActivity.this));
        new ArchitectAdapter(CustomerProfileActivity.this).notifyDataSetChanged();

        // Load the next page once the end of the list is reached
        rv_architect_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading && moreItemLoad) {
                    // Requests the next page once the last item is on screen, e.g. 10 items, first
                    // visible 4 and 6 visible gives 10 >= 10.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        getdata_architect_list();
                    }
                }
            }
        });
    }

    /**
     * Posts one page request with the page counter as start_index; the reply arrives in
     * onSuccessComplete under REQUEST_CODE_FETCH_ARCHITECT.
     */
    private void getdata_architect_list() {
        isLoading = true;
        List<NameValuePair> nameValuePairList = new ArrayList<>();

        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "fetch_architect"));

        nameValuePairList.add(new NameValuePair("dealer_id", AppSetting.getString(this, "user_id", "")));
        nameValuePairList.add(new NameValuePair("start_index", pageIndex));
        nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));
        FormHttpCaller caller = new FormHttpCaller(this, WsUrl.Base_URL,
                APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT, new ResponseHandler(this));
        caller.execute();
    }


    @Override
    public void onSuccessComplete(Object result, int id) {

        if (id == WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT) {
            isLoading = false;
            Log.d(TAG, "onSuccessComplete: 140 " + result.toString());
            ArchitectList_model_pageindex bean = (ArchitectList_model_pageindex) result;

            // Incremented before the checks below, so a value of 1 marks the first reply, which
            // replaces the list; later pages are passed to setItems.
            pageIndex++;
            if (MAX_ITEM > bean.getData().size()) {
                moreItemLoad = false;
            }
            adapter = (ArchitectAdapter) rv_architect_fragment.getAdapter();
            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(bean.getData());
            } else if (adapter != null) {
                adapter.setItems(bean.getData());
            }
            // The empty view follows the adapter's item count after each reply, so an empty first
            // page shows it.
            if (adapter == null || adapter.getItemCount() == 0) {
                no_data_found.setVisibility(View.VISIBLE);
            } else
            no_data_found.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailComplete(Object result, int id) {
        // Any failure clears isLoading, so a later scroll can retry the same page, because
        // pageIndex only advances on success.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) result;
        if (!Util.isAuthenticationError(this, baseVo.getStatus_code())) {
            String errorMsg = baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();
            // adapter is assigned only in onSuccessComplete, so the empty view is shown here only
            // when no page has loaded yet.
            if (adapter == null) {
                no_data_found.setVisibility(View.VISIBLE);
            }
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object result) {
        // Clears isLoading so the scroll listener can request again after a transport error.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) result;
        Toast.makeText(this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }


}
