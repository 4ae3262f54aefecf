/*
 * Shows a paged, searchable list of gallery photos for one category, whose name and id come from
 * the fragment arguments "category_name" and "category_id". Each onResume resets the paging flags,
 * rebuilds the views, scroll listener and adapter, and requests page 0. Results come back through
 * the OnCompleteListener callbacks: they fill or extend the adapter and advance pageIndex.
 * Scrolling to the end requests the next page while isLoading is false and moreItemLoad is true. A
 * new search term restarts at page 0, and the add button opens AddNewProductFragment in a
 * container chosen by the stored user_type.
 */
package com.jalvira.nvds.architect_login.Fragment.sidemenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.architect_login.Adpter.ApplicationGalleryAdapter;
import com.jalvira.nvds.architect_login.Adpter.GalleryAdapter;
import com.jalvira.nvds.architect_login.Model.GalleryModel;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryWiseGalleryFragment extends Fragment implements View.OnClickListener, OnCompleteListener {
    TextView txt_header, txt_add_add_new_photo_gallery;
    RecyclerView rv_gallery_item;
    /**
     * True while the search box is open; hideSearch reads it to decide whether closing search must
     * reload the unfiltered list.
     */
    private boolean isSearch;
    EditText edtSearch;
    ImageView img_search;
    private Context mContect;
    /**
     * Number of items asked for per request; a response with fewer items than this marks the last
     * page.
     */
    private static final int MAX_ITEM = 10;
    /**
     * Cleared once a short page arrives so scrolling stops requesting; set back to true on resume,
     * on a new search term and when an open search is closed.
     */
    private boolean moreItemLoad = true;
    /**
     * The three scroll counters below are written only by the scroll listener and are read right
     * after being set.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    GalleryAdapter galleryAdapter;
    /**
     * Count of pages loaded for the current listing, sent as start_index, so the server gets 0, 1,
     * 2 rather than an item offset; onSuccessComplete increments it after each page.
     */
    private int pageIndex = 0;
    /**
     * Term sent as the "search" parameter; onResume does not reset it, so a term kept in this
     * field is sent again with page 0.
     */
    private String searchText = "";
    /**
     * Starts true so scroll events before the first response cannot fire a request; set true
     * before every request and false in each of the three callbacks.
     */
    private boolean isLoading = true;
    /**
     * Root view kept so onResume can look up the child views after inflation.
     */
    public View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation happens here; views are bound in onResume so each return to this screen
        // rebinds and reloads.
        view = inflater.inflate(R.layout.fragment_category_wise_gallery, container, false);
        mContect = getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging state is reset before rebuilding, so coming back from the back stack always
        // reloads from the first page.
        pageIndex = 0;
        isLoading = true;
        moreItemLoad = true;
        initview();
        initListner();
        loadGalleryDataSet();
    }

    private void initview() {
        txt_header = view.findViewById(R.id.txt_header);
        // getArguments() must be set when the fragment is created, and it must hold category_name
        // and, for loading, category_id.
        txt_header.setText(getArguments().getString("category_name"));
        img_search = view.findViewById(R.id.img_search);
        edtSearch = view.findViewById(R.id.fdis_edt_Search_gallery);
        rv_gallery_item = view.findViewById(R.id.rv_gallery_item);
        txt_add_add_new_photo_gallery = view.findViewById(R.id.txt_add_add_new_photo_gallery);
        // Only dealer sub users have the add button toggled here; every other user type keeps the
        // visibility set in the layout.
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            String json = AppSetting.getString(getActivity(), "hashmap_subuser_right", "");
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // Rights are stored as a JSON object keyed by right id and parsed into a map of plain
            // objects.
            HashMap<String, Object> map = gson.fromJson(json, type);
            // Right "214" controls whether a sub user may add photos
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getKey().equals("214"))
                    if (entry.getValue().equals("0")) {
                        txt_add_add_new_photo_gallery.setVisibility(View.GONE);
                    } else {
                        txt_add_add_new_photo_gallery.setVisibility(View.VISIBLE);
                    }

            }
        }
        // The search box stays hidden unless search mode was left open.
        if (!isSearch) {
            edtSearch.setVisibility(View.GONE);
        }
        // A fresh adapter is installed on every resume, so the list starts empty until page 0
        // arrives.
        initLayoutManager();
    }

    private void initListner() {
        txt_add_add_new_photo_gallery.setOnClickListener(this);
        img_search.setOnClickListener(this);
        view.findViewById(R.id.imgBack).setOnClickListener(this);
        // Lets a tap on the field's end drawable act as a close button for search.
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on the right-hand drawable clears and closes the search
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        hideSearch();
                        // Returning true consumes the tap so the field does not also handle it as
                        // a cursor move.
                        return true;
                    }
                }
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts the Search or Done key of the soft keyboard, or a hardware Enter
                // key-down; the null check is there because the event may be absent for IME
                // actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null &&
                                event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String searchStr = edtSearch.getText().toString().trim();
                    // Submitting the same term again only hides the keyboard; searching "tile"
                    // twice issues a single request.
                    if (searchText != null && searchText.equalsIgnoreCase(searchStr)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    } else {

                        Toast.makeText(getActivity(), "Search", Toast.LENGTH_SHORT).show();
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        searchText = searchStr;
                        // Resetting to page 0 makes onSuccessComplete replace the list instead of
                        // adding to it.
                        pageIndex = 0;
                        moreItemLoad = true;
                        loadGalleryDataSet();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hides the keyboard and the box and brings back the search icon; it reloads only if search
     * was open, so the unfiltered list returns.
     */
    public void hideSearch() {
        CommonUtil.hideKeyboard(mContect, edtSearch);
        searchText = "";
        if (isSearch) {
            Log.e("TAG", "isSearch value  --->" + isSearch);
            pageIndex = 0;
            moreItemLoad = true;
            loadGalleryDataSet();
        }
        Log.e("TAG", "hideSearch is call  --->");
        edtSearch.setVisibility(View.GONE);
        img_search.setVisibility(View.VISIBLE);
        isSearch = false;
    }

    /**
     * Handles the search icon, the back arrow and the add button; clicks on any other view fall
     * through.
     */
    @Override
    public void onClick(View v) {
        if (v == img_search) {
            showSearch();
            img_search.setVisibility(View.GONE);
        } else if (v.getId() == R.id.imgBack) {
            // Pops this screen off the back stack at once instead of scheduling the pop.
            getFragmentManager().popBackStackImmediate();
        } else if (v == txt_add_add_new_photo_gallery) {
            // Dealers and architect users get the same new-product screen but in different
            // containers; any other user type gets no action.
            if (AppSetting.getString(mContect, "user_type", "").equalsIgnoreCase("dealer")) {
                AddNewProductFragment addNewProductFragment = new AddNewProductFragment();
                Bundle args = new Bundle();
                args.putString("category", "new_category");
                addNewProductFragment.setArguments(args);
                getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.ch_flMainContainer, addNewProductFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (AppSetting.getString(mContect, "user_type", "").equalsIgnoreCase("architect_user")) {
                AddNewProductFragment addNewProductFragment = new AddNewProductFragment();
                Bundle args = new Bundle();
                args.putString("category", "new_category");
                addNewProductFragment.setArguments(args);
                getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.output, addNewProductFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }

    /**
     * Opens the search box and shows the keyboard; the request is sent only when the user submits
     * through the editor action.
     */
    public void showSearch() {
        isSearch = true;
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.requestFocus();
        CommonUtil.showKeyboard(getActivity(), edtSearch);
    }

    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_gallery_item.setLayoutManager(layoutManager);
        GalleryAdapter adapter = new GalleryAdapter(getActivity());
        rv_gallery_item.setAdapter(adapter);
        // Clearing first keeps a single paging listener even though this runs on every resume.
        rv_gallery_item.clearOnScrollListeners();
        rv_gallery_item.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // The isLoading guard stops repeated scroll events from sending duplicate requests
                // while one is in flight.
                if (!isLoading && moreItemLoad) {
                    // Fires when the last item is visible. For example, with 10 items, first
                    // visible position 4 and 6 items on screen, 4 + 6 >= 10 triggers a load.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loadGalleryDataSet();
                    }
                }
            }
        });
    }

    /**
     * Marks a load in progress, builds the form parameters and sends an asynchronous POST to the
     * base URL. The reply reaches this fragment's callbacks tagged with REQUEST_CODE_GALLERYLIST.
     */
    private void loadGalleryDataSet() {
        isLoading = true;
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairs.add(new NameValuePair("action", "photo_gallery_list"));
        nameValuePairs.add(new NameValuePair("start_index", pageIndex));
        // MAX_ITEM here must match the short-page test in onSuccessComplete, or paging will
        // stop early or never stop.
        nameValuePairs.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairs.add(new NameValuePair("category_id", getArguments().getString("category_id")));
        nameValuePairs.add(new NameValuePair("search", searchText));
        // The progress dialog opened here is dismissed in whichever callback answers the request.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller mAsyncTask = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairs, WsRequestCode.REQUEST_CODE_GALLERYLIST, new ResponseHandler(CategoryWiseGalleryFragment.this));
        mAsyncTask.execute();
    }

    @Override
    public void onSuccessComplete(Object result, int ServiceID) {
        CommonUtil.dismissProgressDialog();
        // Only the gallery list request code is handled; other codes still dismiss the dialog but
        // change nothing else.
        if (ServiceID == WsRequestCode.REQUEST_CODE_GALLERYLIST) {
            isLoading = false;
            GalleryModel model = (GalleryModel) result;
            // Incremented before the checks below, so pageIndex == 1 means this is the first page
            // of the current listing.
            pageIndex++;
            // For example, a page of 7 items is less than 10, so paging stops. A full page of
            // exactly 10 keeps it going, and the next request may return nothing and then stop it.
            if (MAX_ITEM > model.getData().size()) {
                moreItemLoad = false;
            }
            galleryAdapter = (GalleryAdapter) rv_gallery_item.getAdapter();
            if (galleryAdapter != null && pageIndex == 1) {
                // The first page replaces the adapter contents; later pages go through setItems.
                galleryAdapter.setAllItems(model.getData());
            } else if (galleryAdapter != null) {
                galleryAdapter.setItems(model.getData());
            }

            // The click listener is set again after every successful load. Each item click pushes
            // a new gallery screen into this screen's container on the back stack.
            galleryAdapter.setOnItemClickListener(new ApplicationGalleryAdapter.onRecyclerViewItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    CategoryWiseGalleryFragment categoryWiseGalleryFragment = new CategoryWiseGalleryFragment();
                    categoryWiseGalleryFragment.setArguments(getArguments());
                    getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(getId(), categoryWiseGalleryFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

        }
    }

    /**
     * Clears the loading flag so scrolling can retry, then hands the status code to
     * Util.isAuthenticationError. A toast is shown only when that returns false.
     */
    @Override
    public void onFailComplete(Object result, int ServiceID) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) result;
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            // Falls back to the message field when the error text is empty.
            String errorMsg = baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Transport-level failure: the loading flag is cleared and the message of the wrapped
     * exception is shown.
     */
    @Override
    public void onError(Object e) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) e;
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
