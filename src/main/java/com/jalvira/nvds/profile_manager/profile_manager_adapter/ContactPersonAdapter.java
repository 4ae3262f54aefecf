/*
 * Shows a dealer's contact persons and lets the user delete or edit one through dialogs. Each
 * change is sent as a JSON POST to WsUrl.Base_URL with the stored auth_token. A confirm or save
 * click stores the row's values and index in adapter fields, then starts an AsyncTask. Its
 * doInBackground reads those fields to build the request, shows the server's message in an alert,
 * and sets a flag when response_code is "200". onPostExecute then checks that flag to remove or
 * replace the row. Because tasks and click handlers share these fields, the fields of one
 * operation must stay unchanged until its task finishes.
 */
package com.jalvira.nvds.profile_manager.profile_manager_adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.new_module.ui.fragment.ContactPersonFragment;
import com.jalvira.nvds.profile_manager.model.Contect_model_pageindex;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactPersonAdapter extends RecyclerViewAdapter<Contect_model_pageindex.DataVo> {


    Context context;
    /**
     * Static, so a listener set on any instance is the one every ContactPersonAdapter view holder
     * calls on a long press.
     */
    private static onRecyclerViewItemClickListener mItemClickListener;
    /**
     * Set to true in doInBackground when the server returns response_code "200", then read and
     * reset in onPostExecute, which AsyncTask runs after doInBackground has returned.
     */
    boolean delete_responce = false, edit_responce = false;
    /**
     * delete_contect_id is the id sent by the delete task. edt_con_id is copied into the rebuilt
     * row after a successful edit.
     */
    private String delete_contect_id, edt_con_id;
    /**
     * Holds whichever dialog was opened last; the edit task's alert dismisses the edit dialog
     * through this field.
     */
    public Dialog dialog;
    /**
     * Values read at save time that feed both the edit request body and the rebuilt row. The
     * office number comes from the row, not the dialog.
     */
    private String edit_con_name, edit_mob_1, edit_mob_2, edit_email, edit_off_no;
    /**
     * edit_contect_id is the parsed id sent by the edit task. edit_position and pos_delete are the
     * list indexes that the tasks change on success.
     */
    private int edit_contect_id, edit_position, pos_delete;
    /**
     * Used as the host for the progress dialog, for the runOnUiThread alerts and for
     * getCurrentFocus.
     */
    Activity activity;

    public ContactPersonAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.rv_contact_person_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final MyViewHolder holder1 = (MyViewHolder) holder;
        holder1.txt_contect_name.setText(items.get(position).getContact_person_name());
        holder1.txt_con_mob1.setText(items.get(position).getContact_person_mobile_no_1());
        holder1.txt_con_mob2.setText(items.get(position).getContact_person_mobile_no_2());
        holder1.txt_con_email_id.setText(items.get(position).getEmail());

        // Delete asks for confirmation first, and only the confirm button starts the request.
        holder1.txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_delete);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Outside taps do not close the dialog, so it closes only through its two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                final TextView txt_delete_confirm = (TextView) dialog.findViewById(R.id.txt_delete_confirm);
                final TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);

                txt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Share.hideKeyboardFrom(context,  txt_cancle);
                    }
                });

                txt_delete_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pos_delete is set after the task starts. This is still in time, because
                        // onPostExecute runs on the main thread and cannot run until this click
                        // handler returns.
                        delete_data(items.get(position).getContact_id());
                        pos_delete = position;
                        // The confirm dialog closes at once; the outcome is reported later by the
                        // task's alert.
                        dialog.dismiss();
                        Share.hideKeyboardFrom(context,  txt_delete_confirm);
                    }
                });

                activity.getCurrentFocus();
            }
        });


        // Edit opens a dialog prefilled with the row's current name, mobiles and email.
        holder1.txt_contect_person_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_edit_contect);

                // The size and the transparent background are applied only when the dialog has a
                // window.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                final TextView edt_contect_name = (TextView) dialog.findViewById(R.id.edt_contect_name);
                final TextView edt_con_mob1 = (TextView) dialog.findViewById(R.id.edt_con_mob1);
                final TextView edt_con_mob2 = (TextView) dialog.findViewById(R.id.edt_con_mob2);
                final TextView edt_con_email_id = (TextView) dialog.findViewById(R.id.edt_con_email_id);

                edt_contect_name.setText(items.get(position).getContact_person_name());
                edt_con_mob1.setText(items.get(position).getContact_person_mobile_no_1());
                edt_con_mob2.setText(items.get(position).getContact_person_mobile_no_2());
                edt_con_email_id.setText(items.get(position).getEmail());

                final TextView txt_contect_edit = (TextView) dialog.findViewById(R.id.txt_contect_edit);
                final TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);

                // Cancel closes without sending anything and without changing the row.
                txt_cancle.setOnClickListener(view -> dialog.dismiss());

                txt_contect_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getCurrentFocus();

                        // Name and mobiles are taken as typed, while email is trimmed. A name of a
                        // single space is therefore not equal to "" and passes the check below.
                        edit_con_name = edt_contect_name.getText().toString();
                        edit_mob_1 = edt_con_mob1.getText().toString();
                        edit_mob_2 = edt_con_mob2.getText().toString();
                        edit_email = edt_con_email_id.getText().toString().trim();
                        // The id and office number come from the row, not the dialog, so they are
                        // sent unchanged.
                        edt_con_id = items.get(position).getContact_id();
                        edit_off_no = items.get(position).getContact_office_number();

                        // Only name and email are required; empty mobile fields are accepted and
                        // sent as empty strings.
                        if (edit_con_name.equals("") || edit_email.equals("")) {
                            Toast.makeText(context, "Fill the detail", Toast.LENGTH_SHORT).show();
                        } else {

                            // The pattern needs a local part of letters, digits, dot, underscore
                            // or hyphen, then an @, a domain label and at least one more dot-led
                            // label. A value with no dot after the @, or with a plus sign, fails.
                            if (edt_con_email_id.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                                // On success the edit dialog stays open until the OK button of the
                                // task's alert is pressed.
                                edit_data(items.get(position).getContact_id());
                                edit_position = position;
                                Share.hideKeyboardFrom(context,  txt_contect_edit);

                            } else {
                                // An invalid email keeps the dialog open with the typed values so
                                // they can be corrected.
                                Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();
                                Share.hideKeyboardFrom(context,  txt_contect_edit);

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The id is parsed on the main thread before the network check; a non-numeric id throws
     * NumberFormatException and no request is made.
     */
    private void edit_data(String contact_id) {
        edit_contect_id = Integer.parseInt(contact_id);
        // Without network only a toast is shown, and the edit dialog stays open.
        if (Share.isNetworkAvaliable(context)) {
            new HttpAsyncTask_edit().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike edit, delete keeps the contact id as a string and sends it as-is.
     */
    private void delete_data(String contact_id) {
        delete_contect_id = contact_id;
        if (Share.isNetworkAvaliable(context)) {
            new HttpAsyncTask_delete().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    public class MyViewHolder extends ItemViewHolder {
        TextView txt_contect_name, txt_con_mob1, txt_con_mob2, txt_con_email_id, txt_delete, txt_contect_person_edit;

        public MyViewHolder(View v) {
            super(v);

            txt_contect_name = (TextView) v.findViewById(R.id.txt_contect_name);
            txt_con_mob1 = (TextView) v.findViewById(R.id.txt_con_mob1);
            txt_con_mob2 = (TextView) v.findViewById(R.id.txt_con_mob2);
            txt_con_email_id = (TextView) v.findViewById(R.id.txt_con_email_id);
            txt_delete = (TextView) v.findViewById(R.id.txt_delete);
            txt_contect_person_edit = (TextView) v.findViewById(R.id.txt_contect_person_edit);

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the row has no
                        // current adapter position.
                        mItemClickListener.onItemClickListener(v, getAdapterPosition());
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

        }
    }

    public void setAllItems(List<Contect_model_pageindex.DataVo> items) {
        // Replaces every row with the given page.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<Contect_model_pageindex.DataVo> items) {
        Log.e("TAG", "before clear------setItems after 20--------->" + items.size());
        // Appends a page without clearing, so repeating a page duplicates its rows.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener itemClickListener) {
        // Because the field is static, this replaces the listener for every instance.
        mItemClickListener = itemClickListener;
    }

    public interface onRecyclerViewItemClickListener {
        public void onItemClickListener(View view, int position);
    }

    public class HttpAsyncTask_delete extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Casting context to FragmentActivity throws ClassCastException if the adapter was
            // built with any other context.
            CommonUtil.showProgressDialog(activity, ((FragmentActivity) context).getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // The flag is true only after a "200" response_code. On any other reply or on an
            // exception, the list is left unchanged.
            if (delete_responce) {

                // pos_delete is the index captured at confirm time. After notifyItemRemoved,
                // notifyDataSetChanged still redraws every row.
                items.remove(pos_delete);
                notifyItemRemoved(pos_delete);
                // Reset so a later delete that fails does not reuse this success.
                delete_responce = false;
                notifyDataSetChanged();

                // When the last row is gone, the fragment's static error view is shown, if that
                // fragment's view still exists.
                if (items.size() <= 0 && ContactPersonFragment.tv_error != null) {
                    ContactPersonFragment.tv_error.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the raw body, or "" on failure; onPostExecute ignores this value and relies
            // on the flag.
            String result = "";
            JSONObject jsonObject = new JSONObject();
            InputStream inputStream = null;

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(params[0]);

                JSONObject json = new JSONObject();
                // Sends an empty token when none is stored.
                json.accumulate("auth_token", AppSetting.getString(context, "auth_token", ""));
                json.accumulate("action", "delete_dealer_contacts");
                json.accumulate("contact_id", delete_contect_id);
                String json1 = json.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json1));
                // This blocking call runs on the AsyncTask's background thread, not the main
                // thread.
                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    final JSONObject jsonObject1 = new JSONObject(result);
                    Log.e("TAG", "data is this contect-->" + jsonObject1.toString());

                    // The alert is posted to the main thread. Its title is the server's "error"
                    // when success is "false", otherwise "data". If a key is missing, the
                    // JSONException is caught and the alert shows with no title.
                    if (activity != null){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                try {
                                    if (jsonObject1.getString("success").equals("false")){
                                        builder.setTitle(jsonObject1.getString("error"));
                                    }else{
                                        builder.setTitle(jsonObject1.getString("data"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        });
                    }
                    // getString turns a numeric 200 into "200", so either form matches. A missing
                    // key throws, the error is caught below and the flag stays false, though the
                    // alert has already been posted.
                    if ((jsonObject1.getString("response_code")).equals("200")) {
                        delete_responce = true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the request threw, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }
    }


    public class HttpAsyncTask_edit extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Needs a FragmentActivity context, as in the delete task.
            CommonUtil.showProgressDialog(activity, ((FragmentActivity) context).getSupportFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // The flag is false after any failure, which leaves the row as it was.
            if (edit_responce) {

                // The row is replaced at the same index by a new DataVo built from the dialog.
                // Only name, both mobiles, email, office number and id are copied, so other fields
                // of the old row are not carried over.
                items.remove(edit_position);
                notifyItemRemoved(edit_position);

                Contect_model_pageindex.DataVo ob = new Contect_model_pageindex.DataVo();
                ob.setContact_person_name(edit_con_name);
                ob.setContact_person_mobile_no_1(String.valueOf(edit_mob_1));
                ob.setContact_person_mobile_no_2(String.valueOf(edit_mob_2));
                ob.setEmail(String.valueOf(edit_email));
                ob.setContact_id(edt_con_id);
                ob.setContact_office_number(edit_off_no);

                // The new row goes back in at the same index. notifyItemChanged is followed by a
                // full redraw.
                items.add(edit_position, ob);
                notifyItemChanged(edit_position);
                notifyDataSetChanged();
                // Reset so a later failed edit does not replace the row.
                edit_responce = false;
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            JSONObject jsonObject = new JSONObject();
            InputStream inputStream = null;

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(params[0]);

                JSONObject json = new JSONObject();
                // Sends an empty token when none is stored.
                json.accumulate("auth_token", AppSetting.getString(context, "auth_token", ""));
                json.accumulate("action", "update_dealer_contacts");
                // contact_id goes out as a number, parsed in edit_data; the other values are
                // strings.
                json.accumulate("contact_id", edit_contect_id);
                json.accumulate("contact_person_name", edit_con_name);
                json.accumulate("contact_person_mobile_no_1", edit_mob_1);
                json.accumulate("contact_person_mobile_no_2", edit_mob_2);
                json.accumulate("contact_office_number", edit_off_no);
                json.accumulate("email", edit_email);

                String json1 = json.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json1));
                // This blocking call runs on the background thread.
                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    final JSONObject jsonObject1 = new JSONObject(result);
                    Log.e("TAG", "data is this contect-->" + jsonObject1.toString());

                    // The alert title is "error" or "data", chosen in the same way as in the
                    // delete task.
                    if (activity != null){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                try {
                                    if (jsonObject1.getString("success").equals("false")){
                                        builder.setTitle(jsonObject1.getString("error"));
                                    }else{
                                        builder.setTitle(jsonObject1.getString("data"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closes the edit dialog; the alert closes itself
                                        ContactPersonAdapter.this.dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        });
                    }

                    // Sets the flag that lets onPostExecute swap in the edited row; a missing key
                    // is caught below and the flag stays false.
                    if ((jsonObject1.getString("response_code")).equals("200")) {
                        edit_responce = true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the request threw, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }
    }
}
