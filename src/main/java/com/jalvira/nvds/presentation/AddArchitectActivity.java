/*
 * Collects a new architect's details on a form and posts them to the web service as JSON. On
 * create, when a network is available, one background task posts a fetch_architect_type request
 * and fills array_artitect_type from the reply. On success it builds the type spinner, whose
 * selection stores the chosen numeric id in architect_type_add. Two date fields each open a picker
 * backed by their own Calendar and show the picked day as yyyy-MM-dd. The confirm button checks
 * the required fields and the email shape, then starts a second task that reads every field, posts
 * create_architect and shows the server's reply in a dialog, closing the screen only on success.
 */
package com.jalvira.nvds.presentation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.profile_manager.model.architect_type;
import com.jalvira.nvds.publicApp.utils.RandomString;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddArchitectActivity extends AppCompatActivity {

    /**
     * Holds this same instance so the inner listeners and tasks have a Context for toasts, dialogs
     * and AppSetting reads.
     */
    private AppCompatActivity activity = AddArchitectActivity.this;
    private Spinner spn_ch_artitect_type;
    /**
     * Kept index-aligned with array_architect_type_name: the spinner's position i names entry i
     * here, which is how a selection is mapped back to its id.
     */
    private ArrayList<architect_type> array_artitect_type = new ArrayList<>();
    private ArrayList<String> array_architect_type_name = new ArrayList<>();
    private TextView edt_architect_bday, architect_aniversary;
    private EditText edt_architect_name, edt_architect_mob, edt_architect_address, edt_architect_website, edt_architect_email, edt_architect_companyname, architect_designation;
    private Calendar myCalendar, myCalendar_ani;
    /**
     * Stays 0 until the spinner reports a selection, so 0 is what create_architect sends if no
     * type was ever chosen.
     */
    private int architect_type_add;
    private CheckBox architect_invite;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_architect_in_presantation);
        // With no network the type request is skipped, but the form is still built below, so the
        // spinner simply stays empty.
        if (Share.isNetworkAvaliable(activity)) {

            // The task starts before initview runs, but its onPostExecute runs later on the main
            // thread, so the views exist when the spinner is filled.
            new HttpAsyncTask_get_architect_type().execute(WsUrl.Base_URL);

        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        initview();

    }

    private void initview() {
        architect_invite = findViewById(R.id.architect_invite);
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());


        edt_architect_name = findViewById(R.id.edt_architect_name);
        edt_architect_mob = findViewById(R.id.edt_architect_mob);
        edt_architect_companyname = findViewById(R.id.edt_architect_companyname);
        edt_architect_address = findViewById(R.id.edt_architect_address);
        edt_architect_website = findViewById(R.id.edt_architect_website);
        edt_architect_email = findViewById(R.id.edt_architect_email);
        edt_architect_bday = findViewById(R.id.edt_architect_bday);

        myCalendar = Calendar.getInstance();
        // Writes the picked day into myCalendar, so reopening the picker starts from the last
        // choice; monthOfYear is zero-based as in Calendar, so 5 March arrives as 2.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updatebday();
            }

        };

        edt_architect_bday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's date, which is today until a date has been
                // picked.
                new DatePickerDialog(activity, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        architect_aniversary = findViewById(R.id.architect_aniversary);
        myCalendar_ani = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date_ani = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar_ani.set(Calendar.YEAR, year);
                myCalendar_ani.set(Calendar.MONTH, monthOfYear);
                myCalendar_ani.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateAniversary();
            }

        };

        architect_aniversary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(activity, date_ani, myCalendar_ani.get(Calendar.YEAR),
                        myCalendar_ani.get(Calendar.MONTH),
                        myCalendar_ani.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        architect_designation = findViewById(R.id.architect_designation);
        findViewById(R.id.txt_architect_add_confirm).setOnClickListener(v -> {
            // Only name, mobile and email are required, and they are compared to "" untrimmed; a
            // spaces-only email passes here but then fails the trimmed pattern check below.
            if (!edt_architect_name.getText().toString().equals("") && !edt_architect_mob.getText().toString().equals("") && !edt_architect_email.getText().toString().equals("")) {

                if (edt_architect_email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    if (Share.isNetworkAvaliable(activity)) {
                        new HttpAsyncTask_add_architect().execute(WsUrl.Base_URL);

                    } else {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity, "Invalid email address", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Fill the detail", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Formats the stored day with a US locale so the digits stay ASCII, for example 2 March 1980
     * becomes "1980-03-02"; this text is what is later sent as birth_date.
     */
    private void updatebday() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        edt_architect_bday.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same format as the birthday; the field's text is sent as anniversary_date, so an unpicked
     * field sends its layout text as is.
     */
    private void updateAniversary() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        architect_aniversary.setText(sdf.format(myCalendar_ani.getTime()));
    }

    /**
     * Runs only after a successful type fetch; names are appended without clearing
     * array_architect_type_name first, so each call adds to the list.
     */
    private void spinner_architect_type() {
        spn_ch_artitect_type = findViewById(R.id.spn_ch_artitect_type);
        for (architect_type typeModel : array_artitect_type) {
            array_architect_type_name.add(typeModel.getType());
        }
        ArrayAdapter<String> adapter_architect_type = new ArrayAdapter<String>(activity, R.layout.spinner_row_profile_country, array_architect_type_name);
        adapter_architect_type.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spn_ch_artitect_type.setAdapter(adapter_architect_type);
        spn_ch_artitect_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                spn_ch_artitect_type.setSelection(position);
                // The id arrives as a string and is parsed here; a non-numeric id throws
                // NumberFormatException inside this callback.
                architect_type_add = Integer.parseInt(array_artitect_type.get(position).getId());


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Fetches the architect types on a worker thread and builds the spinner when done.
     */
    public class HttpAsyncTask_get_architect_type extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
         * so the result is seen on the main thread.
         */
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Indeterminate and not cancelable, so the form is blocked until the reply is handled.
            pd = ProgressDialog.show(activity, "", "", true, false);
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // Only a "200" response_code builds the spinner; any other code, or an exception
            // before the flag is set, gives the generic error toast.
            if (responce) {
                spinner_architect_type();
            } else {
                Toast.makeText(activity, R.string.err_something_went_wrong, Toast.LENGTH_SHORT).show();
            }


        }

        @Override

        protected String doInBackground(String... urls) {

            String result = "";
            InputStream inputStream = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonObject = new JSONObject();

                // Reads the saved auth_token, falling back to "" when none is stored.
                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "fetch_architect_type");

                String json;
                json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObject = new JSONObject(result);
                    // The data array is parsed even when the code is not "200"; a missing data key
                    // throws JSONException, which is caught below with the flag left as it was.
                    if (jObject.getString("response_code").equals("200")) {
                        responce = true;
                    }
                    JSONArray array = jObject.getJSONArray("data");
                    // Cleared before filling so the list holds only the latest reply's types.
                    array_artitect_type.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json_architect = array.getJSONObject(i);
                        architect_type typeModel = new architect_type();
                        typeModel.setId(json_architect.getString("id"));
                        typeModel.setType(json_architect.getString("type"));

                        array_artitect_type.add(typeModel);

                    }
                    pd.dismiss();


                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Returns the raw body, or "" when nothing was read; onPostExecute ignores it and goes
            // by the flag.
            return result;
        }
    }

    public class HttpAsyncTask_add_architect extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        boolean add_arrchitect_responce = false;
        /**
         * Dialog title text: the server's "message" on 200, its "error" otherwise, and null if the
         * request or parsing failed first.
         */
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = ProgressDialog.show(activity, "", "", true, false);
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // On success the OK button finishes the activity; in the other branch the dialog just
            // closes and the form stays filled for another try.
            if (add_arrchitect_responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(error);
                builder.setNegativeButton("OK", (dialog, which) -> finish());
                builder.show();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Falls back to the generic error string when no server text was read, such as
                // after a network exception.
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }


        }

        @Override

        protected String doInBackground(String... urls) {

            String result = "";
            InputStream inputStream = null;
            // Created before the try so the finally block can shut its connection manager down
            // even when the request throws.
            HttpClient httpclient = new DefaultHttpClient();
            try {

                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonObject = new JSONObject();

                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "create_architect");
                jsonObject.accumulate("name", edt_architect_name.getText().toString());
                jsonObject.accumulate("mobile_no", edt_architect_mob.getText().toString());
                jsonObject.accumulate("company_name", edt_architect_companyname.getText().toString());
                jsonObject.accumulate("address", edt_architect_address.getText().toString());
                jsonObject.accumulate("website", edt_architect_website.getText().toString());
                jsonObject.accumulate("email", edt_architect_email.getText().toString().trim());
                jsonObject.accumulate("birth_date", edt_architect_bday.getText().toString());
                jsonObject.accumulate("anniversary_date", architect_aniversary.getText().toString());
                jsonObject.accumulate("designation", architect_designation.getText().toString());
                jsonObject.accumulate("architect_type_id", architect_type_add);
                // Each new account gets a random password of its own, drawn by SecureRandom.
                jsonObject.accumulate("password", new RandomString().nextString());
                // The checkbox is sent as the string "1" or "0", not as a JSON boolean.
                if (architect_invite.isChecked()) {
                    jsonObject.accumulate("invite", "1");

                } else {
                    jsonObject.accumulate("invite", "0");
                }
                Log.e("TAG", "add architect type is--->" + architect_type_add);


                String json;
                json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");

                // Encodes the body as UTF-8 so non-ASCII names and addresses keep their
                // characters.
                StringEntity se = new StringEntity(json, "UTF-8");
                httpPost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.getString("response_code").equals("200")) {
                        add_arrchitect_responce = true;
                        error = jObject.getString("message");
                    } else {
                        error = jObject.getString("error");

                    }


                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                // Releases the client's connections whether the request succeeded, failed or
                // threw.
                httpclient.getConnectionManager().shutdown();
            }

            return result;
        }
    }


}
