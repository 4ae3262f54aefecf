/*
 * Shows a full-screen, non-cancelable dialog listing rejection reasons fetched from the server,
 * each with a checkbox. The selection lives in two shared lists in Share:
 * array_assign_sub_user_request holds the selected reason ids as Integers, and
 * array_confirm_category holds the matching names at the same indexes. onViewCreated starts
 * HttpAsyncTask_reason. Only after it succeeds does initviewlistner attach the adapter and the
 * back and submit buttons. Reasons already in the id list appear pre-checked. Dismissing the
 * dialog notifies an OnDismissListener, taken from the hosting activity or the target fragment. If
 * there is none, it sends RESULT_OK to the target fragment's onActivityResult instead.
 */
package com.jalvira.nvds.order_form;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Rejected_list extends DialogFragment implements View.OnKeyListener {
    /**
     * Filled by the background task and passed by reference to the adapter, so the adapter shows
     * whatever the task added.
     */
    private ArrayList<reason_model> Array_reason = new ArrayList<>();
    RecyclerView rv_rejected;
    TextView txt_submit;
    ImageView img_back;
    private OnDismissListener onDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target fragment that doesn't implement OnDismissListener throws ClassCastException
            // here, which is caught and leaves the listener null.
            onDismissListener = (OnDismissListener) getTargetFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A hosting activity that implements the interface takes precedence over the target
        // fragment chosen in onCreate.
        if (requireActivity() instanceof OnDismissListener) {
            try {
                onDismissListener = (OnDismissListener) requireActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a dismiss after detaching can't call back into the former host.
        onDismissListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.rejected_product_activity, container, false);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ThemeDialog;
        getDialog().getWindow().getAttributes().gravity = Gravity.FILL_VERTICAL;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside touches don't close the dialog; only the
        // back and submit buttons call dismiss.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        dialogView.setOnKeyListener(this);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return dialogView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txt_submit = view.findViewById(R.id.txt_submit);
        img_back = view.findViewById(R.id.img_back);
        rv_rejected = view.findViewById(R.id.rv_rejected);

        new HttpAsyncTask_reason().execute(WsUrl.Base_URL);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Called only from onPostExecute after a successful fetch, so until then the list is empty and
     * both buttons do nothing.
     */
    private void initviewlistner() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayoutManager userManager = new LinearLayoutManager(getActivity());
        rv_rejected.setLayoutManager(userManager);
        Rejected_reason_adpter reject_reason_adapter = new Rejected_reason_adpter(getActivity(), Array_reason, getActivity());
        rv_rejected.setAdapter(reject_reason_adapter);

        // Submit only dismisses; the selection is already in Share, and onDismiss tells the host.
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        Log.e("TAG", "dismiss is call");
        // The listener path and the onActivityResult path exclude each other; the target fragment
        // gets a result only when no listener is set.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        } else if (getTargetFragment() != null) {
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        super.onDismiss(dialog);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the default handling.
        return false;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Fetches the reason list into Array_reason. responce is true only when the server answers
     * with response_code "200" and the whole list parses.
     */
    public class HttpAsyncTask_reason extends AsyncTask<String, Void, String> {
        String error;
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            if (responce) {
                initviewlistner();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays empty if the response has no body stream, in which case responce stays false.
            String result = "";
            JSONObject jsonObject = new JSONObject();
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(urls[0]);


                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject1.accumulate("action", "get_reason");


                String json = jsonObject1.toString();
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httppost.setEntity(se);


                HttpResponse httpResponse = httpclient.execute(httppost);
                InputStream inputStream;
                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    Log.e("TAG", "inputStream" + inputStream);
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getString("response_code").equals("200")) {
                        responce = true;
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            reason_model reason_model = new reason_model();
                            reason_model.setId(jsonObject2.getString("id"));
                            reason_model.setReason_name(jsonObject2.getString("reason_name"));

                            // Mark reasons that were already selected
                            if (Share.array_assign_sub_user_request != null) {
                                for (int j = 0; j < Share.array_assign_sub_user_request.size(); j++) {
                                    // Stored ids are Integers and server ids are strings, so both
                                    // are compared as text; e.g. stored 3 matches id "3".
                                    if (String.valueOf(Share.array_assign_sub_user_request.get(j)).equals(jsonObject2.getString("id"))) {
                                        reason_model.setIsselect(true);
                                    }
                                }
                            }
                            Array_reason.add(reason_model);
                        }
                    } else {
                        error = jsonObject.getString("error");
                    }
                }
            } catch (Exception e) {
                // Clearing drops any reasons added before the failure, so no partial list is kept.
                e.printStackTrace();
                responce = false;
                Array_reason.clear();
                error = e.toString();
            } finally {
                // Runs on success and failure alike, releasing the client's connections after each
                // fetch.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }
    }


    /**
     * Binds each reason to a row with its name and checkbox. Tapping a row toggles the reason in
     * both the model and the shared Share lists.
     */
    public class Rejected_reason_adpter extends RecyclerView.Adapter<Rejected_reason_adpter.MyViewHolder> {
        Context context;
        Activity activity;
        private List<reason_model> array_rejected_reason = new ArrayList<>();

        public Rejected_reason_adpter(Context context, List<reason_model> array_rejected_reason, Activity activity) {
            this.context = context;
            this.array_rejected_reason = array_rejected_reason;
            this.activity = activity;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_user_rights, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.txt_user_rights_name.setText(array_rejected_reason.get(position).getReason_name());
            holder.cb_user_rights.setChecked(array_rejected_reason.get(position).isIsselect());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "that is call" + array_rejected_reason.get(position).getId());
                    // position is the final value captured when the row was bound, so the tap acts
                    // on that reason.
                    actionOnItemSelect(position, holder);
                }
            });
        }

        // Toggles the selection and keeps the shared id and name lists in step
        private void actionOnItemSelect(int position, MyViewHolder holder) {
            // The checkbox's current state decides the direction: checked means remove, unchecked
            // means add.
            if (holder.cb_user_rights.isChecked()) {
                array_rejected_reason.get(position).setIsselect(false);
                for (int i = 0; i < Share.array_assign_sub_user_request.size(); i++) {
                    if (String.valueOf(Share.array_assign_sub_user_request.get(i)).equals(array_rejected_reason.get(position).getId())) {
                        // Removes from both lists at the same index, relying on them staying
                        // parallel; e.g. with ids [3, 7] and names ["A", "B"], unselecting 7
                        // removes index 1 from each.
                        Share.array_assign_sub_user_request.remove(i);
                        Share.array_confirm_category.remove(i);
                    }
                }
            } else {
                array_rejected_reason.get(position).setIsselect(true);
                // Adding appends to the end of both lists, so each id stays paired with its name.
                // The reason id must parse as an integer here.
                Share.array_assign_sub_user_request.add(Integer.valueOf(array_rejected_reason.get(position).getId()));
                Share.array_confirm_category.add(array_rejected_reason.get(position).getReason_name());
            }
            // Resyncs the checkbox with the model, which has just been flipped.
            holder.cb_user_rights.setChecked(array_rejected_reason.get(position).isIsselect());

        }

        @Override
        public int getItemCount() {
            return array_rejected_reason.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_user_rights_name;
            CheckBox cb_user_rights;

            public MyViewHolder(View view) {
                super(view);
                txt_user_rights_name = view.findViewById(R.id.txt_user_rights_name);
                cb_user_rights = view.findViewById(R.id.cb_user_rights);

            }
        }
    }
}
