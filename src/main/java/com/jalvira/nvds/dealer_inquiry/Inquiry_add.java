/*
 * Collects a new customer inquiry and posts it to a JSON web service. On creation two background
 * requests fetch the country and inquiry-status lists. When the server's response_code is "200",
 * each list becomes a spinner whose first entry is a placeholder, so a spinner position maps to
 * list index minus one. Typing more than three characters in the product field runs a search
 * request; its results refill a shared list shown by MyAdapter, and tapping a result stores
 * product_id and swaps the field for a label. Submit checks required fields in a fixed order and
 * only then posts the form with the chosen ids, showing the outcome in a dialog.
 */
package com.jalvira.nvds.dealer_inquiry;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.dealer_inquiry.model.Inquiry_type;
import com.jalvira.nvds.dealer_inquiry.model.Sample_given;
import com.jalvira.nvds.profile_manager.model.country_model;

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

/**
 * Implements TextWatcher so the fragment itself receives edits of the product field; initlistner
 * registers it on edt_produduct_name.
 */
public class Inquiry_add extends Fragment implements TextWatcher {

    /**
     * Root of the inflated layout; initview, initlistner and both spinner builders find their
     * children through it, so it must be assigned before any of them runs.
     */
    public View view;
    private Spinner spn_country;
    private EditText edt_name, edt_mob_no, edt_produduct_name, edt_email, edt_company_name, edt_address, edt_city, edt_suggestion, edt_country;
    private TextView txt_header, txt_cancle, txt_submit, txt_product;
    private ListView lv_serach_name;
    /**
     * Replaced with a new adapter on every qualifying keystroke; the search task notifies
     * whichever instance is current when it finishes.
     */
    MyAdapter myadapter;
    /**
     * search_text is written in onTextChanged just before a search task starts and read by that
     * task's background thread. country_id and status_id stay null until a non-placeholder spinner
     * entry is chosen.
     */
    private String search_text, country_id, status_id;
    /**
     * Countries in server order; entry i is shown at spinner position i + 1 because the
     * placeholder occupies position 0.
     */
    private ArrayList<country_model> array_country = new ArrayList<>();
    private ArrayList<String> country_name_array = new ArrayList<>();
    private ArrayList<Inquiry_type> array_type = new ArrayList<>();
    private ArrayList<String> type_array = new ArrayList<>();
    private Spinner spn_inquiry_type;
    /**
     * Shared by the search task and MyAdapter, which holds this same list object, so results are
     * cleared and refilled in place rather than the field being reassigned.
     */
    private ArrayList<Sample_given> array_sample_name = new ArrayList<>();
    /**
     * Set true by the MyAdapter constructor and never reset; the search task only notifies
     * myadapter once this is true.
     */
    boolean isAdapter = false;
    /**
     * An empty string means no product has been picked from the search list; the submit checks
     * rely on this.
     */
    private String product_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.inquiry_add, container, false);
        // Both list requests start before initview. Their onPostExecute callbacks run on the main
        // thread, which cannot happen until this method returns, so the views are inflated before
        // the spinners are built. Without a network neither spinner gets an adapter, and submit
        // keeps asking for an inquiry type.
        if (Share.isNetworkAvaliable(getActivity())) {
            new HttpAsyncTask_country().execute(WsUrl.Base_URL);
            new HttpAsyncTaskInquiryType().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // initview has to run first because initlistner attaches listeners to the fields it looks
        // up.
        initview();
        initlistner();

        return view;
    }

    private void initlistner() {
        txt_header = (TextView) view.findViewById(R.id.txt_header);
        txt_header.setText("Add New Inquiriy");

        view.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back leaves the form without sending anything by popping the fragment back stack
                // at once.
                getFragmentManager().popBackStackImmediate();
            }
        });

        edt_produduct_name.addTextChangedListener(this);
        // The clicked position indexes array_sample_name, the list the adapter draws from, so the
        // row the user taps and the stored product come from the same entry.
        lv_serach_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.e("TAG", "that is run--->");
                // Hiding both the list and the edit field and showing the label means the chosen
                // name can only be changed by tapping the label.
                lv_serach_name.setVisibility(View.GONE);
                edt_produduct_name.setVisibility(View.GONE);
                txt_product.setVisibility(View.VISIBLE);
                txt_product.setText(array_sample_name.get(position).getProduct_name());
                Share.hideKeyboardFrom(getActivity(), edt_produduct_name);
                // Choosing a list row is the only place product_id gets a non-empty value, which
                // the product check in submit requires.
                product_id = array_sample_name.get(position).getProduct_id();

            }

        });

        // Tapping the chosen product switches back to the search field
        txt_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_product.setVisibility(View.GONE);
                edt_produduct_name.setVisibility(View.VISIBLE);
                // Putting the name back into the field fires onTextChanged, so a name longer than
                // three characters starts a new search straight away.
                edt_produduct_name.setText(txt_product.getText().toString());
                // Clearing the id forces the user to pick a list row again before submit passes.
                product_id = "";
            }
        });

        // Checks run in order and stop at the first failure, showing one toast. For example, a
        // filled name with an empty email reports only the email, even if the phone is also empty.
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share.hideKeyboardFrom(getActivity(), txt_submit);
                if (edt_name.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Add name", Toast.LENGTH_SHORT).show();
                } else if (edt_email.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Add Email Address", Toast.LENGTH_SHORT).show();
                } else if (!edt_email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.+[a-zA-Z0-9-]+)+")) {
                    Toast.makeText(getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();
                } else if (edt_mob_no.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Add Mob No.", Toast.LENGTH_SHORT).show();
                } else if (product_id.equals("")) {
                    Toast.makeText(getActivity(), "Add product name", Toast.LENGTH_SHORT).show();
                } else if (status_id == null || status_id.equals("")) {
                    Toast.makeText(getActivity(), "Select Inquiry Type", Toast.LENGTH_SHORT).show();
                } else {
                    // Connectivity is checked again here because the network may have dropped
                    // since the form opened.
                    if (Share.isNetworkAvaliable(getActivity())) {
                        new HttpAsyncTaskAddInquirySubmit().execute(WsUrl.Base_URL);
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
    }

    private void initview() {
        edt_name = (EditText) view.findViewById(R.id.edt_name);
        edt_mob_no = (EditText) view.findViewById(R.id.edt_mob_no);
        edt_produduct_name = (EditText) view.findViewById(R.id.edt_produduct_name);
        edt_email = (EditText) view.findViewById(R.id.edt_email);
        edt_company_name = (EditText) view.findViewById(R.id.edt_company_name);
        edt_address = (EditText) view.findViewById(R.id.edt_address);
        edt_city = (EditText) view.findViewById(R.id.edt_city);
        edt_suggestion = (EditText) view.findViewById(R.id.edt_suggestion);
        txt_header = (TextView) view.findViewById(R.id.txt_header);
        txt_cancle = (TextView) view.findViewById(R.id.txt_cancle);
        txt_submit = (TextView) view.findViewById(R.id.txt_submit);
        lv_serach_name = (ListView) view.findViewById(R.id.lv_serach_name);
        txt_product = (TextView) view.findViewById(R.id.txt_product);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Reads the whole field rather than the changed range. Typing "bolt" starts a search on the
     * fourth character, and "bolts" starts another, each with its own progress dialog.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Search products once more than three characters are typed
        if (edt_produduct_name.getText().length() > 3) {
            search_text = edt_produduct_name.getText().toString();
            // The task is started before the new adapter is created. Its onPostExecute runs on the
            // main thread and cannot run before this handler returns, so by then myadapter is
            // already the adapter attached to the list view.
            new HttpAsyncTask_sample_given_serach().execute(WsUrl.Base_URL);
            lv_serach_name.setVisibility(View.VISIBLE);
            myadapter = new MyAdapter(getActivity(),
                    R.layout.row_sample_given_search, array_sample_name);
            lv_serach_name.setAdapter(myadapter);

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Loads the country list. responce is set on the background thread and read in onPostExecute,
     * which AsyncTask runs after doInBackground has returned.
     */
    public class HttpAsyncTask_country extends AsyncTask<String, Void, String> {
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request starts and dismissed in onPostExecute
            // whatever the result.
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // The spinner is built only when the server answered "200"; otherwise the spinner gets
            // no adapter.
            if (responce) {
                spinner_country();
            }
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            JSONObject json = new JSONObject();
            InputStream inputStream = null;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonobj = new JSONObject();
                // The body is a JSON object holding the saved auth token and an action name, which
                // selects the operation on the shared endpoint.
                jsonobj.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonobj.accumulate("action", "get_country");

                String response = jsonobj.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = null;

                se = new StringEntity(response);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpclient.execute(httpPost);

                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
                if (inputStream != null) {
                    // The whole body is read into a string and parsed; a body that is not JSON
                    // throws JSONException, which is caught, so responce stays false.
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonobj_get_data = new JSONObject(result);

                    String code_res = jsonobj_get_data.getString("response_code");

                    // The code is compared as a string, so it must arrive as a JSON string or a
                    // number that getString renders as "200".
                    if (code_res.equals("200")) {
                        responce = true;
                    }
                    // The data array is parsed even when the code is not "200". If the code is
                    // "200" but "data" is missing, the JSONException is caught after responce is
                    // already true, and the spinner shows only the placeholder.
                    JSONArray jData_array = jsonobj_get_data
                            .getJSONArray("data");

                    for (int i = 0; i < jData_array.length(); i++) {
                        JSONObject data_jsonobj = jData_array
                                .getJSONObject(i);
                        country_model area_item = new country_model();
                        area_item.setCountry_name(data_jsonobj.getString("country_name"));
                        area_item.setCounty_id(data_jsonobj.getString("country_id"));
                        array_country.add(area_item);
                    }

                } else {
                    result = "Did not work!";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting down in finally releases the connection whether the request succeeded,
                // failed, or threw.
                httpclient.getConnectionManager().shutdown();
            }

            return result;
        }

    }


    /**
     * Builds the country spinner from array_country, adding the "Country" placeholder first. The
     * names list is appended to, not rebuilt.
     */
    private void spinner_country() {
        spn_country = (Spinner) view.findViewById(R.id.spn_country);
        country_name_array.add("Country");
        for (final country_model data_obj : array_country) {

            country_name_array.add(data_obj.getCountry_name());
        }

        final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this.getContext(),
                R.layout.spinner_row_profile_country, country_name_array);
        adapter1.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        spn_country.setAdapter(adapter1);
        spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                spn_country.setSelection(position);
                // Position 0 is the "Country" placeholder
                if (position == 0)
                    ((TextView) parent.getChildAt(0))
                            .setTextColor(getResources().getColor(
                                    R.color.green));
                else {
                    // The placeholder shifts positions by one: position 3 reads array_country
                    // index 2, the third country from the server.
                    country_id = array_country.get(position - 1)
                            .getCounty_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
    }


    /**
     * Same request and parse path as the country task, with action get_inquiry_status, filling
     * array_type with status names and ids.
     */
    public class HttpAsyncTaskInquiryType extends AsyncTask<String, Void, String> {
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (responce) {
                // spinner_type runs only on a "200" response; without it status_id can never be
                // set and submit cannot proceed.
                spinner_type();
            }
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            JSONObject json = new JSONObject();
            InputStream inputStream = null;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonobj = new JSONObject();
                jsonobj.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonobj.accumulate("action", "get_inquiry_status");

                String response = jsonobj.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = null;

                se = new StringEntity(response);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpclient.execute(httpPost);

                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonobj_get_data = new JSONObject(result);

                    String code_res = jsonobj_get_data.getString("response_code");

                    if (code_res.equals("200")) {
                        responce = true;
                    }
                    JSONArray jData_array = jsonobj_get_data
                            .getJSONArray("data");

                    for (int i = 0; i < jData_array.length(); i++) {
                        JSONObject data_jsonobj = jData_array
                                .getJSONObject(i);
                        Inquiry_type area_item = new Inquiry_type();
                        area_item.setStatus_name(data_jsonobj.getString("status_name"));
                        area_item.setStatus_id(data_jsonobj.getString("status_id"));
                        array_type.add(area_item);
                    }

                } else {
                    result = "Did not work!";
                }

            } catch (JSONException e) {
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
     * Builds the inquiry-type spinner the same way as the country spinner, with "Inquiry Type" at
     * position 0.
     */
    private void spinner_type() {
        spn_inquiry_type = (Spinner) view.findViewById(R.id.spn_inquiry_type);
        type_array.add("Inquiry Type");
        for (final Inquiry_type data_obj : array_type) {

            type_array.add(data_obj.getStatus_name());
        }

        final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this.getContext(),
                R.layout.spinner_row_profile_country, type_array);
        adapter1.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        spn_inquiry_type.setAdapter(adapter1);
        spn_inquiry_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                spn_inquiry_type.setSelection(position);
                // Position 0 is the "Inquiry Type" placeholder
                if (position == 0)
                    ((TextView) parent.getChildAt(0))
                            .setTextColor(getResources().getColor(
                                    R.color.green));
                else {
                    // Position 1 reads array_type index 0, the first status returned by the
                    // server.
                    status_id = array_type.get(position -1).getStatus_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
    }

    /**
     * Product search for the current search_text; results are collected privately and copied into
     * the shared list on the main thread.
     */
    public class HttpAsyncTask_sample_given_serach extends AsyncTask<String, Void, String> {
        /**
         * Per-task list filled on the background thread, so the list MyAdapter shows is changed
         * only from the main thread.
         */
        private ArrayList<Sample_given> results = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared list is emptied as soon as a new search starts, so old matches are
            // cleared before new ones arrive.
            array_sample_name.clear();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());


        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // Clearing and then adding keeps the same list object the adapter holds, so
            // notifyDataSetChanged redraws it with the new matches.
            array_sample_name.clear();
            array_sample_name.addAll(results);
            if (isAdapter) {
                myadapter.notifyDataSetChanged();

            }
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            JSONObject json = new JSONObject();
            InputStream inputStream = null;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonobj = new JSONObject();
                jsonobj.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonobj.accumulate("action", "auto_search_product_name");
                jsonobj.accumulate("search", search_text);

                String response = jsonobj.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = null;

                // The search text is sent as UTF-8 so non-ASCII product names reach the server
                // intact; the one-argument StringEntity form used by the other requests relies on
                // the library's default charset.
                se = new StringEntity(response, "UTF-8");
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpclient.execute(httpPost);

                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jobject = new JSONObject(result);
                    // No response code is checked here: any "data" array is shown. If parsing
                    // fails partway through, the entries added before the failure are still copied
                    // into the list.
                    JSONArray jsonarray_data = jobject.getJSONArray("data");

                    for (int i = 0; i < jsonarray_data.length(); i++) {
                        JSONObject data_jsonobj = jsonarray_data.getJSONObject(i);
                        Sample_given objdata = new Sample_given();
                        objdata.setProduct_id(data_jsonobj.getString("product_id"));
                        objdata.setProduct_name(data_jsonobj.getString("product_name"));

                        results.add(objdata);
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
     * Draws product names for the search list. newList is the same array_sample_name object passed
     * in, so refilling that list and notifying the adapter updates the rows.
     */
    class MyAdapter extends ArrayAdapter<Sample_given> {
        Context myContext;
        ArrayList<Sample_given> newList;
        LayoutInflater inflater;

        public MyAdapter(Context context, int textViewResourceId,
                         ArrayList<Sample_given> objects) {
            super(context, textViewResourceId, objects);
            myContext = context;
            newList = objects;
            inflater = LayoutInflater.from(context);
            // Marks that an adapter exists, which lets the search task call notifyDataSetChanged
            // on myadapter.
            isAdapter = true;
            for (Sample_given data_obj : newList) {
                Log.e("TAG", "value is- " + data_obj.getProduct_name());
            }
        }

        /**
         * Reuses recycled rows through a ViewHolder stored in the row's tag, so findViewById runs
         * only when a row is first inflated; only the name text is set on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the row's root layout parameters from the XML are
                // not applied by the inflater.
                convertView = inflater.inflate(R.layout.row_sample_given_search,
                        null);
                holder.tv_listview_name = (TextView) convertView.findViewById(R.id.tv_listview_name);
                holder.view_filter = convertView.findViewById(R.id.view_filter);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_listview_name.setText(newList.get(position).getProduct_name());


            return convertView;
        }
    }

    /**
     * Caches a row's child views, attached with setTag and read back with getTag in getView.
     */
    private class ViewHolder {
        TextView tv_listview_name;
        View view_filter;
    }


    /**
     * Posts the filled-in form. responce and error are set on the background thread and read in
     * onPostExecute to pick between the success and failure dialogs.
     */
    public class HttpAsyncTaskAddInquirySubmit extends AsyncTask<String, Void, String> {
        boolean responce = false;
        /**
         * On a non-"200" response this holds the server's "error" text, which becomes the failure
         * dialog's title.
         */
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {

            CommonUtil.dismissProgressDialog();
            // On success, pressing OK pops the back stack, closing the form and returning to the
            // previous screen.
            if (responce) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Customer Inquiry added Successfully")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getFragmentManager().popBackStackImmediate();

                            }
                        });
                builder.show();


            } else {
                // If the request or the parsing failed before a code was read, error is still null
                // here and the general message is shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong))
                        .setNegativeButton("OK", null);
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            JSONObject json = new JSONObject();
            InputStream inputStream = null;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonobj = new JSONObject();
                // Field values are read from the views while the task runs, so they reflect the
                // form as it stands at that moment.
                jsonobj.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonobj.accumulate("action", "add_new_customer_inquiry");
                jsonobj.accumulate("name", edt_name.getText().toString());
                // The email is sent trimmed, matching the text the pattern check validated.
                jsonobj.accumulate("email", edt_email.getText().toString().trim());
                jsonobj.accumulate("company_name", edt_company_name.getText().toString());
                jsonobj.accumulate("product_id", product_id);
                jsonobj.accumulate("address", edt_address.getText().toString());
                jsonobj.accumulate("phone", edt_mob_no.getText().toString());
                jsonobj.accumulate("suggestions", edt_suggestion.getText().toString());
                jsonobj.accumulate("city", edt_city.getText().toString());
                // country_id is passed as is and may still be null if no country was picked,
                // because submit does not check it.
                jsonobj.accumulate("country", country_id);
                jsonobj.accumulate("inquiry_status", status_id);
                // The inquiry type sent is always "product", alongside the chosen product_id.
                jsonobj.accumulate("type", "product");

                String response = jsonobj.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = null;

                // Sent with the library's default charset, unlike the UTF-8 search request.
                se = new StringEntity(response);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpclient.execute(httpPost);

                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jobject = new JSONObject(result);
                    String code_res = jobject.getString("response_code");

                    // On "200" the "message" field is read; otherwise "error" is read. If that key
                    // is missing, JSONException leaves error null and the general message is
                    // shown.
                    if (code_res.equals("200")) {
                        error = jobject.getString("message");
                        responce = true;

                    } else {
                        error = jobject.getString("error");
                    }

                } else {
                    result = "Did not work!";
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

}
