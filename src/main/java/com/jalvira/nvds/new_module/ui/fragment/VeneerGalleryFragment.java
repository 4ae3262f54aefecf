/*
 * Shows a paged three-column grid of groups from a remote list call, narrowed by a typed search
 * term, a sort option picked in a dialog, an advanced filter grid and a separate filter screen,
 * all of which feed the request that loadMoreData builds. When a search is active (check), each
 * page is laid out with text header rows and its items are split into groupList_main and
 * groupList_similar, so a tapped row can be mapped back to its own list for the detail screen.
 * Long-press selection lives in the static mSelectedList and mSelectedList2, is saved as JSON
 * under "selected_gallery", and drives the selection bar, the host activity's count badge and the
 * share, assign, presentation and cart actions.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.assign_new_group.ArchitectAssignActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationMasterActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationSharedActivity;
import com.jalvira.nvds.assign_new_group.ProductDetailActivity;
import com.jalvira.nvds.assign_new_group.SubUserAssignActivity;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.new_module.adapter.AdvancedFilterAdapter;
import com.jalvira.nvds.new_module.adapter.AutoSearchAdapter;
import com.jalvira.nvds.new_module.adapter.FilterAdapter;
import com.jalvira.nvds.new_module.adapter.GroupListAdapter;
import com.jalvira.nvds.new_module.adapter.SortByAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.listener.OnItemLongClickListener;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.AdvancedFilterModel;
import com.jalvira.nvds.new_module.model.BaseResponse;
import com.jalvira.nvds.new_module.model.GalleryModelData;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.model.SortByModel;
import com.jalvira.nvds.new_module.ui.SelectFiltersActivity;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.new_module.widget.GridSpacingItemDecoration;
import com.jalvira.nvds.new_module.widget.HidingScrollListener;
import com.jalvira.nvds.publicApp.listener.DialogResponseListener;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.shareMultipleImage.ShareMultipleImageActivity;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;
import com.jalvira.nvds.vo.GroupListVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own SortByAdapter listener, getting sort option picks through onFilterAdd and
 * onFilterRemove. It is also the AdvancedFilterAdapter OK callback, whose OnItemClick reloads the
 * grid with that adapter's filters.
 */
public class VeneerGalleryFragment extends Fragment implements SortByAdapter.OnFilterAddRemoveListener, AdvancedFilterAdapter.OnOkButtonFilter {
    final String TAG = getClass().getSimpleName();

    private View view;
    private static final String BUNDLE_GROUP_ID = "group_id";
    /**
     * Sent as page_size on every list request. A page that returns fewer data items than this sets
     * moreItemLoad to false, which makes the scroll listener stop asking for more pages.
     */
    private final int PAGE_SIZE = 99;
    /**
     * Static, so it is shared by every instance. initView replaces it with a new adapter each time
     * it runs, and the span lookup, the click handlers, the selection code and onResume all read
     * it.
     */
    public static GroupListAdapter mGroupListAdapter;
    private RecyclerView rv_groupList, rv_advanced_filter;
    private FilterAdapter mProcessAdapter, mPlacementAdapter;
    private LinearLayout ll_process, ll_placement, filter_bar, ll_search;
    /**
     * Static and, like sel_cancel and sel_count, assigned in initView. The selection handlers show
     * this bar while at least one item is selected and hide it when none is.
     */
    public static LinearLayout ll_selectionBar;
    private TextView tv_no_data_found, tv_cart_count, tv_label_filterBy, tv_advancedFilter, tv_clear_search, tv_sortBy;
    public static TextView sel_cancel;
    public static TextView sel_count;
    private EndlessRecyclerViewScrollListener scrollListener;
    private GridLayoutManager gridLayoutManager, gridLayoutManager2;
    private AutoCompleteTextView et_search;
    private ImageView iv_adv_filter, iv_clear_text, close_icon;
    private int firstVisibleInListview;


    private OnItemSelectListener<GroupList.Data> dataOnItemSelectListener;
    private OnItemLongClickListener<GroupList.Data> dataOnItemLongClickListener;
    /**
     * Plain list appended on each long-press add and saved as JSON under "selected_gallery".
     * getSaveSelectList reads it back to rebuild mSelectedList.
     */
    public static List<GroupList.Data> mSelectedList2 = new ArrayList<>();
    /**
     * Keyed by the parsed product group id, so it holds one entry per id. Its size gives the
     * "Items Selected" count and the badge number, and it is the source for sharing, assigning and
     * getCartJson.
     */
    public static SparseArray<GroupList.Data> mSelectedList = new SparseArray<>();
    /**
     * Static sort map. The sort dialog's OK button merges tempSortFilters into it and then makes
     * sortFilters point at this same map, so sort keys from earlier OK presses stay in it.
     */
    public static HashMap<String, String> permSortFilters = new HashMap<>();

    /**
     * True once a search term has been submitted or a suggestion picked. It switches loadMoreData
     * to the header layout that splits items into main and similar lists, and it switches item
     * taps to the getMyPosition path.
     */
    public boolean check = false;
    Context context;
    List<Integer> pos_list = new ArrayList<>();
    /**
     * Position of the last sort option reported to onFilterAdd. OK saves it as "sortPosition", and
     * Cancel uses that saved value to restore which option shows as selected.
     */
    int lastposition = -1;
    List<Integer> selected_productId = new ArrayList<>();
    int distance = 0;
    int scrollDirection;
    private int oldFirstPos = -1, oldLastPos = -1;
    int totalItemsViewed = 0;
    /**
     * Gate for the scroll listener's onLoadMore. It is cleared by a short page and set again by
     * resetDataAndLoad and by the clear-search button.
     */
    private boolean moreItemLoad = true;
    int totalItemCount;
    private Gson mGson;
    /**
     * assignGroupIdList, assignProductIdList and assignProductGroupIdList are rebuilt from
     * mSelectedList before the share and more actions. Integer.valueOf throws
     * NumberFormatException if an id is not numeric.
     */
    ArrayList<Integer> assignGroupIdList = new ArrayList<>();
    ArrayList<Integer> assignProductIdList = new ArrayList<>();
    private ArrayList<Integer> assignProductGroupIdList = new ArrayList<>();
    /**
     * mFilterQuantity is sent as filter_by_qty only when it is nonzero.
     */
    private int mPageIndex = 0, mFilterQuantity = 0;
    /**
     * An empty string means no search_term is sent with the request.
     */
    private String mSearchTerm = "";
    private List<GroupList.Data> similarItems = new ArrayList<>();
    /**
     * Maps a filter key to its set of chosen values. It may be replaced by the map returned from
     * SelectFiltersActivity or by AdvancedFilterAdapter.mFilters itself, in which case both hold
     * the same object.
     */
    private HashMap<String, HashSet<String>> mFilters = new HashMap<>();
    /**
     * Sort choices sent as "sort", keyed by the option's title, which getSortByData sets to its
     * group id. onFilterAdd clears it before each put, so a pick leaves one entry.
     */
    private HashMap<String, String> sortFilters = new HashMap<>();
    /**
     * Holds the pending sort pick until the dialog's OK button merges it into permSortFilters.
     * Cancel clears it.
     */
    private HashMap<String, String> tempSortFilters = new HashMap<>();

    /**
     * Static snapshots from the latest loadMoreData. Each holds the map that was sent, wrapped in
     * a one-element list, or is null when that map was empty.
     */
    public static List<HashMap<String, HashSet<String>>> filterList;
    public static List<HashMap<String, String>> sortfilterList;

