/*
 * Shows a swipeable, full-screen pager of product images, one per page, with the toolbar title,
 * commercial name, quantity and a selection checkbox following the current page. onCreate takes
 * two parallel lists that the opening screen leaves in static fields of Constant: mDataVoList
 * drives display and mDataList holds selection state. It then clears those fields, builds the
 * views, fills the header for the start position and shows the cart badge. Reaching the last page
 * either requests the next page from the server through FormHttpCaller, whose results come back in
 * onSuccessComplete, onFailComplete or onError, or doubles the lists once paging has stopped.
 * Toolbar actions open the cart, an add-to-cart dialog fragment after a size lookup, a product
 * info editor, and a more dialog that shares, adds to presentations or assigns to architects and
 * sub users. Checkbox changes are written into VeneerGalleryFragment's static selection
 * collections and saved as JSON in AppSetting.
 */
package com.jalvira.nvds.assign_new_group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.ProductImageZoomActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.dialogfragment.ProductAddCartFragment;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.CartSizes;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.model.PurchaseItemOrderData;
import com.jalvira.nvds.new_module.ui.ProductInfoActivity;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;
import com.jalvira.nvds.new_module.widget.OnSwipeTouchListener;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.shareMultipleImage.ShareMultipleImageActivity;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;
import com.jalvira.nvds.vo.GroupListVo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ProductDetailActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OnCompleteListener, ProductAddCartFragment.OnCartUpdateListener, DialogInterface.OnDismissListener {
    /**
     * Request code for CartListActivity; a RESULT_OK return rebuilds this activity in
     * onActivityResult.
     */
    private static final int CODE_PRODUCT_CART = 0x102;
    /**
     * Request code for ProductInfoActivity; a RESULT_OK return finishes this screen and passes
     * RESULT_OK on to its opener.
     */
    private final int CODE_EDIT_PRODUCT_INFO = 0x101;
    private final String TAG = getClass().getSimpleName();
    private ViewPager viewPager;
    private ImagesAdapter mImagesAdapter;
    private TextView tvToolBarTitle, mTvCartCount, tvProductNumber, tvQty;
    private CheckBox cb_selectItem;
    private Activity activity = this;
    private Dialog mDialog;
    private Gson mGson;
    /**
     * isDealer is false only for "dealer_sub_user" accounts and picks which list action
     * loadMoreData asks for. needMoreData turns false after a short page or a failure; from then
     * on, reaching the last page repeats the data instead of fetching.
     */
    private boolean isDealer = true, needMoreData = true;
    /**
     * Index of the page shown; onPageSelected keeps it current, and the checkbox and add-to-cart
     * read it.
     */
    private int position = 0;
    /**
     * Sent as start_index on sub-user list requests and incremented after each successful page.
     */
    private int pageIndex = 0;
    /**
     * mDataVoList and mDataList must stay index-aligned, since the same position reads both; every
     * append and repeat touches both lists.
     */
    private List<GroupListVo.DataVo> mDataVoList = new ArrayList<>();
    private final List<GroupList.Data> mDataList = new ArrayList<>();
    private List<PurchaseItemOrderData> purchaseItemOrderDataList = new ArrayList<>();
    /**
     * Group and product ids for the more dialog; the imgMore click clears them before
     * openMoreDialog adds the current item's pair, so each normally holds one entry.
     */
    private ArrayList<Integer> idsList = new ArrayList<>();
    private ArrayList<Integer> productIdsList = new ArrayList<>();
    /**
     * Forwarded as search_term on dealer page requests; left empty, no search term is sent.
     */
    private String mSearchTerm = "";
    /**
     * Page size sent with each request; a reply shorter than this ends paging.
     */
    private static final int MAX_ITEM = 18;
    private ArrayList<Integer> Array_id;

    public ProductDetailActivity() {
        Array_id = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        mGson = new GsonBuilder().create();

        try {
            // Both extras default to 0, so a missing position opens the first item.
            position = getIntent().getIntExtra("product_data_position", 0);
            pageIndex = getIntent().getIntExtra("product_page_index", 0);
            // The lists arrive through Constant rather than the intent; they are copied, then
            // cleared so the next opener starts from empty lists. Any failure here is only
            // printed.
            mDataVoList.addAll(Constant.mGroupDataList);
            mDataList.addAll(Constant.mGroupDataList3);
            Constant.mGroupDataList.clear();
            Constant.mGroupDataList3.clear();
            Log.e(TAG, String.valueOf(mDataList.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Array_id starts with the group id of the item the screen opened on. The more menu
            // replaces it with the item showing when the presentation screens are opened.
            Array_id.add(Integer.parseInt(mDataVoList.get(position).getProductGroupId()));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        if (getIntent().hasExtra("search_term")) {
            mSearchTerm = getIntent().getStringExtra("search_term");
        }
        try {
            // initView must run first, because the other two calls write into views it looks up.
            // An empty list makes initDefaultValue throw IndexOutOfBoundsException, which is
            // caught here and leaves the header blank.
            initView();
            initDefaultValue();
            cartCountUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Returning from the cart with RESULT_OK rebuilds the whole activity so the cart badge and
        // pages reload. The pages are handed back through Constant, as the gallery hands them over.
        if (requestCode == CODE_PRODUCT_CART) {
            if (resultCode == RESULT_OK) {
                Constant.mGroupDataList.addAll(mDataVoList);
                Constant.mGroupDataList3.addAll(mDataList);
                recreate();
            }
        } else if (requestCode == CODE_EDIT_PRODUCT_INFO) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        tvToolBarTitle = findViewById(R.id.tvToolBarTitle);
        mTvCartCount = findViewById(R.id.actionbar_notifcation_textview);
        tvProductNumber = findViewById(R.id.tvProductNumber);
        tvQty = findViewById(R.id.tv_qty);
        cb_selectItem = findViewById(R.id.cb_selectItem);
        // Architect users get no add-to-cart, more menu or cart badge.
        if (AppSetting.getString(this, "user_type", "").equals("architect_user")) {
            findViewById(R.id.tvAddToCart).setVisibility(View.GONE);
            findViewById(R.id.imgMore).setVisibility(View.GONE);
            findViewById(R.id.rlCartView).setVisibility(View.GONE);
        }
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.rlCartView).setOnClickListener(this);
        findViewById(R.id.tvAddToCart).setOnClickListener(this);
        findViewById(R.id.tvProductInfo).setOnClickListener(this);
        findViewById(R.id.imgMore).setOnClickListener(this);
        // Checking adds the current item to VeneerGalleryFragment's list and to its map keyed by
        // the parsed product group id, marks it selected, and saves the list as JSON under
        // "selected_gallery". A non-numeric group id throws NumberFormatException out of this
        // listener.
        cb_selectItem.setOnClickListener(v -> {
            Log.e("cb_selectItem", String.valueOf(cb_selectItem.isChecked()));
            if (cb_selectItem.isChecked()) {
                VeneerGalleryFragment.mSelectedList2.add(mDataList.get(position));
                VeneerGalleryFragment.mSelectedList.put(Integer.parseInt(mDataList.get(position).getProductGroupId()), mDataList.get(position));
                mDataList.get(position).setSelected(true);
                AppSetting.setString(this, "selected_gallery", new Gson().toJson(VeneerGalleryFragment.mSelectedList2));
            } else {
                // Unchecking removes the map entry and the adapter selection at this pager
                // position. It then scans mSelectedList2 for entries with the same group id,
                // dropping each match and re-saving the JSON.
                VeneerGalleryFragment.mSelectedList.remove(Integer.parseInt(mDataList.get(position).getProductGroupId()));
                VeneerGalleryFragment.mGroupListAdapter.removeSelection(position);

                for (int i = 0; i < VeneerGalleryFragment.mSelectedList2.size(); i++) {

                    if (VeneerGalleryFragment.mSelectedList2.get(i).getProductGroupId().equals(mDataList.get(position).getProductGroupId())) {
                        VeneerGalleryFragment.mSelectedList2.remove(i);
                        mDataList.get(position).setSelected(false);
                        AppSetting.setString(this, "selected_gallery", new Gson().toJson(VeneerGalleryFragment.mSelectedList2));
                    }

                }
            }
        });

        // Sub users carry a rights map stored as JSON under "hashmap_subuser_right". Under key
        // "218", a value of "0" hides add-to-cart and the more menu, and any other value shows
        // them; without that key, visibility stays as the layout set it.
        if (AppSetting.getString(ProductDetailActivity.this, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            isDealer = false;
            Gson gsonSubUser = new Gson();
            // The anonymous TypeToken subclass keeps the generic HashMap type, so Gson can build
            // the map from JSON.
            Type stringStringMap = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            HashMap<String, Object> right_id_list = gsonSubUser.fromJson(AppSetting.getString(this, "hashmap_subuser_right", ""), stringStringMap);
            for (Map.Entry<String, Object> entry : right_id_list.entrySet()) {
                if (entry.getKey().equals("218")) {
                    if (entry.getValue().equals("0")) {
                        findViewById(R.id.tvAddToCart).setVisibility(View.GONE);
                        findViewById(R.id.imgMore).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.tvAddToCart).setVisibility(View.VISIBLE);
                        findViewById(R.id.imgMore).setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }

        // The pager is set up last, once position is known, so setCurrentItem opens on the chosen
        // item. The adapter reads mDataVoList directly, not a copy.
        viewPager = findViewById(R.id.viewPager);
        mImagesAdapter = new ImagesAdapter(activity);
        viewPager.setAdapter(mImagesAdapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Fills the header for the start position; onPageSelected repeats the same four writes on
     * every page change.
     */
    private void initDefaultValue() {

        cb_selectItem.setChecked(mDataList.get(position).isSelected());
        tvToolBarTitle.setText("Photo No. #" + mDataVoList.get(position).getImage_original());
        tvProductNumber.setText(mDataVoList.get(position).getCommercialName());
        tvQty.setText("QTY: " + mDataVoList.get(position).getTotleQty() + " Sheets");

    }

    /**
     * "cart_count" is stored as a string defaulting to "0"; for example "3" shows a badge reading
     * 3, and "0" hides the badge.
     */
    private void cartCountUpdate() {
        String cartCount = AppSetting.getString(activity, "cart_count", "0");
        if (!cartCount.equalsIgnoreCase("0")) {
            mTvCartCount.setText(cartCount);
            mTvCartCount.setVisibility(View.VISIBLE);
        } else {
            mTvCartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the next-page form request. Dealers send user type, user id, an optional search term
     * and filters; sub users send start_index instead. Both send page_size 18. ResponseHandler
     * routes the reply to this activity's OnCompleteListener methods under
     * REQUEST_CODE_GROUP_LIST, where the progress dialog shown here is dismissed.
     */
    private void loadMoreData() {
        List<NameValuePair> reqEntity = new ArrayList<>();
        reqEntity.add(new NameValuePair("auth_token", AppSetting.getString(activity, "auth_token", "")));
        reqEntity.add(new NameValuePair("action", (isDealer ? "grouplist" : "dealer_sub_user_grouplist")));
        if (isDealer) {
            reqEntity.add(new NameValuePair("user_type", AppSetting.getString(activity, "user_type", "")));
            reqEntity.add(new NameValuePair("type_id", AppSetting.getString(activity, "user_id", "")));
            if (!mSearchTerm.equals("")) {
                reqEntity.add(new NameValuePair("search_term", mSearchTerm));
            }
            // The filter list is sent as its toString text, only when the gallery has set one.
            if (VeneerGalleryFragment.filterList != null) {
                reqEntity.add(new NameValuePair("filters", VeneerGalleryFragment.filterList.toString()));
            }
        } else {
            reqEntity.add(new NameValuePair("start_index", pageIndex));
        }
        reqEntity.add(new NameValuePair("page_size", MAX_ITEM));
        CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        new FormHttpCaller(activity, WsUrl.Base_URL, APIType.METHOD_POST, reqEntity, WsRequestCode.REQUEST_CODE_GROUP_LIST, new ResponseHandler(this)).execute();
    }

    /**
     * Records this item's group and product ids, then shows the action dialog. Integer.valueOf
     * throws NumberFormatException on a non-numeric id, before any dialog appears.
     */
    private void openMoreDialog(GroupListVo.DataVo dataVo) {
        idsList.add(Integer.valueOf(dataVo.getGroupId()));
        productIdsList.add(Integer.valueOf(dataVo.getProductId()));
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_more_assign_new_group_single);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        mDialog.show();

        mDialog.findViewById(R.id.txt_cencel).setOnClickListener(v -> mDialog.dismiss());

        // Shares the single item by wrapping its image, commercial name and quantity text in one
        // ShareImageData. The cast works because the list is an ArrayList.
        mDialog.findViewById(R.id.txt_share).setOnClickListener(v -> {
            mDialog.dismiss();
            try {
                List<ShareImageData> shareImageDataList = new ArrayList<>();
                ShareImageData shareImageData = new ShareImageData(dataVo.getImage_original(), dataVo.getCommercialName(), String.valueOf(dataVo.getTotleQty()));
                shareImageDataList.add(shareImageData);
                Intent i = new Intent(activity, ShareMultipleImageActivity.class);
                i.putParcelableArrayListExtra("ImageData", (ArrayList<? extends Parcelable>) shareImageDataList);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Adding to a presentation empties all four Share presentation id fields and resets
        // Array_id to this item's product group id. It then offers master, shared and confirm
        // choices in a second dialog.
        mDialog.findViewById(R.id.txt_add_to_presentation).setOnClickListener(v -> {
            mDialog.dismiss();
            Share.assign_presentation_share_id_final = "";
            Share.assign_presentation_master_id_final = "";
            Share.assign_presentation_share_id = "";
            Share.assign_presentation_master_id = "";
            Array_id.clear();
            try {
                Array_id.add(Integer.parseInt(dataVo.getProductGroupId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_which_assign_presentation_new_without_spinner);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
            dialog.findViewById(R.id.txt_cancle).setOnClickListener(v1 -> dialog.dismiss());

            // The master and shared choices open picker screens, passing Array_id under the
            // "product_id" extra.
            dialog.findViewById(R.id.master_collection).setOnClickListener(v3 -> {
                dialog.dismiss();
                Intent i=new Intent(activity,AssignToPresentationMasterActivity.class);
                i.putIntegerArrayListExtra("product_id",Array_id);
                startActivity(i);
            });

            dialog.findViewById(R.id.shared_collection).setOnClickListener(v2 -> {
                dialog.dismiss();
                Intent i=new Intent(activity,AssignToPresentationSharedActivity.class);
                i.putIntegerArrayListExtra("product_id",Array_id);
                startActivity(i);

            });

            // Confirm sends whatever the two Share _final ids hold at that moment, which were
            // emptied when this dialog opened. The request carries idsList, the group id, not
            // Array_id.
            dialog.findViewById(R.id.txt_confirm).setOnClickListener(v4 -> {
                dialog.dismiss();
                if (Share.isNetworkAvaliable(activity)) {
                    new HttpAsyncTask_Assign_presentation().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        });

        // The architect and sub-user choices clear Share.array_assign_sub_user and pass both id
        // lists to the assign screen.
        mDialog.findViewById(R.id.txt_share_with_architect).setOnClickListener(v -> {
            mDialog.dismiss();
            Share.array_assign_sub_user.clear();
            Intent i = new Intent(activity, ArchitectAssignActivity.class);
            i.putIntegerArrayListExtra("group_id", idsList);
            i.putIntegerArrayListExtra("product_id", productIdsList);
            startActivity(i);
        });
        mDialog.findViewById(R.id.txt_share_with_sub_user).setOnClickListener(v -> {
            mDialog.dismiss();
            Share.array_assign_sub_user.clear();
            Intent i = new Intent(activity, SubUserAssignActivity.class);
            i.putIntegerArrayListExtra("group_id", idsList);
            i.putIntegerArrayListExtra("product_id", productIdsList);
            startActivity(i);
        });
    }

    /**
     * Converts a DataVo to GroupList.Data by a Gson round trip: fields with matching JSON names
     * carry across, and the rest keep their defaults.
     */
    private GroupList.Data getNewObjectModel(GroupListVo.DataVo dataVo) {
        Gson gson = new GsonBuilder().create();
        String dataModelString = gson.toJson(dataVo);
        return gson.fromJson(dataModelString, GroupList.Data.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgMore:
                // The lists are cleared here so the dialog carries only the current page's ids.
                // The item is taken from viewPager.getCurrentItem() rather than the position
                // field.
                idsList.clear();
                productIdsList.clear();
                openMoreDialog(mDataVoList.get(viewPager.getCurrentItem()));
                break;
            case R.id.rlCartView:
                startActivityForResult(new Intent(activity, CartListActivity.class), CODE_PRODUCT_CART);
                break;
            case R.id.tvAddToCart:
                // Asks the server for the sizes of the current product group through Retrofit. On
                // success, the returned size list is copied into every size row of the current
                // item, and a fresh ProductAddCartFragment is shown; its update callback refreshes
                // the badge. Authentication errors stop after the progress dialog is dismissed.
                HashMap<String, Object> map = new HashMap<>();
                map.put("action", "getSizes");
                map.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
                map.put("user_type", AppSetting.getString(activity, "user_type", ""));
                map.put("type_id", AppSetting.getString(activity, "user_id", ""));
                map.put("product_group_id", mDataVoList.get(position).getProductGroupId());

                ApiClient.getApiService().getCartSizes(map).enqueue(new retrofit2.Callback<CartSizes>() {
                    @Override
                    public void onResponse(Call<CartSizes> call, Response<CartSizes> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            DialogUtil.dismissProgressDialog();
                            CartSizes data = response.body();
                            if (Util.isAuthenticationError(activity, data.getResponseCode())) {
                                return;
                            }
                            if (response.body().getSuccess()) {
                                for (int i = 0; i < mDataVoList.get(viewPager.getCurrentItem()).getSizesQuantity().size(); i++) {
                                    mDataVoList.get(viewPager.getCurrentItem()).getSizesQuantity().get(i).setSizes_list(data.getData());
                                }
                                // Any cart fragment still showing under the same tag is dismissed
                                // first, so two are never stacked.
                                Fragment fragment_product_cart = getSupportFragmentManager().findFragmentByTag("fragment_product_cart");
                                if (fragment_product_cart != null) {
                                    DialogFragment df = (DialogFragment) fragment_product_cart;
                                    df.dismiss();
                                }
                                ProductAddCartFragment productCartFragment = ProductAddCartFragment.newInstance(mDataVoList.get(viewPager.getCurrentItem()));
                                productCartFragment.setmOnCartUpdateListener(() -> actionCartUpdate());
                                productCartFragment.show(getSupportFragmentManager(), "fragment_product_cart");
                            } else {
                                DialogUtil.dismissProgressDialog();
                            }
                        } else {
                            DialogUtil.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<CartSizes> call, Throwable t) {
                        t.printStackTrace();
                        DialogUtil.dismissProgressDialog();
                    }
                });
                break;
            case R.id.tvProductInfo:
                // The info screen receives a GroupList.Data copy of the current item; its result
                // is handled in onActivityResult.
                Intent intent = new Intent(activity, ProductInfoActivity.class);
                intent.putExtra("_data", getNewObjectModel(mDataVoList.get(viewPager.getCurrentItem())));
                startActivityForResult(intent, CODE_EDIT_PRODUCT_INFO);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The parameter shadows the field, hence this.position. When the last index is selected (for
     * example index 17 of 18 items), the next page is fetched while paging is on; otherwise the
     * lists are repeated.
     */
    @Override
    public void onPageSelected(int position) {
        this.position = position;

        cb_selectItem.setChecked(mDataList.get(position).isSelected());
        tvToolBarTitle.setText("Photo No. #" + mDataVoList.get(position).getImage_original());

        tvProductNumber.setText(mDataVoList.get(position).getCommercialName());
        tvQty.setText("QTY: " + mDataVoList.get(position).getTotleQty() + " Sheets");

        if (needMoreData) {
            if (position >= mDataVoList.size() - 1)
                loadMoreData();
        } else {
            if (position >= mDataVoList.size() - 1)
                repeatData();
        }
    }

    /**
     * Appends each list to itself, so 5 items become 10; page 5 then shows item 0 again, and
     * swiping runs on around the same set. Both lists are doubled to keep them aligned.
     */
    private void repeatData() {
        mDataVoList.addAll(mDataVoList);
        mDataList.addAll(mDataList);
        mImagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onSuccessComplete(Object data, int code) {
        CommonUtil.dismissProgressDialog();
        if (code == WsRequestCode.REQUEST_CODE_GROUP_LIST) {
            GroupListVo responseModel = (GroupListVo) data;
            pageIndex++;
            if (responseModel.getData().size() < MAX_ITEM)
                needMoreData = false;
            mDataVoList.addAll(responseModel.getData());
            for (GroupListVo.DataVo dataVo : responseModel.getData()) {
                mDataList.add(getNewObjectModel(dataVo));
            }
            mImagesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailComplete(Object data, int code) {
        CommonUtil.dismissProgressDialog();
        if (code == WsRequestCode.REQUEST_CODE_GROUP_LIST) {
            BaseVo responseModel = (BaseVo) data;
            if (!Util.isAuthenticationError(activity, responseModel.getStatus_code())) {
                String dialogShowMessage = responseModel.getError().length() > 0 ? responseModel.getError() : responseModel.getMessage();
                if (!Share.edit_architect) {
                    needMoreData = false;
                    Toast.makeText(activity, dialogShowMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (isDealer)
            needMoreData = false;
    }

    @Override
    public void onError(Object data) {
        CommonUtil.dismissProgressDialog();
    }

    /**
     * Page count follows mDataVoList. Each page view is inflated fresh in instantiateItem and
     * removed in destroyItem, with no reuse.
     */
    private class ImagesAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public ImagesAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDataVoList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.view_pager_image_item, view, false);
            ImageView imageView = imageLayout.findViewById(R.id.image);
            TextView tvLabel1, tvLabel2, tvLabel3;
            tvLabel1 = imageLayout.findViewById(R.id.tv_label1);
            tvLabel2 = imageLayout.findViewById(R.id.tv_label2);
            tvLabel3 = imageLayout.findViewById(R.id.tv_label3);
            // Glide loads the large image, showing the app logo until it arrives.
            GlideApp.with(imageView.getContext())
                    .load(mDataVoList.get(position).getImageBig())
                    .placeholder(R.drawable.app_logo)
                    .into(imageView);
            // Labels 1 and 2 are hidden when empty. Label 3 is also checked for null; when it is
            // null, its visibility stays as the layout set it.
            if (!mDataVoList.get(position).getLabel1().equals("")) {
                tvLabel1.setVisibility(View.VISIBLE);
                tvLabel1.setText(mDataVoList.get(position).getLabel1());
            } else {
                tvLabel1.setVisibility(View.GONE);
            }
            if (!mDataVoList.get(position).getLabel2().equals("")) {
                tvLabel2.setVisibility(View.VISIBLE);
                tvLabel2.setText(mDataVoList.get(position).getLabel2());
            } else {
                tvLabel2.setVisibility(View.GONE);
            }
            if (mDataVoList.get(position).getLabel3() != null) {
                if (!mDataVoList.get(position).getLabel3().equals("")) {
                    tvLabel3.setVisibility(View.VISIBLE);
                    tvLabel3.setText(mDataVoList.get(position).getLabel3());
                } else {
                    tvLabel3.setVisibility(View.GONE);
                }
            }
            // A tap opens the zoom screen for this page's large image with "share" false, and a
            // downward swipe closes this activity.
            imageView.setOnTouchListener(new OnSwipeTouchListener(activity) {
                @Override
                public void onClick() {
                    Intent intent = new Intent(activity, ProductImageZoomActivity.class);
                    intent.putExtra("share", false);
                    intent.putExtra("product_image_url", mDataVoList.get(position).getImageBig());
                    startActivity(intent);
                    super.onClick();
                }

                @Override
                public void onSwipeDown() {
                    finish();
                    super.onSwipeDown();
                }
            });
            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }

    @Override
    public void actionCartUpdate() {
        cartCountUpdate();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mDataVoList.clear();
        Constant.mGroupDataList2.addAll(mGson.fromJson(Constant.json_data, new TypeToken<List<GroupListVo.DataVo>>() {
        }.getType()));
        mDataVoList.addAll(Constant.mGroupDataList2);
        Constant.mGroupDataList2.clear();
    }

    /**
     * Posts a JSON body to the base URL with action add_to_presentation, idsList as text, and the
     * two final presentation ids. A response_code of "200" sets the success flag, with the "data"
     * text as the message; otherwise the "error" text is used, and I/O or JSON failures use the
     * generic error string.
     */
    public class HttpAsyncTask_Assign_presentation extends AsyncTask<String, Void, String> {
        String error;
        Boolean get_responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(ProductDetailActivity.this.activity, getSupportFragmentManager());
        }
        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonResult = new JSONObject();
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonobj = new JSONObject();
                jsonobj.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonobj.accumulate("action", "add_to_presentation");
                // idsList.toString() gives bracketed text, for example "[12]" for one id.
                jsonobj.accumulate("product_group_id", idsList.toString());
                jsonobj.accumulate("shared_presentation_id", Share.assign_presentation_share_id_final);
                jsonobj.accumulate("master_presentation_id", Share.assign_presentation_master_id_final);
                String json = jsonobj.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jsonResult = new JSONObject(result);

                    // response_code is compared as a string, so a numeric 200 in the JSON still
                    // matches after getString.
                    if (jsonResult.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonResult.getString("data");
                    } else {
                        error = jsonResult.getString("error");
                    }

                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                error = getString(R.string.err_something_went_wrong);
            } finally {
                // The client's connection manager is shut down whether the request succeeded or
                // threw.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            // Both outcomes show the same alert titled with error; the success flag is only reset
            // afterwards.
            CommonUtil.dismissProgressDialog();
            if (get_responce) {

                new AlertDialog.Builder(activity)
                        .setTitle(error)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
                get_responce = false;
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle(error)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        }
    }
}
