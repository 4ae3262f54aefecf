/*
 * Lists customer inquiries for the admin, one card per inquiry showing date, name, city, product,
 * category and series. A row tap opens the full inquiry form in AdminAllDetailFormActivity, marked
 * as an admin view. The action button opens admin_dialog_fragment for that inquiry, passing its id
 * through the static Share.action_dealer_id. Dialog dismissal and dialog results reset
 * Share.dealer_dialog. The two error handlers close the progress dialog and show a toast.
 */
package com.jalvira.nvds.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.vo.BaseVo;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.dialogfragment.DealerListFragment;
import com.jalvira.nvds.user_inquiry.AdminAllDetailFormActivity;
import com.jalvira.nvds.user_inquiry.admin_dialog_fragment;
import com.jalvira.nvds.vo.Admin_inquiry_detailVo;

import java.util.List;

public class InquiryAdminDetailAdpter extends RecyclerViewAdapter<Admin_inquiry_detailVo.DataVo> implements DialogInterface.OnDismissListener, DealerListFragment.OnMyDialogResult {
    private Context mContext;
    /**
     * Set by the constructor; the action button uses the activity's support FragmentManager
     * instead.
     */
    private FragmentManager fm;
    /**
     * Passed unchanged to the detail screen as the "header" extra.
     */
    private String header;

    public InquiryAdminDetailAdpter(Context mContext, FragmentManager fm, String header) {

        this.mContext = mContext;
        this.fm = fm;
        this.header = header;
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
        inquiryHolder.btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("from", "adpter");
                // The dialog's arguments carry only "from", so the inquiry id reaches it through
                // this static field, which has to be set before show is called.
                Share.action_dealer_id = items.get(position).getId();

                // This local shadows the field. The context must be an AppCompatActivity for the
                // cast to succeed.
                android.support.v4.app.FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                admin_dialog_fragment dialog = new admin_dialog_fragment();
                dialog.setArguments(b);
                dialog.show(fm, "mydialog");
            }
        });

        inquiryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AdminAllDetailFormActivity.class);
                // Extras read by AdminAllDetailFormActivity. "click" is "admin" here and "dealer"
                // from the dealer list.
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
                intent.putExtra("click", "admin");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Replaces all rows. setItems below appends instead, and neither method filters.
     */
    public void setAllItems(List<Admin_inquiry_detailVo.DataVo> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void setItems(List<Admin_inquiry_detailVo.DataVo> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Clears the shared dealer_dialog value; finish below does the same when a dialog result
        // arrives.
        Share.dealer_dialog = "";

    }


    @Override
    public void finish(boolean data) {
        Share.dealer_dialog = "";
    }

    /**
     * Closes the progress dialog, then toasts the error text, falling back to the message when the
     * error is empty: error "" with message "Not found" shows "Not found". Nothing is shown when
     * Util.isAuthenticationError returns true for the status code.
     */
    public void onFailComplete(Object vo, int methodId) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) vo;
        if (!Util.isAuthenticationError(mContext, baseVo.getStatus_code())) {
            String msg = baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Closes the progress dialog and toasts the message of the exception carried by the response.
     */
    public void onError(Object vo) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) vo;

        Toast.makeText(mContext, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }


    public class InquioryAdminViewHolder extends ItemViewHolder {

        private TextView txt_date, txt_name, txt_city, txt_product, txt_category, txt_series;
        private Button btn_action;

        public InquioryAdminViewHolder(View itemView) {
            super(itemView);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_city = (TextView) itemView.findViewById(R.id.txt_city);
            txt_product = (TextView) itemView.findViewById(R.id.txt_product);
            txt_category = (TextView) itemView.findViewById(R.id.txt_category);
            txt_series = (TextView) itemView.findViewById(R.id.txt_series);
            btn_action = (Button) itemView.findViewById(R.id.btn_action);

        }
    }
}
