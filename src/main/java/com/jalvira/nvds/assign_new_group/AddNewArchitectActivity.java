/*
 * Collects a new architect's details in a form and sends them to the server as one JSON POST. On
 * start it loads the profession list and then the country list through Retrofit. Picking a country
 * fetches its states, and picking a state fetches its cities, each reply wiring a pick dialog onto
 * a label. The picked ids live in fields that the confirm handler's AsyncTask reads, together with
 * the text of every form field, when it builds the request. The server's reply decides whether the
 * result dialog leads on to CustomerProfileActivity or just closes.
 */
package com.jalvira.nvds.assign_new_group;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.CustomerProfileActivity;
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.publicApp.api.PublicApiClient;
import com.jalvira.nvds.publicApp.model.City;
import com.jalvira.nvds.publicApp.model.Country;
import com.jalvira.nvds.publicApp.model.Profession;
import com.jalvira.nvds.publicApp.model.State;
import com.jalvira.nvds.publicApp.model.request.ActionToken;
import com.jalvira.nvds.publicApp.model.request.RequestCity;
import com.jalvira.nvds.publicApp.model.request.RequestState;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.utils.RandomString;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewArchitectActivity extends AppCompatActivity {

    /**
     * The activity itself, held in a field so anonymous listeners and callbacks can pass it as the
     * Context without writing AddNewArchitectActivity.this.
     */
    private AppCompatActivity activity = this;

    private TextView txt_add_cancle, edt_architect_bday;
    private TextView architect_aniversary;

    private EditText edt_architect_name, edt_architect_mob, edt_architect_companyname, edt_architect_address;
    private EditText edt_architect_website, edt_architect_email, architect_designation;
    private CheckBox isInvite;

    private TextView txt_architect_add_confirm;

    /**
     * Static, so they outlive any one instance; onDestroy sets them back to null. Each is looked
     * up again where its pick dialog is wired.
     */
    public static TextView spn_ch_country, spn_ch_state, spn_ch_city, spn_ch_artitect_type;

    /**
     * Parallel lists: the name at index i belongs to the profession at index i, which is how the
     * pick handler maps a tapped row back to an id.
     */
    private ArrayList<Profession.Data> array_artitect_type = new ArrayList<>();
    private ArrayList<String> array_architect_type_name = new ArrayList<>();

    /**
     * Filled on a successful country load in the same order as the server's list, so a row index
     * in the dialog is also an index into that list.
     */
    private ArrayList<String> country_name = new ArrayList<>();

    /**
     * These hold the server id of the entry picked in each dialog list. -1 means nothing has
     * been picked, and the request sends that as a single space.
     */
    private int countryID = -1, stateID = -1, cityID = -1;


    /**
     * Both start at the current date, so each date picker first opens on today and afterwards on
     * the last date picked.
     */
    private Calendar myCalendar_ani, myCalendar;
    private String selected_item;
    public static Dialog dialog;

    /**
     * Stays 0 until a profession is picked; the confirm handler does not send while the label
     * still reads "Choose Profession".
     */
    private int architect_type_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_architect);

        // Without a connection only the lookups are skipped. The form is still bound below, so
        // typing works, but the country, state, city and profession labels get no pick listeners
        // from this code.
        if (Share.isNetworkAvaliable(activity)) {
            getData();
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Runs after the request is queued; Retrofit delivers its callbacks later on the main
        // thread, by which time these views are bound.
        initview();
    }

    /**
     * Starts the load chain, professions then countries. The progress dialog opened here is closed
     * only in getCountry's callbacks.
     */
    private void getData() {
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        // Each Retrofit lookup carries an action name and the token_id stored in AppSetting, with
        // "" when none is stored.
        PublicApiClient.getApiService().apiGetProfession(new ActionToken("get_profession", AppSetting.getString(activity, "token_id", ""))).enqueue(new Callback<Profession>() {
            @Override
            public void onResponse(Call<Profession> call, Response<Profession> response) {
                // The progress dialog stays up until the country list has loaded
                getCountry();
                // Three gates must pass: HTTP 200, a non-null body, and the body's own response
                // code of 200 with its success flag set. If any fails, no profession pick dialog
                // is wired.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                            List<Profession.Data> professionList = response.body().getData();
                            // Appends to the field; dialogProfession then turns the whole list
                            // into names in the same order.
                            array_artitect_type.addAll(professionList);

                            dialogProfession();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<Profession> call, Throwable t) {
                t.printStackTrace();
                // A failed profession load still goes on to the country load, which is also where
                // the progress dialog gets closed.
                getCountry();
            }
        });
    }

    private void getCountry() {
        PublicApiClient.getApiService().apiGetCountry(new ActionToken("get_country", AppSetting.getString(activity, "token_id", ""))).enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response) {
                DialogUtil.dismissProgressDialog();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                            List<Country.Data> countryList = response.body().getData();
                            dialogCountry(countryList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Country> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Wires the country label to a single-choice dialog over the loaded names. countryList is
     * captured by the listener, so every later tap picks from this same list.
     */
    private void dialogCountry(List<Country.Data> countryList) {
        spn_ch_country = (TextView) findViewById(R.id.spn_country);

        for (Country.Data country : countryList) {
            country_name.add(country.getCountryName());
        }
        final ArrayAdapter adpter = new ArrayAdapter<>(activity,
                R.layout.spinner_row_profile_country, country_name);

        spn_ch_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                        AddNewArchitectActivity.this);
                alt_bld.setTitle("Choose Country");
                // A checked item of -1 leaves no row preselected, so the dialog opens with nothing
                // marked each time.
                alt_bld.setSingleChoiceItems(adpter, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                spn_ch_country.setText(adpter.getItem(item).toString());
                                // item is the tapped row, and because names were added in list
                                // order it indexes countryList directly. Example: with country 5,
                                // state 12 and city 40 picked, choosing country 7 sets countryID
                                // to 7 and both others back to -1, so a state or city from country
                                // 5 is not sent.
                                countryID = Integer.parseInt(countryList.get(item).getCountryId());
                                stateID = -1;
                                cityID = -1;
                                // Fetches the states of the picked country; their dialog is wired
                                // only when that reply arrives.
                                getStateData(countryList.get(item));

                                dialog.dismiss();
                            }
                        });
                alt_bld.create();
                alt_bld.show();
            }
        });
    }

    /**
     * Called for each state list that arrives, so each country pick replaces the state label's
     * listener with one over the new list.
     */
    private void dialogState(List<State.Data> stateList) {
        spn_ch_state = (TextView) findViewById(R.id.spn_ch_state);

        List<String> stateName = new ArrayList<>();

        for (State.Data state : stateList) {
            stateName.add(state.getStateName());
        }
        final ArrayAdapter adpter = new ArrayAdapter<>(activity,
                R.layout.spinner_row_profile_country, stateName);

        spn_ch_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                        AddNewArchitectActivity.this);
                alt_bld.setTitle("Choose State");
                alt_bld.setSingleChoiceItems(adpter, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                spn_ch_state.setText(adpter.getItem(item).toString());
                                stateID = Integer.parseInt(stateList.get(item).getStateId());
                                // A new state clears cityID, for the same reason a new country
                                // clears both.
                                cityID = -1;
                                getCityData(stateList.get(item));

                                dialog.dismiss();
                            }
                        });
                alt_bld.create();
                alt_bld.show();
            }
        });
    }

    /**
     * Same pattern as dialogState, one level down; the city pick is the last step and starts no
     * further request.
     */
    private void dialogCity(List<City.Data> cityList) {
        spn_ch_city = (TextView) findViewById(R.id.spn_ch_city);

        List<String> cityName = new ArrayList<>();

        for (City.Data city : cityList) {
            cityName.add(city.getCityName());
        }
        final ArrayAdapter adpter = new ArrayAdapter<>(activity,
                R.layout.spinner_row_profile_country, cityName);

        spn_ch_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                        AddNewArchitectActivity.this);
                alt_bld.setTitle("Choose City");
                alt_bld.setSingleChoiceItems(adpter, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                spn_ch_city.setText(adpter.getItem(item).toString());
                                cityID = Integer.parseInt(cityList.get(item).getCityId());

                                dialog.dismiss();
                            }
                        });
                alt_bld.create();
                alt_bld.show();
            }
        });
    }

    private void getStateData(Country.Data country) {
        // With no connection, no request is made and nothing is shown to the user.
        if (!AppUtils.isNetworkAvailable(activity)) {
            return;
        }
        // The state request is keyed by the country's id as the server gave it, plus the stored
        // token.
        PublicApiClient.getApiService().apiGetState(new RequestState(country.getCountryId(), AppSetting.getString(activity, "token_id", ""))).enqueue(new Callback<State>() {
            @Override
            public void onResponse(Call<State> call, Response<State> response) {
                DialogUtil.dismissProgressDialog();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                            List<State.Data> stateList = response.body().getData();
                            dialogState(stateList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<State> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    private void getCityData(State.Data state) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            return;
        }
        // Keyed by the picked state's id; on success dialogCity wires the city label.
        PublicApiClient.getApiService().apiGetCity(new RequestCity(state.getStateId(), AppSetting.getString(activity, "token_id", ""))).enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
                DialogUtil.dismissProgressDialog();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                            List<City.Data> cityList = response.body().getData();
                            dialogCity(cityList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    private void initview() {
        spn_ch_artitect_type = (TextView) findViewById(R.id.spn_ch_artitect_type);
        txt_add_cancle = (TextView) findViewById(R.id.txt_add_cancle);
        // Cancel only finishes this screen, returning to whatever lies beneath it; back and the
        // side menu instead go through onBackPressed and start CustomerProfileActivity.
        txt_add_cancle.setOnClickListener(v -> {
            finish();
        });

        edt_architect_name = (EditText) findViewById(R.id.edt_architect_name);
        edt_architect_mob = (EditText) findViewById(R.id.edt_architect_mob);
        edt_architect_companyname = (EditText) findViewById(R.id.edt_architect_companyname);
        edt_architect_address = (EditText) findViewById(R.id.edt_architect_address);
        edt_architect_website = (EditText) findViewById(R.id.edt_architect_website);
        edt_architect_email = (EditText) findViewById(R.id.edt_architect_email);
        edt_architect_bday = (TextView) findViewById(R.id.edt_architect_bday);
        myCalendar = Calendar.getInstance();
        isInvite = (CheckBox) findViewById(R.id.architect_invite);

        // The picker reports months counted from 0, as Calendar.MONTH does, so the values are
        // stored unchanged.
        final DatePickerDialog.OnDateSetListener datePicker = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatebday();
        };
        // Opens on the calendar's current value: today at first, later the last birthday picked.
        edt_architect_bday.setOnClickListener(v -> {
            new DatePickerDialog(activity, datePicker,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        architect_aniversary = (TextView) findViewById(R.id.architect_aniversary);
        myCalendar_ani = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener datePicker_ani = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar_ani.set(Calendar.YEAR, year);
            myCalendar_ani.set(Calendar.MONTH, monthOfYear);
            myCalendar_ani.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateAniversary();
        };
        architect_aniversary.setOnClickListener(v -> {
            new DatePickerDialog(activity, datePicker_ani,
                    myCalendar_ani.get(Calendar.YEAR),
                    myCalendar_ani.get(Calendar.MONTH),
                    myCalendar_ani.get(Calendar.DAY_OF_MONTH)).show();
        });

        architect_designation = (EditText) findViewById(R.id.architect_designation);

        txt_architect_add_confirm = (TextView) findViewById(R.id.txt_architect_add_confirm);
        txt_architect_add_confirm.setOnClickListener(v -> {
            // Name, mobile and email must be non-empty, and the profession label must no longer
            // read "Choose Profession", which dialogProfession replaces with the picked name.
            // Company, address, website, designation, dates and places may stay empty.
            if (!edt_architect_name.getText().toString().equals("")
                    && !edt_architect_mob.getText().toString().equals("")
                    && !edt_architect_email.getText().toString().equals("")
                    && !spn_ch_artitect_type.getText().toString().equals("Choose Profession")) {

                if (edt_architect_email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {

                    if (Share.isNetworkAvaliable(activity)) {
                        // WsUrl.Base_URL becomes urls[0], the POST target in doInBackground.
                        new HttpAsyncTask_add_architect().execute(WsUrl.Base_URL);
                        Share.hideKeyboardFrom(activity, txt_architect_add_confirm);
                    } else {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        Share.hideKeyboardFrom(activity, txt_architect_add_confirm);
                    }

                } else {
                    Toast.makeText(activity, "Invalid email address", Toast.LENGTH_SHORT).show();
                    Share.hideKeyboardFrom(activity, txt_architect_add_confirm);
                }
            } else {
                Toast.makeText(activity, "Fill the detail", Toast.LENGTH_SHORT).show();
                Share.hideKeyboardFrom(activity, txt_architect_add_confirm);
            }

        });
        findViewById(R.id.img_sideMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Example: picking 5 March 1990 gives monthOfYear 2, which Calendar stores as March, and the
     * label shows "1990-03-05". Locale.US keeps the digits ASCII whatever the device language.
     */
    private void updatebday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US);
        edt_architect_bday.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateAniversary() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US);
        architect_aniversary.setText(sdf.format(myCalendar_ani.getTime()));
    }

    /**
     * architect_type_add is the id of the profession picked. It is sent as both "profession" and
     * "architect_type_id".
     */
    private void dialogProfession() {
        spn_ch_artitect_type = (TextView) findViewById(R.id.spn_ch_artitect_type);

        for (Profession.Data data : array_artitect_type) {
            array_architect_type_name.add(data.getName());
        }
        final ArrayAdapter adpter = new ArrayAdapter<>(activity,
                R.layout.spinner_row_profile_country, array_architect_type_name);

        spn_ch_artitect_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                        AddNewArchitectActivity.this);
                alt_bld.setTitle("Choose Profession");
                alt_bld.setSingleChoiceItems(adpter, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                spn_ch_artitect_type.setText(adpter.getItem(item).toString());
                                // The id of the profession at the tapped row, read from the
                                // parallel list built above.
                                architect_type_add = array_artitect_type.get(item).getId();

                                dialog.dismiss();
                            }
                        });
                alt_bld.create();
                alt_bld.show();
            }
        });
    }

    /**
     * Sends the form in the background and reports the outcome. onPreExecute shows a progress
     * dialog on the main thread, doInBackground posts and parses, and onPostExecute closes the
     * dialog and shows the message it stored.
     */
    public class HttpAsyncTask_add_architect extends AsyncTask<String, Void, String> {
        boolean add_arrchitect_responce = false;
        /**
         * Title for the result dialog: the server's "data" on success, its "error" otherwise, or
         * the generic string when reading fails.
         */
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // True only when response_code reads as "200". If the request or parsing fails, it
            // stays false and error holds a generic message unless one was already set.
            if (add_arrchitect_responce) {

                // On success, OK opens CustomerProfileActivity and finishes this screen, so back
                // does not return to the filled form.
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(error);
                alert.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(AddNewArchitectActivity.this, CustomerProfileActivity.class);
                                startActivity(i);
                                finish();

                            }
                        });

                alert.show();
            } else {

                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(error);
                // A null listener just closes the dialog, leaving the form as filled so it can be
                // corrected and sent again.
                alert.setNegativeButton("OK", null);

                alert.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays "" if the reply has no content stream; onPostExecute does not read it.
            String result = "";
            // A new client per send; the finally block shuts its connections down on every path.
            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject json = new JSONObject();

                // This request uses the stored auth_token, a different key from the token_id the
                // Retrofit lookups send.
                json.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                // accumulate only builds an array when the same key is added twice; each key here
                // is added once, so each becomes a single value.
                json.accumulate("action", "create_architect");
                json.accumulate("name", edt_architect_name.getText().toString());
                json.accumulate("mobile_no", edt_architect_mob.getText().toString());
                json.accumulate("company_name", edt_architect_companyname.getText().toString());
                json.accumulate("address", edt_architect_address.getText().toString());
                json.accumulate("website", edt_architect_website.getText().toString());
                json.accumulate("email", edt_architect_email.getText().toString().trim());
                json.accumulate("birth_date", edt_architect_bday.getText().toString());
                // Ids go as strings, e.g. countryID 7 is sent as "7".
                json.accumulate("country_id", countryID != -1 ? countryID + "" : " ");
                json.accumulate("state_id", stateID != -1 ? stateID + "" : " ");
                json.accumulate("city_id", cityID != -1 ? cityID + "" : " ");
                json.accumulate("anniversary_date", architect_aniversary.getText().toString());
                json.accumulate("designation", architect_designation.getText().toString());
                // Each new account gets a random password of its own, drawn by SecureRandom.
                json.accumulate("password", new RandomString().nextString());
                // Sent as a JSON number, unlike the place ids, which go as strings.
                json.accumulate("profession", architect_type_add);
                // Sent as a JSON boolean.
                json.accumulate("invite", isInvite.isChecked());
                json.accumulate("architect_type_id", architect_type_add);

                Log.e("TAG", "add architect type is--->" + architect_type_add);


                // The body is encoded as UTF-8, so non-ASCII names keep their characters, and the
                // header below marks it as JSON.
                StringEntity se = new StringEntity(json.toString(), "UTF-8");

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(se);

                // Use our connection and data to create a response
                HttpResponse response = httpClient.execute(httpPost);
                // The execute call above blocks until the server replies, which is why this work
                // runs in doInBackground rather than on the main thread.
                HttpEntity httpEntity = response.getEntity();
                InputStream inputStream = null;
                // Get the response data into an InputStream
                inputStream = httpEntity.getContent();

                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject json_user = new JSONObject(result);
                    // Android's getString coerces a numeric value to text, so both 200 and "200"
                    // match; a missing key throws and lands in the catch.
                    String code = json_user.getString("response_code");
                    if (code.equals("200")) {
                        add_arrchitect_responce = true;
                        error = json_user.getString("data");
                    } else {
                        // If the reply has no "error" key this throws while error is still null,
                        // and the catch supplies the generic message.
                        error = json_user.getString("error");
                    }
                    json_user.getJSONArray("data");
                }

            } catch (JSONException | IOException e) {
                e.printStackTrace();
                // Keeps any message already read from the reply and otherwise falls back to the
                // generic string, so this failure still gets a title.
                if (error == null) {
                    error = getString(R.string.err_something_went_wrong);
                }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return result;

        }

    }

    /**
     * Clearing the static labels lets the finished activity's views, and so the activity, be
     * freed; left set, they would keep it reachable.
     */
    @Override
    protected void onDestroy() {
        spn_ch_country = null;
        spn_ch_state = null;
        spn_ch_city = null;
        spn_ch_artitect_type = null;
        super.onDestroy();
    }

    /**
     * super finishes this screen; the profile screen is then started explicitly instead of relying
     * on what lies beneath in the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, CustomerProfileActivity.class));
        finish();
    }
}
