/*
 * Shows a paged, searchable list of specifications for the presentation in the "presentation_id"
 * argument. Each request posts "get_specifications" through FormHttpCaller with the auth token,
 * start_index set to pageIndex, page_size MAX_ITEM and the search text; ResponseHandler delivers
 * the result to the OnCompleteListener callbacks here. A response when pageIndex is 0 replaces the
 * list and later ones are added, while the scroll listener asks for the next page at the bottom
 * when no load is in flight and moreItemLoad holds. A new search or a cleared search resets
 * pageIndex to 0, and onResume resets paging, rebuilds the adapter and reloads the first page.
 */
package com.jalvira.nvds.presentation.fragment_new;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.LinearLayout;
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

public class SpecificationFragment extends Fragment implements OnCompleteListener {
    private LinearLayout ll_search;
    private EditText edtSearch;
    private RecyclerView rv_comments;
    /**
     * The three scroll metrics are refreshed on every onScrolled call and read only there.
     */
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Counts the pages received so far and is sent as start_index, so the second request sends 1,
     * not 10.
     */
    private int pageIndex = 0;
    /**
     * Starts true so scrolling cannot ask for a page before the first load; each request sets it
     * and each callback clears it.
     */
    private boolean isLoading = true;
    /**
     * Cleared once a page comes back with fewer than MAX_ITEM rows. After that, scrolling asks
     * for more only after a new first-page request.
     */
    private boolean moreItemLoad = true;
    /**
     * Static, so every instance shares the page size; onResume sets it back to 10.
     */
    private static int MAX_ITEM = 10;
    /**
     * The last submitted search, compared case-insensitively so that resubmitting the same text
     * sends no request.
     */
    private String searchText = "";
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_specification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        initview();
    }

    /**
     * Runs from both onViewCreated and onResume, and each run installs a new empty adapter and
     * fresh listeners on the same views.
     */
    private void initview() {
        ll_search = view.findViewById(R.id.ll_search);
        edtSearch = view.findViewById(R.id.fdis_edtSearchProduct);
        rv_comments = view.findViewById(R.id.rv_comments);

        initLayoutManager();
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch on the right compound drawable clears the search
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        searchText = "";
                        pageIndex = 0;
                        getdata_specification_presentation();
                        // Returning true consumes the tap, so it does not also move the cursor or
                        // open the keyboard.
                        return true;
                    }
                }
                return false;
            }
        });

        // Unlike the editor action, this button reloads page 0 even when the text has not changed.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            String searchStr = edtSearch.getText().toString().trim();
            if (searchText != null && searchText.equalsIgnoreCase(searchStr)) {
                CommonUtil.hideKeyboard(getActivity(), edtSearch);
            }
            CommonUtil.hideKeyboard(getActivity(), edtSearch);
            searchText = searchStr;
            pageIndex = 0;
            getdata_specification_presentation();
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search or done action, or a hardware Enter on key-down; the null
                // check covers IME actions that come without a KeyEvent.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || actionId == EditorInfo.IME_ACTION_DONE || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    String searchStr = edtSearch.getText().toString().trim();
                    // For example, submitting "Tile" after "tile" only hides the keyboard and
                    // sends nothing.
                    if (searchText != null && searchText.equalsIgnoreCase(searchStr)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    searchText = searchStr;
                    pageIndex = 0;
                    getdata_specification_presentation();
                    return true;
                }
                return false;
            }
        });
    }

    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_comments.setLayoutManager(layoutManager);
        Specification_presentation_adpter adpter = new Specification_presentation_adpter(getActivity());
        rv_comments.setAdapter(adpter);
        // Clearing first stops listeners from piling up, since initview runs again on every
        // resume.
        rv_comments.clearOnScrollListeners();
        rv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading && moreItemLoad) {
                    // With the first visible position at 5, five children shown and ten items in
                    // total, 5 + 5 >= 10 triggers the next page.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        getdata_specification_presentation();
                    }
                }
            }
        });
    }

    /**
     * Only shows the search bar; nothing here hides it again.
     */
    public void openSearch() {
        if (ll_search.getVisibility() == View.GONE) {
            ll_search.setVisibility(View.VISIBLE);
        }
    }

    private void getdata_specification_presentation() {
        // Set before sending so scroll events during the request cannot start a duplicate.
        isLoading = true;
        // A first-page request turns paging back on after an earlier short page had turned it off.
        if (pageIndex == 0)
            moreItemLoad = true;
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "get_specifications"));
        // Requires arguments holding "presentation_id"; with no Bundle, getArguments() returns
        // null and this line throws.
        nameValuePairList.add(new NameValuePair("presentation_user_id", getArguments().getString("presentation_id")));
        nameValuePairList.add(new NameValuePair("start_index", pageIndex));
        nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairList.add(new NameValuePair("search", searchText));

        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller formHttpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION, new ResponseHandler(this));
        formHttpCaller.execute();
    }

    @Override
    public void onSuccessComplete(Object _response, int code) {
        CommonUtil.dismissProgressDialog();
        switch (code) {
            case WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION:
                isLoading = false;
                Specification_model specification_model = (Specification_model) _response;
                // Incremented before the adapter choice, so the first response, with pageIndex
                // going from 0 to 1, takes the setAllItems path.
                pageIndex++;

                // A page of 7 rows with a size of 10 ends paging; exactly 10 keeps it on, so one
                // more request may come back empty.
                if (MAX_ITEM > specification_model.getData().size())
                    moreItemLoad = false;

                Specification_presentation_adpter adpter = (Specification_presentation_adpter) rv_comments.getAdapter();
                // The first page goes through setAllItems and later pages through setItems.
                if (adpter != null && pageIndex == 1) {
                    adpter.setAllItems(specification_model.getData());
                } else {
                    if (adpter != null)
                        adpter.setItems(specification_model.getData());
                }
                break;
        }
    }

    @Override
    public void onFailComplete(Object _response, int code) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) _response;
        // Authentication errors are left to Util; for other errors the toast shows the error text,
        // or the message when the error is empty.
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String errMsg = "";
            if (baseVo.getError().length() > 0) {
                errMsg = baseVo.getError();
            } else {
                errMsg = baseVo.getMessage();
            }
            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object _response) {
        // Called for transport-level failures; the toast shows the message of the exception held
        // in the BaseVo.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) _response;
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display onViewCreated and then onResume both run initview, but only this path
        // sends the request.
        pageIndex = 0;
        MAX_ITEM = 10;
        initview();
        getdata_specification_presentation();
    }
}
