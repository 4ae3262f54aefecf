/*
 * Dialog that lets the user move one inquiry item to another status, or open the sample-given
 * detail screen for it. Each status label records the choice in Share.close_fragment and, for
 * dealer accounts only, starts HttpAsyncTask1. That task posts a JSON body with the item id and
 * status id and reports the result in an alert. The "all" argument selects the host wiring: with
 * "all_detail" the dismissal goes to the parent fragment and host activity, otherwise to the
 * target fragment through onActivityResult. Hosts read Share.close_fragment on dismissal, where
 * "Close" marks a dismissal without a status change.
 */
package com.jalvira.nvds.user_inquiry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.jalvira.nvds.dealer_inquiry.SampleGivenDetailActivity;
import com.jalvira.nvds.dialogfragment.DealerListFragment;
import com.jalvira.nvds.httpcommon.OnCompleteListener;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class DFragment extends DialogFragment implements OnCompleteListener, View.OnKeyListener {


    /**
     * Status labels; each click handler maps its label to one fixed status id string.
     */
    TextView txt_pending, txt_in_process, txt_sample_given, txt_specifi, txt_order_place, txt_cancel;
    /**
     * Both come from the arguments bundle; only id is sent in the update request and passed to the
     * detail screen.
     */
    String dealer_id, id;
    private DealerListFragment.OnMyDialogResult mDialogResult;
    private ImageView img_close;
    /**
     * Status id of the last tap; get_data sets it before the task starts, so doInBackground reads
     * the value chosen for that request.
     */
    String status_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_dealer, container, false);

        // Being non-cancelable and closed neither by back nor by an outside touch, the dialog
        // closes only through img_close, a successful update, the sample-given path or an explicit
        // dismiss.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // The root view takes focus so that onKey receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
        getDialog().setTitle("Change Status");
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The arguments must contain "dealer_id", "id" and a non-null "all"; several handlers call
        // equals on "all".
        Bundle bundle = getArguments();
        dealer_id = bundle.getString("dealer_id");
        id = bundle.getString("id");
        txt_pending = (TextView) view.findViewById(R.id.txt_pending);
        txt_in_process = (TextView) view.findViewById(R.id.txt_in_process);
        txt_sample_given = (TextView) view.findViewById(R.id.txt_sample_given);
        txt_specifi = (TextView) view.findViewById(R.id.txt_specifi);
        txt_order_place = (TextView) view.findViewById(R.id.txt_order_place);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        img_close = (ImageView) view.findViewById(R.id.img_close);

        txt_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the marker before the request tells the host that the coming dismissal
                // follows a status change and should trigger a reload.
                Share.close_fragment = "";
                get_data("60");
                status_id = "60";
            }

        });


        txt_in_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share.close_fragment = "";
                get_data("61");
                status_id = "61";
            }
        });

        txt_sample_given.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside the all_detail flow, this dialog is dismissed first with "Close" so the
                // host does not reload; the secondary dialog below is still built and shown.
                if (!getArguments().getString("all").equals("all_detail")) {
                    Share.close_fragment = "Close";
                    DFragment.this.dismiss();
                }

                // Secondary chooser with four sample types; each one opens the same detail screen
                // for this item, so the chosen type is not passed on.
                final Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_sample_given);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                // Unlike the outer dialog, this one can be closed with back, but not by touching
                // outside it.
                dialog.setCancelable(true);

                dialog.show();
                final ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);
                final TextView txtProductbox = (TextView) dialog.findViewById(R.id.txt_productbox);
                final TextView txtBrochure = (TextView) dialog.findViewById(R.id.txt_brochure);
                final TextView txtPpressSample = (TextView) dialog.findViewById(R.id.txt_Ppress_sample);
                final TextView txtFullSheetSample = (TextView) dialog.findViewById(R.id.txt_full_sheet_sample);

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                txtProductbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In the all_detail flow this dialog is still showing, so it starts the
                        // screen from its own activity and then dismisses itself, which forwards
                        // the dismissal to the hosts.
                        if (getArguments().getString("all").equals("all_detail")) {
                            Intent intent = new Intent(getActivity(), SampleGivenDetailActivity.class);
                            intent.putExtra("id", id);
                            getActivity().startActivity(intent);
                            DFragment.this.dismiss();
                        } else {
                            // In this flow the dialog was already dismissed when the chooser
                            // opened, so the screen is started from the target fragment's
                            // activity.
                            Intent intent = new Intent(getTargetFragment().getActivity(), SampleGivenDetailActivity.class);
                            intent.putExtra("id", id);
                            getTargetFragment().getActivity().startActivity(intent);

                        }
                        dialog.dismiss();
                    }
                });
                txtBrochure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getArguments().getString("all").equals("all_detail")) {

                            Intent intent = new Intent(getActivity(), SampleGivenDetailActivity.class);
                            intent.putExtra("id", id);
                            getActivity().startActivity(intent);

                            DFragment.this.dismiss();
                        } else {

                            Intent intent = new Intent(getTargetFragment().getActivity(), SampleGivenDetailActivity.class);
                            intent.putExtra("id", id);
                            getTargetFragment().getActivity().startActivity(intent);

                        }
                        dialog.dismiss();
                    }
                });
                txtPpressSample.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getArguments().getString("all").equals("all_detail")) {
                            Intent intent = new Intent(getActivity(), SampleGivenDetailActivity.class);
                            intent.putExtra("id", id);
                            getActivity().startActivity(intent);
                            DFragment.this.dismiss();
                        } else {
                            Intent intent = new Intent(getTargetFragment().getActivity(), SampleGivenDetailActivity.class);
                            intent.putExtra("id", id);
                            getTargetFragment().getActivity().startActivity(intent);

                        }
                        dialog.dismiss();
                    }
                });
                txtFullSheetSample.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getArguments().getString("all").equals("all_detail")) {
                            Intent intent = new Intent(getActivity(), SampleGivenDetailActivity.class);
                            intent.putExtra("id", id);
                            getActivity().startActivity(intent);
                            DFragment.this.dismiss();
                        } else {
                            Intent intent = new Intent(getTargetFragment().getActivity(), SampleGivenDetailActivity.class);
                            intent.putExtra("id", id);
                            getTargetFragment().getActivity().startActivity(intent);

                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        txt_specifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share.close_fragment = "";
                get_data("69");
                status_id = "69";
            }
        });
        txt_order_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share.close_fragment = "";
                get_data("70");
                status_id = "70";
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share.close_fragment = "";
                get_data("64");
                status_id = "64";
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without a choice marks "Close" so the host keeps its current list.
                Share.close_fragment = "Close";
                DFragment.this.dismiss();
            }
        });

        return view;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // "all_detail" forwards the dismissal to a parent fragment and the host activity. Any
        // other value requires a target fragment, since getTargetFragment is used without a null
        // check.
        if (getArguments().getString("all").equals("all_detail")) {
            // Fragment dialog was called from Fragment
            Fragment parentFragment = getParentFragment();

            // Check if parent has implemented the interface
            if (parentFragment instanceof DialogInterface.OnDismissListener) {
                // If so, we pass along the event
                ((DialogInterface.OnDismissListener) parentFragment).onDismiss(dialog);
            }

            // Fragment dialog was called from Activity
            FragmentActivity activity = getActivity();

            // The cast requires the host activity to implement DialogInterface.OnDismissListener;
            // AdminDetailInquiryActivity is one such host, and its onDismiss then checks
            // Share.close_fragment.
            if (activity != null) {
                ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
            }


        } else {
            Log.e("TAG", "ondissmiss is call--.");
            Intent intent = new Intent();
            // The target gets its own request code, RESULT_OK and an empty Intent, so it learns
            // only that the dialog closed; what was chosen travels in Share.close_fragment.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismiss();

        }

    }

    public interface OnMyDialogResult {
        void finish(boolean result);
    }

    public void setDialogResult(DealerListFragment.OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }


    // Only dealers post the status change from here
    private void get_data(String status_id) {

        // For any other user type, tapping a label sends no request and shows no feedback.
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer")) {
            this.status_id = status_id;
            HttpAsyncTask1 httpAsyncTask = new HttpAsyncTask1();
            // The request runs on an AsyncTask, and onPostExecute shows its outcome rather than
            // the OnCompleteListener callbacks.
            httpAsyncTask.execute(WsUrl.Base_URL);
        }
    }

    @Override
    public void onSuccessComplete(Object response, int requestCode) {
        Log.e("TAG", "requestCode------------fragment------------------->" + requestCode);
        // Only the dealer-info request code produces a success toast; every request code dismisses
        // the shared progress dialog.
        if (requestCode == WsRequestCode.REQUEST_CODE_INQUIRY_DEALER_INFO) {
            Toast.makeText(getActivity(), "Successfull data upload", Toast.LENGTH_SHORT).show();
        }
        CommonUtil.dismissProgressDialog();
    }

    @Override
    public void onFailComplete(Object response, int requestCode) {
        Log.e("TAG", "failed task");
        CommonUtil.dismissProgressDialog();

        final BaseVo baseVo = (BaseVo) response;
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            // Uses the error text when it is non-empty and the message otherwise; authentication
            // failures are left to Util.isAuthenticationError.
            String msg = baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();

            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onError(Object response) {
        Log.e("TAG", "error task");
        CommonUtil.dismissProgressDialog();

        BaseVo baseVo = (BaseVo) response;
        Toast.makeText(getContext(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the back key is handled; it marks the dialog as closed without a
        // status change and consumes the event.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode
                == KeyEvent.KEYCODE_BACK))
        {
            Log.e("TAG","back is call---------------------------->");
            Share.close_fragment="Close";
            return true;
        }
        return false;
    }


    public class HttpAsyncTask1 extends AsyncTask<String, Void, String> {

        /**
         * Set only when the server's response_code is "200". error then holds the server message
         * on success, or its error text on failure.
         */
        boolean responce = false;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the post; onPostExecute dismisses it on every path,
            // including when the fragment has gone.
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {

            CommonUtil.dismissProgressDialog();
            // The fragment may be detached or its dialog gone by the time the request finishes; in
            // that case no alert is built.
            if (getActivity() == null || getDialog() == null) {
                return;
            }

            // On success this dialog is dismissed, which runs onDismiss so the host reloads. On
            // failure the dialog stays open. error is still null if the request or parsing threw, so
            // the generic failure title is shown.
            if (responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Successfull");
                builder.setNegativeButton("OK", null);
                builder.show();
                getDialog().dismiss();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected String doInBackground(String... params) {

            InputStream inputStream;
            String result = "";
            JSONObject jsonObj = new JSONObject();
            HttpClient httpclient = new DefaultHttpClient();

            try {
                HttpPost httpPost = new HttpPost(params[0]);
                JSONObject jsonObject = new JSONObject();
                // accumulate on a fresh key acts like put, so each field appears once as a plain
                // value; the auth fields come from AppSetting with "" as the default.
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "updateproductordersample");
                jsonObject.accumulate("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                jsonObject.accumulate("type_id", AppSetting.getString(getActivity(), "user_id", ""));
                jsonObject.accumulate("id", id);
                jsonObject.accumulate("status_id", status_id);
                String json = "";

                json = jsonObject.toString();

                // The body is JSON, unlike the form-encoded requests that the activities send
                // through FormHttpCaller.
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));

                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObj = new JSONObject(result);
                    // getString throws JSONException when response_code, message or error is
                    // missing; the catch below then leaves responce false.
                    if (jsonObj.getString("response_code").equals("200")) {
                        responce = true;
                        error = jsonObj.getString("message");
                    } else {
                        error = jsonObj.getString("error");
                    }
                }
            } catch (JSONException e) {
                // Parse and network failures are only logged: responce stays false and error may
                // stay null, which onPostExecute turns into the generic message.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // A new DefaultHttpClient is created for each request, and its connection manager
                // is shut down on every path.
                httpclient.getConnectionManager().shutdown();
            }
            // The raw body is returned, but onPostExecute decides only from responce and error.
            return result;
        }
    }


}
