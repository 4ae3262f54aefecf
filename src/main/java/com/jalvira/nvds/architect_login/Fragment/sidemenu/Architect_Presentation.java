/*
 * Shows the architect's presentation list in a vertical RecyclerView. The list is loaded from the
 * server one page at a time and can be filtered by a search term. Each onResume rebinds the views,
 * resets paging and requests the first page. The scroll listener asks for later pages once the
 * last item is on screen. get_architect_presentation posts each request, and onSuccessComplete,
 * onFailComplete or onError then clear isLoading so the next page can be requested.
 */
package com.jalvira.nvds.architect_login.Fragment.sidemenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jalvira.nvds.architect_login.Adpter.Architect_presentation_List_adpter;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.architect_login.Model.Architect_presentation_list;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class Architect_Presentation extends Fragment implements OnCompleteListener {
    public View view;
    private ImageView img_sidemenu, img_search;
    private EditText edtSearch;
    private LinearLayout ll_search;
    private RecyclerView rv_presentation_main;
    /**
     * Page size sent to the server. Because it is static, every instance of this class shares it,
     * and onResume sets it back to 10.
     */
    private static int MAX_ITEM = 10;
    /**
     * pageIndex counts the pages loaded since the last reset and is sent as start_index, so it is
     * a page number, not an item offset.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount,pageIndex=0;
    /**
     * isLoading holds back scroll-triggered requests while one is in flight. moreItemLoad turns
     * false once a page comes back shorter than MAX_ITEM.
     */
    private boolean isLoading = true, moreItemLoad = true;
    private String searchText = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Only inflates the layout. onResume runs after this and binds the views, so it can rely
        // on view being set.
        view = inflater.inflate(R.layout.architect_presentation, container, false);
        return view;
    }

    /**
     * Runs on every onResume, so each click, touch and editor listener set here replaces the one
     * from the previous resume.
     */
    private void initview() {
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_search.setVisibility(View.VISIBLE);
            }
        });
        img_sidemenu = (ImageView) view.findViewById(R.id.img_sidemenu);
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArchitectHomepageActivity.drawer.openDrawer(Gravity.START);
            }
        });
        edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
        rv_presentation_main = (RecyclerView) view.findViewById(R.id.rv_presentation_main);
        initLayoutManager();
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                // Only the finger-up event is tested. It counts as a tap on the right-hand
                // compound drawable when its raw X is no further left than the EditText's right
                // edge minus that drawable's width.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // tap on the right drawable clears the search
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        searchText = "";
                        ll_search.setVisibility(View.GONE);
                        pageIndex = 0;
                        // The unfiltered first page is requested, and returning true consumes the
                        // touch.
                        get_architect_presentation();
                        return true;
                    }
                }
                return false;
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searchTextnew = edtSearch.getText().toString().trim();
                    // The trimmed text is compared case-insensitively with the current term, so
                    // submitting " villa " while "Villa" is active only hides the keyboard and
                    // sends no request.
                    if (!(searchText != null && searchText.equalsIgnoreCase(searchTextnew))) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        searchText = searchTextnew;
                        pageIndex = 0;
                        get_architect_presentation();
                    } else {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Installs a fresh adapter and a paging scroll listener. initview calls this on every
     * onResume, and clearOnScrollListeners stops listeners from piling up, since each extra
     * listener would send its own request per scroll.
     */
    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_presentation_main.setLayoutManager(layoutManager);
        Architect_presentation_List_adpter adpternew = new Architect_presentation_List_adpter(getActivity());
        rv_presentation_main.setAdapter(adpternew);
        rv_presentation_main.clearOnScrollListeners();
        rv_presentation_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // onScrolled fires many times per gesture, so without this check one scroll near
                // the end would send several requests for the same page.
                if (!isLoading) {
                    // With 10 items, first visible position 4 and 6 children on screen, 4 + 6 = 10
                    // >= 10, so the next page is requested.
                    if (moreItemLoad && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        get_architect_presentation();
                    }
                }
            }
        });
    }
    
    /**
     * Sends one page request built from the current pageIndex, MAX_ITEM and searchText, and shows
     * a progress dialog until a callback dismisses it.
     */
    private void get_architect_presentation() {
        isLoading = true;
        if (pageIndex == 0) {
            moreItemLoad = true;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairs.add(new NameValuePair("action", "get_architect_presentation_list"));
        nameValuePairs.add(new NameValuePair("start_index", pageIndex));
        nameValuePairs.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairs.add(new NameValuePair("search", searchText));
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller httpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairs, WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT_PRESENTATION_LIST, new ResponseHandler(this));
        httpCaller.execute();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts at the first page with a page size of 10. searchText is kept, so
        // the list fetched on resume is still filtered by the last submitted term.
        pageIndex=0;
        MAX_ITEM=10;
        initview();
        get_architect_presentation();
    }
    
    @Override
    public void onSuccessComplete(Object object, int ServiceCode) {
        CommonUtil.dismissProgressDialog();
        if (ServiceCode == WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT_PRESENTATION_LIST) {
            isLoading = false;
            Architect_presentation_list architect = (Architect_presentation_list) object;
            // pageIndex advances only on success, so a failed page is requested again with the
            // same start_index on the next scroll.
            pageIndex++;
            // With MAX_ITEM 10, a page of 7 items sets moreItemLoad false. A page of exactly 10
            // keeps it true, so one more page is tried.
            if (MAX_ITEM > architect.getData().size()) {
                moreItemLoad = false;
            }
            Architect_presentation_List_adpter adapter = (Architect_presentation_List_adpter) rv_presentation_main.getAdapter();
            if (adapter != null) {
                if (pageIndex == 1)
                    adapter.setAllItems(architect.getData());
                else
                    adapter.setItems(architect.getData());
            }
        }
    }
    
    
    @Override
    public void onFailComplete(Object object, int ServiceCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo error = (BaseVo) object;
        String errorMessage;
        // No toast is shown when Util.isAuthenticationError reports the status code as an
        // authentication error. Otherwise the error text is shown, or the message when the error
        // text is empty.
        if (!Util.isAuthenticationError(getActivity(), error.getStatus_code())) {
            if (error.getError().length() > 0)
                errorMessage = error.getError();
            else
                errorMessage = error.getMessage();
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
        
    }
    
    @Override
    public void onError(Object object) {
        // Shows the message of the exception carried in the BaseVo and clears isLoading so a later
        // scroll can retry.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo error = (BaseVo) object;
        Toast.makeText(getActivity(), error.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
        
    }
}