    AdvancedFilterAdapter.OnOkButtonFilter onOkButtonFilter;
    private AdvancedFilterAdapter advancedFilterAdapter;
    SortByAdapter sortByAdapter;
    private Dialog mDialog;
    /**
     * The flattened sort list: String group names followed by the SortByModel.Datum_ options of
     * each group. It is null until getSortByData succeeds, and the sort dialog's Cancel button
     * indexes into it.
     */
    List<Object> mainList;
    /**
     * The rows built for the latest search-mode page, header strings included.
     */
    List<Object> tempList12;
    /**
     * Passed to the EndlessRecyclerViewScrollListener as its threshold argument.
     */
    private int view_threshold = 9;
    /**
     * Reset in initView. The loadMoreData parameter of the same name shadows it inside that
     * method.
     */
    private int startIndex = 0;

    /**
     * Puts groupId into the arguments under "group_id". With null, no arguments bundle is set at
     * all.
     */
    public static Fragment newInstance(String groupId) {
        Fragment fragment = new VeneerGalleryFragment();
        if (groupId != null) {
            Bundle args = new Bundle();
            args.putString(BUNDLE_GROUP_ID, groupId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Swaps the static mSelectedList for a new empty map and creates the Gson used for the JSON
     * round-trips between model types. initView later refills the map from the saved selection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedList = new SparseArray<>();
        mGson = new GsonBuilder().create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_veneer_gallery, container, false);
    }

    /**
     * Keeps the root view for filterVisibility. The spacing decoration is added here, before
     * initView sets the layout manager and the adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        rv_groupList = view.findViewById(R.id.rv_groupList);

        // The 3 is the column count and matches the span count of the grid layout manager set in
        // initView, so the spacing lines up with the columns.
        rv_groupList.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.rv_item_spacing), true));
        initView(view);
    }


    /**
     * Handles the result of openFilterScreen, which uses request code 257. On RESULT_OK it
     * replaces mFilters with the returned map, or with an empty map if none came back, and reloads
     * from the first page. Other request codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 257) {
            if (resultCode == Activity.RESULT_OK) {
                mFilters.clear();
                mFilters = (HashMap<String, HashSet<String>>) data.getSerializableExtra("_result");
                if (mFilters == null) {
                    mFilters = new HashMap<>();
                }
                resetDataAndLoad();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Calls ApiClient.cancelAllRequest before the superclass teardown. The enqueued callbacks in
     * this class touch views and context.
     */
    @Override
    public void onDestroy() {
        ApiClient.cancelAllRequest();
        super.onDestroy();
    }

    /**
     * Resets per-screen state and wires every control. It builds the grid adapter with its tap and
     * long-press handlers, attaches paging, starts the list, sort and advanced filter requests,
     * and applies sub-user rights. It reads the context field throughout, so it depends on
     * onAttach having run first.
     */
    private void initView(View view) {
        startIndex = 0;
        check = false;
        selected_productId.clear();
        mSelectedList.clear();
        // Architect users get the drawer on ArchitectHomepageActivity, and their cart and more
        // buttons are hidden. Every other user type opens the drawer on HomeActivity.
        if (AppSetting.getString(getActivity(), "user_type", "").equals("architect_user")) {
            view.findViewById(R.id.img_sideMenu).setOnClickListener(view1 -> ArchitectHomepageActivity.drawer.openDrawer(Gravity.START));
            view.findViewById(R.id.fl_cart).setVisibility(View.GONE);
            view.findViewById(R.id.img_more).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.img_sideMenu).setOnClickListener(view1 -> HomeActivity.mDrawerLayout.openDrawer(Gravity.START));

        }
        // Kept so getAdvancedFilterData can pass this fragment to each AdvancedFilterAdapter it
        // creates.
        onOkButtonFilter = this;
        view.findViewById(R.id.img_cart).setOnClickListener(view1 -> startActivity(new Intent(context, CartListActivity.class)));
        // Which host is showing is worked out from which activity's static tv_selection_count is
        // non-null. SelectedItemsFragment is then placed into that host's own container id.
        view.findViewById(R.id.sel_ViewSelection).setOnClickListener(view1 -> {
            if (HomeActivity.tv_selection_count != null) {
                FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.ch_flMainContainer, new SelectedItemsFragment(), "selectItems");
                transaction.commit();
            } else {
                if (ArchitectHomepageActivity.tv_selection_count != null) {
                    FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.output, new SelectedItemsFragment(), "selectItems");
                    transaction.commit();
                }
            }

        });
        tv_cart_count = view.findViewById(R.id.tv_cart_count);
        // Stays hidden until updateCartCount gets a count other than "0".
        tv_cart_count.setVisibility(View.GONE);

        view.findViewById(R.id.img_search).setOnClickListener(view1 -> searchVisibility(true));
        ll_search = view.findViewById(R.id.ll_search);
        tv_no_data_found = view.findViewById(R.id.no_data_found_msg);

        sel_cancel = view.findViewById(R.id.sel_cancel);
        sel_count = view.findViewById(R.id.sel_count);
        ll_selectionBar = view.findViewById(R.id.ll_selectionBar);
        tv_label_filterBy = view.findViewById(R.id.tv_label_filterBy);

        rv_advanced_filter = view.findViewById(R.id.rv_advanced_filter);
        filter_bar = view.findViewById(R.id.filter_bar);
        iv_adv_filter = view.findViewById(R.id.advanced_filter);
        close_icon = view.findViewById(R.id.close_icon);
        tv_sortBy = view.findViewById(R.id.tv_sort2);
        tv_clear_search = view.findViewById(R.id.tv_clear_search);
        iv_clear_text = view.findViewById(R.id.iv_clear_text);
        // Toolbar height from the theme. onHide slides the filter bar up by this amount.
        mToolbarHeight = getToolbarHeight(context);
        ll_selectionBar.setVisibility(View.GONE);

        // Must come after sel_count and ll_selectionBar are looked up above, because it sets their
        // text and visibility from the saved selection.
        getSaveSelectList();


        Log.e("mToolbarHeight12", String.valueOf(mToolbarHeight));


        et_search = view.findViewById(R.id.et_search);
        // Acts only on the search or done action with a non-empty box. Submitting the same trimmed
        // term again only sets check. A new term clears the split lists and filters and reloads
        // from the start. Returning true consumes every editor action.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                CommonUtil.hideKeyboard(context, v);
                if (!TextUtils.isEmpty(et_search.getText())) {
                    String searchTearm = et_search.getText().toString().trim();
                    check = true;
                    if (!mSearchTerm.equals(searchTearm)) {
                        mSearchTerm = et_search.getText().toString().trim();
                        check = true;
                        if (groupList_main != null) {
                            groupList_main.clear();
                            groupList_similar.clear();
                        }
                        mFilters.clear();
                        resetDataAndLoad();
                    }
                }
            }
            return true;
        });

        // Picking a suggestion makes its name the search term, clears filters and the split lists,
        // turns on search mode and reloads. setText with false stops the new text from filtering
        // the dropdown again.
        et_search.setAdapter(new AutoSearchAdapter(context, R.layout.rv_auto_search_textview, (position, data) -> {
            et_search.dismissDropDown();
            CommonUtil.hideKeyboard(context, et_search);
            try {
                mSearchTerm = data.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFilters.clear();
            et_search.setText(data.getName(), false);

            // Puts the cursor at the end of the picked name.
            et_search.setSelection(data.getName().length());
            if (groupList_main != null) {
                groupList_main.clear();
                groupList_similar.clear();
            }
            check = true;
            resetDataAndLoad();
        }));

        // Suggestions start appearing once three characters have been typed.
        et_search.setThreshold(3);
        // Only onTextChanged does any work: it shows the clear icon while the box has text and
        // hides it when empty.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    iv_clear_text.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_text.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the clear icon to match whatever text the box already holds when the view is built.
        if (!et_search.getText().toString().isEmpty()) {
            iv_clear_text.setVisibility(View.VISIBLE);
        } else {
            iv_clear_text.setVisibility(View.GONE);
        }

        // Empties the box and the term but does not reload, so the grid keeps its current rows
        // until the next search or reset.
        iv_clear_text.setOnClickListener(view1 -> {
            et_search.clearFocus();
            et_search.clearListSelection();
            mSearchTerm = "";
            et_search.setText("");
        });

        // Drops filters, sort, search term and the sort list, leaves search mode and re-enables
        // paging. It then refetches the advanced filter options, the sort options and the first
        // page.
        tv_clear_search.setOnClickListener(view1 -> {
            mFilters.clear();
            sortFilters.clear();
            mSearchTerm = "";
            et_search.setText("");
            if (mainList != null) {
                mainList.clear();
            }
            check = false;
            moreItemLoad = true;
            if (advancedFilterAdapter != null) {
                advancedFilterAdapter.clearData();
            }
            getAdvancedFilterData();
            getSortByData();
            loadMoreData(0);
        });

        // The advanced filter options are laid out in two columns.
        rv_advanced_filter.setLayoutManager(new GridLayoutManager(context, 2));
        getAdvancedFilterData();

        // Shows the filter bar at its resting offset and pushes the grid's content down 300 px so
        // the bar does not cover the first row. The bar's height is measured once layout has run,
        // and that height is then used by addOnScroll.
        iv_adv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                filter_bar.setTranslationY(0);
                rv_groupList.setPadding(0, 300, 0, 2);
                filter_bar.setVisibility(View.VISIBLE);
                iv_adv_filter.setVisibility(View.GONE);
                close_icon.setVisibility(View.VISIBLE);
                ViewTreeObserver viewTreeObserver = filter_bar.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Before Jelly Bean only the older removeGlobalOnLayoutListener name
                        // exists. The listener removes itself so it fires once per open.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            filter_bar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            filter_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        filter_bar.getMeasuredWidth();
                        finalheight = filter_bar.getMeasuredHeight();
                        Log.e("Finalhieght", String.valueOf(finalheight));
                        addOnScroll(finalheight);
                    }
                });
            }
        });
        // Hides the bar and removes the grid's top padding. HidingScrollListener stays attached,
        // but its show and hide animations check close_icon, so they stop acting.
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_bar.setVisibility(View.GONE);
                rv_groupList.setPadding(0, 0, 0, 2);
                close_icon.setVisibility(View.GONE);
                iv_adv_filter.setVisibility(View.VISIBLE);
            }
        });

        // Takes the filters from AdvancedFilterAdapter.mFilters as the same map object, or an
        // empty map if that is null. It then makes the current text the term and reloads. If
        // search mode was already on and the box is empty, one reload runs before that.
        view.findViewById(R.id.tv_cancel).setOnClickListener(view12 -> {
            CommonUtil.hideKeyboard(context, view12);
            mSearchTerm = "";
            if (AdvancedFilterAdapter.mFilters == null) {
                mFilters = new HashMap<>();
            } else {
                mFilters = AdvancedFilterAdapter.mFilters;
            }
            if (check && et_search.getText().toString().isEmpty()) {
                resetDataAndLoad();
            }
            check = true;
            mSearchTerm = et_search.getText().toString();
            resetDataAndLoad();
        });


        // Three columns. The span lookup below gives header rows the full width and every other
        // row one cell.
        gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // header rows (view type 0) span the whole row
                switch (mGroupListAdapter.getItemViewType(position)) {
                    case 0:
                        return 3;
                    default:
                        return 1;
                }
            }
        });
        rv_groupList.setLayoutManager(gridLayoutManager);
        // The view cache size is equal to PAGE_SIZE.
        rv_groupList.setHasFixedSize(true);
        rv_groupList.setItemViewCacheSize(99);
        // The adapter takes two listeners: a tap listener that opens ProductDetailActivity, and a
        // long-press listener that adds or removes the item in the selection.
        mGroupListAdapter = new GroupListAdapter(new OnItemSelectListener<GroupList.Data>() {
            @Override
            public void onItemSelect(int position, GroupList.Data data) {
                // In search mode the detail screen gets the item's index within its own list, plus
                // that whole list, main or similar. Example: first page rows are [header, A, B,
                // header, C]. Tapping row 4 (C) finds C only in groupList_similar, so the detail
                // screen gets index 0 and a list of just [C].
                if (check == true) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("product_data_position", getMyPosition(position));
                    intent.putExtra("product_page_index", 1);
                    Constant.mGroupDataList.clear();
                    Constant.mGroupDataList3.clear();
                    List<GroupList.Data> list;
                    if (checkArray(position)) {
                        list = groupList_main;
                    } else {
                        list = groupList_similar;
                    }
                    Constant.mGroupDataList3.addAll(list);

                    try {
                        List<GroupList.Data> list1;
                        if (checkArray(position)) {
                            list1 = groupList_main;
                        } else {
                            list1 = groupList_similar;
                        }
                        // The Gson round-trip turns the GroupList.Data items into
                        // GroupListVo.DataVo by their JSON field names. A failure is logged and
                        // leaves mGroupDataList empty.
                        String json = mGson.toJson(list1);
                        Constant.mGroupDataList.addAll(mGson.fromJson(json, new TypeToken<List<GroupListVo.DataVo>>() {
                        }.getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The term is passed on only when a search is active.
                    if (!mSearchTerm.equals("")) {
                        intent.putExtra("search_term", mSearchTerm);
                    }
                    getActivity().startActivity(intent);
                } else {
                    // Outside search mode the raw adapter position is passed, and the list is the
                    // adapter's whole data list converted through JSON. The JSON text is also kept
                    // in Constant.json_data.
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("product_data_position", position);
                    intent.putExtra("product_page_index", 1);
                    Constant.mGroupDataList.clear();
                    String json = mGson.toJson(mGroupListAdapter.getDataList());
                    Constant.mGroupDataList3.addAll(mGson.fromJson(json, new TypeToken<List<GroupList.Data>>() {
                    }.getType()));
                    Constant.json_data = json;

                    try {
                        Constant.mGroupDataList.addAll(mGson.fromJson(json, new TypeToken<List<GroupListVo.DataVo>>() {
                        }.getType()));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    if (!mSearchTerm.equals("")) {
                        intent.putExtra("search_term", mSearchTerm);
                    }
                    getActivity().startActivity(intent);
                }
            }
        }, new OnItemLongClickListener<GroupList.Data>() {
            // Null data is ignored. The item goes into mSelectedList under its parsed product
            // group id and is appended to mSelectedList2. The list is saved to "selected_gallery"
            // right away so getSaveSelectList can restore it.
            @Override
            public void onAddItemLongClick(int position, GroupList.Data data) {
                if (data != null) {
                    mSelectedList.put(Integer.parseInt(data.getProductGroupId()), data);
                    mSelectedList2.add(data);
                    Gson gson = new Gson();
                    String json = gson.toJson(mSelectedList2);
                    AppSetting.setString(context, "selected_gallery", json);


                    if (mSelectedList.size() == 0) {
                        ll_selectionBar.setVisibility(View.GONE);
                        HomeActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                        if (HomeActivity.tv_selection_count != null) {
                            HomeActivity.tv_selection_count.setVisibility(View.GONE);
                        } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                            ArchitectHomepageActivity.tv_selection_count.setVisibility(View.GONE);
                        }
                    } else {
                        // The bar and the host badge both show mSelectedList's size, which counts
                        // distinct product group ids.
                        ll_selectionBar.setVisibility(View.VISIBLE);
                        sel_count.setText(mSelectedList.size() + " Items Selected");
                        if (HomeActivity.tv_selection_count != null) {
                            HomeActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                            HomeActivity.tv_selection_count.setVisibility(View.VISIBLE);
                        } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                            ArchitectHomepageActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                            ArchitectHomepageActivity.tv_selection_count.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onRemoveItemLongClick(int position, GroupList.Data data) {
                // Integer.parseInt throws NumberFormatException if the product group id is not
                // numeric.
                mSelectedList.remove(Integer.parseInt(data.getProductGroupId()));

                // Removes every mSelectedList2 entry with the same product group id. j-- keeps the
                // loop on the item that moved into the freed slot. The JSON is saved after each
                // removal, so with no match the saved copy is left unchanged.
                for (int j = 0; j < mSelectedList2.size(); j++) {
                    if (mSelectedList2.get(j).getProductGroupId().equals(data.getProductGroupId())) {
                        mSelectedList2.remove(j);
                        j--;
                        Gson gson = new Gson();
                        String json = gson.toJson(mSelectedList2);
                        AppSetting.setString(context, "selected_gallery", json);
                    }
                }

                // After removal the bar and the badge hide when nothing is left, and otherwise
                // show the new count.
                if (mSelectedList.size() == 0) {
                    ll_selectionBar.setVisibility(View.GONE);
                    if (HomeActivity.tv_selection_count != null) {
                        HomeActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                        HomeActivity.tv_selection_count.setVisibility(View.GONE);
                    } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                        ArchitectHomepageActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                        ArchitectHomepageActivity.tv_selection_count.setVisibility(View.GONE);
                    }
                } else {
                    ll_selectionBar.setVisibility(View.VISIBLE);
                    sel_count.setText(mSelectedList.size() + " Items Selected");

                    if (HomeActivity.tv_selection_count != null) {
                        HomeActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                        HomeActivity.tv_selection_count.setVisibility(View.VISIBLE);
                    } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                        ArchitectHomepageActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                        ArchitectHomepageActivity.tv_selection_count.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Clears the selection in the adapter rows, in both selection structures and in the saved
        // JSON. It then hides the badge and the bar and turns long-press selection back on.
        sel_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < mGroupListAdapter.getItemCount(); i++) {
                    mGroupListAdapter.removeSelection(i);
                }
                selected_productId.clear();
                mSelectedList.clear();
                mSelectedList2.clear();
                if (HomeActivity.tv_selection_count != null) {
                    HomeActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                    HomeActivity.tv_selection_count.setVisibility(View.GONE);
                } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                    ArchitectHomepageActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                    ArchitectHomepageActivity.tv_selection_count.setVisibility(View.GONE);
                }
                AppSetting.setString(context, "selected_gallery", "");
                mGroupListAdapter.setLongClickEnable(true);
                ll_selectionBar.setVisibility(View.GONE);
            }
        });

        // Does nothing once moreItemLoad is false. Otherwise the page number from the listener is
        // sent as start_index.
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager, view_threshold) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!moreItemLoad) return;
                loadMoreData(page);
            }
        };
        rv_groupList.addOnScrollListener(scrollListener);
        rv_groupList.setAdapter(mGroupListAdapter);
        // Requests the first page as soon as the adapter is attached.
        loadMoreData(0);
        firstVisibleInListview = gridLayoutManager.findFirstVisibleItemPosition();

        // The sort adapter reports picks back to this fragment. getSortByData fills it once its
        // response arrives.
        sortByAdapter = new SortByAdapter(this);
        getSortByData();

        // Each open builds a new dialog over the shared sortByAdapter. committedSort snapshots
        // sortFilters so Cancel can put back what was in effect before the dialog.
        tv_sortBy.setOnClickListener(v -> {
            final HashMap<String, String> committedSort = new HashMap<>(sortFilters);
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_sortby);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);
            mDialog.show();
            Button cancel = mDialog.findViewById(R.id.cancel);
            Button ok = mDialog.findViewById(R.id.ok);
            // Marks as selected only the mainList entry at the saved "sortPosition" index, counted
            // with header strings included, and unmarks the others. It then restores the snapshot
            // and drops the pending pick.
            cancel.setOnClickListener(view1 -> {
                for (int i = 0; i < mainList.size(); i++) {
                    if (mainList.get(i) instanceof SortByModel.Datum_) {
                        if (i == AppSetting.getInt(context, "sortPosition", 0)) {
                            ((SortByModel.Datum_) mainList.get(i)).setSelected(true);
                        } else {
                            ((SortByModel.Datum_) mainList.get(i)).setSelected(false);
                        }
                    }
                }
                pos_list.clear();
                tempSortFilters.clear();
                sortFilters.clear();
                sortFilters.putAll(committedSort);
                mDialog.dismiss();

            });

            // Example: a pick with title "g1" and id "5" leaves tempSortFilters as {g1=5}. OK
            // merges it into permSortFilters, which keeps any keys from earlier OKs under other
            // titles. sortFilters then points at that same map, and the first page is requested.
            ok.setOnClickListener(view12 -> {
                AppSetting.setInt(context, "sortPosition", lastposition);
                pos_list.clear();
                permSortFilters.putAll(tempSortFilters);
                sortFilters = permSortFilters;
                mDialog.dismiss();
                loadMoreData(0);
            });

            RecyclerView rv_sortBy = mDialog.findViewById(R.id.rv_sortBy);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rv_sortBy.setLayoutManager(linearLayoutManager);
            rv_sortBy.setAdapter(sortByAdapter);
        });

        // The share action. From 1 to maxItemShare selections it asks for confirmation, then opens
        // ShareMultipleImageActivity with one ShareImageData per selected item. Items whose fields
        // throw are skipped. Above the limit a toast is shown, and with no selection an alert.
        view.findViewById(R.id.tv_sort).setOnClickListener(view1 -> {
            assignGroupIdList.clear();
            assignProductIdList.clear();
            assignProductGroupIdList.clear();
            for (int i = 0; i < mSelectedList.size(); i++) {
                assignGroupIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getGroupId()));
                assignProductIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getProductId()));
                assignProductGroupIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getProductGroupId()));

            }

            if (assignGroupIdList.size() > 0) {
                if (mSelectedList.size() > 0 && mSelectedList.size() <= maxItemShare) {
                    // The count in the message is the number of selected product group ids.
                    final String message = "Are you sure you want to share \n" + assignGroupIdList.size() + " groups?";
                    DialogUtil.showMsgConfirmDialog(context, message, new DialogResponseListener() {
                        @Override
                        public void onConfirm() {
                            if (assignGroupIdList.size() > 0) {

                                int selectionSize = mSelectedList.size();
                                if (selectionSize > 0 && selectionSize <= maxItemShare) {
                                    final ArrayList<ShareImageData> shareImageData = new ArrayList<>();
                                    for (int i = 0; i < selectionSize; i++) {
                                        try {
                                            GroupList.Data data = mSelectedList.valueAt(i);
                                            shareImageData.add(new ShareImageData(data.getImageOriginal(), data.getProductName(), data.getTotalQty()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Intent intent = new Intent(getActivity(), ShareMultipleImageActivity.class);
                                    intent.putParcelableArrayListExtra("ImageData", shareImageData);
                                    startActivity(intent);
                                    // If long-press selection is on, it stays on and the stored
                                    // selection is cleared once the share screen starts.
                                    if (isLongClickEnable()) {
                                        setLongClickEnable(true, true);
                                    }
                                } else {
                                    Toast.makeText(context, "You can share maximum 30 product", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                new android.app.AlertDialog.Builder(context).setMessage("Please select product to share.")
                                        .setNegativeButton("OK", null).show();
                            }
                            if (isLongClickEnable()) {
                                setLongClickEnable(true, true);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    Toast.makeText(context, "You can share maximum 30 product", Toast.LENGTH_SHORT).show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Please select product to share.");
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        });

        view.findViewById(R.id.tv_filter).setOnClickListener(v -> openFilterScreen());
        view.findViewById(R.id.img_more).setOnClickListener(v -> openMoreDialog());

        // For dealer sub-users the rights saved under "hashmap_subuser_right" are parsed as a JSON
        // map. The entry keyed "218" hides the more button when its value equals "0" and shows it
        // for any other value.
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            String subUser_rights = AppSetting.getString(getActivity(), "hashmap_subuser_right", "");
            Type mapType = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            HashMap<String, Object> data_rights = mGson.fromJson(subUser_rights, mapType);
            for (Map.Entry<String, Object> entry_rights : data_rights.entrySet()) {
                if (entry_rights.getKey().equals("218")) {
                    if (entry_rights.getValue().equals("0")) {
                        view.findViewById(R.id.img_more).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.img_more).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.img_more).setOnClickListener(v -> openMoreDialog());
                    }
                }
            }
        }
    }

    /**
     * Measured height of the filter bar, handed to HidingScrollListener.
     */
    int finalheight;
    private HidingScrollListener hidingScrollListener;

    /**
     * Removes the previous HidingScrollListener first, so opening the filter bar several times
     * never stacks listeners. While the bar is open, onMoved shifts it up by the scrolled
     * distance, onShow slides it back to 0, and onHide slides it up by the toolbar height.
     */
    public void addOnScroll(int finalheight) {
        if (hidingScrollListener != null) {
            rv_groupList.removeOnScrollListener(hidingScrollListener);
        }
        hidingScrollListener = new HidingScrollListener(finalheight) {
            @Override
            public void onMoved(int distance) {
                Log.e("distance", String.valueOf(distance));
                filter_bar.setTranslationY(-distance);
            }

            @Override
            public void onShow() {
                Log.e("show", "show");
                if (close_icon.getVisibility() == View.VISIBLE)
                    filter_bar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

            @Override
            public void onHide() {
                Log.e("show", "hide");
                if (close_icon.getVisibility() == View.VISIBLE)
                    filter_bar.animate().translationY(-mToolbarHeight).setInterpolator(new AccelerateInterpolator(2)).start();
            }
        };
        rv_groupList.addOnScrollListener(hidingScrollListener);
    }

    /**
     * Fetches the sort options and flattens them into mainList: each group's name as a String,
     * then its options. Example: a group with id "g1", name "Price" and options a and b gives
     * ["Price", a, b], with a and b given title "g1". onFilterAdd uses that title as the sort key.
     */
    public void getSortByData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("action", "get_sort_form");
        data.put("auth_token",AppSetting.getString(getActivity(), "auth_token", ""));
        data.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        data.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
        Call<SortByModel> call = ApiClient.getApiService().apiSortBy(data);
        call.enqueue(new Callback<SortByModel>() {
            @Override
            public void onResponse(@NonNull Call<SortByModel> call, @NonNull Response<SortByModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    final SortByModel sortByModel = response.body();
                    try {
                        // An authentication error stops here without a toast. If the check itself
                        // throws, the exception is logged and processing goes on.
                        if (Util.isAuthenticationError(context, sortByModel.getResponseCode())) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response.body().getSuccess()) {

                        mainList = new ArrayList<>();
                        for (SortByModel.Datum datum : sortByModel.getData()) {
                            mainList.add(datum.getName());
                            for (SortByModel.Datum_ datum1 : datum.getData()) {
                                mainList.add(datum1);
                                datum1.setTitle(datum.getId());
                            }
                        }
                        sortByAdapter.getData(mainList);
                    } else {
                        DialogUtil.dismissProgressDialog();
                        Toast.makeText(context, sortByModel.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SortByModel> call, @NonNull Throwable error) {
                error.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches the advanced filter options. On success a new AdvancedFilterAdapter replaces the old
     * one, built with onOkButtonFilter so that its OK reaches OnItemClick.
     */
    public void getAdvancedFilterData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("action", "get_advanced_serach");
        data.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
        data.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        data.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
        Call<AdvancedFilterModel> call = ApiClient.getApiService().advancedFilter(data);
        call.enqueue(new Callback<AdvancedFilterModel>() {
            @Override
            public void onResponse(@NonNull Call<AdvancedFilterModel> call, @NonNull Response<AdvancedFilterModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    final AdvancedFilterModel advancedFilterModel = response.body();
                    try {
                        if (Util.isAuthenticationError(context, advancedFilterModel.getResponseCode())) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response.body().getSuccess()) {
                        List<AdvancedFilterModel.Datum> filterModel = advancedFilterModel.getData();
                        advancedFilterAdapter = new AdvancedFilterAdapter(getActivity(), filterModel, onOkButtonFilter);
                        rv_advanced_filter.setAdapter(advancedFilterAdapter);
                    } else {
                        DialogUtil.dismissProgressDialog();
                        Toast.makeText(context, advancedFilterModel.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AdvancedFilterModel> call, @NonNull Throwable error) {
                error.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }


    /**
     * Maps an adapter position to an index in groupList_main or groupList_similar when search mode
     * (check) has laid the list out as: header at 0, the main items, a second header, then the
     * similar items, and each later page its main items and then its similar items. The row's item
     * is looked up in its own list, so a row of any page maps to its index there. Headers map to
     * -1.
     */
    public int getMyPosition(int position) {
        if (checkArray(position)) {
            return groupList_main.indexOf(mGroupListAdapter.getDataList().get(position));
        } else {
            return groupList_similar.indexOf(mGroupListAdapter.getDataList().get(position));
        }
    }

    /**
     * Tells which list getMyPosition indexes into: main when the row's item is one of
     * groupList_main, else similar.
     */
    public boolean checkArray(int position) {
        if (groupList_main.contains(mGroupListAdapter.getDataList().get(position))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both are null until a load succeeds, and both are recreated whenever page 0 succeeds. Only
     * search-mode pages add to them.
     */
    List<GroupList.Data> groupList_main, groupList_similar;

    /**
     * Builds the list request from the session values, the page start and every active search,
     * sort, quantity and filter setting, then enqueues it. The adapter gets the rows with the same
     * startIndex. On a reset that is 0, which is also when the split lists are recreated.
     */
    private void loadMoreData(final int startIndex) {
        AppUtils.hideKeyboard(requireActivity());
        HashMap<String, Object> data = new HashMap<>();
        data.put("action", "grouplist");
        data.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
        data.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        data.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
        data.put("start_index", startIndex);
        data.put("page_size", PAGE_SIZE);

        // Entries with empty values are removed from sortFilters itself before it is sent. The
        // "sort" value is that map, not wrapped in a list.
        if (!sortFilters.isEmpty()) {
            Iterator<HashMap.Entry<String, String>> iterator = sortFilters.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue().length() == 0)
                    iterator.remove();
            }
            sortfilterList = Collections.singletonList(sortFilters);
            data.put("sort", sortFilters);
        } else {
            sortfilterList = null;
        }
        // The notification id in Constant is sent only when it is non-empty.
        if (!Constant.NOTIFICATION_ID.equals("")) {
            data.put("notification", Constant.NOTIFICATION_ID);
        }

        if (!mSearchTerm.equals("")) {
            data.put("search_term", mSearchTerm);
        }

        if (mFilterQuantity != 0) {
            data.put("filter_by_qty", mFilterQuantity);
        }

        // Keys with empty value sets are removed in place. mFilters may be the same object as
        // AdvancedFilterAdapter.mFilters, so that map loses them too. Unlike "sort", "filters" is
        // sent as a one-element list holding the map.
        if (!mFilters.isEmpty()) {
            Iterator<HashMap.Entry<String, HashSet<String>>> iterator = mFilters.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue().size() == 0)
                    iterator.remove();
            }
            filterList = Collections.singletonList(mFilters);
            data.put("filters", filterList);
        } else {
            filterList = null;
        }

        // the auth token is kept out of the log
        HashMap<String, Object> logData = new HashMap<>(data);
        logData.remove("auth_token");
        Log.d(TAG, "loadMoreData: " + mGson.toJson(logData));
        // The progress dialog shown here is dismissed on each response branch and on failure. The
        // auth-error return does not dismiss it.
        DialogUtil.showProgressDialog(requireActivity(), getFragmentManager());
        Call<GroupList> call = ApiClient.getApiService().apiGroupList(data);

        call.enqueue(new Callback<GroupList>() {
            @Override
            public void onResponse(@NonNull Call<GroupList> call, @NonNull Response<GroupList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    final GroupList groupList = response.body();
                    try {
                        if (Util.isAuthenticationError(context, groupList.getResponseCode())) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response.body().getSuccess()) {

                        // Page 0 starts new split lists, so rows from an earlier search cannot be
                        // looked up by getMyPosition.
                        if (startIndex == 0) {
                            groupList_main = new ArrayList<>();
                            groupList_similar = new ArrayList<>();
                        }
                        if (groupList.getData().size() > 0) {
                            rv_groupList.setVisibility(View.VISIBLE);
                            tv_no_data_found.setVisibility(View.GONE);

                            // Search-mode layout. The header strings are added only on page 0.
                            // Example: page 0 with data [A, B] and similar [C] gives [Search
                            // Result, A, B, Check below similar veneer groups, C]. A later page
                            // adds its data items and then its similar items, with no headers.
                            if (check == true) {

                                if (groupList.getData().size() > 0) {
                                } else {
                                    Toast.makeText(getActivity(), "" + groupList.getMessage(), Toast.LENGTH_SHORT).show();
                                    tv_no_data_found.setVisibility(View.VISIBLE);
                                }
                                tempList12 = new ArrayList<>();

                                if (startIndex == 0) {
                                    tempList12.add("Search Result");
                                }

                                for (GroupList.Data data1 : groupList.getData()) {
                                    tempList12.add(data1);
                                    groupList_main.add(data1);
                                }
                                if (groupList.getSimilarItmes().size() != 0) {

                                    if (startIndex == 0) {
                                        tempList12.add("Check below similar veneer groups");
                                    }

                                    for (GroupList.Data data1 : groupList.getSimilarItmes()) {
                                        tempList12.add(data1);
                                        groupList_similar.add(data1);
                                    }
                                }
                                mGroupListAdapter.addData(startIndex, tempList12);
                                DialogUtil.dismissProgressDialog();
                            } else {
                                List<Object> tempList = new ArrayList<>();
                                tempList.addAll(groupList.getData());
                                mGroupListAdapter.addData(startIndex, tempList);
                            }
                            // Paging stops once a page returns fewer than PAGE_SIZE data items.
                            // Example: 99 items keeps paging on, 40 items turns it off. Similar
                            // items do not count toward this.
                            if (groupList.getData().size() < PAGE_SIZE) {
                                moreItemLoad = false;
                            }
                            // The cart count comes with each successful page.
                            updateCartCount(groupList.getCartCount());
                            GroupList.AvailableFilters availableFilters = groupList.getAvailableFilters();
                            if (availableFilters.getPlacements().size() <= 0) {
                                availableFilters.getAddedProgress().size();
                            }
                            DialogUtil.dismissProgressDialog();
                        } else {
                            // An empty later page leaves the loaded rows alone. Only an empty
                            // first page swaps the grid for the no-data message.
                            if (startIndex == 0) {
                                rv_groupList.setVisibility(View.GONE);
                                tv_no_data_found.setVisibility(View.VISIBLE);
                            }
                            DialogUtil.dismissProgressDialog();
                        }
                    } else {
                        // When success is false the grid is hidden. The server's error is toasted
                        // only if the adapter has no rows.
                        rv_groupList.setVisibility(View.GONE);
                        tv_no_data_found.setVisibility(View.VISIBLE);
                        DialogUtil.dismissProgressDialog();
                        DialogUtil.dismissProgressDialog();
                        if (mGroupListAdapter.getDataList().size() <= 0)
                            Toast.makeText(context, groupList.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GroupList> call, @NonNull Throwable error) {
                error.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Saves the count under "cart_count" so onResume can show it again. "0" hides the badge, and
     * any other value is shown as it is.
     */
    private void updateCartCount(String cartCount) {
        AppSetting.setString(context, "cart_count", cartCount);
        if (cartCount.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setText(cartCount);
            tv_cart_count.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores empty values. The first value for a key creates its set; later values are added to
     * the existing set, which is put back into the map.
     */
    private void addFilter(String key, String value) {
        if (value.equals("")) {
            return;
        }
        HashSet<String> arrSelectedFilter = mFilters.get(key);
        if (arrSelectedFilter == null) {
            arrSelectedFilter = new HashSet<>();
            arrSelectedFilter.add(value);
            mFilters.put(key, arrSelectedFilter);
        } else {
            arrSelectedFilter.add(value);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mFilters.replace(key, arrSelectedFilter);
            } else {
                mFilters.put(key, arrSelectedFilter);
            }
        }
    }

    /**
     * An emptied set stays in the map. loadMoreData removes empty sets before sending.
     */
    private void removeFilter(String key, String value) {
        HashSet<String> arrSelectedFilter = mFilters.get(key);
        if (arrSelectedFilter != null) {
            arrSelectedFilter.remove(value);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mFilters.replace(key, arrSelectedFilter);
            } else {
                mFilters.put(key, arrSelectedFilter);
            }
        }
    }



    /**
     * Rebuilds the three id lists from mSelectedList, then opens the non-cancelable more dialog.
     * Its actions are sub-user assign, architect assign, add to presentation, add to cart and
     * cancel. Each action first checks that something is selected.
     */
    private void openMoreDialog() {
        assignGroupIdList.clear();
        assignProductIdList.clear();
        assignProductGroupIdList.clear();
        for (int i = 0; i < mSelectedList.size(); i++) {
            assignGroupIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getGroupId()));
            assignProductIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getProductId()));
            assignProductGroupIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getProductGroupId()));
        }
        final Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_more_dashbord);
        if (dlg.getWindow() != null) {
            dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
        // After confirmation it opens SubUserAssignActivity with the group and product id lists.
        dlg.findViewById(R.id.txt_assign_sub_user).setOnClickListener(view -> {
            Share.array_assign_sub_user.clear();
            dlg.dismiss();
            if (assignGroupIdList.size() > 0) {
                String message = "Are you sure you want to assign\n" + assignGroupIdList.size() + " groups to Sub User?";
                DialogUtil.showMsgConfirmDialog(context, message, new DialogResponseListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(getActivity(), SubUserAssignActivity.class);
                        intent.putIntegerArrayListExtra("group_id", assignGroupIdList);
                        intent.putIntegerArrayListExtra("product_id", assignProductIdList);
                        startActivity(intent);
                        if (isLongClickEnable()) {
                            setLongClickEnable(true, true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                new AlertDialog.Builder(context).setTitle("Please select product to assign to sub user.").setNegativeButton("OK", null).show();
            }
        });
        // Opens ArchitectAssignActivity straight away, with no confirmation step.
        dlg.findViewById(R.id.txt_assign_to_architect).setOnClickListener(view -> {
            dlg.dismiss();
            if (assignGroupIdList.size() > 0) {
                Share.array_assign_sub_user.clear();
                Intent intent = new Intent(getActivity(), ArchitectAssignActivity.class);
                intent.putIntegerArrayListExtra("group_id", assignGroupIdList);
                intent.putIntegerArrayListExtra("product_id", assignProductIdList);
                startActivity(intent);
                if (isLongClickEnable()) {
                    setLongClickEnable(true, true);
                }
            } else {
                new AlertDialog.Builder(context).setTitle("Please select product to assign to architect.").setNegativeButton("OK", null).show();
            }
        });

        // Resets the four presentation id fields in Share, then asks whether to use a shared or a
        // master collection. Either choice sends the product group ids under "product_id", clears
        // the adapter row selections, selected_productId and mSelectedList, and turns long-press
        // selection back on.
        dlg.findViewById(R.id.txt_add_to_presentation).setOnClickListener(view -> {
            dlg.dismiss();
            if (assignGroupIdList.size() > 0) {
                Share.assign_presentation_share_id_final = "";
                Share.assign_presentation_master_id_final = "";
                Share.assign_presentation_share_id = "";
                Share.assign_presentation_master_id = "";
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_which_assign_presentation_new_without_spinner);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.show();
                dialog.findViewById(R.id.txt_cancle).setOnClickListener(view13 -> dialog.dismiss());
                dialog.findViewById(R.id.shared_collection).setOnClickListener(view14 -> {
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), AssignToPresentationSharedActivity.class);
                    intent.putIntegerArrayListExtra("product_id", assignProductGroupIdList);
                    startActivity(intent);

                    for (int i = 0; i < mGroupListAdapter.getItemCount(); i++) {
                        mGroupListAdapter.removeSelection(i);
                    }
                    selected_productId.clear();
                    mSelectedList.clear();
                    mGroupListAdapter.setLongClickEnable(true);
                });

                dialog.findViewById(R.id.master_collection).setOnClickListener(view12 -> {
                    dialog.dismiss();

                    Intent intent = new Intent(getActivity(), AssignToPresentationMasterActivity.class);
                    intent.putIntegerArrayListExtra("product_id", assignProductGroupIdList);
                    startActivity(intent);

                    for (int i = 0; i < mGroupListAdapter.getItemCount(); i++) {
                        mGroupListAdapter.removeSelection(i);
                    }
                    selected_productId.clear();
                    mSelectedList.clear();
                    mGroupListAdapter.setLongClickEnable(true);
                    if (isLongClickEnable()) {
                        setLongClickEnable(true, true);
                    }
                });
            } else {
                dlg.dismiss();
                new AlertDialog.Builder(context).setTitle("Please select product to assign to presentation").setPositiveButton("OK", null).show();
            }
        });
        // Needs a network connection and a confirmation. It then posts an addtocart body built
        // with getCartJson and shows a done dialog on success or the server's error on failure.
        dlg.findViewById(R.id.txt_add_to_cart).setOnClickListener(view -> {
            dlg.dismiss();
            if (assignGroupIdList.size() > 0) {
                if (Share.isNetworkAvaliable(requireActivity())) {
                    final String message = "Are you sure you want to add\n" + assignGroupIdList.size() + " groups in cart?";
                    DialogUtil.showMsgConfirmDialog(context, message, new DialogResponseListener() {
                        @Override
                        public void onConfirm() {
                            JSONObject jsonParams = new JSONObject();
                            try {
                                // accumulate adds each key once here, since every key is new to
                                // this object.
                                jsonParams.accumulate("auth_token", AppSetting.getString(context, "auth_token", ""));

                                jsonParams.accumulate("action", "addtocart");
                                jsonParams.accumulate("user_type", AppSetting.getString(context, "user_type", ""));
                                jsonParams.accumulate("type_id", AppSetting.getString(context, "user_id", ""));
                                jsonParams.accumulate("Groups", getCartJson());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // only the cart groups are logged, never the auth token
                            Log.d(TAG, "onConfirm: " + jsonParams.opt("Groups"));

                            // The progress dialog is dismissed first thing in both the response
                            // and the failure callbacks.
                            DialogUtil.showProgressDialog(requireActivity(), requireFragmentManager());

                            Call<BaseResponse> call = ApiClient.getApiService().justCallTheApi(jsonParams.toString());
                            call.enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                                    DialogUtil.dismissProgressDialog();

                                    if (response.isSuccessful() && response.body() != null) {
                                        try {
                                            if (response.body().getSuccess()) {
                                                if (isLongClickEnable()) {
                                                    setLongClickEnable(true, true);
                                                }
                                                final Dialog dialog = new Dialog(context);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.dialog_msg_done);
                                                if (dialog.getWindow() != null) {
                                                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                }
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setCancelable(true);
                                                dialog.show();
                                                // The count comes from assignGroupIdList as it was
                                                // built when the more dialog opened.
                                                String message = assignGroupIdList.size() + " Groups are added successfully in your cart";
                                                TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                                                tv_msg.setText(message);
                                                dialog.findViewById(R.id.tv_close).setOnClickListener(view14 -> {
                                                    dialog.dismiss();
                                                    // Closing the done dialog reloads the grid from the
                                                    // first page.
                                                    resetDataAndLoad();
                                                });
                                            } else {
                                                new AlertDialog.Builder(context).setTitle(response.body().getError())
                                                        .setNegativeButton("OK", null).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable error) {
                                    error.printStackTrace();
                                    DialogUtil.dismissProgressDialog();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                new AlertDialog.Builder(context).setTitle("Please select product to add to cart").setNegativeButton("OK", null).show();
            }
        });
        dlg.findViewById(R.id.txt_cencel).setOnClickListener(view -> dlg.dismiss());
    }

    /**
     * Turns paging back on, empties the adapter and resets the scroll listener's state, in that
     * order, before requesting start index 0. This keeps the listener and the adapter starting
     * over together.
     */
    final void resetDataAndLoad() {
        moreItemLoad = true;
        mGroupListAdapter.resetData();
        scrollListener.resetState();
        loadMoreData(0);
    }

    /**
     * Hiding the search row also hides the filter views through filterVisibility.
     */
    private void searchVisibility(boolean isVisible) {
        if (isVisible) {
            ll_search.setVisibility(View.VISIBLE);
        } else {
            ll_search.setVisibility(View.GONE);
            filterVisibility(false);
        }
    }

    /**
     * Shows or hides the filter bar together with its label, the process and placement rows and
     * the advanced-filter label.
     */
    private void filterVisibility(boolean isVisible) {
        if (isVisible) {
            view.findViewById(R.id.filter_bar).setVisibility(View.VISIBLE);
            tv_label_filterBy.setVisibility(View.VISIBLE);
            ll_process.setVisibility(View.VISIBLE);
            ll_placement.setVisibility(View.VISIBLE);
            tv_advancedFilter.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.filter_bar).setVisibility(View.GONE);
            tv_label_filterBy.setVisibility(View.GONE);
            ll_process.setVisibility(View.GONE);
            ll_placement.setVisibility(View.GONE);
            tv_advancedFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current filter map under "_data". The chosen map comes back through
     * onActivityResult with request code 257.
     */
    private void openFilterScreen() {
        Intent intent = new Intent(context, SelectFiltersActivity.class);
        intent.putExtra("_data", mFilters);
        startActivityForResult(intent, 257);
    }

    /**
     * Converts the current selection, via Share.asList, into the GroupListVo.DataVo model through
     * a Gson round-trip by JSON field names.
     */
    public List<GroupListVo.DataVo> getOldModelGroupList() {
        List<GroupList.Data> modelList = Share.asList(mSelectedList);
        String json = mGson.toJson(modelList);
        return mGson.fromJson(json, new TypeToken<List<GroupListVo.DataVo>>() {
        }.getType());
    }

    public boolean isLongClickEnable() {
        return mGroupListAdapter.getLongClickEnable();
    }

    /**
     * removeData clears mSelectedList, mSelectedList2 and the saved "selected_gallery" JSON.
     */
    public void setLongClickEnable(boolean isEnable, boolean removeData) {
        mSelectedList.size();
        if (removeData) {
            mSelectedList.clear();
            mSelectedList2.clear();
            AppSetting.setString(context, "selected_gallery", "");
        }
        mGroupListAdapter.setLongClickEnable(isEnable);
    }

    /**
     * Builds one cart object per selected group, in mSelectedList key order. Example: sizes s1
     * with quantity 2 and s2 with 0 give "required_quantity":[{"s1":"2"},{"s2":"0"}]. That is one
     * single-key object per size, with the quantity turned into a string. A JSONException stops
     * the loop and returns the objects built so far.
     */
    public JSONArray getCartJson() {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < mSelectedList.size(); i++) {
                GroupList.Data model = mSelectedList.valueAt(i);
                JSONObject object = new JSONObject();
                object.put("product_group_id", model.getProductGroupId());
                object.put("product_id", model.getProductId());
                object.put("group_id", model.getGroupId());
                object.put("remarks", "");

                JSONArray arr = new JSONArray();
                for (GalleryModelData.SizesQuantity sizesQuantity : model.getSizesQuantity()) {
                    JSONObject obj = new JSONObject();
                    obj.put(sizesQuantity.getProductSizeId(), String.valueOf(sizesQuantity.getQuantity()));
                    arr.put(obj);
                }
                object.put("required_quantity", arr);
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Records the position even when the option has an empty id, which is then ignored. Both maps
     * are cleared first, so only one sort option is ever pending, keyed by the option's title (its
     * group id) and holding its id.
     */
    @Override
    public void onFilterAdd(SortByModel.Datum_ data, int position) {
        lastposition = position;
        if (data.getId().equals("")) {
            return;
        }
        if (!sortFilters.isEmpty()) {
            sortFilters.clear();
        }

        if (!tempSortFilters.isEmpty()) {
            tempSortFilters.clear();
        }

        String arrSelectedFilter = sortFilters.get(data.getId());
        if (arrSelectedFilter == null) {
            String optionId = String.valueOf(data.getId());
            sortFilters.put(data.getTitle(), optionId);
            tempSortFilters.put(data.getTitle(), optionId);
        } else {
            String optionId = String.valueOf(data.getId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sortFilters.replace(data.getId(), optionId);
            } else {
                sortFilters.put(data.getId(), optionId);
            }
        }
    }

    /**
     * Looks the option's id up in sortFilters. A hit puts the same value back, and a miss clears
     * both sortFilters and tempSortFilters.
     */
    @Override
    public void onFilterRemove(SortByModel.Datum_ data) {
        String arrSelectedFilter = sortFilters.get(data.getId());
        if (arrSelectedFilter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sortFilters.replace(data.getId(), arrSelectedFilter);
            } else {
                sortFilters.put(data.getId(), arrSelectedFilter);
            }
        } else {
            sortFilters.clear();
            tempSortFilters.clear();
        }
    }

    /**
     * Adopts AdvancedFilterAdapter.mFilters as the same object, or an empty map if it is null. It
     * then calls loadMoreData(0) directly rather than resetDataAndLoad, so moreItemLoad, the
     * adapter and the scroll listener keep their current state.
     */
    @Override
    public void OnItemClick() {
        if (AdvancedFilterAdapter.mFilters == null) {
            mFilters = new HashMap<>();
        } else {
            mFilters = AdvancedFilterAdapter.mFilters;
        }

        loadMoreData(0);
    }

    private int mToolbarHeight;
    /**
     * The share action's upper limit on selected items. The toast text states the same number.
     */
    private int maxItemShare = 30;

    /**
     * Reads the theme's actionBarSize in pixels, giving 0 when the attribute is not set. The
     * TypedArray is recycled before returning.
     */
    public static int getToolbarHeight(Context context) {
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.actionBarSize});
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return toolbarHeight;
    }

    /**
     * Restores the saved selection. mSelectedList2 is replaced by the parsed list when the saved
     * JSON is non-empty, then mSelectedList gets one entry per parsed product group id. Example:
     * saved [A(7), B(9), A(7)] gives three list entries but "2 Items Selected". The bar and the
     * badge then follow.
     */
    private void getSaveSelectList() {
        String json = AppSetting.getString(context, "selected_gallery", "");
        Log.e("json", json);
        if (!(json.equals(""))) {
            Type type = new TypeToken<List<GroupList.Data>>() {
            }.getType();
            Gson gson = new Gson();
            mSelectedList2 = gson.fromJson(json, type);
        }

        for (int id = 0; id < mSelectedList2.size(); id++) {
            Log.e("mSelectedList2", mSelectedList2.get(id).getProductGroupId());
            mSelectedList.put(Integer.parseInt(mSelectedList2.get(id).getProductGroupId()), mSelectedList2.get(id));

        }

        if (mSelectedList2.size() == 0) {
            ll_selectionBar.setVisibility(View.GONE);
            if (HomeActivity.tv_selection_count != null) {
                HomeActivity.tv_selection_count.setVisibility(View.GONE);
            } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                ArchitectHomepageActivity.tv_selection_count.setVisibility(View.GONE);
            }
        } else {
            ll_selectionBar.setVisibility(View.VISIBLE);
            sel_count.setText(mSelectedList.size() + " Items Selected");

            if (HomeActivity.tv_selection_count != null) {
                HomeActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                HomeActivity.tv_selection_count.setVisibility(View.VISIBLE);
            } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                ArchitectHomepageActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                ArchitectHomepageActivity.tv_selection_count.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws the rows so selection marks changed on other screens show up. It re-syncs the
     * selection bar and the host badge from the static lists, then shows the cart count saved
     * under "cart_count", which defaults to "0".
     */
    @Override
    public void onResume() {
        super.onResume();
        mGroupListAdapter.notifyDataSetChanged();
        if (mSelectedList2.size() == 0) {
            ll_selectionBar.setVisibility(View.GONE);
            if (HomeActivity.tv_selection_count != null) {
                HomeActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                HomeActivity.tv_selection_count.setVisibility(View.GONE);
            } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                ArchitectHomepageActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                ArchitectHomepageActivity.tv_selection_count.setVisibility(View.GONE);
            }
        } else {
            ll_selectionBar.setVisibility(View.VISIBLE);
            sel_count.setText(mSelectedList.size() + " Items Selected");
            if (HomeActivity.tv_selection_count != null) {
                HomeActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                HomeActivity.tv_selection_count.setVisibility(View.VISIBLE);
            } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                ArchitectHomepageActivity.tv_selection_count.setText(String.valueOf(mSelectedList.size()));
                ArchitectHomepageActivity.tv_selection_count.setVisibility(View.VISIBLE);
            }
        }
        updateCartCount(AppSetting.getString(context, "cart_count", "0"));

    }

    /**
     * Keeps the context that initView, the dialogs, the toasts and the saved settings all use.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        super.onAttach(getActivity());
        this.context = context;
    }

    /**
     * Drops the context once the fragment is detached from its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
