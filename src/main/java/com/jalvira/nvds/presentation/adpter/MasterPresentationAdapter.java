/*
 * Lists presentation master records in a RecyclerView, with row actions to open details, delete,
 * edit and share. The constructor works out once whether the user may edit: for user_type
 * "dealer_sub_user" it parses the stored rights JSON and reads the entry keyed "205"; every other
 * user type keeps the default of true. Each view holder reads that flag to show or hide the share,
 * delete and update controls. Delete and update go to the OnDeleteData callback from the host.
 * Share opens a dialog that leads to SharePresentationAppActivity or, once READ_CONTACTS is
 * granted, to ShareViaSmsEmailActivity.
 */
package com.jalvira.nvds.presentation.adpter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.presentation.PresentationMasterDetailActivity;
import com.jalvira.nvds.presentation.SharePresentationAppActivity;
import com.jalvira.nvds.presentation.ShareViaSmsEmailActivity;
import com.jalvira.nvds.presentation.presentation_model.Presentation_master;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MasterPresentationAdapter extends RecyclerViewAdapter<Presentation_master.DataVo> {


    private Context context;
    /**
     * Host callback that carries out delete and update; the adapter only passes it ids and text.
     */
    private OnDeleteData onDeletedata;
    /**
     * The latest share dialog, kept in a field so the nested click listeners can dismiss it.
     */
    private Dialog dialog;
    /**
     * Starts true and is changed only in the constructor, for sub users.
     */
    private boolean hasEditRight = true;

    public MasterPresentationAdapter(Context context, OnDeleteData onDeletedata) {
        this.context = context;
        this.onDeletedata = onDeletedata;
        // The default "" means a missing user_type is not treated as a sub user, so parsing is
        // skipped.
        if (AppSetting.getString(context, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Gson gson = new Gson();
            String storedHashMapString = AppSetting.getString(context, "hashmap_subuser_right", "");
            // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds a
            // HashMap<String, Object> and not a raw map.
            java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            HashMap<String, Object> rightsMap = gson.fromJson(storedHashMapString, type);
            Set<Map.Entry<String, Object>> rightEntries = rightsMap.entrySet();
            // Every entry is visited but only key "205" counts; edit is granted only when its
            // value equals the string "1", so a value such as "0" hides the edit controls.
            for (Map.Entry<String, Object> mapentry : rightEntries) {
                if (mapentry.getKey().equals("205"))
                    hasEditRight = mapentry.getValue().equals("1");
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_master_presentation_item, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The cast works because onCreateViewHolder returns a MyViewHolder for every view type.
        MyViewHolder myHolder = (MyViewHolder) holder;

        // Each value gets a ": " prefix, while created_at is shown without one.
        myHolder.txt_title.setText(": " + items.get(position).getPresentation_title());
        myHolder.txt_no_of_item.setText(": " + items.get(position).getNo_of_item());
        myHolder.txt_totle_share.setText(": " + items.get(position).getTotal_share());
        myHolder.txt_dealer.setText(": " + items.get(position).getDealer_name());
        myHolder.txt_time.setText(items.get(position).getCreated_at());
        myHolder.txt_presentation_id.setText(": " + items.get(position).getPrn());
        // A row tap opens the detail screen with both the presentation id and the prn value as
        // extras.
        myHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PresentationMasterDetailActivity.class);
            intent.putExtra("presentation_id", items.get(position).getPresentation_id());
            intent.putExtra("prn_id", items.get(position).getPrn());
            context.startActivity(intent);
        });

        // Asks for confirmation first; only OK passes the row's presentation id to onDelete, and
        // Cancel just closes the dialog.
        myHolder.txt_delete.setOnClickListener(v -> {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(context);
            builder.setTitle("Delete Collection");
            builder.setMessage("Are you sure you want to delete this collection?");
            builder.setPositiveButton("OK", (dialog, which) ->
                    onDeletedata.onDelete(items.get(position).getPresentation_id()));
            builder.setNegativeButton("Cancel", null);
            builder.show();
        });

        // Hands title, id and description to the host, which decides how the edit is done; the
        // adapter changes nothing itself.
        myHolder.txt_update.setOnClickListener(view -> {
            Log.e("TAG", "item des------------->" + items.get(position).getPresentation_description());
            onDeletedata.onUpdate(items.get(position).getPresentation_title(),
                    items.get(position).getPresentation_id(), items.get(position).getPresentation_description());
        });

        myHolder.txt_master_share.setOnClickListener(v -> {
            // A new dialog is built on each tap and replaces the one in the field.
            dialog = new Dialog(context);
            // Feature 1 is Window.FEATURE_NO_TITLE, and window features must be requested before
            // setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dlg_share_presentation);

            if (dialog.getWindow() != null) {
                // Full screen width, height fitted to the content, and a transparent window
                // background so only the layout's own drawing shows.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Touches outside the dialog don't close it, leaving the close icon or a share choice
            // to do so.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView txt_share_app = dialog.findViewById(R.id.txt_share_presentation_app);
            TextView txt_share_email_sms = dialog.findViewById(R.id.txt_share_via_email_sms);
            ImageView close = dialog.findViewById(R.id.img_close);
            close.setOnClickListener(view -> dialog.dismiss());

            txt_share_app.setOnClickListener(view -> {
                // The static selection list is emptied so the app share screen starts with no
                // architects chosen; Presantation_architect_list fills it as boxes are checked.
                Share.architect_id.clear();
                Intent intent = new Intent(context, SharePresentationAppActivity.class);
                intent.putExtra("presentation_id", items.get(position).getPresentation_id());
                context.startActivity(intent);
                dialog.dismiss();
            });
            txt_share_email_sms.setOnClickListener(view -> {
                // When permission is missing, checkPermission starts the request and returns
                // false, so the dialog stays open and the user taps again once it is granted.
                if (checkPermission()) {
                    Intent intent = new Intent(context, ShareViaSmsEmailActivity.class);
                    intent.putExtra("presentation_id", items.get(position).getPresentation_id());
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
        });
    }


    /**
     * Returns true at once below API 23 or when READ_CONTACTS is already granted. Otherwise it
     * shows a rationale dialog whose OK makes the request, or requests directly, and returns
     * false, because the grant arrives later in the Activity's permission result under request
     * code 123. The context must be an Activity for these casts.
     */
    public boolean checkPermission() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // This is true after the user has refused once and not blocked further prompts, so an
            // explanation is shown before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_CONTACTS)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("Contact permission is necessary to read contact!!!");
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]
                                {Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACT);
                    }
                });

                AlertDialog alert = alertBuilder.create();
                alert.show();


            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACT);
            }
            // False in both branches, because the request only finishes after the user answers.
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Request code the host Activity sees in its permission result for this contacts request.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACT = 123;


    /**
     * Visibility is set once when the holder is created; this holds because hasEditRight does not
     * change after the constructor.
     */
    public class MyViewHolder extends ItemViewHolder {
        TextView txt_title, txt_no_of_item, txt_totle_share, txt_dealer, txt_time, txt_presentation_id, txt_delete, txt_update, txt_master_share;


        public MyViewHolder(View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            txt_delete = itemView.findViewById(R.id.txt_delete);
            txt_update = itemView.findViewById(R.id.txt_update);
            txt_no_of_item = itemView.findViewById(R.id.txt_no_of_item);
            txt_totle_share = itemView.findViewById(R.id.txt_totle_share);
            txt_dealer = itemView.findViewById(R.id.txt_dealer);
            txt_master_share = itemView.findViewById(R.id.txt_master_share);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_presentation_id = itemView.findViewById(R.id.txt_presentation_id);
            if (hasEditRight) {
                txt_master_share.setVisibility(View.VISIBLE);
                txt_delete.setVisibility(View.VISIBLE);
                txt_update.setVisibility(View.VISIBLE);
            } else {
                txt_master_share.setVisibility(View.GONE);
                txt_delete.setVisibility(View.GONE);
                txt_update.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Clears and refills the inherited list, then rebinds every row.
     */
    public void setAllItems(List<Presentation_master.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page without clearing; 20 shown plus 20 added gives 40 rows.
     */
    public void setItems(List<Presentation_master.DataVo> additems) {
        Log.e("TAG", "before clear------setItems after 20--------->" + additems.size());
        this.items.addAll(additems);
        notifyDataSetChanged();

    }


    /**
     * Implemented by the host to act on a row's delete confirmation and update tap.
     */
    public interface OnDeleteData {

        void onDelete(String presentation_id);

        /**
         * The first argument receives the presentation title.
         */
        void onUpdate(String s, String presentation_id, String presentation_description);

    }
}
