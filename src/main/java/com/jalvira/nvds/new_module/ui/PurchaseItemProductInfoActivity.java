/*
 * Shows the details of one purchase record. onCreate reads a PurchaseItemOrderData parcel from the
 * intent extra "_data" and fills the header and thumbnail from it. It then requests purchase info
 * by the record's id, sending the user type "dealer" and the stored user id. The response carries
 * a single size and quantity plus a list of name and value entries. setData matches each entry
 * against fixed names and shows the matching label, separator and value views only when the value
 * is usable. initView must create the adapters and views before the callback's setData uses them.
 */
package com.jalvira.nvds.new_module.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.new_module.adapter.MultipleChipAdapter;
import com.jalvira.nvds.new_module.adapter.SheetQuantityAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.ProductParam;
import com.jalvira.nvds.new_module.model.PurchaseItemOrderData;
import com.jalvira.nvds.new_module.model.PurchaseProductInfo;
import com.jalvira.nvds.new_module.model.SizesQuantity;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseItemProductInfoActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    private AppCompatActivity activity = PurchaseItemProductInfoActivity.this;
    /**
     * Assigned only on a successful response, immediately before setData reads it.
     */
    private PurchaseProductInfo.Data mProductInfo;
    /**
     * Comes from the launching intent; initView and getData dereference it without a null check.
     */
    private PurchaseItemOrderData mData;
    private SheetQuantityAdapter quantityAdapter;
    private RatingBar ratingbar;
    private CheckBox cb_arpanTurakhia, cb_hemalTurakhia;
    private MultipleChipAdapter mProcessAdapter, mCharactersAdapter, mCollectionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_item_product_info);
        try {
            // Only the extraction is guarded; a missing extra leaves mData null, and the next two
            // calls read it anyway.
            mData = getIntent().getParcelableExtra("_data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView comes first because setData fills adapters and looks up views that it sets up.
        initView();
        getData();
    }

    private void initView() {
        findViewById(R.id.img_cancel).setOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.tv_photoNo)).setText("Photo No. " + mData.getImageOriginal());
        ((TextView) findViewById(R.id.tv_productNameQty)).setText(mData.getCommercialName() + " " + "(QTY: " + mData.getTotalQty() + " Sheets)");

        GlideApp.with(activity).load(mData.getImage()).placeholder(R.drawable.placeholder_logo)
                .into(((ImageView) findViewById(R.id.img_thumb)));

        RecyclerView rv_sizeQty = findViewById(R.id.rv_sizeQty);
        // Vertical scrolling is disabled for the size list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_sizeQty.setLayoutManager(layoutManager);
        quantityAdapter = new SheetQuantityAdapter();
        rv_sizeQty.setAdapter(quantityAdapter);

        ratingbar = findViewById(R.id.ratingbar);
        cb_arpanTurakhia = findViewById(R.id.cb_arpanTurakhia);
        cb_hemalTurakhia = findViewById(R.id.cb_hemalTurakhia);

        int spacing = getResources().getDimensionPixelOffset(R.dimen.chip_spacing);
        // Each chip list has its own layout manager because one instance can serve only a single
        // RecyclerView. Scrolling is off, and gravity 0 applies to every position.
        ChipsLayoutManager chipsLayoutManager1 = ChipsLayoutManager.newBuilder(activity)
                .setChildGravity(0)
                .setScrollingEnabled(false)
                .setGravityResolver(position -> 0)
                .setOrientation(1)
                .setRowStrategy(1)
                .build();
        RecyclerView rv_process = findViewById(R.id.rv_process);
        rv_process.setLayoutManager(chipsLayoutManager1);
        rv_process.addItemDecoration(new SpacingItemDecoration(spacing, spacing));
        mProcessAdapter = new MultipleChipAdapter();
        rv_process.setAdapter(mProcessAdapter);

        ChipsLayoutManager chipsLayoutManager2 = ChipsLayoutManager.newBuilder(activity)
                .setChildGravity(0)
                .setScrollingEnabled(false)
                .setGravityResolver(position -> 0)
                .setOrientation(1)
                .setRowStrategy(1)
                .build();
        RecyclerView rv_characters = findViewById(R.id.rv_characters);
        rv_characters.setLayoutManager(chipsLayoutManager2);
        rv_characters.addItemDecoration(new SpacingItemDecoration(spacing, spacing));
        mCharactersAdapter = new MultipleChipAdapter();
        rv_characters.setAdapter(mCharactersAdapter);

        ChipsLayoutManager chipsLayoutManager3 = ChipsLayoutManager.newBuilder(activity)
                .setChildGravity(0)
                .setScrollingEnabled(false)
                .setGravityResolver(position -> 0)
                .setOrientation(1)
                .setRowStrategy(1)
                .build();
        RecyclerView rv_collections = findViewById(R.id.rv_collections);
        rv_collections.setLayoutManager(chipsLayoutManager3);
        rv_collections.addItemDecoration(new SpacingItemDecoration(spacing, spacing));
        mCollectionsAdapter = new MultipleChipAdapter();
        rv_collections.setAdapter(mCollectionsAdapter);
    }

    private void getData() {

        // Closed again in both onResponse and onFailure.
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

        HashMap<String, Object> params = new HashMap<>();
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("action", "get_purchase_info");
        // The request identifies the caller as a dealer, using the user id stored in app settings,
        // or an empty string if none is stored.
        params.put("user_type", "dealer");
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));

        // The purchase record is looked up by the id of the parcel passed in, not by a product
        // group id.
        params.put("id", mData.getId());

        // The callback runs on the main thread under Retrofit on Android, which lets setData
        // update views directly.
        ApiClient.getApiService().apiGetPurchaseProductInfo(params).enqueue(new Callback<PurchaseProductInfo>() {
            @Override
            public void onResponse(Call<PurchaseProductInfo> call, Response<PurchaseProductInfo> response) {

                DialogUtil.dismissProgressDialog();

                // A failed status or a missing body closes the dialog without any message.
                if (response.isSuccessful() && response.body() != null) {
                    // An authentication error stops handling before the success flag is checked.
                    if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                        return;
                    }

                    if (response.body().getSuccess()) {

                        mProductInfo = response.body().getData();

                        setData();

                    } else {
                        Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PurchaseProductInfo> call, Throwable t) {
                // Network failures only print the trace and dismiss the dialog.
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    private void setData() {

        // The response carries one size and one quantity, so they are wrapped in a single-row
        // list; the first and last constructor arguments are left empty.
        if (null != mProductInfo.getSize()) {
            List<SizesQuantity> list = new ArrayList<>();
            list.add(new SizesQuantity("", mProductInfo.getSize(),mProductInfo.getQty(),""));
            quantityAdapter.addData(list);
        }

        // One list is shared by the three chip sections and cleared before each section fills it.
        List<ProductParam> list = new ArrayList<>();

        // getOtherInformation() is read on every pass and must not be null. Names are matched with
        // exact, case-sensitive equals, and entries with any other name are skipped.
        for (int i = 0; i < mProductInfo.getOtherInformation().size(); i++) {
            PurchaseProductInfo.Data.OtherInformation otherInformation = mProductInfo.getOtherInformation().get(i);
            // A text entry is shown only when its value is a non-empty String. Then its label,
            // dots and value views become visible and the value is set as text. Otherwise those
            // views keep the visibility set in the layout.
            if (otherInformation.getName().equals("Placements")) {
                if (otherInformation.getValue() != null && otherInformation.getValue() instanceof String &&
                        !((String) otherInformation.getValue()).isEmpty()) {
                    visible(R.id.tv_labelPlacement);
                    visible(R.id.tv_labelPlacement_dots);
                    visible(R.id.tv_placement);
                    ((TextView) findViewById(R.id.tv_placement)).setText(String.valueOf(otherInformation.getValue()));
                }
            } else if (otherInformation.getName().equals("Veneer Thickness")) {
                if (otherInformation.getValue() != null && otherInformation.getValue() instanceof String &&
                        !((String) otherInformation.getValue()).isEmpty()) {
                    visible(R.id.tv_labelThickness);
                    visible(R.id.tv_labelThickness_dots);
                    visible(R.id.tv_thickness);
                    ((TextView) findViewById(R.id.tv_thickness)).setText(String.valueOf(otherInformation.getValue()));
                }
            } else if (otherInformation.getName().equals("Plywood Category")) {
                if (otherInformation.getValue() != null && otherInformation.getValue() instanceof String &&
                        !((String) otherInformation.getValue()).isEmpty()) {
                    visible(R.id.tv_labelPlywoodCat);
                    visible(R.id.tv_labelPlywoodCat_dots);
                    visible(R.id.tv_plywoodCategory);
                    ((TextView) findViewById(R.id.tv_plywoodCategory)).setText(String.valueOf(otherInformation.getValue()));
                }
            } else if (otherInformation.getName().equals("Timber Color")) {
                if (otherInformation.getValue() != null && otherInformation.getValue() instanceof String &&
                        !((String) otherInformation.getValue()).isEmpty()) {
                    visible(R.id.tv_labelTimberColor);
                    visible(R.id.tv_labelTimberColor_dots);
                    visible(R.id.tv_timberColor);
                    ((TextView) findViewById(R.id.tv_timberColor)).setText(String.valueOf(otherInformation.getValue()));
                }
            } else if (otherInformation.getName().equals("Grain Direction")) {
                if (otherInformation.getValue() != null && otherInformation.getValue() instanceof String &&
                        !((String) otherInformation.getValue()).isEmpty()) {
                    visible(R.id.tv_labelGrainDirection);
                    visible(R.id.tv_labelGrainDirection_dots);
                    visible(R.id.tv_grainDirection);
                    ((TextView) findViewById(R.id.tv_grainDirection)).setText(String.valueOf(otherInformation.getValue()));
                }
            } else if (otherInformation.getName().equals("Dyed Color")) {
                if (otherInformation.getValue() != null && otherInformation.getValue() instanceof String &&
                        !((String) otherInformation.getValue()).isEmpty()) {
                    // This row uses tv_dyed_colur as its separator view instead of a view named
                    // with "_dots".
                    visible(R.id.tv_labelDyedColour);
                    visible(R.id.tv_dyed_colur);
                    visible(R.id.tv_dyedColour);
                    ((TextView) findViewById(R.id.tv_dyedColour)).setText(String.valueOf(otherInformation.getValue()));
                }
            } else if (otherInformation.getName().equals("Eco Friendly Rating")) {
                // Same rule as the text rows: a non-empty String value reveals the rating label,
                // textView2 and the rating bar.
                if (otherInformation.getValue() != null && otherInformation.getValue() instanceof String &&
                        !((String) otherInformation.getValue()).isEmpty()) {
                    visible(R.id.tv_labelRating);
                    visible(R.id.textView2);
                    visible(R.id.ratingbar);

                    try {
                        // Only "Star" is removed, and the result is trimmed. For example, "3 Star"
                        // becomes "3", giving a rating of 3.0. Any parse failure is caught and
                        // leaves the bar unchanged.
                        String rate = String.valueOf(otherInformation.getValue()).replace("Star", "").trim();
                        ratingbar.setRating(Float.parseFloat(rate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (otherInformation.getName().equals("Characters")) {
                // List values are reduced to their String elements before the check below.
                if (otherInformation.getValue() != null && otherInformation.getValue() instanceof List) {

                    List<String> values = getListOfStringFromObject(otherInformation.getValue());
                    // The chips appear only when the list holds exactly one non-empty string. For
                    // example, ["Natural"] shows one chip, while ["A","B"] or [""] leaves the
                    // section hidden.
                    if (!values.isEmpty() && values.size() == 1 && !values.get(0).isEmpty()) {
                        visible(R.id.tv_labelCharacters);
                        visible(R.id.tv_labelCharacters_dots);
                        visible(R.id.rv_characters);
                        // Clears whatever a previous chip section put into the shared list before
                        // refilling it.
                        list.clear();
                        for (String s : values) {
                            list.add(new ProductParam(s));
                        }
                        mCharactersAdapter.addData(list);
                    }

                }
            } else if (otherInformation.getName().equals("Value Added Process")) {
                if (otherInformation.getValue() != null && otherInformation.getValue() instanceof List) {

                    List<String> values = getListOfStringFromObject(otherInformation.getValue());
                    // Same one-element rule as Characters: exactly one non-empty string reveals
                    // the process views and fills mProcessAdapter.
                    if (!values.isEmpty() && values.size() == 1 && !values.get(0).isEmpty()) {
                        visible(R.id.tv_labelValueProcess);
                        visible(R.id.tv_value_add_prccess_dots);
                        visible(R.id.rv_process);
                        list.clear();
                        for (String s : values) {
                            list.add(new ProductParam(s));
                        }
                        mProcessAdapter.addData(list);
                    }

                }
            } else if (otherInformation.getName().equals("Collections")) {
                if (otherInformation.getValue() != null && otherInformation.getValue() instanceof List) {
                    List<String> values = getListOfStringFromObject(otherInformation.getValue());
                    // Logs how many strings survived the conversion, before the one-element check.
                    Log.d(TAG, "setData: " + values.size());
                    // Same one-element, non-empty rule, applied to the collections chips.
                    if (!values.isEmpty() && values.size() == 1 && !values.get(0).isEmpty()) {
                        visible(R.id.rv_collections);
                        visible(R.id.tv_labelCollections);
                        visible(R.id.tv_labelCollections_dots);
                        list.clear();
                        for (String s : values) {
                            list.add(new ProductParam(s));
                        }

                        mCollectionsAdapter.addData(list);
                    }
                }
            }
        }
    }

    /**
     * Makes the view with the given id visible; the id must exist in the inflated layout, since
     * the lookup result is used directly.
     */
    private void visible(int viewId) {
        findViewById(viewId).setVisibility(View.VISIBLE);
    }

    /**
     * Puts the name of the first list element into the TextView with the given id; a null or empty
     * list changes nothing.
     */
    private void setSpinnerDefaultData(int spinnerId, List<ProductParam> dataList) {
        if (dataList == null) {
            return;
        }
        if (dataList.size() > 0) {
            ((TextView) findViewById(spinnerId)).setText(dataList.get(0).getName());
        }
    }

    /**
     * Copies only the String elements of a List, in order, and drops every other element. For
     * example, ["Teak", 5, null] gives ["Teak"]. Any object that is not a List gives an empty
     * list, never null.
     */
    private List<String> getListOfStringFromObject(Object object) {
        List<String> list = new ArrayList<>();
        if (object instanceof List) {
            for (Object object1 : (List<?>) object) {
                if (object1 instanceof String) {
                    list.add((String) object1);
                }
            }
        }
        Log.d(TAG, "getListOfStringFromObject: " + list);
        return list;
    }
}
