/*
 * Shows a three-column grid of a dealer's purchased items, fetched page by page from the API and
 * grouped under "Order#" header rows, and lets the user open, multi-select, share, assign or
 * delete them. loadMoreData sends the request, arrangeList flattens each order into a header
 * string followed by its items, and the adapter receives the mixed list. A long click starts
 * selection, recorded in the static mSelectedList keyed by adapter position; the share button and
 * the more dialog copy that selection into id lists before acting on it. After a delete, or when
 * the detail screen returns RESULT_OK, resetDataAndLoad clears everything and fetches again from
 * start index 0.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.assign_new_group.ArchitectAssignActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationMasterActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationSharedActivity;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.new_module.adapter.PurchaseItemListAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.listener.OnItemLongClickListener;
import com.jalvira.nvds.new_module.model.DeleteResponse;
import com.jalvira.nvds.new_module.model.PurchaseItemNew;
import com.jalvira.nvds.new_module.model.PurchaseItemOrderData;
import com.jalvira.nvds.new_module.ui.ProductDetailPurchaseItemActivity;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.new_module.widget.GridSpacingItemDecoration;
import com.jalvira.nvds.publicApp.listener.DialogResponseListener;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.shareMultipleImage.ShareMultipleImageActivity;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseItemGalleryFragment extends Fragment {
    private static final String TAG = "PurchaseItemGalleryFrag";
    /**
     * Number of orders asked for per request; a reply with fewer orders than this ends paging.
     */
    private final int PAGE_SIZE = 5;
    private Gson mGson;
    /**
     * Static, so every instance shares one selection; onCreate replaces it with an empty map. Keys
     * are adapter positions and values are the selected items.
     */
    public static SparseArray<PurchaseItemOrderData> mSelectedList;
    private PurchaseItemListAdapter adapter;
    /**
     * Only the latest gallery request is kept here, so onDestroy can cancel it; the delete call is
     * not stored.
     */
    private Call<PurchaseItemNew> mCall;
    /**
     * Gate for endless scrolling: cleared when a page comes back short, set again before each
     * reload from the start.
     */
    private boolean moreItemLoad = true;
    /**
     * Start index of the most recent gallery request; the detail screen gets this plus one.
     */
    private int mPageIndex = 0;
    public static TextView tvSel_cancel;
    public TextView tvSel_count;

    /**
     * These three lists are rebuilt from mSelectedList each time the share button is tapped or the
     * more dialog opens, and the dialog callbacks read them afterwards.
     */
    private ArrayList<Integer> assignGroupIdList = new ArrayList<>();
    private ArrayList<Integer> assignProductIdList = new ArrayList<>();
    ArrayList<Integer> assignProductGroupIdList = new ArrayList<>();

    private EndlessRecyclerViewScrollListener scrollListener;

    public PurchaseItemGalleryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedList = new SparseArray<>();
        mGson = new GsonBuilder().create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmen_purchase_item_gallery_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    /**
     * Requests one page of the gallery, with mPageStart sent unchanged as start_index, and hands
     * the orders in a successful reply to arrangeList.
     */
    private void loadMoreData(int mPageStart) {
        mPageIndex = mPageStart;

        AppUtils.hideKeyboard(requireActivity());

        HashMap<String, Object> jMap = new HashMap<>();
        jMap.put("action", "getPurchaseItemGallery");
        // Both type_id and dealer_id are filled from the stored user_id; missing settings are sent
        // as empty strings.
        jMap.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
        jMap.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        jMap.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
        jMap.put("start_index", mPageStart);
        jMap.put("page_size", PAGE_SIZE);
        jMap.put("date", "");
        jMap.put("dealer_id", AppSetting.getString(getActivity(), "user_id", ""));

        // The blocking progress dialog appears only for the first page, so later pages load
        // silently; both callbacks dismiss it either way.
        if (mPageStart == 0) {
            DialogUtil.showProgressDialog(requireActivity(), getFragmentManager());
        }

        mCall = ApiClient.getApiService().getPurchaseItemGallery(jMap);
        mCall.enqueue(new Callback<PurchaseItemNew>() {
            @Override
            public void onResponse(@NonNull Call<PurchaseItemNew> call, @NonNull Response<PurchaseItemNew> response) {
                DialogUtil.dismissProgressDialog();

                if (response.isSuccessful() && response.body() != null) {

                    try {

                        // When Util reports an authentication error for the response code, the
                        // reply is dropped without touching the list.
                        if (Util.isAuthenticationError(requireContext(), response.body().getResponseCode()))
                            return;

                        if (response.body().getSuccess()) {

                            // Counts orders, not flattened rows. Example: with PAGE_SIZE 5 a reply
                            // of 3 orders sets moreItemLoad false, so later onLoadMore calls
                            // return at once.
                            if (response.body().getData().size() < PAGE_SIZE) {
                                moreItemLoad = false;
                            }

                            arrangeList(mPageStart, response.body().getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PurchaseItemNew> call, @NonNull Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Builds an untyped list that mixes String headers with PurchaseItemOrderData rows. Example:
     * order 42 with items A and B becomes ["Order#42", A, B].
     */
    private void arrangeList(int mPageIndex, List<PurchaseItemNew.Datum> data) {
        List dataList = new ArrayList();

        for (PurchaseItemNew.Datum datum : data) {
            dataList.add(String.format("Order#%s", String.valueOf(datum.getOrderId())));
            for (PurchaseItemOrderData purchaseItemOrderData : datum.getData()) {
                // Each child item is stamped with its parent's order id, so it keeps that id once
                // it sits in the flat list apart from its header.
                purchaseItemOrderData.setOrderId(datum.getOrderId());
                dataList.add(purchaseItemOrderData);
            }
        }

        // The start index of the request goes to the adapter along with the rows.
        adapter.addData(mPageIndex, dataList);
    }

    private void initView(View view) {
        view.findViewById(R.id.img_back).setOnClickListener(view12 -> requireFragmentManager().popBackStackImmediate());

        // These locals are the views the long-click callbacks and the cancel button update.
        TextView tvSel_cancel = view.findViewById(R.id.tvSel_cancel);
        TextView tvSel_count = view.findViewById(R.id.tvSel_count);

        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        // The lookup reads the adapter field, which is only assigned further down. It works
        // because spans are asked for during layout, after setAdapter has run.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header rows (view type 0) take the full width
                return (adapter.getItemViewType(position) == 0) ? 3 : 1;
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        int spanCount = 3; // 3 columns
        int spacing = getResources().getDimensionPixelSize(R.dimen.rv_item_spacing);
        boolean includeEdge = true;
        // Spacing is applied around all three columns, outer edges included.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        // Paging is driven by this listener; onLoadMore passes its page value straight to
        // loadMoreData as the start index.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager, 9) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!moreItemLoad)
                    return;

                loadMoreData(page);
            }
        };
        // Adds the scroll listener to RecyclerView
        mRecyclerView.addOnScrollListener(scrollListener);

        // A tap on a header string does nothing. A tap on an item rebuilds
        // Constant.purchaseItemOrderDataList with the items only and translates the adapter
        // position into an index in that list.
        adapter = new PurchaseItemListAdapter(((position, obj) -> {
            if (obj instanceof String)
                return;

            Intent intent = new Intent(requireContext(), ProductDetailPurchaseItemActivity.class);

            Constant.purchaseItemOrderDataList.clear();

            List dataList = adapter.getDataList();
            boolean calculateIndex = true;

            // Example: rows ["Order#1", A, B, "Order#2", C] and a tap on C at position 4 give the
            // list [A, B, C] and position 2. Headers shift every later index down, which is why
            // the translation is needed.
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (dataList.get(i) instanceof PurchaseItemOrderData) {
                    Constant.purchaseItemOrderDataList.add((PurchaseItemOrderData) dataList.get(i));
                    if (calculateIndex && i == position) {
                        position = Constant.purchaseItemOrderDataList.size() - 1;
                        calculateIndex = false;
                    }
                }
            }


            intent.putExtra("product_data_position", position);
            intent.putExtra("product_page_index", mPageIndex + 1);

            // Request code 258 is matched in onActivityResult to reload the grid.
            startActivityForResult(intent, 258);
        }), new OnItemLongClickListener<Object>() {
            @Override
            public void onAddItemLongClick(int position, Object itemData) {
                // Long clicks on header strings still show the cancel button but are not recorded.
                tvSel_cancel.setVisibility(View.VISIBLE);
                if (itemData instanceof PurchaseItemOrderData) {
                    // Keyed by adapter position, so selecting the same position twice overwrites
                    // the entry and leaves the count unchanged.
                    PurchaseItemGalleryFragment.mSelectedList.put(position, (PurchaseItemOrderData) itemData);

                    if (PurchaseItemGalleryFragment.mSelectedList.size() == 0) {
                        tvSel_count.setVisibility(View.GONE);
                    } else {
                        tvSel_count.setVisibility(View.VISIBLE);
                        tvSel_count.setText(PurchaseItemGalleryFragment.mSelectedList.size() + " Items Selected");
                    }
                }
            }

            @Override
            public void onRemoveItemLongClick(int position, Object mData) {
                // Removing a position that was never stored leaves the map and the count as they
                // were.
                PurchaseItemGalleryFragment.mSelectedList.remove(position);

                if (PurchaseItemGalleryFragment.mSelectedList.size() == 0) {
                    tvSel_count.setVisibility(View.GONE);
                } else {
                    tvSel_count.setVisibility(View.VISIBLE);
                    tvSel_count.setText(PurchaseItemGalleryFragment.mSelectedList.size() + " Items Selected");
                }
            }
        });

        mRecyclerView.setAdapter(adapter);

        tvSel_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the highlight on every row before the map is cleared and selection mode
                // is switched off.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    adapter.removeSelection(i);
                }

                mSelectedList.clear();
                adapter.setLongClickEnable(false);
                tvSel_cancel.setVisibility(View.GONE);
                tvSel_count.setVisibility(View.GONE);
            }
        });

        // Copies the group, product and product-group ids of every selected item into the fields,
        // then checks the count before confirming.
        view.findViewById(R.id.tv_share).setOnClickListener(view1 -> {
            assignGroupIdList.clear();
            assignProductIdList.clear();
            assignProductGroupIdList.clear();

            for (int i = 0; i < mSelectedList.size(); i++) {
                assignGroupIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getGroupId()));
                assignProductIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getProductId()));
                assignProductGroupIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getProductGroupId()));
            }
            if (assignProductGroupIdList.size() > 0) {
                // Between 1 and 30 selected items opens the confirmation; 31 or more only shows
                // the toast.
                if (mSelectedList.size() > 0 && mSelectedList.size() <= 30) {

                    DialogUtil.showMsgConfirmDialog(requireContext(), "Are you sure you want to assign this\n"
                            + assignProductGroupIdList.size() + " groups to Sub User?", new DialogResponseListener() {

                        @Override
                        public void onConfirm() {

                            // Checked again at confirm time against the current contents of the
                            // static selection.
                            if (assignProductGroupIdList.size() > 0) {

                                int len = mSelectedList.size();
                                if (len > 0 && len <= 30) {
                                    // share images

                                    ArrayList<ShareImageData> imageUrlList = new ArrayList<>();

                                    for (int i = 0; i < len; i++) {
                                        try {

                                            PurchaseItemOrderData purchaseItemOrderData = mSelectedList.valueAt(i);

                                            // Each share entry carries the original image, the
                                            // commercial name and the total quantity. An item
                                            // whose getters throw is skipped, and the rest are
                                            // still shared.
                                            imageUrlList.add(new ShareImageData(purchaseItemOrderData.getImageOriginal(), purchaseItemOrderData.getCommercialName(), purchaseItemOrderData.getTotalQty()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Intent intent = new Intent(getActivity(), ShareMultipleImageActivity.class);
                                    intent.putParcelableArrayListExtra("ImageData", imageUrlList);

                                    startActivity(intent);
                                    // setLongClickEnable clears the selection. That is safe here
                                    // because the intent already holds its own list of image data.
                                    if (isLongClickEnable()) {
                                        setLongClickEnable(false);
                                    }
                                } else {
                                    Toast.makeText(requireContext(), "You can share maximum 30 product", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                new AlertDialog.Builder(requireContext())
                                        .setMessage("Please select product to share.")
                                        .setNegativeButton("OK", null)
                                        .show();
                            }
                            if (isLongClickEnable()) {
                                setLongClickEnable(false);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });


                } else {
                    Toast.makeText(requireContext(), "You can share maximum 30 product", Toast.LENGTH_SHORT).show();
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Please select product to share.");

                builder.setNegativeButton("OK", null);
                builder.show();
            }

        });

        // The more dialog works on whatever is selected at the moment it opens.
        view.findViewById(R.id.img_more).setOnClickListener(view13 -> openMoreDialog());

        // Paging is enabled again and the first page is requested with start index 0, the only
        // case that shows the progress dialog.
        moreItemLoad = true;
        loadMoreData(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes a snapshot of the selection before the dialog opens, including the row ids needed for
     * delete. The button handlers use this snapshot, not the live map.
     */
    private void openMoreDialog() {
        assignGroupIdList.clear();
        assignProductIdList.clear();
        assignProductGroupIdList.clear();

        ArrayList<Integer> delete_id = new ArrayList<>();
        for (int i = 0; i < mSelectedList.size(); i++) {
            assignGroupIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getGroupId()));
            assignProductIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getProductId()));
            assignProductGroupIdList.add(Integer.valueOf(mSelectedList.valueAt(i).getProductGroupId()));

            delete_id.add(Integer.valueOf(mSelectedList.valueAt(i).getId()));
        }

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_more_purchase_item);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by back or by touching outside, so it only closes through
        // its own buttons.
        dialog.setCancelable(false);
        dialog.show();

        dialog.findViewById(R.id.txt_assign_to_architect).setOnClickListener(view -> {
            dialog.dismiss();
            if (assignGroupIdList.size() > 0) {
                // The shared sub-user list is cleared before the architect screen opens. That
                // screen gets the group ids and product ids in parallel lists.
                Share.array_assign_sub_user.clear();
                Intent intent = new Intent(getActivity(), ArchitectAssignActivity.class);
                intent.putIntegerArrayListExtra("group_id", assignGroupIdList);
                intent.putIntegerArrayListExtra("product_id", assignProductIdList);
                startActivity(intent);

                if (isLongClickEnable()) {
                    setLongClickEnable(false);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle("Please select product to assign to architect.");
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        });

        dialog.findViewById(R.id.txt_add_to_presentation).setOnClickListener(view -> {

            dialog.dismiss();
            if (assignGroupIdList.size() > 0) {
                // The four shared presentation id strings are reset before the user picks a shared
                // or a master collection.
                Share.assign_presentation_share_id_final = "";
                Share.assign_presentation_master_id_final = "";
                Share.assign_presentation_share_id = "";
                Share.assign_presentation_master_id = "";

                Dialog dialog1 = new Dialog(requireContext());
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dlg_which_assign_presentation_new_without_spinner);
                if (dialog1.getWindow() != null) {
                    dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog1.setCanceledOnTouchOutside(true);
                dialog1.setCancelable(true);
                dialog1.show();

                dialog1.findViewById(R.id.txt_cancle).setOnClickListener(view1 -> {
                    dialog1.dismiss();
                });
                dialog1.findViewById(R.id.shared_collection).setOnClickListener(view1 -> {
                    dialog1.dismiss();
                    Intent intent = new Intent(getActivity(), AssignToPresentationSharedActivity.class);
                    // The product-group ids are sent under the key "product_id".
                    intent.putIntegerArrayListExtra("product_id", assignProductGroupIdList);
                    startActivity(intent);

                    // After the launch the highlights and the selection are cleared, leaving the
                    // grid in normal mode.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        adapter.removeSelection(i);
                    }
                    mSelectedList.clear();
                    if (isLongClickEnable()) {
                        setLongClickEnable(false);
                    }
                });
                dialog1.findViewById(R.id.master_collection).setOnClickListener(view1 -> {
                    dialog1.dismiss();
                    Intent intent = new Intent(getActivity(), AssignToPresentationMasterActivity.class);
                    intent.putIntegerArrayListExtra("product_id", assignProductGroupIdList);
                    startActivity(intent);


                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        adapter.removeSelection(i);
                    }
                    mSelectedList.clear();

                    if (isLongClickEnable()) {
                        setLongClickEnable(false);
                    }
                });

            } else {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle("Please select product to assign to presentation");

                builder.setPositiveButton("OK", null);
                builder.show();
            }

        });

        dialog.findViewById(R.id.tv_delete).setOnClickListener(view -> {
            dialog.dismiss();
            if (delete_id.size() > 0) {

                DialogUtil.showProgressDialog(requireActivity(), getFragmentManager());
                HashMap<String, Object> jMap = new HashMap<>();
                jMap.put("action", "delete_invoiceimage");
                jMap.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jMap.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                jMap.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));

                // The selected rows' ids are sent as one Object array under "id".
                jMap.put("id", delete_id.toArray());

                apiDeletePurchaseProduct(jMap);

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle("Please select product for delete");
                builder.setPositiveButton("OK", null);
                builder.show();
            }

        });

        dialog.findViewById(R.id.txt_cencel).setOnClickListener(view -> dialog.dismiss());

    }

    /**
     * Sends the delete request. If the reply succeeds and carries no authentication error, the
     * whole grid is reloaded from the first page. A network failure shows a "Fail" alert.
     */
    private void apiDeletePurchaseProduct(HashMap<String, Object> hashmap) {

        ApiClient.getApiService().apiDeletePurchaseProduct(hashmap).enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(@NonNull Call<DeleteResponse> call, @NonNull Response<DeleteResponse> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    try {

                        if (Util.isAuthenticationError(requireContext(), response.body().getResponseCode()))
                            return;

                        resetDataAndLoad();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!response.isSuccessful() && response.body() != null) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
                    alert.setTitle(response.body().getError()).setPositiveButton(android.R.string.ok, null).create().show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DeleteResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
                AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
                alert.setTitle("Fail").setPositiveButton(android.R.string.ok, null).create().show();
            }
        });
    }

    /**
     * Order matters here. Paging is enabled again and the adapter emptied, then the scroll
     * listener is reset so its state matches the empty list. Only then is start index 0 requested.
     */
    final void resetDataAndLoad() {
        moreItemLoad = true;
        adapter.resetData();
        scrollListener.resetState();
        loadMoreData(0);
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending gallery call makes Retrofit report it through onFailure, so its
        // reply cannot reach arrangeList after the fragment is destroyed.
        if (mCall != null)
            mCall.cancel();
        super.onDestroy();
    }

    /**
     * Whether selection mode is on is read from the adapter; the fragment keeps no flag of its
     * own.
     */
    public boolean isLongClickEnable() {
        return adapter.getLongClickEnable();
    }

    /**
     * Each selected position is unhighlighted in the adapter using the map's keys, so this must
     * run before the map is cleared. The selection is dropped whether enable is true or false.
     */
    public void setLongClickEnable(final boolean enable) {
        int size = mSelectedList.size();
        for (int i = 0; i < size; i++) {
            adapter.setItemUnSelect(mSelectedList.keyAt(i));
        }
        mSelectedList.clear();

        adapter.setLongClickEnable(enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 258 is the code used when opening the detail screen. RESULT_OK reloads from the first
        // page, any other result leaves the grid as it is, and other request codes go to the
        // superclass.
        if (requestCode == 258) {
            if (resultCode == Activity.RESULT_OK)
                resetDataAndLoad();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
