/*
 * Lists the specifications of the presentation user named in the fragment's arguments, with search
 * and page-by-page loading as the user scrolls. onResume resets paging, rebuilds the views and
 * adapter, and requests page 0. Every fetch goes through getdata_specification_presentation,
 * triggered by scrolling to the end, a search submit or a tap on the search box's right icon. The
 * callbacks update the shared fields pageIndex, isLoading and moreItemLoad and fill the adapter,
 * replacing its rows for a first page.
 */
package com.jalvira.nvds.architect_login.Fragment;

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

public class Architect_Specification_fragment extends Fragment implements OnCompleteListener {
    private EditText edtSearch;
    private RecyclerView rv_comments;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * The page size is sent with each request and used to detect the final page. Being static, it
     * is shared by every instance of this fragment and reset to 10 on resume.
     */
    private static int MAX_ITEM = 10;
    /**
     * isLoading is true from construction until the first callback, which blocks scroll-triggered
     * loads before the first page arrives.
     */
    private boolean isLoading = true, moreItemLoad = true;
    private String searchText = "";
    /**
     * Counts pages rather than items: page 2 is sent as start_index 2.
     */
    private int pageIndex = 0;
    private View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.specification_presentation_fragment, container, false);

        Log.e("TAG","profile fragment---specification--------->");

        return this.view;
    }


    /**
     * init view
     */

    private void initview() {

        // Relies on view set in onCreateView. Runs on every resume, so listeners are rebound and a
        // new adapter replaces the old one.
        edtSearch = this.view.findViewById(R.id.fdis_edtSearchProduct);
        rv_comments = this.view.findViewById(R.id.rv_comments);
        initLayoutManager();

        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int DRAWABLE_RIGHT = 2;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Position 2 in the compound drawables array is the right-hand icon. A release
                    // at or beyond width minus its width is a tap on it: for a 300-wide box with a
                    // 40-wide icon, x >= 260 clears the search.
                    if (motionEvent.getX() >= (edtSearch.getWidth() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        // Clearing the query and starting again at page 0 makes the reload replace
                        // the filtered list.
                        searchText = "";
                        pageIndex = 0;
                        getdata_specification_presentation();
                        return true;
                    }
                }
                return false;
            }
        });


        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Enter arrives either as an IME Search/Done action or as a key-down event with
                // KEYCODE_ENTER. Returning false for anything else leaves the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    String searchText = edtSearch.getText().toString().trim();
                    // An unchanged query, compared without case, only dismisses the keyboard, so
                    // repeated submits cost no request.
                    if (Architect_Specification_fragment.this.searchText != null && Architect_Specification_fragment.this.searchText.equalsIgnoreCase(searchText)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    Architect_Specification_fragment.this.searchText = searchText;
                    pageIndex = 0;
                    getdata_specification_presentation();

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

        // Clears any scroll listener from an earlier resume before adding the new one.
        rv_comments.clearOnScrollListeners();
        rv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Requests more only when idle, not past the last page, and the last row is
                // visible: 6 rows shown from position 24 of 30 gives 30 >= 30.
                if ((!isLoading) && (moreItemLoad) && ((visibleItemCount + pastVisiblesItems) >= totalItemCount)) {
                    getdata_specification_presentation();
                }
            }
        });
    }

    /**
     * get specification data presentation
     */

    private void getdata_specification_presentation() {

        // Marks a request in flight before it is built so scrolling during the call does not fire
        // another.
        isLoading = true;
        // a fresh first page may have more pages again
        if (pageIndex == 0) {
            moreItemLoad = true;
        }
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        parms.add(new NameValuePair("action", "get_specifications"));
        parms.add(new NameValuePair("presentation_user_id", getArguments().getString("presentation_userid")));
        parms.add(new NameValuePair("start_index", pageIndex));
        parms.add(new NameValuePair("page_size", MAX_ITEM));
        parms.add(new NameValuePair("search", searchText));
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller httpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST,
                parms, WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION, new ResponseHandler(this));
        httpCaller.execute();
    }

    @Override
    public void onSuccessComplete(Object obj, int requestCode) {
        CommonUtil.dismissProgressDialog();
        if (requestCode == WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION) {

            isLoading = false;
            Specification_model vo = (Specification_model) obj;
            // After this increment a value of 1 identifies the response to page 0.
            pageIndex = pageIndex + 1;

            // Fewer rows than requested ends paging: 4 of 10 sets moreItemLoad false. A full page
            // of 10 permits one further request, which may return nothing.
            if (MAX_ITEM > vo.getData().size()) {
                moreItemLoad = false;
            }
            Specification_presentation_adpter spe_adapter = (Specification_presentation_adpter) rv_comments.getAdapter();
            // A first page replaces everything through setAllItems. Any later page is handed to
            // setItems.
            if (spe_adapter != null && pageIndex == 1) {
                spe_adapter.setAllItems(vo.getData());
            } else if (spe_adapter != null) {
                spe_adapter.setItems(vo.getData());
            }
        }
    }

    @Override
    public void onFailComplete(Object obj, int requestCode) {
        // Only the flag is cleared and the page is not advanced, so scrolling to the end again
        // retries the failed page.
        isLoading = false;
        CommonUtil.dismissProgressDialog();

        BaseVo vo = (BaseVo) obj;

        // When Util reports an authentication error, no toast is shown here. Otherwise the error
        // text is preferred, with the message as the fallback when the error text is empty.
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
        // Errors without a server response show the wrapped exception's message and also unblock
        // scroll loading.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) obj;
        Toast.makeText(getActivity(), vo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Resume always starts paging over from page 0, keeping the current searchText.
        pageIndex = 0;
        MAX_ITEM = 10;
        initview();
        getdata_specification_presentation();
    }

}
