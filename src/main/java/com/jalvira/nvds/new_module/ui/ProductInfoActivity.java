/*
 * Shows the details of one product group on screen. onCreate reads a GroupList.Data parcel from
 * the intent extra "_data" and uses it for the photo number, name, quantity and thumbnail. It then
 * requests the product info for that group's id from the API. When the request succeeds, setData
 * fills the size list, the text fields, the rating bar and the three chip lists, all of which
 * initView created empty beforehand. Both initView and getData dereference mData, so the extra
 * must be present when the activity starts.
 */
package com.jalvira.nvds.new_module.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.model.ProductInfo;
import com.jalvira.nvds.new_module.model.ProductParam;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductInfoActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    private AppCompatActivity activity = ProductInfoActivity.this;
    /**
     * Null until a successful response arrives; only the network callback assigns it, just before
     * setData reads it.
     */
    private ProductInfo.Data mProductInfo;
    /**
     * Taken from the launching intent; initView and getData both read it without a null check.
     */
    private GroupList.Data mData;
    private SheetQuantityAdapter quantityAdapter;
    private RatingBar ratingbar;
    private TextView tv_timber;
    private CheckBox cb_arpanTurakhia, cb_hemalTurakhia;
    private MultipleChipAdapter mProcessAdapter, mCharactersAdapter, mCollectionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info_new);
        try {
            // The catch only guards the extraction itself; a missing extra returns null and is not
            // caught here.
            mData = getIntent().getParcelableExtra("_data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView has to run before getData, because the response callback's setData writes into
        // adapters that initView creates.
        initView();
        getData();
    }

    private void initView() {
        tv_timber = findViewById(R.id.tv_timber);
        findViewById(R.id.img_cancel).setOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.tv_photoNo)).setText("Photo No. " + mData.getImageOriginal());
        ((TextView) findViewById(R.id.tv_productNameQty)).setText(mData.getCommercialName() + " " + "(QTY: " + mData.getTotalQty() + " Sheets)");

        GlideApp.with(activity).load(mData.getImage()).placeholder(R.drawable.placeholder_logo)
                .into(((ImageView) findViewById(R.id.img_thumb)));

        RecyclerView rv_sizeQty = findViewById(R.id.rv_sizeQty);
        // Returning false stops the size list from scrolling on its own.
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

        // One pixel value, used as both the horizontal and the vertical gap by every chip list's
        // decoration.
        int spacing = getResources().getDimensionPixelOffset(R.dimen.chip_spacing);
        // Each RecyclerView gets its own ChipsLayoutManager because a layout manager can be
        // attached to only one RecyclerView. Scrolling is off, and the gravity resolver returns 0
        // for every position.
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
        mCollectionsAdapter= new MultipleChipAdapter();
        rv_collections.setAdapter(mCollectionsAdapter);
    }

    private void getData() {

        // The dialog is dismissed in both onResponse and onFailure, so each way the call can end
        // closes it.
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

        HashMap<String, Object> params = new HashMap<>();
        // Falls back to an empty token when none has been stored.
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("action", "get_product_info");
        params.put("product_group_id", mData.getProductGroupId());

        Log.d(TAG, "getData: product_group_id=" + mData.getProductGroupId());

        // enqueue runs the call asynchronously, and Retrofit on Android delivers these callbacks
        // on the main thread, so setData may touch views.
        ApiClient.getApiService().apiGetProductInfo(params).enqueue(new Callback<ProductInfo>() {
            @Override
            public void onResponse(Call<ProductInfo> call, Response<ProductInfo> response) {

                DialogUtil.dismissProgressDialog();

                // A non-2xx status or an empty body dismisses the dialog and shows nothing else.
                if (response.isSuccessful() && response.body() != null) {
                    // The authentication check runs before the success flag is read; when it
                    // reports an error, nothing on screen is updated.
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
            public void onFailure(Call<ProductInfo> call, Throwable t) {
                // A network failure only prints the trace and closes the dialog, with no message
                // to the user.
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    private void setData() {
        // Appends the server's size and quantity rows to the adapter created in initView.
        quantityAdapter.addData(mProductInfo.getSizesQuantity());

        // Each field shows the name of the first entry in its list; a null or empty list leaves
        // the text that the layout already has.
        setSpinnerDefaultData(R.id.tv_placement, mProductInfo.getPlacementId());
        setSpinnerDefaultData(R.id.tv_thickness, mProductInfo.getVeneersThickness());
        setSpinnerDefaultData(R.id.tv_plywoodCategory, mProductInfo.getPlywoodCategory());
        setSpinnerDefaultData(R.id.tv_timberColor, mProductInfo.getTimberColour());
        setSpinnerDefaultData(R.id.tv_grainDirection, mProductInfo.getGrainDirection());
        setSpinnerDefaultData(R.id.tv_dyedColour, mProductInfo.getDyedColour());
        setSpinnerDefaultData(R.id.tv_timber, mProductInfo.getTimber());

        // Strips "star", "Star" and spaces before parsing. For example, "4 Star" becomes "4",
        // which gives a rating of 4.0. Text that still fails to parse leaves the rating bar
        // unchanged.
        try {
            String rate = mProductInfo.getEcoFriendlyRate().replace("star", "")
                    .replace("Star", "").replace(" ", "");
            ratingbar.setRating(Float.parseFloat(rate));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Fills each chip list from its matching list in the response.
        mProcessAdapter.addData(mProductInfo.getValueAddedProcess());
        mCharactersAdapter.addData(mProductInfo.getCharacters());
        mCollectionsAdapter.addData(mProductInfo.getCollection());

    }

    /**
     * Shows the name of the first element in the TextView with the given id. A null or empty list
     * leaves that view untouched.
     */
    private void setSpinnerDefaultData(int spinnerId, List<ProductParam> dataList) {
        if (dataList == null) {
            return;
        }
        if (dataList.size() > 0) {
            ((TextView) findViewById(spinnerId)).setText(dataList.get(0).getName());
        }
    }
}
