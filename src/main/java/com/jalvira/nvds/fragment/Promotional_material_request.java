/*
 * Shows a paged, searchable list of promotional material requests for the signed-in dealer, with a
 * cart badge, a side-menu button and an add button. Each resume resets paging, rebinds views and
 * listeners, installs a fresh adapter and fetches page zero. Scrolling to the end or submitting a
 * search fetches further pages through the same request method. Responses arrive through the
 * OnCompleteListener callbacks, which advance pageIndex, clear isLoading and either replace or
 * extend the adapter's items. The fields pageIndex, isLoading, moreItemLoad and searchText are
 * shared by the scroll listener, the search handlers and those callbacks.
 */
package com.jalvira.nvds.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.promotion_request.Add_promotional_request;
import com.jalvira.nvds.promotion_request.Promotional_request_adpter;
import com.jalvira.nvds.promotion_request.Promotional_request_model;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Promotional_material_request extends Fragment implements OnCompleteListener {
    public View view;
    private ImageView img_sidemenu, img_serach, img_add;
    private EditText edtSearch;
    private boolean isSearch;
    private String searchText = "";
    private int pageIndex = 0;
    /**
     * isLoading starts true so the scroll listener cannot ask for a page before the first response
     * arrives; moreItemLoad turns false once a page comes back shorter than MAX_ITEM.
     */
    private boolean isLoading = true, moreItemLoad = true;
    /**
     * Static, so the value is shared by every instance; it is sent as page_size and is also the
     * size below which a page counts as the last one.
     */
    private static int MAX_ITEM = 10;
    private RecyclerView rv_prom_req;
    /**
     * Scratch values rewritten by the scroll listener on every scroll event.
     */
    private int visibleItemCount, pastVisiblesItems, totalItemCount;
    private TextView tv_cart_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.promotional_mat_request_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_cart).setOnClickListener(v -> startActivity(new Intent(requireContext(), CartListActivity.class)));
        tv_cart_count = view.findViewById(R.id.tv_cart_count);
    }

    /**
     * Every return to this fragment restarts from the first page. searchText is not reset here, so
     * a keyword entered before leaving is still sent with the refreshed first page.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 0;
        moreItemLoad = true;
        MAX_ITEM = 10;
        initview();
        updateCartView();
        initlistner();
        // initlistner already called initLayoutManager; each call installs a new adapter and,
        // through clearOnScrollListeners, leaves exactly one scroll listener.
        initLayoutManager();
        getdata_promotional_request();
    }

    /**
     * The badge shows the stored "cart_count" string as-is; "0", or no stored value, hides it.
     */
    private void updateCartView() {
        String cart_count = AppSetting.getString(requireContext(), "cart_count", "0");
        if (cart_count.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(cart_count);
        }
    }

    private void initview() {
        rv_prom_req = view.findViewById(R.id.rv_prom_req);
        img_sidemenu = view.findViewById(R.id.img_sidemenu);
        img_serach = view.findViewById(R.id.img_serach);
        edtSearch = view.findViewById(R.id.fdis_edtSearchProduct);
        img_add = view.findViewById(R.id.img_add);
        // Only dealer sub users get per-right visibility; for other user types img_add keeps the
        // visibility set by the layout.
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            String savedHashMapString = AppSetting.getString(getActivity(), "hashmap_subuser_right", "");
            // Convert the JSON string back to HashMap
            HashMap<String, Object> hashMap;
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();

            // The saved string is a JSON object keyed by right id; if key "216" is absent, the add
            // button's visibility is left unchanged.
            hashMap = gson.fromJson(savedHashMapString, type);

            // Right "216" controls whether the sub user may add a request
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                if (key.equals("216")) {

                    // A value equal to the string "0" hides the add button; any other value shows
                    // it.
                    if (entry.getValue().equals("0")) {
                        img_add.setVisibility(View.GONE);

                    } else {
                        img_add.setVisibility(View.VISIBLE);

                    }

                }
            }
        }
    }

    private void initlistner() {

        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        img_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearch();
                img_serach.setVisibility(View.INVISIBLE);
            }
        });

        initLayoutManager();
        // The box stays visible when a search is active, so resuming during a search keeps it
        // open.
        if (!isSearch) {
            edtSearch.setVisibility(View.GONE);
        }

        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Tap on the right-hand drawable closes the search
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        hideSearch();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Search or Done IME action, or an Enter key-down from a hardware keyboard,
                // submits the keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String keyword = edtSearch.getText().toString().trim();
                    // Resubmitting the current keyword, compared ignoring case, only hides the
                    // keyboard: after "Poster", submitting "poster" sends no request.
                    if (searchText != null && searchText.equalsIgnoreCase(keyword)) {
                        CommonUtil.hideKeyboard(requireContext(), edtSearch);
                        return true;
                    }

                    Toast.makeText(requireContext(), "Search", Toast.LENGTH_SHORT).show();
                    CommonUtil.hideKeyboard(requireContext(), edtSearch);
                    searchText = keyword;
                    // Paging restarts so the response moves pageIndex to 1 and replaces the list
                    // instead of extending it.
                    moreItemLoad = true;
                    pageIndex = 0;
                    getdata_promotional_request();
                    return true;
                }
                return false;
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Add_promotional_request add_promotional_request = new Add_promotional_request();
                FragmentTransaction
                        transaction = requireFragmentManager().beginTransaction();
                // The add screen replaces this fragment in the main container and goes on the back
                // stack, so Back returns here and onResume reloads the list.
                transaction.replace(R.id.ch_flMainContainer, add_promotional_request);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    /**
     * The list is reloaded only when isSearch is true, which getdata_promotional_request sets once
     * a non-empty keyword has been sent; otherwise the box is just hidden.
     */
    public void hideSearch() {
        CommonUtil.hideKeyboard(requireContext(), edtSearch);
        if (getActivity() != null) {
            img_serach.setVisibility(View.VISIBLE);
        }
        searchText = "";
        if (isSearch) {
            pageIndex = 0;
            moreItemLoad = true;
            getdata_promotional_request();
        }
        edtSearch.setVisibility(View.GONE);
        isSearch = false;
    }

    public void showSearch() {
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.requestFocus();
        CommonUtil.showKeyboard(requireContext(), edtSearch);
    }

    private void initLayoutManager() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_prom_req.setLayoutManager(linearLayoutManager);
        rv_prom_req.setAdapter(new Promotional_request_adpter(getActivity(), getActivity()));


        // Clearing first stops listeners from piling up across the repeated calls made on each
        // resume.
        rv_prom_req.clearOnScrollListeners();
        rv_prom_req.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                // With 5 visible children starting at position 5 and 10 items in total, 5 + 5 >=
                // 10, so the next page is requested; isLoading blocks further triggers while that
                // request is in flight.
                if (!isLoading && moreItemLoad) {
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        getdata_promotional_request();
                    }
                }
            }
        });
    }


    /**
     * Builds one POST form for the current page; start_index carries pageIndex, which counts pages
     * received rather than items.
     */
    private void getdata_promotional_request() {
        // isSearch is only ever set true here and only set false in hideSearch.
        if (searchText.length() > 0) {
            isSearch = true;
        }
        isLoading = true;

        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "get_promotional_material_request"));
        nameValuePairList.add(new NameValuePair("dealer_id", AppSetting.getString(getActivity(), "user_id", "")));

        nameValuePairList.add(new NameValuePair("start_index", pageIndex));
        nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairList.add(new NameValuePair("search", searchText));
        // The progress dialog is dismissed in each of the three callbacks.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        final FormHttpCaller httpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL,
                APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_PROMOTIONAL_REQUEST, new ResponseHandler(this));
        httpCaller.execute();

    }

    @Override
    public void onSuccessComplete(Object object, int requestCode) {
        CommonUtil.dismissProgressDialog();
        if (requestCode == WsRequestCode.REQUEST_CODE_PROMOTIONAL_REQUEST) {
            isLoading = false;
            Promotional_request_model promotional_request_model = (Promotional_request_model) object;
            // pageIndex is advanced before the check, so 1 means this was the first page: after a
            // reset 0 becomes 1 and setAllItems replaces the list, while pages 2, 3 and so on go
            // to setItems.
            pageIndex++;
            // With MAX_ITEM 10, a page of 7 ends paging; a full page of 10 keeps it on, so one
            // more request is made after an exactly full last page.
            if (MAX_ITEM > promotional_request_model.getData().size()) {
                moreItemLoad = false;
            }
            Promotional_request_adpter adapter = (Promotional_request_adpter) rv_prom_req.getAdapter();

            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(promotional_request_model.getData());
            } else if (adapter != null) {
                adapter.setItems(promotional_request_model.getData());
            }

        }
    }

    @Override
    public void onFailComplete(Object object, int requestCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        final BaseVo baseVo = (BaseVo) object;
        // Authentication status codes are handled by Util.isAuthenticationError; any other failure
        // shows the error text when non-empty, else the message.
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String msg = "";
            if (baseVo.getError().length() > 0) {
                msg = baseVo.getError();
            } else {
                msg = baseVo.getMessage();
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object object) {

        // Clearing isLoading lets a later scroll retry the request.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        final BaseVo baseVo = (BaseVo) object;
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
