/*
 * Shows a paged, searchable list of gallery entries fetched from a form-posted web service, with a
 * cart badge and an add button that opens a product form. Each onResume resets the paging flags,
 * binds views and listeners again, installs a fresh adapter and requests the first page. The
 * scroll listener asks for further pages while isLoading is false and moreItemLoad is true.
 * Results arrive in onSuccessComplete, which advances pageIndex, replaces the list on the first
 * page, passes later pages to setItems, and stops paging when a page is shorter than MAX_ITEM. The
 * search term goes with every request, so changing or clearing it restarts at page 0.
 */
package com.jalvira.nvds.architect_login.Fragment.sidemenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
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
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.architect_login.Adpter.ApplicationGalleryAdapter;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.architect_login.Model.ApplicationGalleyModel;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Application_gallary extends Fragment implements OnCompleteListener {
    public View view;
    private TextView tv_cart_count;
    private ImageView img_sidemenu;
    private TextView txt_header;
    private RecyclerView rv_application_gallery_item;
    private TextView txt_add_add_new_photo_gallery;
    private ImageView img_search;
    /**
     * Count of pages received since the last reset; it is sent as start_index, so the server gets
     * 0, 1, 2… rather than a row offset.
     */
    private int pageIndex = 0;
    /**
     * isLoading blocks the scroll listener while a request is pending; moreItemLoad turns false
     * once a short page arrives.
     */
    private boolean isLoading = true, moreItemLoad = true;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private Context mContect;
    /**
     * Page size sent as page_size; a response with fewer entries than this ends paging.
     */
    private static final int MAX_ITEM = 10;
    EditText edtSearch;
    ApplicationGalleryAdapter applicationGalleryAdapter;
    /**
     * Search term sent with every request; emptied whenever the search box is closed.
     */
    private String searchText = "";
    /**
     * Set true only by tapping the search box's right drawable, just before hideSearch runs, so
     * hideSearch knows to reload; hideSearch resets it to false.
     */
    private boolean isSearch;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initview looks views up from it on every onResume, not only
        // here.
        view = inflater.inflate(R.layout.fragment_application_gallery, container, false);
        mContect = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.img_cart).setOnClickListener(v -> startActivity(new Intent(requireContext(), CartListActivity.class)));
        tv_cart_count = (TextView) view.findViewById(R.id.tv_cart_count);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here makes every return to the fragment reload from the first page into a new
        // adapter, dropping earlier results.
        pageIndex = 0;
        isLoading = true;
        moreItemLoad = true;
        updateCartView();
        // initview must run before initListner, which attaches listeners to the views it finds;
        // loadDataSet comes last.
        initview();
        initListner();
        loadDataSet();
    }

    private void updateCartView() {
        String cart_count = AppSetting.getString(requireContext(), "cart_count", "0");
        // Only the exact string "0" hides the badge; any other stored value is shown as is.
        if (cart_count.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(cart_count);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    private void initview() {
        img_sidemenu = (ImageView) view.findViewById(R.id.img_sidemenu);
        txt_header = (TextView) view.findViewById(R.id.txt_header);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        rv_application_gallery_item = (RecyclerView) view.findViewById(R.id.rv_application_gallery_item);
        txt_add_add_new_photo_gallery = (TextView) view.findViewById(R.id.txt_add_add_new_photo_gallery);

        // Sub users only see the add button when right "214" is granted
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {

            // The sub-user rights map is parsed from stored JSON; only key "214" is consulted, and
            // if it is absent the add button keeps its layout visibility.
            Gson gson = new Gson();
            HashMap<String, Object> map2 = gson.fromJson(AppSetting.getString(getActivity(), "hashmap_subuser_right", ""),
                    new TypeToken<HashMap<String, Object>>() {
                    }.getType());

            for (Map.Entry<String, Object> entry : map2.entrySet()) {
                if (entry.getKey().equals("214")) {
                    // The value must equal the String "0" to hide the button; any other value,
                    // including one parsed as a number, shows it.
                    if (entry.getValue().equals("0")) {
                        txt_add_add_new_photo_gallery.setVisibility(View.GONE);
                    } else {
                        txt_add_add_new_photo_gallery.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        edtSearch = (EditText) view.findViewById(R.id.fdis_edt_Search_gallery);
        // With no pending search the box collapses back to the icon and the term is cleared, so
        // the reload in onResume fetches the unfiltered list.
        if (!isSearch) {
            edtSearch.setVisibility(View.GONE);
            img_search.setVisibility(View.VISIBLE);
            searchText = "";
        }

        // Installs a new adapter and scroll listener each time initview runs.
        initLayoutManager();

    }

    private void initListner() {
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dealers and dealer sub-users open the HomeActivity drawer; every other user type
                // opens the architect drawer.
                if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer") || AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user"))
                    HomeActivity.mDrawerLayout.openDrawer(GravityCompat.START);
                else {
                    ArchitectHomepageActivity.drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the box; no request is made until an editor action is submitted.
                edtSearch.setVisibility(View.VISIBLE);
                img_search.setVisibility(View.GONE);
            }
        });

        // Tapping the right compound drawable closes the search
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
                // drawable.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A touch counts when x lies within the drawable's width of the right edge;
                    // width 600 with a 48-wide drawable accepts x ≥ 552.
                    if (event.getX() >= (edtSearch.getWidth() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        // Set before hideSearch so that it reloads the list without the search
                        // term.
                        isSearch = true;
                        hideSearch();
                        img_search.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the Search or Done IME action, or a hardware Enter key-down; event is
                // null for IME actions, hence the null check.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searchKey = edtSearch.getText().toString().trim();
                    // Submitting the same term again, ignoring case, only hides the keyboard;
                    // searching "tile" twice sends one request.
                    if (searchText != null && searchText.equalsIgnoreCase(searchKey)) {
                        CommonUtil.hideKeyboard(mContect, edtSearch);
                        return true;
                    }
                    CommonUtil.hideKeyboard(mContect, edtSearch);
                    searchText = searchKey;
                    // Restarting at page 0 makes the response go through setAllItems, replacing
                    // the current list.
                    pageIndex = 0;
                    moreItemLoad = true;
                    loadDataSet();
                    return true;
                }
                return false;
            }
        });


        txt_add_add_new_photo_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dealers and sub-users place the form in ch_flMainContainer, architect users in
                // R.id.output; both pass category "new_category" and use the back stack so Back
                // returns here. Other user types get no action.
                if (AppSetting.getString(mContect, "user_type", "").equalsIgnoreCase("dealer") || AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                    AddNewProductFragment addNewProductFragment = new AddNewProductFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("category", "new_category");
                    addNewProductFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.ch_flMainContainer, addNewProductFragment);
                    t.addToBackStack(null);
                    t.commit();
                } else if (AppSetting.getString(mContect, "user_type", "").equalsIgnoreCase("architect_user")) {
                    AddNewProductFragment addNewProductFragment = new AddNewProductFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("category", "new_category");
                    addNewProductFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager();
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.output, addNewProductFragment);
                    t.addToBackStack(null);
                    t.commit();
                }
            }
        });

    }

    /**
     * Always clears the term and hides the box; it reloads only when isSearch is true, then resets
     * isSearch.
     */
    public void hideSearch() {
        CommonUtil.hideKeyboard(mContect, edtSearch);
        searchText = "";
        if (isSearch) {
            Log.e("TAG", "isSearch value  --->" + isSearch);
            pageIndex = 0;
            moreItemLoad = true;
            loadDataSet();
        }
        Log.e("TAG", "hideSearch is call  --->");
        edtSearch.setVisibility(View.GONE);
        isSearch = false;
    }

    private void initLayoutManager() {
        // Runs on every resume, so a new adapter replaces the old items and existing scroll
        // listeners are cleared first to keep them from stacking.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_application_gallery_item.setLayoutManager(layoutManager);
        rv_application_gallery_item.setAdapter(new ApplicationGalleryAdapter(getActivity(), getActivity()));

        // Loads the next page once the end of the list is visible
        rv_application_gallery_item.clearOnScrollListeners();
        rv_application_gallery_item.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading && moreItemLoad) {
                    // Fires when the last item is on screen: 5 visible starting at position 15 of
                    // 20 gives 20 ≥ 20. The isLoading check stops repeat requests while scrolling
                    // continues.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loadDataSet();
                    }
                }
            }
        });
    }


    private void loadDataSet() {
        // Set before sending so the scroll listener cannot start a second request for the same
        // page.
        isLoading = true;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        list.add(new NameValuePair("action", "category_wise_gallery"));
        list.add(new NameValuePair("start_index", pageIndex));
        list.add(new NameValuePair("page_size", MAX_ITEM));
        list.add(new NameValuePair("search", searchText));

        // The dialog is dismissed in whichever of the three callbacks the ResponseHandler invokes.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller formHttpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, list, WsRequestCode.REQUEST_CODE_APPLICATION_GALLERY, new ResponseHandler(this));
        formHttpCaller.execute();
    }


    @Override
    public void onSuccessComplete(Object object, int requestId) {
        CommonUtil.dismissProgressDialog();
        // Only the gallery request code is handled; isLoading stays as it was for any other code.
        if (requestId == WsRequestCode.REQUEST_CODE_APPLICATION_GALLERY) {
            isLoading = false;
            ApplicationGalleyModel model = (ApplicationGalleyModel) object;
            // Incremented before the checks, so pageIndex == 1 below means this was the first page
            // since a reset.
            pageIndex++;
            // A page of 7 stops paging; exactly 10 keeps it on, and a later empty page then stops
            // it.
            if (MAX_ITEM > model.getData().size()) {
                moreItemLoad = false;
            }
            applicationGalleryAdapter = ((ApplicationGalleryAdapter) rv_application_gallery_item.getAdapter());
            if (applicationGalleryAdapter != null && pageIndex == 1) {
                applicationGalleryAdapter.setAllItems(model.getData());
            } else if (applicationGalleryAdapter != null) {
                applicationGalleryAdapter.setItems(model.getData());
            }
        }
    }

    @Override
    public void onFailComplete(Object object, int requestId) {
        // pageIndex is not advanced on failure, so the next scroll-triggered load asks for the
        // same page again.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) object;
        // A toast appears only when Util.isAuthenticationError returns false for the status code.
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String errorMsg = null;
            // The error text is preferred when it is non-empty; otherwise the message is shown.
            if (baseVo.getError().length() > 0) {
                errorMsg = baseVo.getError();
            } else {
                errorMsg = baseVo.getMessage();
            }
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object object) {
        // Clears isLoading like the other callbacks, then shows the message of the attached custom
        // exception.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) object;
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
