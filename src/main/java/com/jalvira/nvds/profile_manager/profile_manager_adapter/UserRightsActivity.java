/*
 * Fetches a sub user's rights into one list, lets the rows' ticks change that list in place, and
 * posts the whole list back on Save. onCreate hands array_right to the adapter before either task
 * runs. The fetch task's refill therefore shows up in the rows, and the save task reads the ticks
 * the user set. Both AsyncTasks build their body on a background thread and call post there. Each
 * then hands a JSONObject to onPostExecute, or null when sending or parsing threw.
 */
package com.jalvira.nvds.profile_manager.profile_manager_adapter;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.profile_manager.model.rights_model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rights of one sub-user (int extra "user_id", the sub_user_id), opened from UserAdapter. Lists
 * every right with a tick (Rights_user_adpter), and Save sends the ticks back. Both calls post
 * JSON with an action field to WsUrl.Base_URL, like the other sub-user calls:
 * fetch_dealer_sub_user_rights {auth_token, sub_user_id} answers data[] = {page_id, page_name,
 * is_selected}; update_dealer_sub_user_rights {auth_token, sub_user_id, rights} sends rights as a
 * map of page_id to "1"/"0", the shape of the stored hashmap_subuser_right.
 */
public class UserRightsActivity extends AppCompatActivity {

    /**
     * The sub_user_id sent with both calls; it is 0 when the intent carries no "user_id" extra.
     */
    private int user_id;
    private RecyclerView rv_user_rights;
    /**
     * Shared with the adapter, so it is only ever cleared and refilled, never reassigned.
     */
    private ArrayList<rights_model> array_right = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rights);
        user_id = getIntent().getIntExtra("user_id", 0);

        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.txt_header)).setText("User Rights");
        rv_user_rights = findViewById(R.id.rv_user_rights);
        rv_user_rights.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list, so its ticks are read back from it on save.
        rv_user_rights.setAdapter(new Rights_user_adpter(this, array_right, this));

        // Each press starts a new task, and that task builds the rights map from the list as it
        // stands when it runs.
        findViewById(R.id.txt_save_rights).setOnClickListener(v -> {
            if (Share.isNetworkAvaliable(this)) {
                new HttpAsyncTask_save_rights().execute(WsUrl.Base_URL);
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

        // The fetch runs on every onCreate, so a recreated screen reloads the rights from the
        // server.
        if (Share.isNetworkAvaliable(this)) {
            new HttpAsyncTask_get_rights().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the JSON body and returns the reply read as a JSON object.
     */
    private JSONObject post(String url, JSONObject jsonObject) throws IOException, JSONException {
        // A new client is made for each call.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("Content-type", "application/json");
        httppost.setEntity(new StringEntity(jsonObject.toString()));
        HttpResponse httpResponse = httpclient.execute(httppost);
        InputStream inputStream = httpResponse.getEntity().getContent();
        // The whole body must parse as one JSON object. Anything else throws JSONException, which
        // the tasks turn into a null result.
        return new JSONObject(Share.convertInputStreamToString(inputStream));
    }

    /**
     * Loads the rights of user_id; on a "200" response_code they replace the list.
     */
    public class HttpAsyncTask_get_rights extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts; onPostExecute dismisses it first, whatever
            // the outcome.
            CommonUtil.showProgressDialog(UserRightsActivity.this, getSupportFragmentManager());
        }

        @Override
        protected JSONObject doInBackground(String... urls) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The stored token, or an empty string when none is stored.
                jsonObject.accumulate("auth_token", AppSetting.getString(UserRightsActivity.this, "auth_token", ""));
                jsonObject.accumulate("action", "fetch_dealer_sub_user_rights");
                // Sent as a JSON number, because user_id is an int.
                jsonObject.accumulate("sub_user_id", user_id);
                return post(urls[0], jsonObject);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // Null tells onPostExecute that the request or its parsing failed.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObjectResponce) {
            CommonUtil.dismissProgressDialog();
            if (jsonObjectResponce == null) {
                Toast.makeText(UserRightsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("TAG", "sub user rights-->" + jsonObjectResponce.toString());
            // Both a "200" code and a data array are needed. optString turns a numeric 200 into
            // "200", so either form matches. Otherwise the list keeps its old rows.
            if (jsonObjectResponce.optString("response_code").equals("200") && jsonObjectResponce.optJSONArray("data") != null) {
                // Each element's page_id, page_name and is_selected land on one rights_model.
                ArrayList<rights_model> rights = new Gson().fromJson(jsonObjectResponce.optJSONArray("data").toString(),
                        new TypeToken<ArrayList<rights_model>>() {
                        }.getType());
                // Refilled in place because the adapter holds this same list object.
                array_right.clear();
                array_right.addAll(rights);
                rv_user_rights.getAdapter().notifyDataSetChanged();
            } else {
                // optString gives "" when the reply has no error key, so the toast can be blank.
                Toast.makeText(UserRightsActivity.this, jsonObjectResponce.optString("error"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends every right of the list with its tick as "1" or "0". The reply's data (or error) is
     * shown; on a "200" response_code, OK closes the screen.
     */
    public class HttpAsyncTask_save_rights extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(UserRightsActivity.this, getSupportFragmentManager());
        }

        @Override
        protected JSONObject doInBackground(String... urls) {
            try {
                JSONObject rights = new JSONObject();
                // Builds one entry per row in list order. For example, 205 ticked and 206 not
                // gives {"205":"1","206":"0"}. A repeated page_id keeps its last tick, because put
                // overwrites.
                for (rights_model right : array_right) {
                    rights.put(right.getPage_id(), right.isIs_selected() ? "1" : "0");
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(UserRightsActivity.this, "auth_token", ""));
                jsonObject.accumulate("action", "update_dealer_sub_user_rights");
                jsonObject.accumulate("sub_user_id", user_id);
                // Nested as a JSON object, not as a string.
                jsonObject.accumulate("rights", rights);
                return post(urls[0], jsonObject);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObjectResponce) {
            CommonUtil.dismissProgressDialog();
            if (jsonObjectResponce == null) {
                Toast.makeText(UserRightsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // Whether the save counts depends only on response_code. The title depends only on the
            // success field, so the two are read separately.
            boolean saved = jsonObjectResponce.optString("response_code").equals("200");
            AlertDialog.Builder builder = new AlertDialog.Builder(UserRightsActivity.this);
            builder.setTitle(jsonObjectResponce.optString("success").equals("false")
                    ? jsonObjectResponce.optString("error") : jsonObjectResponce.optString("data"));
            // OK is the only button. It closes the screen only after a saved reply, so after a
            // failed save the ticks stay for another try.
            builder.setNegativeButton("OK", (dialoginterface, i) -> {
                dialoginterface.dismiss();
                if (saved) {
                    finish();
                }
            });
            builder.show();
        }
    }
}
