/*
 * Shows a paged three-column grid of veneer products for one category id, with an overlay viewer
 * for one product's large image. onCreate reads the title, id and label extras and maps the label
 * to labelIndex. It then builds the toolbar and views and requests the first page. The endless
 * scroll listener requests later pages while moreItemLoad is true. Each successful response
 * replaces or extends mDataList through the adapter, and that one list backs both the grid and the
 * viewer. imgPosition is set when a grid item is tapped and moved by swipes or the arrow buttons;
 * it picks the product that the viewer, zoom, inquiry and texture download screens act on.
 */
package com.jalvira.nvds.publicApp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.publicApp.api.PublicApiClient;
import com.jalvira.nvds.publicApp.model.VeneersProducts;
import com.jalvira.nvds.publicApp.model.request.RequestVeneersCharacters;
import com.jalvira.nvds.publicApp.model.request.RequestVeneersDesign;
import com.jalvira.nvds.publicApp.model.request.RequestVeneersPlacement;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.new_module.widget.OnSwipeTouchListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VeneerProductsActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    private RecyclerView rvVeneersProducts;
    private EndlessRecyclerViewScrollListener scrollListener;
    private VeneersProductAdapter mProductAdapter;
    /**
     * Items asked for per request. A reply with fewer items than this is taken as the last page,
     * e.g. 12 items back against 20 asked stops further loading.
     */
    private final int PAGE_SIZE = 20;

    private String id, title;
    /**
     * 0 selects the design request, 1 the character request and 2 the placement request in
     * loadVeneersProducts. An unrecognised label leaves it at the int default of 0.
     */
    private int labelIndex;
    private ImageView imgBig;
    private ConstraintLayout clImageViewer;
    private Toolbar mToolbar;
    private Activity activity = this;

    private ArrayList<VeneersProducts.Data> mDataList = new ArrayList<>();
    /**
     * Cleared once a short page arrives. onLoadMore checks it, so no request is sent past the last
     * page.
     */
    private boolean moreItemLoad = true;
    /**
     * Index into mDataList of the product shown in the overlay viewer. The swipe and arrow
     * handlers only move it while it stays within 0 to size - 1.
     */
    private int imgPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veneer_products);

        // Defaults used when no intent is present; the toolbar code compares title against "" to
        // pick the fallback "Products".
        id = "";
        title = "";

        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            id = intent.getStringExtra("id");
            String label = intent.getStringExtra("label");

            switch (label) {
                //set value of the label wise
                case "design":
                    labelIndex = 0;
                    break;
                case "character":
                    labelIndex = 1;
                    break;
                case "placement":
                    labelIndex = 2;
                    break;
            }
        }

        // initView must run before the first load, because the response callback adds data through
        // mProductAdapter and back handling reads clImageViewer.
        initToolbar();

        initView();

        //load first page data
        loadVeneersProducts(0);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id hides the category id field for the rest of the method.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the image overlay and restores the list title; only when the overlay
        // is hidden does it leave the activity.
        if (clImageViewer.getVisibility() == View.VISIBLE) {
            clImageViewer.setVisibility(View.GONE);
            mToolbar.setTitle(title.equals("") ? "Products" : title);
        } else
            super.onBackPressed();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Without an action bar the title and up-arrow setup is skipped.
        if (getSupportActionBar() == null)
            return;

        // The action bar's own title is turned off so the text shown is the one set on the
        // toolbar, which the viewer later changes per product.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setTitle(title.equals("") ? "Products" : title);
    }

    private void initView() {
        rvVeneersProducts = findViewById(R.id.rvVeneersProducts);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rvVeneersProducts.setLayoutManager(gridLayoutManager);
        // The page value the listener reports is sent to the server as the start index. 5 is
        // passed as the listener's threshold.
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager, 5) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (moreItemLoad)
                    loadVeneersProducts(page);
            }
        };
        rvVeneersProducts.addOnScrollListener(scrollListener);

        mProductAdapter = new VeneersProductAdapter();
        rvVeneersProducts.setAdapter(mProductAdapter);


        //image zoom view
        clImageViewer = findViewById(R.id.clImageViewer);
        clImageViewer.setOnClickListener(this);
        imgBig = findViewById(R.id.imgBig);
        // A tap opens the zoom screen for the current product's big image. A left swipe moves to
        // the next product and a right swipe to the previous one, each bounded by the list ends.
        imgBig.setOnTouchListener(new OnSwipeTouchListener(activity) {
            @Override
            public void onClick() {
                super.onClick();
                Intent zoom = new Intent(activity, ZoomImageActivity.class);
                zoom.putExtra("imgPath", mDataList.get(imgPosition).getBigImage());
                startActivity(zoom);
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                // With 5 items and imgPosition 4, 4 + 1 < 5 is false, so the viewer stays on the
                // last item.
                if (imgPosition + 1 < mDataList.size()) {
                    imgPosition++;
                    openImageViewer();
                }
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if (imgPosition - 1 >= 0) {
                    imgPosition--;
                    openImageViewer();
                }
            }
        });
        findViewById(R.id.imgLeft).setOnClickListener(this);
        findViewById(R.id.imgRight).setOnClickListener(this);
        findViewById(R.id.tvInquiryNow).setOnClickListener(this);
        findViewById(R.id.tvDownloadTexture).setOnClickListener(this);
    }

    private void loadVeneersProducts(final int startIndex) {
        // With no network it returns before showing the progress dialog, so no request is made.
        if (!AppUtils.isNetworkAvailableWithDialog(activity)) return;
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        // Stays null for a labelIndex outside 0 to 2; in that case the method logs and returns
        // without a request.
        Call<VeneersProducts> call = null;

        //set call of the label wise
        switch (labelIndex) {
            case 0:
                // All three request types take the same values in the same order: category id,
                // start index and page size as strings, the stored token_id (empty if none), and
                // an empty last argument.
                RequestVeneersDesign designRequest = new RequestVeneersDesign(
                        id,
                        String.valueOf(startIndex),
                        String.valueOf(PAGE_SIZE),
                        AppSetting.getString(activity, "token_id", ""),
                        "");
                call = PublicApiClient.getApiService().apiGetVeneersProducts(designRequest);
                break;
            case 1:
                RequestVeneersCharacters charactersRequest = new RequestVeneersCharacters(
                        id,
                        String.valueOf(startIndex),
                        String.valueOf(PAGE_SIZE),
                        AppSetting.getString(activity, "token_id", ""),
                        "");
                call = PublicApiClient.getApiService().apiGetVeneersProducts(charactersRequest);
                break;
            case 2:
                RequestVeneersPlacement placementRequest = new RequestVeneersPlacement(
                        id,
                        String.valueOf(startIndex),
                        String.valueOf(PAGE_SIZE),
                        AppSetting.getString(activity, "token_id", ""),
                        "");
                call = PublicApiClient.getApiService().apiGetVeneersProducts(placementRequest);
                break;
        }
        Log.i(TAG, "loadVeneersProducts page -> " + startIndex);
        if (call == null) return;
        call.enqueue(new Callback<VeneersProducts>() {
            @Override
            public void onResponse(Call<VeneersProducts> call, Response<VeneersProducts> response) {
                DialogUtil.dismissProgressDialog();
                // A page is only accepted when HTTP 200, a body, a body response code of
                // STATUS_CODE_200 and a success flag all hold. Otherwise the list and moreItemLoad
                // are left as they were, so a later scroll can ask again.
                if (response.code() == 200 && response.body() != null && response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                    if (response.body().getData().size() < PAGE_SIZE) moreItemLoad = false;
                    mProductAdapter.addData(startIndex, (ArrayList<VeneersProducts.Data>) response.body().getData());
                }

            }

            @Override
            public void onFailure(Call<VeneersProducts> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });

    }

    /**
     * Keeps no data of its own and reads the activity's mDataList directly, so any change to that
     * list must be followed by a notify call.
     */
    private class VeneersProductAdapter extends RecyclerView.Adapter<VeneersProductAdapter.ViewHolder> {


        @Override
        public VeneersProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_veneers_product, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VeneersProductAdapter.ViewHolder holder, int position) {
            GlideApp.with(activity)
                    .load(mDataList.get(position).getThumbImage())
                    .apply(new GlideOptions().placeholder(R.drawable.placeholder_logo))
                    .into(holder.imgThumb);
            holder.tvName.setText(mDataList.get(position).getCommercialName());
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Start index 0 replaces the whole list, as for the first page. Any other start index
         * appends at the end. Both paths redraw the full grid with notifyDataSetChanged.
         */
        public void addData(int startIndex, ArrayList<VeneersProducts.Data> dataList) {
            if (startIndex == 0) {
                mDataList.clear();
                mDataList.addAll(dataList);
                notifyDataSetChanged();
            } else {
                mDataList.addAll(mDataList.size(), dataList);
                notifyDataSetChanged();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView imgThumb;
            private TextView tvName;


            public ViewHolder(View itemView) {
                super(itemView);
                imgThumb = itemView.findViewById(R.id.imgThumb);
                tvName = itemView.findViewById(R.id.tvName);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                clImageViewer.setVisibility(View.VISIBLE);
                // The holder's current adapter position becomes the viewer index, so the overlay
                // opens on the tapped product.
                imgPosition = getAdapterPosition();
                openImageViewer();
            }
        }
    }

    /**
     * The caller must make sure imgPosition is within mDataList. The toolbar title becomes the
     * product's commercial name, and the big image loads with the logo placeholder.
     */
    private void openImageViewer() {
        mToolbar.setTitle(mDataList.get(imgPosition).getCommercialName());
        GlideApp.with(activity)
                .load(mDataList.get(imgPosition).getBigImage())
                .apply(new GlideOptions().placeholder(R.drawable.placeholder_logo))
                .into(imgBig);

    }

    @Override
    public void onClick(View v) {
        // The arrows mirror the swipe gestures. The inquiry and texture download screens both
        // receive the current product's commercial name and product id as extras.
        switch (v.getId()) {
            case R.id.imgLeft:
                if (imgPosition - 1 >= 0) {
                    imgPosition--;
                    openImageViewer();
                }
                break;
            case R.id.imgRight:
                if (imgPosition + 1 < mDataList.size()) {
                    imgPosition++;
                    openImageViewer();
                }
                break;
            case R.id.tvInquiryNow:
                Intent inquire = new Intent(activity, PublicInquireActivity.class);
                inquire.putExtra("productName", mDataList.get(imgPosition).getCommercialName());
                inquire.putExtra("productID", mDataList.get(imgPosition).getProductId());
                startActivity(inquire);
                break;

            case R.id.tvDownloadTexture:
                Intent download = new Intent(activity, PublicDownloadTextureActivity.class);
                download.putExtra("productName", mDataList.get(imgPosition).getCommercialName());
                download.putExtra("productID", mDataList.get(imgPosition).getProductId());
                startActivity(download);
                break;
        }
    }
}
