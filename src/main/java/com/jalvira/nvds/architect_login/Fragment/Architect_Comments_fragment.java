/*
 * Shows one presentation's comments in a paged, searchable list. Each page is requested with a
 * form POST to the base URL, and replies come back through the fragment's own OnCompleteListener
 * methods, which advance pageIndex and either replace or append the adapter's items. Scrolling to
 * the end of the list, submitting a search from the keyboard, or tapping the search box's right
 * icon each start a request, and the last two reset paging first. The isLoading and moreItemLoad
 * flags gate scroll-triggered loads, and requestSeq drops replies to requests that a later one has
 * superseded. onResume rebuilds the views and reloads from page zero.
 */
package com.jalvira.nvds.architect_login.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.presentation.adpter.Comments_presentation_adpter;
import com.jalvira.nvds.presentation.presentation_model.Comments_model;

import java.util.ArrayList;
import java.util.List;

public class Architect_Comments_fragment extends Fragment implements OnCompleteListener {

    // ================ Initialize Widget =============
    private View view;
    private EditText edtSearch;
    private RecyclerView rv_comments;

    // ================ Define Varibale =============
    private int pageIndex = 0;
    /**
     * Page size sent with each request, and also the threshold for spotting the last page. It is
     * static, so all instances share it, and onResume sets it back to 10.
     */
    private static int MAX_ITEM = 10;
    /**
     * Starts true so scroll events cannot start a load before the first reply. It is set true when
     * a request starts and false when any forwarded reply is handled.
     */
    private boolean isLoading = true;
    /**
     * Cleared once a page comes back shorter than MAX_ITEM. A search, a clear or a resume sets it
     * true again.
     */
    private boolean moreItemLoad = true;
    /**
     * Last submitted search text. It is sent with every page request and compared with new input
     * so that repeat searches are skipped.
     */
    private String searchText = "";
    /**
     * Number of the latest page request; replies to earlier requests are ignored.
     */
    private int requestSeq = 0;
    // ================ Recycler View Paging ========
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.comments_presentation_fragment, container, false);
        return view;
    }

    /**
     * Called from onResume after onCreateView has set view. Each call looks the widgets up again
     * and replaces the adapter and all listeners.
     */
    private void initview() {
        // ================ Widget Initialization ===================
        edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
        rv_comments = (RecyclerView) view.findViewById(R.id.rv_comments);
        // ================ Call recycler view layout manager ======================
        initLayoutManager();

        // ================ Search Event Listener ===================
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release within the icon's width from the right edge counts as tapping the
                    // icon. For example, with a 400 px field and a 48 px icon, any x of 352 or
                    // more clears the search and reloads page zero.
                    if (event.getX() >= (edtSearch.getWidth() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        searchText = "";
                        pageIndex = 0;
                        moreItemLoad = true;
                        getdata_comments_presentation();
                        return true;
                    }
                }
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    String searchKey = edtSearch.getText().toString().trim();
                    // Submitting the same text again, ignoring case, only hides the keyboard and
                    // makes no request.
                    if (searchText != null && searchText.equalsIgnoreCase(searchKey)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    searchText = searchKey;
                    pageIndex = 0;
                    moreItemLoad = true;
                    getdata_comments_presentation();
                    return true;
                }
                return false;
            }
        });
    }

    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_comments.setLayoutManager(layoutManager);
        // Each call installs a fresh, empty adapter, which the first page reply fills with
        // setAllItems.
        rv_comments.setAdapter(new Comments_presentation_adpter(getActivity()));

        // Removes the listeners from earlier initview calls, so one scroll does not trigger
        // several loads.
        rv_comments.clearOnScrollListeners();
        rv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading && moreItemLoad) {
                    // Loads when the last visible position reaches the item count. For example, 5
                    // visible rows starting at position 5 with 10 items gives 10 >= 10.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        getdata_comments_presentation();
                    }
                }
            }
        });
    }


    private void getdata_comments_presentation() {
        isLoading = true;
        // Each request takes a new number. The wrapping listener below forwards a reply only if no
        // later request has started since, so a slow earlier page cannot overwrite newer search
        // results.
        final int seq = ++requestSeq;
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        pairs.add(new NameValuePair("action", "get_comments"));
        pairs.add(new NameValuePair("presentation_user_id", getArguments().getString("presentation_userid")));
        // start_index carries pageIndex, which counts the pages received since the last reset, so
        // the first request sends 0.
        pairs.add(new NameValuePair("start_index", pageIndex));
        pairs.add(new NameValuePair("page_size", MAX_ITEM));
        pairs.add(new NameValuePair("search", searchText));
        // The dialog is dismissed by whichever fragment handler receives the forwarded reply.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller formHttpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST,
                pairs, WsRequestCode.REQUEST_CODE_COMMENTS_PRESENTATION, new ResponseHandler(new OnCompleteListener() {
            @Override
            public void onSuccessComplete(Object obj, int callId) {
                if (seq == requestSeq)
                    Architect_Comments_fragment.this.onSuccessComplete(obj, callId);
            }

            @Override
            public void onFailComplete(Object obj, int callId) {
                if (seq == requestSeq)
                    Architect_Comments_fragment.this.onFailComplete(obj, callId);
            }

            @Override
            public void onError(Object obj) {
                if (seq == requestSeq)
                    Architect_Comments_fragment.this.onError(obj);
            }
        }));
        formHttpCaller.execute();
    }

    @Override
    public void onSuccessComplete(Object obj, int callId) {
        CommonUtil.dismissProgressDialog();

        if (callId == WsRequestCode.REQUEST_CODE_COMMENTS_PRESENTATION) {
            isLoading = false;
            Comments_model response = (Comments_model) obj;

            // pageIndex counts successful replies: after the first page it is 1, and the next
            // scroll request sends 1.
            pageIndex++;
            // A page shorter than MAX_ITEM is treated as the last. For example, 7 items (< 10)
            // stops scroll loading, while exactly 10 allows one more request, and that request
            // ends paging if it returns 0 items.
            if (MAX_ITEM > response.getData().size())
                moreItemLoad = false;

            Comments_presentation_adpter commentadapter = ((Comments_presentation_adpter) rv_comments.getAdapter());

            // pageIndex is 1 only for the first page after a reset. That page replaces the list,
            // dropping results from an earlier search, and later pages go to setItems.
            if (commentadapter != null && pageIndex == 1) {
                commentadapter.setAllItems(response.getData());
            } else if (commentadapter != null) {
                commentadapter.setItems(response.getData());
            }

        }
    }

    @Override
    public void onFailComplete(Object obj, int callId) {
        // pageIndex was not advanced, so after isLoading is reset the next scroll to the end
        // requests the same page again.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        // When Util.isAuthenticationError returns true, no toast is shown here. Otherwise the
        // error text is shown, or the message when the error is empty.
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String error = "";
            if (baseVo.getError().length() > 0)
                error = baseVo.getError();
            else
                error = baseVo.getMessage();
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object obj) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging restarts on every resume, so returning to the fragment reloads from the first
        // page with the current searchText.
        pageIndex = 0;
        moreItemLoad = true;
        MAX_ITEM = 10;
        initview();
        getdata_comments_presentation();
    }
}
