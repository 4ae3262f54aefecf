/*
 * Shows the gallery items picked elsewhere as a three-column grid, and lets the user clear them or
 * share them. On view creation it copies each picked item's product group id from
 * VeneerGalleryFragment.mSelectedList into selected_ids. It sends them with the
 * get_selected_grouplist request and shows the returned groups through SelectedItemsAdapter,
 * backed by the static mList. Sharing reads the same selection, asks for confirmation and hands
 * image data to ShareMultipleImageActivity. The host activity is found by which one has a non-null
 * static tv_selection_count, checking HomeActivity first, and that decides which drawer opens and
 * which container is replaced on resume.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.new_module.adapter.SelectedItemsAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.publicApp.listener.DialogResponseListener;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.shareMultipleImage.ShareMultipleImageActivity;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectedItemsFragment extends Fragment {
    private final String TAG = getClass().getSimpleName();
    private RecyclerView rv_groupList;
    /**
     * Static, so the fetched groups outlive this instance. Each successful response replaces it
     * wholesale, and unselect-all empties it, as does onResume when the second selection map is
     * empty.
     */
    public static List<GroupList.Data> mList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every share tap, with one entry per selected item, so the three id
     * lists stay index-aligned.
     */
    private final ArrayList<Integer> assignGroupIdList = new ArrayList<>();
    private final ArrayList<Integer> assignProductIdList = new ArrayList<>();
    private final ArrayList<Integer> assignProductGroupIdList = new ArrayList<>();
    /**
     * Checked and reset in onResume: when it is true and the selection is empty, the grid is
     * swapped back for a fresh VeneerGalleryFragment.
     */
    public static boolean shareDone = false;
    private SelectedItemsAdapter adapter;
    /**
     * Sized from the selection count when the fragment is constructed and filled in onViewCreated,
     * so the count must not change between the two. It is sent as the product_ids parameter of
     * callApi.
     */
    private final String[] selected_ids = new String[VeneerGalleryFragment.mSelectedList.size()];

    public SelectedItemsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_selected_items, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills selected_ids before init, because init may call callApi, which sends this array.
        for (int i = 0; i < VeneerGalleryFragment.mSelectedList.size(); i++) {
            selected_ids[i] = VeneerGalleryFragment.mSelectedList.valueAt(i).getProductGroupId();
        }
        init(view);

    }

    private void init(View view) {
        rv_groupList = view.findViewById(R.id.rv_groupList);
        rv_groupList.setLayoutManager(new GridLayoutManager(requireContext(), 3));

        // Fetches only when mSelectedList2 holds entries; with an empty selection no adapter is
        // attached and the grid stays empty.
        if (VeneerGalleryFragment.mSelectedList2.size() != 0) {
            callApi();
        }

        view.findViewById(R.id.img_sideMenu).setOnClickListener(v -> {
            if (HomeActivity.tv_selection_count != null) {
                HomeActivity.mDrawerLayout.openDrawer(Gravity.START);
            } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                ArchitectHomepageActivity.drawer.openDrawer(Gravity.START);
            }
        });

        // Clears both selection maps, the static group list and the stored selected_gallery
        // string, redraws the grid, then hides the selection badge of whichever host activity is
        // present.
        view.findViewById(R.id.tv_unSelectAll).setOnClickListener(v -> {
            VeneerGalleryFragment.mSelectedList.clear();
            VeneerGalleryFragment.mSelectedList2.clear();
            mList.clear();
            AppSetting.setString(requireContext(), "selected_gallery", "");

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (HomeActivity.tv_selection_count != null) {
                HomeActivity.tv_selection_count.setVisibility(View.GONE);
            } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                ArchitectHomepageActivity.tv_selection_count.setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.tv_share).setOnClickListener(v -> {
            // Cleared first so that repeated taps do not pile up ids from earlier taps.
            assignGroupIdList.clear();
            assignProductIdList.clear();
            assignProductGroupIdList.clear();

            for (int i = 0; i < VeneerGalleryFragment.mSelectedList.size(); i++) {
                assignGroupIdList.add(Integer.valueOf(VeneerGalleryFragment.mSelectedList.valueAt(i).getGroupId()));
                assignProductIdList.add(Integer.valueOf(VeneerGalleryFragment.mSelectedList.valueAt(i).getProductId()));
                assignProductGroupIdList.add(Integer.valueOf(VeneerGalleryFragment.mSelectedList.valueAt(i)
                        .getProductGroupId()));
            }

            if (assignGroupIdList.size() > 0) {
                int selectedQty = VeneerGalleryFragment.mSelectedList.size();
                // Allows 1 to 30 selected items; for example, 31 selections show the maximum-30
                // toast and nothing is shared.
                if (selectedQty > 0 && selectedQty <= 30) {
                    String msg = "Are you sure you want to share this " + assignGroupIdList.size() + " groups?";

                    DialogUtil.showMsgConfirmDialog(requireContext(), msg, new DialogResponseListener() {
                        @Override
                        public void onConfirm() {
                            callMultipleShare();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    Toast.makeText(requireContext(), "You can share maximum 30 product", Toast.LENGTH_SHORT).show();
                }
            } else {
                new AlertDialog.Builder(requireContext())
                        .setMessage("Please select product to share.")
                        .setNegativeButton("OK", null)
                        .show();
            }
        });
    }

    /**
     * Posts one request for the first page (start_index 0, up to 100 entries) of groups matching
     * selected_ids, authenticated with the stored auth_token, user_type and user_id.
     */
    private void callApi() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("action", "get_selected_grouplist");
        param.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
        param.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        param.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
        param.put("start_index", 0);
        param.put("page_size", 100);
        param.put("notification", 0);
        param.put("product_ids", selected_ids);

        Call<GroupList> call = ApiClient.getApiService().selectedItems(param);
        call.enqueue(new Callback<GroupList>() {
            @Override
            public void onResponse(@NonNull Call<GroupList> call, @NonNull Response<GroupList> response) {
                // A successful HTTP status replaces the static mList and attaches a new adapter;
                // an unsuccessful status leaves the grid as it was, and a network failure is only
                // logged.
                if (response.isSuccessful()) {
                    mList = response.body().getData();
                    adapter = new SelectedItemsAdapter(mList);
                    rv_groupList.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GroupList> call, @NonNull Throwable t) {
                t.printStackTrace();
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Builds one ShareImageData per selected item from its original image, product name and total
     * quantity, and starts ShareMultipleImageActivity with the list under the ImageData extra.
     */
    final void callMultipleShare() {
        ArrayList<ShareImageData> shareImageDataList = new ArrayList<>();

        for (int i = 0; i < VeneerGalleryFragment.mSelectedList.size(); i++) {
            // An item that throws is logged and skipped, so the remaining items are still shared.
            try {
                GroupList.Data data = VeneerGalleryFragment.mSelectedList.valueAt(i);
                shareImageDataList.add(new ShareImageData(data.getImageOriginal(),
                        data.getProductName(), data.getTotalQty()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(getActivity(), ShareMultipleImageActivity.class);
        intent.putParcelableArrayListExtra("ImageData", shareImageDataList);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to this fragment; an empty second selection map means nothing is
        // left to show, so the grid is emptied.
        if (VeneerGalleryFragment.mSelectedList2.size() == 0) {
            mList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if(shareDone) {
                Fragment mFragment = new VeneerGalleryFragment();
                FragmentManager fragmentManager =
                        requireActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction =
                        fragmentManager.beginTransaction();
                // Reset before the commit so that the swap back to the gallery happens once per
                // share.
                shareDone = false;
                // The container and tag depend on the host: ch_flMainContainer for HomeActivity
                // and output for ArchitectHomepageActivity. With neither present, the transaction
                // is never committed.
                if (HomeActivity.tv_selection_count != null) {
                    fragmentTransaction.replace(R.id.ch_flMainContainer, mFragment, "dashboard_screen");
                    fragmentTransaction.commit();
                } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                    fragmentTransaction.replace(R.id.output, mFragment, "assignGroup");
                    fragmentTransaction.commit();
                }
            }
        }
    }
}
