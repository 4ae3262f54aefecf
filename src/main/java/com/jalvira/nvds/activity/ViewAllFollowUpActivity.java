/*
 * Lists today's follow-up notes one page at a time. onCreate titles the screen with today's date,
 * sets up the list with an adapter and a scroll listener, and requests the first page. Each
 * request posts auth_token, action, start_index and page_size through FormHttpCaller, and the
 * result arrives in one of the OnCompleteListener callbacks. isLoading stops overlapping requests,
 * and moreItemLoad stops paging once a short page arrives.
 */
package com.jalvira.nvds.activity;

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
import com.jalvira.nvds.Util;
import com.jalvira.nvds.adapter.Today_followups_adpter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.Follow_up_model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViewAllFollowUpActivity extends AppCompatActivity implements OnCompleteListener {

    /**
     * Page size sent with each request, and the threshold for detecting the last page.
     */
    private static int MAX_ITEM = 10;
    private RecyclerView rv_list;
    private ImageView txt_close;
    private TextView txt_title;
    /**
     * Counts pages loaded so far and is sent as start_index, so the requests go 0, 1, 2, and so
     * on, not item offsets.
     */
    private int pageIndex = 0;
    private int totalItemCount, pastVisiblesItems, visibleItemCount;

    /**
     * It starts true and is set again whenever a request starts; each of the three callbacks
     * clears it.
     */
    private boolean isLoading = true;
    private boolean moreItemLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_followup);

        initview();

        getdata_today_followups();


    }

    private void initview() {

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        txt_close = (ImageView) findViewById(R.id.txt_close);
        txt_title = (TextView) findViewById(R.id.txt_title);

        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // "dd MMM" in the device locale gives text such as "05 Mar".
        DateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
        Date date = new Date();
        String currentDate = dateFormat.format(date);
        txt_title.setText("My Today's Follow ups (" + currentDate + ")");

        initLayoutManager();
    }

    private void initLayoutManager() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(new Today_followups_adpter(this));
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // This fires once the last visible row reaches the end of the list. Example: with
                // 10 items, first visible position 4 and 6 rows on screen, 4 + 6 = 10 >= 10, so
                // the next page loads.
                if (!isLoading && moreItemLoad && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    getdata_today_followups();
                }

            }
        });

    }

    private void getdata_today_followups() {
        // Set before the call so that scroll events during the request do not start another one.
        isLoading = true;

        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "get_today_inquiry_follow_up_notes"));
        nameValuePairList.add(new NameValuePair("start_index", pageIndex));
        nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));

        // The progress dialog is dismissed in whichever callback runs.
        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        // 169 is the request code for today's follow-ups
        FormHttpCaller formHttpCaller = new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_TODAY_FOLLOW_UPS, new ResponseHandler(this));
        formHttpCaller.execute();
    }

    @Override
    public void onSuccessComplete(Object vo, int from_code) {
        CommonUtil.dismissProgressDialog();

        if (from_code == WsRequestCode.REQUEST_CODE_TODAY_FOLLOW_UPS) {
            // isLoading is only cleared for this request code; a success with any other code is
            // ignored.
            isLoading = false;
            Follow_up_model model = (Follow_up_model) vo;

            // Incremented before the adapter update, so pageIndex is 1 only right after the first
            // page arrives.
            pageIndex++;
            // A page of 7 with MAX_ITEM 10 stops paging. A full page of exactly 10 keeps it on, so
            // one more request may return fewer items before it stops.
            if (MAX_ITEM > model.getData().size()) {
                moreItemLoad = false;
            }

            Today_followups_adpter adpter = (Today_followups_adpter) rv_list.getAdapter();
            if (adpter != null && (pageIndex == 1)) {
                // The first page goes through setAllItems and later pages through setItems.
                adpter.setAllItems(model.getData());
            } else if (adpter != null) {
                adpter.setItems(model.getData());
            }
        }
    }

    @Override
    public void onFailComplete(Object vo, int from_code) {
        // pageIndex is unchanged on failure, so the next scroll to the bottom requests the same
        // page again.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo base = (BaseVo) vo;

        // No toast appears when Util.isAuthenticationError returns true for the status code;
        // otherwise the error text is shown, or the message if the error is empty.
        if (!Util.isAuthenticationError(this, base.getStatus_code())) {
            Toast.makeText(this, base.getError().length() > 0 ? base.getError() : base.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object vo) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo base = (BaseVo) vo;
        // The text comes from the exception carried by the BaseVo.
        Toast.makeText(this, base.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();

    }
}
