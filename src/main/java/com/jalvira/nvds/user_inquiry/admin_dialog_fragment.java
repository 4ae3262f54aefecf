/*
 * Non-cancelable dialog that changes the status of the inquiry whose id is in
 * Share.action_dealer_id, or hands it to a dealer picker. Each action first writes
 * Share.close_fragment, which the list screen reads on dismissal to decide whether to reload: the
 * close icon and back key write "Close", the other actions clear it. The two status buttons set
 * status_id and start HttpAsyncTask, which posts a JSON body on a background thread. When the
 * server answers "200" it closes this dialog and shows a confirmation; otherwise onPostExecute
 * leaves it open and shows the error. Dismissal is forwarded to the host activity.
 */
package com.jalvira.nvds.user_inquiry;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.vo.BaseVo;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.dialogfragment.DealerListFragment;
import com.jalvira.nvds.httpcommon.OnCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnCompleteListener callbacks handle responses routed by request code; HttpAsyncTask reports
 * its own outcome without calling them.
 */
public class admin_dialog_fragment extends DialogFragment implements OnCompleteListener, View.OnKeyListener {


    TextView txt_assign_dealer, txt_dealer_request, txt_cencel, txt_close;
    private ImageView img_close;
    private DealerListFragment.OnMyDialogResult mDialogResult;
    private String from;
    /**
     * status_id is written by a button handler immediately before get_data and read by
     * doInBackground.
     */
    String id, status_id, dealer_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_admin, container, false);
        getDialog().setTitle("Change Status");
        // Back and outside taps cannot close the dialog; it closes through the close icon, a
        // successful change, or Assign Dealer when opened from the adapter.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The root view takes focus so that onKey receives the back key.
        view.setOnKeyListener(this);

        // Make dialog background transparent
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        txt_assign_dealer = (TextView) view.findViewById(R.id.txt_assign_dealer);
        txt_dealer_request = (TextView) view.findViewById(R.id.txt_dealer_request);
        txt_cencel = (TextView) view.findViewById(R.id.txt_cencel);
        img_close =(ImageView)view.findViewById(R.id.img_close);

        txt_assign_dealer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clearing close_fragment lets the list screen reload when the resulting dismissal
                // reaches it.
                Share.close_fragment = "";
                Share.dealer_dialog = "Inquiry";

                FragmentManager manager = getActivity().getSupportFragmentManager();

                DialogFragment myDialog = new DealerListFragment();

                myDialog.show(manager, "mydialog");

                Log.e("TAG", "from value is this-->" + getArguments().getString("from"));
                // This dialog closes only when its "from" argument is "adpter"; otherwise it stays
                // beneath the dealer picker.
                if (getArguments().getString("from").equals("adpter")) {
                    Log.e("TAG", "sdghvchfsdbcjdnckmdl------------>");
                    getDialog().dismiss();

                }


            }
        });

        txt_dealer_request.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Share.close_fragment = "";


                // Both status buttons send the same request and differ only in the status_id
                // value, "58" here and "59" for cancel.
                status_id = "58";
                get_data();
            }
        });

        txt_cencel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Share.close_fragment = "";

                status_id = "59";
                get_data();

            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "Close" is set before cancelling so the list screen skips its reload when this
                // dismissal reaches it.
                Share.close_fragment = "Close";
                getDialog().cancel();

            }
        });


        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The host activity is cast to DialogInterface.OnDismissListener without a check, so it
        // must implement it; a detached fragment skips the call.
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    public void setDialogResult(DealerListFragment.OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    public interface OnMyDialogResult {
        void finish(boolean result);
    }

    private void get_data() {
        // Posts to the same base URL as the list, but with a JSON body instead of form fields.
        new admin_dialog_fragment.HttpAsyncTask().execute(WsUrl.Base_URL);
    }

    @Override
    public void onSuccessComplete(Object output, int reqCode) {

        Log.e("TAG", "requestCode------------fragment------------------->" + reqCode);

        // Only the dealer-info request code gets a success toast; the progress dialog is dismissed
        // for any code.
        if (reqCode == WsRequestCode.REQUEST_CODE_INQUIRY_DEALER_INFO) {

            Toast.makeText(getActivity(), "Successfull data upload", Toast.LENGTH_SHORT).show();

        }

        CommonUtil.dismissProgressDialog();
    }

    @Override
    public void onFailComplete(Object output, int reqCode) {

        Log.e("TAG", "failed task");
        CommonUtil.dismissProgressDialog();

        BaseVo vo = (BaseVo) output;
        // Same handling as the list screen: auth errors go to Util, otherwise a non-empty error
        // wins over message.
        if (!Util.isAuthenticationError(getActivity(), vo.getStatus_code())) {

            String message = vo.getMessage();
            if (vo.getError().length() > 0) {
                message = vo.getError();
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onError(Object output) {
        Log.e("TAG", "error task");
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) output;
        Toast.makeText(getContext(), vo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Back is consumed on key-up and marks close_fragment "Close" without closing the dialog,
        // so the list skips its reload on the next dismissal.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("TAG", "back is call---------------------------->");
            Share.close_fragment = "Close";

            return true;


        }
        return false;
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        /**
         * done becomes true only on response code "200"; otherwise error may hold the server's
         * text. onPostExecute reads both.
         */
        boolean done = false;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the user waits for the post to finish.
            pd = ProgressDialog.show(getActivity(), "", "", true, false);
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed here too because doInBackground dismisses it only after a response body
            // has been read.
            pd.dismiss();
            // A failed change keeps this dialog open and says why, as onFailComplete does.
            if (!done && getActivity() != null) {
                Toast.makeText(getActivity(), TextUtils.isEmpty(error) ? getString(R.string.err_something_went_wrong) : error,
                        Toast.LENGTH_SHORT).show();
            }

        }


        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject json = new JSONObject();

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                // Credentials and user identity come from AppSetting with empty-string defaults,
                // and id comes from the shared Share.action_dealer_id.
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "updateproductordersample");
                jsonObject.accumulate("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                jsonObject.accumulate("type_id", AppSetting.getString(getActivity(), "user_id", ""));
                jsonObject.accumulate("id", Share.action_dealer_id);
                jsonObject.accumulate("status_id", status_id);
                String json1 = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json1));
                HttpResponse response = httpclient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                if (inputStream != null) {
                    // The whole body is read into a string and must parse as a JSON object with a
                    // string response_code, or a JSONException ends the attempt.
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject job = new JSONObject(result);
                    pd.dismiss();
                    String response_code = job.getString("response_code");

                    // The code is compared as the string "200". Any other code leaves the dialog
                    // open and shows the server's error.
                    if (response_code.equals("200")) {
                        done = true;

                        // Dismissing also routes through onDismiss to the activity; the OK-only
                        // alert is then built on the UI thread via runOnUiThread.
                        getDialog().dismiss();

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("Successfull");
                                    builder.setNegativeButton("OK", null);
                                    builder.show();
                                }
                            });
                        }


                    } else {
                        // A missing "error" key throws JSONException, leaving error null so
                        // onPostExecute shows the generic string.
                        error = job.getString("error");
                    }

                } else
                    result = "Did not work!";

            } catch (JSONException e) {
                // The dialog stays open, and onPostExecute closes the progress dialog and shows
                // the failure.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The client's connections are released whether the post succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }

            // onPostExecute ignores this body and decides what to show from done and error.
            return result;
        }
    }

}
