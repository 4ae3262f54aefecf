/*
 * Shows the signed-in user's gallery images from the local database in a three-column grid and
 * keeps the grid refreshed while images download. onViewCreated reads the arguments, builds the
 * views and starts a Handler loop that reloads every PERIOD ms unless a search text is set, and
 * onResume reloads at once. Each reload reads the user id from AppSetting and opens the database
 * around a single query. It then hands the rows to the adapter and updates the download status
 * text, which stops the loop once the downloaded count matches the total. Long clicks collect
 * selected rows by position, and a server request path with its callbacks fills the same adapter
 * page by page.
 */
package com.jalvira.nvds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.log.CustomLogHandler;
import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.adapter.GalleryListAdapter;
import com.jalvira.nvds.application.NatMarkApplication;
import com.jalvira.nvds.assign_new_group.ProductDetailActivity;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.db.DbHelper;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.GalleryListVo;

import java.util.ArrayList;
import java.util.List;

public class GalleryListFragment extends Fragment implements OnCompleteListener, GalleryListAdapter.OnItemLongClickListner, GalleryListAdapter.OnItemOnClickListner {

    public static final String TAG = GalleryListFragment.class.getName();
    /**
     * Argument keys shared by newInstance and initBundle; the two must match for the dealer id and
     * search text to reach the fragment.
     */
    private static String BUNDLE_DEALER_ID = "dealer_id";
    private static String BUNDLE_SEARCH_QUERY = "search_query";
    private RecyclerView viewList;
    private TextView tvLoading, figl_tvNoDataFound, txt_cancel;
    /**
     * Items selected by long click, keyed by adapter position; null while nothing is selected,
     * created on the first selection, and cleared and set back to null by setLongClickEnable.
     */
    private SparseArray<GalleryListVo.DataVo> mAssignGroupList;
    /**
     * Delay in milliseconds between runs of the Handler loop, so the gallery is reread every 10
     * seconds.
     */
    private static final int PERIOD = 10000;

    /**
     * Page size sent as page_size by loadDataSet; a response with fewer rows than this is taken as
     * the last page.
     */
    private static final int MAX_ITEM = 18;

    private String mDealerId;
    private String userId;
    /**
     * Empty or null means no search, which lets the refresh loop reload the full gallery;
     * initBundle may replace it with the argument value, including null.
     */
    private String mSearchText = "";
    public Handler handler = null;
    public Runnable runnable;
    private DbHelper dbHelper;

    public static Fragment newInstance() {
        return new GalleryListFragment();
    }

    /**
     * Arguments are attached only when a dealer id is given, so a search query passed with a null
     * dealer id is dropped.
     */
    public static Fragment newInstance(String dealerId, String searchQuery) {
        GalleryListFragment fragment = new GalleryListFragment();
        if (dealerId != null) {
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_DEALER_ID, dealerId);
            bundle.putString(BUNDLE_SEARCH_QUERY, searchQuery);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; openDB and closeDB open and close it around every
        // query.
        dbHelper = new DbHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_gallery_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBundle();
        // Paging restarts at the first page whenever the view is rebuilt.
        pageIndex = 0;
        initViews(view);
        // Started after initViews because the loop's getImages needs viewList and the status views
        // to exist.
        startHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 0;

        // Reads the gallery straight away on each return to the foreground instead of waiting a
        // full PERIOD for the loop.
        getImages();

    }

