/*
 * Shows a paged, searchable list of comments for the presentation whose id is passed in the
 * fragment arguments under "presentationId". Each onResume resets paging, wires the search box and
 * RecyclerView through initview, and requests the first page. Every request goes through
 * getdata_comments_presentation, which posts the page index, page size and search text through
 * FormHttpCaller with a ResponseHandler that calls back into this fragment. onSuccessComplete
 * advances pageIndex and passes the first page to the adapter's setAllItems and later pages to
 * setItems. isLoading is set before each request and cleared by the failure and error callbacks
 * and by a comments success, so scrolling can trigger only one request at a time.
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
import com.jalvira.nvds.presentation.adpter.Comments_presentation_adpter;
import com.jalvira.nvds.presentation.presentation_model.Comments_model;

import java.util.ArrayList;
import java.util.List;

public class Comments_fragment extends Fragment implements OnCompleteListener {

    private View view;
    private RecyclerView rv_comments;

    private EditText edtSearch;

    /**
     * Count of pages received since the last reset, sent as start_index: 0 on the first request,
     * then 1, 2 and so on after each successful page.
     */
    private int pageIndex = 0;
    /**
     * Starts true so scroll events before any response cannot start a request.
     */
    private boolean isLoading = true;
    /**
     * Static and non-final, so it is shared by all instances; sent as page_size and used as the
     * last-page threshold, and onResume sets it back to 10.
     */
    private static int MAX_ITEM = 10;
    /**
     * Cleared when a page returns fewer than MAX_ITEM items. After that, scrolling no longer
     * requests pages until the list reloads from page 0.
     */
    private boolean moreItemLoad = true;


    /**
     * Last submitted search text, sent with every request and compared with the box text to skip a
     * repeated search.
     */
    private String searchText = "";
    /**
     * These three are refreshed on each scroll event and read only by the scroll listener.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; the views are looked up in onResume through initview, which needs
        // this view.
        view = inflater.inflate(R.layout.comments_presentation_fragment, container, false);
return view;
    }

    /**
     * Runs on every onResume, so it installs a new adapter each time; the list is then refilled
     * from page 0.
     */
    private void initview() {

        edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
        rv_comments = (RecyclerView) view.findViewById(R.id.rv_comments);
        initLayoutManager();
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, in left, top, right,
                // bottom order.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a tap on the right drawable clears the search
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch
                            .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                            .width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();

                        // Resetting pageIndex to 0 makes the next response page 1, so it goes to
                        // setAllItems and replaces the list.
                        searchText = "";
                        pageIndex = 0;
                        moreItemLoad = true;
                        getdata_comments_presentation();

                        // Returning true consumes the tap so the box does not also take focus from
                        // it.
                        return true;
                    }

                }
                return false;
            }
        });

        // run the search on the keyboard search, done or enter action
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For IME actions the event can be null, which is why it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    String searchCurrentText = edtSearch.getText().toString().trim();
                    // The comparison ignores case, so submitting "Tile" after "tile" only hides
                    // the keyboard and sends no request.
                    if (searchText != null && searchText.equalsIgnoreCase(searchCurrentText)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    } else {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        // Store the new text and restart paging so the filtered result starts a
                        // fresh list.
                        searchText = searchCurrentText;
                        moreItemLoad = true;
                        pageIndex = 0;
                        getdata_comments_presentation();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initLayoutManager() {
        // Final so the anonymous scroll listener can read it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_comments.setLayoutManager(layoutManager);

        Comments_presentation_adpter adapter = new Comments_presentation_adpter(getActivity());
        rv_comments.setAdapter(adapter);

        // initview runs on each onResume, so earlier listeners are removed to keep just one that
        // triggers loads.
        rv_comments.clearOnScrollListeners();
        rv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // Loads only when no request is in flight and the last page has not been reached.
                if (isLoading == false && moreItemLoad) {

                    // load the next page once the end of the list is visible
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Example: 10 items loaded, first visible position 3 and 7 children shown
                        // gives 3 + 7 = 10 >= 10, so the next page is requested.
                        getdata_comments_presentation();
                    }

                }

            }
        });


    }


    private void getdata_comments_presentation() {
        // Set before the request so scroll events while it runs do not send a duplicate.
        isLoading = true;
        Log.e("TAG", "getdata_master_presentation is call--->" + getArguments().getString("presentationId"));

        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        list.add(new NameValuePair("action", "get_comments"));
        list.add(new NameValuePair("presentation_user_id", getArguments().getString("presentationId")));
        // start_index carries the page count, not an item offset.
        list.add(new NameValuePair("start_index", pageIndex));
        list.add(new NameValuePair("page_size", MAX_ITEM));
        list.add(new NameValuePair("search", searchText));
        // The dialog is dismissed in each of the three callbacks.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        // 132 is the request code of the comments call
        FormHttpCaller formHttpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, list, WsRequestCode.REQUEST_CODE_COMMENTS_PRESENTATION, new ResponseHandler(this));
        formHttpCaller.execute();
    }


    @Override
    public void onSuccessComplete(Object object, int requestcode_internet) {
        // Dismissed before the request-code check, so a response for any code closes the dialog.
        CommonUtil.dismissProgressDialog();
        if (requestcode_internet == WsRequestCode.REQUEST_CODE_COMMENTS_PRESENTATION) {
            isLoading = false;
            Comments_model comments_model = (Comments_model) object;
            // Incremented before the adapter call, so pageIndex == 1 marks the first response
            // after a reset.
            pageIndex += 1;
            // Example: 7 items with MAX_ITEM 10 marks the last page; exactly 10 keeps loading, and
            // a later empty page then stops it.
            if (MAX_ITEM > comments_model.getData().size()) {
                moreItemLoad = false;
            }
            Comments_presentation_adpter adapter = (Comments_presentation_adpter) rv_comments.getAdapter();
            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(comments_model.getData());
            } else if (adapter != null) {
                adapter.setItems(comments_model.getData());
            }
        }

    }

    @Override
    public void onFailComplete(Object object, int requestcode_internet) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        // The error text is preferred when non-empty, otherwise the message; no toast is shown
        // when Util.isAuthenticationError returns true.
        BaseVo baseVo = (BaseVo) object;
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String message = baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object object) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) object;
        // Shows the message of the exception carried in the response object.
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        Log.e("TAG", "comments is this-->");
        // Paging is reset before initview and the request so the first response replaces whatever
        // the new adapter holds.
        pageIndex = 0;
        moreItemLoad = true;
        MAX_ITEM = 10;
        super.onResume();
        initview();
        getdata_comments_presentation();

    }


}
