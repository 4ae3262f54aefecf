/*
 * Runs an Android screen where the user types part of a product name, picks matches from a pop-up
 * list into a running selection, and submits that selection against the record whose id arrives in
 * the launching intent's "id" extra. Each keystroke that leaves more than three characters starts
 * a background search POST, and its results fill array_sample_name behind the ListView. Tapping a
 * row copies it into array_selected_name, which the RecyclerView shows. Submit posts the selected
 * product ids. If the server answers code 200, the dialog's OK button starts a second POST that
 * updates the record's status, and that task's success dialog closes the screen. All three tasks
 * post JSON to the same base URL with the stored auth token.
 */
package com.jalvira.nvds.dealer_inquiry;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.dealer_inquiry.adpter.Sample_detail_selected_adpter;
import com.jalvira.nvds.dealer_inquiry.model.Sample_given;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the search field's TextWatcher, so only onTextChanged does any
 * work; the before and after callbacks are left empty.
 */
public class SampleGivenDetailActivity extends AppCompatActivity implements TextWatcher {
    private TextView txt_submit, txt_cancel;
    private ImageView txt_close;
    private EditText edt_search;
    private Sample_detail_selected_adpter adpter;

    private RecyclerView rv_name_list;
    /**
     * This holds the most recent search string longer than three characters. A search task
     * compares its own query with it to decide whether its results are still current.
     */
    private String search_text;
    MyAdapter myadapter;
    /**
     * The MyAdapter constructor sets this to true. The search task checks it so it never calls
     * notifyDataSetChanged while myadapter is still unset.
     */
    boolean isAdapter = false;
    /**
     * These are the rows in the pop-up search list. The same list object is handed to MyAdapter,
     * so clearing or refilling it here changes what the adapter shows once it is notified.
     */
    private ArrayList<Sample_given> array_sample_name = new ArrayList<>();
    /**
     * These are the user's picks in the order they were tapped. The list is never deduplicated, so
     * tapping the same product twice adds it twice.
     */
    private ArrayList<Sample_given> array_selected_name = new ArrayList<>();
    private ListView lv_serach_name;
    LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_given_detail);
        initview();
        initviewlistner();
    }

    private void initviewlistner() {
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edt_search.addTextChangedListener(SampleGivenDetailActivity.this);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This log and both network tasks read the "id" extra from the intent, so the
                // screen must be launched with extras that include it.
                Log.e("TAG", "id is this-->" + getIntent().getExtras().getString("id"));
                new HttpAsyncTask_sample_given_submit().execute(WsUrl.Base_URL);
            }
        });

    }

    private void initview() {
        txt_submit = (TextView) findViewById(R.id.txt_submit);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_close = (ImageView) findViewById(R.id.txt_close);
        edt_search = (EditText) findViewById(R.id.edt_search);
        rv_name_list = (RecyclerView) findViewById(R.id.rv_name_list);
        lv_serach_name = (ListView) findViewById(R.id.lv_serach_name);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check counts the current field text, so "abc" starts no request and "abcd" does.
        // Deleting back to three characters leaves search_text at its last longer value.
        if (edt_search.getText().length() > 3) {
            search_text = edt_search.getText().toString();
            new HttpAsyncTask_sample_given_serach().execute(WsUrl.Base_URL);
            lv_serach_name.setVisibility(View.VISIBLE);

            // A new adapter and a new item listener are installed on every qualifying keystroke.
            // Each one replaces the previous, but all of them wrap the same array_sample_name.
            myadapter = new MyAdapter(SampleGivenDetailActivity.this, R.layout.row_sample_given_search, array_sample_name);
            lv_serach_name.setAdapter(myadapter);

            lv_serach_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideKeyboard();
                    lv_serach_name.setVisibility(View.GONE);

                    // The position indexes array_sample_name as it stands at tap time. The name
                    // and id are copied into a fresh object, so the picked entry does not depend
                    // on the search list being cleared or refilled later.
                    Sample_given sample_given = new Sample_given();
                    sample_given.setProduct_name(array_sample_name.get(position).getProduct_name());
                    sample_given.setProduct_id(array_sample_name.get(position).getProduct_id());
                    array_selected_name.add(sample_given);
                    setAdapter();
                }
            });
        }
    }

    /**
     * Each pick rebuilds the layout manager and the adapter over the whole selected list, rather
     * than notifying an existing adapter.
     */
    private void setAdapter() {
        linearLayoutManager = new LinearLayoutManager(this);
        rv_name_list.setLayoutManager(linearLayoutManager);
        adpter = new Sample_detail_selected_adpter(this, array_selected_name);
        rv_name_list.setAdapter(adpter);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of whichever view currently has focus.
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * This adapter binds only the product name of each search result to the row layout. newList is
     * the activity's array_sample_name, not a separate list.
     */
    public class MyAdapter extends ArrayAdapter<Sample_given> {
        LayoutInflater inflater;
        ArrayList<Sample_given> newList;
        Context myContext;

        public MyAdapter(Context context, int resourceId,
                         ArrayList<Sample_given> newList) {
            super(context, resourceId, newList);
            myContext = context;
            this.newList = newList;
            inflater = LayoutInflater.from(context);
            isAdapter = true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View vi = convertView;
            // A null convertView means no recycled row exists, so the row is inflated and its
            // TextView is cached in a ViewHolder tag. Recycled rows reuse that cached view.
            if (convertView == null) {
                holder = new ViewHolder();
                vi = inflater.inflate(R.layout.row_sample_given_search, null);
                holder.tv_listview_name = (TextView) vi
                        .findViewById(R.id.tv_listview_name);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            holder.tv_listview_name.setText(newList.get(position).getProduct_name());
            return vi;

        }
    }

    /**
     * view_filter is never assigned here; only tv_listview_name is used by getView.
     */
    private class ViewHolder {
        View view_filter;
        TextView tv_listview_name;
    }

    /**
     * The search task sends one "auto_search_product_name" request and collects the parsed rows in
     * its own results list. The shared list is touched only on the UI thread, in onPreExecute and
     * onPostExecute.
     */
    public class HttpAsyncTask_sample_given_serach extends AsyncTask<String, Void, String> {
        private String query;
        private ArrayList<Sample_given> results = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The search text is captured on the UI thread when the task starts. Later keystrokes
            // change search_text but not the query this task sends.
            query = search_text;
            Log.e("TAG", "search_text-->" + search_text);
            // Clearing happens on the UI thread before the request starts. onPostExecute then
            // replaces the rows with the results of the latest search only.
            array_sample_name.clear();
            CommonUtil.showProgressDialog(SampleGivenDetailActivity.this, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // Suppose "para" is typed and then "param". Both tasks start, but only the one whose
            // query still equals search_text copies its rows in. A late reply for "para" leaves
            // the list empty, because onPreExecute already cleared it.
            if (query.equals(search_text)) {
                array_sample_name.clear();
                array_sample_name.addAll(results);
            }
            // The adapter is refreshed even when stale results were discarded, so the emptied list
            // is redrawn.
            if (isAdapter)
                myadapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... url) {
            // The raw response body is returned but onPostExecute ignores it. The real output is
            // the results list.
            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url[0]);
                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(SampleGivenDetailActivity.this, "auth_token", ""));
                json.accumulate("action", "auto_search_product_name");
                json.accumulate("search", query);
                String jsonstr = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonstr, "UTF-8");
                httpPost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httpPost);
                HttpEntity httpentity = httpresponse.getEntity();
                InputStream inputStream = httpentity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    // The body must be a JSON object with a "data" array whose elements have
                    // "product_id" and "product_name". If an element fails to parse, the rows
                    // already added stay in results and are still shown.
                    jsonObject = new JSONObject(result);
                    JSONArray jsonarray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = null;
                        jsonobject = jsonarray.getJSONObject(i);
                        Sample_given sample_given = new Sample_given();
                        sample_given.setProduct_id(jsonobject.getString("product_id"));
                        sample_given.setProduct_name(jsonobject.getString("product_name"));
                        results.add(sample_given);
                    }
                }
            } catch (Exception e) {
                // Any failure, whether network, JSON or a missing key, is only printed. That
                // leaves results empty or partial, and onPostExecute treats it the same as a
                // normal reply.
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * The submit task sends the selected product ids with action "add_sample_given_products".
     * responce becomes true only when response_code is the string "200", and error holds the text
     * shown as the dialog title in both outcomes.
     */
    public class HttpAsyncTask_sample_given_submit extends AsyncTask<String, Void, String> {
        ArrayList<String> array_id = new ArrayList<>();
        boolean responce = false;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The ids are gathered on the UI thread before the request starts, so picks made while
            // the request runs are not sent.
            for (int i = 0; i < array_selected_name.size(); i++) {
                array_id.add(array_selected_name.get(i).getProduct_id());
            }
            Log.e("TAG", "search_text-->" + array_id.toString());
            Log.e("TAG", "order_sample_id-->" + getIntent().getExtras().getString("id"));
            CommonUtil.showProgressDialog(SampleGivenDetailActivity.this, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // On success, the server's "data" text becomes the dialog title, and the status update
            // starts only when the user presses OK. On failure, the dialog just closes.
            if (responce) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(SampleGivenDetailActivity.this);
                alert.setTitle(error);
                alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new HttpAsyncTask1().execute(WsUrl.Base_URL);
                    }
                });
                alert.show();
            } else {
                final AlertDialog.Builder alert = new AlertDialog.Builder(SampleGivenDetailActivity.this);
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... url) {
            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url[0]);
                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(SampleGivenDetailActivity.this, "auth_token", ""));
                json.accumulate("action", "add_sample_given_products");
                // ArrayList.toString sends the ids as one string, not a JSON array. Picking ids 12
                // and 15 sends "[12, 15]", and an empty selection sends "[]".
                json.accumulate("product_id", array_id.toString());
                json.accumulate("order_sample_id", getIntent().getExtras().getString("id"));
                String jsonstr = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                // Unlike the search request, this entity is built without a charset argument, so
                // the library's default encoding applies.
                StringEntity se = new StringEntity(jsonstr);
                httpPost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httpPost);
                HttpEntity httpentity = httpresponse.getEntity();
                InputStream inputStream = httpentity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);
                    // The response must carry "response_code" as a string. A 200 reply must also
                    // include "data", and any other code must include "error", or the catch below
                    // replaces the message.
                    if (jsonObject.getString("response_code").equals("200")) {
                        responce = true;
                        error = jsonObject.getString("data");
                    } else {
                        error = jsonObject.getString("error");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception ends with responce false and a generic error message from the
                // app's resources.
                error = getString(R.string.err_something_went_wrong);
            }
            return result;
        }
    }

    /**
     * This task sends "updateproductordersample" for the intent's id, together with the stored
     * user type and user id. Its success dialog is the only path here that closes the screen after
     * a submit.
     */
    public class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
        String error;
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(SampleGivenDetailActivity.this, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // The success title is a fixed string, not the server's "data" text. Pressing OK
            // finishes the activity, so the selection is not kept.
            if (responce) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(SampleGivenDetailActivity.this);
                alert.setTitle("Successfull");
                alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });
                alert.show();
            } else {
                final AlertDialog.Builder alert = new AlertDialog.Builder(SampleGivenDetailActivity.this);
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... url) {
            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url[0]);
                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(SampleGivenDetailActivity.this, "auth_token", ""));
                json.accumulate("action", "updateproductordersample");
                json.accumulate("user_type", AppSetting.getString(SampleGivenDetailActivity.this, "user_type", ""));
                json.accumulate("type_id", AppSetting.getString(SampleGivenDetailActivity.this, "user_id", ""));
                json.accumulate("id", getIntent().getExtras().getString("id"));
                // The status value is a fixed literal, sent as a string like the other fields.
                json.accumulate("status_id", "68");
                String jsonstr = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonstr);
                httpPost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httpPost);
                HttpEntity httpentity = httpresponse.getEntity();
                InputStream inputStream = httpentity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getString("response_code").equals("200")) {
                        responce = true;
                        error = jsonObject.getString("data");
                    } else {
                        error = jsonObject.getString("error");
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                error = getString(R.string.err_something_went_wrong);
            }
            return result;
        }
    }

}
