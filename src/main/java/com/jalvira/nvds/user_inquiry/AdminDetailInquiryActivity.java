/*
 * Shows an admin's paged list of inquiry items for the status passed in the intent, and reloads it
 * when a status dialog closes. onResume resets paging, rebuilds the RecyclerView adapter and
 * requests page zero. The scroll listener requests further pages, and onSuccessComplete advances
 * pageIndex and fills the adapter. The listener and the callbacks share isLoading and
 * moreItemLoad, so only one page request is in flight at a time and paging stops after a short
 * page. onDismiss repeats the full reload unless Share.close_fragment was set to "Close".
 */
package com.jalvira.nvds.user_inquiry;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.adapter.InquiryAdminDetailAdpter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.dialogfragment.DealerListFragment;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.Admin_inquiry_detailVo;

import java.util.ArrayList;
import java.util.List;

public class AdminDetailInquiryActivity extends AppCompatActivity implements OnCompleteListener, DialogInterface.OnDismissListener, DealerListFragment.OnMyDialogResult {


    RecyclerView viewList;
    private TextView txt_header;
    private ImageView img_back_arraow;
    /**
     * Static page size, sent as page_size and compared with the size of each response; onResume
     * and onDismiss reset it to 20.
     */
    private static int MAX_ITEM = 20;
    private int pageIndex = 0;
    /**
     * Starts true so the scroll listener cannot request a page before the first response clears
     * it; every callback sets it back to false.
     */
    private boolean isLoading = true;
    /**
     * Cleared once a page comes back with fewer than MAX_ITEM rows, which stops scroll-triggered
     * loads until initViews sets it again.
     */
    private boolean moreItemLoad = true;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_detail_admin_inquiry);

        txt_header = (TextView) findViewById(R.id.txt_header);
        img_back_arraow = (ImageView) findViewById(R.id.img_back_arraow);
        img_back_arraow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list itself is not built here; onResume, which the lifecycle runs after onCreate,
        // creates the adapter and loads the first page.
        txt_header.setText(getIntent().getExtras().getString("header"));
    }


    private void initViews() {
        viewList = (RecyclerView) findViewById(R.id.rv_admin_inquiry_detail);
        moreItemLoad = true;
        initLayoutManager();
    }


    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        viewList.setLayoutManager(layoutManager);
        // A new adapter replaces the previous one on every call, so each reload discards the rows
        // held by the old adapter.
        InquiryAdminDetailAdpter mAdapter = new InquiryAdminDetailAdpter(this, getFragmentManager(),getIntent().getExtras().getString("header"));
        viewList.setAdapter(mAdapter);

        // Load the next page once the end of the list is reached
        viewList.clearOnScrollListeners();
        // Clearing the listeners first keeps exactly one listener attached, even though initViews
        // runs on every resume and every reload.
        viewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading && moreItemLoad) {
                    // Fires when the last visible row reaches the end: with 20 items, 8 children
                    // on screen and the first visible at position 12, 8 + 12 = 20 >= 20, so the
                    // next page is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loadChatList();
                    }
                }
            }

        });

    }

    private void loadChatList() {
        isLoading = true;
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
        valuePairs.add(new NameValuePair("action", "getproductordersample"));
        valuePairs.add(new NameValuePair("user_type", AppSetting.getString(this, "user_type", "")));
        valuePairs.add(new NameValuePair("type_id", AppSetting.getString(this, "user_id", "")));
        // pageIndex counts the pages already received (0, 1, 2, ...) and is sent unchanged as
        // start_index.
        valuePairs.add(new NameValuePair("start_index", pageIndex));
        valuePairs.add(new NameValuePair("page_size", MAX_ITEM));
        valuePairs.add(new NameValuePair("status_id", getIntent().getExtras().getString("status")));
        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        FormHttpCaller task = new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, valuePairs, WsRequestCode.REQUEST_CODE_INQUIRY_ADMIN_DETAIL, new ResponseHandler(this));
        task.execute();

    }

    /**
     * Posts status "58" for the item held in Share.action_dealer_id, then clears Share.is_request
     * once the request has been started. Its response only dismisses the progress dialog, because
     * onSuccessComplete handles just the detail request code.
     */
    public void dealer_request() {
        List<NameValuePair> valuePairs_dealer = new ArrayList<>();
        valuePairs_dealer.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
        valuePairs_dealer.add(new NameValuePair("action", "updateproductordersample"));
        valuePairs_dealer.add(new NameValuePair("user_type", AppSetting.getString(this, "user_type", "")));
        valuePairs_dealer.add(new NameValuePair("type_id", AppSetting.getString(this, "user_id", "")));
        valuePairs_dealer.add(new NameValuePair("id", Share.action_dealer_id));
        valuePairs_dealer.add(new NameValuePair("status_id", "58"));

        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        FormHttpCaller task = new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, valuePairs_dealer, WsRequestCode.REQUEST_CODE_INQUIRY_REQUEST, new ResponseHandler(this));
        task.execute();

        Share.is_request = false;
    }


    @Override
    public void onSuccessComplete(Object response, int requestCode) {
        CommonUtil.dismissProgressDialog();
        if (requestCode == WsRequestCode.REQUEST_CODE_INQUIRY_ADMIN_DETAIL) {
            isLoading = false;
            Admin_inquiry_detailVo admin_inquiry_detailVo = (Admin_inquiry_detailVo) response;
            // Incremented before the adapter call is chosen, so a value of 1 marks the first page
            // of the current load.
            pageIndex++;
            // Example: a page of 13 rows is fewer than 20, so no more pages are requested; exactly
            // 20 rows keeps paging on, and the next request may then return zero rows.
            if (MAX_ITEM > admin_inquiry_detailVo.getData().size()) {
                moreItemLoad = false;
            }
            InquiryAdminDetailAdpter mAdapter = (InquiryAdminDetailAdpter) viewList.getAdapter();
            // The first page replaces whatever the adapter holds; later pages go through setItems.
            if (mAdapter != null && pageIndex == 1) {
                mAdapter.setAllItems(admin_inquiry_detailVo.getData());
            } else if (mAdapter != null) {
                mAdapter.setItems(admin_inquiry_detailVo.getData());
            }
        }
    }


    @Override
    public void onFailComplete(Object response, int requestCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        final BaseVo baseVo = (BaseVo) response;
        // Authentication failures are left to Util.isAuthenticationError; for other failures the
        // toast shows the error text when it is non-empty, or the message otherwise.
        if (!Util.isAuthenticationError(this, baseVo.getStatus_code())) {
            String msg = baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object response) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) response;
        Toast.makeText(this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // DFragment sets "Close" when it closes without a status change and "" when a status is
        // picked, so only a status change rebuilds the list from page zero.
        if (!Share.close_fragment.equals("Close")) {
            pageIndex = 0;
            MAX_ITEM = 20;
            initViews();
            loadChatList();
        }
    }

    @Override
    public void finish(boolean b) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning to this screen always restarts from the first page, so a list paged beyond
        // page one is reloaded from the top.
        pageIndex = 0;
        MAX_ITEM = 20;
        initViews();
        loadChatList();
    }
}
