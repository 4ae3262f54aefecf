/*
 * Shows a paged, searchable list in a RecyclerView, loaded by a form POST with the
 * get_presentation_order action for the presentation id held in the fragment arguments. Every
 * load, whether from resume, scrolling or the search box, goes through getdata_order_presentation,
 * which sends pageIndex, MAX_ITEM and searchText and shows a progress dialog. The three
 * OnCompleteListener callbacks dismiss the dialog and clear isLoading. On success the page counter
 * advances: the first page replaces the adapter's items and later pages go to setItems. Search and
 * clear actions reset paging before reloading.
 */
package com.jalvira.nvds.presentation.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.jalvira.nvds.presentation.adpter.Specification_presentation_adpter;
import com.jalvira.nvds.presentation.presentation_model.Specification_model;

import java.util.ArrayList;
import java.util.List;

public class Order_fragment extends Fragment implements OnCompleteListener {
    private View view;
    private RecyclerView rv_comments;
    private EditText edtSearch;
    /**
     * pageIndex counts successful responses since the last reset and is sent as start_index; the
     * other three are refreshed by the scroll listener on each scroll.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount, pageIndex = 0;
    /**
     * isLoading blocks scroll-triggered loads while a request is in flight; moreItemLoad turns
     * false once a page comes back shorter than MAX_ITEM.
     */
    private boolean isLoading = true, moreItemLoad = true;
    /**
     * Sent as page_size and also used as the threshold for spotting the last page.
     */
    private static int MAX_ITEM = 10;
    private String searchText = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup
            container, Bundle savedInstanceState) {
        // Kept in a field so initview can look up its children later, from onResume.
        view = inflater.inflate(R.layout.comments_presentation_fragment, container, false);
        return view;
    }

    //! this method is used for init component.
    private void initview() {
        edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
        rv_comments = (RecyclerView) view.findViewById(R.id.rv_comments);
        initLayoutManager();

        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables() returns left, top, right, bottom, so index 2 is the
                // right-hand drawable.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release at or past the right drawable's left edge counts as a tap on it;
                    // with getRight() at 700 and a 48-wide icon, any raw x of 652 or more
                    // qualifies.
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // clear icon tapped: reset the search and reload
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        searchText = "";
                        pageIndex = 0;
                        moreItemLoad = true;
                        getdata_order_presentation();
                        return true;

                    } else {
                        // Other touches return false so the EditText still handles them as usual.
                        return false;
                    }
                }
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this matches the search or done IME action, or else
                // an Enter key-down event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String search = edtSearch.getText().toString().trim();

                    // Submitting the same text again, ignoring case, only hides the keyboard and
                    // skips the reload.
                    if (searchText != null && searchText.equalsIgnoreCase(search)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }

                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    searchText = search;
                    // New search text restarts paging, so the response counts as the first page
                    // and replaces the list.
                    pageIndex = 0;
                    moreItemLoad = true;
                    getdata_order_presentation();
                    return true;
                }

                return false;
            }
        });
    }


    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_comments.setLayoutManager(layoutManager);//! set the recyleview to vertical orientation.
        rv_comments.setAdapter(new Specification_presentation_adpter(getActivity()));
        // Clearing first leaves a single scroll listener, since initview runs on every resume.
        rv_comments.clearOnScrollListeners();
        rv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();//! getChildCount() return the visible total child count of view.
                totalItemCount = layoutManager.getItemCount();//! getItemCount() return the all  visible and un visible recyclerview item count
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // check all flag for fetch data of pagination
                if (!isLoading && moreItemLoad && (visibleItemCount + pastVisiblesItems >= totalItemCount)) {
                    getdata_order_presentation();
                }
            }
        });
    }

    private void getdata_order_presentation() {
        // Set before sending so the scroll listener cannot start a second request; each callback
        // clears it.
        isLoading = true;
        // Requires fragment arguments holding presentationId, read here and again for
        // presentation_user_id.
        Log.e("TAG", "getdata_master_presentation is call--->" + getArguments().getString("presentationId"));
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "get_presentation_order"));
        nameValuePairList.add(new NameValuePair("presentation_user_id", getArguments().getString("presentationId")));
        nameValuePairList.add(new NameValuePair("start_index", pageIndex));
        nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairList.add(new NameValuePair("search", searchText));
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        // The request code selects the matching case in onSuccessComplete; ResponseHandler is
        // given this fragment as its listener.
        new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList,
                WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION, new ResponseHandler(this)).execute();
    }

    @Override
    public void onSuccessComplete(Object result, int request_code) {
        CommonUtil.dismissProgressDialog();
        switch (request_code) {
            case WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION:
                isLoading = false;
                Specification_model specification_model = (Specification_model) result;
                // After the first response since a reset pageIndex is 1, which selects setAllItems
                // below.
                pageIndex++;
                // A short page marks the end: 4 items against MAX_ITEM 10 sets moreItemLoad false
                // and stops scroll loads until a reset.
                if (MAX_ITEM > specification_model.getData().size()) {
                    moreItemLoad = false;
                }

                Specification_presentation_adpter order_adapter = (Specification_presentation_adpter) rv_comments.getAdapter();
                if (order_adapter != null && pageIndex == 1) {
                    order_adapter.setAllItems(specification_model.getData());

                } else if (order_adapter != null) {
                    order_adapter.setItems(specification_model.getData());
                }
                break;
        }
    }

    @Override
    public void onFailComplete(Object result, int request_code) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo mResult = (BaseVo) result;
        // check auth token
        if(!Util.isAuthenticationError(getActivity(),mResult.getStatus_code())){
            String messgae = "";
            // Uses the error text when it is non-empty, otherwise the message.
            if(mResult.getError().length()>0){
                messgae = mResult.getError();
            }else {
                messgae = mResult.getMessage();
            }
           Toast.makeText(getActivity(),messgae,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object result) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo mResult = (BaseVo) result;
        // Shows the message of the exception carried in the result.
        Toast.makeText(getActivity(),mResult.getCustomException().getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at the first page with the default page size, rebinds views and
        // listeners, and reloads.
        pageIndex = 0;
        pageIndex = 0;
        moreItemLoad = true;
        MAX_ITEM = 10;
        initview();
        getdata_order_presentation();
    }
}
