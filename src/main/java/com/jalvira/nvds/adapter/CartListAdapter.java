/*
 * Shows cart items, one row each with image, product name, a size and quantity summary and a
 * comment, and routes image, delete and reset taps to the hosting context through OnCartItemClick.
 * Every bind also sends a getSizes request for the item's product group and, on success, stores
 * the returned sizes on each size row of that item. The info button opens ProductCartInfoFragment
 * through CartListActivity's fragment manager, so the context must be that activity and implement
 * OnCartItemClick. For dealer sub users, the holder constructor shows or hides delete and info
 * from stored rights.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.dialogfragment.ProductCartInfoFragment;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.CartSizes;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.vo.CartListVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartListAdapter extends RecyclerViewAdapter<CartListVo.DataVo> {

    private Context context;
    private OnCartItemClick onCartItemClick;

    /**
     * The context must implement OnCartItemClick or this cast throws a ClassCastException.
     */
    public CartListAdapter(Context context){
        this.context = context;
        onCartItemClick = (OnCartItemClick) context;
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_cart_item_new, parent, false);
        return new CartItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CartItemViewHolder cartHolder = (CartItemViewHolder) holder;
        if(items.get(position).getImage() != null && !items.get(position).getImage().equals("")){
            Uri uri = Uri.parse(items.get(position).getImage());
            GlideApp.with(cartHolder.itemImage.getContext())
                    .load(uri)
                    .placeholder(R.drawable.placeholder_logo)
                    .into(cartHolder.itemImage);
        }
        cartHolder.tvCategoryName.setText(items.get(position).getProductName());
        cartHolder.tvSeries.setText(items.get(position).getImageOriginal());

        // Size text comes from getAllQuantity, one "name = qty Sheets" line per size.
        cartHolder.tvSizeQuantity.setText(getAllQuantity(items.get(position).getSizesQuantity()));

        String comments = "Comment : ";
        comments = comments + items.get(position).getDescription();
        cartHolder.tvComment.setText(comments);

        // These click lambdas look up items.get(position) when clicked, using the position from
        // this bind.
        cartHolder.itemImage.setOnClickListener(v -> {
            onCartItemClick.imageChange(items.get(position).getImageBig(), items.get(position).getInquiryId(), items.get(position).getProductName());
        });

        cartHolder.ivItemDelete.setOnClickListener(v -> {
            onCartItemClick.onItemClickListener(items.get(position).getInquiryId());
        });

        cartHolder.tv_reset.setOnClickListener(v -> {
            onCartItemClick.resetImage(items.get(position).getInquiryId());
        });

        // The sizes request is built and sent on every bind, so a row that is rebound while
        // scrolling sends it again.
        HashMap<String, Object> input = new HashMap<>();
        input.put("action", "getSizes");
        input.put("auth_token", AppSetting.getString(context, "auth_token", ""));
        input.put("user_type", AppSetting.getString(context, "user_type", ""));
        input.put("type_id", AppSetting.getString(context, "user_id", ""));
        input.put("product_group_id", items.get(position).getProductGroupId());
        // The item is captured now so the response updates the object bound here, whatever index
        // it has when the reply arrives.
        final CartListVo.DataVo boundItem = items.get(position);

        Call<CartSizes> sizesCall = ApiClient.getApiService().getCartSizes(input);
        sizesCall.enqueue(new Callback<CartSizes>() {
            @Override
            public void onResponse(Call<CartSizes> call, Response<CartSizes> response) {
                // Each response and failure path dismisses the progress dialog.
                if (response.isSuccessful() && response.body() != null) {
                    DialogUtil.dismissProgressDialog();

                    CartSizes sizes = response.body();

                    // When Util reports an authentication error the response is dropped and no
                    // sizes are stored.
                    if (Util.isAuthenticationError(context, sizes.getResponseCode())) {
                        return;
                    }
                    if (response.body().getSuccess()) {
                        // Every size row of this cart item gets the sizes available for its product group
                        for(int i = 0; i < boundItem.getSizesQuantity().size(); i++ ){
                            boundItem.getSizesQuantity().get(i).setSizes_list(sizes.getData());
                        }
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
        // The info button opens the detail dialog for this row's position.
        cartHolder.ivItemInfo.setOnClickListener(view -> {
            openQuantityDialog(position);
        });

    }

    /**
     * An open dialog with the tag "fragment_product_cart" is dismissed before the new one is
     * shown, so only one of them is on screen.
     */
    private void openQuantityDialog(int position){
        CartListVo.DataVo cartItem = items.get(position);

        FragmentManager fm = ((CartListActivity)context).getSupportFragmentManager();
        DialogFragment prev = (DialogFragment) ((CartListActivity)context).getSupportFragmentManager().findFragmentByTag("fragment_product_cart");
        if (prev != null) {
            prev.dismiss();
        }
        ProductCartInfoFragment newFragment = ProductCartInfoFragment.newInstance(cartItem);
        newFragment.show(fm, "fragment_product_cart");
    }

    /**
     * Sums the parsed quantities and returns the total as text, e.g. "2" and "3" give "5"; a
     * non-numeric quantity throws NumberFormatException.
     */
    private String calTotalQuantity(List<CartListVo.DataVo.SizesQuantityVo> sizesQuantityVo) {
        int totalQty = 0;
        for(CartListVo.DataVo.SizesQuantityVo d: sizesQuantityVo) {
            totalQty = totalQty + Integer.parseInt(d.getQuantity());
        }
        return String.valueOf(totalQty);
    }

    /**
     * Joins sizes with newlines and no trailing one, e.g. A4/2 and A3/5 give "A4 = 2 Sheets\nA3 =
     * 5 Sheets"; an empty list gives "".
     */
    private String getAllQuantity(List<CartListVo.DataVo.SizesQuantityVo> data) {
        StringBuilder sbl = new StringBuilder();
        for (int k = 0; k < data.size(); k++) {
            sbl.append(data.get(k).getSizeName() );
            sbl.append(" = ");
            sbl.append(data.get(k).getQuantity());
            sbl.append(" Sheets");
            if (k != data.size() - 1) {
                sbl.append("\n");
            }
        }
        return sbl.toString();
    }

    public class CartItemViewHolder extends ItemViewHolder {
        private ImageView itemImage;
        private ImageView ivItemDelete;
        private final ImageView ivItemInfo;
        private TextView  tvSizeQuantity;
        private TextView tvCategoryName, tvSeries, tvComment, tv_reset;

        public CartItemViewHolder(View view) {
            super(view);
            ivItemInfo = (ImageView) view.findViewById(R.id.aci_ivProductInfo);
            itemImage = (ImageView) view.findViewById(R.id.aci_ivProductImage);
            tv_reset = (TextView) view.findViewById(R.id.tv_reset);
            ivItemDelete = (ImageView) view.findViewById(R.id.aci_ivCartItemDelete);
            tvCategoryName = (TextView) view.findViewById(R.id.aci_tvCategoryName);
            tvSeries = (TextView) view.findViewById(R.id.aci_tvSeries);
            tvSizeQuantity = (TextView) view.findViewById(R.id.aci_tvProductSize);
            tvComment = (TextView) view.findViewById(R.id.aci_tvComment);

            // Only dealer_sub_user accounts have their buttons adjusted here; other user types
            // keep the layout's visibility.
            String userType = AppSetting.getString(context,"user_type","");
            if (userType.equalsIgnoreCase("dealer_sub_user")){
                // Sub users see delete/info only when their cart right ("218") is granted
                String subUsers = AppSetting.getString(context, "hashmap_subuser_right","");
                Gson gson = new Gson();
                HashMap<String, Object> rightsMap = gson.fromJson(subUsers, new TypeToken<HashMap<String, Object>>() {
                }.getType());
                // When key "218" is absent from the rights map the delete and info buttons keep
                // their layout visibility.
                for (Map.Entry<String, Object> data: rightsMap.entrySet()) {
                    if (data.getKey().equals("218")){
                        if (data.getValue().equals("0")){
                            ivItemDelete.setVisibility(View.GONE);
                            ivItemInfo.setVisibility(View.GONE);
                        }else{
                            ivItemDelete.setVisibility(View.VISIBLE);
                            ivItemInfo.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

        }

    }

    /**
     * Replaces the whole list and redraws.
     */
    public void setItems(List<CartListVo.DataVo> data) {
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public CartListVo.DataVo getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Returns the adapter's own list, so changes made through it affect what is shown.
     */
    public List<CartListVo.DataVo> getData() {
        return this.items;
    }

    /**
     * Marks the item as having a size error and stores the error text and available quantity on
     * one size row; there is no notify call, so the change shows on the next rebind.
     */
    public void setUpdateItem(int pos, int sizeIndex, String error, String qty) {
        items.get(pos).setSizeError(true);
        items.get(pos).getSizesQuantity().get(sizeIndex).setCoError(error);
        items.get(pos).getSizesQuantity().get(sizeIndex).setCoAvailbaleQuntity(qty);
    }

    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }
    public void resetdata(List<CartListVo.DataVo> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemClear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting context: delete by inquiry id, image change with the large image
     * URL, and image reset.
     */
    public interface OnCartItemClick {
        void onItemClickListener(String id);
        void imageChange(String linkImgBig, String inquiryId, String productName);
        void resetImage(String inquiryId);
    }
}
