/*
 * Shows one purchase-history entry passed in through the launching intent and lets the user change
 * its quantity on the server. onCreate reads the entry into dataVo, looks up the views, then fills
 * them and wires the buttons. The update button starts HttpAsyncTask_update, which posts a JSON
 * request to the base web service URL carrying the stored auth token, the entry's delete id and
 * the typed quantity. The task keeps the server's success flag and message in its own fields. Its
 * post-execute step shows them in a dialog and closes the screen only after a successful update is
 * acknowledged.
 */
package com.jalvira.nvds.product_info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.jalvira.nvds.vo.GalleryListVo;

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

public class InfoPurchaseHistoryActivity extends AppCompatActivity
{
    /**
     * Entry being displayed and updated. It is set once in onCreate and read both when filling the
     * views and by the background task when building the request.
     */
    private GalleryListVo.DataVo dataVo;

    /**
     * Context reference used by the listeners and the inner task, where a bare this would refer to
     * the anonymous or inner class instance instead.
     */
    private Activity activity = InfoPurchaseHistoryActivity.this;
    private TextView txt_item_name,txt_order_no,txt_invoice_no,txt_photo_number,
                     txt_no_of_sheet,txt_sqmtr,txt_width,txt_length,txt_rate,txt_amount,
                     txt_cancle,txt_update;
    private EditText txt_qty;
    private ImageView txt_close;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_purchase_history);

        // The intent must carry a parcelable under "gallery_data", because every later step
        // dereferences dataVo without a null check.
        dataVo = getIntent().getParcelableExtra("gallery_data");

        // Views must be looked up before initViewListner runs, since it calls setText and
        // setOnClickListener on them.
        initView();
        initViewListner();
    }
    private void initView()
    {
        txt_close    = ((ImageView)findViewById(R.id.txt_close));
        txt_item_name= ((TextView)findViewById(R.id.txt_item_name));
        txt_order_no = ((TextView)findViewById(R.id.txt_order_no));
        txt_invoice_no = ((TextView)findViewById(R.id.txt_invoice_no));
        txt_photo_number = ((TextView)findViewById(R.id.txt_photo_number));
        txt_no_of_sheet = ((TextView)findViewById(R.id.txt_no_of_sheet));
        txt_sqmtr   = ((TextView)findViewById(R.id.txt_sqmtr));
        txt_width   = ((TextView)findViewById(R.id.txt_width));
        txt_length  = ((TextView)findViewById(R.id.txt_length));
        txt_rate    = ((TextView)findViewById(R.id.txt_rate));
        txt_amount  = ((TextView)findViewById(R.id.txt_amount));
        txt_qty  = ((EditText) findViewById(R.id.txt_qty));
        txt_cancle  = ((TextView)findViewById(R.id.txt_cancle));
        txt_update  = ((TextView)findViewById(R.id.txt_update));
    }
    private void initViewListner()
    {
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_item_name.setText(dataVo.getSalesItemname());
        // Concatenating with an empty string turns each getter's value into text, whatever its
        // type, so that numeric fields can be passed to setText.
        txt_order_no.setText(""+dataVo.getOrdrNo());
        txt_invoice_no.setText(""+dataVo.getInvoiceNo());
        txt_photo_number.setText(""+dataVo.getPhotoNumber());
        txt_no_of_sheet.setText(""+dataVo.getNoOfSheets());
        txt_sqmtr.setText(""+dataVo.getSQMtr());
        txt_width.setText(""+dataVo.getWidth());
        txt_length.setText(""+dataVo.getLength());
        txt_rate.setText(""+dataVo.getRate());
        txt_amount.setText(""+dataVo.getAmount());
        // The editable quantity starts at the current number of sheets, so pressing update without
        // editing posts the existing count.
        txt_qty.setText(""+dataVo.getNoOfSheets());

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no connection the task never starts and only a short toast is shown; the
                // screen stays open.
                if (Share.isNetworkAvaliable(activity))
                {
                    // The base URL becomes urls[0] in doInBackground; the action field in the
                    // request body selects the operation.
                    new HttpAsyncTask_update().execute(WsUrl.Base_URL);
                } else
                {
                    Toast.makeText(activity, "No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public class HttpAsyncTask_update extends AsyncTask<String, Void,String>
    {
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs the latter on the UI
         * thread after the former finishes, so no extra synchronisation is used.
         */
        boolean success = false;
        String error;

        @Override
        protected void onPreExecute()
        {
            // The progress dialog opened here is closed first thing in onPostExecute, whatever the
            // outcome.
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            {
                try {
                    // If any exception was caught, success is still false and error still null, so
                    // the dialog falls back to the generic something-went-wrong string.
                    if (!success)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        });
                        builder.show();
                    }
                    else
                    {
                        // On success the title is the server's message field, and the activity
                        // closes only when OK on this dialog is pressed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(error);
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                finish();
                            }
                        });
                        builder.show();
                    }

                } catch (Exception e) {
                    Log.e("TAG", "error--->" + e.toString());
                }
            }
        }
        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            JSONObject jsonObject = new JSONObject();

            InputStream inputStream = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();

                // accumulate on a fresh object behaves like put here, as each key is added once.
                json.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                json.accumulate("action","purchase_history_update_qty");
                json.accumulate("id",dataVo.getId_delete());
                // The quantity is sent as the raw text of the field, with no check in this code.
                json.accumulate("qty",txt_qty.getText().toString());

                String data = json.toString();

                // log the request without the auth token
                JSONObject logJson = new JSONObject(data);
                // Removing the key from this parsed copy leaves data, the string actually sent,
                // untouched.
                logJson.remove("auth_token");
                Log.e("TAG", "json get profile--->" + logJson);

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(data));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
                // With no response body, result stays empty and success stays false, so the
                // failure dialog is shown.
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObjectResult= new JSONObject(result);

                    Log.e("TAG", "result is this-->" + result);

                    // getString coerces a boolean true to "true", so the check passes whether the
                    // server sends the flag as a JSON boolean or as a string. Any other value
                    // takes the error branch, which reads the error field instead of message.
                    if (jsonObjectResult.getString("success").equals("true"))
                    {
                        success = true;
                        error = jsonObjectResult.getString("message");
                    } else {
                            success = false;
                            error = jsonObjectResult.getString("error");
                    }
                }
            } catch (JSONException e) {
                // Each failure is only printed. The task still returns, and onPostExecute reports
                // the failure through the unchanged success and error fields.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The raw body reaches onPostExecute, which decides by the success and error fields
            // rather than by this string.
            return result;
        }
    }
}
