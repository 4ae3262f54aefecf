/*
 * Shows architect records in a list, filling each row's name, mobile, email and company text from
 * the held DataVo items, and fetching the profession list from the public API on every bind to set
 * the row's type label. A tap on a row parses the row's profession, country, city and state ids as
 * ints, stores them in Share statics and intent extras, opens EditArchitectActivity and finishes
 * the hosting activity. setAllItems replaces the held rows and setItems appends a page; both
 * publish a list into Share.array_architect_get and redraw every row.
 */
package com.jalvira.nvds.profile_manager.profile_manager_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.profile_manager.EditArchitectActivity;
import com.jalvira.nvds.profile_manager.model.ArchitectList_model_pageindex;
import com.jalvira.nvds.publicApp.api.PublicApiClient;
import com.jalvira.nvds.publicApp.model.Profession;
import com.jalvira.nvds.publicApp.model.request.ActionToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArchitectAdapter extends RecyclerViewAdapter<ArchitectList_model_pageindex.DataVo> {


    /**
     * Used for inflation, preference reads and starting the edit screen; it is also cast to
     * Activity to finish the host, so it must be an Activity.
     */
    private Context context;
    /**
     * Replaced with the full list of profession names each time a good profession reply arrives.
     */
    ArrayList<String> professionList = new ArrayList<>();

    public ArchitectAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.rv_architect_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.txt_name.setText(items.get(position).getName());
        viewHolder.txt_mob_no.setText(items.get(position).getMobile_no());
        viewHolder.txt_email_id.setText(items.get(position).getEmail());
        viewHolder.txt_company_name.setText(items.get(position).getCompany_name());

        // Every bind sends a fresh profession request using the stored "token_id". The type label
        // is cleared here and set only when a good reply arrives while the view still shows this row.
        final ArchitectList_model_pageindex.DataVo boundItem = items.get(position);
        viewHolder.txt_customer_type.setText("");
        // The tag marks the item this view was last bound to. When a recycled view is rebound to
        // another row it gets a new tag, so a late reply for the old row fails the identity check
        // in onResponse and is dropped.
        viewHolder.txt_customer_type.setTag(boundItem);
        PublicApiClient.getApiService().apiGetProfession(new ActionToken("get_profession", AppSetting.getString(context, "token_id", ""))).enqueue(new Callback<Profession>() {
            @Override
            public void onResponse(Call<Profession> call, Response<Profession> response) {
                if (viewHolder.txt_customer_type.getTag() != boundItem)
                    return;
                // All four checks must pass: HTTP 200, a body, a body code equal to
                // STATUS_CODE_200, and success true. For example, if architect_type_id is "3", the
                // name of the profession with id 3 is shown. If no id matches, the cleared label
                // stays empty.
                if (response.code() == 200 && response.body() != null && response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                    professionList = spinner_architect_type(response.body().getData());
                    // The label is the name of the profession whose id is the row's architect_type_id.
                    for (Profession.Data type : response.body().getData())
                        if (String.valueOf(type.getId()).equals(boundItem.getArchitect_type_id()))
                            viewHolder.txt_customer_type.setText(type.getName());
                }
            }

            @Override
            public void onFailure(Call<Profession> call, Throwable t) {
                // A failed call is only logged, and the label stays empty.
                t.printStackTrace();
            }
        });


        viewHolder.itemView.setOnClickListener(view -> {
            Share.edit_architect = true;
            Share.architect_id_position = position;
            // Integer.parseInt throws NumberFormatException here if any of the four id strings is
            // null or not a number, and then no screen is opened.
            Share.profession_position = Integer.parseInt(items.get(position).getProfession());
            Share.country_name = Integer.parseInt(items.get(position).getCountryId());
            Share.city_name = Integer.parseInt(items.get(position).getCityId());
            Share.state_name = Integer.parseInt(items.get(position).getStateId());

            Intent intent = new Intent(context, EditArchitectActivity.class);
            intent.putExtra("edit_prof", Integer.parseInt(items.get(position).getProfession()));
            intent.putExtra("edit_country", Integer.parseInt(items.get(position).getCountryId()));
            intent.putExtra("edit_state", Integer.parseInt(items.get(position).getStateId()));
            intent.putExtra("edit_city", Integer.parseInt(items.get(position).getCityId()));
            context.startActivity(intent);
            ((Activity) context).finish();
        });


    }

    /**
     * The profession names in server order.
     */
    private ArrayList<String> spinner_architect_type(List<Profession.Data> data) {

        // Keeps the same order as data; an empty input gives an empty list.
        ArrayList<String> result = new ArrayList<>();
        for (Profession.Data value : data) {
            result.add(value.getName());
        }
        return result;
    }


    public void setAllItems(List<ArchitectList_model_pageindex.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        // Share gets the caller's list object, not the adapter's own list as in setItems.
        Share.array_architect_get = items;
        notifyDataSetChanged();
    }

    public void setItems(List<ArchitectList_model_pageindex.DataVo> items1) {
        Log.e("TAG", "before clear------setItems after 20--------->" + items1.size());
        // Appends without clearing, so passing the same page twice shows duplicate rows.
        this.items.addAll(items1);
        Share.array_architect_get = this.items;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends ItemViewHolder {
        TextView txt_name, txt_mob_no, txt_email_id, txt_company_name, txt_customer_type;

        public MyViewHolder(View v) {
            super(v);
            txt_name = (TextView) v.findViewById(R.id.txt_name);
            txt_mob_no = (TextView) v.findViewById(R.id.txt_mob_no);
            txt_email_id = (TextView) v.findViewById(R.id.txt_email_id);
            txt_company_name = (TextView) v.findViewById(R.id.txt_company_name);
            // The type label is bound to the view id txt_customer_type2.
            txt_customer_type = (TextView) v.findViewById(R.id.txt_customer_type2);
        }
    }


}
