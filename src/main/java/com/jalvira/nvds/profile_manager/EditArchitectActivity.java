/*
 * Shows an editable form for one customer record, taken from Share.array_architect_get at
 * Share.architect_id_position, and sends an update or a delete request for that record. On create,
 * initView fills the fields from that record. If the device is online, getData then starts a chain
 * of Retrofit calls: professions, then countries, then the states of the preselected country, then
 * the cities of the preselected state. Each list step preselects the entry whose id matches an
 * intent extra and stores that id in a field. The fields countryID, stateID, cityID and
 * architect_type_add are shared between the choosers and the update task, which reads them when it
 * builds the JSON body. Update and delete run as AsyncTasks that post JSON to WsUrl.Base_URL with
 * Apache HttpClient; after a reply is parsed, a dialog shows the server's message, and its OK
 * button opens CustomerProfileActivity and closes this screen.
 */
package com.jalvira.nvds.profile_manager;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditArchitectActivity extends AppCompatActivity {

    /**
     * Holds this activity so the Retrofit callbacks, dialog listeners and inner AsyncTasks can use
     * it as a context and post work to the UI thread.
     */
    private AppCompatActivity activity = this;
    private EditText edt_architect_name, edt_architect_mob, edt_architect_website, edt_architect_email, edt_architect_address, edt_architect_companyname;
    /**
     * Update and delete buttons; initView may hide both for sub users, depending on their rights
     * map.
     */
    private TextView txt_update, txt_delete;
    private TextView txt_presentation_shared, txt_like, edt_architect_bday,
            txt_comments, txt_specification, txt_order;
    /**
     * The chooser views are looked up only when their list arrives, so each stays null until its
     * spinner method has run.
     */
    private TextView spn_ch_city;
    private TextView spn_ch_state;
    private TextView spn_ch_country;
    /**
     * Delete confirmation dialog; a new one is built on each tap of delete and replaces the
     * previous reference.
     */
    private Dialog dialog;
    /**
     * Profession id sent as both architect_type_id and profession; it keeps the int default 0 when
     * no profession matched "edit_prof" and none was picked.
     */
    private int architect_type_add;

    private TextView spn_ch_artitect_type;
    private EditText architect_designation;
    private CheckBox architect_invite;
    private TextView architect_aniversary;
    /**
     * Both calendars start at the current date, not at the stored birth or anniversary date. The
     * pickers open on today until a date is chosen, then on the last chosen date.
     */
    private Calendar myCalendar, myCalendar_ani;

    /**
     * Server ids of the chosen country, state and city (-1: none), which the update request sends
     * as country_id, state_id and city_id.
     */
    private int countryID = -1;
    private int stateID = -1;
    private int cityID = -1;
    private String selected_item;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_architect_new);
        // initView must run before getData because the list callbacks and the update task read
        // views and fields that initView sets up.
        initView();
        // Without a network nothing loads, so the profession, country, state and city choosers get
        // no click listener and their ids keep their starting values.
        if (Share.isNetworkAvaliable(activity)) {
            getData();
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getData() {
        // The progress dialog shown here is dismissed in getCountry's callback, on success or
        // failure, so it spans both the profession and country requests.
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        PublicApiClient.getApiService().apiGetProfession(new ActionToken("get_profession", AppSetting.getString(activity, "token_id", "")))
                .enqueue(new Callback<Profession>() {
                    @Override
                    public void onResponse(Call<Profession> call, Response<Profession> response) {
                        // getCountry runs before the response is checked, so countries load even
                        // when the profession reply is rejected or empty.
                        getCountry();
                        // A reply counts only when the HTTP status is 200, a body is present, the
                        // body's own response code is STATUS_CODE_200 and its success flag is
                        // true; otherwise the profession chooser is left without data.
                        if (response.code() == 200 && response.body() != null
                                && response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200
                                && response.body().getSuccess()) {
                            spinner_architect_type(response.body().getData());
                        }


                    }

                    @Override
                    public void onFailure(Call<Profession> call, Throwable t) {
                        t.printStackTrace();
                        // A failed profession request still moves on to the country step, which
                        // also closes the progress dialog.
                        getCountry();
                    }
                });
    }

    private void getCountry() {
        // List requests send the "token_id" setting, while the update and delete tasks send
        // "auth_token".
        PublicApiClient.getApiService().apiGetCountry(new ActionToken("get_country", AppSetting.getString(activity, "token_id", "")))
                .enqueue(new Callback<Country>() {
                    @Override
                    public void onResponse(Call<Country> call, Response<Country> response) {
                        // Dismissed before the reply is checked, so the progress dialog closes
                        // even when the country reply is rejected.
                        DialogUtil.dismissProgressDialog();
                        if (response.code() == 200 && response.body() != null
                                && response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                            spinnerCountry(response.body().getData());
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
     * Fills the country chooser. Value "edit_country" is the customer's country id; 0 (none) or an
     * id not in the list leaves it unselected.
     */
    private void spinnerCountry(List<Country.Data> countryList) {

        spn_ch_country = findViewById(R.id.spn_country);

        // Row i of the adapter and countryList.get(i) describe the same country; the picker relies
        // on this when it maps the tapped row back to an id.
        List<String> list = new ArrayList();
        for (Country.Data item : countryList) {
            list.add(item.getCountryName());

        }


        ArrayAdapter<String> adpter = new ArrayAdapter<>(activity, R.layout.spinner_row_profile_country, list);
        int country_pos = -1;
        // The int extra is turned into text before it is compared with the string ids. For
        // example, extra 5 matches the country with id "5", and without the extra the text "-1" is
        // compared. The loop does not stop, so the last match wins.
        for (int i = 0; i < countryList.size(); i++)
            if (countryList.get(i).getCountryId().equals(String.valueOf(getIntent().getIntExtra("edit_country", -1)))) country_pos = i;
        if (country_pos != -1) {
            spn_ch_country.setText(adpter.getItem(country_pos));
            // The string id is parsed back to an int; an id that is not numeric throws
            // NumberFormatException here.
            countryID = Integer.parseInt(countryList.get(country_pos).getCountryId());
        }

        // Each pick fetches states for the chosen country and clears the state and city ids
        // already stored.
        spn_ch_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditArchitectActivity.this);
                builder.setTitle("Choose Country");
                // Checked item -1 means no row appears checked in the dialog, even when a country
                // is already preselected.
                builder.setSingleChoiceItems(adpter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spn_ch_country.setText(adpter.getItem(which));
                        countryID = Integer.parseInt(countryList.get(which).getCountryId());
                        // State and city ids from the previous country are cleared so they are not
                        // sent with the new country.
                        stateID = -1;
                        cityID = -1;
                        // Loads states for the newly picked country, which in turn rebuilds the
                        // state chooser and its listener.
                        getStateData(countryList.get(which));
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        });

        // States load here only for a preselected country; otherwise the state chooser gets no
        // list until the user picks a country.
        if (country_pos != -1) {
            getStateData(countryList.get(country_pos));
        }
    }

    private void getStateData(Country.Data country) {
        // When offline it returns without a message, and the state chooser keeps whatever list and
        // listener it had before.
        if (!AppUtils.isNetworkAvailable(activity)) {
            return;
        }
        // The country id is sent as its string form in the state request, together with the
        // "token_id" setting.
        PublicApiClient.getApiService().apiGetState(new RequestState(country.getCountryId(), AppSetting.getString(activity, "token_id", "")))
                .enqueue(new Callback<State>() {
                    @Override
                    public void onResponse(Call<State> call, Response<State> response) {
                        // Closes the progress dialog whether or not one is still open; at start-up
                        // it has already been dismissed by getCountry.
                        DialogUtil.dismissProgressDialog();
                        if (response.code() == 200 && response.body() != null
                                && response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                            spinnerState(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<State> call, Throwable t) {
                        t.printStackTrace();
                        DialogUtil.dismissProgressDialog();
                    }
                });

    }

    /**
     * Fills the state chooser. Value "edit_state" (the customer's state id) from the intent is reread
     * on every call; it is preselected, and its cities loaded, only when the list holds it.
     */
    private void spinnerState(List<State.Data> stateList) {

        spn_ch_state = findViewById(R.id.spn_ch_state);

        List<String> list = new ArrayList();
        for (State.Data item : stateList) {
            list.add(item.getStateName());

        }

        ArrayAdapter<String> adpter = new ArrayAdapter<>(activity, R.layout.spinner_row_profile_country, list);
        int state_pos = -1;
        for (int i = 0; i < stateList.size(); i++)
            if (stateList.get(i).getStateId().equals(String.valueOf(getIntent().getIntExtra("edit_state", -1)))) state_pos = i;
        Log.e("StatePos", String.valueOf(state_pos));
        Log.e("Stateadpter", String.valueOf(adpter.getCount()));
        if (state_pos != -1) {
            spn_ch_state.setText(adpter.getItem(state_pos));
            stateID = Integer.parseInt(stateList.get(state_pos).getStateId());
            // The city request is started only for a preselected state, so cities load
            // automatically only down the "edit_country"/"edit_state" path.
            getCityData(stateList.get(state_pos));
        }
        // Each call replaces the click listener with one bound to the new adapter and stateList,
        // so the dialog always offers the states of the most recent country.
        spn_ch_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditArchitectActivity.this);
                builder.setTitle("Choose State");
                builder.setSingleChoiceItems(adpter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spn_ch_state.setText(adpter.getItem(which));
                        // Parses the picked state's string id; the new city list is then fetched
                        // for that state.
                        stateID = Integer.parseInt(stateList.get(which).getStateId());
                        getCityData(stateList.get(which));
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        });
    }

    private void getCityData(State.Data state) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            return;
        }
        // The state id goes out in its string form, with the same token setting as the other list
        // requests.
        PublicApiClient.getApiService().apiGetCity(new RequestCity(state.getStateId(), AppSetting.getString(activity, "token_id", "")))
                .enqueue(new Callback<City>() {
                    @Override
                    public void onResponse(Call<City> call, Response<City> response) {
                        DialogUtil.dismissProgressDialog();
                        if (response.code() == 200 && response.body() != null
                                && response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                            spinnerCity(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<City> call, Throwable t) {
                        t.printStackTrace();
                        DialogUtil.dismissProgressDialog();
                    }
                });

    }

    /**
     * Fills the city chooser using the same id rules as the state chooser, but it starts no
     * further request.
     */
    private void spinnerCity(List<City.Data> cityList) {
        spn_ch_city = findViewById(R.id.spn_ch_city);

        List<String> list = new ArrayList<>();
        for (City.Data item : cityList) {
            list.add(item.getCityName());

        }


        ArrayAdapter<String> adpter = new ArrayAdapter<>(activity, R.layout.spinner_row_profile_country, list);
        // Unlike the state chooser, the match is applied inside the loop, so every matching entry
        // overwrites the text and cityID and the last one remains.
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getCityId().equals(String.valueOf(getIntent().getIntExtra("edit_city", -1)))) {
                spn_ch_city.setText(adpter.getItem(i));
                cityID = Integer.parseInt(cityList.get(i).getCityId());
            }
        }
        // Replaced on each call with a listener bound to the latest cityList, so picks always map
        // to the cities of the current state.
        spn_ch_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditArchitectActivity.this);
                builder.setTitle("Choose City");
                builder.setSingleChoiceItems(adpter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spn_ch_city.setText(adpter.getItem(which));
                        // cityID is stored as a parsed int and is sent as text by the update task.
                        cityID = Integer.parseInt(cityList.get(which).getCityId());

                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        });
    }

    private void initView() {
        // All starting values come from
        // Share.array_architect_get.get(Share.architect_id_position); that list must contain the
        // position or each get throws IndexOutOfBoundsException.
        architect_invite = (CheckBox) findViewById(R.id.architect_invite);
        // The back arrow follows the same path as the system back button, so both reopen
        // CustomerProfileActivity.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView txt_header = (TextView) findViewById(R.id.txt_header);
        txt_header.setText("Manage Customers");

        edt_architect_name = (EditText) findViewById(R.id.edt_architect_name);
        edt_architect_name.setText(Share.array_architect_get.get(Share.architect_id_position).getName());

        edt_architect_mob = (EditText) findViewById(R.id.edt_architect_mob);
        edt_architect_mob.setText(Share.array_architect_get.get(Share.architect_id_position).getMobile_no());

        edt_architect_companyname = (EditText) findViewById(R.id.edt_architect_companyname);
        edt_architect_companyname.setText(Share.array_architect_get.get(Share.architect_id_position).getCompany_name());

        edt_architect_address = (EditText) findViewById(R.id.edt_architect_address);
        edt_architect_address.setText(Share.array_architect_get.get(Share.architect_id_position).getAddress());


        edt_architect_website = (EditText) findViewById(R.id.edt_architect_website);
        edt_architect_website.setText(Share.array_architect_get.get(Share.architect_id_position).getWebsite());

        edt_architect_email = (EditText) findViewById(R.id.edt_architect_email);
        edt_architect_email.setText(Share.array_architect_get.get(Share.architect_id_position).getEmail());
        // The box is checked only when the stored invite value is the string "1"; any other value
        // leaves it unchecked.
        architect_invite.setChecked(Share.array_architect_get.get(Share.architect_id_position).getInvite().equals("1"));

        txt_presentation_shared = (TextView) findViewById(R.id.txt_presentation_shared);
        // Shared-presentation and like totals are shown read-only and are not part of the update
        // request.
        txt_presentation_shared.setText(Share.array_architect_get.get(Share.architect_id_position).getTotal_shared_presentation());

        txt_like = (TextView) findViewById(R.id.txt_like);
        txt_like.setText(Share.array_architect_get.get(Share.architect_id_position).getTotal_likes());

        edt_architect_bday = (TextView) findViewById(R.id.edt_architect_bday);
        // Shows the stored text as is; a date picked later replaces it with the yyyy-MM-dd form
        // from updatebday.
        edt_architect_bday.setText(Share.array_architect_get.get(Share.architect_id_position).getBirth_date());

        myCalendar = Calendar.getInstance();
        // DatePicker months are zero-based, just like Calendar.MONTH, so the values can be copied
        // straight across. For example, the third month arrives as monthOfYear 2 and is later
        // formatted as "03".
        android.app.DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatebday();
        };
        // The picker opens at myCalendar's date, which is today until a birth date has been chosen
        // here.
        edt_architect_bday.setOnClickListener(view -> {
            new android.app.DatePickerDialog(activity, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        architect_aniversary = (TextView) findViewById(R.id.architect_aniversary);
        architect_aniversary.setText(Share.array_architect_get.get(Share.architect_id_position).getAnniversary_date());


        myCalendar_ani = Calendar.getInstance();
        // Same flow as the birth date, but with its own calendar, so the two pickers remember
        // their last dates separately.
        DatePickerDialog.OnDateSetListener date_ani = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar_ani.set(Calendar.YEAR, year);
            myCalendar_ani.set(Calendar.MONTH, monthOfYear);
            myCalendar_ani.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateAniversary();
        };
        architect_aniversary.setOnClickListener(view -> {
            new android.app.DatePickerDialog(activity, date_ani, myCalendar_ani
                    .get(Calendar.YEAR), myCalendar_ani.get(Calendar.MONTH), myCalendar_ani.get(Calendar.DAY_OF_MONTH)).show();
        });


        architect_designation = (EditText) findViewById(R.id.architect_designation);
        architect_designation.setText(Share.array_architect_get.get(Share.architect_id_position).getDesignation());

        txt_delete = (TextView) findViewById(R.id.txt_delete);
        txt_delete.setOnClickListener(view -> {
            // The dialog has no title, fills the width and has a transparent background; because
            // it cannot be cancelled by back or an outside touch, only its two buttons close it.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_delete);
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            TextView txt_delete_confirm = (TextView) dialog.findViewById(R.id.txt_delete_confirm);
            TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
            txt_cancle.setOnClickListener(view1 -> {
                dialog.dismiss();
                Share.hideKeyboardFrom(activity, txt_cancle);
            });
            txt_delete_confirm.setOnClickListener(view1 -> {
                // The dialog is dismissed after this check whether or not the request started;
                // when offline, only a toast appears.
                if (Share.isNetworkAvaliable(activity)) {
                    new HttpAsyncTask_delete_architect().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                Share.hideKeyboardFrom(activity, txt_delete_confirm);
            });
        });
        txt_update = (TextView) findViewById(R.id.txt_update);
        txt_update.setOnClickListener(view -> {
            // Name, mobile and email are required. The blank check uses the raw text, so a field
            // holding only spaces passes this check; the email is trimmed before the pattern test.
            if (edt_architect_name.getText().toString().equals("")
                    || edt_architect_mob.getText().toString().equals("")
                    || edt_architect_email.getText().toString().equals("")) {
                Toast.makeText(activity, "Fill the detail", Toast.LENGTH_SHORT).show();
            } else {
                String email_id = edt_architect_email.getText().toString().trim();
                String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
                if (email_id.matches(emailPattern)) {
                    Share.hideKeyboardFrom(activity, txt_update);
                    if (Share.isNetworkAvaliable(activity)) {
                        new HttpAsyncTask_update_architect().execute(WsUrl.Base_URL);
                    } else {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    Toast.makeText(activity, "Invalid email address", Toast.LENGTH_SHORT).show();
                    // Only the keyboard is hidden and the form stays open, so the user can correct
                    // the email and tap update again.
                    Share.hideKeyboardFrom(activity, txt_update);
                }
            }

        });
        // Sub users see the update and delete actions only with right "210"
        if (AppSetting.getString(this, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Gson gson = new Gson();
            // The stored rights string is parsed by Gson into a map of key to Object; JSON strings
            // arrive as String and JSON numbers as Double.
            HashMap<String, Object> rights = (HashMap<String, Object>) gson.fromJson(AppSetting.getString(this, "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
            }.getType());
            // Only key "210" changes visibility. When it is absent, the buttons keep their layout
            // visibility.
            for (Object entry : rights.entrySet()) {
                Map.Entry pair = (Map.Entry<String, Object>) entry;
                if (pair.getKey().equals("210")) {
                    // The value is compared with the string "0"; a numeric 0 parsed by Gson is a
                    // Double, does not equal "0", and so leaves the buttons visible.
                    if (pair.getValue().equals("0")) {
                        txt_update.setVisibility(View.GONE);
                        txt_delete.setVisibility(View.GONE);
                    } else {
                        txt_update.setVisibility(View.VISIBLE);
                        txt_delete.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground builds and posts the
     * JSON body, and onPostExecute dismisses the dialog again once the work is done.
     */
    public class HttpAsyncTask_update_architect extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                String json = "";

                JSONObject jsonObject_architect = new JSONObject();
                // Uses the "auth_token" setting, unlike the Retrofit list calls, which send
                // "token_id".
                jsonObject_architect.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject_architect.accumulate("action", "update_architect");
                jsonObject_architect.accumulate("name", edt_architect_name.getText().toString());
                jsonObject_architect.accumulate("company_name", edt_architect_companyname.getText().toString());
                // The record id is stored as a string and is parsed so that it is sent as a JSON
                // number.
                jsonObject_architect.accumulate("id", Integer.parseInt(Share.array_architect_get.get(Share.architect_id_position).getId()));
                jsonObject_architect.accumulate("mobile_no", edt_architect_mob.getText().toString());
                // The email is trimmed as it was for validation; the other text fields are sent
                // untrimmed.
                jsonObject_architect.accumulate("email", edt_architect_email.getText().toString().trim());
                // The same profession id goes into both architect_type_id and profession.
                jsonObject_architect.accumulate("architect_type_id", architect_type_add);
                jsonObject_architect.accumulate("profession", architect_type_add);
                jsonObject_architect.accumulate("address", edt_architect_address.getText().toString());
                jsonObject_architect.accumulate("website", edt_architect_website.getText().toString());
                // Both dates are sent as the text shown, either the stored value or a picked
                // yyyy-MM-dd string.
                jsonObject_architect.accumulate("birth_date", edt_architect_bday.getText().toString());
                jsonObject_architect.accumulate("anniversary_date", architect_aniversary.getText().toString());
                jsonObject_architect.accumulate("designation", architect_designation.getText().toString());
                // A value of -1 is sent as an empty string; otherwise the id is sent as text, e.g.
                // countryID 3 becomes "3".
                jsonObject_architect.accumulate("country_id", countryID != -1 ? String.valueOf(countryID) : "");
                jsonObject_architect.accumulate("state_id", stateID != -1 ? String.valueOf(stateID) : "");
                jsonObject_architect.accumulate("city_id", cityID != -1 ? String.valueOf(cityID) : "");
                // Sent as a JSON boolean, although the stored record's value is read as the string
                // "1".
                jsonObject_architect.accumulate("invite", architect_invite.isChecked());
                json = jsonObject_architect.toString();

                httpPost.setHeader("Content-type", "application/json");
                // The body is encoded as UTF-8 so that non-ASCII names and addresses keep their
                // characters.
                httpPost.setEntity(new StringEntity(json, "UTF-8"));

                HttpResponse httpResponse = httpclient.execute(httpPost);


                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {
                    // The reply is read in full and must be a JSON object; otherwise JSONException
                    // leads to the toast below.
                    result = Share.convertInputStreamToString(inputStream);
                    final JSONObject jsonObject1 = new JSONObject(result);


                    // The progress dialog closes as soon as the reply is parsed; onPostExecute
                    // calls dismiss again afterwards.
                    CommonUtil.dismissProgressDialog();

                    Log.e("TAG", "data is this contect-->" + jsonObject1.toString());
                    if (activity != null) {
                        // Dialogs may only be built on the UI thread, so the result dialog is
                        // posted there from this background thread.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                try {
                                    // The success field is read as text, so a JSON false also
                                    // reads as "false". A missing "success", "error" or "data" key
                                    // throws JSONException, which is caught, and the dialog is
                                    // still shown without a title.
                                    if (jsonObject1.getString("success").equals("false")) {
                                        builder.setTitle(jsonObject1.getString("error"));
                                    } else {
                                        builder.setTitle(jsonObject1.getString("data"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // OK is the only button; it reopens CustomerProfileActivity and
                                // finishes this screen whether the update succeeded or not.
                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        startActivity(new Intent(EditArchitectActivity.this, CustomerProfileActivity.class));
                                        finish();
                                    }
                                });
                                builder.show();

                            }
                        });
                    }
                }

            } catch (JSONException | IOException e) {
                e.printStackTrace();
                // A Toast needs the UI thread, so it is posted there from doInBackground.
                activity.runOnUiThread(() -> Toast.makeText(activity, R.string.err_something_went_wrong, Toast.LENGTH_SHORT).show());
            }
            // On a network or JSON error only a short message appears and the screen stays open. In
            // that case only onPostExecute closes the progress dialog.
            return result;
        }
    }


    /**
     * Follows the same flow as the update task, but its body holds only the token, the action and
     * the record id.
     */
    public class HttpAsyncTask_delete_architect extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
        }

        @Override
        protected String doInBackground(String... urls) {
            JSONObject jsonObject = new JSONObject();
            InputStream inputStream = null;
            String result = "";
            try {

                // create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                String json = "";

                // build jsonObject
                JSONObject jsonObject_architect = new JSONObject();
                jsonObject_architect.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject_architect.accumulate("action", "delete_architect");
                // The same parsed id as in the update request selects the record to remove.
                jsonObject_architect.accumulate("id", Integer.parseInt(Share.array_architect_get.get(Share.architect_id_position).getId()));
                json = jsonObject_architect.toString();

                // set json to StringEntity
                httpPost.setHeader("Content-type", "application/json");
                // Without a charset argument, StringEntity uses HttpClient's default encoding; the
                // body here holds only the token, the action name and a number.
                httpPost.setEntity(new StringEntity(json));

                HttpResponse httpResponse = httpclient.execute(httpPost);


                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {
                    // As in the update task, the reply must parse as a JSON object before the
                    // result dialog is shown.
                    result = Share.convertInputStreamToString(inputStream);
                    final JSONObject jsonObject1 = new JSONObject(result);


                    CommonUtil.dismissProgressDialog();

                    Log.e("TAG", "data is this contect-->" + jsonObject1.toString());
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                try {
                                    if (jsonObject1.getString("success").equals("false")) {
                                        builder.setTitle(jsonObject1.getString("error"));
                                    } else {
                                        builder.setTitle(jsonObject1.getString("data"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // After a reply, whether it reports success or an error,
                                        // OK returns to CustomerProfileActivity and closes this
                                        // screen.
                                        startActivity(new Intent(EditArchitectActivity.this, CustomerProfileActivity.class));
                                        finish();
                                    }
                                });
                                builder.show();

                            }
                        });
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
            }
            return result;
        }
    }

    /**
     * Value "edit_prof" is the customer's profession id; the profession with that id is preselected.
     */
    private void spinner_architect_type(List<Profession.Data> professionData) {
        spn_ch_artitect_type = (TextView) findViewById(R.id.spn_ch_artitect_type);
        List<String> list = new ArrayList<>();
        for (Profession.Data item : professionData) {
            list.add(item.getName());
        }

        ArrayAdapter<String> adpter = new ArrayAdapter<>(activity, R.layout.spinner_row_profile_country, list);
        for (int artitect_type = 0; artitect_type < professionData.size(); artitect_type++) {
            // Profession ids are compared as ints with the "edit_prof" extra, unlike the string
            // ids of the place choosers; the last match wins.
            if (professionData.get(artitect_type).getId() == getIntent().getIntExtra("edit_prof", -1)) {
                spn_ch_artitect_type.setText(adpter.getItem(artitect_type));
                architect_type_add = professionData.get(artitect_type).getId();
            }
        }

        spn_ch_artitect_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditArchitectActivity.this);
                builder.setTitle("Choose Profession");
                // As with the other choosers, no row is shown as checked; a pick replaces the
                // shown name and architect_type_add.
                builder.setSingleChoiceItems(adpter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spn_ch_artitect_type.setText(adpter.getItem(which));
                        architect_type_add = professionData.get(which).getId();
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        });
    }

    private void updatebday() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII on any device locale, so the server always gets a
        // zero-padded yyyy-MM-dd string.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edt_architect_bday.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Formats the anniversary exactly like updatebday, but from myCalendar_ani.
     */
    private void updateAniversary() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        architect_aniversary.setText(sdf.format(myCalendar_ani.getTime()));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; CustomerProfileActivity is then started, so
        // going back always leads to that screen rather than to whatever came before.
        super.onBackPressed();
        startActivity(new Intent(EditArchitectActivity.this, CustomerProfileActivity.class));
        finish();
    }
}
