/*
 * Shows four counters on the architect dashboard, fetched once per view creation by posting a JSON
 * body to the base URL. onCreateView binds the views and, when the network is available, starts
 * HttpAsyncTask_dashboard. Its background step stores the response's "data" object in the fragment
 * field and sets responce. onPostExecute then fills the text views from that field, or shows an
 * alert with the server error or a generic message.
 */
package com.jalvira.nvds.architect_login.Fragment.sidemenu;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.constants.WsUrl;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Architect_Dashbord extends Fragment{


    private static final String TAG = "Architect_Dashbord";
    public View view;
    private ImageView img_sidemenu;

    private TextView txt_no_of_presentation;
    private TextView txt_total_assign_photos;
    private TextView txt_loyalty_points;
    private TextView txt_sample_request;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.architect_dashbord, container, false);

        // Views must be bound before the task starts, because onPostExecute writes into them.
        initview();

        // When offline, no request is sent and the counters keep their layout values.
        if (Share.isNetworkAvaliable(getActivity())) {
            new HttpAsyncTask_dashboard().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    private void initview() {

        txt_no_of_presentation = (TextView) view.findViewById(R.id.txt_no_of_presentation);
        txt_total_assign_photos = (TextView) view.findViewById(R.id.txt_total_assign_photos);
        txt_loyalty_points = (TextView) view.findViewById(R.id.txt_loyalty_points);
        txt_sample_request = (TextView) view.findViewById(R.id.txt_sample_request);

        img_sidemenu=(ImageView)view.findViewById(R.id.img_sidemenu);
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen always opens the architect drawer, whatever the user type.
                ArchitectHomepageActivity.drawer.openDrawer(GravityCompat.START);
            }
        });

    }



    /**
     * Handed from doInBackground to onPostExecute; set only when response_code is "200".
     */
    private JSONObject data;

    /**
     * Posts the dashboard action and reports the outcome to the UI through the data field,
     * responce and error.
     */
    public class HttpAsyncTask_dashboard extends AsyncTask<String, Void, String> {

        String error;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed in onPostExecute on every path.
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());

        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            JSONObject jsonObject2 = new JSONObject();
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonobject = new JSONObject();

                // The body holds only auth_token and action, sent as JSON with a matching
                // Content-type header.
                jsonobject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonobject.accumulate("action", "architect_dashboard");

                String json = jsonobject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));

                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject2 = new JSONObject(result);

                    String response_code = "";
                    response_code = jsonObject2.getString("response_code");
                    // The code is compared as the string "200"; any other value takes the error
                    // branch.
                    if (response_code.equals("200")) {

                        JSONObject data = jsonObject2.getJSONObject("data");
                        Architect_Dashbord.this.data =data;
                        responce=true;
                    }
                    else {

                        // If "error" is missing, getString throws; the catch below leaves error
                        // null, and the alert falls back to the generic string.
                        error = jsonObject2.getString("error");

                    }

                }
            } catch (Exception e) {
                // Network, parsing and missing-key failures are only logged; responce stays false,
                // so onPostExecute shows the alert.
                e.printStackTrace();
            } finally {
                // Runs on every path, releasing the client's connections after each call.
                httpclient.getConnectionManager().shutdown();
            }

            return result;
        }


        /**
         * Read in onPostExecute, which runs after doInBackground, to choose between filling the
         * counters and showing the alert.
         */
        boolean responce=false;


        @Override
        protected void onPostExecute(String result1) {
            CommonUtil.dismissProgressDialog();


            if (responce==true) {


                try {

                    // A missing key throws part-way; counters set before it keep their new values
                    // and later ones stay unchanged.
                    txt_no_of_presentation.setText("" + data.getString("number_of_presentation"));
                    txt_total_assign_photos.setText("" + data.getString("total_assigned_photos"));
                    txt_loyalty_points.setText("" + data.getString("loyalty_points"));
                    txt_sample_request.setText("" + data.getString("sample_request"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            else {
                // The dialog builder needs an attached activity, so the alert is skipped once the
                // fragment has detached.
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Server error text when present, otherwise the generic error string resource.
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }
    }

}
