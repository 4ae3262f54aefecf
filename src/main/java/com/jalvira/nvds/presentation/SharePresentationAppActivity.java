/*
 * Lets the user pick architects and share one presentation with them inside the app. The fetch
 * task posts a JSON body (auth_token, action) to the base URL, parses each "data" row into an
 * Architect_model and marks rows whose id appears in Share.architect_id. On success it copies
 * those rows into the shared list and calls initview, which binds the views, listeners and
 * adapter. The search task does the same with a search_term, and SHARE posts the intent's
 * presentation id with Share.architect_id, showing the server message in a dialog. The views are
 * only bound once a fetch or search succeeds.
 */
package com.jalvira.nvds.presentation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.presentation.adpter.Presantation_architect_list;
import com.jalvira.nvds.profile_manager.model.Architect_model;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePresentationAppActivity extends AppCompatActivity {
    private RecyclerView rv_achitect_list;
    private LinearLayoutManager llm;
    private EditText fdis_edtSearchProduct;
    /**
     * The fetch and search tasks fill this list in place on the main thread, from the rows they
     * read. Every adapter built by setAdapter is given this same list.
     */
    private ArrayList<Architect_model> array_architect_get = new ArrayList<>();
    private Presantation_architect_list adpter;
    private ImageView txt_close;
    private TextView txt_assign, txt_add_new_architect;
    /**
     * Holds the last submitted, trimmed search text, and "" means no search is active. onResume
     * chooses between fetch and search from it, and the search task reads it on its background
     * thread.
     */
    private String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_presentation_app);
        if (Share.isNetworkAvaliable(SharePresentationAppActivity.this)) {
            new HttpAsyncTask_get_architect().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(SharePresentationAppActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called only from the success branch of the fetch and search tasks, so the views get their
     * listeners only after a request succeeds. Each later success runs it again, and
     * setOnClickListener replaces the listeners set before.
     */
    private void initview() {
        txt_close = (ImageView) findViewById(R.id.txt_close);
        fdis_edtSearchProduct = (EditText) findViewById(R.id.fdis_edtSearchProduct);
        rv_achitect_list = (RecyclerView) findViewById(R.id.rv_achitect_list);
        txt_assign=(TextView)findViewById(R.id.txt_assign);
        txt_assign.setText("SHARE");
        txt_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the contents of Share.architect_id as they are at the moment of the click.
                new HttpAsyncTask_assign_presentation_architect().execute(WsUrl.Base_URL);
            }
        });
        txt_add_new_architect=(TextView)findViewById(R.id.txt_add_new_architect);
        txt_add_new_architect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SharePresentationAppActivity.this,AddArchitectActivity.class);
                startActivity(intent);
            }
        });
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fdis_edtSearchProduct.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the right-hand drawable clears the search and reloads the full list
                if (event.getAction() == 1) {
                    // A value of 1 is MotionEvent.ACTION_UP. Index 2 of getCompoundDrawables is
                    // the right-hand drawable, so the tap counts when its raw X falls within that
                    // drawable's width from the field's right edge.
                    if (event.getRawX() >= fdis_edtSearchProduct.getRight() - fdis_edtSearchProduct.getCompoundDrawables()[2].getBounds().width()) {
                        fdis_edtSearchProduct.setText(null);
                        fdis_edtSearchProduct.clearFocus();
                        searchText = "";
                        rv_achitect_list.setVisibility(View.VISIBLE);

                        CommonUtil.hideKeyboard(SharePresentationAppActivity.this, fdis_edtSearchProduct);
                        if (Share.isNetworkAvaliable(SharePresentationAppActivity.this)) {
                            new HttpAsyncTask_get_architect().execute(WsUrl.Base_URL);
                        } else {
                            Toast.makeText(SharePresentationAppActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                        // Returning true consumes the tap on the clear icon. Taps elsewhere return
                        // false, so the field still handles them normally.
                        return true;
                    }
                }
                return false;
            }
        });
        fdis_edtSearchProduct.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, the Enter-key test applies only when event is
                // non-null and on key down. The search and done actions are accepted whatever the
                // event is.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String searchInput = fdis_edtSearchProduct.getText().toString().trim();
                    // Submitting the same text again, ignoring case, only hides the keyboard and
                    // sends no request. For example, "smith" after "Smith" does nothing.
                    if (searchText != null && searchText.equalsIgnoreCase(searchInput)) {
                        CommonUtil.hideKeyboard(SharePresentationAppActivity.this, fdis_edtSearchProduct);
                        return true;
                    }
                    CommonUtil.hideKeyboard(SharePresentationAppActivity.this, fdis_edtSearchProduct);
                    // searchText is stored before the task starts because doInBackground reads it
                    // when building search_term.
                    searchText = searchInput;

                    if (Share.isNetworkAvaliable(SharePresentationAppActivity.this)) {
                        new HttpAsyncTask_search_architect().execute(WsUrl.Base_URL);
                        // A new adapter is bound right away over the current list, whose contents
                        // change only when the search task finishes on the main thread.
                        setAdapter();
                    } else {
                        Toast.makeText(SharePresentationAppActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        setAdapter();
    }

    /**
     * Each call creates a new layout manager and a new adapter. Every adapter wraps the same
     * array_architect_get, and the activity is passed twice: once as context and once as the
     * adapter's third argument.
     */
    private void setAdapter() {
        llm = new LinearLayoutManager(this);
        rv_achitect_list.setLayoutManager(llm);
        adpter = new Presantation_architect_list(this, array_architect_get,this);
        rv_achitect_list.setAdapter(adpter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate and on every return to this screen, so the list, or the
        // current search, is fetched again each time.
        if (Share.isNetworkAvaliable(SharePresentationAppActivity.this)) {
            // searchText is only ever set to "" or to a trimmed string, so isEmpty is enough to
            // choose a plain fetch.
            if (searchText.isEmpty()) {
                new HttpAsyncTask_get_architect().execute(WsUrl.Base_URL);
            } else {
                new HttpAsyncTask_search_architect().execute(WsUrl.Base_URL);
            }
        } else {
            Toast.makeText(SharePresentationAppActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a progress dialog, runs the POST and parsing in the background, then applies the
     * result on the main thread. rows and get_responce belong to the instance, and since an
     * AsyncTask runs only once, every caller creates a new task.
     */
    public class HttpAsyncTask_get_architect extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(SharePresentationAppActivity.this, getSupportFragmentManager());
        }

        /**
         * The rows are copied only on success. A network error, a parse error or a response code
         * other than 200 all end in the same toast, and the current list and views stay as they
         * were.
         */
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (get_responce) {
                array_architect_get.clear();
                array_architect_get.addAll(rows);
                initview();
                get_responce = false;
            } else {
                Toast.makeText(SharePresentationAppActivity.this, "No Result Found", Toast.LENGTH_SHORT).show();
            }
        }

        String error;
        boolean get_responce = false;
        ArrayList<Architect_model> rows = new ArrayList<>();

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonObject = new JSONObject();

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                jsonObject.accumulate("auth_token", AppSetting.getString(SharePresentationAppActivity.this, "auth_token", ""));
                jsonObject.accumulate("action", "fetch_architect");

                String json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity;
                stringEntity = new StringEntity(json);
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpclient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                InputStream inputStream = httpEntity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);
                    Log.e("TAG", "get architect data-->" + jsonObject);
                    // getJSONArray throws when "data" is absent, which happens before
                    // response_code is read. Such a response therefore fails the same way as a
                    // parse error.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Architect_model architect = new Architect_model();
                        architect.setId(obj.getString("id"));
                        architect.setName(obj.getString("name"));
                        // A row is marked if its id equals any entry of Share.architect_id. For
                        // example, with ["3","7"], the row with id "7" gets the flag, and
                        // duplicate entries only set it again.
                        for (int j = 0; j < Share.architect_id.size(); j++) {
                            if (obj.getString("id").equals(Share.architect_id.get(j))) {
                                architect.setSetction_id(true);
                            }
                        }
                        rows.add(architect);
                        // Every entry must have company_name. A missing one throws, which treats
                        // the fetch as failed and leaves the previous list untouched.
                        Log.e("TAG", "company name is---->" + obj.getString("company_name"));
                    }
                    // Success requires response_code to be exactly the string "200". The "error"
                    // text kept otherwise is never shown, because onPostExecute uses a fixed
                    // toast.
                    String responseCode = jsonObject.getString("response_code");
                    if (responseCode.equals("200")) {
                        get_responce = true;
                    } else {
                        error = jsonObject.getString("error");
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
            } finally {
                // Runs on every path, including after a caught exception, so each task's client is
                // shut down.
                httpclient.getConnectionManager().shutdown();
            }
            // The raw text, or "" when nothing was read, is returned. onPostExecute decides only
            // from get_responce and rows.
            return result;
        }
    }

    /**
     * Sends the same request as the fetch task with search_term added. Unlike the fetch task, a
     * failure hides the list.
     */
    public class HttpAsyncTask_search_architect extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        Boolean get_responce = false;
        String error;
        ArrayList<Architect_model> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(SharePresentationAppActivity.this, getSupportFragmentManager());
        }

        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (get_responce) {
                array_architect_get.clear();
                array_architect_get.addAll(rows);
                initview();
                rv_achitect_list.setVisibility(View.VISIBLE);
                get_responce = false;

            } else {
                // INVISIBLE keeps the list's space in the layout. A later successful search or the
                // clear-icon tap makes it visible again.
                rv_achitect_list.setVisibility(View.INVISIBLE);
                Toast.makeText(SharePresentationAppActivity.this, "No Result Found", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonObject = new JSONObject();

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                jsonObject.accumulate("auth_token", AppSetting.getString(SharePresentationAppActivity.this, "auth_token", ""));
                jsonObject.accumulate("action", "fetch_architect");
                // searchText is read when the task runs, so the request holds the value stored
                // just before the task started.
                jsonObject.accumulate("search_term", searchText);

                String json = jsonObject.toString();

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se;
                se = new StringEntity(json);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpclient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                InputStream inputStream = httpEntity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Architect_model architect = new Architect_model();
                        architect.setId(obj.getString("id"));
                        architect.setName(obj.getString("name"));
                        for (int j = 0; j < Share.architect_id.size(); j++) {
                            if (obj.getString("id").equals(Share.architect_id.get(j))) {
                                architect.setSetction_id(true);
                            }
                        }
                        rows.add(architect);
                    }
                    String responseCode = jsonObject.getString("response_code");
                    if (responseCode.equals("200")) {
                        get_responce = true;
                        // The message is stored on both branches, but onPostExecute does not show
                        // it.
                        error = jsonObject.getString("message");
                    } else {
                        error = jsonObject.getString("message");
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
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }
    }

    /**
     * Posts the share request and reports the server's message in a dialog. OK leaves the screen
     * only on success.
     */
    public class HttpAsyncTask_assign_presentation_architect extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        Boolean get_responce = false;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request. The list is a per-task field, so each
            // SHARE click sends exactly this one presentation id.
            array_presentation_ids.add(getIntent().getExtras().getString("presentation_id"));
            Log.e("TAG", "array_presentation_ids" + array_presentation_ids);
            Log.e("TAG", "selected_architect_ids" + Share.architect_id.toString());
            CommonUtil.showProgressDialog(SharePresentationAppActivity.this, getSupportFragmentManager());
        }
        /**
         * Though declared after onPreExecute, the field is initialised when the task is
         * constructed, so it already exists when onPreExecute adds to it.
         */
        ArrayList<String> array_presentation_ids = new ArrayList<>();

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (get_responce) {
                Log.e("TAG", "error is this-->" + error);
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(SharePresentationAppActivity.this);
                // On success the dialog title is the server "message", and OK closes the screen
                // through onBackPressed.
                alertDialog.setTitle(error);
                alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
                alertDialog.show();
                get_responce = false;
            } else {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(SharePresentationAppActivity.this);
                // error is still null here if the request or parsing threw before "message" was
                // read.
                alertDialog.setTitle(error);
                alertDialog.setNegativeButton("OK", null);
                alertDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonObject = new JSONObject();
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost postRequest = new HttpPost(urls[0]);
                jsonObject.accumulate("auth_token", AppSetting.getString(SharePresentationAppActivity.this, "auth_token", ""));
                jsonObject.accumulate("action", "share_presentation");
                // Both id lists go out as ArrayList.toString() strings, not JSON arrays. For
                // example, ids "3" and "7" become "[3, 7]" and one presentation id "12" becomes
                // "[12]".
                jsonObject.accumulate("selected_presentation_ids", array_presentation_ids.toString());
                jsonObject.accumulate("selected_architect_ids", Share.architect_id.toString());
                jsonObject.accumulate("share_in", "in_app");
                String json = jsonObject.toString();
                postRequest.setHeader("Content-type", "application/json");
                StringEntity params = new StringEntity(json);
                postRequest.setEntity(params);
                HttpResponse response = httpclient.execute(postRequest);
                HttpEntity httpentity = response.getEntity();
                InputStream in = httpentity.getContent();
                if (in != null) {
                    result = Share.convertInputStreamToString(in);
                    jsonObject = new JSONObject(result);
                    // A "data" array must be present even though it is not used. Without it
                    // getJSONArray throws, the share counts as failed, and error stays null.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    String responseCode = jsonObject.getString("response_code");
                    if (responseCode.equals("200")) {
                        error = jsonObject.getString("message");
                        get_responce = true;
                    } else {
                        error = jsonObject.getString("message");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }
    }
}
