/*
 * Shows a full-screen dialog where the user sets a quantity for each size of one product group and
 * adds the group to the cart. newInstance packs the product into the arguments, and onViewCreated
 * reads it back to fill the size list through ProductQuantiesAdapter. The adapter calls back here
 * to add a size row (getSizes, then add_new_size_in_product), remove one, or change a row's size
 * through a single-choice dialog. Each network call opens a progress dialog that its callbacks
 * close. On a successful add, the returned cart_count is stored in AppSetting, the
 * OnCartUpdateListener is notified and the dialog closes.
 */
package com.jalvira.nvds.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.adapter.ProductQuantiesAdapter;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.AddCartSizes;
import com.jalvira.nvds.new_module.model.BaseResponse;
import com.jalvira.nvds.new_module.model.CartSizes;
import com.jalvira.nvds.new_module.model.UpdateSizeInProduct;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.vo.AddToCartVo;
import com.jalvira.nvds.vo.GroupListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter's size-row events and the OnCompleteListener network results both arrive here.
 * setmOnCartUpdateListener must be called before a successful add, because both success paths call
 * mOnCartUpdateListener without a null check.
 */
public class ProductAddCartFragment extends DialogFragment implements ProductQuantiesAdapter.OnCartQuantityListener, OnCompleteListener, ProductQuantiesAdapter.OnItemSelectListener {
    private static final String TAG = ProductAddCartFragment.class.getName();
    /**
     * Read from the "product_data" argument in onViewCreated; getCartJson and the size requests
     * read its ids.
     */
    private GroupListVo.DataVo dataVo;
    private OnCartUpdateListener mOnCartUpdateListener;
    EditText apacf_edtDesc;
    TextView apacf_btnAddToCart;
    ProductQuantiesAdapter productQuantiesAdapter;
    private RecyclerView rvProductSizeList;
    /**
     * Holds the size row most recently created in onItemSelect; it is overwritten on each add.
     */
    GroupListVo.DataVo.SizesQuantityVo quantityVo;

    /**
     * Create the dialog only through this method, since onViewCreated reads "product_data" from
     * the arguments and has no fallback if it is absent.
     */
    public static ProductAddCartFragment newInstance(GroupListVo.DataVo dataVo) {
        ProductAddCartFragment dialogFragment = new ProductAddCartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("product_data", dataVo);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this runs while the
        // dialog is still empty. The transparent background lets the inflated layout supply its
        // own background and edges.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dailog_fragment_product_add_cart, container);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The host activity must implement DialogInterface.OnDismissListener, or this cast throws
        // ClassCastException. A null activity, as after detaching, skips the call.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is set to MATCH_PARENT here rather than in onCreateDialog because a dialog
        // window otherwise sizes itself to its content, and onStart runs after the window exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataVo = (GroupListVo.DataVo) getArguments().get("product_data");
        // The product's total quantity is published through the shared Share.total_quantity field.
        // A getTotleQty value that is not a whole number throws NumberFormatException, for example
        // "12" gives 12 but "" throws.
        Share.total_quantity = Integer.parseInt(dataVo.getTotleQty());
        initViews(view);

        // initViews must run first, because initAdapter uses rvProductSizeList and
        // apacf_btnAddToCart.
        initAdapter(dataVo);

        view.findViewById(R.id.dfpac_ivCancel).setOnClickListener(v -> {
            dismiss();
        });

    }

