/*
 * A registration screen. On creation it fetches the profession list, using the stored "token_id",
 * and shows it in a dropdown. Tapping a row records the profession id that validation and the
 * register request depend on. Register checks the fields in order and posts them, and on success a
 * dialog finishes the activity. The country, state and city adapters form a chain: tapping a
 * country loads its states, and tapping a state loads its cities. Each load replaces the list that
 * adapter shows. A picked gallery image fills one of two card slots, front or back, chosen by
 * imgIndex.
 */
package com.jalvira.nvds.publicApp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.publicApp.api.PublicApiClient;
import com.jalvira.nvds.publicApp.model.BaseResponse;
import com.jalvira.nvds.publicApp.model.City;
import com.jalvira.nvds.publicApp.model.Country;
import com.jalvira.nvds.publicApp.model.Profession;
import com.jalvira.nvds.publicApp.model.State;
import com.jalvira.nvds.publicApp.model.request.ActionToken;
import com.jalvira.nvds.publicApp.model.request.RequestAppRegister;
import com.jalvira.nvds.publicApp.model.request.RequestCity;
import com.jalvira.nvds.publicApp.model.request.RequestState;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.utils.FileUtils;
import com.jalvira.nvds.publicApp.utils.PermissionDialogUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicRegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the gallery pick; results with any
     * other code go to the superclass.
     */
    private final int RC_PICK_IMAGE = 257;

    private EditText tvName;
    private EditText tvEmail;
    private EditText tvMobileNo;
    private AutoCompleteTextView tvCountry;
    private AutoCompleteTextView tvCity;
    private AutoCompleteTextView tvState;
    private AutoCompleteTextView tvProfession;
    private EditText etPassword;

    /**
     * Built empty and refilled by addData from the state and city lookup callbacks.
     */
    private CityAdapter mCityAdapter;
    private StateAdapter mStateAdapter;

    private Activity activity;
    /**
     * Selected ids, written only by the adapters' row click listeners; profession is an int, while
     * the other three hold the server's string ids.
     */
    private int professionID;
    private String countryID;
    private String stateID;
    private String cityID;
    /**
     * Two image-path slots: index 0 belongs to img_card_front and index 1 to img_card_back.
     */
    private String[] imgPaths;
    /**
     * Picks which slot and view the next gallery result fills; 0 means front and any other value
     * means back.
     */
    private int imgIndex;

    private ImageView img_card_front;
    private ImageView img_card_back;

    private EditText tvCompanyName;

    public PublicRegisterActivity() {
        // Keeps the activity as a Context so the inner adapters and Retrofit callbacks can reach
        // it.
        activity = this;
        // Stays 0 until a profession row is tapped; validation refuses 0, so a typed profession
        // is not sent as "0".
        professionID = 0;
        // The location ids stay empty until the matching adapter row is tapped.
        countryID = "";
        stateID = "";
        cityID = "";
        imgIndex = 0;
        imgPaths = new String[]{"", ""};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_register);

        // initView must run first, because the profession callback sets its adapter on
        // tvProfession.
        initView();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RC_PICK_IMAGE) {
            if (resultCode == RESULT_OK && intent != null) {
                Uri selectedImage = intent.getData();
                if (selectedImage != null) {
                    // The content URI is turned into a file path, which Glide then loads. For
                    // example, with imgIndex 1 the path goes to imgPaths[1] and shows in
                    // img_card_back.
                    imgPaths[imgIndex] = FileUtils.getFilePath(activity, selectedImage);
                    GlideApp.with(activity).load(imgPaths[imgIndex]).into(imgIndex == 0 ? img_card_front : img_card_back);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher so that a granted storage request opens the
        // picker.
        PublicRegisterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Binds the text fields, the profession dropdown and the register and back controls, and
     * routes their clicks to onClick.
     */
    private void initView() {
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvMobileNo = findViewById(R.id.tvMobileNo);
        etPassword = findViewById(R.id.etPassword);

        tvProfession = findViewById(R.id.tvProfession);
        // A tap opens the whole list at once, with no need to type first.
        tvProfession.setOnClickListener(this);

        findViewById(R.id.tvRegister).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvBack).setOnClickListener(this);
    }

    /**
     * Returns quietly with no network and no dialog. Otherwise it requests professions with the
     * "get_profession" action, and both callbacks dismiss the progress dialog.
     */
    private void getData() {
        if (!AppUtils.isNetworkAvailable(activity)) {
            return;
        }

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        PublicApiClient.getApiService().apiGetProfession(new ActionToken("get_profession", AppSetting.getString(activity, "token_id", ""))).enqueue(new Callback<Profession>() {
            @Override
            public void onResponse(Call<Profession> call, Response<Profession> response) {
                DialogUtil.dismissProgressDialog();
                // The list is shown only when four conditions hold: HTTP 200, a body present, a
                // body code of 200 and a success flag. Otherwise the dropdown keeps its previous
                // adapter, or none.
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null && response.body().getResponseCode() == HttpURLConnection.HTTP_OK && response.body().getSuccess()) {
                    // Each response gets a fresh adapter backed directly by the returned list.
                    ProfessionAdapter professionAdapter = new ProfessionAdapter(activity, R.layout.layout_spinner_item, response.body().getData());
                    tvProfession.setAdapter(professionAdapter);
                }
            }

            @Override
            public void onFailure(Call<Profession> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Asks for the states of the tapped country and, on full success, replaces the state adapter's
     * rows with them.
     */
    private void getStateData(Country.Data item) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            return;
        }

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        RequestState requestState = new RequestState(item.getCountryId(), AppSetting.getString(activity, "token_id", ""));
        PublicApiClient.getApiService().apiGetState(requestState).enqueue(new Callback<State>() {
            @Override
            public void onResponse(Call<State> call, Response<State> response) {
                DialogUtil.dismissProgressDialog();
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null && response.body().getResponseCode() == HttpURLConnection.HTTP_OK && response.body().getSuccess()) {
                    mStateAdapter.addData(response.body().getData());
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
     * Asks for the cities of the tapped state and, on full success, replaces the city adapter's
     * rows with them.
     */
    private void getCityData(State.Data item) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            return;
        }

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        RequestCity requestCity = new RequestCity(item.getStateId(), AppSetting.getString(activity, "token_id", ""));
        PublicApiClient.getApiService().apiGetCity(requestCity).enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
                DialogUtil.dismissProgressDialog();
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null && response.body().getResponseCode() == HttpURLConnection.HTTP_OK && response.body().getSuccess()) {
                    mCityAdapter.addData(response.body().getData());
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
     * Checks run in order and stop at the first failure, so an empty name is reported even when
     * the email is also bad. Text fields get focus and an inline error, while profession and
     * password get a Toast. The keyboard is hidden only when every check passes.
     */
    private boolean isValidData() {
        // This check shows its own dialog when offline, so nothing else is reported here.
        if (!AppUtils.isNetworkAvailableWithDialog(activity)) {
            return false;
        } else if (TextUtils.isEmpty(tvName.getText())) {
            tvName.requestFocus();
            tvName.setError("Enter name");
            return false;
        } else if (!AppUtils.isValidEmail(tvEmail.getText())) {
            tvEmail.requestFocus();
            tvEmail.setError("Enter valid email id");
            return false;
        } else if (!AppUtils.isValidPhone(tvMobileNo.getText())) {
            tvMobileNo.requestFocus();
            tvMobileNo.setError("Enter valid mobile no.");
            return false;
        } else if (TextUtils.isEmpty(tvProfession.getText()) || professionID == 0) {
            Toast.makeText(activity, "Select your profession", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etPassword.getText())) {
            Toast.makeText(activity, "Enter password", Toast.LENGTH_SHORT).show();
            return false;
        }
        AppUtils.hideKeyboard(activity);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon and the back text share one path.
            case R.id.imgBack:
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.tvProfession:
                tvProfession.showDropDown();
                break;
            case R.id.tvRegister:
                if (isValidData()) {
                    // Shown before the request; every callback path below dismisses it.
                    DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

                    // Every field is trimmed, the password included, so surrounding spaces are
                    // never sent. The profession goes as the decimal string of its id, for example
                    // 7 becomes "7".
                    RequestAppRegister requestAppRegister = new RequestAppRegister(tvName.getText().toString().trim(),
                            tvEmail.getText().toString().trim(),
                            tvMobileNo.getText().toString().trim(),
                            String.valueOf(professionID),
                            AppSetting.getString(activity, "token_id", ""),
                            etPassword.getText().toString().trim());

                    PublicApiClient.getApiService().apiAppRegister(requestAppRegister).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            DialogUtil.dismissProgressDialog();
                            // Unlike the lookup calls, this checks the body's response code but
                            // not its success flag. A non-200 HTTP status closes the progress
                            // dialog and shows a general error message.
                            if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                                if (response.body().getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    new AlertDialog.Builder(activity)
                                            .setMessage("Successfully register")
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                                            .create().show();
                                } else {
                                    // A 200 HTTP status with another body code shows the server's
                                    // own error text.
                                    AppUtils.onErrorDialog(activity, response.body().getError());
                                }
                            } else {
                                AppUtils.onErrorDialog(activity, getString(R.string.err_something_went_wrong));
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            t.printStackTrace();
                            DialogUtil.dismissProgressDialog();
                            AppUtils.onErrorDialog(activity, getString(R.string.err_something_went_wrong));
                        }
                    });
                }
                break;
        }
    }

    /**
     * Builds rows for both the field and its dropdown. Selection is taken from each row's own
     * click listener, which sets professionID and the field text directly.
     */
    private class ProfessionAdapter extends ArrayAdapter<Profession.Data> {
        private LayoutInflater mInflater;
        private int mResource;
        private List<Profession.Data> professionList;

        public ProfessionAdapter(Context context, int resource, List<Profession.Data> objects) {
            // The list goes to the superclass and is also kept here, and getCount and getItem read
            // from this copy.
            super(context, resource, objects);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            professionList = objects;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return professionList.size();
        }

        @Override
        public Profession.Data getItem(int pos) {
            return professionList.get(pos);
        }

        private View createItemView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and never reuses convertView. The row layout must
            // contain android.R.id.text1.
            final View view = mInflater.inflate(mResource, parent, false);
            TextView tvText = view.findViewById(android.R.id.text1);
            tvText.setText(professionList.get(position).getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, so each row writes its own
                    // profession.
                    professionID = professionList.get(position).getId();
                    tvProfession.setText(professionList.get(position).getName());
                }
            });
            return view;
        }
    }

    /**
     * The superclass gets no items, so getCount and getItem, which read counties, are the only
     * source of rows. Tapping a country stores its id and loads its states.
     */
    private class CountryAdapter extends ArrayAdapter<Country.Data> {
        private LayoutInflater mInflater;
        private int mResource;
        private List<Country.Data> counties;

        public CountryAdapter(Context context, int resource, List<Country.Data> objects) {
            super(context, resource);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            counties = objects;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return counties.size();
        }

        @Override
        public Country.Data getItem(int pos) {
            return counties.get(pos);
        }

        private View createItemView(int position, View convertView, ViewGroup parent) {
            final View view = mInflater.inflate(mResource, parent, false);
            TextView tvText = view.findViewById(android.R.id.text1);
            tvText.setText(counties.get(position).getCountryName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is set before the state request, so it stays set even if that request
                    // fails.
                    countryID = counties.get(position).getCountryId();
                    getStateData(counties.get(position));
                }
            });
            return view;
        }
    }

    private class StateAdapter extends ArrayAdapter<State.Data> {
        private LayoutInflater mInflater;
        private int mResource;
        private List<State.Data> stateList;

        /**
         * Starts with no rows until addData supplies the states of a country.
         */
        public StateAdapter(Context context, int resource) {
            super(context, resource);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            stateList = new ArrayList<>();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return stateList.size();
        }

        @Override
        public State.Data getItem(int pos) {
            return stateList.get(pos);
        }

        /**
         * Clearing before adding means a new country's states replace the old ones rather than
         * being appended. notifyDataSetChanged then redraws the dropdown.
         */
        public void addData(List<State.Data> stateList) {
            this.stateList.clear();
            this.stateList.addAll(stateList);
            notifyDataSetChanged();
        }

        private View createItemView(int position, View convertView, ViewGroup parent) {
            final View view = mInflater.inflate(mResource, parent, false);
            TextView tvText = view.findViewById(android.R.id.text1);
            tvText.setText(stateList.get(position).getStateName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the state id, then starts the city lookup for that state.
                    stateID = stateList.get(position).getStateId();
                    getCityData(stateList.get(position));
                }
            });
            return view;
        }
    }

    /**
     * The last level of the chain: tapping a city only records its id and starts no request.
     */
    private class CityAdapter extends ArrayAdapter<City.Data> {
        private LayoutInflater mInflater;
        private int mResource;
        private List<City.Data> cityList;

        public CityAdapter(Context context, int resource) {
            super(context, resource);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            cityList = new ArrayList<>();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public City.Data getItem(int pos) {
            return cityList.get(pos);
        }

        /**
         * Replaces the rows in the same way as StateAdapter.addData.
         */
        public void addData(List<City.Data> cityList) {
            this.cityList.clear();
            this.cityList.addAll(cityList);
            notifyDataSetChanged();
        }

        private View createItemView(int position, View convertView, ViewGroup parent) {
            final View view = mInflater.inflate(mResource, parent, false);
            TextView tvText = view.findViewById(android.R.id.text1);
            tvText.setText(cityList.get(position).getCityName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityID = cityList.get(position).getCityId();
                }
            });
            return view;
        }
    }

    /**
     * Reached through the dispatcher, either at once when storage permission is already held or
     * after it is granted; the result returns to onActivityResult under RC_PICK_IMAGE.
     */
    void showStorage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RC_PICK_IMAGE);
    }

    /**
     * Runs when the user denied storage access but can still be asked again.
     */
    void showDeniedForStorage() {
        PermissionDialogUtils.showDeniedDialog(activity, "Storage");
    }

    /**
     * Runs when storage access was denied and the system will no longer prompt.
     */
    void showNeverAskForStorage() {
        PermissionDialogUtils.showNeverAskDialog(activity, "Storage");
    }
}
