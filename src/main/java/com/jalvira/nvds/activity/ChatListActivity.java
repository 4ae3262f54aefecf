/*
 * Shows a paged chat thread with one other user, read from the "chat_user_id" and "chat_user_name"
 * extras, and lets the user post new messages to it. onCreate requests the first page. After that,
 * the scroll listener asks for older pages when the list reaches the top. The send control posts a
 * message. Both requests go through FormHttpCaller and come back to onSuccessComplete,
 * onFailComplete or onError, told apart by request code. The fields isLoading, pageIndex,
 * moreItemLoad and the first and last message ids are shared between the scroll listener and these
 * callbacks, and they decide when the next page is fetched.
 */
package com.jalvira.nvds.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.jalvira.nvds.adapter.ChatListAdapter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.ChatVo;

import java.util.ArrayList;
import java.util.List;

public class ChatListActivity extends AppCompatActivity implements OnCompleteListener {

    private static final String TAG = ChatListActivity.class.getName();
    private RecyclerView mRvChatList;
    private TextView mTvSendMsg;
    /**
     * Comes from the "chat_user_id" extra and stays null when that extra is absent, in which case
     * both requests leave out receiver_id and dealer_id.
     */
    private String chatUserId;
    private String chatUserName;
    private EditText mEdtMessage;
    /**
     * Time of the last successful list load; the scroll listener compares the time since then
     * against MAX_TIME_DELAY to space out older-page requests.
     */
    private long lastTimeStamp;
    private static final int MAX_TIME_DELAY = 500; // millisec
    /**
     * Page size sent as page_size; a reply holding fewer items than this clears moreItemLoad and
     * ends paging.
     */
    private static final int MAX_ITEM = 10;
    private int pageIndex = 0;
    private boolean moreItemLoad = true;
    /**
     * Starts true so scrolling cannot trigger a load before the first page requested in onCreate
     * has answered; cleared on success, on a failed list request and on any error.
     */
    private boolean isLoading = true;
    /**
     * Ids of the newest and oldest loaded messages, parsed from getChatTextId; lastChatMsgId is
     * sent with each new message and firstChatMsgId with each page request, and both stay 0 until
     * a non-empty reply arrives.
     */
    private int lastChatMsgId, firstChatMsgId;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Whether the last item was on screen at the latest scroll; used to pick the scroll target
     * after an older page is put in front.
     */
    private boolean isLastVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_chat);
        // Order matters: the extras must be read before the toolbar sets the default name, and the
        // name must be final before initViews hands it to the adapter.
        initBundleValue();
        initToolbar();
        initViews();
        initViewListener();
        loadChatList(true);
    }

    private void initBundleValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            chatUserId = bundle.getString("chat_user_id");
            chatUserName = bundle.getString("chat_user_name");
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        // Uses a fixed name when the extra is missing, so the substring below and the adapter
        // receive a non-null value.
        chatUserName = chatUserName == null ? "Admin" : chatUserName;
        ((TextView) toolbar.findViewById(R.id.adcs_tvDealerName)).setText(chatUserName);
        ((TextView) toolbar.findViewById(R.id.adcs_ivDealerProfilePhoto)).setText(chatUserName.substring(0, 1));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initViews() {
        mRvChatList = findViewById(R.id.adcs_rvChatList);
        mTvSendMsg = findViewById(R.id.adcs_tvSendMsg);
        mEdtMessage = findViewById(R.id.adcs_edtChatMessage);
        initLayoutManager();
    }

    private void initLayoutManager() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvChatList.setLayoutManager(layoutManager);
        mRvChatList.setAdapter(new ChatListAdapter(this, chatUserName));
        mRvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                long ts = System.currentTimeMillis() - lastTimeStamp;
                // True when the first visible position plus the visible count reaches the item
                // count, e.g. 30 items, first visible 22 and 8 visible gives 30 >= 30.
                isLastVisible = (visibleItemCount + pastVisiblesItems) >= totalItemCount;

                // Load older messages once the list is scrolled to the top
                if (!isLoading && moreItemLoad) {

                    // A load runs only when the first visible position is 0, and only if more than
                    // 500 ms have passed since the last load or the whole list fits on screen, so
                    // repeated scroll events at the top do not fire back-to-back requests.
                    if (ts > MAX_TIME_DELAY || isLastVisible) {
                        if ((pastVisiblesItems) == 0) {
                            loadChatList(false);
                        }
                    }
                }
            }
        });

    }

    private void initViewListener() {
        mTvSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = mEdtMessage.getText().toString().trim();
                // Blank or whitespace-only input is never sent, which matches the enabled state
                // kept by afterTextChanged.
                if (text.length() > 0) {
                    sendTextMsg(text);
                }

            }
        });
        mEdtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables the send control only while the trimmed text is non-empty.
                String text = editable.toString().trim();
                if (text.length() > 0){
                mTvSendMsg.setEnabled(true);
            }else {
                    mTvSendMsg.setEnabled(false);
                }
            }
        });
    }

    /**
     * Posts one new message with the stored credentials and lastChatMsgId; the reply comes back
     * under REQUEST_CODE_ADD_CHAT_MSG, where the input is cleared and the returned items are added
     * to the end of the list.
     */
    private void sendTextMsg(String text) {

        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "adddismsg"));
        nameValuePairList.add(new NameValuePair("user_type", AppSetting.getString(this, "user_type", "")));
        nameValuePairList.add(new NameValuePair("type_id", AppSetting.getString(this, "user_id", "")));
        nameValuePairList.add(new NameValuePair("comment", text));

        if (chatUserId != null) {
            nameValuePairList.add(new NameValuePair("receiver_id", chatUserId));
        }

        nameValuePairList.add(new NameValuePair("last_chat_id", lastChatMsgId));

        // This dialog is closed in onSuccessComplete, onFailComplete or onError.
        CommonUtil.showProgressDialog(this, getSupportFragmentManager());

        FormHttpCaller caller = new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST,
                nameValuePairList, WsRequestCode.REQUEST_CODE_ADD_CHAT_MSG, new ResponseHandler(this));
        caller.execute();
    }


    /**
     * Requests one page, with start_index set to the number of pages already received and
     * last_chat_id set to the oldest loaded id, so each call after the first asks for older
     * messages.
     */
    private void loadChatList(boolean fromOnCreate) {
        // Set before the request so the scroll listener stays quiet until a reply or failure
        // clears it.
        isLoading = true;
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "discussionmsg"));
        nameValuePairList.add(new NameValuePair("user_type", AppSetting.getString(this, "user_type", "")));
        nameValuePairList.add(new NameValuePair("type_id", AppSetting.getString(this, "user_id", "")));
        nameValuePairList.add(new NameValuePair("start_index", pageIndex));
        nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairList.add(new NameValuePair("last_chat_id", firstChatMsgId));


        if (chatUserId != null) {
            nameValuePairList.add(new NameValuePair("dealer_id", chatUserId));
        }

        FormHttpCaller caller = new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST,
                nameValuePairList, WsRequestCode.REQUEST_CODE_CHAT_LIST, new ResponseHandler(this));
        caller.execute();
    }


    @Override
    public void onSuccessComplete(Object result, int id) {

        if (id == WsRequestCode.REQUEST_CODE_CHAT_LIST) {
            isLoading = false;
            ChatVo chatVo = (ChatVo) result;
            // Incremented before the checks below, so a value of 1 means this reply is the first
            // page.
            pageIndex++;
            // A short page, e.g. 7 items when 10 were asked for, means nothing older remains, so
            // scrolling stops requesting more.
            if (MAX_ITEM > chatVo.getData().size()) {
                moreItemLoad = false;
            }

            ChatListAdapter adapter = (ChatListAdapter) mRvChatList.getAdapter();
            // The first page replaces the adapter contents and records both the newest and oldest
            // ids, then jumps to the bottom.
            if (adapter != null && pageIndex == 1) {
                for (ChatVo.DataVo vo : chatVo.getData()) {
                    CustomLogHandler.printVerbose(TAG, vo.getChatText() + "--" + vo.getType());
                }
                lastTimeStamp = System.currentTimeMillis();
                adapter.setAllItems(chatVo.getData());
                if (chatVo.getData().size() > 0) {
                    lastChatMsgId = Integer.parseInt(chatVo.getData().get(chatVo.getData().size() - 1).getChatTextId());
                    firstChatMsgId = Integer.parseInt(chatVo.getData().get(0).getChatTextId());
                }
                scrollChatLast(adapter, adapter.getItemCount() - 1);
            } else if (adapter != null) {
                for (ChatVo.DataVo vo : chatVo.getData()) {
                    CustomLogHandler.printVerbose(TAG, vo.getChatText() + "--" + vo.getType());
                }
                lastTimeStamp = System.currentTimeMillis();
                // Later pages hold older messages, so they go to the front and only firstChatMsgId
                // moves.
                adapter.addItemFirst(chatVo.getData());
                if (chatVo.getData().size() > 0) {
                    firstChatMsgId = Integer.parseInt(chatVo.getData().get(0).getChatTextId());
                }
                // If the end was visible, the view stays at the end; otherwise it scrolls to five
                // positions past the prepended block, e.g. 10 older items gives position 15.
                if (isLastVisible) {
                    scrollChatLast(adapter, adapter.getItemCount() - 1);
                } else {
                    scrollChatLast(adapter, chatVo.getData().size() + 5);
                }

            }
        } else if (id == WsRequestCode.REQUEST_CODE_ADD_CHAT_MSG) {
            // The input is cleared only after the server accepts the message, so a failed send
            // keeps the typed text.
            mEdtMessage.setText(null);
            ChatListAdapter adapter = (ChatListAdapter) mRvChatList.getAdapter();
            ChatVo chatVo = (ChatVo) result;
            if (adapter != null) {
                adapter.addItemsLast(chatVo.getData());
                if (chatVo.getData().size() > 0) {
                    lastChatMsgId = Integer.parseInt(chatVo.getData().get(chatVo.getData().size() - 1).getChatTextId());
                }
                scrollChatLast(adapter, adapter.getItemCount() - 1);
            }
        }

        CommonUtil.dismissProgressDialog();
    }

    /**
     * Scrolls after 300 ms, giving the list time to lay out the items just passed to the adapter;
     * index is the target adapter position.
     */
    private void scrollChatLast(final ChatListAdapter adapter, final int index) {
        mRvChatList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRvChatList.scrollToPosition(index);
            }
        }, 300);

    }

    @Override
    public void onFailComplete(Object result, int id) {
        // Only a list request sets isLoading, so a failed send leaves it as it is.
        if (id == WsRequestCode.REQUEST_CODE_CHAT_LIST) {
            isLoading = false;
        }
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) result;
        if (!Util.isAuthenticationError(this, baseVo.getStatus_code())) {
            // Prefers the error text and falls back to the message when the error is empty; no
            // toast is shown when Util.isAuthenticationError accepts the status code.
            String errorMsg = baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object result) {
        // Clears isLoading for any request, so paging can resume after a transport error.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) result;
        Toast.makeText(this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
