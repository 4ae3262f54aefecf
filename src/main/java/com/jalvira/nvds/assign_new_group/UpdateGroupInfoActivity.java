/*
 * Shows one product group's details and lets the user change its commercial name and description,
 * then post the change to the server. onCreate reads the parcelable "product_data" extra into
 * dataVo, then initview looks up the views, then initviewlistner fills them and attaches click
 * handlers. That order matters because the listener setup dereferences both the views and dataVo.
 * For dealer sub-users, initview also shows or hides the update button based on a stored rights
 * map. The update button validates the name and starts an AsyncTask that builds a JSON body mostly
 * from dataVo and reports the outcome in a dialog.
 */
package com.jalvira.nvds.assign_new_group;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.vo.GroupListVo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGroupInfoActivity extends AppCompatActivity {
    private ImageView txt_close;
    private EditText txt_my_product_name;
    private RatingBar ratingbar;
    private TextView txt_series,txt_item,txt_group_no,txt_photo_number,txt_grain,txt_size,
    txt_grading,txt_product_description,txt_cancle,txt_update;
    /**
     * Set once in onCreate from the launching intent, and read by both the view setup and the
     * background request.
     */
    private GroupListVo.DataVo dataVo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_group_info);
        dataVo = getIntent().getExtras().getParcelable("product_data");
        initview();
        initviewlistner();
    }
    private void initviewlistner()
    {
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The product name field is the EditText; the other detail fields below are TextViews that
        // display values from dataVo.
        txt_my_product_name.setText(dataVo.getCommercialName());
        txt_series.setText(dataVo.getSeriesName());
        txt_item.setText(dataVo.getProductName());
        txt_group_no.setText(dataVo.getGroupId());
        txt_photo_number.setText(dataVo.getImage_original());
        txt_grain.setText(dataVo.getGrainName());
        try {
            // Shows only the first size. If the size list is empty or missing, the exception is
            // logged and the field keeps its layout text.
            txt_size.setText(dataVo.getSizesQuantity().get(0).getSizeName());
        }catch (Exception e){
            e.printStackTrace();
        }
        txt_grading.setText(dataVo.getGradation());
        txt_product_description.setText(dataVo.getDescription());

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the name, so offline users see the network toast
                // even when the name is empty.
                if (Share.isNetworkAvaliable(UpdateGroupInfoActivity.this)) {
                    if(TextUtils.isEmpty(txt_my_product_name.getText().toString().trim())){
                        Toast.makeText(UpdateGroupInfoActivity.this, "Enter product name", Toast.LENGTH_SHORT).show();

                    }
                    else {
                        new HttpAsyncTask_update().execute(WsUrl.Base_URL);
                    }
                } else {
                    Toast.makeText(UpdateGroupInfoActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // An empty rating string leaves the bar at its layout default; otherwise the text is
        // parsed as a float rating.
        if(!dataVo.getGreenRating().isEmpty()){
            ratingbar.setRating(Float.parseFloat(dataVo.getGreenRating()));
        }
    }


    private void initview(){
        txt_close = (ImageView) findViewById(R.id.txt_close);
        txt_my_product_name = (EditText)findViewById(R.id.txt_my_product_name);

        ratingbar = (RatingBar)findViewById(R.id.ratingbar);

        txt_series = (TextView)findViewById(R.id.txt_series);
        txt_item = (TextView)findViewById(R.id.txt_item);
        txt_group_no = (TextView)findViewById(R.id.txt_group_no);
        txt_photo_number = (TextView)findViewById(R.id.txt_photo_number);
        txt_grain = (TextView)findViewById(R.id.txt_grain);
        txt_size = (TextView)findViewById(R.id.txt_size);

        txt_grading = (TextView)findViewById(R.id.txt_grading);
        txt_product_description = (TextView)findViewById(R.id.txt_product_description);

        txt_cancle= (TextView)findViewById(R.id.txt_cancle);
        txt_update= (TextView)findViewById(R.id.txt_update);

        // Sub users only see the update button when right "218" is granted
        if (AppSetting.getString(this, "user_type", "").equalsIgnoreCase("dealer_sub_user")){

            Gson gson = new Gson();
            String json_object="";
            // The rights map is stored as a JSON string and parsed with Gson into String keys and
            // Object values.
            json_object= AppSetting.getString(this, "hashmap_subuser_right","");

            Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
            HashMap<String,Object> hashMap = gson.fromJson(json_object,type);
            Set<HashMap.Entry<String,Object>> entrySet = hashMap.entrySet();

            for( HashMap.Entry<String,Object> entry : entrySet ){
                if(entry.getKey().equals("218")){
                    // Hidden only when the stored value equals the string "0"; any other value
                    // shows the button. A missing "218" key leaves the layout's own visibility.
                    if (entry.getValue().equals("0")) {
                        txt_update.setVisibility(View.GONE);
                    }
                    else{
                        txt_update.setVisibility(View.VISIBLE);

                    }
                }
            }
        }


    }






    /**
     * Posts the edited group info off the main thread. doInBackground records success and an error
     * text, which onPostExecute turns into a dialog.
     */
    public class HttpAsyncTask_update extends AsyncTask<String, Void, String> {
        /**
         * Set true only on response_code "200"; it stays false on a non-200 reply or any caught
         * exception.
         */
        boolean add_arrchitect_responce = false;
        String error;
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(UpdateGroupInfoActivity.this,getSupportFragmentManager());

        }

        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // Success shows a fixed title and OK closes the activity. Failure shows the recorded
            // error and keeps the screen open.
            if (add_arrchitect_responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateGroupInfoActivity.this);
                builder.setTitle("Successfully Update");
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateGroupInfoActivity.this);
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            InputStream inputStream = null;
            JSONObject jsonObject = new JSONObject();

            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonobj = new JSONObject();
                jsonobj.accumulate("auth_token", AppSetting.getString(UpdateGroupInfoActivity.this, "auth_token",""));
                jsonobj.accumulate("action", "update_group_info");
                // Identifiers, grain, series, rating, gradation and group name are sent as loaded
                // from dataVo; the rating bar's current value is not read back.
                jsonobj.accumulate("product_group_id", dataVo.getProductGroupId());
                jsonobj.accumulate("group_id", dataVo.getGroupId());
                jsonobj.accumulate("product_id", dataVo.getProductId());
                // The empty check above uses the trimmed text, so a name made only of spaces is
                // rejected before it reaches this point.
                jsonobj.accumulate("commercial_name", txt_my_product_name.getText().toString().trim());
                jsonobj.accumulate("grain_id", dataVo.getGrain_id());
                jsonobj.accumulate("series_id", dataVo.getSeries_id());
                jsonobj.accumulate("green_rating", dataVo.getGreenRating());
                // The description is taken from its view and trimmed, alongside the edited name.
                jsonobj.accumulate("description",txt_product_description.getText().toString().trim());
                jsonobj.accumulate("gradation", dataVo.getGradation());
                jsonobj.accumulate("group_name", dataVo.getGroupName());
                String json = jsonobj.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getString("response_code").equals("200")) {


                        add_arrchitect_responce = true;
                        // On success the data field is stored in error, but onPostExecute's
                        // success dialog does not show it.
                        error=jsonObject.getString("data");

                    } else {

                        error = jsonObject.getString("error");
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                // JSON and network failures alike fall back to the generic error string resource.
                error = getString(R.string.err_something_went_wrong);
            } finally {
                // Releases this per-request client's connections in every case.
                httpClient.getConnectionManager().shutdown();
            }

            return result;
        }

    }

}
