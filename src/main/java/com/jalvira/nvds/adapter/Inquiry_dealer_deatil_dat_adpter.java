/*
 * Lists one dealer's inquiries using the admin card layout, with an extra sample-given field and
 * two actions. Update status opens a DFragment dialog for the inquiry and dealer, with the host
 * fragment set as its target. View detail opens AdminAllDetailFormActivity, marked as a dealer
 * view. Whether update status is offered is decided once, in the constructor, from the sub-user
 * right "201", and then applied to each view holder as it is created. Dialog dismissal and dialog
 * results rebind every row.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.user_inquiry.AdminAllDetailFormActivity;
import com.jalvira.nvds.user_inquiry.DFragment;
import com.jalvira.nvds.user_inquiry.Inquiry_Dealer_data_detail;
import com.jalvira.nvds.vo.Admin_inquiry_detailVo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inquiry_dealer_deatil_dat_adpter extends RecyclerViewAdapter<Admin_inquiry_detailVo.DataVo>
        implements DialogInterface.OnDismissListener, DFragment.OnMyDialogResult {
    private Context mContext;
    private FragmentManager fm;
    private String status;
    /**
     * The dealer id is sent with both actions: in the dialog arguments and in the detail extras.
     */
    private String dealed_id;
    private String header;
    private Fragment fragment;
    /**
     * Stays true unless a dealer sub user's right "201" equals the string "0". It is read whenever
     * a view holder is created.
     */
    private boolean canUpdate = true;

    /**
     * The detail fragment is kept so it can become the dialog's target fragment.
     */
    public Inquiry_dealer_deatil_dat_adpter(Inquiry_Dealer_data_detail inquiry_dealer_data_detail, Context mContext, FragmentManager fm, String status, String dealed_id, String header) {

        this.mContext = mContext;
        this.fm = fm;
        this.status = status;
        this.dealed_id = dealed_id;
        this.header = header;
        this.fragment = inquiry_dealer_data_detail;
        // Rights come from the JSON map saved in settings. With {"201":"0"} update status is
        // hidden, with {"201":"1"} it is shown, and a map without "201" leaves the default true.
        if (AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            // sub users may only update the status when right "201" is granted
            Gson json = new Gson();
            HashMap<String, Object> rightsMap;
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            rightsMap = json.fromJson(AppSetting.getString(mContext, "hashmap_subuser_right", ""), type);
            for (Map.Entry<String, Object> entry : rightsMap.entrySet()) {
                if (entry.getKey().equals("201")) {
                    if (entry.getValue().equals("0")) {
                        this.canUpdate = false;
                    } else {
                        this.canUpdate = true;
                    }
                }
            }
        }
    }

    @Override
    public InquioryAdminViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adpter_inquory_admin_detail, parent, false);
        return new InquioryAdminViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        InquioryAdminViewHolder inquiryHolder = (InquioryAdminViewHolder) holder;
        inquiryHolder.txt_date.setText(items.get(position).getCreated_at());
        inquiryHolder.txt_name.setText(items.get(position).getName());
        inquiryHolder.txt_city.setText(items.get(position).getCity());
        inquiryHolder.txt_product.setText(items.get(position).getProduct_name());
        inquiryHolder.txt_category.setText(items.get(position).getCategory_name());
        inquiryHolder.txt_series.setText(items.get(position).getSeries_name());
        inquiryHolder.txt_sample_given.setText(items.get(position).getSample_given_product());

        // The dialog gets dealer_id, the inquiry id and all="adpter". Setting the host fragment as
        // target, with request code 0, lets the dialog reach it through getTargetFragment.
        inquiryHolder.tv_updateStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("dealer_id", dealed_id);
                b.putString("id", items.get(position).getId());
                b.putString("all", "adpter");

                DFragment dialogFragment = new DFragment();
                dialogFragment.setArguments(b);
                dialogFragment.setTargetFragment(fragment, 0);

                dialogFragment.show(fm, "Dialog Fragment");
                // This rebind happens while the dialog is being shown; onDismiss and finish rebind
                // again afterwards.
                notifyDataSetChanged();
            }
        });

        inquiryHolder.tv_viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the same extras as the admin list, plus dealer_id, with click set to
                // "dealer" instead of "admin".
                Intent intent = new Intent(mContext, AdminAllDetailFormActivity.class);
                intent.putExtra("header", header);
                intent.putExtra("product_name", items.get(position).getProduct_name());
                intent.putExtra("name", items.get(position).getName());
                intent.putExtra("email", items.get(position).getEmail());
                intent.putExtra("company_name", items.get(position).getCompany_name());
                intent.putExtra("address", items.get(position).getAddress());
                intent.putExtra("phoneno", items.get(position).getPhone());
                intent.putExtra("country", items.get(position).getCountry());
                intent.putExtra("city", items.get(position).getCity());
                intent.putExtra("comment", items.get(position).getComments());
                intent.putExtra("id", items.get(position).getId());
                intent.putExtra("dealer_id", dealed_id);
                intent.putExtra("click", "dealer");
                mContext.startActivity(intent);

            }
        });

    }

    public void setAllItems(List<Admin_inquiry_detailVo.DataVo> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void setItems(List<Admin_inquiry_detailVo.DataVo> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row when a dialog closes, so changed data shows; finish below does the same
     * when a result is reported.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        notifyDataSetChanged();
    }

    @Override
    public void finish(boolean data) {
        notifyDataSetChanged();
    }


    /**
     * Holds the card's views. Its update-status visibility is fixed once, at creation, from
     * canUpdate, which only the constructor sets.
     */
    public class InquioryAdminViewHolder extends ItemViewHolder {

        private TextView txt_date, txt_name, txt_city, txt_product, txt_category, txt_series, txt_sample_given;
        private TextView tv_updateStatus, tv_viewDetail;

        public InquioryAdminViewHolder(View itemView) {
            super(itemView);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_city = (TextView) itemView.findViewById(R.id.txt_city);
            txt_product = (TextView) itemView.findViewById(R.id.txt_product);
            txt_category = (TextView) itemView.findViewById(R.id.txt_category);
            txt_series = (TextView) itemView.findViewById(R.id.txt_series);
            txt_sample_given = (TextView) itemView.findViewById(R.id.txt_sample_given);
            tv_updateStatus = (TextView) itemView.findViewById(R.id.tv_updateStatus);
            tv_viewDetail = (TextView) itemView.findViewById(R.id.tv_viewDetail);
            // Holders are reused as rows scroll, so this check runs once per holder rather than on
            // each bind.
            if (canUpdate) {
                tv_updateStatus.setVisibility(View.VISIBLE);
            } else {
                tv_updateStatus.setVisibility(View.GONE);
            }

        }
    }

}
