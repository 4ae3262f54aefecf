/*
 * Lets the user pick filter values, grouped under main categories, and hands the picks back to the
 * caller. The picks live in mFilters, which maps a main group's id to the set of chosen value ids.
 * It starts from the "_data" extra, or empty, and is returned as "_result" with RESULT_OK when
 * Apply is tapped. Groups are fetched from the server and the incoming picks are marked on them
 * before they reach the main list, whose callback switches the sub list to a group. The sub
 * adapter calls onFilterAdd and onFilterRemove here, which keep mFilters and the select-all
 * checkbox in step.
 */
package com.jalvira.nvds.new_module.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.new_module.adapter.MainFilterAdapter;
import com.jalvira.nvds.new_module.adapter.SubFilterAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.Filters;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SelectFiltersActivity extends AppCompatActivity implements SubFilterAdapter.OnFilterAddRemoveListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Holds this activity as the context for views, preferences and the progress dialog; set in
     * the constructor.
     */
    private AppCompatActivity activity;

    private MainFilterAdapter mMainFilterAdapter;
    private SubFilterAdapter mSubFilterAdapter;
    private SubFilterAdapter mSubFilterAdapter1;

    /**
     * Group currently shown in the sub list and the one select-all acts on; set to the first group
     * after a load and replaced whenever the main adapter reports a group.
     */
    private Filters.MainData mainData;

    /**
     * Set only by Clear All; while true, the marking loop in getFilterData also unmarks values
     * scanned before a saved id matches.
     */
    boolean check = false;

    /**
     * Selections keyed by main group id, each holding chosen value ids; it is both the incoming
     * and the outgoing extra, so it must stay a HashMap of HashSets to pass through
     * getSerializableExtra.
     */
    private HashMap<String, HashSet<String>> mFilters;

    private int selectedCount = 0;
    private boolean isSingleSelected = true;
    private CheckBox cb_selectAll;

    public SelectFiltersActivity() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_filters);

        // The unchecked cast sits in try so a wrong extra type leaves mFilters null, which the
        // next check replaces with an empty map.
        try {
            mFilters = (HashMap<String, HashSet<String>>) getIntent().getSerializableExtra("_data");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (mFilters == null) {
            mFilters = new HashMap<>();
        }

        // initView must run first: the fetch callback in getFilterData uses both adapters and the
        // checkbox it creates.
        initView();
        getFilterData();

    }

    private void initView() {
        cb_selectAll = findViewById(R.id.cb_selectAll);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Empties all selections, then refetches the groups; with an empty map they reach the
        // adapters without any marking.
        findViewById(R.id.tv_clearAll).setOnClickListener(view -> {

            Iterator it = mFilters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                it.remove(); // avoids a ConcurrentModificationException
            }

            mFilters.clear();

            // Later loads will also unmark values that come before a saved match.
            check = true;

            getFilterData();
            mMainFilterAdapter.notifyDataSetChanged();
            mSubFilterAdapter.notifyDataSetChanged();

        });

        // Pushes the checkbox's new state to every value of the current group.
        cb_selectAll.setOnClickListener(view -> {
            setSelectAll(cb_selectAll.isChecked());
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectFiltersActivity.this.finish();
            }
        });

        findViewById(R.id.tv_apply).setOnClickListener(view -> {

            Log.d(TAG, "initView: " + mFilters.toString());

            setFilter();

        });

        RecyclerView mainRecyclerView = findViewById(R.id.rv_filter);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The main adapter passes a group here; the sub list switches to it and the checkbox
        // mirrors that group's select-all flag instead of keeping the previous group's state.
        mMainFilterAdapter = new MainFilterAdapter((position, mainData) -> {
            this.mainData = mainData;

            mSubFilterAdapter.updateData(mainData);

            if (mainData.isSelectedAll())
                cb_selectAll.setChecked(true);
            else cb_selectAll.setChecked(false);

        });

        mainRecyclerView.setAdapter(mMainFilterAdapter);

        RecyclerView subRecyclerView = findViewById(R.id.rv_subFilter);
        subRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // This activity is the sub adapter's listener, so each value toggle lands in onFilterAdd
        // or onFilterRemove.
        mSubFilterAdapter = new SubFilterAdapter(this);
        subRecyclerView.setAdapter(mSubFilterAdapter);
    }

    /**
     * Does nothing until mainData is set, which happens only after filters load or a main row is
     * tapped.
     */
    public void setSelectAll(boolean selectAll) {
        if (mainData == null) return;
        if (selectAll) {
            // mFilters is not changed here; any change must come through the sub adapter's
            // callbacks. If the group has no values, neither loop runs and its select-all flag is
            // left as it was.
            for (int i = 0; i < mainData.getData().size(); i++) {
                mainData.setSelectedAll(true);
                mSubFilterAdapter.setSelection(i);
            }
        } else {
            for (int i = 0; i < mainData.getData().size(); i++) {
                mainData.setSelectedAll(false);
                mSubFilterAdapter.removeSelection(i);
            }
        }
    }

    /**
     * Posts a get_filters request with the saved auth token and shows a progress dialog until a
     * reply or failure arrives.
     */
    private void getFilterData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "get_filters");
        params.put("auth_token", AppSetting.getString(activity,"auth_token",""));

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

        ApiClient.getApiService().apiFilters(params).enqueue(new retrofit2.Callback<Filters>() {
            @Override
            public void onResponse(Call<Filters> call, Response<Filters> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // Returns before the dialog dismissal at the end of this callback.
                        if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                            return;
                        }

                        if (response.body().getSuccess()) {
                            List<Filters.MainData> data = response.body().getData();

                            // mark the filters passed in by the caller as selected
                            if (!mFilters.isEmpty()) {
                                // For each saved group, the group with the same id is found; each
                                // saved value id is matched against that group's values, marked,
                                // and the group gets select-all when the saved set is as large as
                                // its value list. Example: saved {"7": {"a", "b"}} against group 7
                                // with values a and b marks both and sets select-all, since 2 ==
                                // 2.
                                for (Map.Entry<String, HashSet<String>> entryTemp : mFilters.entrySet()) {
                                    for (int i = 0; i < data.size(); i++) {
                                        if (entryTemp.getKey().equals(data.get(i).getId())) {
                                            for (String valueTemp : entryTemp.getValue()) {
                                                for (int j = 0; j < data.get(i).getData().size(); j++) {
                                                    if (valueTemp.equals(data.get(i).getData().get(j).getId())) {
                                                        data.get(i).getData().get(j).setSelected(true);

                                                        if (entryTemp.getValue().size() == data.get(i).getData().size())
                                                            data.get(i).setSelectedAll(true);

                                                        // Stops scanning values at the first match; the
                                                        // break below stops scanning groups after the first
                                                        // matching id.
                                                        break;
                                                    } else if (check) {
                                                        data.get(i).getData().get(j).setSelected(false);
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            // The marked list goes to the main adapter; when it has rows, the
                            // first group becomes mainData and position 0 is shown as selected, so
                            // select-all has a target right away.
                            mMainFilterAdapter.updateData(data);
                            if (mMainFilterAdapter.getItemCount() > 0) {
                                mainData = data.get(0);
                                mMainFilterAdapter.changeSelectedView(0);
                            }
                        }
                    }
                }
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<Filters> call, Throwable t) {
                // A failed request only closes the dialog; the lists keep what they showed.
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * The edited map itself goes back under "_result", and RESULT_OK is set before finish so the
     * caller receives it.
     */
    private void setFilter() {
        Intent intent = new Intent();
        intent.putExtra("_result", mFilters);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Empty ids are ignored. For a new group a set is created; otherwise the id is added, and a
     * duplicate leaves the set as it was. The checkbox is checked only when the set size equals
     * the group's value count, found by looking mainData up in the main adapter's list, so
     * mainData must be in that list or indexOf gives -1 and get throws. Example: 3 of 4 values
     * picked, adding the fourth gives 4 == 4 and checks it.
     */
    @Override
    public void onFilterAdd(Filters.MainData mainData, Filters.MainData.Data data) {

        if (data.getId().equals("")) {
            return;
        } else {

            // The first id for a group creates its set and syncs select-all with the group size.
            HashSet<String> hashSet = mFilters.get(mainData.getId());
            if (hashSet == null) {
                HashSet<String> filterList = new HashSet<>();
                filterList.add(data.getId());
                mFilters.put(mainData.getId(), filterList);
                cb_selectAll.setChecked(filterList.size() == mMainFilterAdapter.getList().get(mMainFilterAdapter.getList().indexOf(mainData)).getData().size());
                Log.e("AdvancedFilter", mFilters.toString());
            } else {
                hashSet.add(data.getId());

                if (hashSet.size() == mMainFilterAdapter.getList().get(mMainFilterAdapter.getList().indexOf(mainData)).getData().size()) {
                    cb_selectAll.setChecked(true);
                } else cb_selectAll.setChecked(false);


                // Map.replace exists only from API 24; put has the same effect here because the
                // key is already present.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mFilters.replace(mainData.getId(), hashSet);
                } else {
                    mFilters.put(mainData.getId(), hashSet);
                }
            }

        }

    }

    /**
     * Only groups that already have a set are touched; the id is dropped, and an emptied set stays
     * in the map. When the size no longer equals the group's value count, both the checkbox and
     * the group's select-all flag are cleared. Example: all 4 picked, removing one gives 3 != 4.
     */
    @Override
    public void onFilterRemove(Filters.MainData mainData, Filters.MainData.Data data) {
        HashSet<String> hashSet = mFilters.get(mainData.getId());

        if (hashSet != null) {
            hashSet.remove(data.getId());

            if (hashSet.size() != mMainFilterAdapter.getList().get(mMainFilterAdapter.getList().indexOf(mainData)).getData().size()) {
                cb_selectAll.setChecked(false);
                mainData.setSelectedAll(false);
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mFilters.replace(mainData.getId(), hashSet);
            } else {
                mFilters.put(mainData.getId(), hashSet);
            }
        }
    }

    private void getdata(SubFilterAdapter.OnFilterAddRemoveListener onFilterAddRemoveListener) {

    }
}
