/*
 * Shows a form for requesting a texture download for the product named in the launching intent,
 * fills its country, purpose and profession dropdowns from three independent API calls, and sends
 * the entered details as one inquiry request. onCreate reads the intent extras, sets up the
 * toolbar and views, then starts the lookups; submitting runs isValidData and only then
 * callInquiryApi. The two inner adapters draw their lists and, when a row is tapped, write the
 * chosen values into the activity's countryID, countryName or professionID fields, which
 * validation and the request later read. A successful inquiry shows the server's message and
 * closes the screen once it is acknowledged.
 */
package com.jalvira.nvds.publicApp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.hbb20.CountryCodePicker;
import com.jalvira.nvds.R;
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.publicApp.api.PublicApiClient;
import com.jalvira.nvds.publicApp.model.Country;
import com.jalvira.nvds.publicApp.model.Inquiry;
import com.jalvira.nvds.publicApp.model.Profession;
import com.jalvira.nvds.publicApp.model.Purpose;
import com.jalvira.nvds.publicApp.model.request.ActionToken;
import com.jalvira.nvds.publicApp.model.request.RequestDownload;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.CountryFilter;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicDownloadTextureActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Kept as the Context for adapters, dialogs and toasts, including inside the anonymous
     * callbacks, where this would be the callback object.
     */
    private Activity activity = this;

    private EditText etProductName, etName, etEmail, etCompanyName, etPhoneNo, etCity;
    /**
     * Filled from the launching intent's extras; productID is sent unchanged with every inquiry,
     * while productName only prefills an editable field.
     */
    private String productName = "", productID = "";
    private AutoCompleteTextView tvCountry, tvPurpose, tvProfession;
    private CountryCodePicker countryCodePicker;

    /**
     * Written only by ProfessionAdapter row taps and sent in the request as a string.
     */
    private int professionID = 0;
    /**
     * Written together by a country row tap; countryID goes into the request, and countryName is
     * the text the field must still hold when the form is submitted.
     */
    private String countryID, countryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_download_texture);

        Intent intent = getIntent();
        // getStringExtra gives null for a missing extra, so either field can end up null rather
        // than keeping its empty default.
        try {
            productName = intent.getStringExtra("productName");
            productID = intent.getStringExtra("productID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order matters: initView prefills the product field from the productName read above,
        // and the fetchData callbacks set adapters on the views that initView looked up.
        initToolbar();
        initView();
        fetchData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button; the item is still passed on to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Without an action bar the rest is skipped, including the toolbar title.
        if (getSupportActionBar() == null)
            return;

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        toolbar.setTitle("Download Texture");
    }

    private void initView() {
        etProductName = findViewById(R.id.etProductName);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etCompanyName = findViewById(R.id.etCompanyName);
        etPhoneNo = findViewById(R.id.etPhoneNo);
        etCity = findViewById(R.id.etCity);

        countryCodePicker = findViewById(R.id.countryCodePicker);

        tvCountry = findViewById(R.id.tvCountry);
        tvPurpose = findViewById(R.id.tvPurpose);
        tvProfession = findViewById(R.id.tvProfession);

        // Taps on the three dropdown fields, Submit and Reset all go to this activity's onClick,
        // which branches on the view ID.
        tvCountry.setOnClickListener(this);
        tvPurpose.setOnClickListener(this);
        tvProfession.setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        findViewById(R.id.tvReset).setOnClickListener(this);

        etProductName.setText(productName);
    }

    private void fetchData() {
        // Without a network none of the three lookups runs and no message is shown, so the country
        // and profession lists stay empty and those checks in isValidData cannot pass until the
        // screen is opened again.
        if (!AppUtils.isNetworkAvailable(activity)) {
            return;
        }

        // Each lookup sends an action name and the saved token_id setting, or an empty token if it
        // is unset. A result is used only when the HTTP status is 200 and the body's own response
        // code and success flag also agree; otherwise the field gets no adapter and nothing is
        // shown.
        PublicApiClient.getApiService().apiGetCountry(new ActionToken("get_country", AppSetting.getString(activity, "token_id", ""))).enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response) {
                DialogUtil.dismissProgressDialog();
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                        CountryAdapter adapter = new CountryAdapter(activity, R.layout.layout_spinner_item, response.body().getData());
                        tvCountry.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<Country> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });

        PublicApiClient.getApiService().apiGetPurpose(new ActionToken("get_purpose", AppSetting.getString(activity, "token_id", ""))).enqueue(new Callback<Purpose>() {
            @Override
            public void onResponse(Call<Purpose> call, Response<Purpose> response) {
                DialogUtil.dismissProgressDialog();
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                        // A plain ArrayAdapter shows each item's toString() text and uses its own
                        // filter; no ID is kept for the chosen row.
                        ArrayAdapter arrayAdapter = new ArrayAdapter<>(activity, R.layout.layout_spinner_item, response.body().getData());
                        tvPurpose.setAdapter(arrayAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<Purpose> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });

        PublicApiClient.getApiService().apiGetProfession(new ActionToken("get_profession", AppSetting.getString(activity, "token_id", ""))).enqueue(new Callback<Profession>() {
            @Override
            public void onResponse(Call<Profession> call, Response<Profession> response) {
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                        tvProfession.setAdapter(new ProfessionAdapter(activity, R.layout.layout_spinner_item, response.body().getData()));
                    }
                }
            }

            @Override
            public void onFailure(Call<Profession> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks run top to bottom and stop at the first failure, which shows a toast and, for the
     * text fields, moves focus there; the dropdown fields get no focus. Network availability is
     * checked first, and the keyboard is hidden only when every check passes.
     */
    private boolean isValidData() {
        if (!AppUtils.isNetworkAvailableWithDialog(activity)) {
            return false;
        }

        if (TextUtils.isEmpty(etProductName.getText())) {
            etProductName.requestFocus();
            Toast.makeText(activity, "Enter product name", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(etName.getText())) {
            etName.requestFocus();
            Toast.makeText(activity, "Enter name", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!AppUtils.isValidEmail(etEmail.getText())) {
            etEmail.requestFocus();
            Toast.makeText(activity, "Enter valid email", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(etCompanyName.getText())) {
            etCompanyName.requestFocus();
            Toast.makeText(activity, "Enter company name", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!AppUtils.isValidPhone(etPhoneNo.getText())) {
            etPhoneNo.requestFocus();
            Toast.makeText(activity, "Enter valid mobile no.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // A country passes only once a dropdown row has been tapped, which sets countryID, and
        // while the field still shows that row's name.
        if (countryID == null || !tvCountry.getText().toString().equals(countryName)) {
            Toast.makeText(activity, "Select country", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(etCity.getText())) {
            etCity.requestFocus();
            Toast.makeText(activity, "Enter city name", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(tvPurpose.getText())) {
            Toast.makeText(activity, "Select your purpose", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Unlike the country check, the profession text is not compared with the tapped row's
        // name: any non-empty text passes once some row has set professionID.
        if (TextUtils.isEmpty(tvProfession.getText()) || professionID == 0) {
            Toast.makeText(activity, "Select your profession", Toast.LENGTH_SHORT).show();
            return false;
        }

        AppUtils.hideKeyboard(activity);

        return true;
    }

    /**
     * Trims surrounding whitespace, so a field holding only spaces passes the isEmpty checks yet
     * is sent as an empty string.
     */
    private String getFieldValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void callInquiryApi() {
        // The progress dialog opened here is closed first thing in either callback below.
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        // The request uses the (possibly edited) etProductName text. The phone is the picker's
        // code, a space, then the number, e.g. "+91"
        // and "9876543210" give "+91 9876543210". Purpose is sent as its typed text, profession as
        // its ID.
        RequestDownload requestDownload = new RequestDownload(getFieldValue(etProductName), productID, getFieldValue(etName), getFieldValue(etEmail), getFieldValue(etCompanyName),
                countryCodePicker.getSelectedCountryCodeWithPlus() + " " + getFieldValue(etPhoneNo), countryID, getFieldValue(etCity), getFieldValue(tvPurpose), String.valueOf(professionID), "download");

        PublicApiClient.getApiService().apiGetInquiry(requestDownload).enqueue(new Callback<Inquiry>() {
            @Override
            public void onResponse(Call<Inquiry> call, Response<Inquiry> response) {
                DialogUtil.dismissProgressDialog();
                // A non-200 HTTP status closes the progress dialog and shows a general error.
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                        // The server's message goes into a dialog that cannot be cancelled, so OK
                        // is the only way out, and it closes this screen.
                        new AlertDialog.Builder(activity).setMessage(response.body().getData()).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create().show();
                    } else {
                        // The server answered but refused the inquiry; its own error text is shown
                        // and the form stays filled for another try.
                        AppUtils.onErrorDialog(activity, response.body().getError());
                    }
                } else {
                    AppUtils.onErrorDialog(activity, getString(R.string.err_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<Inquiry> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
                // A network or response-parsing failure shows the throwable's message and keeps
                // the form as it is.
                AppUtils.onFailureDialog(activity, t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a dropdown field opens its list without typing; for the country, every
            // country or the ones that matched the text typed last.
            case R.id.tvCountry:
                tvCountry.showDropDown();
                break;

            case R.id.tvPurpose:
                tvPurpose.showDropDown();
                break;

            case R.id.tvProfession:
                tvProfession.showDropDown();
                break;

            // Reset closes the screen instead of clearing the fields.
            case R.id.tvReset:
                finish();
                break;

            case R.id.tvSubmit:
                // The request is sent only after every check passes; a failed check leaves the
                // form untouched.
                if (isValidData())
                    callInquiryApi();
                break;
        }
    }

    /**
     * Its visible list can shrink to filter results while the full list is kept separately, so
     * each new filter pass starts again from every country.
     */
    private class CountryAdapter extends ArrayAdapter<Country.Data> {
        private LayoutInflater mInflater;
        /**
         * counties is the list currently shown and is replaced by each filter result; allCounties
         * keeps the list the API returned.
         */
        private List<Country.Data> counties;
        private final List<Country.Data> allCounties;
        private int mResource;

        public CountryAdapter(Context context, int resource, List<Country.Data> counties) {
            // The base adapter gets no list here, so getCount and getItem are overridden to read
            // counties directly; the base adapter itself holds no items, and getFilter narrows
            // counties to the names that start with the typed text.
            super(context, resource);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            this.counties = counties;
            this.allCounties = counties;
        }

        @Override
        public Filter getFilter() {
            // A new CountryFilter is made on each call, always over allCounties; show receives the
            // matches, swaps them into counties and redraws the list.
            return new CountryFilter(allCounties) {
                @Override
                protected void show(List<Country.Data> found) {
                    counties = found;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return counties.size();
        }

        @Override
        public Country.Data getItem(int position) {
            return counties.get(position);
        }

        private View createItemView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: every row is inflated anew from mResource, and its text1
            // TextView gets the country name.
            View view = mInflater.inflate(mResource, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(counties.get(position).getCountryName());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // countryID is set only when a dropdown row is tapped; typing into tvCountry
                    // changes the text but leaves countryID as it was, so validation compares the
                    // text with countryName.
                    countryID = counties.get(position).getCountryId();
                    countryName = counties.get(position).getCountryName();
                    tvCountry.setText(counties.get(position).getCountryName());
                    // Writing the name into the field changes its text, which can start filtering
                    // and reopen the list, so the list is closed afterwards.
                    tvCountry.dismissDropDown();
                }
            });

            return view;
        }
    }

    /**
     * The list also goes to the base adapter, but getCount and getItem read professionList, which
     * is never reassigned, so the rows always come from the list given at construction.
     */
    private class ProfessionAdapter extends ArrayAdapter<Profession.Data> {
        private LayoutInflater mInflater;
        private List<Profession.Data> professionList;
        private int mResource;

        public ProfessionAdapter(Context context, int resource, List<Profession.Data> professionList) {
            super(context, resource, professionList);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            this.professionList = professionList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return professionList.size();
        }

        @Override
        public Profession.Data getItem(int position) {
            return professionList.get(position);
        }

        /**
         * As with the country rows, each row is inflated anew and shows the profession name; a tap
         * records the ID and writes the name into the field but does not call dismissDropDown.
         */
        private View createItemView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(mResource, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(professionList.get(position).getName());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // professionID stays 0 until a profession row is tapped, and validation
                    // rejects 0.
                    professionID = professionList.get(position).getId();
                    tvProfession.setText(professionList.get(position).getName());
                }
            });

            return view;
        }
    }
}
