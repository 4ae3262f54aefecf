/*
 * Fills each product request row with its name, quantity, description and status name, taking the
 * rows from the items list kept by RecyclerViewAdapter. A row offers two paths: its action button
 * opens DFragment_product as a dialog aimed at the hosting fragment, and tapping the row itself
 * starts ProductSubDetailActivity with that row's fields. Both paths first copy the row's rejected
 * reasons into the static Share.array_rejected_reason, so those reasons travel through shared
 * state rather than in the bundle or intent. The adapter also listens for dialog dismissal and
 * dialog results, and redraws every row on either. setAllItems replaces the data, while setItems
 * appends a further page to it.
 */
package com.jalvira.nvds.product_request.Adpter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.product_request.DFragment_product;
import com.jalvira.nvds.product_request.ProductSubDetailActivity;
import com.jalvira.nvds.product_request.Product_data_detail;
import com.jalvira.nvds.product_request.model.Product_detail_model;
import com.jalvira.nvds.user_inquiry.DFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Product_data_detail_adpter extends RecyclerViewAdapter<Product_detail_model.DataVo> implements DialogInterface.OnDismissListener, DFragment.OnMyDialogResult {
    private Context mContext;
    private FragmentManager fm;
    private String REVIEW_FRAGMENT = "inquiries";
    private ImageView img_close;
    String id, dealer_id;
    /**
     * Set once by the constructor; dealed_id is the value sent under the key "dealer_id" by both
     * the dialog and the detail screen.
     */
    private String status, dealed_id, header;
    TextView txt_sample_given, txt_order_place, txt_pending, txt_cancel, txt_in_process;
    /**
     * Hosting fragment, later set as the target of each action dialog.
     */
    private Fragment fragment;

    /**
     * fragment is the hosting fragment and becomes the target of the action dialog. context
     * inflates rows and starts the detail screen.
     */
    public Product_data_detail_adpter(Product_data_detail fragment, Context context, FragmentManager fm, String status,
                                      String dealed_id, String header
    ) {
        this.mContext = context;
        this.fm = fm;
        this.status = status;
        this.dealed_id = dealed_id;
        this.header = header;
        this.fragment = fragment;

    }

    @Override
    public InquioryAdminViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take its layout params from the RecyclerView,
        // while leaving it to the RecyclerView to attach the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_product_data_detail, parent, false);
        return new InquioryAdminViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates InquioryAdminViewHolder.
        final InquioryAdminViewHolder holder1 = (InquioryAdminViewHolder) holder;
        holder1.txt_item_name.setText(items.get(position).getProduct_name());
        // Concatenation turns the quantity into text; a numeric value passed on its own would
        // select the setText overload that takes a resource id.
        holder1.txt_qty.setText("" + items.get(position).getQuantity());
        holder1.txt_discription.setText(items.get(position).getDescription());
        holder1.txt_status.setText(items.get(position).getStatus_name());

        holder1.btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("dealer_id", dealed_id);
                bundle.putString("id", items.get(position).getProduct_request_id());
                bundle.putString("all", "adpter");
                Share.array_rejected_reason = items.get(position).getRejected_reason();
                DFragment_product df = new DFragment_product();
                df.setArguments(bundle);
                // Request code 0; the target lets the dialog reach the hosting fragment through
                // getTargetFragment.
                df.setTargetFragment(fragment, 0);
                df.show(fm, "Dialog Fragment");
                // All rows are redrawn while the dialog is being shown, since show only schedules
                // the fragment transaction.
                notifyDataSetChanged();

            }
        });
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the activity starts, so the new screen finds this row's reasons in
                // shared state.
                Share.array_rejected_reason = items.get(position).getRejected_reason();
                Intent intent = new Intent(mContext, ProductSubDetailActivity.class);
                intent.putExtra("Product_request_no", items.get(position).getProduct_request_id());
                intent.putExtra("dealer_id", dealed_id);
                intent.putExtra("name", items.get(position).getProduct_name());
                intent.putExtra("qty", items.get(position).getQuantity());
                intent.putExtra("status", items.get(position).getStatus_name());
                intent.putExtra("discription", items.get(position).getDescription());
                // pass only the first image, or an empty path when there is none
                if (items.get(position).getPhoto().size() != 0) {
                    intent.putExtra("image_path", items.get(position).getPhoto().get(0).getImage_path());
                } else {
                    intent.putExtra("image_path", "");
                }
                mContext.startActivity(intent);
            }
        });
    }


    // holds the views of one row
    public class InquioryAdminViewHolder extends ItemViewHolder {

        private TextView txt_item_name;
        private TextView txt_qty;
        private TextView txt_status;
        private TextView txt_discription;
        private Button btn_action;


        /**
         * Runs once per created holder, so the visibility set here is not recomputed when the
         * holder is later bound to another row.
         */
        public InquioryAdminViewHolder(View itemView) {
            super(itemView);
            txt_item_name = (TextView) itemView.findViewById(R.id.txt_item_name);
            txt_qty = (TextView) itemView.findViewById(R.id.txt_qty);
            txt_discription = (TextView) itemView.findViewById(R.id.txt_discription);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            txt_sample_given = (TextView) itemView.findViewById(R.id.txt_sample_given);
            btn_action = (Button) itemView.findViewById(R.id.btn_action);

            // sub users see the action button only when right "203" is granted
            if (AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                Gson gson = new Gson();
                // Gson reads the stored JSON object into a map from right id to value.
                HashMap<String, Object> hashmap = gson.fromJson(AppSetting.getString(mContext, "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
                }.getType());

                for (Map.Entry<String, Object> entry : hashmap.entrySet()) {
                    if (entry.getKey().equals("203")) {
                        // The value is compared with the String "0", so only a JSON string hides
                        // the button: {"203":"0"} hides it, {"203":"1"} shows it, and {"203":0}
                        // becomes the Double 0.0, which does not equal "0", so the button shows.
                        // If key 203 is absent, visibility is left unchanged.
                        if (entry.getValue().equals("0")) {
                            btn_action.setVisibility(View.GONE);
                        } else {
                            btn_action.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }

    }

    // replace the list data
    public void setAllItems(List<Product_detail_model.DataVo> items) {
        // Clearing before adding drops every earlier page, for example before a fresh first load.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    // append data to the list
    public void setItems(List<Product_detail_model.DataVo> items) {
        Log.e("TAG", "before clear------setItems after 20--------->" + items.size());
        // Adds without clearing, so rows already shown keep their positions and the new rows go at
        // the end.
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.e("TAG", "adpter ondismiss------");
        // Redraws all rows so that changes made while the dialog was open become visible.
        notifyDataSetChanged();
    }

    @Override
    public void finish(boolean result) {
        Log.e("TAG", "adpter finish------");
        // Called with the dialog's result, which is ignored here; the result only triggers a
        // redraw.
        notifyDataSetChanged();
    }
}
