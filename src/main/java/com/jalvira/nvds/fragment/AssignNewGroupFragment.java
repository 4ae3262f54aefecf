/*
 * Shows product groups in a three-column grid, lets the user multi-select them by long press, and
 * sends the selection to other screens or posts it to the server. Each onResume resets paging,
 * rebuilds the views and adapter, and requests the first page from the server. Replies arrive
 * through onSuccessComplete, onFailComplete or onError, which clear isLoading, advance pageIndex
 * and fill the GroupListAdapter. Selected items live in mAssignGroupList, keyed by adapter
 * position; more_button copies them into three parallel id lists that every menu action reads.
 * mySearch and mSearchText gate a ten-second repeating refresh from the local database, and the
 * stored user_type chooses the request action, the search parameter, and whether scroll paging is
 * attached.
 */
package com.jalvira.nvds.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.log.CustomLogHandler;
import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.adapter.GroupListAdapter;
import com.jalvira.nvds.application.NatMarkApplication;
import com.jalvira.nvds.assign_new_group.ArchitectAssignActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationMasterActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationSharedActivity;
import com.jalvira.nvds.assign_new_group.ProductDetailActivity;
import com.jalvira.nvds.assign_new_group.SubUserAssignActivity;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.db.DbHelper;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.publicApp.listener.DialogResponseListener;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.shareMultipleImage.ShareMultipleImageActivity;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;
import com.jalvira.nvds.vo.GroupListVo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignNewGroupFragment extends Fragment implements OnCompleteListener, GroupListAdapter.OnItemLongClickListner, GroupListAdapter.OnItemOnClickListner {
    /**
     * Starts true so the scroll listener cannot ask for a page until the first reply.
     * onSuccessComplete, onFailComplete and onError all clear it, and loadDataSet sets it again
     * before each request.
     */
    private boolean isLoading = true;
    /**
     * Written on every scroll event by the listener from initLayoutManager and read only there, to
     * decide whether the last row has come into view.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Parallel lists rebuilt by more_button from the current selection, so index i in all three
     * refers to the same selected group. They are passed as intent extras, and
     * assignProductGroupIdList alone goes to the presentation screens.
     */
    ArrayList<Integer> assignGroupIdList = new ArrayList<>();
    ArrayList<Integer> assignProductIdList = new ArrayList<>();
    ArrayList<Integer> assignProductGroupIdList = new ArrayList<>();

    /**
     * Argument key. When it is present, initBundle treats the fragment as opened for one group and
     * sends its value as group_id instead of a search term.
     */
    private static final String BUNDLE_GROUP_ID = "group_id";
    private static final int ACTIVITY_PRODUCT_DETAIL_CODE = 101;
    private static final String TAG = AssignNewGroupFragment.class.getSimpleName();
    private View view;
    private RecyclerView viewList;
    private Context mContext;
    /**
     * Holds the same Activity as mContext; onCreateView assigns both in one statement.
     */
    private Context mContect;
    private EditText edtSearch;
    private TextView figl_tvNoDataFound;
    private TextView txt_cnl_filter;
    /**
     * True while server-side search results are shown. Paging and the quantity filter use it to
     * keep requesting the same query, initViews keeps the search field visible while it is set,
     * and hideSearch clears it.
     */
    private boolean isSearch;
    private boolean isFromNotification;
    private ImageView img_sidemenu;
    private ImageView img_cart;
    TextView tv_actionbar_notification;
    private ImageView img_more;
    private ImageView img_serach;
    /**
     * Selected items keyed by adapter position. It is null until the first long-press selection
     * and is set back to null by setLongClickEnable, so readers must handle null.
     */
    private SparseArray<GroupListVo.DataVo> mAssignGroupList;

    /**
     * The periodic refresh runs its first time 10 seconds after startHandler and then every 10
     * seconds.
     */
    private static final int PERIOD = 10000; // repeat interval in msec 
    public Runnable runnable;
    /**
     * Stays null until startHandler first runs; stopHandler checks for that, so it can be called
     * before any loop exists.
     */
    public Handler handler = null;
    DbHelper dbHelper;
    private boolean onResumeNotification;
    /**
     * Number of list pages received for the current query, sent as start_index. Fresh loads reset
     * it to 0, and each successful list reply increments it. After two replies it is 2, so the
     * next request sends start_index 2.
     */
    private int pageIndex = 0;
    /**
     * Sent as page_size. A reply with fewer items than this ends paging for the current query.
     */
    private int MAX_ITEM = 18;
    /**
     * When false, the scroll listener stops asking for pages. It is cleared by a short page, or by
     * a failed request while Share.edit_architect is false, and fresh loads set it back to true.
     */
    private boolean moreItemLoad = true;
    String userId;


    boolean mySearch = false;
    /**
     * A null id leaves the arguments unset, so the fragment loads the full group list. A non-null
     * id is stored so that onResume requests that one group through loadSearchDataSet.
     */
    public static Fragment newInstance(String group_id) {
        Fragment pFrag = new AssignNewGroupFragment();
        if (group_id != null) {
            Bundle pBundle = new Bundle();
            pBundle.putString(BUNDLE_GROUP_ID, group_id);
            pFrag.setArguments(pBundle);
        }
        return pFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One DbHelper per fragment instance; openDB and closeDB wrap each query around it.
        dbHelper = new DbHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mContext = mContect = getActivity();
        // initViews must run before initListner, because initListner attaches listeners to
        // edtSearch, which initViews binds.
        initBundle();
        initViews(view);
        initListner();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment restarts from page 0. initViews installs a new, empty
        // adapter, so the first reply (pageIndex becomes 1) replaces the items instead of
        // appending to old ones.
        moreItemLoad = true;
        pageIndex = 0;
        initBundle();
        initViews(view);
        initListner();

        // initBundle has just set isFromNotification again if arguments exist, so a fragment
        // created with a group id always reloads that group rather than the full list.
        if (!isFromNotification) {
            loadDataSet();
        } else {
            loadSearchDataSet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh runnable reposts itself, so it must be removed here or it would keep firing
        // against this fragment's views after destruction.
        stopHandler();
    }


    /**
     * Compares the total group count from NatMarkApplication with the number of records stored
     * locally for this user, and reports the progress in the no-data label.
     */
    public void updateCountDownload() {
        openDB();
        int resultTotal = NatMarkApplication.getTotalGroup(mContect);
        userId = AppSetting.getString(mContext, "user_id", "");
        int resultCount = dbHelper.countDashboardDownloadRecord(userId);
        closeDB();
        // The displayed count is one ahead of the stored count. With 9 records stored and 40
        // total, the label reads "Downloading Images  10/40"; with 40 stored, 41 > 40 hides the
        // label.
        resultCount = resultCount + 1;

        Log.d(TAG, "Total Records " + resultTotal);
        Log.d(TAG, "Downloaded Records " + resultCount);
        if ((resultTotal == 0) && (resultCount == 0)) {
            figl_tvNoDataFound.setText("Loading Images");
        } else if (resultCount > resultTotal) {
            figl_tvNoDataFound.setVisibility(View.GONE);
            figl_tvNoDataFound.setText("Loading Images");
        } else {
            figl_tvNoDataFound.setVisibility(View.VISIBLE);

            String strProgress = "Downloading Images" + "  " + (resultCount) + "/" + resultTotal;
            figl_tvNoDataFound.setText(strProgress);
        }
    }


    /**
     * Cancels any earlier loop first, so repeated calls (one per cancel-filter tap) never stack
     * several runnables. The loop then reschedules itself every PERIOD even while a search is
     * active, and only the work inside is skipped.
     */
    public void startHandler() {
        stopHandler();
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                Log.d(TAG, "Handler Check" + mSearchText);
                Log.d(TAG, "Handler Check MySearch :" + mySearch);
                // Skips the local refresh while search text is present or mySearch is set, so
                // database images do not overwrite search results or an active selection.
                // Selection mode sets mSearchText to "-1" for the same reason.
                if ((mSearchText == null || mSearchText.equalsIgnoreCase("")) && mySearch == false) {
                    updateCountDownload();
                    getImages();

                    Log.d(TAG, "Handler Check Images");
                }


                handler.postDelayed(runnable, PERIOD);
            }
        };

        handler.postDelayed(runnable, PERIOD);
    }

    /**
     * searchText is the value actually sent to the server or database: either the typed term or
     * the group id from the arguments. mSearchText is the last typed text and, together with
     * mySearch, only gates the periodic refresh.
     */
    private String searchText = "";
    private String mSearchText = "";

    /**
     * Runs on every onResume, so while arguments exist it sets isFromNotification back to true and
     * restores the group id, even after hideSearch has cleared them.
     */
    private void initBundle() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        searchText = args.getString(BUNDLE_GROUP_ID);
        isFromNotification = true;
    }

    private void initListner() {

        // Treats a finger lift inside the width of the field's right-hand compound drawable,
        // measured from the field's right edge, as a tap on that icon.
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable, so the search field's
                    // layout must supply one for this bounds check.
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2].getBounds().width())) {
                        // An empty field closes the search and reloads the full list. A non-empty
                        // field only has its text cleared and stays open.
                        if (edtSearch.getText().toString().trim().length() == 0) {
                            hideSearch();
                        }
                        img_serach.setVisibility(View.VISIBLE);
                        edtSearch.setText(null);
                        // Returning true consumes the tap, so the cursor does not move to the icon
                        // position.
                        return true;
                    }
                }
                return false;
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action, or a hardware Enter key-down. Each
                // of these runs the same search.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String strSearch = edtSearch.getText().toString().trim();
                    mSearchText = strSearch;
                    // Blank input only hides the keyboard; the field stays open and no request is
                    // made.
                    if (mSearchText != null && !mSearchText.equalsIgnoreCase("")) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        searchText = strSearch;
                        // Dealers and dealer sub users search on the server from the first page.
                        // Every other user type searches the local database instead.
                        if (AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer") || AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                            pageIndex = 0;
                            loadSearchDataSet();
                        } else {
                            loadSearchDashBoard();
                        }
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
     * Binds views and sets listeners again on each call (onCreateView, onResume, after a cart
     * add). setOnClickListener replaces the earlier listener, so the handlers do not pile up.
     */
    private void initViews(View view) {

        txt_cnl_filter = view.findViewById(R.id.txt_cnl_filter);
        txt_cnl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the selection restarts the periodic refresh, redraws the download
                // count, unselects every item and leaves selection mode.
                startHandler();
                updateCountDownload();
                setLongClickEnable(false);
                txt_cnl_filter.setVisibility(View.GONE);

            }
        });
        img_sidemenu = view.findViewById(R.id.img_sidemenu);


        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on HomeActivity's static drawer layout having been set before this button
                // can be tapped.
                HomeActivity.mDrawerLayout.openDrawer(Gravity.START);
            }
        });


        img_cart = view.findViewById(R.id.img_cart);
        tv_actionbar_notification = (TextView) view.findViewById(R.id.actionbar_notifcation_textview);
        // Needs tv_actionbar_notification to be bound first, which the line above does.
        cartCountUpdate();
        img_serach = view.findViewById(R.id.img_serach);
        img_more = view.findViewById(R.id.img_more);
        // For sub users, a JSON rights map stored in preferences controls the more button. The
        // entry keyed "218" with the string value "0" hides it, and any other value shows it; if
        // there is no such key, the visibility is left unchanged.
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            HashMap<String, Object> mapSharedPreferences;
            Gson gson = new Gson();
            String json = AppSetting.getString(getActivity(), "hashmap_subuser_right", "");
            mapSharedPreferences = gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            for (Iterator it = mapSharedPreferences.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();

                String key = entry.getKey();
                Object value = entry.getValue();
                if (key.equals("218")) {
                    // The comparison is with the String "0"; Gson reads a JSON number as a Double,
                    // and a Double never equals that string.
                    if (value.equals("0")) {
                        img_more.setVisibility(View.GONE);
                    } else {
                        img_more.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        img_more.setOnClickListener(view1 -> more_button());
        img_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_serach.setVisibility(View.INVISIBLE);
                showSearch();
            }
        });
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CartListActivity.class);
                startActivity(i);
            }
        });
        // viewList has to be bound before initLayoutManager runs, and edtSearch before initListner
        // does.
        viewList = (RecyclerView) view.findViewById(R.id.df_rvGrouptLIst);
        edtSearch = (EditText) view.findViewById(R.id.fd_edtSearchProduct);
        figl_tvNoDataFound = (TextView) view.findViewById(R.id.figl_tvNoDataFound);
        initLayoutManager();
        // The search field stays open across re-initialisation only while a server search is
        // active. Otherwise it starts hidden until the search icon is tapped.
        if (!isSearch) {
            edtSearch.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the cart count stored as a string under "cart_count". "0", or a missing value, hides
     * the badge; any other string is shown as is. onSuccessComplete refreshes that value from each
     * list reply.
     */
    public void cartCountUpdate() {

        String cart_count = AppSetting.getString(getActivity(), "cart_count", "0");
        if (!cart_count.equalsIgnoreCase("0")) {
            tv_actionbar_notification.setText(cart_count);
            tv_actionbar_notification.setVisibility(View.VISIBLE);
        } else {
            tv_actionbar_notification.setVisibility(View.GONE);
        }
    }

    /**
     * Removes only pending posts of the current runnable; the Handler object is kept, and
     * startHandler creates a new one anyway.
     */
    public void stopHandler() {
        if (handler != null) {
            Log.i(TAG, "Stop Handler");
            handler.removeCallbacks(runnable);
        }
    }

    GridLayoutManager layoutManager;
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * Builds a three-column grid with a new GroupListAdapter that receives the screen width in
     * pixels. Because the adapter is new on every call, the items shown earlier are dropped.
     */
    private void initLayoutManager() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        layoutManager = new GridLayoutManager(getActivity(), 3);
        viewList.setLayoutManager(layoutManager);
        viewList.setAdapter(new GroupListAdapter(getActivity(), AssignNewGroupFragment.this, width));
        // Removes the listener from the previous call, so repeated initialisation cannot leave
        // several listeners that would each request the same page.
        if (mScrollListener != null) {
            viewList.removeOnScrollListener(mScrollListener);
        }
        // Scroll paging is attached only for user_type "dealer". Sub users and other types see
        // just the pages that are requested explicitly.
        if (AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer")) {
            viewList.addOnScrollListener(mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    // Blocks a second request while one started by loadDataSet is still pending.
                    if (!isLoading) {
                        if (moreItemLoad) {
                            // Fires when the last visible row reaches the end of the list. With 18
                            // items, the first visible at position 9 and 9 children on screen, 9 +
                            // 9 >= 18 requests the next page.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Continues whichever query produced the current list: the plain
                                // list, or the search or single-group query.
                                if (!isSearch && !isFromNotification) {
                                    loadDataSet();
                                } else {
                                    loadSearchDataSet();
                                }
                            }
                        }
                    }

                }
            });
        }

    }

    /**
     * Setting mySearch pauses the periodic refresh while the user types.
     */
    public void showSearch() {
        mySearch = true;
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.requestFocus();
        CommonUtil.showKeyboard(getActivity(), edtSearch);
    }

    /**
     * Restores the unfiltered list. Other user types reload from the local database; dealers and
     * sub users request server page 0 again. The search flags are cleared after the request
     * starts, which does not matter because the request runs asynchronously.
     */
    public void hideSearch() {
        mySearch = false;
        CommonUtil.hideKeyboard(getActivity(), edtSearch);
        edtSearch.setVisibility(View.GONE);
        searchText = "";
        setLongClickEnable(false);
        if (!AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer") && !AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            getImages();
            updateCountDownload();
        } else {
            moreItemLoad = true;
            pageIndex = 0;
            loadDataSet();
        }
        isSearch = false;
        isFromNotification = false;
    }

    /**
     * Stays null until the quantity filter dialog is confirmed. After that, every list request
     * sends it as filter_by_qty until it is changed again.
     */
    private String filter_qty;

    /**
     * The two branches differ only in the action name and in whether user_type and type_id are
     * sent. Both use REQUEST_CODE_GROUP_LIST, so onSuccessComplete handles either reply, and the
     * callbacks dismiss the progress dialog.
     */
    private void loadDataSet() {
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            isLoading = true;
            List<NameValuePair> pParams = new ArrayList<NameValuePair>();
            pParams.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
            pParams.add(new NameValuePair("action", "dealer_sub_user_grouplist"));
            pParams.add(new NameValuePair("start_index", pageIndex));
            pParams.add(new NameValuePair("page_size", MAX_ITEM));
            pParams.add(new NameValuePair("filter_by_qty", filter_qty));

            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            FormHttpCaller pCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, pParams, WsRequestCode.REQUEST_CODE_GROUP_LIST, new ResponseHandler(AssignNewGroupFragment.this));
            pCaller.execute();
        } else {
            isLoading = true;
            List<NameValuePair> pParams = new ArrayList<NameValuePair>();
            pParams.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
            pParams.add(new NameValuePair("action", "grouplist"));
            pParams.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
            pParams.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
            pParams.add(new NameValuePair("start_index", pageIndex));
            pParams.add(new NameValuePair("page_size", MAX_ITEM));
            pParams.add(new NameValuePair("filter_by_qty", filter_qty));
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            FormHttpCaller pCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, pParams, WsRequestCode.REQUEST_CODE_GROUP_LIST, new ResponseHandler(AssignNewGroupFragment.this));
            pCaller.execute();
        }
    }

    /**
     * Sub users send the term as "search" and other types send it as "search_term"; a fragment
     * opened with a group id sends "group_id" instead. An empty searchText sends nothing, and only
     * the non-sub-user branch shows a toast.
     */
    private void loadSearchDataSet() {
        if (AppSetting.getString(getActivity(), "user_type", "").

                equalsIgnoreCase("dealer_sub_user")) {
            if (searchText != null && searchText.length() > 0) {
                setLongClickEnable(false);
                // Only typed searches set isSearch. A group opened from the arguments keeps
                // isSearch false and relies on isFromNotification to page through
                // loadSearchDataSet.
                if (!isFromNotification) {
                    isSearch = true;
                }

                List<NameValuePair> pParams = new ArrayList<NameValuePair>();
                pParams.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
                pParams.add(new NameValuePair("action", "dealer_sub_user_grouplist"));
                pParams.add(new NameValuePair("start_index", pageIndex));
                pParams.add(new NameValuePair("page_size", MAX_ITEM));
                pParams.add(new NameValuePair("filter_by_qty", filter_qty));


                if (isFromNotification) {
                    pParams.add(new NameValuePair("group_id", searchText));
                } else {
                    pParams.add(new NameValuePair("search", searchText));
                }
                CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
                FormHttpCaller pCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, pParams, WsRequestCode.REQUEST_CODE_GROUP_LIST, new ResponseHandler(AssignNewGroupFragment.this));
                pCaller.execute();

            }
        } else {
            if (searchText != null && searchText.length() > 0) {
                setLongClickEnable(false);
                if (!isFromNotification) {
                    isSearch = true;
                }

                List<NameValuePair> pParams = new ArrayList<NameValuePair>();
                pParams.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
                pParams.add(new NameValuePair("action", "grouplist"));
                pParams.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
                pParams.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
                pParams.add(new NameValuePair("start_index", pageIndex));
                pParams.add(new NameValuePair("page_size", MAX_ITEM));
                pParams.add(new NameValuePair("filter_by_qty", filter_qty));

                if (isFromNotification) {
                    pParams.add(new NameValuePair("group_id", searchText));
                } else {
                    pParams.add(new NameValuePair("search_term", searchText));
                }
                CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
                FormHttpCaller pCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, pParams, WsRequestCode.REQUEST_CODE_GROUP_LIST, new ResponseHandler(AssignNewGroupFragment.this));
                pCaller.execute();

            } else {
                Toast.makeText(getActivity(), "Invalid Search", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Searches only the local database. Setting mySearch keeps the periodic refresh from replacing
     * the results.
     */
    private void loadSearchDashBoard() {
        if (searchText != null && searchText.length() > 0) {
            setLongClickEnable(false);
            mySearch = true;
            getQueryImages(searchText);

        } else {
            Toast.makeText(getActivity(), "Invalid Search", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the number of matches in the label, for example "Search result  3". A null result
     * empties the grid and shows 0.
     */
    public void getQueryImages(String query) {
        userId = AppSetting.getString(mContext, "user_id", "");
        openDB();
        GroupListVo groupListVo = dbHelper.getQueryDashboardImages(query, userId);
        closeDB();

        if (groupListVo != null) {
            getView().findViewById(R.id.figl_tvNoDataFound).setVisibility(View.VISIBLE);
            viewList.setVisibility(View.VISIBLE);
            figl_tvNoDataFound.setText("Search result  " + groupListVo.getData().size());
            GroupListAdapter mAdapter = ((GroupListAdapter) viewList.getAdapter());
            mAdapter.setAllItems(groupListVo.getData());
        } else {
            getView().findViewById(R.id.figl_tvNoDataFound).setVisibility(View.VISIBLE);
            figl_tvNoDataFound.setText("Search result  " + 0);

            GroupListAdapter dashboardListAdapter = ((GroupListAdapter) viewList.getAdapter());
            dashboardListAdapter.setAllItems(new ArrayList<GroupListVo.DataVo>());
        }
    }

    /**
     * Opens the database only if it is closed. closeDB always closes it, so every query is
     * bracketed by this pair.
     */
    public void openDB() {
        if (!dbHelper.dbIsOpen()) {
            dbHelper.open();
        }

    }

    public void closeDB() {
        dbHelper.close();
    }

    /**
     * Replaces the grid with every image stored locally for the current user. A null result leaves
     * the grid unchanged.
     */
    public void getImages() {
        userId = AppSetting.getString(mContext, "user_id", "");
        openDB();
        GroupListVo groupListVo = dbHelper.getDashBoardImages(userId);
        closeDB();
        if (groupListVo != null) {
            viewList.setVisibility(View.VISIBLE);
            GroupListAdapter dashboardListAdapter = ((GroupListAdapter) viewList.getAdapter());
            dashboardListAdapter.setAllItems(groupListVo.getData());
        } else {
            Log.d(TAG, "No Dashboard Images Found");
        }
    }


    /**
     * Returns 0 when nothing has been selected, or after setLongClickEnable has dropped the
     * selection.
     */
    public int getAssignCount() {
        return mAssignGroupList != null ? mAssignGroupList.size() : 0;
    }

    /**
     * Returns null when nothing is selected. Otherwise items come in ascending position order,
     * because SparseArray keeps its keys sorted.
     */
    public List<GroupListVo.DataVo> getAssignItemList() {
        return asList(mAssignGroupList);
    }

    public void more_button() {
        // The id lists are rebuilt each time the menu opens, so every action in this dialog uses
        // the selection as it stood at that moment.
        assignGroupIdList.clear();
        assignProductIdList.clear();
        assignProductGroupIdList.clear();
        List<GroupListVo.DataVo> select = asList(mAssignGroupList);

        if (select != null) {
            for (int i = 0; i < select.size(); i++) {
                GroupListVo.DataVo item = select.get(i);
                assignGroupIdList.add(Integer.valueOf(item.getGroupId()));
                assignProductIdList.add(Integer.valueOf(item.getProductId()));
                assignProductGroupIdList.add(Integer.valueOf(item.getProductGroupId()));
            }
        }

        // Kept in a field so that the OK button of HttpAsyncTask_Assign_presentation's result
        // dialog can dismiss it.
        mDialog = new Dialog(requireContext());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_more_dashbord);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Only the back button or an explicit button closes the menu; a tap outside does not.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        mDialog.show();

        // Clears Share.array_assign_sub_user before asking for confirmation, then passes the group
        // and product id lists to the sub-user screen.
        mDialog.findViewById(R.id.txt_assign_sub_user).setOnClickListener(v -> {
            Share.array_assign_sub_user.clear();
            mDialog.dismiss();
            if (assignGroupIdList.size() > 0) {
                String msg = "Are you sure you want to assign\n" + assignGroupIdList.size() + " groups to Sub User?";
                DialogUtil.showMsgConfirmDialog(requireContext(), msg, new DialogResponseListener() {
                    @Override
                    public void onConfirm() {
                        Intent i = new Intent(getActivity(), SubUserAssignActivity.class);
                        i.putIntegerArrayListExtra("group_id", assignGroupIdList);
                        i.putIntegerArrayListExtra("product_id", assignProductIdList);
                        startActivity(i);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } else {
                new AlertDialog.Builder(requireContext()).setTitle("Please select product to assign to sub user.").setNegativeButton("OK", null).show();
            }

        });
        // Starts the architect screen with the same two id lists. The menu stays open until the
        // button has been handled.
        mDialog.findViewById(R.id.txt_assign_to_architect).setOnClickListener(view -> {
            if (assignGroupIdList.size() > 0) {
                Share.array_assign_sub_user.clear();
                Intent intent = new Intent(getActivity(), ArchitectAssignActivity.class);
                intent.putIntegerArrayListExtra("group_id", assignGroupIdList);
                intent.putIntegerArrayListExtra("product_id", assignProductIdList);
                startActivity(intent);
                mDialog.dismiss();
            } else {
                mDialog.dismiss();
                new AlertDialog.Builder(requireContext()).setTitle("Please select product to assign to architect.").setNegativeButton("OK", null).show();

            }
        });
        // Clears the four shared presentation id fields before the choice is made, so no earlier
        // choice leaks into this assignment.
        mDialog.findViewById(R.id.txt_add_to_presentation).setOnClickListener(view -> {

            mDialog.dismiss();
            if (assignGroupIdList.size() > 0) {
                Share.assign_presentation_share_id_final = "";
                Share.assign_presentation_master_id_final = "";
                Share.assign_presentation_share_id = "";
                Share.assign_presentation_master_id = "";
                Dialog dialog = new Dialog(requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_which_assign_presentation_new);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.show();
                final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);

                dialog.findViewById(R.id.txt_cancle).setOnClickListener(v2 -> dialog.dismiss());

                dialog.findViewById(R.id.txt_confirm).setOnClickListener(v3 -> {
                    dialog.dismiss();
                    // Spinner position 0 opens the master presentation screen and position 1 the
                    // shared one; any other position does nothing. Both receive the product group
                    // ids.
                    if (spinner.getSelectedItemPosition() == 0) {
                        startActivity(new Intent(requireContext(), AssignToPresentationMasterActivity.class)
                                .putIntegerArrayListExtra("product_id", assignProductGroupIdList));
                    } else if (spinner.getSelectedItemPosition() == 1) {
                        startActivity(new Intent(requireContext(), AssignToPresentationSharedActivity.class)
                                .putIntegerArrayListExtra("product_id", assignProductGroupIdList));
                    }
                });
            } else {
                mDialog.dismiss();
                new AlertDialog.Builder(requireContext()).setTitle("Please select product to assign to presentation").setPositiveButton("OK", null).show();

            }
        });

        // Needs a network connection. After confirmation, HttpAsyncTask_Add_to_cart posts the body
        // that jsoncart builds from the selection.
        mDialog.findViewById(R.id.txt_add_to_cart).setOnClickListener(view -> {
            mDialog.dismiss();
            if (assignGroupIdList.size() > 0) {
                if (Share.isNetworkAvaliable(requireActivity())) {
                    String msg = "Are you sure you want to add\n" + assignGroupIdList.size() + " groups in cart?";
                    DialogUtil.showMsgConfirmDialog(requireContext(), msg, new DialogResponseListener() {
                        @Override
                        public void onConfirm() {
                            new HttpAsyncTask_Add_to_cart().execute(WsUrl.Base_URL);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });


                } else {
                    Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                new AlertDialog.Builder(requireContext()).setTitle("Please select product to add to cart").setNegativeButton("OK", null).show();
            }
        });

        mDialog.findViewById(R.id.txt_filter_by_quanitity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Dialog dialog = new Dialog(requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_filter_by_qty);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.show();
                final EditText edt_qty = (EditText) dialog.findViewById(R.id.edt_qty);

                dialog.findViewById(R.id.txt_cancle).setOnClickListener(v2 -> dialog.dismiss());

                // filter_qty is stored before the empty check, so a rejected empty entry still
                // replaces the previous filter. A non-empty entry reloads from page 0 in the
                // current mode and closes the dialog.
                dialog.findViewById(R.id.txt_confirm).setOnClickListener(v3 -> {
                    Share.hideKeyboardFrom(requireContext(), v3);
                    filter_qty = edt_qty.getText().toString();
                    if (edt_qty.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "Enter Quantity", Toast.LENGTH_SHORT).show();
                    } else {


                        moreItemLoad = true;
                        pageIndex = 0;
                        if (!isSearch && !isFromNotification) {
                            loadDataSet();
                        } else {
                            loadSearchDataSet();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });


        // Sharing accepts 1 to 5 selected items. Selecting 6 shows a toast and leaves the menu
        // open.
        mDialog.findViewById(R.id.txt_share).setOnClickListener(view -> {
            if (assignGroupIdList.size() > 0) {

                if (mAssignGroupList.size() > 0 && mAssignGroupList.size() <= 5) {
                    mDialog.dismiss();
                    String msg = "Are you sure you want to assign this\n" + assignGroupIdList.size() + " groups to Sub User?";
                    DialogUtil.showMsgConfirmDialog(requireContext(), msg, new DialogResponseListener() {
                        @Override
                        public void onConfirm() {
                            List<GroupListVo.DataVo> assignItemList = getAssignItemList();
                            ArrayList<ShareImageData> shareImageDataArrayList = new ArrayList<>();
                            shareImageDataArrayList.clear();
                            // An item whose ShareImageData cannot be built is skipped, and the
                            // rest are still shared.
                            for (GroupListVo.DataVo vo1 : assignItemList) {
                                try {
                                    shareImageDataArrayList.add(new ShareImageData(vo1.getImage_original(), vo1.getProductName(), vo1.getTotleQty()));
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                            Intent i = new Intent(getActivity(),
                                    ShareMultipleImageActivity.class);
                            i.putParcelableArrayListExtra("ImageData", shareImageDataArrayList);
                            startActivity(i);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });


                } else {
                    Toast.makeText(mContect, "You can share maximum 5 product", Toast.LENGTH_SHORT).show();
                }
            } else {
                mDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Please select product to share.");
                builder.setNegativeButton("OK", null);
                builder.show();
            }


        });
        // Closes the menu without acting on the selection; the selection stays in place.
        mDialog.findViewById(R.id.txt_cencel).setOnClickListener(view -> mDialog.dismiss());

    }

    private JSONArray jsoncart() {
        // Builds the Groups array for the add-to-cart body, one object per selected group in
        // ascending position order. With no selection, the array stays empty.
        JSONArray jcart = new JSONArray();
        List<GroupListVo.DataVo> select = asList(mAssignGroupList);

        if (select != null) {
            for (int i = 0; i < select.size(); i++) {
                GroupListVo.DataVo item = select.get(i);
                try {
                    JSONObject jgrp = new JSONObject();
                    jgrp.put("product_group_id", item.getProductGroupId());
                    jgrp.put("product_id", item.getProductId());
                    jgrp.put("group_id", item.getGroupId());
                    jgrp.put("remarks", "");
                    JSONObject jsizeobj1 = new JSONObject();
                    // Only the first size entry of each group goes into the cart, so every
                    // selected group needs at least one. Size id 7 with quantity 3 gives
                    // {"7":"3"}. An empty size list throws IndexOutOfBoundsException, and that
                    // group is left out of the cart.
                    jsizeobj1.put(item.getSizesQuantity().get(0).getProductSizeId(), String.valueOf(item.getSizesQuantity().get(0).getQuantity()));
                    jgrp.put("required_quantity", jsizeobj1);
                    jcart.put(jgrp);
                } catch (JSONException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        return jcart;
    }


    /**
     * Replaces the adapter item at mOpenPosition with dataVo.
     */
    public void setUpdateDataVo(int mOpenPosition, GroupListVo.DataVo dataVo) {
        GroupListAdapter dashboardListAdapter = ((GroupListAdapter) viewList.getAdapter());
        dashboardListAdapter.setUpdatItem(mOpenPosition, dataVo);
    }


    /**
     * Returns false before the views are bound; after that, the adapter's flag decides.
     */
    public boolean isLongClickEnable() {
        if (viewList == null) {
            return false;
        }
        GroupListAdapter dashboardListAdapter = ((GroupListAdapter) viewList.getAdapter());
        if (dashboardListAdapter.getLongClickEnable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unselects every selected position in the adapter, drops the selection, and then sets the
     * mode. Entering selection mode sets mySearch and mSearchText to "-1" so the refresh stays
     * paused; leaving it resumes the refresh.
     */
    public void setLongClickEnable(boolean isLongClickEnable) {
        GroupListAdapter dashboardListAdapter = ((GroupListAdapter) viewList.getAdapter());
        if (mAssignGroupList != null) {
            for (int i = 0; i < mAssignGroupList.size(); i++) {
                dashboardListAdapter.setItemUnSelect(mAssignGroupList.keyAt(i));
            }
            mAssignGroupList.clear();
            mAssignGroupList = null;

        }
        dashboardListAdapter.setLongClickEnable(isLongClickEnable);
        if (isLongClickEnable) {
            mySearch = true;
            mSearchText = "-1";
        } else {
            mySearch = false;
            mSearchText = "";
        }
    }

    /**
     * Utility method to convert a SparseArray into a List
     */
    public <C> List<C> asList(SparseArray<C> sparseArray) {
        // A null input gives null, and values come out in key order.
        if (sparseArray == null) {
            return null;
        }
        List<C> arrayList = new ArrayList<C>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.valueAt(i));
        }
        return arrayList;
    }

    @Override
    public void onSuccessComplete(Object pObject, int pWsId) {
        CommonUtil.dismissProgressDialog();
        if (pWsId == WsRequestCode.REQUEST_CODE_GROUP_LIST) {
            isLoading = false;
            GroupListVo vo = (GroupListVo) pObject;
            ++pageIndex;
            if (MAX_ITEM > vo.getData().size()) {
                moreItemLoad = false;
            }
            GroupListAdapter mAdapter = ((GroupListAdapter) viewList.getAdapter());
            if (mAdapter != null && pageIndex == 1) {
                mAdapter.setAllItems(vo.getData());

            } else if (mAdapter != null) {
                mAdapter.setItems(vo.getData());
            }
            // The label shows "No data found" for an empty list. Otherwise it shows the server's
            // total group count, not the number of items loaded.
            if (mAdapter.items.size() < 1) {
                figl_tvNoDataFound.setVisibility(View.VISIBLE);
                figl_tvNoDataFound.setText("No data found");
            } else {
                figl_tvNoDataFound.setText("You have total (" + vo.getTotal_group() + ") Group assign to you");
            }
            AppSetting.setString(getActivity(), "cart_count", vo.getCartCount());
            cartCountUpdate();
        }
    }

    @Override
    public void onFailComplete(Object pObject, int pWsId) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        if (pWsId == WsRequestCode.REQUEST_CODE_GROUP_LIST) {
            BaseVo vo = (BaseVo) pObject;
            if (Util.isAuthenticationError(mContect, vo.getStatus_code())) {
            } else {
                String strErrorMsg;
                if (vo.getError().length() > 0) {
                    strErrorMsg = vo.getError();
                } else {
                    strErrorMsg = vo.getMessage();
                }
                if (!Share.edit_architect) {
                    moreItemLoad = false;
                    Toast.makeText(mContect, strErrorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onError(Object pObject) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) pObject;
        CustomLogHandler.printVerbose(TAG, vo.getCustomException().getMessage());
        Toast.makeText(mContect, vo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(int position, List<GroupListVo.DataVo> groupDataList) {
        try {
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtra("product_data_position", position);
            intent.putExtra("product_page_index", pageIndex);
            Constant.mGroupDataList.clear();
            Constant.mGroupDataList = groupDataList;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddItemLongClick(int position, GroupListVo.DataVo vo) {


        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            HashMap<String, Object> mapSharedPreferences;
            Gson gson = new Gson();
            String json = AppSetting.getString(getActivity(), "hashmap_subuser_right", "");
            mapSharedPreferences = gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            for (Iterator it = mapSharedPreferences.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();

                String key = entry.getKey();
                Object value = entry.getValue();
                if (key.equals("218")) {
                    if (value.equals("0")) {
                        txt_cnl_filter.setVisibility(View.GONE);
                    } else {
                        txt_cnl_filter.setVisibility(View.VISIBLE);
                    }
                }
            }


        } else {
            txt_cnl_filter.setVisibility(View.VISIBLE);
        }
        // The selection is created on first use. It is keyed by position, so selecting the same
        // position twice keeps one entry, and mySearch pauses the refresh.
        if (mAssignGroupList == null) {
            mAssignGroupList = new SparseArray<>();
        }
        mySearch = true;

        mAssignGroupList.put(position, vo);
        Log.e("TAG", "");
        CustomLogHandler.printVerbose(TAG, "Added Assing:--" + mAssignGroupList.size());
    }

    @Override
    public void onRemoveItemLongClick(int postion, GroupListVo.DataVo vo) {
        if (mAssignGroupList != null) {
            if (mAssignGroupList.size() > 0) {
                mAssignGroupList.remove(postion);
                CustomLogHandler.printVerbose(TAG, "Remove Assing:--" + mAssignGroupList.size());
            }
        }
        mySearch = true;
    }


    private Dialog mDialog;


    /**
     * Posts a JSON add_to_presentation request. The product group ids are sent as the list's
     * toString, so [12, 15] becomes the string "[12, 15]", together with the presentation ids held
     * in Share.
     */
    public class HttpAsyncTask_Assign_presentation extends AsyncTask<String, Void, String> {
        Boolean get_responce = false;
        ArrayList<String> array_presentation_ids = new ArrayList<String>();
        String error;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity() , getActivity().getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            Log.e("TAG", "get_responce--->" + get_responce);
            // A "200" response_code shows the server message, and its OK button also closes the
            // menu dialog. Any other code shows the server's error. On a caught exception, error
            // stays null and the dialog has no title.
            if (get_responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.dismiss();
                    }
                });
                builder.show();
                get_responce = false;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonObject = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject1.accumulate("action", "add_to_presentation");
                jsonObject1.accumulate("product_group_id", assignProductGroupIdList.toString());
                jsonObject1.accumulate("shared_presentation_id", Share.assign_presentation_share_id_final);
                jsonObject1.accumulate("master_presentation_id", Share.assign_presentation_master_id_final);


                String json = jsonObject1.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);

                    Log.e("TAG", "get architect data-->" + jsonObject);
                    if (jsonObject.getString("response_code").equals("200")) {


                        get_responce = true;
                        error = jsonObject.getString("message");
                    } else {
                        error = jsonObject.getString("error");
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }


    /**
     * Posts a JSON addtocart request whose Groups array comes from jsoncart. On success it shows
     * the count of groups added and reloads the grid exactly as onResume does.
     */
    public class HttpAsyncTask_Add_to_cart extends AsyncTask<String, Void, String> {
        Boolean get_responce = false;
        ArrayList<String> array_presentation_ids = new ArrayList<String>();
        String error;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(requireActivity(), requireFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();


            if (get_responce) {
                Dialog dialog = new Dialog(requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_msg_done);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.show();
                String message = assignGroupIdList.size() + " Groups are added successfully in your cart";
                TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                tv_msg.setText(message);

                View tv_close = dialog.findViewById(R.id.tv_close);
                tv_close.setOnClickListener(view -> dialog.dismiss());
                // Rebuilds the views and reloads from page 0, so the grid starts over with a new
                // adapter and the next list reply refreshes the cart badge.
                moreItemLoad = true;
                pageIndex = 0;
                initBundle();
                initViews(view);
                initListner();

                if (!isFromNotification) {
                    loadDataSet();
                } else {
                    loadSearchDataSet();
                }
                get_responce = false;
            } else {
                // Shows the server's error. If an exception was caught in doInBackground, error is
                // null and the dialog has no title.
                new AlertDialog.Builder(requireContext()).setTitle(error).setNegativeButton("OK", null).show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonObject;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject1.accumulate("action", "addtocart");
                jsonObject1.accumulate("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                jsonObject1.accumulate("type_id", AppSetting.getString(getActivity(), "user_id", ""));
                jsonObject1.accumulate("Groups", jsoncart());


                String json = jsonObject1.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);

                    // Only response_code "200" counts as success. The server message is kept for
                    // success, and the error text for anything else.
                    if (jsonObject.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject.getString("message");
                    } else {
                        error = jsonObject.getString("error");
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }


}
