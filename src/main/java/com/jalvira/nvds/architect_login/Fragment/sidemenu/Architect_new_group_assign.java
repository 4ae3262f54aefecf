/*
 * Shows the architect's groups in a three-column grid that is fetched page by page and can be
 * filtered by a search term. onCreateView binds the views and requests the first page, and the
 * scroll listener asks for further pages near the end of the grid. getdata_group_list posts each
 * request through FormHttpCaller. The response returns to onSuccessComplete, onFailComplete or
 * onError, each of which clears isLoading. Clearing or submitting a search resets pageIndex to 0
 * and starts again from the first page.
 */
package com.jalvira.nvds.architect_login.Fragment.sidemenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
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
import com.jalvira.nvds.architect_login.Adpter.Customer_gallery_adapter;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.architect_login.Model.Asign_new_group;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.GroupListVo;

import java.util.ArrayList;
import java.util.List;

public class Architect_new_group_assign extends Fragment implements OnCompleteListener {
    public View view;
    private ImageView img_sidemenu, img_search;
    private EditText edtSearch;
    private TextView txt_no_data_found;
    private RecyclerView rv_gorup_list;
    private SparseArray<GroupListVo.DataVo> mAssignGroupList;
    private LinearLayout linearTop;
    /**
     * Page size of 20 sent with every request. It is static and this class never reassigns it.
     */
    private static int MAX_ITEM = 20;
    /**
     * pageIndex counts the pages loaded since the last reset and goes to the server as
     * start_index, so the request after two loaded pages carries 2.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount,pageIndex=0;
    private boolean isLoading = true, moreItemLoad = true;
    private String searchText = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Binding and the first request happen whenever the view is created, not on resume, so
        // returning to this fragment without a new view does not refetch.
        view = inflater.inflate(R.layout.architect_new_group_assign_main, container, false);
        initview();
        getdata_group_list();
        return view;
    }
    
    private void initview() {
        img_sidemenu = (ImageView) view.findViewById(R.id.img_sidemenu);
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArchitectHomepageActivity.drawer.openDrawer(Gravity.START);
            }
        });
        linearTop = (LinearLayout) view.findViewById(R.id.linearTop);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search bar and the search icon swap visibility here, and the clear tap in
                // the search box swaps them back.
                linearTop.setVisibility(View.VISIBLE);
                img_search.setVisibility(View.INVISIBLE);
            }
        });
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        txt_no_data_found = (TextView) view.findViewById(R.id.txt_no_data_found);
        rv_gorup_list = (RecyclerView) view.findViewById(R.id.rv_gorup_list);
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
                        pageIndex = 0;
                        linearTop.setVisibility(View.GONE);
                        img_search.setVisibility(View.VISIBLE);
                        // Restarts from page 0 with an empty term, so the unfiltered first page is
                        // requested, and returning true consumes the touch.
                        getdata_group_list();
                        return true;
                    }
                }
                return false;
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done or an Enter key-down submits the term. The ACTION_DOWN check means
                // the matching key-up does not submit a second time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searchTextnew = edtSearch.getText().toString().trim();
                    // The trimmed text is compared case-insensitively with the current term, so
                    // submitting " Garden " while "garden" is active only hides the keyboard.
                    if (!(searchText != null && searchText.equalsIgnoreCase(searchTextnew))) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        searchText = searchTextnew;
                        pageIndex = 0;
                        getdata_group_list();
                    } else {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    }
                    return true;
                }
                return false;
            }
        });
    }
    
    private void initLayoutManager() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rv_gorup_list.setLayoutManager(layoutManager);
        Customer_gallery_adapter adpternew = new Customer_gallery_adapter(getActivity(), this);
        rv_gorup_list.setAdapter(adpternew);
        // No clearOnScrollListeners is needed because this runs once per onCreateView on a freshly
        // inflated RecyclerView, which therefore carries a single listener.
        rv_gorup_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // In the grid, getChildCount counts the cells on screen, while
                // findFirstVisibleItemPosition returns the adapter index of the first visible
                // item.
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (!isLoading) {
                    // With 20 items, first visible index 9 and 11 cells on screen, 9 + 11 = 20 >=
                    // 20, so the next page is requested. isLoading stops repeated onScrolled calls
                    // from sending duplicates.
                    if (moreItemLoad && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        //load more data
                        getdata_group_list();
                    }
                }
            }
        });
        
        
    }

    /**
     * Sends one page request built from the current pageIndex, MAX_ITEM and searchText, and shows
     * a progress dialog that the callbacks dismiss.
     */
    private void getdata_group_list() {
        isLoading = true;
        if (pageIndex == 0) {
            moreItemLoad = true;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairs.add(new NameValuePair("action", "architect_grouplist"));
        nameValuePairs.add(new NameValuePair("start_index", pageIndex));
        nameValuePairs.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairs.add(new NameValuePair("search", searchText));

        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller httpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairs, WsRequestCode.REQUEST_CODE_ARCHITECT_ASSIGN_GROUP, new ResponseHandler(this));
        httpCaller.execute();
    }

    @Override
    public void onSuccessComplete(Object object, int ServiceCode) {
        if (ServiceCode == WsRequestCode.REQUEST_CODE_ARCHITECT_ASSIGN_GROUP) {
            isLoading = false;
            Asign_new_group gallery = (Asign_new_group) object;
            pageIndex++;
            // With MAX_ITEM 20, a page of 12 groups stops further paging. A full page of 20 keeps
            // moreItemLoad true, so one more page is tried.
            if (MAX_ITEM > gallery.getData().size()) {
                moreItemLoad = false;
            }
            Customer_gallery_adapter adapter = (Customer_gallery_adapter) rv_gorup_list.getAdapter();
            // The first page replaces the grid's groups and later pages are added after them.
            if (pageIndex == 1) {
                adapter.setAllItems(gallery.getData());
            } else {
                adapter.setItems(gallery.getData());
            }
            // Checked after the adapter update, so an empty first page shows the no-data text, and
            // any page that leaves groups in the adapter hides it.
            txt_no_data_found.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
        // The dialog is dismissed even when the service code does not match.
        CommonUtil.dismissProgressDialog();
    }
    
    @Override
    public void onFailComplete(Object object, int ServiceCode) {
        // Clearing isLoading lets the next scroll to the end retry the same page, because
        // pageIndex is unchanged.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo error = (BaseVo) object;
        String errorMessage;
        // The toast is skipped when Util.isAuthenticationError reports the status code as an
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
        // Shows the message of the exception held in the BaseVo.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo error = (BaseVo) object;
        Toast.makeText(getActivity(), error.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
        
    }
}