    private void initViews(View view) {
        apacf_edtDesc = view.findViewById(R.id.apacf_edtDesc);
        apacf_btnAddToCart = view.findViewById(R.id.apacf_btnAddToCart);
        rvProductSizeList = view.findViewById(R.id.dfpac_rvProductSize);
        rvProductSizeList.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    public void setmOnCartUpdateListener(OnCartUpdateListener mOnCartUpdateListener) {
        this.mOnCartUpdateListener = mOnCartUpdateListener;
    }


    private void initAdapter(GroupListVo.DataVo dataVo) {
        // The fragment is passed twice, once as the quantity listener and once as the item-select
        // listener, so adapter events land in onItemSelect, onDeleteItem and onUpdateSize.
        productQuantiesAdapter = new ProductQuantiesAdapter(getActivity(), dataVo.getSizesQuantity(), ProductAddCartFragment.this, this, dataVo.getTotal_available_sizes());
        rvProductSizeList.setAdapter(productQuantiesAdapter);

        apacf_btnAddToCart.setOnClickListener(v -> {
            CommonUtil.hideKeyboard(requireContext(), v);

            // Submission stops at the first row whose quantity is 0. For quantities 2, 0 and 1,
            // the toast appears and nothing is sent.
            for (int i = 0; i < productQuantiesAdapter.getList().size(); i++) {
                if (productQuantiesAdapter.getList().get(i).getQuantity() == 0) {
                    Toast.makeText(requireContext(), "Please enter quantity", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            onAddToCartSubmit(apacf_edtDesc.getText().toString().trim(), productQuantiesAdapter.getList());
        });
    }

    /**
     * Sends a single "addtocart" request whose Groups array holds the one product built by
     * getCartJson. A JSONException while building is only printed, so the request still goes out
     * with whatever keys were added before the failure.
     */
    public void onAddToCartSubmit(String desc, List<GroupListVo.DataVo.SizesQuantityVo> list) {

        JSONObject jsonOBJ = new JSONObject();
        try {
            // On a fresh JSONObject, accumulate on a new key acts like put, so each key here holds
            // a plain value and not an array.
            jsonOBJ.accumulate("auth_token", AppSetting.getString(requireContext(), "auth_token", ""));
            jsonOBJ.accumulate("action", "addtocart");
            jsonOBJ.accumulate("user_type", AppSetting.getString(requireContext(), "user_type", ""));
            jsonOBJ.accumulate("type_id", AppSetting.getString(requireContext(), "user_id", ""));
            jsonOBJ.accumulate("Groups", getCartJson(list, desc));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "onAddToCartSubmit: " + jsonOBJ.toString());

        DialogUtil.showProgressDialog(requireActivity(), getFragmentManager());
        ApiClient.getApiService().justCallTheStringApi(jsonOBJ.toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DialogUtil.dismissProgressDialog();
                // A body that is not successful or is null only closes the progress dialog and
                // shows the user nothing.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // response_code is compared as a string. A missing key makes getString
                        // throw, and the catch below shows the generic error toast.
                        if (jsonObject.getString("response_code").equals("200")) {
                            // cart_count is optional: when it is absent the stored count stays
                            // unchanged, but the listener is still notified and the dialog still
                            // closes.
                            String cartCount = jsonObject.optString("cart_count", null);
                            if (cartCount != null) {
                                AppSetting.setString(getActivity(), "cart_count", cartCount);
                            }
                            mOnCartUpdateListener.actionCartUpdate();
                            dismiss();
                        } else {
                            Toast.makeText(requireContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(requireContext(), R.string.err_something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });

    }


    /**
     * Produces [{"product_group_id":…, "product_id":…, "group_id":…, "remarks":…,
     * "required_quantity":[{sizeId:"qty"}, …]}]. Each size becomes its own single-key object, so a
     * size with productSizeId "12" and quantity 3 becomes {"12":"3"}. The rows are taken from
     * dataVo.getSizesQuantity().
     */
    private JSONArray getCartJson(List<GroupListVo.DataVo.SizesQuantityVo> list, String remarks) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonOBJ = new JSONObject();
            jsonOBJ.put("product_group_id", dataVo.getProductGroupId());
            jsonOBJ.put("product_id", dataVo.getProductId());
            jsonOBJ.put("group_id", dataVo.getGroupId());
            jsonOBJ.put("remarks", remarks);

            JSONArray jsonArray1 = new JSONArray();

            for (GroupListVo.DataVo.SizesQuantityVo sizesQuantityVo : dataVo.getSizesQuantity()) {
                JSONObject jsonObject = new JSONObject();
                // The quantity is sent as a string, so 3 goes out as "3" and not as the number 3.
                jsonObject.put(sizesQuantityVo.getProductSizeId(), String.valueOf(sizesQuantityVo.getQuantity()));
                jsonArray1.put(jsonObject);
            }

            jsonOBJ.put("required_quantity", jsonArray1);
            jsonArray.put(jsonOBJ);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public void onSuccessComplete(Object responseObj, int from) {
        // The OnCompleteListener callbacks close CommonUtil's progress dialog, not the DialogUtil
        // one used by the Retrofit calls in this class.
        CommonUtil.dismissProgressDialog();
        Toast.makeText(getActivity(), "Successfully Added.", Toast.LENGTH_SHORT).show();
        // The response object must be an AddToCartVo, or this cast throws ClassCastException.
        String cartCount = ((AddToCartVo) responseObj).getCartCount();
        if (cartCount != null) {
            AppSetting.setString(getActivity(), "cart_count", cartCount);
        }

        mOnCartUpdateListener.actionCartUpdate();
        dismiss();

    }

    @Override
    public void onFailComplete(Object responseObj, int from) {
        CommonUtil.dismissProgressDialog();

    }

    @Override
    public void onError(Object message) {
        CommonUtil.dismissProgressDialog();
    }

    @Override
    public void onItemSelect(int position, Object product) {
        List<GroupListVo.DataVo.SizesQuantityVo> list =  new ArrayList<>();
        HashMap<String, Object> request = new HashMap<>();
        request.put("action", "getSizes");
        request.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
        request.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        request.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
        request.put("product_group_id", dataVo.getProductGroupId());

        DialogUtil.showProgressDialog(getActivity(), getFragmentManager());

        ApiClient.getApiService().getCartSizes(request).enqueue(new Callback<CartSizes>() {
            @Override
            public void onResponse(Call<CartSizes> call, Response<CartSizes> response) {

                if (response.isSuccessful() && response.body() != null) {

                    CartSizes cartSizes = response.body();
                    // After an authentication error the row is not added; the progress dialog is
                    // closed first because the early return skips the second request.
                    if (Util.isAuthenticationError(requireContext(), cartSizes.getResponseCode())) {
                        DialogUtil.dismissProgressDialog();
                        return;
                    }
                    if (response.body().getSuccess()) {

                        HashMap<String, Object> request = new HashMap<>();
                        request.put("action", "add_new_size_in_product");
                        request.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                        request.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                        request.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
                        request.put("product_group_id", dataVo.getProductGroupId());

                        ApiClient.getApiService().addCartSizes(request).enqueue(new Callback<AddCartSizes>() {
                            @Override
                            public void onResponse(Call<AddCartSizes> call, Response<AddCartSizes> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    // The dialog is closed before the authentication check, so the
                                    // early return below leaves nothing open.
                                    DialogUtil.dismissProgressDialog();

                                    AddCartSizes resp = response.body();
                                    if (Util.isAuthenticationError(requireContext(), resp.getResponseCode()))
                                        return;

                                    if (response.body().getSuccess()) {

                                        // The new row takes its ids and starting quantity from the
                                        // add response, and its size choices from the earlier
                                        // getSizes response captured as cartSizes.
                                        quantityVo = new GroupListVo.DataVo.SizesQuantityVo();
                                        quantityVo.setSize_id(resp.getData().getSizeId());
                                        quantityVo.setQuantity(resp.getData().getQty());
                                        quantityVo.setProductSizeId(String.valueOf(resp.getData().getProductSizeId()));
                                        // size choices come from the getSizes response
                                        quantityVo.setSizes_list(cartSizes.getData());
                                        // The first size returned by getSizes becomes the row's
                                        // displayed name. An empty size list throws
                                        // IndexOutOfBoundsException inside the callback.
                                        quantityVo.setSizeName(cartSizes.getData().get(0).getName());
                                        list.add(quantityVo);
                                        // The row is placed at the position the adapter reported,
                                        // so the new size appears next to the row that triggered
                                        // it.
                                        productQuantiesAdapter.addData(quantityVo, position);

                                    } else {
                                        DialogUtil.dismissProgressDialog();

                                    }
                                } else {
                                    DialogUtil.dismissProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<AddCartSizes> call, Throwable t) {
                                t.printStackTrace();
                                DialogUtil.dismissProgressDialog();
                            }
                        });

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

    }


    @Override
    public void onDeleteItem(int position, String productSizeId) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("action", "remove_product_size");
        request.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
        request.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        request.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
        request.put("product_size_id", productSizeId);

        DialogUtil.showProgressDialog(getActivity(), getFragmentManager());

        ApiClient.getApiService().removeCartSizes(request).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    DialogUtil.dismissProgressDialog();
                    if (Util.isAuthenticationError(requireContext(), response.body().getResponseCode()))
                        return;

                    if (response.body().getSuccess()) {
                        productQuantiesAdapter.removeItem(position);
                    } else {
                        DialogUtil.dismissProgressDialog();
                    }
                } else {
                    DialogUtil.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });

    }

    @Override
    public void onUpdateSize(int position, String productSizeId, List<String> sizeslist, List<GroupListVo.DataVo.SizesQuantityVo> sizesQuantityVoList) {
        String[] items = sizeslist.toArray(new String[0]);
        // One-element arrays carry the choice from the click listener to the OK handler, because
        // anonymous classes and lambdas can only capture effectively final locals.
        int[] sizePos = new int[1];
        String[] sizeId = new String[1];

        // The current size name is preselected by its index. A name not in sizeslist gives -1,
        // which opens the dialog with nothing checked.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle("Sizes")
                .setSingleChoiceItems(items, sizeslist.indexOf(sizesQuantityVoList.get(position).getSizeName()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sizePos[0] = which;
                        // The choice is only recorded here; nothing is sent until OK is pressed,
                        // and Cancel drops it.
                        sizeId[0] = String.valueOf(sizesQuantityVoList.get(position).getSizes_list().get(which).getId());
                    }
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (sizeId[0] == null) return;
                    HashMap<String, Object> request = new HashMap<>();
                    request.put("action", "update_size_in_product");
                    request.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                    request.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                    request.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
                    request.put("product_size_id", productSizeId);
                    // Pressing OK without tapping a choice sends nothing and keeps the current
                    // size.
                    request.put("size_id", sizeId[0]);

                    DialogUtil.showProgressDialog(getActivity(), getFragmentManager());

                    ApiClient.getApiService().updateSizeProductDetail(request).enqueue(new Callback<UpdateSizeInProduct>() {
                        @Override
                        public void onResponse(Call<UpdateSizeInProduct> call, Response<UpdateSizeInProduct> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                DialogUtil.dismissProgressDialog();

                                if (Util.isAuthenticationError(requireContext(), response.body().getResponseCode()))
                                    return;

                                if (response.body().getSuccess()) {
                                    // The local row changes only after the server confirms. It
                                    // takes the name from the chosen index, and the size_id and
                                    // product_size_id from the response, so later deletes and adds
                                    // use the server's new product_size_id. A non-numeric sizeId
                                    // in the response throws NumberFormatException.
                                    sizesQuantityVoList.get(position).setSizeName(sizeslist.get(sizePos[0]));
                                    sizesQuantityVoList.get(position).setSize_id(Integer.parseInt(response.body().getData().getSizeId()));
                                    sizesQuantityVoList.get(position).setProductSizeId(String.valueOf(response.body().getData().getProductSizeId()));

                                    // Only the changed position is refreshed in the adapter, and
                                    // its quantity stays as it was.
                                    productQuantiesAdapter.updateData(position);
                                } else {
                                    DialogUtil.dismissProgressDialog();

                                }
                            } else {
                                DialogUtil.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateSizeInProduct> call, Throwable t) {
                            t.printStackTrace();
                            DialogUtil.dismissProgressDialog();
                        }
                    });


                })
                .setNegativeButton(android.R.string.cancel, null);
        builder.show();

    }

    /**
     * Implemented by the screen that opened the dialog, so it can refresh its cart badge or list
     * after a successful add.
     */
    public interface OnCartUpdateListener {
        void actionCartUpdate();
    }
}
