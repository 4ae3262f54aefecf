/*
 * Collects a presentation title and description, posts them as a create_presentation JSON request,
 * then reports the outcome in a dialog. onCreate finds the views before wiring the listeners that
 * use them. The create button starts HttpAsyncTask_add_presentation, whose background step fills a
 * success flag and a message that onPostExecute reads on the UI thread. Cancel and the side menu
 * icon both just finish the activity.
 */
package com.jalvira.nvds.assign_new_group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignAddNewPresentationActivity extends AppCompatActivity {

    EditText edt_discription,edt_presentation_name;
    TextView txt_cancle,txt_create;
    private ImageView img_sidemenu;
    private TextView txt_header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_add_new_presentation);

        // initview must run first, since initListner sets text and listeners on the views it looks
        // up.
        initview();
        initListner();
    }

    private void initview() {
        txt_header = (TextView)findViewById(R.id.txt_header);
        img_sidemenu = (ImageView)findViewById(R.id.img_sidemenu);
        edt_discription = (EditText)findViewById(R.id.edt_discription);
        edt_presentation_name = (EditText)findViewById(R.id.edt_presentation_name);
        txt_cancle = (TextView)findViewById(R.id.txt_cancle);
        txt_create = (TextView)findViewById(R.id.txt_create);
    }

    private void initListner() {

        txt_header.setText("Create Collection");
        txt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent without a network check; connectivity is tested only when
                // the user confirms the success dialog.
                new HttpAsyncTask_add_presentation().execute(WsUrl.Base_URL);
            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Creates a new presentation on the server
    public class HttpAsyncTask_add_presentation extends AsyncTask<String, Void, String> {
        /**
         * Becomes true only when response_code is the string "200"; onPostExecute uses it to
         * choose which dialog to show.
         */
        boolean add_arrchitect_responce = false;
        /**
         * On success this receives the data field, which the success dialog does not show. On
         * failure it carries the text used as the dialog title.
         */
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is dismissed first thing in onPostExecute, whatever
            // the outcome.
            CommonUtil.showProgressDialog(AssignAddNewPresentationActivity.this, getSupportFragmentManager());
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject json = new JSONObject();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                json = new JSONObject();
                // The auth_token saved in AppSetting is sent with the request, with an empty
                // string used if none is stored.
                json.accumulate("auth_token", AppSetting.getString(AssignAddNewPresentationActivity.this, "auth_token", ""));
                json.accumulate("action", "create_presentation");

                // The field text is sent as typed, with no trimming or empty check, so a blank
                // title still reaches the server.
                json.accumulate("presentation_title", edt_presentation_name.getText().toString());
                json.accumulate("presentation_description", edt_discription.getText().toString());


                String json_string = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json_string));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = httpEntity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject json_response = new JSONObject(result);
                    String responseStatus = json_response.getString("response_code");
                    if (responseStatus.equals("200")) {
                        add_arrchitect_responce = true;
                        error = json_response.getString("data");
                    } else {
                        error = json_response.getString("error");
                    }
                    json_response.getJSONArray("data");
                }
            } catch (JSONException e) {
                // A parse failure keeps any server error already read and otherwise falls back to
                // the generic message. A network failure always uses the generic message.
                e.printStackTrace();
                if (error == null) {
                    error = getString(R.string.err_something_went_wrong);
                }
            } catch (IOException e) {
                e.printStackTrace();
                error = getString(R.string.err_something_went_wrong);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            if (add_arrchitect_responce) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(AssignAddNewPresentationActivity.this);
                localBuilder.setTitle("Successfully Create presentation" );
                localBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing also needs a connection: while offline, OK only dismisses the
                        // dialog and shows a toast, and the form stays open.
                        if(Share.isNetworkAvaliable(AssignAddNewPresentationActivity.this)){
                            finish();
                        }else {
                            Toast.makeText(AssignAddNewPresentationActivity.this,"No Internet Connection",
                                    Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                localBuilder.show();
            } else {
                // error may hold the server's error text or the generic message set in
                // doInBackground.
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(AssignAddNewPresentationActivity.this);
                localBuilder.setTitle(error);
                localBuilder.setNegativeButton("OK", null);
                localBuilder.show();
            }

        }
    }
}
