/*
 * Form for creating a collection or, when opened with from set to update_mas_pre, editing one.
 * onCreateView inflates the layout, finds the views, attaches listeners and, in edit mode, fills
 * the fields from the arguments and relabels the header and button. The create button starts one
 * of two AsyncTasks. Each posts the two text fields as JSON with the stored auth_token, reads
 * response_code, then on the UI thread shows a dialog whose OK pops the back stack when the
 * network is available. Back and cancel pop the back stack at once.
 */
package com.jalvira.nvds.presentation.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class add_new_presentation_fragment extends Fragment{

    /**
     * Root view from onCreateView, read by initview and initListner.
     */
    View view1;
    EditText edt_presentation_name, edt_discription;
    TextView txt_cancle, txt_create;
    /**
     * Filled only in edit mode; the update task sends id as presentation_id.
     */
    private String id,title,des;
    private TextView txt_header;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view1 = inflater.inflate(R.layout.add_new_presentation_fragment, container, false);
        // initview must run before initListner, which uses txt_header and txt_create.
        initview();
        initListner();
        // With no arguments the form stays in create mode; when arguments are present they are
        // expected to carry from.
        if (getArguments()!=null)
        {
            // This runs after initListner, so in edit mode the header and button text set here
            // replace the create-mode labels.
            if (getArguments().getString("from").equals("update_mas_pre"))
            {
                id=getArguments().getString("presentation_id");
                title=getArguments().getString("presentation_title");
                des=getArguments().getString("presentation_dis");
                edt_presentation_name.setText(title);
                edt_discription.setText(des);
                txt_create.setText("UPDATE");
                txt_header.setText("Edit Collection");

            }
        }
        return view1;
    }

    private void initview() {
        txt_header = (TextView) view1.findViewById(R.id.txt_header);
        edt_discription = (EditText) view1.findViewById(R.id.edt_discription);
        edt_presentation_name = (EditText) view1.findViewById(R.id.edt_presentation_name);
        txt_cancle = (TextView) view1.findViewById(R.id.txt_cancle);
        txt_create = (TextView) view1.findViewById(R.id.txt_create);
    }

    private void initListner() {
        view1.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        // Default create-mode header, replaced later by the edit branch in onCreateView.
        txt_header.setText("Create Collection");
        txt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share.hideKeyboardFrom(getActivity(),txt_create);
                // Uses the same check as onCreateView to pick the task; each click starts a new
                // task.
                if (getArguments()!=null && getArguments().getString("from").equals("update_mas_pre"))
                {
                    new HttpAsyncTask_update_presentation().execute(WsUrl.Base_URL);
                }
                else
                {
                    new HttpAsyncTask_add_presentation().execute(WsUrl.Base_URL);
                }

            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

    }



    /**
     * Runs the create request off the UI thread. error and add_arrchitect_responce are written in
     * doInBackground and read in onPostExecute, which AsyncTask runs on the UI thread afterwards.
     */
    public class HttpAsyncTask_add_presentation extends AsyncTask<String, Void, String> {
        /**
         * Holds the server message on success or the error text on failure, and stays null if the
         * call throws before they are read.
         */
        String error;
        boolean add_arrchitect_responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(),getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // The progress dialog is dismissed first in all cases; when the fragment is detached
            // nothing else happens, so no dialog is built without an activity.
            if (getActivity() == null) return;
            if (add_arrchitect_responce==true) {
                AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                builder.setTitle("Collection add successfully");
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // OK pops the fragment only when the network is available; otherwise a
                        // toast shows and the form stays.
                        if (Share.isNetworkAvaliable(requireContext()))
                        {
                            getFragmentManager().popBackStackImmediate();
                        }
                        else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                    builder.show();

            }
            else {
                AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                // Shows the server "error" text, or the generic failure text when the call threw
                // before one was read.
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {

            InputStream inputStream = null;
            String result = "";
            HttpClient httpclient = null;
            HttpResponse httpResponse = null;

            try {
                httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                String json = "";

                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                // Each key is accumulated once on a new object, so each holds a single value
                // rather than an array.
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "create_presentation");
                jsonObject.accumulate("presentation_title", edt_presentation_name.getText().toString());
                jsonObject.accumulate("presentation_description", edt_discription.getText().toString());

                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 6. set httpPost Entity
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(se);

                // 8. Execute POST request to the given URL
                httpResponse = httpclient.execute(httpPost);

                // 9. receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // 10. convert inputStream to string
                if (inputStream != null) {
                    // Success needs response_code to read as "200"; a failure body needs an error
                    // key, since a missing key throws and leaves error null, which leads to the
                    // generic dialog.
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject responseJson = new JSONObject(result);
                    if (responseJson.getString("response_code").equals("200"))
                    {
                        add_arrchitect_responce=true;
                        error=responseJson.getString("message");
                    }
                    else
                    {
                        error = responseJson.getString("error");
                    }
                }

            } catch (JSONException | IOException e) {
                // A network or parse failure leaves the flag false, so onPostExecute shows the
                // failure dialog.
                e.printStackTrace();
            } finally {
                if (httpclient != null) {
                    // Runs in finally, so the client's connections are shut down on both the
                    // success and failure paths.
                    httpclient.getConnectionManager().shutdown();
                }
            }


            return result;

        }

    }

    /**
     * Same flow as the create task, but it sends action update_presentation plus the
     * presentation_id from the arguments.
     */
    public class HttpAsyncTask_update_presentation extends AsyncTask<String, Void, String> {
        String error;
        boolean add_arrchitect_responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (getActivity() == null) return;
            if (add_arrchitect_responce==true)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // On success the dialog title is the server's message text.
                builder.setTitle(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // OK pops the fragment only when the network is available; otherwise a
                        // toast shows.
                        if (Share.isNetworkAvaliable(getActivity()))
                        {
                            getFragmentManager().popBackStackImmediate();
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                builder.show();
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }


        }

        @Override
        protected String doInBackground(String... urls) {

            InputStream inputStream = null;
            String result = "";
            HttpClient httpclient = null;
            HttpResponse httpResponse = null;

            try {
                httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                String json = "";

                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "update_presentation");
                jsonObject.accumulate("presentation_title", edt_presentation_name.getText().toString());
                jsonObject.accumulate("presentation_description", edt_discription.getText().toString());
                // id is set only in edit mode, which is the only mode in which the click handler
                // starts this task.
                jsonObject.accumulate("presentation_id", id);

                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 6. set httpPost Entity
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(se);

                // 8. Execute POST request to the given URL
                httpResponse = httpclient.execute(httpPost);

                // 9. receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // 10. convert inputStream to string
                if (inputStream != null)
                {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject responseJson = new JSONObject(result);
                    // Success needs response_code to read as "200"; otherwise the error key is
                    // read.
                    if (responseJson.getString("response_code").equals("200")) {
                        add_arrchitect_responce = true;
                        error = responseJson.getString("message");
                    }
                    else
                    {
                        error = responseJson.getString("error");
                    }
                }

            } catch (JSONException | IOException e) {
                // A failure here leaves add_arrchitect_responce false and error possibly null, so
                // the failure dialog falls back to the generic text.
                e.printStackTrace();
            } finally {
                if (httpclient != null) {
                    // Shut down in finally so the connections are released even when the request
                    // or parsing throws.
                    httpclient.getConnectionManager().shutdown();
                }
            }


            return result;

        }

    }

}
