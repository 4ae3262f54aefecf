/*
 * Collects and sends an inquiry about one product. onCreate reads the product name and id from the
 * intent, wires the form, and starts two separate requests that fill the country and purpose
 * dropdowns when they succeed. Submit runs isValidData, then callInquiryApi builds a
 * RequestInquiry from the trimmed fields and posts it while a progress dialog shows. The country
 * id is the state the form shares with CountryAdapter: only a tap on a dropdown row sets it and
 * any edit of the country text clears it. A country name typed by hand therefore never passes
 * validation.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.jalvira.nvds.publicApp.model.Purpose;
import com.jalvira.nvds.publicApp.model.request.ActionToken;
import com.jalvira.nvds.publicApp.model.request.RequestInquiry;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.CountryFilter;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Inquiry about one product, opened from VeneerProductsActivity with the extras productName and
 * productID. The twin of PublicDownloadTextureActivity: it sends address and suggestions instead
 * of a profession, with type "inquiry".
 */
public class PublicInquireActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a plain field so the anonymous callbacks can use it as their context.
     */
    private Activity activity = this;

    private EditText etProductName, etName, etEmail, etCompanyName, etPhoneNo, etCity, etAddress, etSuggestions;
    /**
     * These start empty, but getStringExtra returns null for an absent extra and overwrites them.
     */
    private String productName = "", productID = "";
    private AutoCompleteTextView tvCountry, tvPurpose;
    private CountryCodePicker countryCodePicker;

    /**
     * Set only by a row tap in CountryAdapter; null until then and again once the text is edited.
     */
    private String countryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_inquire);

        Intent intent = getIntent();
        productName = intent.getStringExtra("productName");
        productID = intent.getStringExtra("productID");

        // initView writes productName into the form, so the extras must be read first; fetchData
        // sets adapters on the views, so it runs last.
        initToolbar();
        initView();
        fetchData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Up is routed through onBackPressed, so it acts like the system Back key.
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Without an action bar the rest of the toolbar setup, title included, is skipped.
        if (getSupportActionBar() == null)
            return;

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        toolbar.setTitle("Inquiry");
    }

    private void initView() {
        etProductName = findViewById(R.id.etProductName);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etCompanyName = findViewById(R.id.etCompanyName);
        etPhoneNo = findViewById(R.id.etPhoneNo);
        etCity = findViewById(R.id.etCity);
        etAddress = findViewById(R.id.etAddress);
        etSuggestions = findViewById(R.id.etSuggestions);

        countryCodePicker = findViewById(R.id.countryCodePicker);

        tvCountry = findViewById(R.id.tvCountry);
        tvPurpose = findViewById(R.id.tvPurpose);

        // Tapping the field opens the whole list at once, without typing a prefix first.
        tvCountry.setOnClickListener(this);
        tvCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the text drops the chosen id, whether it comes from typing or from
                // a tap on a row; a tap sets the id again just after its own setText.
                countryID = null;
            }
        });
        tvPurpose.setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        findViewById(R.id.tvReset).setOnClickListener(this);

        // The product name is filled in but stays editable, and validation still requires it.
        etProductName.setText(productName);
    }

    private void fetchData() {
        // There is no retry: without a network when the screen opens, both dropdowns stay empty
        // while it lives.
        if (!AppUtils.isNetworkAvailable(activity)) {
            return;
        }

        // Each call sends the token stored under token_id, or an empty string if none is stored.
        // The two calls may finish in either order, since each sets only its own adapter.
        PublicApiClient.getApiService().apiGetCountry(new ActionToken("get_country", AppSetting.getString(activity, "token_id", ""))).enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response) {
                // The HTTP code, the envelope's response_code and its success flag must all pass;
                // on any other reply the dropdown just stays empty.
                if (response.code() == 200 && response.body() != null
                        && response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                    tvCountry.setAdapter(new CountryAdapter(activity, R.layout.layout_spinner_item, response.body().getData()));
                }
            }

            @Override
            public void onFailure(Call<Country> call, Throwable t) {
                t.printStackTrace();
            }
        });

        PublicApiClient.getApiService().apiGetPurpose(new ActionToken("get_purpose", AppSetting.getString(activity, "token_id", ""))).enqueue(new Callback<Purpose>() {
            @Override
            public void onResponse(Call<Purpose> call, Response<Purpose> response) {
                if (response.code() == 200 && response.body() != null
                        && response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                    // Purpose strings are shown as they arrive, and the text the visitor picks is
                    // what gets sent, not an id.
                    tvPurpose.setAdapter(new ArrayAdapter<>(activity, R.layout.layout_spinner_item, response.body().getData()));
                }
            }

            @Override
            public void onFailure(Call<Purpose> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks run in form order and stop at the first failure. Suggestions are optional.
     */
    private boolean isValidData() {
        // The network check runs first and shows its own dialog, so no field check runs while
        // offline.
        if (!AppUtils.isNetworkAvailableWithDialog(activity)) {
            return false;
        }
        if (TextUtils.isEmpty(etProductName.getText())) {
            return invalid(etProductName, "Enter product name");
        }
        if (TextUtils.isEmpty(etName.getText())) {
            return invalid(etName, "Enter name");
        }
        // Email and phone go through AppUtils' format checks rather than a plain emptiness test.
        if (!AppUtils.isValidEmail(etEmail.getText())) {
            return invalid(etEmail, "Enter valid email");
        }
        if (TextUtils.isEmpty(etCompanyName.getText())) {
            return invalid(etCompanyName, "Enter company name");
        }
        if (!AppUtils.isValidPhone(etPhoneNo.getText())) {
            return invalid(etPhoneNo, "Enter valid mobile no.");
        }
        // Text alone is not enough: a name typed by hand leaves countryID null, so only a tapped
        // row passes. There is no EditText to focus, so null is passed.
        if (TextUtils.isEmpty(tvCountry.getText()) || countryID == null) {
            return invalid(null, "Select country");
        }
        if (TextUtils.isEmpty(etCity.getText())) {
            return invalid(etCity, "Enter city name");
        }
        if (TextUtils.isEmpty(etAddress.getText())) {
            return invalid(etAddress, "Enter address");
        }
        // The purpose text is not matched against the list, so any non-empty text is accepted.
        if (TextUtils.isEmpty(tvPurpose.getText())) {
            return invalid(null, "Select your purpose");
        }
        AppUtils.hideKeyboard(activity);
        return true;
    }

    /**
     * Focuses the failing field when one is given, shows the message and returns false, so each
     * check can return this call directly.
     */
    private boolean invalid(EditText field, String message) {
        if (field != null) field.requestFocus();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        return false;
    }

    private String getFieldValue(EditText editText) {
        // Trims so that surrounding spaces are not sent; AutoCompleteTextView extends EditText, so
        // tvPurpose can be passed in too.
        return editText.getText().toString().trim();
    }

    private void callInquiryApi() {
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        // The phone joins the picker's code with its plus sign, a space and the number: code +91
        // with 9000000000 sends "+91 9000000000". countryID is sure to be set here, because
        // isValidData refused a null id.
        RequestInquiry requestInquiry = new RequestInquiry(getFieldValue(etProductName), productID, getFieldValue(etName), getFieldValue(etEmail), getFieldValue(etCompanyName),
                countryCodePicker.getSelectedCountryCodeWithPlus() + " " + getFieldValue(etPhoneNo), countryID, getFieldValue(etCity), getFieldValue(tvPurpose),
                getFieldValue(etAddress), getFieldValue(etSuggestions), "inquiry");

        PublicApiClient.getApiService().apiGetInquiry(requestInquiry).enqueue(new Callback<Inquiry>() {
            @Override
            public void onResponse(Call<Inquiry> call, Response<Inquiry> response) {
                // The progress dialog is dismissed on every path before any message appears.
                DialogUtil.dismissProgressDialog();
                if (response.code() == 200 && response.body() != null) {
                    // A 200 reply can still fail inside its envelope, and its error text is then
                    // shown instead of the data.
                    if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                        // Not cancelable, so the visitor has to press OK, which closes the screen
                        // after the server's message has been read.
                        new AlertDialog.Builder(activity).setMessage(response.body().getData()).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create().show();
                    } else {
                        AppUtils.onErrorDialog(activity, response.body().getError());
                    }
                } else {
                    // Covers a code other than 200 or a missing body, and the HTTP code goes into
                    // the message.
                    AppUtils.onFailureDialog(activity, "Server error " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Inquiry> call, Throwable t) {
                // A network or parsing failure lands here, and Throwable.getMessage may be null.
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
                AppUtils.onFailureDialog(activity, t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCountry:
                tvCountry.showDropDown();
                break;
            case R.id.tvPurpose:
                tvPurpose.showDropDown();
                break;
            case R.id.tvReset:
                // Reset closes the screen rather than clearing the fields.
                finish();
                break;
            case R.id.tvSubmit:
                // Nothing is sent unless every check passes; a failed check has already shown its
                // toast.
                if (isValidData())
                    callInquiryApi();
                break;
        }
    }

    /**
     * Dropdown of countries; a tapped row records the country id and shows its name.
     */
    private class CountryAdapter extends ArrayAdapter<Country.Data> {
        private LayoutInflater mInflater;
        private List<Country.Data> counties;
        /**
         * The full list from the reply, from which every filter starts; counties holds only what
         * is shown now.
         */
        private final List<Country.Data> allCounties;
        private int mResource;

        CountryAdapter(Context context, int resource, List<Country.Data> counties) {
            // As in PublicDownloadTextureActivity the base adapter holds no items; getCount and
            // getItem read counties, which getFilter narrows to the names that start with the typed
            // text.
            super(context, resource);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            this.counties = counties;
            this.allCounties = counties;
        }

        @Override
        public Filter getFilter() {
            // Each call builds a new CountryFilter over allCounties, and its show callback swaps
            // in the matches and tells the dropdown to redraw.
            return new CountryFilter(allCounties) {
                @Override
                protected void show(List<Country.Data> found) {
                    counties = found;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getCount() {
            return counties.size();
        }

        @Override
        public Country.Data getItem(int position) {
            return counties.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The field and the dropdown rows share one layout and one binding.
            return getDropDownView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(final int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh, without reusing convertView, and gets its own click
            // listener fixed to its position.
            View view = mInflater.inflate(mResource, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(counties.get(position).getCountryName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText fires the watcher, which nulls countryID, so the id must be set
                    // after the text; in the other order it would always end up null.
                    tvCountry.setText(counties.get(position).getCountryName());
                    countryID = counties.get(position).getCountryId();
                    // Closes the list once both the name and the id are in place.
                    tvCountry.dismissDropDown();
                }
            });
            return view;
        }
    }
}
