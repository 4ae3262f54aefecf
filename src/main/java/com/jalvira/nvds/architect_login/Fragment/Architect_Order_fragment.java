/*
 * Shows a searchable, paged list of presentation orders for the user id passed in the fragment's
 * arguments. Each onResume rebuilds the views and adapter and fetches page 0. Reaching the end of
 * the list, submitting a search, or tapping the search box's right-hand icon fetches again through
 * getdata_order_presentation. Responses return through the OnCompleteListener callbacks, which
 * advance pageIndex, clear isLoading and replace or extend the adapter's items. The isLoading and
 * moreItemLoad flags stop the scroll trigger while a request is pending or after the last page.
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
import com.jalvira.nvds.presentation.adpter.Specification_presentation_adpter;
import com.jalvira.nvds.presentation.presentation_model.Specification_model;

import java.util.ArrayList;
import java.util.List;

public class Architect_Order_fragment extends Fragment implements OnCompleteListener {

    /**
     * Sent as page_size and compared with each response's item count. It is static, so all
     * instances share it, and onResume sets it back to 10.
     */
    private static int MAX_ITEM = 10;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private EditText edtSearch;
    private RecyclerView rv_comments;
    /**
     * isLoading starts true so scrolling cannot request a page before the first response arrives.
     * moreItemLoad turns false once a short page shows nothing is left.
     */
    private boolean isLoading = true, moreItemLoad = true;
    private String searchText = "";
    /**
     * A page number, not an item offset: it is sent as start_index, bumped after each successful
     * response, and reset to 0 for a new search or on resume.
     */
    private int pageIndex = 0;
    private View view;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.comments_presentation_fragment, container, false);
        return view;
    }

    /**
     * init view
     */
    private void initview() {
        // Needs view from onCreateView. Because onResume calls this, every resume rebinds the
        // listeners and installs a fresh adapter.
        edtSearch = this.view.findViewById(R.id.fdis_edtSearchProduct);
        rv_comments = this.view.findViewById(R.id.rv_comments);
        initLayoutManager();
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A release within the icon's width from the right edge counts as a tap on it:
                    // with a width of 400 and an icon of 48, x >= 352.
                    if (motionEvent.getX() >= (edtSearch.getWidth() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        searchText = "";
                        pageIndex = 0;
                        getdata_order_presentation();
                        return true;
                    }
                }
                return false;
            }
        });


        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Search, Done and a hardware Enter key-down all submit. Any other action returns
                // false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    String searchText = edtSearch.getText().toString().trim();
                    // Resubmitting the same text, ignoring case, only hides the keyboard and sends
                    // no request.
                    if (Architect_Order_fragment.this.searchText != null && Architect_Order_fragment.this.searchText.equalsIgnoreCase(searchText)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }

                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    Architect_Order_fragment.this.searchText = searchText;
                    pageIndex = 0;
                    getdata_order_presentation();
                    return true;
                }
                return false;
            }
        });

    }

    /***
     * init layout manager
     */
    private void initLayoutManager() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_comments.setLayoutManager(layoutManager);
        Specification_presentation_adpter adapter = new Specification_presentation_adpter(getActivity());
        rv_comments.setAdapter(adapter);

        // Drops the listener left by an earlier resume so only one scroll trigger exists.
        rv_comments.clearOnScrollListeners();
        rv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Fetches the next page once the last row is on screen: 5 visible rows starting at
                // position 15 of 20 gives 20 >= 20.
                if ((!isLoading) && (moreItemLoad) && ((visibleItemCount + pastVisiblesItems) >= totalItemCount)) {
                    getdata_order_presentation();
                }
            }
        });
    }

    /***
     * get order data
     */

    private void getdata_order_presentation() {

        // Set before sending so a scroll cannot start a duplicate request while this one is
        // pending.
        isLoading = true;
        // a fresh first page may have more pages again
        if (pageIndex == 0) {
            moreItemLoad = true;
        }
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        parms.add(new NameValuePair("action", "get_presentation_order"));
        parms.add(new NameValuePair("presentation_user_id", getArguments().getString("presentation_userid")));
        parms.add(new NameValuePair("start_index", pageIndex));
        parms.add(new NameValuePair("page_size", MAX_ITEM));
        parms.add(new NameValuePair("search", searchText));
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        // The response reaches onSuccessComplete, onFailComplete or onError asynchronously through
        // ResponseHandler.
        FormHttpCaller httpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST,
                parms, WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION, new ResponseHandler(this));
        httpCaller.execute();
    }

    @Override
    public void onSuccessComplete(Object obj, int requestCode) {
        CommonUtil.dismissProgressDialog();
        if (requestCode == WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION)
        {

            isLoading = false;
            Specification_model vo = (Specification_model) obj;
            // Incremented before the adapter update, so pageIndex == 1 below means the response
            // was for page 0.
            pageIndex = pageIndex + 1;

            // A page shorter than MAX_ITEM is the last: 7 items against 10 stops scroll loads,
            // while exactly 10 allows another request.
            if (MAX_ITEM > vo.getData().size()) {
                moreItemLoad = false;
            }
            Specification_presentation_adpter spe_adapter = (Specification_presentation_adpter) rv_comments.getAdapter();
            // The first page goes through setAllItems so a new search or resume does not keep old
            // rows. Later pages go through setItems.
            if (spe_adapter != null && pageIndex == 1) {
                spe_adapter.setAllItems(vo.getData());
            }
            else if (spe_adapter != null)
            {
                spe_adapter.setItems(vo.getData());
            }
        }
    }

    @Override
    public void onFailComplete(Object obj, int requestCode) {
        // pageIndex is not advanced here, so the next scroll to the end retries the same page.
        isLoading = false;
        CommonUtil.dismissProgressDialog();

        BaseVo vo = (BaseVo) obj;

        // Authentication errors are handled by Util.isAuthenticationError. Other failures show the
        // error text, or the message when the error text is empty.
        boolean flag = Util.isAuthenticationError(getActivity(), vo.getStatus_code());
        if (!flag) {
            String resMsg = "";
            if (vo.getError().length() > 0)
                resMsg = vo.getError();
            else
                resMsg = vo.getMessage();
            Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onError(Object obj) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) obj;
        Toast.makeText(getActivity(), vo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Resume always restarts from page 0 with the current searchText.
        pageIndex = 0;
        pageIndex = 0;
        MAX_ITEM = 10;
        initview();
        getdata_order_presentation();
    }
}
