/*
 * Shows a paged, searchable list of inquiry records for one status, fetched from the web service
 * 20 at a time. onResume resets paging, rewires the views through initViews and initLayoutManager,
 * and calls loadChatList. A dialog dismissal or an OK result for request code 0 does the same,
 * unless Share.close_fragment is "Close". loadChatList posts a form request whose answer arrives
 * in onSuccessComplete, onFailComplete or onError. The scroll listener and the search box both
 * reuse loadChatList, sharing pageIndex, moreItemLoad, isLoading and searchText to decide which
 * page and term to ask for; the first page replaces the adapter's items and later pages go to
 * setItems.
 */
package com.jalvira.nvds.user_inquiry;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.adapter.Inquiry_dealer_deatil_dat_adpter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.Admin_inquiry_detailVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects its arguments Bundle to hold "header", "status" and "dealer_id", which initViews,
 * initLayoutManager and loadChatList read on every resume.
 */
public class Inquiry_Dealer_data_detail extends Fragment implements
        OnCompleteListener, DialogInterface.OnDismissListener, DFragment.OnMyDialogResult {
    /**
     * Page size sent as page_size and compared against each response to detect the last page.
     * Being static, it is shared by every instance; onResume, onDismiss and onActivityResult set
     * it back to 20.
     */
    private static int MAX_ITEM = 20;
    private RecyclerView viewList;
    /**
     * True while a request is in flight. It starts true so the scroll listener cannot start a load
     * before the first response, and each of the three callbacks clears it.
     */
    private boolean isLoading = true;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page counter sent as start_index: 0 for the first request and incremented by one per
     * successful response, so the second request sends 1, not an item offset of 20.
     */
    private int pageIndex = 0;
    /**
     * Cleared once a response returns fewer than MAX_ITEM rows; while it is false, scrolling to
     * the end requests nothing.
     */
    private boolean moreItemLoad = true;
    private View view;
    /**
     * Term sent as search_term; an empty string asks for the unfiltered list.
     */
    private String searchText = "";
    private ImageView img_serach;
    private EditText edtSearch;
    /**
     * Set by loadChatList when a non-empty term was sent. hideSearch reloads the full list only
     * while it is set, and initViews keeps the search box visible after a resume while it is set.
     */
    private boolean isSearch;
    private TextView txt_header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept because initViews, run later from onResume, looks up every
        // child view through it.
        view = inflater.inflate(R.layout.activity_dealer_detail_inquiry, container, false);
        return view;
    }

    /**
     * Runs on every resume and dismissal reload; the set-style listeners replace the earlier ones
     * rather than stacking.
     */
    private void initViews() {

        view.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        txt_header = (TextView) view.findViewById(R.id.txt_header);
        txt_header.setText(getArguments().getString("header"));

        img_serach = (ImageView) view.findViewById(R.id.img_serach);
        edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
        if (!isSearch)
            edtSearch.setVisibility(View.GONE);
        img_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
                // The icon becomes invisible rather than gone, so the layout keeps its space;
                // hideSearch shows it again.
                img_serach.setVisibility(View.INVISIBLE);
            }
        });
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Touch on the right-hand drawable clears and closes the search
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        hideSearch();
                        return true;
                    }
                }
                // Other touches return false so the EditText still handles focus and cursor
                // placement itself.
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done and a hardware Enter key all submit; event is null for IME actions,
                // hence the null check before reading it.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        (event != null
                                && event.getAction() == KeyEvent.ACTION_DOWN
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String searchString = edtSearch.getText().toString().trim();
                    // Submitting the same term again, ignoring case, only hides the keyboard and
                    // sends no request; for example "Pump" after "pump" does nothing.
                    if (searchText != null && searchText.equalsIgnoreCase(searchString)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }

                    Toast.makeText(getActivity(), "Search", Toast.LENGTH_SHORT).show();
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    // A new term restarts at page 0 with moreItemLoad restored, so its first
                    // response replaces the list instead of being added to it.
                    searchText = searchString;
                    pageIndex = 0;
                    moreItemLoad = true;
                    loadChatList();
                    return true;
                }
                return false;
            }
        });

        viewList = (RecyclerView) view.findViewById(R.id.rv_dealer_inquiry_detail);

        initLayoutManager();
    }

    public void showSearch() {

        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.requestFocus();
        CommonUtil.showKeyboard(getActivity(), edtSearch);
    }

    public void hideSearch() {

        CommonUtil.hideKeyboard(getActivity(), edtSearch);

        if (getActivity() != null)
            img_serach.setVisibility(View.VISIBLE);

        // Cleared before the reload below so that request asks for the unfiltered list.
        searchText = "";


        // Reloads only if a filtered request was actually sent; closing a box in which nothing was
        // submitted costs no request.
        if (isSearch) {
            pageIndex = 0;
            moreItemLoad = true;
            loadChatList();
        }

        edtSearch.setVisibility(View.GONE);
        isSearch = false;
    }

    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        viewList.setLayoutManager(layoutManager);
        // A new adapter is installed on each call, dropping rows already shown; it receives this
        // fragment plus the status, dealer_id and header arguments.
        viewList.setAdapter(new Inquiry_dealer_deatil_dat_adpter(this, getActivity(), getActivity().getSupportFragmentManager(), getArguments().getString("status"), getArguments().getString("dealer_id"), getArguments().getString("header")));


        // Removes listeners left by earlier calls so repeated setup does not fire several loads
        // per scroll.
        viewList.clearOnScrollListeners();
        viewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading && moreItemLoad) {
                    // Example: with 20 items, first visible position 14 and 6 children on screen,
                    // 6 + 14 ≥ 20, so the next page is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        //End of list
                        loadChatList();
                    }
                }
            }
        });
    }

    private void loadChatList() {
        // Set before the request so scroll events arriving meanwhile cannot start a second load.
        isLoading = true;


        if (searchText.length() > 0) {
            isSearch = true;
        }

        // A dealer user is identified by type_id alone; other user types also send the dealer_id
        // argument. Otherwise both branches send the same fields with the same request code.
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer")) {


            List<NameValuePair> nameValuePairList = new ArrayList<>();

            nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
            nameValuePairList.add(new NameValuePair("action", "getproductordersample"));
            nameValuePairList.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
            nameValuePairList.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
            nameValuePairList.add(new NameValuePair("start_index", pageIndex));
            nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));
            nameValuePairList.add(new NameValuePair("status_id", getArguments().getString("status")));
            nameValuePairList.add(new NameValuePair("search_term", searchText));

            // The progress dialog shown here is dismissed in each of the three callbacks.
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_INQUIRY_ADMIN_DETAIL, new ResponseHandler(this)).execute();


        } else {
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
            nameValuePairList.add(new NameValuePair("action", "getproductordersample"));
            nameValuePairList.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
            nameValuePairList.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
            nameValuePairList.add(new NameValuePair("start_index", pageIndex));
            nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));
            nameValuePairList.add(new NameValuePair("status_id", getArguments().getString("status")));
            nameValuePairList.add(new NameValuePair("dealer_id", getArguments().getString("dealer_id")));
            nameValuePairList.add(new NameValuePair("search_term", searchText));


            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_INQUIRY_ADMIN_DETAIL, new ResponseHandler(this)).execute();

        }
    }

    @Override
    public void onSuccessComplete(Object output, int reqCode) {
        CommonUtil.dismissProgressDialog();
        if (reqCode == WsRequestCode.REQUEST_CODE_INQUIRY_ADMIN_DETAIL) {
            isLoading = false;
            Admin_inquiry_detailVo vo = (Admin_inquiry_detailVo) output;
            // Advanced before the checks below, so after the first response it equals 1 and
            // selects setAllItems.
            pageIndex++;
            // A short page ends paging: with MAX_ITEM 20 and 7 rows returned, moreItemLoad becomes
            // false, while a full page of 20 keeps it true.
            if (MAX_ITEM > vo.getData().size()) {
                moreItemLoad = false;
            }
            Inquiry_dealer_deatil_dat_adpter adpter = ((Inquiry_dealer_deatil_dat_adpter) viewList.getAdapter());
            if (adpter != null && pageIndex == 1) {
                adpter.setAllItems(vo.getData());
            } else if (adpter != null) {
                adpter.setItems(vo.getData());
            }

        }

    }

    @Override
    public void onFailComplete(Object output, int reqCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) output;
        // Authentication errors are left to Util.isAuthenticationError; otherwise a non-empty
        // error field is shown in preference to message.
        if (!Util.isAuthenticationError(getActivity(), vo.getStatus_code())) {

            String msg = vo.getMessage();
            if (vo.getError().length() > 0) {
                msg = vo.getError();
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object output) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) output;
        // Shows the message of the exception carried in the BaseVo.
        Toast.makeText(getActivity(), vo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.e("TAG", "on dismiss-->");
        // The status dialog's close icon and back key set close_fragment to "Close", and then the
        // list is not reloaded.
        if (!Share.close_fragment.equals("Close")) {
            pageIndex = 0;
            moreItemLoad = true;
            MAX_ITEM = 20;
            initViews();
            initLayoutManager();
            loadChatList();
        }
    }

    @Override
    public void onResume() {

        // Every resume starts again from page 0 with a new adapter, so the list is rebuilt from
        // the server.
        pageIndex = 0;
        moreItemLoad = true;
        MAX_ITEM = 20;
        initViews();
        initLayoutManager();
        loadChatList();

        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 with RESULT_OK reloads, subject to the same close_fragment check as
        // onDismiss.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (!Share.close_fragment.equals("Close")) {
                pageIndex = 0;
                moreItemLoad = true;
                MAX_ITEM = 20;
                initViews();
                initLayoutManager();
                loadChatList();
            }
        }
    }

    @Override
    public void finish(boolean result) {
        // Only logs; the result value is ignored.
        Log.e("TAG", "that is call finish");
    }
}