    @Override
    public void onDestroy() {

        // Removes the pending loop run so it does not fire after the fragment is destroyed.
        stopHandler();
        super.onDestroy();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDealerId = bundle.getString(BUNDLE_DEALER_ID);
            mSearchText = bundle.getString(BUNDLE_SEARCH_QUERY);
        }
    }



    private void initViews(View view) {
        viewList = (RecyclerView) view.findViewById(R.id.fi_rvInvoiceList);
        tvLoading = (TextView) view.findViewById(R.id.figl_tvLoading);
        figl_tvNoDataFound = (TextView) view.findViewById(R.id.figl_tvNoDataFound);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hides itself and then goes back; the try catches the exception if the
                // back press fails, for example when the fragment has no activity.
                txt_cancel.setVisibility(View.GONE);
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        initLayoutManager();
    }

    private void initLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        viewList.setLayoutManager(layoutManager);
        // The adapter gets this fragment as its click and long-click listener, and it starts with
        // an empty list so the grid can be drawn before the first database read.
        viewList.setAdapter(new GalleryListAdapter(getContext(), this));
        ((GalleryListAdapter) viewList.getAdapter()).setAllItems(new ArrayList<GalleryListVo.DataVo>(10));
    }


    public void startHandler() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Skipped while a search is active so the periodic reload does not overwrite the
                // search results; the run still reschedules itself.
                if (mSearchText == null || mSearchText.equalsIgnoreCase("")) {     // Load images in the adpter
                    getImages();
                }

                // Reposting from inside run keeps the loop going; the loop ends only when
                // stopHandler removes the callback.
                handler.postDelayed(runnable, PERIOD);
            }
        };
        handler.postDelayed(runnable, PERIOD);
    }


    /**
     * Sets the status text from two counts: the total from NatMarkApplication and the downloaded
     * rows stored for userId, which getImages must have set first. For example, 12 of 40 shows
     * Downloading Images 12/40, while 40 of 40 shows Total Images 40 and stops the refresh loop.
     */
    public void updateCountDownload() {

        openDB();
        int totalImageCount = NatMarkApplication.getTotalImageCount(requireContext());
        int downloadImageCount = dbHelper.countDownloadRecord(userId);
        Log.e(GalleryListFragment.class.getSimpleName(), downloadImageCount + " / " + totalImageCount);
        String str = "";
        // Both counts at zero also meets the equality check below, so the loop stops in this case
        // as well as when downloads finish.
        if (totalImageCount == 0 && downloadImageCount == 0) {
            str = "Loading Images";
        } else if (downloadImageCount > totalImageCount) {
            figl_tvNoDataFound.setVisibility(View.VISIBLE);
            str = "Total Images " + totalImageCount;
        } else if (downloadImageCount == totalImageCount) {
            figl_tvNoDataFound.setVisibility(View.VISIBLE);
            str = "Total Images  " + totalImageCount;
        } else {
            figl_tvNoDataFound.setVisibility(View.VISIBLE);
            str = "Downloading Images  " + downloadImageCount + "/" + totalImageCount;
        }
        figl_tvNoDataFound.setText(str);
        closeDB();
        // Once the counts match, polling ends; onResume still rereads on each return.
        if (totalImageCount == downloadImageCount) {
            stopHandler();
        }
    }

    public void stopHandler() {
        //stop handler when activity not visible/alive
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }


    /**
     * A null result from the database keeps the current grid and only shows the loading text. A
     * non-null result replaces all adapter items, and then the status counts are refreshed.
     */
    public void getImages() {

        // Stored in the field because updateCountDownload counts download records for the same
        // user.
        userId = AppSetting.getString(requireContext(), "user_id", "");

        // Closed right after the read, so each call opens and closes the database around one
        // query.
        openDB();
        GalleryListVo galleryListVo = dbHelper.getGalleryImages(userId);
        closeDB();

        if (galleryListVo != null) {
            viewList.setVisibility(View.VISIBLE);

            ((GalleryListAdapter) viewList.getAdapter()).setAllItems(galleryListVo.getData());
            updateCountDownload();
        } else {
            figl_tvNoDataFound.setText("Loading Images");
        }

    }

    public void openDB() {
        // Avoids opening twice; closeDB closes without checking, so each query pairs one openDB
        // with one closeDB.
        if (!dbHelper.dbIsOpen()) {
            dbHelper.open();
        }
    }

    public void closeDB() {
        dbHelper.close();
    }

    /**
     * Counts pages already received: 0 means the next answer is the first page, which replaces the
     * adapter items instead of appending to them.
     */
    private int pageIndex = 0;
    /**
     * True while a server request is in flight; the three callbacks reset it.
     */
    private boolean isLoading = true;

    /**
     * Posts a page request whose answer arrives through ResponseHandler in onSuccessComplete,
     * onFailComplete or onError with REQUEST_CODE_GALLERY_LIST. start_index is pageIndex itself,
     * so the second page is sent as start_index 1 with page_size 18.
     */
    private void loadDataSet() {
        tvLoading.setVisibility(View.VISIBLE);

        if (pageIndex == 0) {
            tvLoading.setText("Loading...");
        } else {
            tvLoading.setText("Loading more data...");
        }
        isLoading = true;

        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        listParams.add(new NameValuePair("action", "invoiceimage"));
        listParams.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
        listParams.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
        listParams.add(new NameValuePair("start_index", pageIndex));
        listParams.add(new NameValuePair("page_size", MAX_ITEM));
        // Search text and dealer id are sent only when present, so an empty search asks for the
        // unfiltered list.
        if (mSearchText != null && mSearchText.length() > 0) {
            listParams.add(new NameValuePair("term_search", mSearchText));
        }
        if (mDealerId != null) {
            listParams.add(new NameValuePair("dealer_id", mDealerId));
        }
        FormHttpCaller caller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, listParams, WsRequestCode.REQUEST_CODE_GALLERY_LIST, new ResponseHandler(this));
        caller.execute();
    }

    public void setUpdateDataVo(int position, GalleryListVo.DataVo vo) {
        ((GalleryListAdapter) viewList.getAdapter()).setUpdatItem(position, vo);
    }

    /**
     * Returns false before the views exist instead of reaching for an adapter that is not set yet.
     */
    public boolean isLongClickEnable() {
        if (viewList == null) {
            return false;
        }
        return ((GalleryListAdapter) viewList.getAdapter()).getLongClickEnable();
    }

    /**
     * Unselects every stored position in the adapter before dropping the selection, so switching
     * mode in either direction starts with nothing selected; the cancel label follows the mode.
     */
    public void setLongClickEnable(boolean isLongClickEnable) {
        GalleryListAdapter adapter = ((GalleryListAdapter) viewList.getAdapter());
        if (mAssignGroupList != null) {
            for (int index = 0; index < mAssignGroupList.size(); index++) {
                adapter.setItemUnSelect(mAssignGroupList.keyAt(index));
            }
            mAssignGroupList.clear();
            mAssignGroupList = null;
        }
        txt_cancel.setVisibility(isLongClickEnable ? View.VISIBLE : View.GONE);
        adapter.setLongClickEnable(isLongClickEnable);
    }

    public List<GalleryListVo.DataVo> getAssignItemList() {
        return Share.asList(mAssignGroupList);
    }

    /**
     * Only the text 1 is stored as the search text and resets paging; it is not empty, so
     * getQueryImages then filters by terms. Because mSearchText is no longer empty, the refresh
     * loop stops reloading the full gallery. Any other text reloads the whole gallery and leaves
     * mSearchText unchanged.
     */
    public void setSearchQuery(String mSearchText, List<String> terms) {
        Log.e("TAG", "setSearchQuery-->" + mSearchText);

        if (mSearchText.equalsIgnoreCase("1")) {
            this.mSearchText = mSearchText;
            pageIndex = 0;
            if (this.mSearchText.equalsIgnoreCase("")) {
                Log.e("TAG", "if is run");
                getImages();
            } else {
                Log.e("TAG", "else is run");
                getQueryImages(this.mSearchText, terms);
            }
        } else {
            getImages();
        }
    }


    /**
     * Filters by the given terms, not by searchText. A null result empties the grid and shows the
     * loading text, unlike getImages, which keeps the old rows.
     */
    public void getQueryImages(String searchText, List<String> searchTerms) {

        userId = AppSetting.getString(requireContext(), "user_id", "");

        openDB();
        GalleryListVo galleryListVo = dbHelper.getQueryGalleryImages(searchTerms, userId);
        closeDB();

        if (galleryListVo != null) {
            getView().findViewById(R.id.figl_tvNoDataFound).setVisibility(View.VISIBLE);
            viewList.setVisibility(View.VISIBLE);
            ((GalleryListAdapter) viewList.getAdapter()).setAllItems(galleryListVo.getData());
        } else {
            getView().findViewById(R.id.figl_tvNoDataFound).setVisibility(View.VISIBLE);
            figl_tvNoDataFound.setText("Loading Images");
            ((GalleryListAdapter) viewList.getAdapter()).setAllItems(new ArrayList<GalleryListVo.DataVo>());
        }

    }

    @Override
    public void onSuccessComplete(Object response, int WsResponseCode) {
        // Other request codes only dismiss the progress dialog.
        if (WsResponseCode == WsRequestCode.REQUEST_CODE_GALLERY_LIST) {
            tvLoading.setVisibility(View.GONE);
            isLoading = false;
            GalleryListVo dataListVo = (GalleryListVo) response;
            // Counted before the adapter update, so the first page received makes it 1 and
            // replaces all items, and every later page appends.
            pageIndex++;
            // A page shorter than MAX_ITEM, for example 5 rows of 18, hides the no-data label.
            if (MAX_ITEM > dataListVo.getData().size()) {
                getView().findViewById(R.id.figl_tvNoDataFound).setVisibility(View.GONE);
            }
            viewList.setVisibility(View.VISIBLE);

            GalleryListAdapter adapter = (GalleryListAdapter) viewList.getAdapter();
            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(dataListVo.getData());
            } else if (adapter != null) {
                adapter.setItems(dataListVo.getData());
            }
        }
        CommonUtil.dismissProgressDialog();
    }

    @Override
    public void onFailComplete(Object response, int WsResponseCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        tvLoading.setVisibility(View.GONE);
        if (WsResponseCode == WsRequestCode.REQUEST_CODE_GALLERY_LIST) {
            BaseVo baseVo = (BaseVo) response;
            // Util handles authentication errors, and those get no toast. Otherwise the error text
            // is shown, or the message when the error text is null or empty.
            if (!Util.isAuthenticationError(requireContext(), baseVo.getStatus_code())) {
                String errorMessage = null;
                if (baseVo.getError() != null && baseVo.getError().length() > 0) {
                    errorMessage = baseVo.getError();
                } else {
                    errorMessage = baseVo.getMessage();
                }
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
            // Any failure of this request hides the grid and shows the no-data label, even when
            // earlier pages were shown.
            getView().findViewById(R.id.figl_tvNoDataFound).setVisibility(View.VISIBLE);
            viewList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Object response) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        tvLoading.setVisibility(View.GONE);
        BaseVo baseVo = (BaseVo) response;
        // The exception message is both logged and shown to the user.
        CustomLogHandler.printVerbose(TAG, baseVo.getCustomException().getMessage());
        Toast.makeText(requireContext(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
        getView().findViewById(R.id.figl_tvNoDataFound).setVisibility(View.VISIBLE);
        viewList.setVisibility(View.GONE);
    }

    @Override
    public void onAddItemLongClick(int position, GalleryListVo.DataVo vo) {
        // The first selection creates the array and shows the cancel label; selecting a position
        // again overwrites its entry.
        if (mAssignGroupList == null) {
            mAssignGroupList = new SparseArray<>();
            txt_cancel.setVisibility(View.VISIBLE);
        }
        mAssignGroupList.put(position, vo);
        CustomLogHandler.printVerbose(TAG, "Added Assing:--" + mAssignGroupList.size());

    }

    @Override
    public void onRemoveItemLongClick(int position, GalleryListVo.DataVo vo) {
        // Ignored when nothing is selected; removing a position that is not stored leaves the
        // array unchanged.
        if (mAssignGroupList != null && mAssignGroupList.size() > 0) {
            mAssignGroupList.remove(position);
            CustomLogHandler.printVerbose(TAG, "Remove Assing:--" + mAssignGroupList.size());

        }
    }

    @Override
    public void onItemClick(int position, GalleryListVo.DataVo vo) {
        // Only the position is passed to the detail screen; vo is not sent.
        Intent intent = new Intent(requireContext(), ProductDetailActivity.class);
        intent.putExtra("product_data_position", position);
        startActivity(intent);
    }
}
