/*
 * Shows a full-screen dialog for editing one cart product's per-size quantities and its remark,
 * and passes the result back to the host screen. The product arrives through the fragment
 * arguments, is stored in dataVo, and its size rows feed a ProductCartListQuantiesAdapter, with
 * this fragment registered as the adapter's listener for both callback interfaces. Adding a size
 * makes two server calls in a row and then inserts a row into the adapter, and deleting a size
 * makes one call and then removes the row. Submitting checks the quantities in dataVo's size rows,
 * and on success dismisses the dialog and hands dataVo and the remark to CartListActivity.
 * Dismissing the dialog also notifies the host activity, which must implement
 * DialogInterface.OnDismissListener.
 */
package com.jalvira.nvds.dialogfragment;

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

import com.androidlib.log.CustomLogHandler;
import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.adapter.ProductCartListQuantiesAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.AddCartSizes;
import com.jalvira.nvds.new_module.model.BaseResponse;
import com.jalvira.nvds.new_module.model.CartSizes;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.vo.CartListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductCartInfoFragment extends DialogFragment implements ProductCartListQuantiesAdapter.OnCartQuantityListener, ProductCartListQuantiesAdapter.OnItemSelectListener {

    /**
     * Log tag used by the verbose quantity logging in onAddtoCartSubmit.
     */
    private static final String TAG = ProductCartInfoFragment.class.getName();
    private RecyclerView rvProductSizeList;
    private EditText edt_desc;
    private TextView tv_add_to_cart;

    /**
     * Replaced in onViewCreated by the product passed to newInstance; the submit check and every
     * server request read it.
     */
    private CartListVo.DataVo dataVo = new CartListVo.DataVo();
    /**
     * Holds the row most recently built from an add_new_size response in onItemSelect.
     */
    CartListVo.DataVo.SizesQuantityVo quantityVo;
    List<Integer> quantity_list = new ArrayList<>();
    List<CartListVo.DataVo.SizesQuantityVo> sizesQuantity = new ArrayList<>();

    public ProductCartInfoFragment() {
    }

    /**
     * Created in initAdapter; the network callbacks use it to insert a new size row at the
     * selected position or remove a deleted one.
     */
    ProductCartListQuantiesAdapter productCartListQuantiesAdapter;

    /**
     * Stores the product under "product_data", the key onViewCreated reads, so the dialog gets its
     * data from the fragment arguments rather than from constructor state.
     */
    public static ProductCartInfoFragment newInstance(CartListVo.DataVo productDataVo) {
        ProductCartInfoFragment productCartInfoFragment = new ProductCartInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("product_data", productDataVo);
        productCartInfoFragment.setArguments(args);
        return productCartInfoFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature is requested here because a window feature must be requested before
        // the dialog's content is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Hide dialog title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dailog_fragment_product_cart_list, container);
    }

    /**
     * Stretches the dialog window to full screen once the dialog exists; getDialog is null-checked
     * because the fragment may have no dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Integer.parseInt throws if total_qty is null or not numeric, so the product must carry a
        // numeric total; initViews must run before initAdapter, which uses the views it finds.
        dataVo = (CartListVo.DataVo) getArguments().get("product_data");
        Share.total_quantity = Integer.parseInt(dataVo.getTotal_qty());
        initViews(view);
        initAdapter(dataVo);
        view.findViewById(R.id.dfpcl_ivCancel).setOnClickListener(v -> {
            CommonUtil.hideKeyboard(requireContext(),v);
            dismiss();
        });
    }

    /**
     * Casts the host activity to DialogInterface.OnDismissListener, so a host that does not
     * implement it throws ClassCastException here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            AppUtils.hideKeyboard(activity);
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    private void initViews(View view) {
        rvProductSizeList = view.findViewById(R.id.dfpcl_rvProductSize);
        edt_desc = view.findViewById(R.id.edt_desc);
        tv_add_to_cart = view.findViewById(R.id.tv_add_to_cart);
        rvProductSizeList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * The fragment is passed twice because it implements both adapter listener interfaces; a null
     * description leaves the remark field empty.
     */
    private void initAdapter(CartListVo.DataVo productDataVo) {
        Log.e("TAG", "remark value is thia---->" + productDataVo.getDescription());
        productCartListQuantiesAdapter = new ProductCartListQuantiesAdapter(getActivity(), productDataVo.getSizesQuantity(), productDataVo.getDescription(), this, ProductCartInfoFragment.this, productDataVo.getTotal_available_sizes());
        rvProductSizeList.setAdapter(productCartListQuantiesAdapter);

        if (productDataVo.getDescription() != null) {
            edt_desc.setText(productDataVo.getDescription());

        }


        // The remark is trimmed before submit, so whitespace-only input arrives as "".
        tv_add_to_cart.setOnClickListener(v -> {
            CommonUtil.hideKeyboard(requireContext(),v);
            onAddtoCartSubmit(edt_desc.getText().toString().trim());
        });

    }



    /**
     * Succeeds if at least one row has a quantity above 0 that fits its available count, or above
     * 0 with no available count given. Examples: quantity "3" with available "5" passes; "3" with
     * no available value is compared against -1 and passes; "6" with available "5" fails, and so
     * does "0". Empty quantities are skipped, an empty size list leaves error at 1, and a
     * non-numeric quantity throws. On success it dismisses and calls updateForOrderForm, which
     * needs a CartListActivity host.
     */
    public void onAddtoCartSubmit(String remark) {
        Log.e("TAG", "remark is this-2222->" + remark);

        // Stays 1 unless at least one size has a valid quantity
        int error = 1;
        List<CartListVo.DataVo.SizesQuantityVo> quantity_list_vos;
        quantity_list_vos = dataVo.getSizesQuantity();

        for (int i = 0; i < quantity_list_vos.size(); i++) {
            CartListVo.DataVo.SizesQuantityVo sizesQuantityVo = quantity_list_vos.get(i);
            CustomLogHandler.printVerbose(TAG,"QUntiity:-" + sizesQuantityVo.getQuantity());

            String str_qty = sizesQuantityVo.getQuantity();

            if (str_qty != null && str_qty.length() > 0) {
                int q_val = Integer.parseInt(str_qty);
                String str_available_qty = sizesQuantityVo.getCoAvailbaleQuntity();

                // -1 stands for "no available count given", and any quantity above 0 is then
                // accepted.
                int available_qty = -1;
                if (str_available_qty != null) {
                    available_qty = Integer.parseInt(str_available_qty);
                }

                // Only rows that pass have their coError cleared; rows that fail keep their
                // current error value.
                if (available_qty < 0 && q_val > 0) {
                    error = 0;
                    sizesQuantityVo.setCoError(null);
                } else if (q_val > 0 && q_val <= available_qty) {
                    error = 0;
                    sizesQuantityVo.setCoError(null);
                }

            }

        }

        if (error != 0) {
            Toast.makeText(getActivity(), "Invalid Quantity", Toast.LENGTH_SHORT).show();
        } else {
            dataVo.setSizeError(false);

            dismiss();
            ((CartListActivity) getActivity()).updateForOrderForm(dataVo, remark);
        }

    }


    /**
     * Left empty: quantities are checked only on submit, from dataVo's size rows.
     */
    @Override
    public void onQuantityFocusChange(int position, String type, String qty) {

    }

    /**
     * Runs getSizes for the product group; if that succeeds, runs add_new_size for the inquiry,
     * then inserts the new row at position. One progress dialog covers both requests, and every
     * path that ends the chain dismisses it.
     */
    @Override
    public void onItemSelect(int position, Object object, List<Integer> sizeList) {
        // Collects the single row built in the nested callback and passed to addData.
        List<CartListVo.DataVo.SizesQuantityVo> list = new ArrayList<>();

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "getSizes");
        params.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
        params.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        params.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
        params.put("product_group_id", dataVo.getProductGroupId());

        DialogUtil.showProgressDialog(getActivity(), getFragmentManager());
        ApiClient.getApiService().getCartSizes(params).enqueue(new Callback<CartSizes>() {
            @Override
            public void onResponse(Call<CartSizes> call, Response<CartSizes> response) {
                // A failed HTTP status or an empty body only dismisses the progress dialog.
                if (response.isSuccessful() && response.body() != null) {
                    CartSizes cartSizes = response.body();
                    // When Util.isAuthenticationError reports true for the response code, the
                    // chain stops after the progress dialog is dismissed.
                    if (Util.isAuthenticationError(requireContext(), cartSizes.getResponseCode())) {
                        DialogUtil.dismissProgressDialog();
                        return;
                    }
                    if (response.body().getSuccess()) {

                        // Second request; this map shadows the outer params and adds inquiry_id,
                        // while the progress dialog stays visible.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("action", "add_new_size");
                        params.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                        params.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                        params.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
                        params.put("inquiry_id", dataVo.getInquiryId());
                        params.put("product_group_id", dataVo.getProductGroupId());

                        ApiClient.getApiService().addCartSizes(params).enqueue(new Callback<AddCartSizes>() {
                            @Override
                            public void onResponse(Call<AddCartSizes> call, Response<AddCartSizes> response) {
                                if (response.isSuccessful() && response.body() != null) {

                                    // Dismissed before the auth check, so returning early there
                                    // leaves no progress dialog showing.
                                    DialogUtil.dismissProgressDialog();

                                    AddCartSizes addCartSizes = response.body();

                                    if (Util.isAuthenticationError(requireContext(), addCartSizes.getResponseCode())) return;
                                    if (response.body().getSuccess()) {
                                        // Combines the ids and quantity from the add_new_size
                                        // response with the getSizes result: the first size's name
                                        // becomes the label, and the whole list becomes the row's
                                        // choices.
                                        quantityVo = new CartListVo.DataVo.SizesQuantityVo();
                                        quantityVo.setSize_id(addCartSizes.getData().getSizeId());
                                        quantityVo.setQuantity(String.valueOf(addCartSizes.getData().getQty()));
                                        quantityVo.setProductSizeId(String.valueOf(addCartSizes.getData().getProductSizeId()));
                                        quantityVo.setSizeName(cartSizes.getData().get(0).getName());
                                        quantityVo.setSizes_list(cartSizes.getData());
                                        list.add(quantityVo);
                                        productCartListQuantiesAdapter.addData(list, position);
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

    /**
     * s is sent as product_size_id; the row at position leaves the adapter only after the server
     * reports success.
     */
    @Override
    public void onDeleteItem(int position, String s) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "remove_size");
        params.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
        params.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        params.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));
        params.put("inquiry_id", dataVo.getInquiryId());
        params.put("product_size_id", s);

        DialogUtil.showProgressDialog(getActivity(), getFragmentManager());
        ApiClient.getApiService().removeCartSizes(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful() && response.body() != null) {

                    // Dismissed before the auth check so an early return leaves no progress
                    // dialog.
                    DialogUtil.dismissProgressDialog();

                    BaseResponse baseResponse = response.body();
                    if (Util.isAuthenticationError(requireContext(), baseResponse.getResponseCode())) return;
                    if (response.body().getSuccess()) {
                        productCartListQuantiesAdapter.removeItem(position);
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
}
