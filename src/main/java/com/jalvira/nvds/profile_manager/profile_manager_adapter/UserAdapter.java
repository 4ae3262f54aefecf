/*
 * Lists sub-users by name, mobile number and email, and lets each row open a delete confirmation,
 * an edit form, or a rights screen for that user. Delete and edit copy the chosen row's id and
 * form values into adapter fields, then start an AsyncTask that posts a JSON action to
 * WsUrl.Base_URL; the task reads those fields on its worker thread. The server reply is shown in
 * an alert titled with its error or data text. A response_code of "200" sets a flag that
 * onPostExecute checks before removing or replacing the row in items. setAllItems replaces the
 * list, while setItems appends to it.
 */
package com.jalvira.nvds.profile_manager.profile_manager_adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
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
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.new_module.ui.fragment.UserFragment;
import com.jalvira.nvds.profile_manager.model.User_model_pageindex;
import com.jalvira.nvds.publicApp.utils.AppUtils;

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

public class UserAdapter extends RecyclerViewAdapter<User_model_pageindex.DataVo> {


    private Activity activity;
    private Dialog dialog;
    private Context context;
    /**
     * These ids are set by delete_data and edit_data just before their task starts, and the tasks
     * read them later on their worker thread.
     */
    private String delete_user_id, edit_user_id;
    private int pos_delete;
    private int user_id;
    /**
     * The edited values are kept so the edit task can send them and onPostExecute can rebuild the
     * row from them; add_pass is sent but is not stored in the row.
     */
    private String add_user_name, add_pass, add_otp, add_email, edt_user_id;
    private int edit_position;

