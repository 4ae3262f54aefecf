/*
 * Shows a dealer's orders for the status id passed in the intent as a single, unpaged list.
 * initViews binds the header and back button and installs a fresh adapter. loadChatList posts a
 * statuswiseorder form request, and onSuccessComplete hands the whole result to the adapter. Both
 * onCreate and onResume run this pair, so every return to the screen reloads the list.
 */
package com.jalvira.nvds.user_inquiry;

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
import com.jalvira.nvds.adapter.Inquiry_dealer_detail_adpter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.Dealer_datavo;

import java.util.ArrayList;
import java.util.List;

public class DealerDetailActivity extends AppCompatActivity implements OnCompleteListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras must contain "header" and "status"; both are read without a null
        // check.
        setContentView(R.layout.activity_dealer_detail_inquiry);

        initViews();
        loadChatList();
    }

    RecyclerView viewList;
    private TextView txt_header;
    private ImageView img_back_arraow;

    private void initViews() {

        txt_header=(TextView)findViewById(R.id.txt_header);
        img_back_arraow=(ImageView)findViewById(R.id.img_back_arraow);
        img_back_arraow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_header.setText(getIntent().getExtras().getString("header"));

        viewList = (RecyclerView) findViewById(R.id.rv_dealer_inquiry_detail);
        initLayoutManager();
    }


    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        viewList.setLayoutManager(layoutManager);
        // A new adapter is installed on each call, replacing the previous adapter and its rows.
        Inquiry_dealer_detail_adpter mAdapter=new Inquiry_dealer_detail_adpter(this,getIntent().getExtras().getString("status"),getIntent().getExtras().getString("header"));
        viewList.setAdapter(mAdapter);
    }

    private void loadChatList() {
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("auth_token", AppSetting.getString(this,"auth_token", "")));
        valuePairs.add(new NameValuePair("action", "statuswiseorder"));
        valuePairs.add(new NameValuePair("user_type", AppSetting.getString(this,"user_type", "")));
        valuePairs.add(new NameValuePair("type_id", AppSetting.getString(this,"user_id", "")));
        // No start_index or page_size is sent, so each load is a single request and this screen
        // never pages.
        valuePairs.add(new NameValuePair("status_id", getIntent().getExtras().getString("status")));
        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        FormHttpCaller task = new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, valuePairs, WsRequestCode.REQUEST_CODE_INQUIRY_DEALER, new ResponseHandler(this));
        task.execute();
    }

    @Override
    public void onSuccessComplete(Object response, int requestCode) {
        CommonUtil.dismissProgressDialog();
        if (requestCode == WsRequestCode.REQUEST_CODE_INQUIRY_DEALER) {
            Dealer_datavo dealer_datavo= (Dealer_datavo) response;
            Inquiry_dealer_detail_adpter adapter = (Inquiry_dealer_detail_adpter) viewList.getAdapter();
            // setAllItems replaces the list with this response's data; the cast relies on
            // initViews having installed this adapter type.
            adapter.setAllItems(dealer_datavo.getData());

        }
    }


    @Override
    public void onFailComplete(Object response, int requestCode) {
        CommonUtil.dismissProgressDialog();
        final BaseVo baseVo = (BaseVo) response;

        if (!Util.isAuthenticationError(this,baseVo.getStatus_code())) {
            // A non-empty error text is preferred over the message; authentication failures are
            // left to Util.isAuthenticationError.
            String msg = baseVo.getError().length()>0 ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object response) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) response;
        // The exception carried by the BaseVo supplies the toast text.
        Toast.makeText(this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first launch and again after each return, rebuilding the adapter
        // and repeating the request.
        initViews();
        loadChatList();
    }
}
