/*
 * Shows a three-tab grid of veneer items (designs, characters and placement), each tab backed by
 * its own adapter and its own paged web service call. Selecting a tab resets the endless-scroll
 * listener, sets moreItemLoad back to true, installs a fresh adapter and requests page 0. After
 * that, the scroll listener requests further pages while moreItemLoad stays true. tabIndex is read
 * from the "tabIndex" argument in onCreate and decides both the tab shown at start and which
 * loader the scroll listener calls. Each loader shows a progress dialog and sends the page,
 * PAGE_SIZE and the stored token. On a successful reply it hands the rows to the adapter's
 * addData(page, list).
 */
package com.jalvira.nvds.publicApp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.publicApp.adapter.VeneersCharactersAdapter;
import com.jalvira.nvds.publicApp.adapter.VeneersDesignsAdapter;
import com.jalvira.nvds.publicApp.adapter.VeneersPlacementAdapter;
import com.jalvira.nvds.publicApp.api.PublicApiClient;
import com.jalvira.nvds.publicApp.model.VeneersCharacters;
import com.jalvira.nvds.publicApp.model.VeneersDesigns;
import com.jalvira.nvds.publicApp.model.VeneersPlacement;
import com.jalvira.nvds.publicApp.model.request.RequestVeneers;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaturalVeneersFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    private View rootView;

    /**
     * initView adds the three tabs in the order designs, characters, placement, so tab positions
     * 0, 1 and 2 match the tabIndex values used by the loaders and the scroll listener.
     */
    private TabLayout mTabLayout;
    private RecyclerView rvVeneersProducts;

    /**
     * Built in initView around the grid layout manager; onTabSelected calls resetState() on it so
     * paging restarts for the newly shown list.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Each adapter field gets a new instance whenever its tab is selected, and a loader's callback
     * writes into whichever instance the field holds when the reply arrives.
     */
    private VeneersDesignsAdapter mDesignsAdapter;
    private VeneersCharactersAdapter mCharactersAdapter;
    private VeneersPlacementAdapter mPlacementAdapter;

    /**
     * Rows requested per call; a reply with fewer rows than this is treated as the last page.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Names the tab whose data is showing (0 designs, 1 characters, 2 placement). It is set from
     * the arguments, then by onTabSelected, and the callbacks check it so that a reply for a tab
     * that is no longer current does not clear moreItemLoad.
     */
    private int tabIndex = 0;
    /**
     * This flag is shared by all three tabs. A loader clears it when a page for the current tab comes back with fewer
     * than PAGE_SIZE rows, and only selecting a tab sets it back to true. For example, 45 items
     * arrive as 20, 20 and 5, and after the third reply no further pages are requested.
     */
    private boolean moreItemLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain the tabLayout and rvVeneersProducts views that initView
        // looks up.
        rootView = inflater.inflate(R.layout.fragment_public_natural_venners,container,false);

        // initView starts the first network request, so it runs during view creation, after
        // onCreate has already set tabIndex from the arguments.
        initView();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the arguments or the key are missing, tabIndex stays at 0, the designs tab.
        Bundle bundle = getArguments();
        if (bundle != null){
            tabIndex = bundle.getInt("tabIndex",0);
        }
    }

    /**
     * Initialization of view ================================================================
     */
    private void initView(){
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText("By Designs"));
        mTabLayout.addTab(mTabLayout.newTab().setText("By Characters"));
        mTabLayout.addTab(mTabLayout.newTab().setText("By Placement"));
        rvVeneersProducts = (RecyclerView) rootView.findViewById(R.id.rvVeneersProducts);

        //Set grid LayoutManager
        GridLayoutManager mGlManager = new GridLayoutManager(getActivity(),3);
        // Three columns per row.
        rvVeneersProducts.setLayoutManager(mGlManager);

        // Retain an instance so that you can call `resetState()` for fresh searches
        scrollListener = new EndlessRecyclerViewScrollListener(mGlManager, 5) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Once a short page has arrived for the current tab, scrolling requests nothing
                // more until a tab is selected again.
                if (!moreItemLoad){
                    return;
                }
                // Dispatches on tabIndex rather than on the attached adapter, so tabIndex must
                // name the tab whose adapter is on the list; a value outside 0 to 2 loads nothing.
                switch (tabIndex){
                    case 0:
                        loadVeneersDesignData(page);
                        break;
                    case 1:
                        loadVeneersCharacterData(page);
                        break;
                    case 2:
                        loadVeneersPlacementData(page);
                        break;
                }
            }
        };

        rvVeneersProducts.addOnScrollListener(scrollListener);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Resetting before the first request matters: otherwise an earlier tab that
                // reached its last page would keep paging blocked on the new one.
                scrollListener.resetState();
                moreItemLoad = true;

                switch (tab.getPosition()){
                    case 0:
                        tabIndex = 0;
                        // A new adapter makes the list start empty instead of mixing in rows from
                        // an earlier visit, and page 0 then fills it.
                        mDesignsAdapter = new VeneersDesignsAdapter(getActivity());
                        rvVeneersProducts.setAdapter(mDesignsAdapter);
                        loadVeneersDesignData(0);
                        break;
                    case 1:
                        tabIndex = 1;
                        mCharactersAdapter = new VeneersCharactersAdapter(getActivity());
                        rvVeneersProducts.setAdapter(mCharactersAdapter);
                        loadVeneersCharacterData(0);
                        break;
                    case 2:
                        tabIndex = 2;
                        mPlacementAdapter = new VeneersPlacementAdapter(getActivity());
                        rvVeneersProducts.setAdapter(mPlacementAdapter);
                        loadVeneersPlacementData(0);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Posted, so it runs after the current message once the tab strip is set up. getTabAt
        // returns null for an index with no tab, and the catch turns the resulting exception into
        // a logged stack trace.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mTabLayout.getTabAt(tabIndex).select();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Attaches the adapter and loads page 0 for the starting tab directly, without waiting for
        // the posted selection.
        switch (tabIndex){
            case 0:
                mDesignsAdapter = new VeneersDesignsAdapter(getActivity());
                rvVeneersProducts.setAdapter(mDesignsAdapter);
                loadVeneersDesignData(0);
                break;
            case 1:
                mCharactersAdapter = new VeneersCharactersAdapter(getActivity());
                rvVeneersProducts.setAdapter(mCharactersAdapter);
                loadVeneersCharacterData(0);
                break;
            case 2:
                mPlacementAdapter = new VeneersPlacementAdapter(getActivity());
                rvVeneersProducts.setAdapter(mPlacementAdapter);
                loadVeneersPlacementData(0);
                break;
        }

    }

    /**
     * get veneers Design list and bind into recyclerview adapter
     */
    private void loadVeneersDesignData(final int page) {
        // With no network the method returns before the progress dialog is shown, so nothing is
        // left to dismiss.
        if (!AppUtils.isNetworkAvailableWithDialog(getActivity())) {
            return;
        }
        // Dismissed in both onResponse and onFailure, whatever the outcome.
        DialogUtil.showProgressDialog(getActivity(), getFragmentManager());

        // The fields are the service action name, the page number and PAGE_SIZE as strings, the
        // token saved under "token_id" (empty if none), and an empty last field.
        RequestVeneers requestData = new RequestVeneers("veneers_by_designs",
                                                        String.valueOf(page),
                                                        String.valueOf(PAGE_SIZE),
                                                        AppSetting.getString(getActivity(), "token_id", ""),
                                                        "");

        Log.i(TAG, "loadVeneersDesign page -> "+ page);

        Call<VeneersDesigns> call = PublicApiClient.getApiService().apiGetVeneersDesigns(requestData);
        call.enqueue(new Callback<VeneersDesigns>() {
            @Override
            public void onResponse(Call<VeneersDesigns> call, Response<VeneersDesigns> response) {
                DialogUtil.dismissProgressDialog();

                // Rows are used only when the HTTP status is 200, the body was parsed, its own
                // response code equals STATUS_CODE_200 and its success flag is true; any other
                // reply is dropped once the dialog closes.
                if (response.code() == 200 && response.body() != null &&
                        response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                    // Example: on the designs tab, a page of 7 rows is under 20, so the flag
                    // clears. If the user has already switched to characters (tabIndex 1), the
                    // flag is left alone for that tab.
                    if (tabIndex == 0 && response.body().getData().size() < PAGE_SIZE){
                        moreItemLoad = false;
                    }
                    // The rows are passed as a raw ArrayList together with the page number they
                    // were requested for.
                    mDesignsAdapter.addData(page, (ArrayList) response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<VeneersDesigns> call, Throwable e) {
                e.printStackTrace();
                // A failure is only logged; moreItemLoad keeps its value, so later scrolling can
                // ask again.
                DialogUtil.dismissProgressDialog();

            }
        });
    }

    /**
     * get veneers Characters list and bind into recyclerview adapter
     */
    private void loadVeneersCharacterData(final int page) {
        // Same flow as loadVeneersDesignData, but with the action "veneers_by_characters", the
        // VeneersCharacters reply type, tab index 1 and mCharactersAdapter.
        if (!AppUtils.isNetworkAvailableWithDialog(getActivity())) {
            return;
        }
        DialogUtil.showProgressDialog(getActivity(), getFragmentManager());

        RequestVeneers requestData = new RequestVeneers("veneers_by_characters",
                                                        String.valueOf(page),
                                                        String.valueOf(PAGE_SIZE),
                                                        AppSetting.getString(getActivity(), "token_id", ""),
                                                        "");

        Log.i(TAG, "loadVeneersCharacter page -> "+ page);

        Call<VeneersCharacters> call = PublicApiClient.getApiService().apiGetVeneersCharacters(requestData);
        call.enqueue(new Callback<VeneersCharacters>() {
            @Override
            public void onResponse(Call<VeneersCharacters> call, Response<VeneersCharacters> response) {
                DialogUtil.dismissProgressDialog();

                if (response.code() == 200 && response.body() != null &&
                        response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                    // A short page (under PAGE_SIZE rows) clears the shared flag only while the
                    // characters tab is current.
                    if (tabIndex == 1 && response.body().getData().size() < PAGE_SIZE){
                        moreItemLoad = false;
                    }
                    mCharactersAdapter.addData(page, (ArrayList) response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<VeneersCharacters> call, Throwable e) {
                e.printStackTrace();
                DialogUtil.dismissProgressDialog();

            }
        });
    }

    /**
     * get veneers Placement list and bind into recyclerview adapter
     */
    private void loadVeneersPlacementData(final int page) {
        // Same flow as the other two loaders, for the placement action, tab index 2 and
        // mPlacementAdapter.
        if (!AppUtils.isNetworkAvailableWithDialog(getActivity())) {
            return;
        }
        DialogUtil.showProgressDialog(getActivity(), getFragmentManager());

        RequestVeneers requestData = new RequestVeneers("veneers_by_placement",
                                                            String.valueOf(page),
                                                            String.valueOf(PAGE_SIZE),
                                                            AppSetting.getString(getActivity(), "token_id", ""),
                                                            "");

        Log.i(TAG, "loadVeneersPlacement page -> "+ page);

        Call<VeneersPlacement> call = PublicApiClient.getApiService().apiGetVeneersPlacement(requestData);
        call.enqueue(new Callback<VeneersPlacement>() {
            @Override
            public void onResponse(Call<VeneersPlacement> call, Response<VeneersPlacement> response) {
                DialogUtil.dismissProgressDialog();

                if (response.code() == 200 && response.body() != null &&
                        response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                    // A short placement page clears the flag only when tab 2 is still current.
                    if (tabIndex == 2 && response.body().getData().size() < PAGE_SIZE){
                        moreItemLoad = false;
                    }
                    mPlacementAdapter.addData(page, (ArrayList) response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<VeneersPlacement> call, Throwable e) {
                e.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

}