    public UserAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_user_item, parent, false);

        // onBindViewHolder casts every holder back to MyViewHolder, so this must stay the only
        // holder type the adapter creates.
        return new UserAdapter.MyViewHolder(view);
    }

    public class MyViewHolder extends ItemViewHolder {
        private TextView txt_user_name, txt_user_pass, txt_user_otp, txt_user_email, txt_user_edit, txt_user_right, txt_user_delete;

        public MyViewHolder(View view) {
            super(view);
            txt_user_name = (TextView) view.findViewById(R.id.txt_user_name);
            txt_user_pass = (TextView) view.findViewById(R.id.txt_user_pass);
            txt_user_otp = (TextView) view.findViewById(R.id.txt_user_otp);
            txt_user_email = (TextView) view.findViewById(R.id.txt_user_email);
            txt_user_edit = (TextView) view.findViewById(R.id.txt_user_edit);
            txt_user_right = (TextView) view.findViewById(R.id.txt_user_right);
            txt_user_delete = (TextView) view.findViewById(R.id.txt_user_delete);

        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (UserAdapter.MyViewHolder) holder;
        // txt_user_pass is never set here, so the password column keeps whatever the layout gives
        // it.
        myViewHolder.txt_user_name.setText(items.get(position).getName());
        myViewHolder.txt_user_otp.setText(items.get(position).getMobile_no());
        myViewHolder.txt_user_email.setText(items.get(position).getEmail());


        // position is the row's index at bind time and is captured by all three listeners;
        // notifyDataSetChanged after a delete or edit rebinds the rows, so the captured indexes
        // follow the new list.
        myViewHolder.txt_user_delete.setOnClickListener(view -> {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_delete);
            // getWindow can return null, and in that case the sizing and background steps are
            // skipped.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.findViewById(R.id.txt_cancle).setOnClickListener(cancle -> {
                dialog.dismiss();
                Share.hideKeyboardFrom(context, cancle);
            });
            // The task starts before pos_delete is set. This still works because onPostExecute
            // runs on the UI thread and cannot run until this handler returns.
            dialog.findViewById(R.id.txt_delete_confirm).setOnClickListener(v -> {
                delete_data(items.get(position).getSub_user_id());
                pos_delete = position;
                dialog.dismiss();
                Share.hideKeyboardFrom(context, v);
            });

        });
        myViewHolder.txt_user_edit.setOnClickListener(view -> {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_add_profil_user_detail);
            if (dialog.getWindow() != null) {

                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            EditText edt_user_name = (EditText) dialog.findViewById(R.id.edt_user_name);
            // Name, mobile and email are prefilled from the row, but the password box starts
            // empty, and an empty password is still sent as is.
            edt_user_name.setText(items.get(position).getName());
            EditText edt_user_pass = (EditText) dialog.findViewById(R.id.edt_user_pass);
            EditText edt_user_otp = (EditText) dialog.findViewById(R.id.edt_user_otp);
            edt_user_otp.setText(items.get(position).getMobile_no());
            EditText edt_user_email = (EditText) dialog.findViewById(R.id.edt_user_email);
            edt_user_email.setText(items.get(position).getEmail());
            dialog.findViewById(R.id.txt_user_cancle).setOnClickListener(cancle -> dialog.dismiss());
            dialog.findViewById(R.id.txt_user_confirm).setOnClickListener(v -> {

                // Only name, mobile and email are required; the password is not checked.
                if (edt_user_name.getText().toString().equals("") || edt_user_otp.getText().toString().equals("") || edt_user_email.getText().toString().equals("")) {

                    Toast.makeText(context, "Fill the detail", Toast.LENGTH_SHORT).show();
                    Share.hideKeyboardFrom(context, v);
                } else {
                    if (edt_user_email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                        add_user_name = edt_user_name.getText().toString();
                        add_pass = edt_user_pass.getText().toString();
                        add_otp = edt_user_otp.getText().toString();
                        add_email = edt_user_email.getText().toString().trim();
                        edt_user_id = items.get(position).getSub_user_id();
                        // The edit form is not dismissed here; the alert's OK button closes it
                        // after the server replies. edit_position is assigned after the task
                        // starts, which is enough because onPostExecute runs on the UI thread
                        // after this handler finishes.
                        edit_data(items.get(position).getSub_user_id());
                        edit_position = position;
                        AppUtils.hideKeyboard(activity);
                    } else {
                        Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();
                        Share.hideKeyboardFrom(context, v);
                    }


                }


            });

        });

        myViewHolder.txt_user_right.setOnClickListener(view -> {
            // Integer.parseInt throws NumberFormatException if the sub-user id is not a plain
            // integer. UserRightsActivity receives the id as an int extra named user_id.
            user_id = Integer.parseInt(items.get(position).getSub_user_id());

            Intent intent = new Intent(context, UserRightsActivity.class);
            intent.putExtra("user_id", user_id);
            context.startActivity(intent);
        });

    }

    private void edit_data(String edit_user_id) {

        this.edit_user_id = edit_user_id;


        // Without a network connection the task is not started, and the edit form stays open with
        // its values.
        if (Share.isNetworkAvaliable(context)) {
            new UserAdapter.HttpAsyncTask_edit().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }


    private void delete_data(String delete_user_id) {
        this.delete_user_id = delete_user_id;

        // Without a network connection only a toast is shown, and the row stays.
        if (Share.isNetworkAvaliable(context)) {
            new UserAdapter.HttpAsyncTask_delete().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike setItems, this clears the list first, so passing the same rows twice does not
     * duplicate them.
     */
    public void setAllItems(List<User_model_pageindex.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public void setItems(List<User_model_pageindex.DataVo> items) {
        Log.e("TAG", "before clear------setItems after 20--------->" + items.size());

        // Appends without clearing, so each call adds rows after the existing ones; for example,
        // 20 held plus 20 passed gives 40.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class HttpAsyncTask_delete extends AsyncTask<String, Void, String> {
        String response = "";
        /**
         * This flag is written on the worker thread in doInBackground and read in onPostExecute,
         * which AsyncTask runs after doInBackground returns.
         */
        boolean delete_response = false;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("TAG", "delete_contect_id--------->" + delete_user_id);
            // context must be a FragmentActivity because it is cast here to get the fragment
            // manager; otherwise execute throws ClassCastException.
            CommonUtil.showProgressDialog(activity, ((FragmentActivity) context).getSupportFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // Only a reply whose response_code is "200" removes the row; a failed request or a
            // JSONException leaves items unchanged.
            if (delete_response) {
                items.remove(pos_delete);
                notifyItemRemoved(pos_delete);
                delete_response = false;
                notifyDataSetChanged();
                // When the last row is gone, the static no_data_found view on UserFragment is made
                // visible.
                if (items.size() <= 0) {
                    UserFragment.no_data_found.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected String doInBackground(String... urls) {

            JSONObject json = new JSONObject();

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                // auth_token is read from AppSetting, and an empty string is used if none is
                // stored.
                jsonObject.accumulate("auth_token", AppSetting.getString(context, "auth_token", ""));
                jsonObject.accumulate("action", "delete_dealer_sub_user");
                jsonObject.accumulate("sub_user_id", delete_user_id);
                String data = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(data);
                httppost.setEntity(se);

                // Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                // convert inputstream to string
                if (inputStream != null) {
                    response = Share.convertInputStreamToString(inputStream);
                    final JSONObject jsonObjectResponce = new JSONObject(response);
                    CommonUtil.dismissProgressDialog();
                    Log.e("TAG", "data is this contect-->" + jsonObjectResponce.toString());
                    if (activity != null) {
                        // The alert has to be built on the UI thread, so it is posted there.
                        // success is compared as the string "false", and any other value makes
                        // data the alert's title.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                try {
                                    if (jsonObjectResponce.getString("success").equals("false")) {
                                        builder.setTitle(jsonObjectResponce.getString("error"));
                                    } else {
                                        builder.setTitle(jsonObjectResponce.getString("data"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                builder.setNegativeButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialoginterface, int i) {
                                                dialoginterface.dismiss();
                                            }
                                        });

                                builder.show();
                            }
                        });
                    }

                    // This check runs after the alert is posted, so the alert appears for both
                    // outcomes. A missing response_code throws JSONException, which leaves
                    // delete_response false.
                    if (jsonObjectResponce.getString("response_code").equals("200")) {
                        delete_response = true;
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
            }
            // Returns the raw body, or an empty string if the request failed before the body was
            // read; onPostExecute ignores this value and uses the flag instead.
            return response;
        }
    }


    public class HttpAsyncTask_edit extends AsyncTask<String, Void, String> {
        String response = "";
        /**
         * This flag carries the result from the worker thread to onPostExecute in the same way as
         * delete_response.
         */
        boolean edit_response = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, ((FragmentActivity) context).getSupportFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            if (edit_response) {
                // Swaps the row for a new DataVo built from the submitted name, mobile and email
                // and the same sub-user id. No other field of the old item is copied over.
                items.remove(edit_position);
                notifyItemRemoved(edit_position);

                User_model_pageindex.DataVo dataVo = new User_model_pageindex.DataVo();
                dataVo.setName(add_user_name);
                dataVo.setMobile_no(add_otp);
                dataVo.setEmail(add_email);
                dataVo.setSub_user_id(edt_user_id);
                items.add(edit_position, dataVo);

                notifyItemChanged(edit_position);


                notifyDataSetChanged();
                edit_response = false;
            }

        }

        @Override
        protected String doInBackground(String... urls) {


            JSONObject json = new JSONObject();

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                // Sends the form values saved by the click handler; the password is sent even when
                // it was left empty.
                jsonObject.accumulate("auth_token", AppSetting.getString(context, "auth_token", ""));
                jsonObject.accumulate("action", "update_dealer_sub_user");
                jsonObject.accumulate("name", add_user_name);
                jsonObject.accumulate("sub_user_id", edit_user_id);
                jsonObject.accumulate("mobile_no", add_otp);
                jsonObject.accumulate("email", add_email);
                jsonObject.accumulate("password", add_pass);
                String data = jsonObject.toString();
                Log.e("TAG", "update_dealer_sub_user sub_user_id-->" + edit_user_id);
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(data);
                httppost.setEntity(se);

                // Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                // convert inputstream to string
                if (inputStream != null) {
                    response = Share.convertInputStreamToString(inputStream);
                    final JSONObject jsonObjectResponce = new JSONObject(response);
                    CommonUtil.dismissProgressDialog();
                    Log.e("TAG", "data is this contect-->" + jsonObjectResponce.toString());
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                try {
                                    if (jsonObjectResponce.getString("success").equals("false")) {
                                        builder.setTitle(jsonObjectResponce.getString("error"));
                                    } else {
                                        builder.setTitle(jsonObjectResponce.getString("data"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // OK dismisses the adapter's dialog field, which the edit click
                                // set to the edit form. The alert itself closes when its button is
                                // pressed.
                                builder.setNegativeButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialoginterface, int i) {
                                                dialog.dismiss();
                                            }
                                        });

                                builder.show();
                            }
                        });
                        // This check sits inside the activity null test, so edit_response can only
                        // be set when an activity was passed to the constructor.
                        if (jsonObjectResponce.getString("response_code").equals("200")) {
                            edit_response = true;
                        }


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
            }
            return response;
        }
    }


}
